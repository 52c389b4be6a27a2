/*
 * A checked exception with a message and, optionally, the cause it wraps.
 */
package com.quanorio.common.velocity.cache;

public class CacheException extends Exception {

    public CacheException(String message) {
        super(message);
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
