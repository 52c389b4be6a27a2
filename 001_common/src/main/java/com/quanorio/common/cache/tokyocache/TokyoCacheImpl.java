/*
 * Adapts the tokyocache Cache contract onto a TokyotyrantCachedClient, forwarding each call
 * directly to the client built from the cache name.
 */
package com.quanorio.common.cache.tokyocache;

import com.quanorio.common.cache.tokyou.client.TokyotyrantCachedClient;

@SuppressWarnings({ "unchecked", "rawtypes", "unused" })
public class TokyoCacheImpl implements Cache {
	private TokyotyrantCachedClient client;
	private String cacheName;

	// Leaves the client null, so every cache call fails until setClient supplies one.
	public TokyoCacheImpl() {
	}

	public TokyoCacheImpl(String docname) {
		this.cacheName = docname;
		client = new TokyotyrantCachedClient(this.cacheName);
	}

	// Also sets the client's compression switch and threshold from the arguments.
	public TokyoCacheImpl(String docname, boolean isUseCompression, long minThreshold) {
		this.cacheName = docname;
		client = new TokyotyrantCachedClient(this.cacheName);
		client.setCompressEnable(isUseCompression);
		client.setCompressThreshold(minThreshold);
	}

	public Object get(String key) {
		return client.get(key);
	}

	public Object[] getMultiArray(String[] keys) {
		return client.getMultiArray(keys);
	}

	// Keys of any type are stored under their toString form; a null key throws
	// NullPointerException.
	public boolean put(Object key, Object value) {
		return client.set(key.toString(), value);
	}

	public boolean remove(String key) {
		return client.delete(key);
	}

	public TokyotyrantCachedClient getClient() {
		return client;
	}

	public void setClient(TokyotyrantCachedClient client) {
		this.client = client;
	}

	public String getCacheName() {
		return cacheName;
	}

	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	public boolean flushAll() {
		return client.flushAll();
	}

}
