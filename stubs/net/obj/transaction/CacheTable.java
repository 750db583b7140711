/*
 * Stand-in for the transaction framework's CacheTable: maps a bean class to its table through
 * JDBC. Table and columns are the snake_case names of the class and of its non-static fields.
 */
package net.obj.transaction;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CacheTable {

	private final String tableName;
	private final List<Field> fields = new ArrayList<Field>();

	CacheTable(final Class<?> beanClass) {
		this.tableName = snake(beanClass.getSimpleName());
		for (Field f : beanClass.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
	}

	public String getTableName() {
		return tableName;
	}

	public String getColumnList(final String alias) {
		return join(fields, alias + ".", "", ", ");
	}

	/** Fills the bean from consecutive columns starting at pos; returns the position after them. */
	public int getResult(final Object bean, final ResultSet rs, int pos) throws SQLException {
		for (Field f : fields) {
			Class<?> type = f.getType() == Date.class ? Timestamp.class : f.getType();
			try {
				f.set(bean, rs.getObject(pos++, type));
			}
			catch (IllegalAccessException e) {
				throw new SQLException(e);
			}
		}
		return pos;
	}

	/** Reads the row whose primary key equals the search bean's; code 11 when none, 8 on SQL errors. */
	public Object read(final Connection c, final Object search, final Object target) throws TransactException {
		try {
			List<Field> keys = keyFields(c);
			try (PreparedStatement ps = c.prepareStatement("SELECT " + getColumnList("a") + " FROM " + tableName
			    + " a WHERE " + join(keys, "a.", " = ?", " AND "))) {
				bind(ps, search, keys, 1);
				try (ResultSet rs = ps.executeQuery()) {
					if (!rs.next()) {
						throw new TransactException(11, "no row in " + tableName);
					}
					getResult(target, rs, 1);
					return target;
				}
			}
		}
		catch (SQLException e) {
			throw new TransactException(8, e);
		}
	}

	/** The flag is the framework's; this stand-in does not use it. */
	public Object insert(final Connection c, final Object bean, final boolean flag) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement("INSERT INTO " + tableName + " (" + join(fields, "", "", ", ")
		    + ") VALUES (" + String.join(", ", Collections.nCopies(fields.size(), "?")) + ")")) {
			bind(ps, bean, fields, 1);
			ps.executeUpdate();
			return bean;
		}
	}

	/** Writes all columns of bean into the row whose primary key equals old's. */
	public Object update(final Connection c, final Object old, final Object bean) throws SQLException {
		List<Field> keys = keyFields(c);
		try (PreparedStatement ps = c.prepareStatement("UPDATE " + tableName + " SET " + join(fields, "", " = ?", ", ")
		    + " WHERE " + join(keys, "", " = ?", " AND "))) {
			bind(ps, old, keys, bind(ps, bean, fields, 1));
			ps.executeUpdate();
			return bean;
		}
	}

	private List<Field> keyFields(final Connection c) throws SQLException {
		DatabaseMetaData md = c.getMetaData();
		List<Field> keys = new ArrayList<Field>();
		try (ResultSet rs = md.getPrimaryKeys(null, null, md.storesUpperCaseIdentifiers() ? tableName.toUpperCase() : tableName)) {
			while (rs.next()) {
				for (Field f : fields) {
					if (snake(f.getName()).equalsIgnoreCase(rs.getString("COLUMN_NAME"))) {
						keys.add(f);
					}
				}
			}
		}
		return keys;
	}

	private int bind(final PreparedStatement ps, final Object bean, final List<Field> fs, int pos) throws SQLException {
		for (Field f : fs) {
			try {
				ps.setObject(pos++, f.get(bean));
			}
			catch (IllegalAccessException e) {
				throw new SQLException(e);
			}
		}
		return pos;
	}

	private static String join(final List<Field> fs, final String before, final String after, final String separator) {
		List<String> parts = new ArrayList<String>();
		for (Field f : fs) {
			parts.add(before + snake(f.getName()) + after);
		}
		return String.join(separator, parts);
	}

	private static String snake(final String name) {
		return name.replaceAll("(?<=[a-z0-9])([A-Z])", "_$1").toLowerCase();
	}
}
