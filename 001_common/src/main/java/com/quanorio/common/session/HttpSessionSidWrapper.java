/*
 * Splits HttpSession in two. Attribute calls read the whole map from the cache under sid and write
 * the changed map back. The id, times, timeout and context calls go to the wrapped container
 * session. Every attribute call re-reads the cache, so a change made through another wrapper with
 * the same sid is seen on the next read.
 */
package com.quanorio.common.session;

import com.quanorio.common.cache.memcached.MemcachedCache;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * A session whose attributes live in memcached, as one map under the sid, so every request with
 * that sid sees them whatever container session it has. The rest goes to the container's session.
 */
@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
public class HttpSessionSidWrapper implements HttpSession {

	// Key of the attribute map in the cache; it is independent of the container session's id.
	private String sid;
	private HttpSession session;
	private MemcachedCache memcachedCache;

	public HttpSessionSidWrapper(String sid, HttpSession session, MemcachedCache memcachedCache) {
		this.sid = sid;
		this.session = session;
		this.memcachedCache = memcachedCache;
	}

	// A missing entry gives an empty map, so reads see no attributes and the first setAttribute
	// creates the entry.
	private Map<String, Object> attributes() {
		Map<String, Object> map = (Map<String, Object>) memcachedCache.get(sid);
		return map == null ? new HashMap<String, Object>() : map;
	}

	public Object getAttribute(String name) {
		return attributes().get(name);
	}

	public Enumeration getAttributeNames() {
		return Collections.enumeration(attributes().keySet());
	}

	// Read-modify-write of the whole map: the full map is stored again even when only one
	// attribute changed.
	public void setAttribute(String name, Object value) {
		Map<String, Object> map = attributes();
		map.put(name, value);
		memcachedCache.set(sid, map);
	}

	// Removing a name that is absent still writes the map back, creating an empty entry if there
	// was none.
	public void removeAttribute(String name) {
		Map<String, Object> map = attributes();
		map.remove(name);
		memcachedCache.set(sid, map);
	}

	public Object getValue(String name) {
		return getAttribute(name);
	}

	public String[] getValueNames() {
		return attributes().keySet().toArray(new String[0]);
	}

	public void putValue(String name, Object value) {
		setAttribute(name, value);
	}

	public void removeValue(String name) {
		removeAttribute(name);
	}

	// Deletes only the cached attributes. The container session is left as it is, so getId and the
	// times still answer from it.
	public void invalidate() {
		memcachedCache.delete(sid);
	}

	public long getCreationTime() {
		return session.getCreationTime();
	}

	// The container's session id, not sid.
	public String getId() {
		return session.getId();
	}

	public long getLastAccessedTime() {
		return session.getLastAccessedTime();
	}

	public ServletContext getServletContext() {
		return session.getServletContext();
	}

	public void setMaxInactiveInterval(int interval) {
		session.setMaxInactiveInterval(interval);
	}

	public int getMaxInactiveInterval() {
		return session.getMaxInactiveInterval();
	}

	public HttpSessionContext getSessionContext() {
		return session.getSessionContext();
	}

	public boolean isNew() {
		return session.isNew();
	}
}
