/*
 * Executor delegate whose SQL executor is replaced by a pageable one built from the given dialect.
 */
package com.quanorio.common.dao.ibatis.hack;

import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.quanorio.common.dao.ibatis.dialect.Dialect;

/**
 * <pre>
 * SqlMapExecutorDelegate for Pageable Query
 * 
 * </pre>
 */
public class PageableSqlMapExecutorDelegate extends SqlMapExecutorDelegate {
	public PageableSqlMapExecutorDelegate(Dialect dialect) {
		sqlExecutor = new PageableSqlExecutor(dialect);
	}
}
