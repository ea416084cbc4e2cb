/*
 * Checks Utils helpers against inline inputs: stream-to-string, station and bus extraction from a
 * synthetic bus-line HTML page, date formatting, and reading isusefull from key=value text. PAGE
 * alternates station divs with showBus divs. This lets each bus map be checked against the station
 * name and index just before it.
 */
package com.synotra.nanchang.utils;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UtilsTest {
	/** Stations A to D: A has 2 buses leaving, B's bus div one child, C 1 bus arriving, D an empty bus div. */
	static final String PAGE = "<html><body>" + station("A") + bus("&nbsp;2辆开往") + station("B")
			+ "<div class='list-bus-station-showBus float-left'><p></p></div>" + station("C") + bus("1辆到达")
			+ station("D") + "<div class='list-bus-station-showBus float-left'></div></body></html>";

	static String station(String name) {
		return "<div class='list-bus-station-content float-left'><a>" + name + "</a></div>";
	}

	static String bus(String text) {
		return "<div class='list-bus-station-showBus float-left'><div><span></span><span>" + text
				+ "</span></div><p></p></div>";
	}

	/**
	 * Encodes as UTF-8 so the Chinese text in PAGE reaches Utils intact.
	 */
	static InputStream in(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void convertStreamToStringKeepsLines() {
		// The expected text ends with a newline the input lacks, so every line, the last included,
		// must be followed by one.
		assertEquals("a\nb\n", Utils.convertStreamToString(in("a\nb")));
	}

	@Test
	public void getXpathStationGivesNamesInOrder() {
		assertArrayEquals(new String[] { "A", "B", "C", "D" }, Utils.getXpathStation(in(PAGE)));
	}

	@Test
	public void getXpathBusGivesOneMapPerBus() {
		List<Map<String, Object>> buses = Utils.getXpathBus(in(PAGE));
		// A's "2辆" yields two maps and C's "1辆" one; B's one-child div and D's empty div yield
		// none.
		assertEquals(3, buses.size());
		// sno is the station's zero-based position in PAGE: A is 0 and C is 2.
		assertBus(buses.get(0), "A", 0, "开往");
		assertBus(buses.get(1), "A", 0, "开往");
		assertBus(buses.get(2), "C", 2, "到达");
	}

	static void assertBus(Map<String, Object> bus, String sname, int sno, String inout) {
		assertEquals(sname, bus.get("sname"));
		assertEquals("班车", bus.get("name"));
		assertEquals(sno, bus.get("sno"));
		assertEquals(inout, bus.get("inout"));
	}

	@Test
	public void dateToStringFormatsOrGivesEmpty() {
		// GregorianCalendar months are zero-based, so 11 is the twelfth month.
		assertEquals("2026-12-16", Utils.dateToString(new GregorianCalendar(2026, 11, 16).getTime(), "yyyy-MM-dd"));
		// A null date gives an empty string rather than an exception.
		assertEquals("", Utils.dateToString(null, "yyyy-MM-dd"));
	}

	@Test
	public void getInfoReadsIsusefull() {
		assertEquals("true", Utils.getInfo(in("isusefull=true")).get("isusefull"));
		Map<String, String> missing = Utils.getInfo(in("other=1"));
		// Without the key, the map still holds isusefull, mapped to null.
		assertTrue(missing.containsKey("isusefull"));
		assertNull(missing.get("isusefull"));
	}
}
