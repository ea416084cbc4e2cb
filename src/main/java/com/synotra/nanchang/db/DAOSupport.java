/*
 * Maps one annotated entity class to one SQL table and builds its SQL at run time. The constructor
 * reads the table name from @TableName, collects the @Column fields and remembers the @ID field.
 * Insert, update and findAll take their columns from that list, so column order and bind positions
 * follow getDeclaredFields. Each database call catches its own exception, prints it and returns a
 * fallback value (-1, 0, null, an empty list or false). tabbleIsExist queries sqlite_master, which
 * ties it to SQLite.
 */
package com.synotra.nanchang.db;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO over JDBC: the table, columns and key come from @TableName, @Column and @ID.
 */
public class DAOSupport<T> implements DAO<T> {
	private final Connection conn;
	private final Class<T> clazz;
	private final String table;
	private final List<Field> columns = new ArrayList<Field>();
	private Field id;

	/**
	 * @param conn 数据库连接
	 * @param clazz 实体类
	 */
	public DAOSupport(Connection conn, Class<T> clazz) {
		this.conn = conn;
		this.clazz = clazz;
		// A class without @TableName makes getAnnotation return null, and this line then throws
		// NullPointerException.
		table = clazz.getAnnotation(TableName.class).value();
		for (Field f : clazz.getDeclaredFields()) {
			if (f.isAnnotationPresent(Column.class)) {
				// Private fields must be made accessible so set and findAll can read and write
				// them.
				f.setAccessible(true);
				columns.add(f);
			}
			if (f.isAnnotationPresent(ID.class)) {
				id = f;
			}
		}
	}

	public long insert(T t) {
		List<Field> fields = new ArrayList<Field>(columns);
		// An autoincrement key is left out so the database assigns it; for Station this gives
		// "INSERT INTO station (name) VALUES (?)".
		if (id.getAnnotation(ID.class).autoincrement()) {
			fields.remove(id);
		}
		String sql = "INSERT INTO " + table + " (" + names(fields, "") + ") VALUES ("
				+ String.join(", ", Collections.nCopies(fields.size(), "?")) + ")";
		try (PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			set(ps, fields, t);
			ps.executeUpdate();
			ResultSet keys = ps.getGeneratedKeys();
			// Returns the first generated key, or -1 when the driver reports none.
			return keys.next() ? keys.getLong(1) : -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int update(T t) {
		List<Field> fields = new ArrayList<Field>(columns);
		// The key moves from SET to WHERE and is bound last; for Bus, name, seats and speed take
		// positions 1 to 3 and id takes 4.
		fields.remove(id);
		String sql = "UPDATE " + table + " SET " + names(fields, " = ?") + " WHERE " + column(id) + " = ?";
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			set(ps, fields, t);
			ps.setObject(fields.size() + 1, id.get(t));
			return ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public T getInstance() {
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int delete(Serializable key) {
		try (PreparedStatement ps = conn.prepareStatement("DELETE FROM " + table + " WHERE " + column(id) + " = ?")) {
			ps.setObject(1, key);
			return ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public List<T> findAll() {
		List<T> list = new ArrayList<T>();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + table)) {
			while (rs.next()) {
				T t = getInstance();
				for (Field f : columns) {
					Object value = rs.getObject(column(f));
					// The driver's Number subtype may not match the field's type, so it is
					// converted first; for example, Field.set rejects a Long for an Integer field.
					f.set(t, value instanceof Number ? number((Number) value, f.getType()) : value);
				}
				list.add(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public boolean tabbleIsExist(String tableName) {
		try (PreparedStatement ps = conn.prepareStatement("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?")) {
			ps.setString(1, tableName);
			// True as soon as sqlite_master has at least one matching row.
			return ps.executeQuery().next();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void createTable(String sql) {
		try (Statement st = conn.createStatement()) {
			st.execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SQL uses the annotation's value, not the Java field name.
	 */
	private static String column(Field f) {
		return f.getAnnotation(Column.class).value();
	}

	/** 以逗号连接列名，每个列名后接suffix */
	private static String names(List<Field> fields, String suffix) {
		// For example, name and seats with suffix " = ?" give "name = ?, seats = ?".
		List<String> names = new ArrayList<String>();
		for (Field f : fields) {
			names.add(column(f) + suffix);
		}
		return String.join(", ", names);
	}

	private static void set(PreparedStatement ps, List<Field> fields, Object t) throws Exception {
		for (int i = 0; i < fields.size(); i++) {
			// JDBC parameters are 1-based, so field i binds to position i + 1.
			ps.setObject(i + 1, fields.get(i).get(t));
		}
	}

	/** 把数据库返回的数值转换成字段的类型 */
	private static Object number(Number n, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return n.intValue();
		}
		if (type == long.class || type == Long.class) {
			return n.longValue();
		}
		if (type == double.class || type == Double.class) {
			return n.doubleValue();
		}
		// Any other type, such as float, gets the Number unchanged.
		return n;
	}
}
