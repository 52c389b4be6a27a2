/*
 * Wraps a servlet request so that each HttpSession it hands out is an HttpSessionSidWrapper. Each
 * wrapper is built from the container's session, the given sid and a MemcachedCache. The sid and
 * cache are fixed at construction and shared by every session this request returns.
 */
package com.quanorio.common.session;

import com.quanorio.common.cache.memcached.MemcachedCache;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HttpServletRequestWrapper extends
		javax.servlet.http.HttpServletRequestWrapper {

	private String sid;
	private MemcachedCache memcachedCache;

	public HttpServletRequestWrapper(String sid, HttpServletRequest request,
			MemcachedCache memcachedCache) {
		super(request);
		this.sid = sid;
		this.memcachedCache = memcachedCache;
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServletRequestWrapper#getSession(boolean)
	 */
	@Override
	public HttpSession getSession(boolean create) {
		// A new wrapper is made on every call, even when getSession(false) yields null from the
		// container.
		return new HttpSessionSidWrapper(sid, super.getSession(create),
				memcachedCache);
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServletRequestWrapper#getSession()
	 */
	@Override
	public HttpSession getSession() {
		return new HttpSessionSidWrapper(sid, super.getSession(),
				memcachedCache);
	}

}
