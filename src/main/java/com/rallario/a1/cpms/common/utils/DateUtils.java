/*
 * Static date helpers built on SimpleDateFormat, Calendar and java.time. They format the current
 * time in fixed patterns, build year-week codes, find month and year boundaries and week ranges,
 * do day and month arithmetic, and check or normalise yyyyMM and yyyyMMdd strings. Every method
 * builds its own formatter and Calendar, so no formatter is shared between calls. Most string
 * helpers go through parseDate and formatDate, which use the default time zone; parseDate returns
 * null on failure, and callers turn that into an empty string or return their input unchanged.
 */
package com.rallario.a1.cpms.common.utils;

import com.a1.solid.base.util.StringUtils;
import com.rallario.a1.cpms.common.exception.BusinessException;

import freemarker.template.utility.StringUtil;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DateUtils {

	public static final String DEFAULT_CHAR_DATE_YMD_FORMAT = "yyyyMMdd";
	public static final String FORMAT_YM_NODELIMITER = "yyyyMM";
	public static final String DEFAULT_DATE_YMD_FORMAT = "yyyy-MM-dd";
	/** 日期格式 YYYY/MM/DD **/
	public static final String CHAR_YMD_FORMAT = "yyyy/MM/dd";
	/** 日期格式 YYYY/MM/DD HH:mm:ss **/
	public static final String CHAR_YMDHMS_FORMAT = "yyyy/MM/dd HH:mm:ss";
	/** 日期格式 YYYY-MM */
	public static final String FORMAT_YM_HYPHEN = "yyyy-MM";
	/** 日期格式 YYYY-MM-DD HH:mm:ss */
	public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
	/** 日期格式 YYYY-MM-DD HH */
	public static final String FORMAT_YMDH = "yyyy-MM-dd HH";
	/** 日期格式 YYYYMMDD HHmmss */
	public static final String FORMAT_YMDHMS2 = "yyyyMMdd HHmmss";
	public static final String YMDHMS_FILENAME = "yyyy-MM-dd-HH-mm-ss";

	public static final String FORMAT_MDHM = "MM-dd HH:mm";

	/**
	 * 年周格式
	 */
	public static final String FORMAT_ALL_YEAR_WEEK = "yyyyww";

	/**
	 * 年周格式
	 */
	public static final String FORMAT_YEAR_WEEK = "yyww";
	/**
	 * 日期格式 HH:mm
	 */
	public static final String FORMAT_HHMM = "HH:mm";

	/**
	 * 获得服务器当前时间
	 *
	 * @return 服务器当前时间
	 */
	public static Date getSysDate() {
		return new Date();
	}



	/**
	 * 获得服务器当前时间
	 *
	 * @return YYYYWW格式的当前时间
	 */
	public static String nowDateYYYYWW() {
		Date date = DateUtils.getSysDate();
		return DateUtils.getYYYYWW(date);
	}

	/**
	 * 获得服务器当前时间
	 *
	 * @return YYWW格式的当前时间
	 */
	public static String nowDateYYWW() {
		Date date = DateUtils.getSysDate();
		return DateUtils.getYYWW(date);
	}

	/**
	 * 指定日期获得对应YYYYWW格式时间
	 *
	 * @param date 指定日期
	 * @return YYYYWW格式日期
	 */
	public static String getYYYYWW(Date date) {
		return DateUtils.formatWithWeek(date, DateUtils.FORMAT_ALL_YEAR_WEEK);
	}

	/**
	 * 指定日期获得对应YYWW格式时间
	 *
	 * @param date 指定日期
	 * @return YYWW格式日期
	 */
	public static String getYYWW(Date date) {
		return DateUtils.formatWithWeek(date, DateUtils.FORMAT_YEAR_WEEK);
	}

	/**
	 * 根据指定的格式化模式格式化日期
	 *
	 * @param date 指定日期
	 * @param formatPattern 指定格式化模式
	 * @return 格式化后字符串
	 */
	public static String formatWithWeek(Date date, String formatPattern) {
		// ww or w becomes @@ or @ before SimpleDateFormat is built, so the week computed below
		// replaces it instead of the formatter's own week field. indexOf > 0 means only a w after
		// the first character is replaced.
		if (formatPattern.indexOf("ww") > 0) {
			formatPattern = formatPattern.replace("ww", "@@");
		} else {
			if (formatPattern.indexOf("w") > 0) {
				formatPattern = formatPattern.replace("w", "@");
			}
		}
		SimpleDateFormat now = new SimpleDateFormat(formatPattern);
		// Calendar.getInstance uses the default locale, whose first day of week and minimal days
		// decide WEEK_OF_YEAR.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int week = calendar.get(Calendar.WEEK_OF_YEAR);
		// Example: a late-December date that reports week 1, whose date seven days earlier is in
		// week 52, yields 53. The date formatted below is the shifted one, which in December keeps
		// the same year.
		if (week == 1 && calendar.get(Calendar.MONTH) == 11) {// 跨年周，12月最后几天按本年上一周的周数加一计算

			calendar.add(Calendar.DAY_OF_MONTH, -7);
			week = calendar.get(Calendar.WEEK_OF_YEAR) + 1;

		}
		String formatResult = now.format(calendar.getTime());
		if (formatPattern.indexOf("@@") > 0) {
			// @@ gets a two-digit zero-padded week, so week 5 with yyyy@@ gives the year followed
			// by 05; a single @ gets the unpadded number.
			formatResult = formatResult.replace("@@", StringUtil.leftPad(String.valueOf(week), 2, "0"));
		} else if (formatPattern.indexOf("@") > 0) {
			formatResult = formatResult.replace("@", String.valueOf(week));
		}

		return formatResult;
	}

	/**
	 * 返回系统当前时间(YYYYMMDD)
	 *
	 * @return 系统当前时间
	 */
	public static String nowDateYYYYMMDD() {
		SimpleDateFormat now = new SimpleDateFormat("yyyyMMdd");
		return now.format(new Date());
	}

	/**
	 * 返回系统当前时间(yyyy-MM-dd HH:mm:ss)
	 *
	 * @return 系统当前时间
	 */
	public static String nowDateYYYYMMDDHHMMSS() {
		SimpleDateFormat now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return now.format(new Date());
	}

	/**
	 * 返回系统当前时间(YYYYMM)
	 *
	 * @return 系统当前时间
	 */
	public static String nowDateYYYYMM() {
		SimpleDateFormat now = new SimpleDateFormat("yyyyMMdd");
		// Keeps the first six characters of yyyyMMdd: the four-digit year and the two-digit month.
		return now.format(new Date()).substring(0, 6);
	}

	/**
	 * 返回当前时间(YYMM)
	 *
	 * @return 系统当前时间
	 */
	public static String nowDateYYMM() {
		SimpleDateFormat now = new SimpleDateFormat("yyyyMMdd");
		// Characters 2 to 6 of yyyyMMdd are the last two year digits and the month.
		return now.format(new Date()).substring(2, 6);
	}

	/**
	 * 返回当前时间(YYMMdd)
	 *
	 * @return 系统当前时间
	 */
	public static String nowDateYYMMdd() {
		SimpleDateFormat now = new SimpleDateFormat("yyyyMMdd");
		return now.format(new Date()).substring(2, 8);
	}



	/**
	 * 返回当前时间(YYMdd)
	 *
	 * @return 系统当前时间
	 */
	public static String nowDateYYMdd() {
		// Builds a five-character code: two year digits, one month character and a two-digit day.
		// Months 01–09 keep their second digit, and 10, 11 and 12 become A, B and C. Example: the
		// 7th of November gives the year digits, then B, then 07.
		SimpleDateFormat now = new SimpleDateFormat("yyyyMMdd");
		String nowDate = now.format(new Date());
		String year = nowDate.substring(2, 4);
		String mon = nowDate.substring(4, 5);
		if ("0".equals(mon)) {
			mon = nowDate.substring(5, 6);
		} else {
			switch (nowDate.substring(5, 6)) {
				case "0":
					mon = "A";
					break;

				case "1":
					mon = "B";
					break;

				case "2":
					mon = "C";
					break;

				default:
					break;
			}
		}
		String day = nowDate.substring(6, 8);
		nowDate = year + mon + day;
		return nowDate;
	}

	/**
	 * 返回单签日付的String
	 *
	 * @param format 格式
	 * @return String 日期
	 */
	public static String getNowDate(String format) {
		// A null format gives an empty string rather than an exception.
		if (format == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		Calendar cal = Calendar.getInstance();
		Date theDate = cal.getTime();
		if (theDate == null) {
			return "";
		}
		return sdf.format(theDate);
	}

	/*
	 * 获取更新当前日期前一天
	 */
	public static Date getYesterDay() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);// 把日期往前减少一天，若想把日期向后推一天则将负数改为正数
		Date yesterday = cal.getTime();
		return yesterday;
	}

	/*
	 * 获取月份当前第一天
	 */
	public static Date getMonthFirstDay() {
		Calendar cal = Calendar.getInstance();
		// Only the day changes; the time of day stays the current time.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		Date monthFirstDay = cal.getTime();
		return monthFirstDay;
	}

	/*
	 * 获取月份当前最后一天
	 */
	public static Date getMonthLastDay() {
		Calendar cal = Calendar.getInstance();
		return getMonthLastDay(cal);
	}

	/*
	 * 获取月份当前最后一天
	 */
	public static Date getMonthLastDay(Calendar cal) {

		// Changes the passed Calendar itself. Its day becomes the month's actual length (29 for
		// February in a leap year), and the time of day is kept.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
		Date monthLastDay = cal.getTime();
		return monthLastDay;
	}

	/*
	 * 获取月份当前最后一天
	 */
	public static Date getMonthLastDay(String ymStr) {
		// ymStr must be yyyyMM. If it does not parse, parseDate returns null and cal.setTime
		// throws a NullPointerException.
		Date date = DateUtils.parseDate(ymStr + "01", "yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return getMonthLastDay(cal);
	}

	/*
	 * 获取年份第一天
	 */
	public static Date getYearFirstDay() {
		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Day 1 of the current year, keeping the current time of day.
		cal.set(Calendar.DAY_OF_YEAR, 1);
		Date yearfirstDay = cal.getTime();
		return yearfirstDay;
	}

	/*
	 * 获取现在年份最后一天
	 */
	public static Date getYearLastDay() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// clear() resets every field, so the result is at midnight with day of year 1. Rolling
		// DAY_OF_YEAR by -1 then wraps within the same year to its last day, 365 or 366, without
		// changing the year.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.roll(Calendar.DAY_OF_YEAR, -1);
		return calendar.getTime();
	}

	/*
	 * 获取下年份最后一天
	 */
	public static Date getNextYearEnd() {
		Calendar lastDate = Calendar.getInstance();
		// Moves one year ahead to day 1, then rolls back within that year to its last day. Unlike
		// getYearLastDay, the current time of day is kept.
		lastDate.add(Calendar.YEAR, 1);
		lastDate.set(Calendar.DAY_OF_YEAR, 1);
		lastDate.roll(Calendar.DAY_OF_YEAR, -1);
		return lastDate.getTime();
	}

	/**
	 * 格式化
	 *
	 * @param changeDate
	 * @param beforeFormat
	 * @param afterFormat
	 * @return
	 */
	public static String changeFormat(String changeDate, String beforeFormat, String afterFormat) {
		if (!StringUtils.isNotEmpty(changeDate)) {
			return "";
		}
		if (beforeFormat == null || afterFormat == null) {
			return "";
		}

		Date parsedDate = DateUtils.parseDate(changeDate, beforeFormat);
		// Input that does not fit beforeFormat yields an empty string.
		if (parsedDate == null) {
			return "";
		} else {
			return DateUtils.formatDate(parsedDate, afterFormat);
		}
	}

	/**
	 * 按指定格式将字符串转换为日期
	 *
	 * @param value 日期值字符串
	 * @param pattern 格式
	 * @return 日期
	 */
	public static Date parseDate(String value, String pattern) {
		try {
			TimeZone tz = TimeZone.getDefault();
			String dateFormat = pattern;
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing; for example, day 30 of month 02 lands in March. Only text that does not fit
			// the pattern returns null, and text after a match is ignored.
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			sdf.setTimeZone(tz);
			Date parsed = null;

			parsed = sdf.parse(value);
			return parsed;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 格式化到指定的date格式
	 *
	 * @param value 日期值
	 * @param pattern 格式
	 * @return 返回指定格式的日期
	 */
	public static String formatDate(Date value, String pattern) {
		// Null date or pattern gives an empty string.
		if (value == null || pattern == null) {
			return "";
		} else {

			TimeZone tz = TimeZone.getDefault();
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);

			sdf.setTimeZone(tz);

			return sdf.format(value);
		}
	}

	/**
	 * 通过传入的日期得到所在周的周一日期
	 *
	 * @param date yyyyMMdd
	 * @param firstday 开始日的标志
	 * @return 以yyyyMMdd类型返回周一
	 */
	public static String getThisWeekMonday(String date, int firstday) {
		Calendar cal = Calendar.getInstance();

		// The yyyyMMdd input is reformatted and parsed again. If it is invalid, the result is null
		// and setTime throws a NullPointerException.
		cal.setTime(parseDate(changeFormat(date, "yyyyMMdd", "yyyy-MM-dd"), "yyyy-MM-dd"));
		int dayWeek = cal.get(Calendar.DAY_OF_WEEK);

		// DAY_OF_WEEK 1 is Sunday. It is moved back to Saturday, so a Sunday counts as the end of
		// the preceding Monday-based week.
		if (1 == dayWeek) {
			cal.add(Calendar.DAY_OF_MONTH, -1);
		}
		if (firstday == 0) {
			cal.setFirstDayOfWeek(Calendar.SUNDAY);
		} else if (firstday == 1) {
			cal.setFirstDayOfWeek(Calendar.MONDAY);
		}
		int day = cal.get(Calendar.DAY_OF_WEEK);

		// Moves back by the first day minus the current weekday. With firstday 1, a Wednesday (4)
		// moves 2 − 4 = −2 days to Monday, and a Sunday, already moved to Saturday (7), moves −5
		// days. firstday values other than 0 and 1 keep the locale's first day.
		cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);

		return formatDate(cal.getTime(), "yyyyMMdd");
	}

	/**
	 * 根据开始日返回当前日期所在周的日期
	 *
	 * @param date yyyyMMdd
	 * @param firstday 开始日的标志
	 * @return 返回起始的时候yyyyMMdd
	 */
	public static Map<String, String> getWeekStartEnd(String date, int firstday) {

		Calendar cal = Calendar.getInstance();

		cal.setTime(parseDate(changeFormat(date, "yyyyMMdd", "yyyy-MM-dd"), "yyyy-MM-dd"));

		// Same Sunday-to-Saturday shift as getThisWeekMonday.
		if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
			cal.add(Calendar.DAY_OF_MONTH, -1);
		}

		Map<String, String> weekMap = new HashMap<>();
		Calendar cf = Calendar.getInstance();
		cf.setTime(cal.getTime());
		// cf goes to the locale's first day of this week, and ce to that day plus six; both are
		// then shifted by firstday days. With a Sunday-first locale and firstday 1, a Wednesday
		// gives its Monday through the following Sunday.
		cf.set(Calendar.DAY_OF_WEEK, cf.getFirstDayOfWeek()); // Sunday
		cf.add(Calendar.DAY_OF_MONTH, firstday);
		Calendar ce = Calendar.getInstance();
		ce.setTime(cal.getTime());
		ce.set(Calendar.DAY_OF_WEEK, cf.getFirstDayOfWeek() + 6); // Saturday
		ce.add(Calendar.DAY_OF_MONTH, firstday);

		// The map holds a single entry: start date as key, end date as value, both yyyyMMdd.
		weekMap.put(formatDate(cf.getTime(), "yyyyMMdd"), formatDate(ce.getTime(), "yyyyMMdd"));
		return weekMap;
	}

	/**
	 * 获取次日期
	 *
	 * @param dateTime 经过计算的日期
	 * @return 经过计算的日期
	 */
	public static String getNextDay(String dateTime) {
		Calendar calendar = Calendar.getInstance();
		// Unparseable input is returned unchanged. Otherwise one day is added, and Calendar
		// handles month and year rollover.
		Date date = parseDate(dateTime, "yyyyMMdd");
		if (date == null) {
			return dateTime;
		}
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		return formatDate(calendar.getTime(), "yyyyMMdd");
	}

	/**
	 * 加时
	 *
	 * @param date 日期
	 * @param hour 时间
	 * @return 返回加时后的日期
	 */
	public static Date addHour(Date date, int hour) {
		Calendar calendar = Calendar.getInstance();
		// A null date is returned as null.
		if (date == null) {
			return date;
		}
		calendar.setTime(date);
		calendar.add(Calendar.HOUR, hour);
		return calendar.getTime();
	}

	/**
	 * 加月
	 *
	 * @param date 日期
	 * @param month 月
	 * @return 返回加月后的日期
	 */
	public static Date addMonth(Date date, int month) {
		Calendar calendar = Calendar.getInstance();
		if (date == null) {
			return date;
		}
		calendar.setTime(date);
		// Calendar clamps the day when the target month is shorter, so the 31st plus one month
		// ends on that month's last day.
		calendar.add(Calendar.MONTH, month);
		return calendar.getTime();
	}

	/**
	 * 计算日期(加月)
	 *
	 * @param dateTime 计算日期
	 * @param formatPattern 格式(带所有的时分秒)
	 * @param month 月
	 * @return 计算过的日期
	 */
	public static String addMonth(String dateTime, String formatPattern, int month) {
		Calendar calendar = Calendar.getInstance();
		// Input that does not fit formatPattern is returned unchanged, and the result is formatted
		// back with the same pattern.
		Date date = parseDate(dateTime, formatPattern);
		if (date == null) {
			return dateTime;
		}
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, month);
		return formatDate(calendar.getTime(), formatPattern);
	}

	/**
	 * 计算指定时间段中的所有日期
	 *
	 * @param startDay 时间段的开始时刻
	 * @param endDay 时间段结束时刻
	 * @param formatPattern
	 * @param outFormatPattern
	 * @return 经过计算的所有日期
	 */
	public static List<String> getBetweenDay(String startDay, String endDay, String formatPattern, String outFormatPattern) {
		List<String> betweenTime = new ArrayList<>();
		try {
			// Both ends are parsed and set to midnight. Each day from start up to end is added,
			// then end itself. If start is after end, only end is returned. A parse failure prints
			// a message and returns the empty list.
			Date sdate = new SimpleDateFormat(formatPattern).parse(startDay);
			Date edate = new SimpleDateFormat(formatPattern).parse(endDay);
			SimpleDateFormat outformat = new SimpleDateFormat(outFormatPattern);
			Calendar sCalendar = Calendar.getInstance();
			sCalendar.setTime(sdate);
			int year = sCalendar.get(Calendar.YEAR);
			int month = sCalendar.get(Calendar.MONTH);
			int day = sCalendar.get(Calendar.DAY_OF_MONTH);
			sCalendar.set(year, month, day, 0, 0, 0);
			Calendar eCalendar = Calendar.getInstance();
			eCalendar.setTime(edate);
			year = eCalendar.get(Calendar.YEAR);
			month = eCalendar.get(Calendar.MONTH);
			day = eCalendar.get(Calendar.DAY_OF_MONTH);
			eCalendar.set(year, month, day, 0, 0, 0);
			// Example: start on day 1 and end on day 3 of a month gives days 1, 2 and 3.
			while (sCalendar.before(eCalendar)) {
				betweenTime.add(outformat.format(sCalendar.getTime()));
				sCalendar.add(Calendar.DAY_OF_YEAR, 1);
			}
			betweenTime.add(outformat.format(eCalendar.getTime()));
		} catch (Exception e) {
			System.out.println("error occur in DateUtils");
		}
		return betweenTime;
	}

	public static int getBetweenMonth(String startMonth, String endMonth) {
		int difference = 0;
		// Steps startMonth forward one yyyyMM month at a time until it equals endMonth, so month
		// 11 of one year to month 02 of the next gives 3. The loop stops only on equality, so both
		// must be valid and endMonth must not be earlier.
		while (!StringUtils.equals(startMonth, endMonth)) {
			startMonth = addMonth(startMonth, "yyyyMM", 1);
			difference++;
		}
		return difference;
	}

	/**
	 * YearMonth arithmetic wraps the year, so a January input gives December of the year before.
	 * Input that does not parse throws DateTimeParseException.
	 */
	public static String lastMonth(String date) {
		// 定义日期格式化器
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
		// 解析日期字符串
		YearMonth yearMonth = YearMonth.parse(date, formatter);
		// 获取上一个月
		YearMonth lastMonth = yearMonth.minusMonths(1);
		// 按同一格式输出
		String lastMonthStr = lastMonth.format(formatter);
		return lastMonthStr;
	}

	public static String checkFormatYYYYMM(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		String newDate = "";
		// Removes - and / separators, then normalises by length. Five characters get a 0 before
		// the single month digit, six are kept, and longer strings are cut to six. Shorter input
		// leaves newDate empty, which fails to parse and gives null.
		if (date.contains("-")) {
			date = date.replace("-", "");
		}
		if (date.contains("/")) {
			date = date.replace("/", "");
		}
		if (date.length() == 5) {
			newDate = date.substring(0, 4) + "0" + date.substring(4);
		} else if (date.length() == 6) {
			newDate = date;
		} else if (date.length() > 6) {
			newDate = date.substring(0, 6);
		}

		try {
			// Lenient parsing rejects only text that does not fit the pattern, and the method
			// returns the normalised string, not a reformatted parse result.
			sdf.parse(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return newDate;
	}

	/**
	 * 判断字符串是否为yyyyMM格式的日期
	 *
	 * @param monthStr 待检测的日期字符串
	 * @return 如果是yyyyMM格式，返回true，否则返回false
	 */
	public static boolean isValidMonth(String monthStr) {
		try {
			// YearMonth.parse rejects months outside 1–12 and any mismatch in length or
			// characters.
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
			YearMonth.parse(monthStr, formatter);
			return true;
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	/**
	 * 判断字符串是否为yyyyMMdd格式的日期
	 *
	 * @param dateStr 待检测的日期字符串
	 * @return 如果是yyyyMMdd格式，返回true，否则返回false
	 */
	public static boolean isValidDate(String dateStr) {
		// STRICT resolving needs uuuu, because yyyy is year-of-era and STRICT would also demand an
		// era. STRICT rejects a day 31 in a 30-day month instead of adjusting it.
		try {
			// 定义 yyyyMMdd 格式的日期解析器
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
			// 尝试将字符串解析为 LocalDate 对象
			LocalDate.parse(dateStr, formatter);
			return true;
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	/**
	 * Unlike checkFormatYYYYMM, every failure throws BusinessException with the same message.
	 * Hyphens are removed, and the rest must parse as a BigDecimal. Inputs longer than six
	 * characters are rejected, and shorter than five leave newDate empty, which fails to parse.
	 */
	public static String checkYYYYMM(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		String newDate = "";
		if (date.contains("-")) {
			date = date.replace("-", "");
		}
		try {
			new BigDecimal(date);
		} catch (Exception e) {
			throw new BusinessException("日期不合法");
		}

		if (date.length() == 5) {
			newDate = date.substring(0, 4) + "0" + date.substring(4);
		} else if (date.length() == 6) {
			newDate = date;
		} else if (date.length() > 6) {
			throw new BusinessException("日期不合法");
		}

		try {
			sdf.parse(newDate);
		} catch (ParseException e) {
			throw new BusinessException("日期不合法");
		}
		return newDate;
	}

	public static String checkYYYYMMDD(String date) {
		DateFormat inputDateFormat;
		// Tries strict yyyyMMdd, then yyyy-MM-dd, then yyyy/MM/dd. The first pattern that parses
		// is used to read the date, which is written back as yyyyMMdd; null when none fit.
		if (inVaildDateFormat(date, "yyyyMMdd")) {
			// 输入的日期格式为yyyyMMdd
			inputDateFormat = new SimpleDateFormat("yyyyMMdd");
		} else if (inVaildDateFormat(date, "yyyy-MM-dd")) {
			// 输入的日期格式为yyyy-MM-dd
			inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		} else if (inVaildDateFormat(date, "yyyy/MM/dd")) {
			// 输入的日期格式为yyyy/MM/dd
			inputDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		} else {
			// 输入的日期格式有误
			return null;
		}

		DateFormat outputDateFormat = new SimpleDateFormat("yyyyMMdd");
		try {
			Date inputDate = inputDateFormat.parse(date);
			String outputDateString = outputDateFormat.format(inputDate);
			return outputDateString;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Non-lenient parsing, so out-of-range fields such as month 13 fail. DateFormat.parse still
	 * needs only a leading match of the text.
	 */
	public static boolean inVaildDateFormat(String date, String format) {
		DateFormat dateFormat = new SimpleDateFormat(format);
		dateFormat.setLenient(false);
		try {
			dateFormat.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

}
