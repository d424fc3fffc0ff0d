/*
 * Formats the current time, or a given epoch-millisecond time, as text in three patterns: one for
 * file names and two for display. Each pattern is held in a ThreadLocal because SimpleDateFormat
 * is not thread-safe, so every thread formats with its own instance.
 */
package aljx.java.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils
{
    /**
     * Underscores in place of dots, spaces and colons keep the text usable in file names.
     */
    private static final ThreadLocal<SimpleDateFormat> SIMPLE_FILENAME_DATE_FORMAT_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND_MILLISECOND = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS"));
    private static final ThreadLocal<SimpleDateFormat> SIMPLE_DATE_FORMAT_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND_MILLISECOND = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS"));
    private static final ThreadLocal<SimpleDateFormat> SIMPLE_DATE_FORMAT_YEAR_MONTH_DAY = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy.MM.dd"));

    public static String gatFilenameDateTime()
    {
        Date date = new Date(System.currentTimeMillis());
        return SIMPLE_FILENAME_DATE_FORMAT_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND_MILLISECOND.get().format(date);
    }

    public static String gatDateTime()
    {
        Date date = new Date(System.currentTimeMillis());
        return SIMPLE_DATE_FORMAT_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND_MILLISECOND.get().format(date);
    }

    /**
     * time is milliseconds since the epoch, formatted in the default time zone.
     */
    public static String gatDateTime(long time)
    {
        Date date = new Date(time);
        return SIMPLE_DATE_FORMAT_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND_MILLISECOND.get().format(date);
    }

    public static String gatDate(long time)
    {
        Date date = new Date(time);
        return SIMPLE_DATE_FORMAT_YEAR_MONTH_DAY.get().format(date);
    }
}
