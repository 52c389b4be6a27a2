/*
 * Sets up the iBATIS SQL map configuration around an executor delegate passed in by the caller,
 * and builds a client over that same delegate. The constructor registers the standard transaction,
 * data source, cache and XML type aliases, plus a MEMCACHED cache alias, in the delegate's type
 * handler factory, so configuration can refer to these classes by short name. The setters forward
 * settings to the delegate, and most of them first name the activity in the error context.
 * finalizeSqlMapConfig looks up statements, cache models and result maps by name, so it has to
 * follow their registration.
 */
package com.quanorio.common.dao.ibatis.hack;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapException;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;
import com.ibatis.sqlmap.engine.accessplan.AccessPlanFactory;
import com.ibatis.sqlmap.engine.cache.CacheModel;
import com.ibatis.sqlmap.engine.cache.fifo.FifoCacheController;
import com.ibatis.sqlmap.engine.cache.lru.LruCacheController;
import com.ibatis.sqlmap.engine.cache.memory.MemoryCacheController;
import com.ibatis.sqlmap.engine.config.SqlMapConfiguration;
import com.ibatis.sqlmap.engine.datasource.DbcpDataSourceFactory;
import com.ibatis.sqlmap.engine.datasource.JndiDataSourceFactory;
import com.ibatis.sqlmap.engine.datasource.SimpleDataSourceFactory;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.result.Discriminator;
import com.ibatis.sqlmap.engine.mapping.result.ResultMap;
import com.ibatis.sqlmap.engine.mapping.result.ResultObjectFactory;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.transaction.TransactionManager;
import com.ibatis.sqlmap.engine.transaction.external.ExternalTransactionConfig;
import com.ibatis.sqlmap.engine.transaction.jdbc.JdbcTransactionConfig;
import com.ibatis.sqlmap.engine.transaction.jta.JtaTransactionConfig;
import com.ibatis.sqlmap.engine.type.CustomTypeHandler;
import com.ibatis.sqlmap.engine.type.DomCollectionTypeMarker;
import com.ibatis.sqlmap.engine.type.DomTypeMarker;
import com.ibatis.sqlmap.engine.type.TypeHandler;
import com.ibatis.sqlmap.engine.type.TypeHandlerFactory;
import com.ibatis.sqlmap.engine.type.XmlCollectionTypeMarker;
import com.ibatis.sqlmap.engine.type.XmlTypeMarker;
import com.quanorio.common.dao.ibatis.cache.MemcachedController;

import java.util.Iterator;

/**
 * <pre>
 * 为了使用自定义的MEMCACHED缓存类，
 * 构造该SqlMapConfiguration
 * 
 * </pre>
 */
public class CustomSqlMapConfiguration extends SqlMapConfiguration {

	/**
	 * Holds the statements, cache models, result maps and type handler factory that every method
	 * here reads or writes.
	 */
	private SqlMapExecutorDelegate delegate;
	private SqlMapClientImpl client;

	public CustomSqlMapConfiguration(SqlMapExecutorDelegate delegate) {
		this.delegate = delegate;
		// The client wraps the same delegate, so whatever is registered through this configuration
		// is what the client sees.
		client = new SqlMapClientImpl(delegate);
		// Runs after delegate is assigned, because alias registration reaches the factory through
		// getDelegate.
		registerDefaultTypeAliases();
		registerExtendTypeAliases();//注册自定义类型别名，这样就能将自定义类在sqlmap-config.xml配置使用了
	}

	/**
	 * Accepts a TypeHandlerCallback, which is wrapped in a CustomTypeHandler, or a ready
	 * TypeHandler; any other object, null included, fails both instanceof checks and ends as a
	 * SqlMapException.
	 */
	public void newTypeHandler(Class javaType, String jdbcType, Object callback) {
		try {
			getErrorContext()
					.setActivity("building a building custom type handler");

			TypeHandler handler;
			TypeHandlerFactory factory = getTypeHandlerFactory();

			if (callback instanceof TypeHandlerCallback) {
				handler = new CustomTypeHandler((TypeHandlerCallback) callback);
			} else {
				if (callback instanceof TypeHandler) {
					handler = (TypeHandler) callback;
				} else {
					throw new RuntimeException("The object '" + callback
							+ "' is not a valid implementation of TypeHandler"
							+ " or TypeHandlerCallback");
				}
			}

			// Set before registering, so that an error raised by the factory is reported with the
			// java and JDBC type hints.
			getErrorContext()
					.setMoreInfo(
							"Check the javaType attribute '"
									+ javaType
									+ "' (must be a classname) or the jdbcType '"
									+ jdbcType
									+ "' (must be a JDBC type name).");
			// A null or empty jdbcType registers the handler for the java type alone; otherwise
			// the handler is keyed by the java and JDBC type pair.
			if ((jdbcType != null) && (jdbcType.length() > 0)) {
				factory.register(javaType, jdbcType, handler);
			} else {
				factory.register(javaType, handler);
			}
		} catch (Exception e) {
			throw new SqlMapException("Error registering occurred.  Cause: " + e, e);
		}

		// Reached only when registration succeeds; after a failure the hint text stays in the
		// error context.
		getErrorContext().setMoreInfo(null);
		getErrorContext().setObjectId(null);
	}

	private void registerDefaultTypeAliases() {
		getTypeHandlerFactory().putTypeAlias("JDBC",
				JdbcTransactionConfig.class.getName());
		getTypeHandlerFactory().putTypeAlias("JTA",
				JtaTransactionConfig.class.getName());
		getTypeHandlerFactory().putTypeAlias("EXTERNAL",
				ExternalTransactionConfig.class.getName());
		getTypeHandlerFactory().putTypeAlias("SIMPLE",
				SimpleDataSourceFactory.class.getName());
		getTypeHandlerFactory().putTypeAlias("DBCP",
				DbcpDataSourceFactory.class.getName());
		getTypeHandlerFactory().putTypeAlias("JNDI",
				JndiDataSourceFactory.class.getName());
		getTypeHandlerFactory().putTypeAlias("FIFO",
				FifoCacheController.class.getName());
		getTypeHandlerFactory().putTypeAlias("LRU",
				LruCacheController.class.getName());
		getTypeHandlerFactory().putTypeAlias("MEMORY",
				MemoryCacheController.class.getName());
		// Named by string rather than by class literal, so this class compiles without the OSCache
		// controller class.
		getTypeHandlerFactory().putTypeAlias("OSCACHE",
				"com.ibatis.sqlmap.engine.cache.oscache.OSCacheController");
		getTypeHandlerFactory().putTypeAlias("dom",
				DomTypeMarker.class.getName());
		getTypeHandlerFactory().putTypeAlias("domCollection",
				DomCollectionTypeMarker.class.getName());
		getTypeHandlerFactory().putTypeAlias("xml",
				XmlTypeMarker.class.getName());
		getTypeHandlerFactory().putTypeAlias("xmlCollection",
				XmlCollectionTypeMarker.class.getName());
	}
	
	private void registerExtendTypeAliases() {
		// Kept apart from the default aliases; the MEMCACHED name lets configuration select the
		// memcached controller as a cache type.
		getTypeHandlerFactory().putTypeAlias("MEMCACHED",
				MemcachedController.class.getName());
	}

	/**
	 * Every alias and handler registered through this factory lands in the delegate, which the
	 * client shares.
	 */
	public TypeHandlerFactory getTypeHandlerFactory() {
		return getDelegate().getTypeHandlerFactory();
	}

	public SqlMapClientImpl getClient() {
		return client;
	}

	public SqlMapExecutorDelegate getDelegate() {
		return delegate;
	}

	public void setCacheModelsEnabled(boolean cacheModelsEnabled) {
		getErrorContext().setActivity("setting cache models enabled/disabled");
		getDelegate().setCacheModelsEnabled(cacheModelsEnabled);
	}

	public void setEnhancementEnabled(boolean enhancementEnabled) {
		getErrorContext().setActivity("setting enhancement enabled/disabled");
		// Enhancement stays on only if it is requested and the cglib InvocationHandler class
		// loads; a ClassNotFoundException turns it off.
		try {
			enhancementEnabled = enhancementEnabled
					&& (Resources.classForName("net.sf.cglib.proxy.InvocationHandler") != null);
		} catch (ClassNotFoundException e) {
			enhancementEnabled = false;
		}
		getDelegate().setEnhancementEnabled(enhancementEnabled);
		// Static call, so this flag is class-wide and not tied to this delegate.
		AccessPlanFactory.setBytecodeEnhancementEnabled(enhancementEnabled);
	}

	public void setLazyLoadingEnabled(boolean lazyLoadingEnabled) {
		getErrorContext().setActivity("setting lazy loading enabled/disabled");
		getDelegate().setLazyLoadingEnabled(lazyLoadingEnabled);
	}

	public void setStatementCachingEnabled(boolean statementCachingEnabled) {
		getErrorContext().setActivity("setting statement caching enabled/disabled");
		getDelegate().setStatementCacheEnabled(statementCachingEnabled);
	}

	public void setUseColumnLabel(boolean useColumnLabel) {
		getDelegate().setUseColumnLabel(useColumnLabel);
	}

	public void setForceMultipleResultSetSupport(boolean forceMultipleResultSetSupport) {
		getDelegate().setForceMultipleResultSetSupport(forceMultipleResultSetSupport);
	}

	public void setTransactionManager(TransactionManager txManager) {
		getDelegate().setTxManager(txManager);
	}

	public void setResultObjectFactory(ResultObjectFactory rof) {
		getDelegate().setResultObjectFactory(rof);
	}

	/**
	 * Cache models are wired to their flush statements first, and discriminators are bound after
	 * that; both steps look up entries by name.
	 */
	public void finalizeSqlMapConfig() {
		wireUpCacheModels();
		bindResultMapDiscriminators();
	}

	/**
	 * <pre>
	 * 将各缓存模型的flush触发语句注册为缓存的执行监听器，
	 * 找不到触发语句时抛出异常。
	 * </pre>
	 */
	private void wireUpCacheModels() {
		Iterator cacheNames = getDelegate().getCacheModelNames();
		while (cacheNames.hasNext()) {
			String cacheName = (String) cacheNames.next();
			// Each cache model may list several flush-trigger statements, and every one of them
			// must exist or the whole finalize step fails.
			CacheModel cacheModel = getDelegate().getCacheModel(cacheName);
			Iterator statementNames = cacheModel
					.getFlushTriggerStatementNames();
			while (statementNames.hasNext()) {
				String statementName = (String) statementNames.next();
				MappedStatement statement = null;
				try {
					statement = getDelegate().getMappedStatement(statementName);
				} catch (SqlMapException e) {
					// the delegate throws for an unknown name; the message below names the cache model
				}
				if (statement == null) {
					throw new RuntimeException(
							"Could not find statement named '"
									+ statementName
									+ "' "
									+ "for use as a flush trigger for the cache model named '"
									+ cacheName + "'.");
				} else {
					// As an execute listener, the cache model is told each time this statement
					// runs, which is how the trigger flushes it.
					statement.addExecuteListener(cacheModel);
				}
			}
		}
	}

	private void bindResultMapDiscriminators() {
		Iterator names = getDelegate().getResultMapNames();
		while (names.hasNext()) {
			String name = (String) names.next();
			ResultMap rm = getDelegate().getResultMap(name);
			// Result maps without a discriminator are skipped; for the rest, sub-maps are bound
			// only now, after all result maps exist.
			Discriminator disc = rm.getDiscriminator();
			if (disc != null) {
				disc.bindSubMaps();
			}
		}
	}
}
