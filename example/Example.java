/*
 * Reads a saved bus-line page for its station names and bus maps, prints both, then stores each
 * station name as a new row through DAOSupport and prints every stored row. The page is opened on
 * two separate streams so each Utils call reads it from the start. The table is created only when
 * it is absent. Inserts leave the key to the database, so each run appends new rows.
 */
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.DriverManager;

import com.synotra.nanchang.db.Column;
import com.synotra.nanchang.db.DAO;
import com.synotra.nanchang.db.DAOSupport;
import com.synotra.nanchang.db.ID;
import com.synotra.nanchang.db.TableName;
import com.synotra.nanchang.utils.Utils;

/**
 * Prints the stations and buses of a saved bus-line page, then stores the stations in a SQLite file.
 * Usage: java Example.java line.html bus.db
 */
public class Example {
	@TableName("station")
	static class Station {
		@ID(autoincrement = true)
		@Column("id")
		private long id;
		@Column("name")
		private String name;

		public String toString() {
			return id + " " + name;
		}
	}

	public static void main(String[] args) throws Exception {
		String[] names;
		try (InputStream page = new FileInputStream(args[0]); InputStream again = new FileInputStream(args[0])) {
			names = Utils.getXpathStation(page);
			System.out.println("\nStations: " + String.join(", ", names));
			System.out.println("\nBuses: " + Utils.getXpathBus(again));
		}
		DAO<Station> dao = new DAOSupport<Station>(DriverManager.getConnection("jdbc:sqlite:" + args[1]), Station.class);
		if (!dao.tabbleIsExist("station")) {
			dao.createTable("CREATE TABLE station (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
		}
		for (String name : names) {
			// getInstance builds the object through its no-argument constructor, so id stays 0,
			// but insert drops the autoincrement key and the database assigns it.
			Station station = dao.getInstance();
			station.name = name;
			dao.insert(station);
		}
		System.out.println("Stored: " + dao.findAll());
	}
}
