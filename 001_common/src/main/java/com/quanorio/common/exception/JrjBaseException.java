/*
 * Abstract unchecked base exception; its four constructors pass the message and cause straight
 * through.
 */
package com.quanorio.common.exception;

public abstract class JrjBaseException extends RuntimeException {
    public JrjBaseException() {
	}
	
	public JrjBaseException(String msg, Throwable t) {
		super(msg, t);
	}
	
	public JrjBaseException(String msg) {
		super(msg);
	}
	
	public JrjBaseException(Throwable t) {
		super(t);
	}

}
