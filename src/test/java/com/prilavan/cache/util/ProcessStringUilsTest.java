/*
 * Tests ProcessStringUils's comma splitting and joining, the matching of values to table columns,
 * the reading of keys and values out of maps, and what its main prints. It also tests PrintLog's
 * timestamped lines. Console output is collected with Stdout.capture.
 */
package com.prilavan.cache.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * ProcessStringUils and PrintLog's lines.
 */
public class ProcessStringUilsTest {

	@Test
	public void columnNamesAndStrings() {
		// A trailing comma adds no empty element, and a string without commas gives one element.
		assertArrayEquals(new String[] { "a", "b" }, ProcessStringUils.processColumnNames("a,b,"));
		assertArrayEquals(new String[] { "a" }, ProcessStringUils.processColumnNames("a"));
		assertEquals("a,b", ProcessStringUils.processString(new String[] { "a", "b" }));
		assertEquals("a,b", ProcessStringUils.processString(Arrays.asList("a", "b")));
		// processKeyValue also wraps each element in single quotes.
		assertArrayEquals(new String[] { "'1'", "'2'" }, ProcessStringUils.processKeyValue("1,2"));
	}

	@Test(expected = NullPointerException.class)
	public void anEmptyKeyListIsRefused() {
		// An empty string makes processKeyValue throw NullPointerException instead of returning an
		// empty array.
		ProcessStringUils.processKeyValue("");
	}

	@Test
	public void valuesFollowTheTableColumns() {
		// Column names are matched ignoring case: B,a with values 2,1 against table columns A,b,c
		// puts 1 under A, 2 under b, and null under c, which has no value.
		assertArrayEquals(new String[] { "1", "2", null }, ProcessStringUils.processColumnsValue("B,a", "2,1", "A,b,c"));
		assertEquals("2,1", ProcessStringUils.processColumnsValueStr("B,a", "2,1", "A,b,c"));
		// The Str form gives 2,1 for the same input, and null when the table column list is empty.
		assertNull(ProcessStringUils.processColumnsValueStr("B,a", "2,1", ""));
	}

	@Test
	public void mapsGiveTheirKeysAndValues() throws Exception {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("a", "1");
		map.put("b", "2");
		map.put("c", "3");
		assertEquals("a,b,c", ProcessStringUils.processMap(map));
		assertArrayEquals(new String[] { "1", "2", "3" }, ProcessStringUils.processMapString(map));
		assertArrayEquals(new String[] { "1", "2", "3" }, ProcessStringUils.processMapAndString(map, "a,b,c"));
		// Keys are looked up ignoring case, in the order given: C gives 3, d has no entry and
		// gives null, and a gives 1; an empty list gives every value in map order.
		assertArrayEquals(new String[] { "3", null, "1" }, ProcessStringUils.processMapAndString(map, "C,d,a"));
		assertArrayEquals(new String[] { "1", "2", "3" }, ProcessStringUils.processMapAndString(map, ""));

		// The output is split on hyphens and sorted, so only which pieces appear is checked, not
		// their order; aa3 appears twice.
		String[] printed = Stdout.capture(() -> ProcessStringUils.main(new String[0])).split("-");
		Arrays.sort(printed);
		assertArrayEquals(new String[] { "aa", "aa1", "aa2", "aa3", "aa3", "aa5", "aa6", "aa7" }, printed);
	}

	@Test
	public void printLogStampsEachLine() throws Exception {
		// Each line starts with [yyyy-MM-dd HH:mm:ss], followed directly by the text.
		String stamp = "\\[\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\]";
		assertTrue(Stdout.capture(() -> PrintLog.print("你好")).trim().matches(stamp + "你好"));
		assertTrue(Stdout.capture(() -> PrintLog.println("x")).trim().matches(stamp + "x"));
		// Passing false prints nothing at all.
		assertEquals("", Stdout.capture(() -> PrintLog.print("x", false)));

		String xing = Stdout.capture(() -> PrintLog.main(new String[0]));
		assertTrue(xing.startsWith("----["));
		assertTrue(xing.contains("开始对接"));
		// The asterisks are counted by how much shorter the output gets once every * is removed.
		assertEquals("the 16 cells coded 1 print the input", 16, xing.length() - xing.replace("*", "").length());
	}
}
