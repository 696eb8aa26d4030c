/*
 * Formats and parses millisecond timestamps, renders durations as Chinese text or as an HH:mm:ss
 * clock, describes how long ago a moment was, and names its weekday. Each TimeFormat constant
 * holds one SimpleDateFormat that every caller shares. The synchronized methods here all take the
 * same class lock, so their use of those formats and of the cached Calendar is serialized.
 * formatRelative compares calendar days by formatting with YYYY_MM_DD and parsing back through
 * parseTime. TimeType supplies the unit sizes that the duration and relative methods divide by.
 */
package com.velriria.horoysdk.util;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	/**
	 * Created on the first getWeekday call and reused after that; it is read and written only
	 * inside that synchronized method.
	 */
	private static Calendar calendar;

	/**
	 * 格式当前时间
	 */
	public static synchronized String formatNow(@NonNull TimeFormat timeFormat) {
		return formatTime(System.currentTimeMillis(), timeFormat);
	}

	/**
	 * 格式化时间戳
	 *
	 * @param timestamp 为0时返回空字符串
	 */
	public static synchronized String formatTime(long timestamp, @NonNull TimeFormat timeFormat) {
		// Zero is treated as no time, so the result is an empty string rather than the epoch date.
		if (timestamp == 0) {
			return "";
		} else {
			return timeFormat.getFormat().format(new Date(timestamp));
		}
	}

	/**
	 * 输入时间转换为时间戳
	 */
	public static synchronized long parseTime(String time, @NonNull TimeFormat timeFormat) {
		try {
			// A null or unmatched string makes parse throw, and the result is then 0, which is the
			// value formatTime maps back to an empty string.
			return timeFormat.getFormat().parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 时长格式化
	 */
	public static String formatDuration(long duration) {
		// Splits the total into days, hours, minutes and seconds, writes each unit only when it is
		// nonzero, and drops any remainder under a second. For example, 90061000 ms becomes
		// 1天1小时1分1秒, and any value below 1000 ms gives an empty string.
		String result = "";
		long day = 0;
		if (duration / (TimeType.DAY.getTime()) > 0) {
			day = duration / (TimeType.DAY.getTime());
			result += day + "天";
		}
		// Subtracting the amount already written leaves only the remainder for the next smaller
		// unit.
		duration -= day * TimeType.DAY.getTime();

		long hour = 0;
		if (duration / (TimeType.HOUR.getTime()) > 0) {
			hour = duration / (TimeType.HOUR.getTime());
			result += hour + "小时";
		}
		duration -= hour * TimeType.HOUR.getTime();

		long minute = 0;
		if (duration / (TimeType.MIN.getTime()) > 0) {
			minute = duration / (TimeType.MIN.getTime());
			result += minute + "分";
		}
		duration -= minute * TimeType.MIN.getTime();

		if (duration / (TimeType.SEC.getTime()) > 0) {
			result += (duration / (TimeType.SEC.getTime())) + "秒";
		}

		return result;
	}

	/**
	 * 时长格式化成 00:00:00
	 */
	public static String formatClock(long duration) {
		// Always writes three colon-separated fields, each zero-padded to two digits. Days fold
		// into hours and hours are not capped: 3725000 ms gives 01:02:05 and 360000000 ms gives
		// 100:00:00.
		StringBuffer buffer = new StringBuffer();

		long hour = 0;
		if (duration / (TimeType.HOUR.getTime()) > 0) {
			hour = duration / (TimeType.HOUR.getTime());
			if (hour < 10) {
				buffer.append("0").append(hour).append(":");
			} else {
				buffer.append(hour).append(":");
			}
		} else {
			buffer.append("00:");
		}
		duration -= hour * TimeType.HOUR.getTime();

		long minute = 0;
		if (duration / (TimeType.MIN.getTime()) > 0) {
			minute = duration / (TimeType.MIN.getTime());
			if (minute < 10) {
				buffer.append("0").append(minute).append(":");
			} else {
				buffer.append(minute).append(":");
			}
		} else {
			buffer.append("00:");
		}
		duration -= minute * TimeType.MIN.getTime();

		if (duration / (TimeType.SEC.getTime()) > 0) {
			long second = duration / (TimeType.SEC.getTime());
			if (second < 10) {
				buffer.append("0").append(second);
			} else {
				buffer.append(second);
			}
		} else {
			buffer.append("00");
		}

		return buffer.toString();
	}

	/**
	 * 格式化相对时间
	 */
	public static synchronized String formatRelative(long timestamp) {
		if (timestamp == 0) {
			return "";
		}

		String result = "";
		try {
			// A ten-digit value is taken as seconds and scaled to milliseconds; a value of any
			// other length is used as milliseconds.
			if ((timestamp + "").length() == 10) {
				timestamp *= 1000;
			}

			Date date = new Date(timestamp);
			long now = System.currentTimeMillis();
			// A timestamp later than now is reported as 刚刚 instead of as a negative age.
			if (timestamp > now) {
				result = "刚刚";
			} else {
				String currentTime = TimeFormat.YYYY_MM_DD.getFormat().format(new Date(now));
				String inputTime = TimeFormat.YYYY_MM_DD.getFormat().format(date);
				// On the same local date the age is floored to whole hours, or to whole minutes
				// when under an hour. So 59 minutes gives 59分钟前, 90 minutes gives 1小时前, and under
				// one minute gives 刚刚.
				if (currentTime.equals(inputTime)) {
					int hour = (int) ((now - timestamp) / TimeType.HOUR.getTime());
					long min = (now - timestamp) / TimeType.MIN.getTime();
					if (hour == 0) {
						if (min == 0) {
							result = "刚刚";
						} else {
							result = min + "分钟前";
						}
					} else {
						result = hour + "小时前";
					}
				} else {
					// Each date string is parsed back to its midnight and divided by one day's
					// milliseconds, so the difference counts calendar days. A difference of 1
					// gives 昨天, 2 to 6 give N天前, and anything else gives 一周前.
					long todayTimestamp = parseTime(inputTime, TimeFormat.YYYY_MM_DD) / TimeType.DAY.getTime();
					int dateDiff = (int) (parseTime(currentTime, TimeFormat.YYYY_MM_DD) / TimeType.DAY.getTime() -
							todayTimestamp);
					if (dateDiff == 1) {
						result = "昨天";
					} else if (dateDiff >= 2 && dateDiff < 7) {
						result = dateDiff + "天前";
					} else {
						result = "一周前";
					}
				}
			}
		} catch (Exception e) {
			// On any failure the error is logged and whatever result holds is returned, which is
			// the empty string unless a label was already set.
			L.e("TimeUtils", e);
		}

		return result;
	}

	/**
	 * 比较今天与输入时间戳的日期字符串
	 */
	public static int compareDay(long time) {
		// yyyy-MM-dd strings sort in date order, so the result is positive when today is after the
		// given day, zero on the same day, and negative when the day lies ahead. A time of 0
		// formats to an empty string and so gives a positive value.
		return formatNow(TimeFormat.YYYY_MM_DD).compareTo(formatTime(time, TimeFormat.YYYY_MM_DD));
	}

	/**
	 * 根据时间戳获取周几
	 */
	public static synchronized String getWeekday(long time) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}

		// Calendar.getInstance uses the default time zone; the switch maps DAY_OF_WEEK, Sunday
		// through Saturday, onto the Chinese numeral appended to 周.
		calendar.setTimeInMillis(time);
		int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
		String sWeek = "";
		switch (dayForWeek) {
			case Calendar.SUNDAY:
				sWeek = "日";
				break;
			case Calendar.MONDAY:
				sWeek = "一";
				break;
			case Calendar.TUESDAY:
				sWeek = "二";
				break;
			case Calendar.WEDNESDAY:
				sWeek = "三";
				break;
			case Calendar.THURSDAY:
				sWeek = "四";
				break;
			case Calendar.FRIDAY:
				sWeek = "五";
				break;
			case Calendar.SATURDAY:
				sWeek = "六";
				break;
			default:
				break;
		}
		return "周" + sWeek;
	}

	/**
	 * Each constant holds a single SimpleDateFormat in Locale.CHINA. SimpleDateFormat keeps
	 * internal state while it formats and parses, and the synchronized methods of TimeUtils
	 * serialize the calls that share a constant.
	 */
	public enum TimeFormat {
		YYYY_MM_DD_HH_MM_SS(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)),
		CN_YYYY_MM_DD_HH_MM_SS(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA)),
		CN_YYYY_MM_DD_HH_MM(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)),
		CN_MM_DD_HH_MM(new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA)),
		YYYY_MM_DD_HH_MM(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)),
		YYYY_MM_DD_HH_MM2(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)),
		CN_MM_DD(new SimpleDateFormat("MM月dd日", Locale.CHINA)),
		YYYY_MM_DD(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)),
		YYYY_MM_DD2(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)),
		CN_YYYY_MM_DD(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)), YYYYpMMpDD(new SimpleDateFormat("yyyy" +
				".MM.dd", Locale.CHINA)),
		MM_DD_HH_MM(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)),
		MM_DD_HH_MM2(new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA)),
		MM_DD(new SimpleDateFormat("MM-dd", Locale.CHINA)),
		MM_DD2(new SimpleDateFormat("MM/dd", Locale.CHINA)),
		MMpDD(new SimpleDateFormat("MM.dd", Locale.CHINA)),
		HH_MM_SS(new SimpleDateFormat("HH:mm:ss", Locale.CHINA)),
		HH_MM(new SimpleDateFormat("HH:mm", Locale.CHINA));

		SimpleDateFormat format = null;

		TimeFormat(SimpleDateFormat format) {
			this.format = format;
		}

		public SimpleDateFormat getFormat() {
			return format;
		}
	}

	/**
	 * Millisecond size of each unit. The constructor takes an int, which still holds DAY's
	 * 86400000, and widens it to long for the divisions.
	 */
	public enum TimeType {
		MSEC(1),
		SEC(1000),
		MIN(60000),
		HOUR(3600000),
		DAY(86400000);

		long time;

		TimeType(int time) {
			this.time = time;
		}

		public long getTime() {
			return time;
		}
	}
}
