package com.quanorio.common.cache.tokyou.client;

import com.whalin.MemCached.MemCachedClient;

/**
 * Tokyo Tyrant speaks the memcached protocol: this is the memcached client on the SockIOPool named
 * poolName, which the caller initializes.
 */
public class TokyotyrantCachedClient extends MemCachedClient {

	public TokyotyrantCachedClient(String poolName) {
		super(poolName);
	}
}
