/*
 * Subclasses report whether they can limit, and PageableSqlExecutor calls getLimitString only when
 * supportsLimit is true.
 */
package com.quanorio.common.dao.ibatis.dialect;

/**
 * 数据库方言：生成分页SQL
 */
public abstract class Dialect {

	public abstract String getLimitString(String sql, int offset, int limit);

	public abstract boolean supportsLimit();
}
