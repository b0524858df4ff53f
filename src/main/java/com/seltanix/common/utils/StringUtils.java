/*
 * Static helpers for turning strings, numbers and timestamps into display text. They cut fixed
 * positions out of date text shaped like yyyy-MM-dd HH:mm:ss, render epoch milliseconds through
 * SimpleDateFormat patterns, scale and round amounts with DecimalFormat, build colored or
 * HTML-styled text, and filter characters by regex. Two per-thread formatters back toDate,
 * toDateShort and isToday. showLastPullTime and isOneMinute keep state in shared preferences
 * between calls, under a key the caller chooses. Many helpers return an empty string, a
 * placeholder or null for null or empty input.
 */
package com.seltanix.common.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.seltanix.common.entity.TimeEntity;
import com.seltanix.view.ui.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	public static final String EMPTY = "";
	public static final String UTF_8 = "utf-8";

	/**
	 * Each thread gets its own "yyyy-MM-dd HH:mm:ss" formatter because SimpleDateFormat holds
	 * mutable state while parsing and formatting.
	 */
	private final static ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	/**
	 * Per-thread "yyyy-MM-dd" formatter, used by toDateShort and by isToday to compare calendar
	 * days.
	 */
	private final static ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	public static String getMethodNameByUrl(String url) {
		if (TextUtils.isEmpty(url)) {

		}
		return null;
	}

	/**
	 * Null, blank and the text "null" in any case (after trimming) all count as empty, so " NULL "
	 * is empty; isMyEmpty does not treat "null" this way.
	 */
	public static boolean isEmpty(String input) {
		if (input == null || "".equalsIgnoreCase(input.trim()) || "null".equalsIgnoreCase(input.trim()))
			return true;
		else
			return false;
	}

	/**
	 * Keeps the first two hyphen fields, so "yyyy-MM-dd" becomes "yyyy-MM"; text with no hyphen
	 * gives "" and null stays null.
	 */
	public static String formatDate(String date) {
		String newDate = "";
		if (date != null) {
			if (date.split("-").length > 1) {
				newDate = date.split("-")[0] + "-" + date.split("-")[1];
			}
		} else
			newDate = date;

		return newDate;
	}

	/**
	 * Takes characters 5 to 10, which for "yyyy-MM-dd HH:mm:ss" is "MM-dd" plus the following
	 * space; text shorter than 11 gives "" and null stays null.
	 */
	public static String DayMonDate(String date) {
		String newDate = "";
		if (date != null) {
			if (date.length() >= 11) {
				newDate = date.substring(5, 11);
			}
		} else
			newDate = date;

		return newDate;
	}

	public static String formatDate2(String date) {
		String newDate;
		if (date != null) {
			newDate = date.split("-")[0] + "-" + date.split("-")[1] + "-" + date.split("-")[2];
		} else
			newDate = "";
		return newDate;
	}

	/**
	 * Keeps only the first two characters of the third hyphen field, so "yyyy-MM-dd HH:mm" becomes
	 * "yyyy-MM-dd".
	 */
	public static String removeDayAndTime(String date) {
		String newDate;
		if (date != null) {
			newDate = date.split("-")[0] + "-" + date.split("-")[1] + "-" + date.split("-")[2].substring(0, 2);
		} else
			newDate = "";
		return newDate;
	}

	/**
	 * Rewrites "yyyy-MM-dd" as "yyyy年MM月dd日"; null gives "".
	 */
	public static String formatDate3(String date) {
		String newDate;
		if (date != null) {
			newDate = date.split("-")[0] + "年" + date.split("-")[1] + "月" + date.split("-")[2] + "日";
		} else
			newDate = "";
		return newDate;
	}

	/**
	 * The first four characters become the year and index 5 up to, but not including, the last
	 * character becomes the month, so "yyyy年MM月" becomes "yyyy-MM".
	 */
	public static String ch2enDate(String date) {
		String year = date.substring(0, 4);
		String month = date.substring(5, date.length() - 1);
		return year + "-" + month;
	}

	public static String formatDate4(String date) {
		String newDate;
		if (date != null) {
			newDate = date.split("-")[0] + "年" + date.split("-")[1] + "月";
		} else
			newDate = "";
		return newDate;
	}

	/**
	 * Keeps the part before the first hyphen and adds 年; text without a hyphen, or null, is
	 * returned as is.
	 */
	public static String formatDate_Year(String date) {
		String newDate;
		if (date != null && date.contains("-")) {
			newDate = date.split("-")[0] + "年";
		} else
			newDate = date;

		return newDate;
	}

	/**
	 * Drops the first 11 and the last 3 characters, so "yyyy-MM-dd HH:mm:ss" gives "HH:mm"; null
	 * gives "00:00".
	 */
	public static String formatHo(String date) {
		String newDate;
		if (date != null) {

			newDate = date.substring(11, date.length() - 3);
		} else
			newDate = "00:00";
		return newDate;
	}

	public static String formatLong(Long time) {
		// A new formatter is made on each call, in the default time zone, and format(Object) reads
		// the Long as epoch milliseconds.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		return formatter.format(time);
	}

	/**
	 * Shows the time saved by the previous call under the same key, or now if there is none, then
	 * saves now; after the first call the label therefore shows when the previous pull happened.
	 */
	public static void showLastPullTime(String labe, PullToRefreshListView pullToRefreshListView) {
		if (pullToRefreshListView != null) {
			Long time = System.currentTimeMillis();
			String dateString = formatLong(time);
			String lastime = SPUtils.instance.getDefaultSharedPreferenceUtils().read(labe, null);
			pullToRefreshListView.setLastUpdatedLabel(TextUtils.isEmpty(lastime) ? dateString : lastime);
			SPUtils.instance.getDefaultSharedPreferenceUtils().save(labe, dateString);
		}
	}

	public static double mi2gl(long miles) {
		// Divides by 10000 and rounds to two decimals, e.g. 123400 gives 12.34. If parsing the
		// formatted text fails, the unrounded value is returned.
		double dis = ((miles / 100.0) / 10.0) / 10.0;
		try {
			DecimalFormat dec = new DecimalFormat("##0.00");
			// DecimalFormat rounds half-even by default, so 1250 gives 0.125, which becomes 0.12.
			dis = Double.parseDouble(dec.format(dis));
		} catch (Exception e) {
		}
		return dis;
	}

	/**
	 * Uses the same scaling as mi2gl but returns the formatted text, e.g. 123400 gives "12.34";
	 * "0.00" comes back only if formatting throws.
	 */
	public static String yuan2wy(long yuan) {
		String s = "0.00";
		double dis = ((yuan / 100.0) / 10.0) / 10.0;
		try {
			DecimalFormat dec = new DecimalFormat("##0.00");
			s = dec.format(dis);
			Double.parseDouble(s);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Uses the same scaling, rounded half-even to a whole number: 125000 gives "12" and 135000
	 * gives "14".
	 */
	public static String yuan2wyZ(long yuan) {
		String s = "0.00";
		double dis = ((yuan / 100.0) / 10.0) / 10.0;
		try {
			DecimalFormat dec = new DecimalFormat("##0");
			s = dec.format(dis);
			Double.parseDouble(s);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Two decimals, rounded half-even: 0.125 gives "0.12" and 3 gives "3.00".
	 */
	public static String yuan(double yuan) {
		String s = "0.00";
		double dis = yuan;
		try {
			DecimalFormat dec = new DecimalFormat("##0.00");
			s = dec.format(dis);
			Double.parseDouble(s);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * One decimal, rounded half-even: 2.25 gives "2.2".
	 */
	public static String yuanShort(double yuan) {
		String s = "0.0";
		double dis = yuan;
		try {
			DecimalFormat dec = new DecimalFormat("##0.0");
			s = dec.format(dis);
			Double.parseDouble(s);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Truncates the String.valueOf text to at most two decimals rather than rounding it: 1.239
	 * gives "1.23", while 5.0 stays "5.0" because only longer fractions are cut.
	 */
	public static String yuanStr(double yuan) {
		String s = "0.00";
		try {
			s = String.valueOf(yuan);

			if (!s.contains(".")) {
				s += ".00";

			} else {
				String[] arr = s.split("\\.");
				if (arr.length > 1 && arr[1].length() > 2) {

					String end = arr[1].substring(0, 2);
					s = arr[0] + "." + end;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * True only when every argument is non-empty by isEmpty and all match ignoring case; no
	 * arguments, or a single non-empty argument, also gives true.
	 */
	public static boolean isEquals(String... agrs) {
		String last = null;
		for (int i = 0; i < agrs.length; i++) {
			String str = agrs[i];
			if (isEmpty(str)) {
				return false;
			}

			if (last != null && !(str.equalsIgnoreCase(last))) {
				return false;
			}
			last = str;
		}
		return true;
	}

	/**
	 * Colors the half-open range from start to end; a start below 0 is raised to 0 and an end past
	 * the text is lowered to its length, and other bounds reach setSpan unchanged; null or empty
	 * content gives "".
	 */
	public static CharSequence getHighLightText(String content, int color, int hignStartIndex, int hignEndIndex) {
		CharSequence info;
		if (TextUtils.isEmpty(content)) {
			info = "";
		} else {
			if (hignStartIndex < 0) {
				hignStartIndex = 0;
			}

			if (hignEndIndex > content.length()) {
				hignEndIndex = content.length();
			}

			SpannableString spanString = new SpannableString(content);
			CharacterStyle span = new ForegroundColorSpan(color);
			spanString.setSpan(span, hignStartIndex, hignEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			info = spanString;
		}
		return info;
	}

	/**
	 * Wraps the string resource and a trailing space in an anchor with an empty href, plus
	 * underline and bold tags, then parses the markup into styled text.
	 */
	public static Spanned getHtmlStyleString(int resId) {
		StringBuilder sb = new StringBuilder();
		sb.append("<a href=\"\">").append("<u><b>").append(UIUtils.getString(resId)).append(" ").append("</b></u>")
				.append("</a>");
		return Html.fromHtml(sb.toString());
	}

	public static String formatFileSize(long len) {
		return formatFileSize(len, false);
	}

	/**
	 * Picks the unit by size tier, and long division truncates before the float divide: 1536 gives
	 * 150 / 100 = "1.5KB", and 2097152 gives "2.0MB", or "2.00MB" with keepZero, which pads only
	 * in the two lower MB tiers.
	 */
	public static String formatFileSize(long len, boolean keepZero) {
		String size;
		DecimalFormat formatKeepTwoZero = new DecimalFormat("#.00");
		DecimalFormat formatKeepOneZero = new DecimalFormat("#.0");
		if (len < 1024) {
			size = String.valueOf(len + "B");
		} else if (len < 10 * 1024) {
			size = String.valueOf(len * 100 / 1024 / 100.0f) + "KB";
		} else if (len < 100 * 1024) {
			size = String.valueOf(len * 10 / 1024 / 10.0f) + "KB";
		} else if (len < 1024 * 1024) {
			size = String.valueOf(len / 1024) + "KB";
		} else if (len < 10 * 1024 * 1024) {
			if (keepZero) {
				size = formatKeepTwoZero.format(len * 100 / 1024 / 1024 / 100.0f) + "MB";
			} else {
				size = String.valueOf(len * 100 / 1024 / 1024 / 100.0f) + "MB";
			}
		} else if (len < 100 * 1024 * 1024) {
			if (keepZero) {
				size = formatKeepOneZero.format(len * 10 / 1024 / 1024 / 10.0f) + "MB";
			} else {
				size = String.valueOf(len * 10 / 1024 / 1024 / 10.0f) + "MB";
			}
		} else if (len < 1024 * 1024 * 1024) {
			size = String.valueOf(len / 1024 / 1024) + "MB";
		} else {
			// The GB tier also truncates to two decimals, e.g. 1610612736 gives 150 / 100 =
			// "1.5GB".
			size = String.valueOf(len * 100 / 1024 / 1024 / 1024 / 100.0f) + "GB";
		}
		return size;
	}

	/**
	 * True when sdate parses as "yyyy-MM-dd HH:mm:ss" and falls on today's calendar day in the
	 * default time zone; unparseable text gives false.
	 */
	public static boolean isToday(String sdate) {
		boolean b = false;
		Date time = toDate(sdate);
		Date today = new Date();
		if (time != null) {
			String nowDate = dateFormater2.get().format(today);
			String timeDate = dateFormater2.get().format(time);
			if (nowDate.equals(timeDate)) {
				b = true;
			}

		}
		return b;
	}

	/**
	 * Returns null when the start of the text does not match "yyyy-MM-dd HH:mm:ss";
	 * DateFormat.parse reads from the beginning and ignores trailing text.
	 */
	public static Date toDate(String sdate) {
		Date date = null;
		try {
			date = dateFormater.get().parse(sdate);
		} catch (ParseException e) {
		}
		return date;
	}

	/**
	 * Same as toDate, with the "yyyy-MM-dd" pattern.
	 */
	public static Date toDateShort(String sDate) {
		Date date = null;
		try {
			date = dateFormater2.get().parse(sDate);
		} catch (ParseException e) {

		}
		return date;
	}

	/**
	 * Reads the current time in a fixed GMT+8 zone, whatever the device's zone. Calendar's
	 * zero-based month is shifted by one, and day of week 1 (Sunday) to 7 maps to a weekday
	 * character; hour and minute are zero-padded, e.g. 7 and 5 give "07:05", but month and day are
	 * not.
	 */
	public static TimeEntity getTime() {

		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		int week = c.get(Calendar.DAY_OF_WEEK);
		String mWay = String.valueOf(week);
		if ("1".equals(mWay)) {
			mWay = "日";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		String yearStr = year + "年" + month + "月" + day + "日";
		String weekStr = "星期" + mWay;
		String hourStr = hour < 10 ? "0" + hour + ":" : "" + hour + ":";
		String minuteStr = minute < 10 ? "0" + minute : "" + minute;
		String hourMinuteStr = hourStr + minuteStr;

		TimeEntity time = new TimeEntity();

		time.setYear(yearStr);
		time.setWeek(weekStr);
		time.setHour(hourMinuteStr);

		return time;
	}

	/**
	 * Deletes every character except ideographs U+4E00 to U+9FA5, underscore and ASCII letters and
	 * digits, e.g. "a-b 1" gives "ab1".
	 */
	public static String getChinese(String chinese) {
		String s;
		if (TextUtils.isEmpty(chinese)) {
			s = "";
		} else {
			String regEx = "[^\u4e00-\u9fa5_a-zA-Z0-9]";
			Pattern.compile(regEx);
			s = chinese.replaceAll(regEx, "");
		}
		return s;
	}

	/**
	 * Keeps only characters in U+4E00 to U+9FA5, so digits, letters and spaces are removed.
	 */
	public static String getOnlyChinese(String str) {
		String s;
		if (TextUtils.isEmpty(str)) {
			s = "";
		} else {
			String regEx = "[^\u4e00-\u9fa5]";
			Pattern.compile(regEx);
			s = str.replaceAll(regEx, "");
		}
		return s;
	}

	/**
	 * Tries characters 1 and 2, then 0 and 1, then character 0, filtering each to ideographs and
	 * stopping at the first non-empty result; with no ideograph in those places the result is "".
	 */
	public static String getShortNameChinese(String name) {
		String shortName;
		if (TextUtils.isEmpty(name)) {
			shortName = "";
		} else {
			String str = null;
			shortName = null;
			if (name.length() >= 3) {
				str = name.substring(1, 3);
				shortName = getOnlyChinese(str);
			}
			
			if (TextUtils.isEmpty(shortName) && name.length() >= 2) {
				str = name.substring(0, 2);
				shortName = getOnlyChinese(str);
			}
			
			if (TextUtils.isEmpty(shortName)) {
				str = name.substring(0, 1);
				shortName = getOnlyChinese(str);
			}
		}
		
		return shortName;
	}

	/**
	 * Keeps only the digits 0 to 9, e.g. "a1 b2" gives "12".
	 */
	public static String getNum(String str) {
		String regEx = "[^0-9]";
		Pattern.compile(regEx);
		String all = str.replaceAll(regEx, "");
		return all.replaceAll(" ", "");
	}

	/**
	 * Null, empty or whitespace-only text is empty; unlike isEmpty, the text "null" is not.
	 */
	public static boolean isMyEmpty(String str) {
		if (str != null) {
			str = str.trim();
		}
		return TextUtils.isEmpty(str);
	}

	// Converts half-width characters to their full-width forms
	public static String ToSBC(String input) {
		// A space becomes the ideographic space U+3000; any other character below 127 moves up by
		// 65248, e.g. 'A' (65) becomes U+FF21, and characters from 127 up are left alone.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] < '\177') {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * Empty gives "--", and text longer than 11 characters is cut to its first 11, which for
	 * "yyyy-MM-dd HH:mm:ss" is the date plus a space; shorter text is returned unchanged.
	 */
	public static String getTimeStr(String time) {
		String str = time;
		if (TextUtils.isEmpty(time)) {
			str = "--";
		}
		try {
			if (!TextUtils.isEmpty(time)) {
				if (time.length() > 11) {
					str = time.substring(0, 11);
				}
			}
		} catch (Exception e) {

		}
		return str;
	}

	/**
	 * Takes characters 5 to 9, the "MM-dd" of "yyyy-MM-dd"; text shorter than 10 throws inside the
	 * try and comes back unchanged, and empty gives "--".
	 */
	public static String getDateStr(String time) {
		String str = time;
		if (TextUtils.isEmpty(time)) {
			str = "--";
		}
		try {
			if (!TextUtils.isEmpty(time)) {
				str = time.substring(5, 10);
			}
		} catch (Exception e) {

		}
		return str;
	}

	/**
	 * Cuts the text to 16 characters, "yyyy-MM-dd HH:mm"; shorter non-empty text is returned
	 * unchanged.
	 */
	public static String getTimeStrMin(String time) {
		String str = time;
		if (TextUtils.isEmpty(time)) {
			str = "--";
		}
		try {
			if (!TextUtils.isEmpty(time)) {
				if (time.length() >= 16) {
					str = time.substring(0, 16);
				}
			}
		} catch (Exception e) {

		}
		return str;
	}

	/**
	 * A throttle keyed by nameKey, where date is epoch milliseconds as text and the stored value
	 * defaults to "0"; only when more than 60000 ms have passed is date saved and true returned,
	 * so a false result leaves the stored time as it was.
	 */
	public static boolean isOneMinute(Context context, String nameKey, String date) {
		String startTime = SharedPreferencesUtils.getString(context, nameKey, "0");
		if ((Long.parseLong(date) - Long.parseLong(startTime)) > 1 * 60 * 1000) {
			SharedPreferencesUtils.saveString(context, nameKey, date);
			return true;
		}
		return false;
	}

	public static String DateFormatDay(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * "kk" is the hour of day from 1 to 24, so midnight shows as "24:mm" rather than "00:mm"; a
	 * new formatter in the default zone is made on each call.
	 */
	public static String DateFormatMinute(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
		return sdf.format(date);
	}

	/**
	 * EEEE writes the full weekday name in the default locale.
	 */
	public static String DateFormatAllDay(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE kk:mm");
		return sdf.format(date);
	}

	public static String DateFormatNoweek(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm");
		return sdf.format(date);
	}

	public static String DateFormatNoweek2(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		return sdf.format(date);
	}

	public static String DateFormatYear(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	public static String DateFormatChinaYear(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(date);
	}

	public static String DateFormatMin(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
		return sdf.format(date);
	}

	public static String DateFormatNoDay(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		return sdf.format(date);
	}

	public static String DateFormatOnlyMonth(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		return sdf.format(date);
	}

	/**
	 * Currency text for Locale.CHINA, including its currency symbol and grouping separators.
	 */
	public static String getMoneyType(double moneyNumber) {
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
		return format.format(moneyNumber);
	}

	/**
	 * Cuts the currency text at the first ".", keeping everything before the decimals.
	 */
	public static String getMoneyType2(double moneyNumber) {
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
		String numString = format.format(moneyNumber);
		return numString.substring(0, numString.indexOf("."));
	}

	/**
	 * Cuts at the first "." and also drops the first character, or the first two for negative
	 * amounts.
	 */
	public static String getMoneyType3(double moneyNumber) {
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
		String numString = format.format(moneyNumber);
		String result;
		if (moneyNumber >= 0)
			result = numString.substring(1, numString.indexOf("."));
		else
			result = numString.substring(2, numString.indexOf("."));
		return result;
	}

	/**
	 * Drops the first character for amounts of zero or more; for negative amounts it keeps the
	 * first character and drops the second.
	 */
	public static String getMoneyType4(double moneyNumber) {
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
		String numString = format.format(moneyNumber);
		String result;
		if (moneyNumber >= 0) {
			result = numString.substring(1, numString.length());
		} else {
			result = numString.substring(0, 1) + numString.substring(2, numString.length());
		}
		return result;
	}

	/**
	 * Joins characters 0 to 3, a hyphen and characters 5 to 6, so both "yyyy-MM-dd" and "yyyy年MM月"
	 * become "yyyy-MM".
	 */
	public static String changeTypeData(String data) {
		if (data != null) {

			String newDate = data.substring(0, 4) + "-" + data.substring(5, 7);
			data = newDate;
		}
		return data;
	}

	/**
	 * Maps numeric status codes to display labels; any unlisted code gives null, which callers
	 * must handle.
	 */
	public static String getStatus(int status) {
		String s;
		switch (status) {
		case 1:
			s = "待审核";
			break;
		case 2:
			s = "通过";
			break;
		case 3:
			s = "已还款";
			break;
		case 4:
			s = "不通过";
			break;

		case 21:
			s = "待二审审核";
			break;

		case 22:
			s = "待三审审核";
			break;

		case 41:
			s = "一审不通过";
			break;

		case 42:
			s = "二审不通过";
			break;

		case 5:
			s = "续借申请";
			break;
		case 6:
			s = "同意续借";
			break;
		case 7:
			s = "拒绝续借";
			break;
		case 61:
			s = "待二审同意续借";
			break;
		case 62:
			s = "待三审同意续借";
			break;

		case 71:
			s = "一审拒绝续借";
			break;
		case 72:
			s = "二审拒绝续借";
			break;
		case 8:
			s = "逾期";
			break;
		default:
			s = null;
		}

		return s;
	}

	public static String makeSafe(String s) {
		return (s == null) ? "" : s;
	}

	public static String trim(String str) {
		return str == null ? "" : str.trim();
	}


	/**
	 * Matches only the prefixes "http" and "HTTP", so "Http" fails, while "https" passes because
	 * it starts with "http".
	 */
	public static boolean isStartWithHttp(String url) {
		return (url != null && (url.startsWith("http") || url.startsWith("HTTP")));
	}
	
	/**
	 * Masks all but the last character of the yuan2wy text: 123400 gives "12.34", then "xx.xx",
	 * then "xx.x4".
	 */
	public static String getBatchPriceFormat(long batchPrice) {
		String batchPriceStr = yuan2wy(batchPrice);
		String lastStr = batchPriceStr.substring(batchPriceStr.length() - 1);
		String formatStr = removeDigital(batchPriceStr);
		return formatStr.substring(0, formatStr.length() - 1) + lastStr;
	}
	
	/**
	 * Replaces each digit 0 to 9 with "x".
	 */
	public static String removeDigital(String value) {
		Pattern p = Pattern.compile("[\\d]");
		Matcher m = p.matcher(value);
		return m.replaceAll("x");
	}
}
