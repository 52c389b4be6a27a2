/*
 * Key-value cache contract: put with optional date or integer expiry, get, remove, clear.
 */
package com.quanorio.common.cache;

import java.util.Date;

public interface Cache<K, V> {

	public V put(K key, V value);

	
	public V put(K key, V value, Date date);

	
	public V put(K key, V value, int exp);

	
	public V get(K key);

	
	public V remove(K key);
	
	public boolean clear();

}
