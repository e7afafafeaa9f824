/*
 * Turns timestamps into short Chinese display text. format parses a "yyyy-MM-dd HH:mm:ss" string
 * and, by its age relative to now, returns seconds, minutes or hours ago, yesterday, the day
 * before, or the bare date. formatTime renders a millisecond duration as minutes and seconds. The
 * private converters are chained truncating divisions, and format uses them.
 */
package cn.com.sysato.libcommon.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RelativeDateFormat {

	private static final String ONE_SECOND_AGO = "秒前";
	private static final String ONE_MINUTE_AGO = "分钟前";
	private static final String ONE_HOUR_AGO = "小时前";
	private static final String ONE_DAY_AGO = "天前";
	private static final String ONE_MONTH_AGO = "月前";
	private static final String ONE_YEAR_AGO = "年前";

	private static final long ONE_MINUTE = 60 * 1000L;
	private static final long ONE_HOUR = ONE_MINUTE * 60;
	private static final long ONE_DAY = ONE_HOUR * 24;
	private static final long ONE_WEEK = ONE_DAY * 7;

	/**
	 * Shared by every call; format parses with it twice on the one-to-two-day path.
	 */
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static String format(String string) {
		Date date = null;
		try {
			// Empty or null input and unparseable strings both yield an empty string.
			if (TextUtils.isEmpty(string)) {
				return "";
			}
			date = simpleDateFormat.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		long delta = new Date().getTime() - date.getTime();

		String rf = null;
		// A negative delta, meaning a time in the future, also lands here, and the clamp turns it
		// into "1秒前".
		if (delta < ONE_MINUTE) {
			long seconds = toSeconds(delta);
			rf = (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
		} else if (delta < ONE_MINUTE * 45) {
			long minutes = toMinutes(delta);
			rf = (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
		} else if (delta < ONE_DAY) {
			long hours = toHours(delta);
			rf = (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
		} else if (delta < ONE_DAY * 2) {
			// The first ten characters are the date part, and moving to that day's midnight
			// settles which calendar day it was. With now at Wed 10:00, an input of Tue 08:00 (26
			// h) has Tue midnight 34 h back, so "昨天"; Mon 20:00 (38 h) has Mon midnight 58 h back,
			// so "前天".
			string = string.substring(0, 10) + " " + "00:00:00";
			try {
				date = simpleDateFormat.parse(string);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long deltaToday = new Date().getTime() - date.getTime();
			if (deltaToday < ONE_DAY * 2)
				rf = "昨天";
			else
				rf = "前天";
		} else {
			// Two days or older shows only the yyyy-MM-dd part.
			rf = string.substring(0, 10);
		}

		return rf;
	}

	/**
	 * Integer division truncates at each step, so 119999 ms becomes 119 s and then 1 minute.
	 */
	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	@SuppressWarnings("unused")
	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	@SuppressWarnings("unused")
	private static long toMonths(long date) {
		return toDays(date) / 30L;
	}

	@SuppressWarnings("unused")
	private static long toYears(long date) {
		return toMonths(date) / 365L;
	}
	public static String formatTime(long ms) {
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		// Splits ms into days, hours, minutes, seconds and milliseconds, but only minutes and
		// seconds reach the result, each padded to two digits: 3725000 ms (1 h 2 min 5 s) gives
		// "02 : 05".
		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		long milliSecond = ms - day * dd - hour * hh - minute * mi - second
				* ss;

		String strDay = day < 10 ? "0" + day : "" + day;
		String strHour = hour < 10 ? "0" + hour : "" + hour;
		String strMinute = minute < 10 ? "0" + minute : "" + minute;
		String strSecond = second < 10 ? "0" + second : "" + second;
		String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : ""
				+ milliSecond;
		strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : ""
				+ strMilliSecond;
		return strMinute + " : " + strSecond;
	}
}
