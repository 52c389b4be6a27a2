/*
 * Checks that SqlORMUtils builds SQL from the annotated User bean. The first test runs the
 * generated create, insert, update, select and delete statements on an in-memory HSQLDB with
 * Oracle syntax turned on. Its statements must run in order: the row the insert makes is the one
 * later steps update, read and remove. The second test compares generated text only and needs no
 * database.
 */
package com.quanorio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import org.junit.Test;

public class SqlORMUtilsTest {

	/**
	 * Column rules the generator reads: length sets varchar(40), updatable=false leaves score out
	 * of updates, and insertable=false leaves note out of inserts.
	 */
	@Table(name = "T_USER")
	public static class User {
		private static final long serialVersionUID = 1L;
		@Id
		private int id;
		@Column(length = 40)
		private String name;
		@Column(updatable = false)
		private double score;
		private Date created;
		@Column(insertable = false)
		private String note;

		public int getId() { return id; }
		public void setId(int id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public double getScore() { return score; }
		public void setScore(double score) { this.score = score; }
		public Date getCreated() { return created; }
		public void setCreated(Date created) { this.created = created; }
	}

	@Test
	public void generatedSqlRunsOnHsqldb() throws Exception {
		// Oracle syntax mode lets HSQLDB accept the number(20,3) and date types in the expected
		// create statement.
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:orm;sql.syntax_ora=true", "SA", "");
		assertEquals("create table T_USER(id int not null,name varchar(40),score number(20,3),created date,note varchar(255),primary key (ID))",
				SqlORMUtils.getCreateSql(User.class));
		conn.createStatement().execute(SqlORMUtils.getCreateSql(User.class));
		// The sequence starts at 7, so the inserted row gets id 7, which the update, the read and
		// the delete below use.
		conn.createStatement().execute("create sequence user_seq start with 7");

		User user = new User();
		user.setName("tom");
		user.setScore(9.5);
		user.setCreated(new Date(1000000000000L));
		PreparedStatement ps = conn.prepareStatement(SqlORMUtils.getInsertSql(User.class, "user_seq"));
		SqlORMUtils.BuildPreparedStatement(User.class, SqlORMUtils.bean2Map(User.class, user), ps, SqlType.INSERT);
		assertEquals(1, ps.executeUpdate());

		user.setName("o'neil");
		user.setScore(1);
		ps = conn.prepareStatement(SqlORMUtils.getUpdateSql(User.class, "where id = ?"));
		// The returned index is the first placeholder after the set list: three set columns (name,
		// created, note) leave 4 for the where clause.
		int next = SqlORMUtils.BuildPreparedStatement(User.class, SqlORMUtils.bean2Map(User.class, user), ps, SqlType.UPDATE);
		ps.setInt(next, 7);
		assertEquals(1, ps.executeUpdate());

		// listToIds doubles the quote, giving 'o''neil'.
		ps = conn.prepareStatement(SqlORMUtils.getSelectSql(User.class, "where name in (" + SqlORMUtils.listToIds(Arrays.asList("o'neil")) + ")", " order by id"));
		ResultSet rs = ps.executeQuery();
		rs.next();
		User read = SqlORMUtils.BuildResultSet(User.class, rs);
		assertEquals(7, read.getId());
		assertEquals("o'neil", read.getName());
		// The score is still 9.5 despite setScore(1), because updates skip the non-updatable score
		// column.
		assertEquals(9.5, read.getScore(), 0);
		assertEquals(1000000000000L, read.getCreated().getTime());

		assertEquals(1, conn.createStatement().executeUpdate(SqlORMUtils.getRemoveSql(User.class, "where id = 7")));
		// Null where and order parts give a plain select, which finds nothing once the row is
		// removed.
		assertFalse(conn.createStatement().executeQuery(SqlORMUtils.getSelectSql(User.class, null, null)).next());
		conn.close();
	}

	@Test
	public void insertableAndUpdatableRulesSkipColumnsUnlessAskedNot() {
		// Without a sequence name the insert leaves out both id and the non-insertable note.
		assertEquals("insert into T_USER (name,score,created) values (?,?,?)", SqlORMUtils.getInsertSql(User.class));
		assertEquals("update T_USER set name=?,created=?,note=? ", SqlORMUtils.getUpdateSql(User.class));
		assertEquals("update T_USER set name=?,score=?,created=?,note=? where 1=1", SqlORMUtils.getUpdateSql(User.class, "where 1=1", true));
		assertEquals("'a''b','c'", SqlORMUtils.listToIds(Arrays.asList("a'b", "c")));
	}
}
