package com.quanorio.common.cache.memcached;

import java.util.Date;

/**
 * MemcachedCache on the memcached client of the SockIOPool named cacheName, which the caller
 * initializes. The Integer expiration overloads take seconds; the others are the client's own.
 */
public class MemcachedCacheImpl extends CompressibleMemCachedClient implements MemcachedCache {

	private final String cacheName;

	public MemcachedCacheImpl(String cacheName, boolean compressEnable, long compressThreshold) {
		super(cacheName);
		this.cacheName = cacheName;
		setCompressEnable(compressEnable);
		setCompressThreshold(compressThreshold);
	}

	/**
	 * Seconds from now as the client's expiry, an absolute time past memcached's 30 days; 0 or
	 * less never expires.
	 */
	private static Date expiry(Integer seconds) {
		// Example: 60 gives Date(60000), which is 60 s from now; 2678400 (31 days) is past 2592000
		// (30 days), so it becomes now plus 31 days.
		return seconds == null || seconds <= 0 ? null
				: new Date((seconds > 2592000 ? System.currentTimeMillis() : 0) + seconds * 1000L);
	}

	public Object put(String key, Object value) {
		// Returns the value when the server stored it, and null otherwise.
		return set(key, value) ? value : null;
	}

	public Object put(String key, Object value, Date date) {
		return set(key, value, date) ? value : null;
	}

	public Object put(String key, Object value, int exp) {
		return set(key, value, exp) ? value : null;
	}

	public Object remove(String key) {
		// The value is read before the delete so it can be returned; the two calls are separate
		// and not atomic.
		Object old = get(key);
		delete(key);
		return old;
	}

	public boolean clear() {
		// flushAll empties the pool's servers of every key, not only those written through this
		// instance.
		return flushAll();
	}

	@Override
	public boolean set(String key, Object obj, Integer expiration) {
		return set(key, obj, expiry(expiration));
	}

	@Override
	public boolean add(String key, Object obj, Integer expiration) {
		return add(key, obj, expiry(expiration));
	}

	@Override
	public boolean replace(String key, Object obj, Integer expiration) {
		return replace(key, obj, expiry(expiration));
	}

	/**
	 * Stored as digits, which getCounter, incr and decr read; the client itself stores a Long in
	 * its binary form, which they cannot.
	 */
	@Override
	public boolean storeCounter(String key, Long counter, Date expiration, Integer hashCode) {
		return set(key, String.valueOf(counter), expiration, hashCode);
	}

	public boolean storeCounter(String key, long counter) {
		return storeCounter(key, Long.valueOf(counter));
	}

	public long addOrIncr(String key, long inc, Date expiration, Integer hashCode) {
		// add succeeds only while the key is absent, so the first call stores inc and returns it;
		// later calls increment the stored digits.
		return add(key, String.valueOf(inc), expiration, hashCode) ? inc : incr(key, inc, hashCode);
	}

	public long addOrDecr(String key, long inc, Date expiration, Integer hashCode) {
		return add(key, String.valueOf(inc), expiration, hashCode) ? inc : decr(key, inc, hashCode);
	}

	public String getCacheName() {
		return cacheName;
	}
}
