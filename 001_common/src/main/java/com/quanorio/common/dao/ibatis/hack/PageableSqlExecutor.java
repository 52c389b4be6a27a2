/*
 * Sits between iBATIS statement execution and JDBC. executeQuery turns a requested skip and
 * maximum into the dialect's limit SQL, then hands the query to the superclass with nothing left
 * to skip or cap.
 */
package com.quanorio.common.dao.ibatis.hack;

import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.mapping.statement.RowHandlerCallback;
import com.ibatis.sqlmap.engine.scope.StatementScope;
import com.quanorio.common.dao.ibatis.dialect.Dialect;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Pages in the database with the dialect's limit SQL instead of skipping rows in memory.
 */
public class PageableSqlExecutor extends SqlExecutor {

	private Dialect dialect;

	public PageableSqlExecutor(Dialect dialect) {
		this.dialect = dialect;
	}

	@Override
	public void executeQuery(StatementScope statementScope, Connection conn, String sql, Object[] parameters,
			int skipResults, int maxResults, RowHandlerCallback callback) throws SQLException {
		// The SQL is rewritten only when the dialect can limit and a page was actually asked for,
		// so a plain query keeps its SQL untouched.
		if (dialect.supportsLimit() && (skipResults != NO_SKIPPED_RESULTS || maxResults != NO_MAXIMUM_RESULTS)) {
			// No maximum becomes Integer.MAX_VALUE, so a skip on its own still gets limit SQL.
			int limit = maxResults == NO_MAXIMUM_RESULTS ? Integer.MAX_VALUE : maxResults;
			sql = dialect.getLimitString(sql, skipResults, limit);
			// Both are reset after rewriting, or the superclass would skip and cap the already
			// paged rows again. For example, it would skip 20 of the 5 rows returned and end up
			// with none.
			skipResults = NO_SKIPPED_RESULTS;
			maxResults = NO_MAXIMUM_RESULTS;
		}
		super.executeQuery(statementScope, conn, sql, parameters, skipResults, maxResults, callback);
	}
}
