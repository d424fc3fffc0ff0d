/*
 * Turns millisecond counts and instants into strings: zero-padded durations, fixed-pattern dates
 * and times in the default locale, and the user's preferred Android date and time formats.
 * Midnight-of-today, midnight-of-yesterday and New Year boundaries come from a fresh
 * GregorianCalendar in the default time zone. getAppFormattedDateTime compares a time against
 * these boundaries to choose a shorter or longer display form.
 */
package aljx.android.util;

import aljx.java.util.debug.Tracer;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateTimeHelper
{
	public static final int LAST_MS_IN_SEC = 999;
	public static final int SECOND = 1000;
	public static final int MINUTE = SECOND * 60;
	public static final int HOUR = MINUTE * 60;
	public static final int DAY = HOUR * 24;
	public static final int DAYS_30 = DAY * 30;
	
	public static String getDuration(long milliseconds)
	{
		return getDuration(milliseconds, true);
	}
	
	
	/**
	 * The sign is stripped first and put back as a prefix. Hours are not wrapped at 24: 90061001
	 * gives "25:01:01:001", and -1500 gives "-00:00:01:500".
	 */
	public static String getDuration(long milliseconds, boolean ms)
	{
		String negativePrefix = "";
		if (milliseconds < 0)
		{
			negativePrefix = "-";
			milliseconds = -milliseconds;
		}
		
		long tmsec = milliseconds;
		long msec = tmsec % 1000;
		tmsec = tmsec / 1000;
		long sec = tmsec % 60;
		tmsec = tmsec / 60;
		long min = tmsec % 60;
		long hours = tmsec / 60;
		String duration = "";
		// Two digits are only a minimum; 100 hours or more print in full.
		duration += (hours < 10 ? "0" + hours : hours);
		duration += ":" + (min < 10 ? "0" + min : min);
		duration += ":" + (sec < 10 ? "0" + sec : sec);
		// Milliseconds are padded to three digits, so 5 becomes "005" and 45 becomes "045".
		if (ms)
			duration += ":" + (msec < 10 ? "00" + msec : (msec < 100 ? "0" + msec : msec));
		return negativePrefix + duration;
	}


	public static String getDurationMinutes(long milliseconds)
	{
		return getDurationMinutes(milliseconds, true);
	}


	/**
	 * Minutes are not folded into hours, so 3723004 gives "62:03:004".
	 */
	public static String getDurationMinutes(long milliseconds, boolean ms)
	{
		long tmsec = milliseconds;
		long msec = tmsec % 1000;
		tmsec = tmsec / 1000;
		long sec = tmsec % 60;
		long min = tmsec / 60;
		String duration = "";
		duration += (min < 10 ? "0" + min : min);
		duration += ":" + (sec < 10 ? "0" + sec : sec);
		if (ms)
			duration += ":" + (msec < 10 ? "00" + msec : (msec < 100 ? "0" + msec : msec));
		return duration;
	}
	
	
	public static String getDate()
	{
		return getDate(System.currentTimeMillis());
	}
	
	
	public static String getDate(long millis)
	{
		// A new SimpleDateFormat is built on every call, so no formatter state is shared between
		// callers.
		SimpleDateFormat format = new SimpleDateFormat("yyyy MM dd HH:mm:ss:SSS", Locale.getDefault());
		return format.format(millis);
	}
	
	
	public static String getFileDate()
	{
		return getFileDate(System.currentTimeMillis());
	}
	
	
	private static String getFileDate(long millis)
	{
		// The pattern yields only digits and underscores, with fields ordered from year down to
		// millisecond.
		SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.getDefault());
		return format.format(millis);
	}
	

	public static String getTime()
	{
		return getTime(System.currentTimeMillis(), true);
	}


	public static String getTime(long millis)
	{
		return getTime(millis, true);
	}


	public static String getTime(boolean millis)
	{
		return getTime(System.currentTimeMillis(), millis);
	}
	
	
	private static String getTime(long millis, boolean millisecond)
	{
		// HH is the 24-hour clock; the millisecond variant appends SSS after a colon.
		SimpleDateFormat format = millisecond
				? new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault())
				: new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		return format.format(millis);
	}

	public static String getDateTimeInPreferredFormat(Context context, long millis)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(getDateInPreferredFormat(context, millis));
		builder.append(" ");
		builder.append(getTimeInPreferredFormat(context, millis));
		return builder.toString();
	}


	public static String getDateTimeInPreferredFormat(Context context)
	{
		return getDateTimeInPreferredFormat(context, System.currentTimeMillis());
	}


	public static String getDateInPreferredFormat(Context context, long millis)
	{
		// Android's getDateFormat follows the user's chosen date format and locale rather than a
		// fixed pattern.
		java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
		return dateFormat.format(millis);
	}


	public static String getTimeInPreferredFormat(Context context, long millis)
	{
		java.text.DateFormat dateFormat = DateFormat.getTimeFormat(context);
		return dateFormat.format(millis);
	}

	
	public static long getYesterdayTime()
	{
		Calendar calendar = getMidnight();
		// Calendar.add rolls over month and year boundaries, so on the 1st this lands on the last
		// day of the previous month.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return calendar.getTimeInMillis();
	}
	
	
	public static long getNewYearTime()
	{
		Calendar calendar = getMidnight();
		// Only month and day change, which keeps the current year and the zeroed time from
		// getMidnight.
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTimeInMillis();
	}

	
	public static long getMidnightTime()
	{
		Calendar calendar = getMidnight();
		return calendar.getTimeInMillis();
	}
	
	
	private static Calendar getMidnight()
	{
		// Starts from the current instant in the default time zone and locale.
		Calendar calendar = new GregorianCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}


	public static String getDateNoYearFromPreferredFormat(Context context, long time)
	{
		String date = DateTimeHelper.getDateInPreferredFormat(context, time);
		try
		{
			// getDateFormatOrder gives the order of day, month and year in the user's format; only
			// its first entry is checked.
			char[] order = DateFormat.getDateFormatOrder(context);
			// The year stands at one end of the formatted date, with two or four digits. When the
			// year comes first, its leading digits are dropped and then leading separators.
			// Otherwise its trailing digits are dropped and then trailing separators.
			if (order[0] == 'Y' || order[0] == 'y')
			{
				date = date.replaceFirst("^\\p{Nd}+", "");
				while (true)
				{
					// If the stripping leaves nothing, charAt throws, and the catch below returns
					// the string trimmed so far.
					char c = date.charAt(0);
					if (c == ' ' || c == '/' || c == '\\' || c == '.' || c == ',')
					{
						date = date.substring(1);
						continue;
					}
					break;
				}
			}
			else
			{
				date = date.replaceFirst("\\p{Nd}+$", "");
				while (true)
				{
					char c = date.charAt(date.length() - 1);
					if (c == ' ' || c == '/' || c == '\\' || c == '.' || c == ',')
					{
						date = date.substring(0, date.length() - 1);
						continue;
					}
					break;
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including an empty order array or an emptied string, goes to Tracer.e,
			// and the date as trimmed so far is returned.
			Tracer.e(e);
		}
		return date != null ? date : "";
	}

	public static String getAppFormattedDateTime(long time, Context context, int textResourceId)
	{
		// The checks run from newest boundary to oldest with strict greater-than. A time exactly
		// at today's midnight therefore takes the yesterday branch, and any future time shows as a
		// bare time.
		if (time > DateTimeHelper.getMidnightTime())
		{
			return DateTimeHelper.getTimeInPreferredFormat(context, time);
		}
		else if (time > DateTimeHelper.getYesterdayTime())
		{
			// textResourceId is a format string that receives the formatted time as its one
			// argument.
			return context.getString(textResourceId, DateTimeHelper.getTimeInPreferredFormat(context, time));
		}
		else if (time > DateTimeHelper.getNewYearTime())
		{
			// A time earlier in the current year is shown as the date without its year, followed
			// by the time.
			return DateTimeHelper.getDateNoYearFromPreferredFormat(context, time) + " " +
					DateTimeHelper.getTimeInPreferredFormat(context, time);
		}
		else
		{
			// Times at or before New Year's midnight get the full date and time.
			return DateTimeHelper.getDateTimeInPreferredFormat(context, time);
		}
	}
}
