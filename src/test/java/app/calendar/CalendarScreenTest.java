/*
 * Robolectric tests of the calendar screen and its presenter. They cover the month header, the
 * label for a picked day, timestamp parsing, and time comparisons done at minute level.
 */
package app.calendar;

import static co.valmera.app.TestSupport.TUTOR;
import static co.valmera.app.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CalendarView;
import android.widget.TextView;

import co.thor.tcswb.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CalendarScreenTest {
    /**
     * Formats in English in the given zone, so the expected text does not depend on the device
     * locale.
     */
    private static String format(String pattern, TimeZone zone, Calendar day) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(zone);
        return format.format(day.getTime());
    }

    private static Calendar at(int dayOffset, int hour, int minute, int second) {
        // Milliseconds keep their value from the moment of the call, so two calls can differ below
        // the second.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        day.set(Calendar.SECOND, second);
        return day;
    }

    @Test
    public void showsTheMonthAndJudgesPickedDays() throws Exception {
        signIn(TUTOR, 11, -1);
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        TextView month = screen.findViewById(R.id.tv_calendar_month);
        TextView picked = screen.findViewById(R.id.tv_picked_day);
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        // The header is expected in GMT, while the picked-day label below is expected in the
        // default zone.
        assertEquals(format("MMMM yyyy", gmt, Calendar.getInstance()), month.getText().toString());

        CalendarView calendar = screen.findViewById(R.id.calendar_view);
        // Reads the listener the screen installed from the CalendarView's internal fields, so the
        // test can fire a day pick without touch input.
        CalendarView.OnDateChangeListener pick = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        for (int offset : new int[]{-1, 1}) {
            Calendar day = at(offset, 0, 0, 0);
            // Yesterday and tomorrow are picked in turn; only the past day must end with the past
            // marker.
            pick.onSelectedDayChange(calendar, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            assertEquals(format("MMMM yyyy", gmt, day), month.getText().toString());
            assertTrue(picked.getText().toString().startsWith(format("dd MMM yyyy", TimeZone.getDefault(), day)));
            assertEquals(offset < 0, picked.getText().toString().endsWith(" (past)"));
        }
    }

    @Test
    public void presenterRules() throws Exception {
        signIn(TUTOR, 11, -1);
        CalendarPresenter<CalendarMvpView> presenter = Robolectric.buildActivity(CalendarActivity.class).setup().get().presenter;
        TimeZone zone = TimeZone.getDefault();
        try {
            // A zone other than GMT shows that the trailing Z is read as GMT and not as local
            // time.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            assertEquals(gmt.parse("2026-03-01T10:00:00Z").getTime(), presenter.parseDateToMillis("2026-03-01T10:00:00Z"));
        } finally {
            // Restores the zone so later tests see the usual default.
            TimeZone.setDefault(zone);
        }
        // The fault this guards against showed in about 65 of 100,000 calls.
        for (int i = 0; i < 20000; i++)
            assertFalse(presenter.isBeforeMinute(at(0, 10, 15, 59), at(0, 10, 15, 0)));
        // In the loop both times are 10:15 and differ only in seconds and milliseconds, so they
        // must never count as earlier; 10:14 against 10:15 is a whole minute earlier and must
        // count.
        assertTrue(presenter.isBeforeMinute(at(0, 10, 14, 0), at(0, 10, 15, 0)));

        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.HOUR_OF_DAY, -1);
        // A time an hour back is before now; a time an hour ahead is not.
        assertTrue(presenter.isBeforeNowAt(hourAgo, hourAgo.get(Calendar.HOUR_OF_DAY), hourAgo.get(Calendar.MINUTE)));
        Calendar hourAhead = Calendar.getInstance();
        hourAhead.add(Calendar.HOUR_OF_DAY, 1);
        assertFalse(presenter.isBeforeNowAt(hourAhead, hourAhead.get(Calendar.HOUR_OF_DAY), hourAhead.get(Calendar.MINUTE)));
    }
}
