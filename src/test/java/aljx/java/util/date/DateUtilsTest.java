/*
 * gatFilenameDateTime gives a four-digit year, five two-digit fields and three-digit milliseconds,
 * joined by underscores. gatDateTime and gatDate format a millisecond time with dots between the
 * date parts.
 */
package aljx.java.util.date;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DateUtilsTest {

    @Test
    public void formatsForFileNamesAndLogs() {
        assertTrue(DateUtils.gatFilenameDateTime().matches("\\d{4}(_\\d\\d){5}_\\d{3}"));
        // GregorianCalendar months count from zero, yet Calendar.MARCH prints as 03; the added 8
        // ms give the ".008" part.
        long time = new GregorianCalendar(2020, Calendar.MARCH, 4, 5, 6, 7).getTimeInMillis() + 8;
        assertEquals("2020.03.04 05:06:07.008", DateUtils.gatDateTime(time));
        assertEquals("2020.03.04", DateUtils.gatDate(time));
    }
}
