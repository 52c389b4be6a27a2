/*
 * Integration tests against a live memcached. Each test builds its client over the pool that
 * initPool sets up, then checks storing, counters and expiry, the Tokyo cache wrapper, and session
 * attributes shared through a sid.
 */
package com.quanorio.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanorio.common.cache.memcached.MemcachedCacheImpl;
import com.quanorio.common.cache.tokyocache.TokyoCacheImpl;
import com.quanorio.common.session.HttpServletRequestWrapper;
import com.whalin.MemCached.SockIOPool;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs against the memcached named by the system property memcached.host. */
public class MemcachedTest {
	private static final String POOL = "test";

	@BeforeClass
	public static void initPool() {
		initPool(POOL);
	}

	/**
	 * Public and static so that other tests can set up their own named pool; SqlMapClientTest uses
	 * it for its "ibatis" pool.
	 */
	public static void initPool(String name) {
		SockIOPool pool = SockIOPool.getInstance(name);
		pool.setServers(new String[] { System.getProperty("memcached.host", "127.0.0.1:11211") });
		pool.initialize();
	}

	@Test
	public void memcachedCacheStoresCountsAndExpires() throws Exception {
		// Compression is on with a 16-byte threshold, so the serialized 500-element list below is
		// gzipped and get must undo that.
		MemcachedCacheImpl cache = new MemcachedCacheImpl(POOL, true, 16);
		// Flushing first keeps keys from earlier runs from affecting the checks.
		assertTrue(cache.clear());
		ArrayList<String> big = new ArrayList<String>(Collections.nCopies(500, "x"));
		assertEquals("v", cache.put("k", "v"));
		// new Date(60000) holds 60000 ms, the same form that expiry builds for 60 seconds.
		cache.put("big", big, new Date(60000));
		assertEquals(big, cache.get("big"));
		assertTrue(cache.set("list", Collections.singletonList(7), 60));
		assertEquals(Collections.singletonList(7), cache.get("list"));
		// add fails because k already exists; for the same reason replace succeeds.
		assertFalse(cache.add("k", "w", 60));
		assertTrue(cache.replace("k", "w", 60));
		// remove returns the value it deleted, the "w" set just above.
		assertEquals("w", cache.remove("k"));
		assertFalse(cache.keyExists("k"));
		// A missing key comes back as null in its slot, so the results stay in line with the keys.
		assertEquals(Arrays.asList(null, Collections.singletonList(7)),
				Arrays.asList(cache.getMultiArray(new String[] { "k", "list" })));

		// The first call adds 5. The second finds n present and increments it by 2 to 7, and decr
		// then takes it to 6.
		assertEquals(5, cache.addOrIncr("n", 5, new Date(60000), null));
		assertEquals(7, cache.addOrIncr("n", 2, new Date(60000), null));
		assertEquals(6, cache.decr("n"));
		// storeCounter writes 10 as digits, so getCounter reads 10 and incr gives 11.
		assertTrue(cache.storeCounter("c", 10L));
		assertEquals(10, cache.getCounter("c"));
		assertEquals(11, cache.incr("c"));

		// The int overload uses the client's own expiry of 1 second. The Integer 2678400 (31 days)
		// goes through expiry, which is past 30 days and so becomes now plus 31 days as an
		// absolute time.
		cache.put("short", "s", 1);
		assertTrue(cache.set("month", "m", Integer.valueOf(2678400)));
		// 2.5 seconds outlasts the 1-second entry. The month entry must still be there, which
		// shows its expiry was not read as a timestamp already in the past.
		Thread.sleep(2500);
		assertNull(cache.get("short"));
		assertEquals("m", cache.get("month"));
	}

	@Test
	public void tokyoCacheUsesTheMemcachedProtocol() {
		// TokyoCacheImpl works on the same pool. put takes a number as key, yet reading "42" finds
		// the value, so the key is stored in its string form.
		TokyoCacheImpl cache = new TokyoCacheImpl(POOL, true, 8);
		assertTrue(cache.put(42, "answer"));
		assertEquals("answer", cache.get("42"));
		assertEquals("answer", cache.getMultiArray(new String[] { "42" })[0]);
		assertTrue(cache.remove("42"));
		assertNull(cache.get("42"));
	}

	@Test
	public void sessionAttributesFollowTheSidAcrossRequests() {
		MemcachedCacheImpl cache = new MemcachedCacheImpl(POOL, false, 0);
		// Two wrappers with the same sid over separate container sessions stand for two requests.
		HttpSession first = new HttpServletRequestWrapper("sid-1", request(), cache).getSession();
		first.setAttribute("user", "tom");
		HttpSession second = new HttpServletRequestWrapper("sid-1", request(), cache).getSession(true);
		assertEquals("tom", second.getAttribute("user"));
		assertEquals("user", second.getAttributeNames().nextElement());
		// A different sid reads a different cache entry and sees nothing.
		assertNull(new HttpServletRequestWrapper("sid-2", request(), cache).getSession().getAttribute("user"));
		// invalidate through second deletes the cached map, so first, which shares the sid, loses
		// the attribute as well.
		second.invalidate();
		assertNull(first.getAttribute("user"));
	}

	/** A request whose container session is a fresh proxy that answers nothing. */
	private static HttpServletRequest request() {
		// Dynamic proxies: getSession returns an HttpSession proxy whose every method returns
		// null, and every other request method returns null too, so attributes can come only from
		// the cache.
		return (HttpServletRequest) Proxy.newProxyInstance(MemcachedTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getSession")
						? Proxy.newProxyInstance(MemcachedTest.class.getClassLoader(), new Class[] { HttpSession.class },
								(q, n, b) -> null)
						: null);
	}
}
