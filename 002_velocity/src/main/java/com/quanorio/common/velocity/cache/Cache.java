/*
 * Declares a key-value store whose seven operations, including key listing, clearing and teardown,
 * all may fail with CacheException.
 */
package com.quanorio.common.velocity.cache;

import java.util.List;

public interface Cache {
    public Object get(Object key) throws CacheException;
    public void put(Object oKey, Object oValue) throws CacheException;
    public void update(Object oKey, Object oValue) throws CacheException;
    public List keys() throws CacheException;
    public void remove(Object oKey) throws CacheException;
    public void clear() throws CacheException;
    public void destroy() throws CacheException;
}
