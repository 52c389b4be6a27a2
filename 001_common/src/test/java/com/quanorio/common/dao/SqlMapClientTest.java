/*
 * Builds iBATIS clients through CustomSqlMapClientBuilder from the classpath sqlmap-config.xml,
 * passing flushOn and cacheNameKey as properties. The tests check that paging reaches the database
 * through the dialect, that the memcached cache model serves reads until its flush statement runs,
 * and that configuration errors name their cause. The HSQLDB table of 25 rows is created once and
 * shared by all tests, so a row renamed in one test stays renamed.
 */
package com.quanorio.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.quanorio.common.cache.MemcachedTest;
import com.quanorio.common.cache.memcached.MemcachedCacheImpl;
import com.quanorio.common.dao.ibatis.dialect.HSQLDialect;
import com.quanorio.common.dao.ibatis.hack.CustomSqlMapClientBuilder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/** iBATIS on HSQLDB in memory, caching in the memcached named by the system property memcached.host. */
public class SqlMapClientTest {
	private static Connection conn;
	/**
	 * One list per test instance; each client's dialect records here every limit SQL it produced.
	 */
	private final List<String> limitSql = new ArrayList<String>();

	@BeforeClass
	public static void createTable() throws Exception {
		// The cache model works on the pool named "ibatis", which must be set up before any client
		// is built.
		MemcachedTest.initPool("ibatis");
		// conn stays open for the whole class and is used for direct updates that bypass iBATIS.
		conn = DriverManager.getConnection("jdbc:hsqldb:mem:ibatis", "SA", "");
		conn.createStatement().execute("create table item (id int primary key, name varchar(20))");
		for (int i = 1; i <= 25; i++) {
			conn.createStatement().execute("insert into item values (" + i + ", 'n" + i + "')");
		}
	}

	/**
	 * flushOn and cacheNameKey reach the parser as properties; the error test provokes failures by
	 * passing wrong values.
	 */
	private SqlMapClient build(String flushOn, String cacheNameKey) throws Exception {
		Properties props = new Properties();
		props.setProperty("flushOn", flushOn);
		props.setProperty("cacheNameKey", cacheNameKey);
		return CustomSqlMapClientBuilder.buildSqlMapClient(Resources.getResourceAsReader("ibatis/sqlmap-config.xml"),
				props, new HSQLDialect() {
					@Override
					public String getLimitString(String sql, int offset, int limit) {
						limitSql.add(super.getLimitString(sql, offset, limit));
						return limitSql.get(limitSql.size() - 1);
					}
				});
	}

	@Test
	public void pagesInTheDatabaseThroughTheDialect() throws Exception {
		SqlMapClient client = build("rename", "cache-name");
		// Skip 20 and maximum 10 over 25 rows: the dialect rewrites the query to "limit 20 10",
		// and the database returns only the 5 rows from ID 21 on.
		List<?> rows = client.queryForList("list", null, 20, 10);
		assertEquals(5, rows.size());
		assertEquals(21, ((Map<?, ?>) rows.get(0)).get("ID"));
		assertEquals("select limit 20 10 id, name from item order by id", limitSql.get(0));
		// With no skip, HSQLDialect produces "top 2" instead.
		assertEquals(2, client.queryForList("list", null, 0, 2).size());
		assertEquals("select top 2 id, name from item order by id", limitSql.get(1));
		// An unpaged query is not rewritten, so only two limit SQLs were recorded.
		assertEquals(25, client.queryForList("list").size());
		assertEquals(2, limitSql.size());
	}

	@Test
	public void memcachedCacheModelServesReadsUntilItsFlushStatementRuns() throws Exception {
		SqlMapClient client = build("rename", "cache-name");
		// Empties the cache first, so the first read comes from the database.
		client.flushDataCache();
		assertEquals("n3", ((Map<?, ?>) client.queryForObject("get", 3)).get("NAME"));
		assertNull(client.queryForObject("get", 999));
		assertNull(client.queryForObject("get", 999));
		// This change goes straight through JDBC, out of sight of the cache model, so the next get
		// still answers the cached "n3".
		conn.createStatement().execute("update item set name = 'behind' where id = 3");
		assertEquals("n3", ((Map<?, ?>) client.queryForObject("get", 3)).get("NAME"));
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("id", 3);
		param.put("name", "fresh");
		// Running the flushOn statement clears the cache model, so the next get reads "fresh" from
		// the database.
		client.update("rename", param);
		assertEquals("fresh", ((Map<?, ?>) client.queryForObject("get", 3)).get("NAME"));
	}

	@Test
	public void theSharedRegionKeepsKeysCachedAtOnceAndAFlushEmptiesIt() throws Exception {
		// Two separately built clients over the same memcached region.
		final SqlMapClient[] clients = { build("rename", "cache-name"), build("rename", "cache-name") };
		// A direct client on the same "ibatis" pool, used to inspect the region's key set stored
		// under "default".
		MemcachedCacheImpl cache = new MemcachedCacheImpl("ibatis", false, 0);
		assertTrue(cache.clear());
		// 24 threads each query their own id, alternating between the two clients, so both clients
		// add keys at the same time.
		Thread[] threads = new Thread[24];
		for (int i = 0; i < threads.length; i++) {
			final int id = i + 1;
			threads[i] = new Thread() {
				public void run() {
					try {
						clients[id % 2].queryForObject("get", id);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			};
			threads[i].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		// All 24 keys must be in the set under "default" despite concurrent writes from two
		// clients.
		assertEquals(24, ((Set<?>) cache.get("default")).size());
		clients[0].flushDataCache();
		// A flush through one client empties the set shared by both.
		assertEquals(0, ((Set<?>) cache.get("default")).size());
	}

	@Test
	public void configurationErrorsNameTheirCause() throws Exception {
		// An unknown flush statement must fail the build with a message that names it.
		assertBuildFails("nothing", "cache-name", "Could not find statement named 'nothing'");
		// A cacheNameKey other than "cache-name" leaves that property unset, and the build must
		// say so.
		assertBuildFails("rename", "other", "property 'cache-name' must be set");
	}

	/**
	 * fail throws an AssertionError, which the RuntimeException catch does not swallow, so a build
	 * that succeeds still fails the test.
	 */
	private void assertBuildFails(String flushOn, String cacheNameKey, String message) throws Exception {
		try {
			build(flushOn, cacheNameKey);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}
}
