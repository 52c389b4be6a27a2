package com.quanorio.common.cache.tokyou.client;

import com.quanorio.common.cache.memcached.CompressibleMemCachedClient;

/**
 * Tokyo Tyrant speaks the memcached protocol: this is the memcached client on the SockIOPool named
 * poolName, which the caller initializes, with compression.
 */
public class TokyotyrantCachedClient extends CompressibleMemCachedClient {

	/**
	 * Compression stays off, with threshold 0, until setCompressEnable and setCompressThreshold
	 * are called.
	 */
	public TokyotyrantCachedClient(String poolName) {
		super(poolName);
	}
}
