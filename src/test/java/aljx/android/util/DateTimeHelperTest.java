/*
 * Checks DateTimeHelper's duration strings and its date texts, which depend on how old the time is
 * and on the locale.
 */
package aljx.android.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixravo.magicdress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateTimeHelperTest {

    @Test
    public void formatsDurationsAndDatesByAge() {
        // 3723004 ms is 1 h, 2 min, 3 s and 4 ms. The minutes form below folds the hour in and
        // gives 62 minutes.
        assertEquals("01:02:03:004", DateTimeHelper.getDuration(3723004));
        // -90000000 ms is minus 25 hours; with false, the milliseconds part is left out.
        assertEquals("-25:00:00", DateTimeHelper.getDuration(-90000000, false));
        assertEquals("62:03:004", DateTimeHelper.getDurationMinutes(3723004));

        Context context = RuntimeEnvironment.getApplication();
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 10);
        time.set(Calendar.MINUTE, 5);
        int yesterday = R.string.google_play_app; // a text with one %s
        // A time today shows only the time, yesterday fills the time into the given text, and an
        // older day adds a short date in US form.
        assertEquals("10:05 AM", DateTimeHelper.getAppFormattedDateTime(time.getTimeInMillis(), context, yesterday));
        time.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(context.getString(yesterday, "10:05 AM"),
                DateTimeHelper.getAppFormattedDateTime(time.getTimeInMillis(), context, yesterday));
        time.set(2020, Calendar.DECEMBER, 31);
        assertEquals("12/31/20 10:05 AM", DateTimeHelper.getAppFormattedDateTime(time.getTimeInMillis(), context, yesterday));
    }

    @Test
    public void dropsATwoDigitYearInMonthFirstAndDayFirstLocales() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.MARCH, 15);
        assertEquals("3/15", DateTimeHelper.getDateNoYearFromPreferredFormat(context, time.getTimeInMillis()));
        // After switching to German qualifiers, the application is fetched again to pick up the
        // new locale, and the day then comes before the month.
        RuntimeEnvironment.setQualifiers("de-rDE");
        context = RuntimeEnvironment.getApplication();
        assertEquals("15.03", DateTimeHelper.getDateNoYearFromPreferredFormat(context, time.getTimeInMillis()));
    }
}
