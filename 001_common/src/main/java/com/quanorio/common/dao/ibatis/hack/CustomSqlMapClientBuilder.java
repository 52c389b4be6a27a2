package com.quanorio.common.dao.ibatis.hack;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.engine.builder.xml.SqlMapConfigParser;
import com.ibatis.sqlmap.engine.builder.xml.XmlParserState;
import com.quanorio.common.dao.ibatis.dialect.Dialect;

import java.io.Reader;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * <pre>
 * 以CustomSqlMapConfiguration解析sqlmap-config.xml，
 * 使MEMCACHED缓存类型和方言分页生效
 * </pre>
 */
public class CustomSqlMapClientBuilder {

	/**
	 * The parser keeps its state, and the state its configuration, in private fields: the
	 * configuration is swapped for a CustomSqlMapConfiguration before anything is parsed.
	 */
	public static SqlMapClient buildSqlMapClient(Reader reader, Properties props, Dialect dialect) {
		SqlMapConfigParser parser = new SqlMapConfigParser();
		try {
			// These are the library's private field names; if either is missing, the build fails
			// with IllegalStateException.
			Field state = SqlMapConfigParser.class.getDeclaredField("state");
			Field config = XmlParserState.class.getDeclaredField("config");
			state.setAccessible(true);
			config.setAccessible(true);
			// The dialect reaches the executor through this delegate, so every client built here
			// pages with it.
			config.set(state.get(parser), new CustomSqlMapConfiguration(new PageableSqlMapExecutorDelegate(dialect)));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return parser.parse(reader, props);
	}
}
