/*
 * Memcached-style cache contract over string keys and object values, building on the generic
 * Cache. It adds conditional stores (set, add, replace), numeric counters, batch reads, and flush
 * and stats calls that can target a list of servers. Most operations come in overloads that add an
 * expiry as a Date or an Integer and an optional Integer hashCode argument. MemcachedController
 * uses put with an int expiry, set, get, delete and remove from this contract.
 */
package com.quanorio.common.cache.memcached;

import com.quanorio.common.cache.Cache;

import java.util.Date;
import java.util.Map;

@SuppressWarnings("unchecked")
public interface MemcachedCache extends Cache<String, Object> {

	public boolean keyExists(String key);

	public boolean delete(String key);

	public boolean delete(String key, Date expiration);

	public boolean delete(String key, Integer hashCode, Date expiration);

	public boolean set(String key, Object obj);

	public boolean set(String key, Object obj, Integer expiration);

	public boolean set(String key, Object obj, Date expiration);

	public boolean set(String key, Object obj, Date expiration, Integer hashCode);

	public boolean add(String key, Object obj);

	public boolean add(String key, Object obj, Integer expiration);

	public boolean add(String key, Object obj, Date expiration);

	public boolean add(String key, Object obj, Date expiration, Integer hashCode);

	public boolean replace(String key, Object obj);

	public boolean replace(String key, Object obj, Integer expiration);

	public boolean replace(String key, Object obj, Date expiration);

	public boolean replace(String key, Object obj, Date expiration, Integer hashCode);

	public boolean storeCounter(String key, long counter);

	/**
	 * A call passing a primitive long picks the long overload, and a boxed Long picks this one.
	 */
	public boolean storeCounter(String key, Long counter);

	public boolean storeCounter(String key, Long counter, Integer hashCode);

	public long getCounter(String key);

	public long getCounter(String key, Integer hashCode);

	/**
	 * addOrIncr and addOrDecr return long results, like incr and decr, and take the same expiry
	 * and hashCode extras.
	 */
	public long addOrIncr(String key);

	public long addOrIncr(String key, long inc);

	public long addOrIncr(String key, long inc, Integer hashCode);

	public long addOrIncr(String key, long inc, Date expiration, Integer hashCode);

	public long addOrDecr(String key);

	public long addOrDecr(String key, long inc);

	public long addOrDecr(String key, long inc, Integer hashCode);

	public long addOrDecr(String key, long inc, Date expiration, Integer hashCode);

	public long incr(String key);

	public long incr(String key, long inc);

	public long incr(String key, long inc, Integer hashCode);

	public long decr(String key);

	public long decr(String key, long dec);

	public long decr(String key, long inc, Integer hashCode);

	/**
	 * Redeclares the inherited get(K) with K bound to String, so both name one method returning
	 * Object.
	 */
	public Object get(String key);

	public Object get(String key, Integer hashCode);

	public Object get(String key, Integer hashCode, boolean asString);

	/**
	 * Batch reads come in two shapes, an Object array here or a Map keyed by String below.
	 */
	public Object[] getMultiArray(String[] keys);

	public Object[] getMultiArray(String[] keys, Integer[] hashCodes);

	public Object[] getMultiArray(String[] keys, Integer[] hashCodes, boolean asString);

	public Map<String, Object> getMulti(String[] keys);

	public Map<String, Object> getMulti(String[] keys, Integer[] hashCodes);

	public Map<String, Object> getMulti(String[] keys, Integer[] hashCodes, boolean asString);

	public boolean flushAll();

	public boolean flushAll(String[] servers);

	public Map stats();

	public Map stats(String[] servers);

	public Map statsItems();

	public Map statsItems(String[] servers);

	public Map statsSlabs();

	public Map statsSlabs(String[] servers);

	public Map statsCacheDump(int slabNumber, int limit);

	public Map statsCacheDump(String[] servers, int slabNumber, int limit);

	public String getCacheName();
}
