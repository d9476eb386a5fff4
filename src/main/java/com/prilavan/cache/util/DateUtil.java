/*
 * Date helpers built mostly on the old java.util.Date getters: getYear is offset by 1900 and
 * getMonth counts from 0. Strings come back as "yyyy-M-d" without padding, except getCurrentDate,
 * getCurrentDateTime and the no-argument getCurrentMonth, which pad. Input strings go through
 * StringToDate. The month and quarter boundary helpers use Calendar with zero-based months:
 * getLastDayOfMonth feeds the month arithmetic, and the quarter methods map a quarter to a month
 * and delegate to the month methods.
 */
package com.prilavan.cache.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DateUtil {
	private static final Log log = LogFactory.getLog(DateUtil.class);

	/**
	 * 返回标准的时间类型 2006-05-26
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getCurrentDate() {
		Date fd = new java.util.Date();
		String year = String.valueOf(fd.getYear() + 1900);

		String month = String.valueOf(fd.getMonth() + 1);
		String day = String.valueOf(fd.getDate());

		StringBuffer date = new StringBuffer(year);
		date.append("-");
		// Month and day are padded to two digits, so May 5 gives "2006-05-05" in the Javadoc's
		// format.
		if (month.length() == 1) {
			date.append("0").append(month);
		} else
			date.append(month);
		date.append("-");
		if (day.length() == 1) {
			date.append("0").append(day);
		} else
			date.append(day);
		return date.toString();
	}
	/**
	 * 返回标准的日期时间类型 2006-05-26 08:30:00
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getCurrentDateTime() {
		SimpleDateFormat fo = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return fo.format(new java.util.Date());
	}

	/**
	 * 返回三个月后的日期 如 2006-8-26
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getCurrentDate_add() {
		Date fd = new java.util.Date();
		String year = String.valueOf(fd.getYear() + 1900);

		String month = String.valueOf(fd.getMonth() + 1);
		// Moves only the month, wrapping past 12 into the next year: November gives month 2 of the
		// next year. The day of month is kept, or cut to the last day of a shorter month, and
		// nothing is zero-padded.
		int i = Integer.parseInt(month) + 3;// + 3个月
		if (i > 12) {
			i = i - 12;
			year = String.valueOf(Integer.parseInt(year) + 1);
		}
		// getLastDayOfMonth takes Calendar's zero-based month, hence i - 1. Starting from November
		// 30, i becomes 2 of the next year, and the day is cut to that February's last day.
		String day = String.valueOf(Math.min(fd.getDate(), getLastDayOfMonth(Integer.parseInt(year), i - 1).getDate()));
		StringBuffer date = new StringBuffer(year);
		date.append("-");
		date.append(String.valueOf(i));
		date.append("-");
		date.append(day);
		return date.toString();
	}

	/**
	 * 返回一个月前的日期 如 2006-4-26
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getCurrentDate_subtract() {
		Date fd = new java.util.Date();
		String year = String.valueOf(fd.getYear() + 1900);

		String month = String.valueOf(fd.getMonth() + 1);
		// January wraps to month 12 of the previous year, so 2006-1-15 gives 2005-12-15. A day
		// past the end of the previous month is cut to its last day: 2006-3-31 gives 2006-2-28.
		int i = Integer.parseInt(month) - 1;// - 1个月
		if (i < 1) {
			i = i + 12;
			year = String.valueOf(Integer.parseInt(year) - 1);
		}
		// For March 31, i becomes 3 and i - 1 = 2 is Calendar's March. The last day checked is
		// therefore March's, and the day stays 31.
		String day = String.valueOf(Math.min(fd.getDate(), getLastDayOfMonth(Integer.parseInt(year), i - 1).getDate()));
		StringBuffer date = new StringBuffer(year);
		date.append("-");
		date.append(String.valueOf(i));
		date.append("-");
		date.append(day);
		return date.toString();
	}

	/**
	 * 返回标准的时间类型 - 半个月
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getHalfMonth(String dateString) {
		Date fd = null;
		try {
			fd = StringToDate(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Date normalises a day outside the month into the neighbouring month. From 2006-04-10,
		// setDate(-5) lands on 2006-3-26.
		fd.setDate(fd.getDate() - 15); // 天减少
		String year = String.valueOf(fd.getYear() + 1900); // 年份
		String month = String.valueOf(fd.getMonth() + 1); // 月份
		String day = String.valueOf(fd.getDate()); // 日期

		StringBuffer date = new StringBuffer(year); // 重新组合日期格式字符串
		date.append("-");
		date.append(month);
		date.append("-");
		date.append(day);
		return date.toString(); // 返回最后结果
	}

	/**
	 * 下次盘点日期 加一周
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getNextCheckDate(String dateString) {
		Date fd = null;
		try {
			fd = StringToDate(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Adding 7 rolls into the next month when needed: 2006-04-28 gives 2006-5-5.
		fd.setDate(fd.getDate() + 7); // 天增加
		String year = String.valueOf(fd.getYear() + 1900); // 年份
		String month = String.valueOf(fd.getMonth() + 1); // 月份
		String day = String.valueOf(fd.getDate()); // 日期

		StringBuffer date = new StringBuffer(year); // 重新组合日期格式字符串
		date.append("-");
		date.append(month);
		date.append("-");
		date.append(day);
		return date.toString(); // 返回最后结果
	}

	/**
	 * 将时间字符串 转换为 date型
	 * 
	 * @param dateString
	 *            =2006-04-10
	 * @return date类型
	 */
	public static Date StringToDate(String dateString) throws ParseException {

		// Keeping 16 characters leaves "yyyy-MM-dd HH:mm" and drops seconds. "2006-04-10 08:30:45"
		// becomes "2006/04/10 08:30" before Date.parse reads it in the local time zone.
		if (dateString.length() > 16) {
			dateString = dateString.substring(0, 16);
		}

		// 查询时间格式 如2006-04-10 替换为2006/04/10
		dateString = dateString.replace('-', '/');

		long l = java.util.Date.parse(dateString); // 将字符转换为long型

		return new Date(l); // 转换为date型返回
	}

	/**
	 * 
	 * @title getAge
	 * @description 获取年龄
	 * @param birthDate
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getAge(Date birthDate) {
		int age = 0;
		if (birthDate != null) {
			// Counts calendar years only, with month and day ignored. Someone born in December
			// 2000 is 10 in January 2010.
			age = new Date().getYear() - birthDate.getYear();
		}
		log.debug("当前人员年龄是: " + age);
		return age;
	}

	@SuppressWarnings("deprecation")
	public static Date addDate(String dateString, Integer n) {
		Date fd = null;
		try {
			fd = StringToDate(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A negative n moves back by that many days, rolling across month and year as needed.
		fd.setDate(fd.getDate() + n); // 天增加
		return fd;
	}

	@SuppressWarnings("deprecation")
	public static Date addDate(String dateString, Double n) {
		Date fd = null;
		try {
			fd = StringToDate(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// intValue truncates toward zero, so 2.9 adds 2 days and -1.5 subtracts 1.
		fd.setDate(fd.getDate() + n.intValue()); // 天增加
		return fd;
	}

	@SuppressWarnings("deprecation")
	public static String DateToString(Date fd) {
		// No padding: April 5 gives "2006-4-5".
		String year = String.valueOf(fd.getYear() + 1900);

		String month = String.valueOf(fd.getMonth() + 1);
		String day = String.valueOf(fd.getDate());

		StringBuffer date = new StringBuffer(year);
		date.append("-");
		date.append(month);
		date.append("-");
		date.append(day);
		return date.toString();
	}

	public static void main(String[] args) {
		// Prints the last day of the fourth quarter of 2016, then the time now and 30 minutes
		// later (1,800,000 ms).
		System.out.println(DateToString(getLastDayOfQuarter(2016, 4)));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		System.out.println("当前时间：" + sdf.format(now));
		long time = 1000 * 60 * 30;
		Date afterDate = new Date(now.getTime() + time);
		System.out.println(sdf.format(afterDate));
	}
	
	public static String getCurrentYear(){
		Date fd = new java.util.Date();
		return String.valueOf(fd.getYear() + 1900);
	}
	
	@SuppressWarnings("deprecation")
	public static String getCurrentYear(String date) throws ParseException{
		return String.valueOf(StringToDate(date).getYear() + 1900);
	}
	
	@SuppressWarnings("deprecation")
	public static String getCurrentMonth(){
		Date fd = new java.util.Date();
		String month = String.valueOf(fd.getMonth() + 1);
		// Pads to two digits. The overload taking a string below does not pad.
		if (Integer.valueOf(month) < 10){
			month = "0"+ month;
		}
		return month;
	}
	
	@SuppressWarnings("deprecation")
	public static String getCurrentMonth(String date) throws ParseException{
		return String.valueOf(StringToDate(date).getMonth() + 1);
	}
	
	@SuppressWarnings("deprecation")
	public static String getCurrentDay(){
		Date fd = new java.util.Date();
		return String.valueOf(fd.getDate());
	}
	
	public static String getCurrentQuarter(){
		String quarter = getCurrentMonth();
		// parseInt turns the padded "05" into 5. Months 1-3, 4-6, 7-9 and 10-12 map to quarters 1
		// to 4.
		int q = Integer.parseInt(quarter);
		if (q == 1 || q == 2 || q == 3) {
			return "1";
		} else if (q == 4 || q == 5 || q == 6) {
			return "2";
		} else if (q == 7 || q == 8 || q == 9) {
			return "3";
		} else {
			return "4";
		}
	}
	
	public static String getCurrentQuarter(String date) throws ParseException{
		int q = Integer.parseInt(getCurrentMonth(date));
		if (q == 1 || q == 2 || q == 3) {
			return "1";
		} else if (q == 4 || q == 5 || q == 6) {
			return "2";
		} else if (q == 7 || q == 8 || q == 9) {
			return "3";
		} else {
			return "4";
		}
	}
	
	public static Date getFirstDayOfMonth(Integer year, Integer month){
		Calendar calendar = Calendar.getInstance();
		
		// A null year or month falls back to the current one. The month is Calendar's zero-based
		// month, so 0 is January.
		if(year == null){
			year = calendar.get(Calendar.YEAR);
		}
		
		if(month == null){
			month = calendar.get(Calendar.MONTH);
		}
		// Calendar.set(year, month, date) leaves the hour, minute and second fields as they were,
		// so the result carries the current time of day.
		calendar.set(year, month, 1);
		return calendar.getTime();
	}
	
	public static Date getLastDayOfMonth(Integer year, Integer month){
		Calendar calendar = Calendar.getInstance();
		
		if(year == null){
			year = calendar.get(Calendar.YEAR);
		}
		
		if(month == null){
			month = calendar.get(Calendar.MONTH);
		}
		
		calendar.set(year, month, 1);
		// roll changes only the day-of-month field and wraps inside the month, so day 1 rolled
		// back by one becomes the last day. For 2016 and month 1 this gives February 29.
		calendar.roll(Calendar.DAY_OF_MONTH, -1);
		return calendar.getTime();
	}
	
	public static Date getFirstDayOfQuarter(Integer year, Integer quarter){
		Calendar calendar = Calendar.getInstance();
		Integer month = new Integer(0);
		// quarter must not be null, since comparing it with an int unboxes it. Values other than 1
		// to 4 fall back to the current month.
		if(quarter == 1){
			month = 0;
		}else if(quarter == 2){
			month = 3;
		}else if(quarter == 3){
			month = 6;
		}else if(quarter == 4){
			month = 9;
		}else{
			month = calendar.get(Calendar.MONTH);
		}
		
		
		return getFirstDayOfMonth(year, month);
	}
	
	public static Date getLastDayOfQuarter(Integer year, Integer quarter){
		Calendar calendar = Calendar.getInstance();
		Integer month = new Integer(0);
		// Maps each quarter to its last zero-based month. Quarter 4 of 2016 gives month 11 and so
		// 2016-12-31.
		if(quarter == 1){
			month = 2;
		}else if(quarter == 2){
			month = 5;
		}else if(quarter == 3){
			month = 8;
		}else if(quarter == 4){
			month = 11;
		}else{
			month = calendar.get(Calendar.MONTH);
		}
		return getLastDayOfMonth(year, month);
	}
	
	
	public static int daysBetween(Date data1,Date data2) throws ParseException{  
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
	    // Formatting and re-parsing with "yyyy-MM-dd" drops the time of day, so only calendar
	    // dates are compared.
	    data1 = sdf.parse(sdf.format(data1));  
	    data2 = sdf.parse(sdf.format(data2));  
	    Calendar cal = Calendar.getInstance();      
	    cal.setTime(data1);      
	    long time1 = cal.getTimeInMillis();                    
	    cal.setTime(data2);      
	    long time2 = cal.getTimeInMillis();         
	    // 86,400,000 ms per day, rounded so that a 23- or 25-hour day across a daylight saving
	    // change still counts as one. The result is positive when data1 is later: the 3rd against
	    // the 1st gives 2.
	    long between_days=Math.round((time1-time2)/(1000*3600*24.0));        
	    // A day count beyond int range makes parseInt throw NumberFormatException.
	    return Integer.parseInt(String.valueOf(between_days));
	} 
}
