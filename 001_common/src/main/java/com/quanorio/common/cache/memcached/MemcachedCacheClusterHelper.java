package com.quanorio.common.cache.memcached;

/**
 * Handed to a MemcachedCacheClusterProcessor through setHelper.
 */
public class MemcachedCacheClusterHelper {
}
