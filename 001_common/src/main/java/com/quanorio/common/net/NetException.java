/*
 * Network failure exception that keeps the cause it was built with, so callers can test whether
 * the failure was a socket timeout.
 */
package com.quanorio.common.net;

import com.quanorio.common.exception.JrjBaseException;

import java.net.SocketTimeoutException;

public class NetException extends JrjBaseException {
    /**
     * Set only by the constructors that take a cause; stays null otherwise.
     */
    private Exception origException;

    public NetException() {
        super();
    }

    public NetException(String message, Exception cause) {
        super(message, cause);
        origException = cause;
    }

    public NetException(String message) {
        super(message);
    }

    public NetException(Exception cause) {
        super(cause);
        origException = cause;
    }

    public Exception getOrigException() {
        return origException;
    }
    /**
     * False when no cause was kept, since instanceof on null is false.
     */
    public boolean isSoTimeOutException() {
        return origException instanceof SocketTimeoutException;
    }
}
