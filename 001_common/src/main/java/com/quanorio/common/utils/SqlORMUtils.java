/*
 * Maps bean classes to SQL by reflection. Statement text is built from a class's non-static
 * declared fields, using each field name as the column name and the @Table name, or else the
 * simple class name, as the table name. The insert and update builders emit one ? per bound field
 * in getDeclaredFields order. BuildPreparedStatement walks the same fields with matching skip
 * rules, so its bindings line up with those placeholders when it gets the same class and flags. It
 * reads values from a map keyed by field name, such as one from bean2Map, and BuildResultSet fills
 * a new instance from a row by the same names.
 */
package com.quanorio.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.util.Assert;

public class SqlORMUtils {

	/**
	 * 通过对象生成建表语句
	 * 
	 * @param beanClz
	 * @return
	 */
	public static String getCreateSql(Class beanClz) {
		Field[] fs = beanClz.getDeclaredFields();
		StringBuffer sb = new StringBuffer();
		// The @Id column is held apart, then placed first after the opening parenthesis and
		// declared as int not null.
		String idField = "";
		String setKey = "";
		try {
			for (Field f : fs) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				if (f.getAnnotation(Id.class) != null) {
					idField = f.getName() + " int not null,";
					setKey = "primary key (ID)";
				} else {
					// Column types come from getFieldType; an unsupported type throws there and is
					// rethrown below as RuntimeException.
					sb.append(f.getName()).append(" ").append(getFieldType(f.getType(), f.getAnnotation(Column.class))).append(",");
				}
			}
			// The inserts run in reverse, so the prefix reads create table <name>(<id>: @Id id
			// plus String name gives create table User(id int not null,name varchar(20),primary
			// key (ID)).
			sb.insert(0, idField);
			sb.insert(0, "(");
			sb.insert(0, getTableName(beanClz));
			sb.insert(0, "create table ");
			// Without an id only the trailing comma needs trimming; with one, the key clause
			// follows that comma.
			if("".equals(setKey)) {
				sb.setLength(sb.length() - 1);
			} else {
				sb.append(setKey);
			}
			sb.append(")");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
	
	/**
	 * 获取表名
	 * 
	 * @param beanClz
	 * @return
	 */
	public static String getTableName(Class beanClz) {
		String tablename = beanClz.getSimpleName();
		if (beanClz.isAnnotationPresent(Table.class)) {
			Table t = (Table) beanClz.getAnnotation(Table.class);
			// An empty name, the @Table default, falls back to the simple class name.
			if (!"".equals(t.name()))
				tablename = t.name();
		}
		return tablename;
	}

	/**
	 * 通过对象生成插入SQL
	 * 
	 * @param beanClz
	 * @return
	 */
	public static String getInsertSql(Class beanClz) {
		return getInsertSql(beanClz, null);
	}

	/**
	 * 通过对象生成带序列的插入SQL
	 * 
	 * @param beanClz
	 * @param seqName
	 * @return
	 */
	public static String getInsertSql(Class beanClz, String seqName) {
		Field[] fs = beanClz.getDeclaredFields();
		StringBuffer sb = new StringBuffer();
		StringBuffer sbFieldName = new StringBuffer();
		StringBuffer sbValue = new StringBuffer();
		try {
			for (Field f : fs) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				if (f.getAnnotation(Id.class) != null) { //如果是ID字段
					// With a sequence the id gets seqName.nextval instead of a placeholder;
					// without one the id is left out, e.g. insert into User (name,age) values
					// (?,?).
					if (seqName != null) {
						sbFieldName.append(f.getName()).append(",");
						sbValue.append(seqName).append(".nextval,");
					}
				} else if (f.getAnnotation(Column.class) == null || f.getAnnotation(Column.class).insertable()) {
					sbFieldName.append(f.getName()).append(",");
					sbValue.append("?,");
				}
			}
			// Drops the trailing commas; if no field qualified, the length becomes -1, which
			// throws and is rethrown as RuntimeException.
			sbValue.setLength(sbValue.length() - 1);
			sbFieldName.setLength(sbFieldName.length() - 1);
			sb.append("insert into ").append(getTableName(beanClz)).append(" (").append(sbFieldName).append(") values (").append(sbValue).append(")");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/**
	 * @param beanClz
	 * @return
	 */
	public static String getRemoveAllSql(Class beanClz) {
		StringBuffer sb = new StringBuffer();
		sb.append("delete from ").append(getTableName(beanClz));
		return sb.toString();
	}

	/**
	 * @param beanClz
	 * @param whereStr
	 * @return
	 */
	public static String getRemoveSql(Class beanClz, String whereStr) {
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("delete from ");
			sb.append(getTableName(beanClz)).append(" ");
			// whereStr is appended raw after a space, so it must carry its own where keyword.
			if (whereStr != null)
				sb.append(whereStr);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/**
	 * 获取查询SQL
	 * 
	 * @param beanClz
	 * @param whereStr
	 * @param orderby
	 * @return
	 */
	public static String getSelectSql(Class beanClz, String whereStr, String orderby) {
		return getSelectSql(beanClz, whereStr, orderby, null);
	}

	/**
	 * 获取查询SQL
	 * 
	 * @param beanClz
	 * @param whereStr
	 * @param selectFields
	 *            自定义查询字段
	 * @param orderby
	 * @return
	 */
	public static String getSelectSql(Class beanClz, String whereStr, String orderby, String selectFields) {
		Field[] fs = beanClz.getDeclaredFields();
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("select ");
			if (selectFields != null && !"".equals(selectFields.trim())) {
				sb.append(selectFields);
			} else {
				// Every declared field that is not static is selected.
				for (Field f : fs) {
					if (!Modifier.isStatic(f.getModifiers())) {
						sb.append(f.getName()).append(",");
					}
				}
				sb.setLength(sb.length() - 1);
			}
			sb.append(" from ").append(getTableName(beanClz)).append(" ");
			// whereStr and orderby are joined with no separator, so the caller supplies keywords
			// and spacing, e.g. "where age>? " then "order by name".
			if (whereStr != null)
				sb.append(whereStr);
			if (orderby != null)
				sb.append(orderby);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	public static String getUpdateSql(Class beanClz, String whereStr) {
		return getUpdateSql(beanClz, whereStr, false);
	}

	public static String getUpdateSql(Class beanClz, String whereStr, boolean skipUpdatable) {
		Field[] fs = beanClz.getDeclaredFields();
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("update ").append(getTableName(beanClz)).append(" set ");
			for (Field f : fs) {
				if (f.getAnnotation(Id.class) != null || Modifier.isStatic(f.getModifiers())) {
					continue;
				} else {
					// Passing skipUpdatable as true keeps columns marked updatable=false;
					// BuildPreparedStatement must then get true as well so it binds the same
					// fields.
					if (!skipUpdatable) {
						if (f.getAnnotation(Column.class) != null) {
							Column c = f.getAnnotation(Column.class);
							if (!c.updatable()) {
								continue;
							}
						}
					}
					// Fields id (@Id), name and age give update User set name=?,age=? followed by
					// whereStr.
					sb.append(f.getName()).append("=").append("?,");
				}
			}
			sb.setLength(sb.length() - 1);
			sb.append(" ");
			if (whereStr != null)
				sb.append(whereStr);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	public static String getUpdateSql(Class beanClz) {
		return getUpdateSql(beanClz, null);
	}

	/**
	 * 获取字段类型
	 * 
	 * @param c
	 * @return
	 * @throws Exception
	 */
	private static String getFieldType(Class c, Column ann) throws Exception {
		Assert.notNull(c);
		if (int.class.equals(c) || Integer.class.equals(c) || long.class.equals(c) || Long.class.equals(c)) {
			return "int";
		} else if (double.class.equals(c) || Double.class.equals(c)) {
			int length = 20;
			int scale = 3;
			// 255 is the default @Column length, so numbers treat it as unset: @Column(length=10,
			// scale=2) on a double gives number(10,2), and no annotation gives number(20,3).
			if(ann!=null&&ann.length()>0&&ann.length()!=255)
				length = ann.length();
			if(ann!=null&&ann.scale()>0)
				scale = ann.scale();
			
			return "number("+length+","+scale+")";
		} else if (String.class.equals(c)) {
			int length = 20;
			// A @Column with no explicit length gives varchar(255), since 255 is that annotation's
			// default.
			if(ann!=null&&ann.length()>0)
				length = ann.length();
			return "varchar("+length+")";
		} else if (Date.class.equals(c)) {
			return "date";
		}
		throw new Exception(c.getName() + " type not support !");
	}

	/**
	 * 根据ResultSet构建对象
	 * 
	 * @param beanClz
	 * @param rs
	 * @return
	 */
	public static <T> T BuildResultSet(Class beanClz, ResultSet rs) throws SQLException, IllegalArgumentException, IllegalAccessException,
			InstantiationException, InvocationTargetException {
		// Needs a no-argument constructor; each non-static field is read from the column of the
		// same name and set through BeanUtils, which converts the value to the property type.
		T result = (T) beanClz.newInstance();
		Field[] fs = beanClz.getDeclaredFields();
		for (Field f : fs) {
			if (!Modifier.isStatic(f.getModifiers())) {
				BeanUtils.setProperty(result, f.getName(), rs.getObject(f.getName()));
			}
		}
		return result;
	}

 
	public static int BuildPreparedStatement(Class beanClz, Map m, PreparedStatement ps, SqlType sqlType) throws SQLException {
		return BuildPreparedStatement(beanClz, m, ps, sqlType, false);
	}

	public static int BuildPreparedStatement(Class beanClz, Map m, PreparedStatement ps, SqlType sqlType, boolean skipInsertableOrUpdatable) throws SQLException {
		// Parameter indexes start at 1 and i ends one past the last one bound, so two bound fields
		// return 3, where the where-clause parameters can start.
		int i = 1;
		Field[] fs = beanClz.getDeclaredFields();
		for (Field f : fs) {
			//ID固定为数字，通过序列获取
			if (f.getAnnotation(Id.class) != null || Modifier.isStatic(f.getModifiers())) {
				continue;
			} else {
				// Column flags apply unless skipInsertableOrUpdatable is true; DELETE checks
				// neither flag.
				if (!skipInsertableOrUpdatable) {
					Column column = f.getAnnotation(Column.class);
					if (column != null) {
						if ((SqlType.INSERT.equals(sqlType) && !column.insertable()) //不可插入
								|| (SqlType.UPDATE.equals(sqlType) && !column.updatable())) {
							continue;
						}
					}
				}
				//字段值为NULL时写入NULL，否则按类型写入
				if (m.get(f.getName()) == null) {
					ps.setNull(i++, Types.NULL);
				} else {
					Class c = f.getType();
					if (int.class.equals(c) || Integer.class.equals(c)) {
						ps.setInt(i++, ((Number) m.get(f.getName())).intValue());
					} else if (long.class.equals(c) || Long.class.equals(c)) {
						ps.setLong(i++, ((Number) m.get(f.getName())).longValue());
					} else if (double.class.equals(c) || Double.class.equals(c)) {
						// A double field takes BigDecimal or Double values; any other value type
						// fails the cast.
						Object o = m.get(f.getName());
						if (o instanceof BigDecimal) {
							ps.setBigDecimal(i++, (BigDecimal) o);
						} else {
							ps.setDouble(i++, (Double) o);
						}
					} else if (String.class.equals(c)) {
						ps.setString(i++, m.get(f.getName()).toString());
					} else if (Date.class.equals(c)) {
						// Date values are bound as Timestamp so the time of day is kept.
						ps.setTimestamp(i++, new Timestamp(((Date) m.get(f.getName())).getTime()));
					} else {
						throw new RuntimeException(c.getName() + "type not support !");
					}
				}
			}
		}
		return i;
	}

	/**
	 * 
	 * <p>
	 * Title: 对象转为MAP
	 * </p>
	 * 
	 * @param beanClz
	 * @return @throws
	 *         InvocationTargetException @throws
	 *         IllegalArgumentException @throws IllegalAccessException
	 */
	public static Map bean2Map(Class beanClz, Object bean) throws InvocationTargetException, IllegalArgumentException, IllegalAccessException {
		// getMethods returns public methods, inherited ones included; the modifier test skips only
		// methods whose modifiers are exactly public static.
		Method[] fs = beanClz.getMethods();
		Map result = new HashMap();
		for (Method f : fs) {
			// Public static getters are left out. Example: getUserName becomes the key userName.
			// getClass is included as the key "class".
			if (f.getModifiers() != (Modifier.PUBLIC | Modifier.STATIC) && f.getName().indexOf("get") == 0) {
				// Each matched method is invoked with no arguments, so a public get method that
				// takes parameters makes invoke throw IllegalArgumentException.
				Object v = f.invoke(bean);
				result.put(f.getName().substring(3).substring(0, 1).toLowerCase().concat(f.getName().substring(4)), v);
			}
		}
		return result;
	}

	public static String listToIds(Collection<String> l) {
		StringBuffer sb = new StringBuffer();
		// Ids a and b'c give 'a','b''c'; a null id becomes 'null', and an empty collection gives
		// an empty string.
		for (String id : l) {
			// 单引号转义，防止SQL注入
			sb.append("'").append(id == null ? null : id.replace("'", "''")).append("',");
		}
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
		}
		return sb.toString();
	}
}
