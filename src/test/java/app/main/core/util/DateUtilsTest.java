/*
 * Checks DateUtils with the device clock pinned to India's zone, five and a half hours ahead of
 * GMT. It covers converting GMT timestamps to GMT or local wall time, parsing local text back to
 * an instant, the fallbacks for bad input, and case-insensitive search. The default zone is
 * swapped before each test and restored after, so other tests in the same JVM keep the original
 * zone.
 */
package app.main.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateUtilsTest {
    private static final String GMT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void deviceInIndia() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void gmtAndDeviceZone() {
        assertEquals("10:00", DateUtils.convertDateFormat("2026-03-01T10:00:00Z", GMT_PATTERN, "HH:mm"));
        // 10:00 GMT plus 5:30 gives 15:30 in Kolkata.
        assertEquals("15:30", DateUtils.convertDateFormatLocal("2026-03-01T10:00:00Z", GMT_PATTERN, "HH:mm"));
        // The text has no zone, so it is read as Kolkata time; 15:30 there is 10:00 GMT, which the
        // next line checks.
        Date instant = new Date(DateUtils.parseCalendar("2026-03-01 15:30:00", "yyyy-MM-dd HH:mm:ss").getTimeInMillis());
        assertEquals("2026-03-01T10:00:00Z", DateUtils.formatDate(instant, GMT_PATTERN));
        assertEquals("15:30", DateUtils.formatDateLocal(instant, "HH:mm"));
    }

    @Test
    public void unparseableDates() {
        // convertDateFormat hands back text it cannot parse unchanged, while the local variant
        // gives null for null input and parseCalendar gives null for bad text.
        assertEquals("soon", DateUtils.convertDateFormat("soon", GMT_PATTERN, "HH:mm"));
        assertNull(DateUtils.convertDateFormatLocal(null, GMT_PATTERN, "HH:mm"));
        assertNull(DateUtils.parseCalendar("soon", "yyyy-MM-dd"));
    }

    @Test
    public void searchIgnoresCaseAndNullText() {
        assertTrue(DateUtils.matchesSearch("Algebra Quiz", "QUIZ"));
        assertFalse(DateUtils.matchesSearch("Algebra Quiz", "geometry"));
        // Null text never matches, even an empty query.
        assertFalse(DateUtils.matchesSearch(null, ""));
    }
}
