package com.dk.mp.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtils {

	/** This month, yyyy-MM. */
	public static String getNowMonth() {
		return new SimpleDateFormat("yyyy-MM").format(new Date());
	}

	/** Today, yyyy-MM-dd. */
	public static String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** This year, yyyy. */
	public static String getNowyear() {
		return new SimpleDateFormat("yyyy").format(new Date());
	}

	/**
	 * The yyyy-MM-dd date that many days after (after true) or before it, in the given format.
	 */
	public static String getDateByDay(String date, int days, boolean after, SimpleDateFormat format) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			c.add(Calendar.DAY_OF_MONTH, after ? days : -days);
			return format.format(c.getTime());
		} catch (ParseException e) {
			return date;
		}
	}

	/** True when the start date (yyyy-MM-dd) is not after the end date. */
	public static boolean comparedDate(String start, String end) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			return !format.parse(start).after(format.parse(end));
		} catch (ParseException e) {
			return false;
		}
	}

	/** Today's weekday: 1 = Monday … 7 = Sunday. */
	public static int getWeekDayByToday() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}
}
