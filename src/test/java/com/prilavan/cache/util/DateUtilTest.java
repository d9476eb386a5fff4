/*
 * Tests DateUtil's date strings and Date helpers against Calendar and SimpleDateFormat values
 * computed in the same run. It covers the current date parts, month shifts, parsing that keeps
 * only the first 16 characters, and day arithmetic across month and year ends. It also covers
 * quarter and month bounds, day differences across a daylight-saving change, age in years and what
 * main prints.
 */
package com.prilavan.cache.util;

import static com.prilavan.cache.util.DateUtil.DateToString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void currentDateAndTimeStrings() {
		Calendar now = Calendar.getInstance();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), DateUtil.getCurrentDate());
		assertTrue(DateUtil.getCurrentDateTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertEquals(String.valueOf(now.get(Calendar.YEAR)), DateUtil.getCurrentYear());
		// The month is zero-padded, 03 for March, while the day on the next line is not, 7 rather
		// than 07.
		assertEquals(String.format("%02d", now.get(Calendar.MONTH) + 1), DateUtil.getCurrentMonth());
		assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), DateUtil.getCurrentDay());
		// Calendar months count from 0, so month / 3 + 1 maps May (4) to quarter 2 and December
		// (11) to quarter 4.
		assertEquals(String.valueOf(now.get(Calendar.MONTH) / 3 + 1), DateUtil.getCurrentQuarter());

		// Calendar keeps the day, or cuts it to the end of a shorter month
		now.add(Calendar.MONTH, 3);
		// getCurrentDate_add is three months ahead and getCurrentDate_subtract one month back,
		// both compared in DateToString's format.
		assertEquals(DateToString(now.getTime()), DateUtil.getCurrentDate_add());
		now = Calendar.getInstance();
		now.add(Calendar.MONTH, -1);
		assertEquals(DateToString(now.getTime()), DateUtil.getCurrentDate_subtract());
	}

	@Test
	public void parsingCutsAtSixteenCharacters() throws Exception {
		// The seconds are dropped: only yyyy-MM-dd HH:mm, the first 16 characters, is parsed,
		// giving 08:30; month 3 in GregorianCalendar is April.
		assertEquals(new GregorianCalendar(2006, 3, 10, 8, 30).getTime(), DateUtil.StringToDate("2006-04-10 08:30:45"));
		assertEquals("2006", DateUtil.getCurrentYear("2006-08-01"));
		// A month read from a date string is not padded, so 08 gives 8, unlike getCurrentMonth.
		assertEquals("8", DateUtil.getCurrentMonth("2006-08-01"));
		assertEquals("3", DateUtil.getCurrentQuarter("2006-08-01"));
		assertEquals("4", DateUtil.getCurrentQuarter("2006-12-01"));
	}

	@Test
	public void dayArithmeticCrossesMonthAndYearEnds() {
		// getHalfMonth goes 15 days back: 10 April minus 15 days is 26 March, and DateToString
		// prints it without padding.
		assertEquals("2006-3-26", DateUtil.getHalfMonth("2006-04-10"));
		// getNextCheckDate is 7 days later: 28 December 2006 plus 7 days is 4 January 2007.
		assertEquals("2007-1-4", DateUtil.getNextCheckDate("2006-12-28"));
		// 2006 is not a leap year, so 27 February plus 2 days is 1 March.
		assertEquals("2006-3-1", DateToString(DateUtil.addDate("2006-02-27", 2)));
		// A count of 1.9 adds a single day, so the fraction is cut off, not rounded.
		assertEquals("2006-2-28", DateToString(DateUtil.addDate("2006-02-27", 1.9)));
	}

	@Test
	public void quarterAndMonthEnds() {
		// Months count from 0 here, so (2016, 1) is February, which ends on the 29th because 2016
		// is a leap year.
		assertEquals("2016-1-1", DateToString(DateUtil.getFirstDayOfMonth(2016, 0)));
		assertEquals("2016-2-29", DateToString(DateUtil.getLastDayOfMonth(2016, 1)));
		// Quarters count from 1: quarter 2 starts on 1 April, quarter 1 ends on 31 March and
		// quarter 3 ends on 30 September.
		assertEquals("2016-4-1", DateToString(DateUtil.getFirstDayOfQuarter(2016, 2)));
		assertEquals("2016-3-31", DateToString(DateUtil.getLastDayOfQuarter(2016, 1)));
		assertEquals("2016-9-30", DateToString(DateUtil.getLastDayOfQuarter(2016, 3)));
	}

	@Test
	public void daysBetweenAndAgeCountCalendarDaysAndYears() throws Exception {
		// The two times are only 26 hours apart but lie two calendar days apart, so 2 shows
		// daysBetween counts calendar days; the sign is the first argument minus the second.
		Date third = new GregorianCalendar(2016, 0, 3, 1, 0).getTime();
		Date first = new GregorianCalendar(2016, 0, 1, 23, 0).getTime();
		assertEquals(2, DateUtil.daysBetween(third, first));
		assertEquals(-2, DateUtil.daysBetween(first, third));
		TimeZone zone = TimeZone.getDefault();
		try {
			// New York clocks moved forward on 13 March 2016, so that day lasts 23 hours, and
			// plain milliseconds divided by 24 hours would give 0.
			TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
			assertEquals("a 23-hour day still counts", 1, DateUtil.daysBetween(
					new GregorianCalendar(2016, 2, 14).getTime(), new GregorianCalendar(2016, 2, 13).getTime()));
		} finally {
			// Restores the zone so that later tests do not run on New York time.
			TimeZone.setDefault(zone);
		}
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The birthday is the last day of the year, yet year minus 2000 is expected on any run
		// date, so getAge counts by the difference in years alone.
		assertEquals(year - 2000, DateUtil.getAge(new GregorianCalendar(2000, 11, 31).getTime()));
		// A null birth date gives 0 rather than an exception.
		assertEquals(0, DateUtil.getAge(null));
	}

	@Test
	public void mainPrintsTheEndOfTheFourthQuarter() throws Exception {
		String out = Stdout.capture(() -> DateUtil.main(new String[0]));
		assertTrue(out.startsWith("2016-12-31"));
		assertTrue(out.contains("当前时间："));
	}
}
