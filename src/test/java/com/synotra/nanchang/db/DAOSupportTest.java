/*
 * Exercises DAOSupport against fresh in-memory SQLite databases. One test walks through table
 * creation, two inserts, an update, a delete and a read-back. The other checks the -1 fallback
 * when the table is missing.
 */
package com.synotra.nanchang.db;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.Test;

public class DAOSupportTest {
	@TableName("bus")
	static class Bus {
		@ID(autoincrement = true)
		@Column("id")
		private long id;
		@Column("name")
		private String name;
		@Column("seats")
		private Integer seats;
		@Column("speed")
		private double speed;
	}

	static Bus bus(String name, Integer seats, double speed) {
		Bus b = new Bus();
		b.name = name;
		b.seats = seats;
		b.speed = speed;
		return b;
	}

	@Test
	public void storesChangesRemovesAndLists() throws Exception {
		Connection conn = DriverManager.getConnection("jdbc:sqlite::memory:");
		DAO<Bus> dao = new DAOSupport<Bus>(conn, Bus.class);
		assertFalse(dao.tabbleIsExist("bus"));
		dao.createTable("CREATE TABLE bus (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, seats INTEGER, speed REAL)");
		assertTrue(dao.tabbleIsExist("bus"));
		// On an empty table, autoincrement hands out keys 1 and then 2.
		assertEquals(1, dao.insert(bus("1路", 30, 40.5)));
		assertEquals(2, dao.insert(bus("2路", 20, 30)));
		Bus changed = bus("1路快线", 35, 50.25);
		changed.id = 1;
		assertEquals(1, dao.update(changed));
		// A Long key is passed as the Serializable and bound as is.
		assertEquals(1, dao.delete(2L));
		List<Bus> all = dao.findAll();
		assertEquals(1, all.size());
		assertEquals(1, all.get(0).id);
		assertEquals("1路快线", all.get(0).name);
		assertEquals(Integer.valueOf(35), all.get(0).seats);
		// A delta of 0 holds because 50.25 is exact in binary floating point.
		assertEquals(50.25, all.get(0).speed, 0);
	}

	@Test
	public void insertIntoMissingTableGivesMinusOne() throws Exception {
		// A new in-memory connection has no bus table, so prepareStatement fails inside insert and
		// it returns -1.
		DAO<Bus> dao = new DAOSupport<Bus>(DriverManager.getConnection("jdbc:sqlite::memory:"), Bus.class);
		assertEquals(-1, dao.insert(bus("1路", 30, 40.5)));
	}
}
