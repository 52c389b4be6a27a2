/*
 * Adds HSQL paging to a query by inserting a clause right after its first select keyword.
 */
package com.quanorio.common.dao.ibatis.dialect;

/**
 * <pre>
 * HSQL 数据库方言
 * 
 * </pre>
 */
public class HSQLDialect extends Dialect {
	@Override
    public String getLimitString(String querySelect, int offset, int limit) {
        String beforeStr;
        // Offset 10 and limit 5 turn select * from t into select limit 10 5 * from t; offset 0
        // gives select top 5 * from t.
        if (offset > 0) {
            beforeStr = " limit " + offset+ " " + limit;
        } else {
            beforeStr = " top " + limit;
        }
        return new StringBuffer(querySelect.length() + 10)
                .append(querySelect).insert(querySelect.toLowerCase().indexOf("select") + 6, beforeStr)
                .toString();
    }
    @Override
    public boolean supportsLimit() {
        return true;
    }
}
