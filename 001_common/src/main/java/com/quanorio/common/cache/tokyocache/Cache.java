/*
 * Minimal cache contract: put by key, string-keyed get and remove, batch get, flush.
 */
package com.quanorio.common.cache.tokyocache;

public interface Cache<K, V> {

	public boolean put(K key, V value);

	public V get(String key);

	public boolean remove(String key);

	public V[] getMultiArray(String[] keys);
	
	public boolean flushAll();
}
