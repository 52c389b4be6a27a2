/*
 * Builds a Cache for a path, with start and stop lifecycle calls.
 */
package com.quanorio.common.velocity.cache;

public interface CacheProvider {
    public Cache buildCache(String path, boolean overwriteCache) throws CacheException;
    public void start() throws CacheException;
    public void stop();
}
