/*
 * Date helpers for the calendar view, with no network calls. They turn GMT strings into millis,
 * compare Calendar values at minute precision or against the current instant, and format Calendars
 * with patterns read from the view's string resources. Every method that reads a resource needs an
 * attached view.
 */
package app.calendar;

import co.valmera.app.ui.base.BasePresenter;
import co.thor.tcswb.R;

import app.main.core.data.DataManager;
import app.main.core.util.DateUtils;
import app.main.core.util.rx.SchedulerProvider;

import java.util.Calendar;

import javax.inject.Inject;

public class CalendarPresenter<V extends CalendarMvpView> extends BasePresenter<V> implements CalendarMvpPresenter<V> {
    @Inject
    public CalendarPresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                             io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * First converts the GMT string into local time in the valmera format, then parses that
     * string. The order sets which zone the millis reflect.
     */
    @Override
    public long parseDateToMillis(String date) {
        date = DateUtils.convertDateFormatLocal(date, getMvpView().getViewContext().getString(R.string.date_format_Z_gmt), getMvpView().getViewContext().getString(R.string.valmera_date_format));
        // The same valmera pattern is used to parse the converted string, so the parse reads it
        // back as a local time.
        String dateFormat = getMvpView().getViewContext().getString(R.string.valmera_date_format);
        return DateUtils.parseCalendar(date, dateFormat).getTimeInMillis();
    }

    @Override
    public boolean isBeforeMinute(Calendar now, Calendar comparedTo) {
        // Copies each value's fields into a fresh Calendar with seconds and milliseconds zeroed,
        // so only year through minute take part in the comparison.
        Calendar now1 = Calendar.getInstance();
        now1.set(Calendar.YEAR, now.get(Calendar.YEAR));
        now1.set(Calendar.MONTH, now.get(Calendar.MONTH));
        now1.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        now1.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
        now1.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        now1.set(Calendar.SECOND, 0);
        now1.set(Calendar.MILLISECOND, 0);

        Calendar compared1 = Calendar.getInstance();
        compared1.set(Calendar.YEAR, comparedTo.get(Calendar.YEAR));
        compared1.set(Calendar.MONTH, comparedTo.get(Calendar.MONTH));
        compared1.set(Calendar.DAY_OF_MONTH, comparedTo.get(Calendar.DAY_OF_MONTH));
        compared1.set(Calendar.HOUR_OF_DAY, comparedTo.get(Calendar.HOUR_OF_DAY));
        compared1.set(Calendar.MINUTE, comparedTo.get(Calendar.MINUTE));
        compared1.set(Calendar.SECOND, 0);
        compared1.set(Calendar.MILLISECOND, 0);
        // For example, 10:15:59 against 10:15:01 becomes 10:15:00 against 10:15:00, so the result
        // is false; 10:14:59 against 10:15:00 gives true.
        return now1.getTime().before(compared1.getTime());
    }

    @Override
    public boolean isPast(Calendar now) {
        // Compares against the current instant to the millisecond, so a value equal to now is not
        // counted as past.
        Calendar today = Calendar.getInstance();
        return now.getTime().before(today.getTime());
    }

    @Override
    public String formatMonthFull(Calendar calendar) {
        return DateUtils.formatDate(calendar.getTime(), getMvpView().getViewContext().getString(R.string.date_format_month_full));
    }

    @Override
    public String formatChatDate(Calendar calendar) {
        return DateUtils.formatDate(calendar.getTime(), getMvpView().getViewContext().getString(R.string.chat_date_format));
    }

    @Override
    public String formatMonthYearTime(Calendar calendar) {
        return DateUtils.formatDate(calendar.getTime(), getMvpView().getViewContext().getString(R.string.date_format_month_year_time));
    }

    @Override
    public String formatMonthYearTimeLocal(Calendar calendar) {
        // Same pattern as formatMonthYearTime, but formats through formatDateLocal instead of
        // formatDate.
        return DateUtils.formatDateLocal(calendar.getTime(), getMvpView().getViewContext().getString(R.string.date_format_month_year_time));
    }

    @Override
    public boolean isBeforeNowAt(Calendar day, int hour, int minute) {

        // Takes the date from day and the time from the arguments. Seconds and milliseconds stay
        // at the values Calendar.getInstance gave.
        Calendar dayAtTime = Calendar.getInstance();
        dayAtTime.set(Calendar.YEAR, day.get(Calendar.YEAR));
        dayAtTime.set(Calendar.MONTH, day.get(Calendar.MONTH));
        dayAtTime.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH));
        dayAtTime.set(Calendar.HOUR_OF_DAY, hour);
        dayAtTime.set(Calendar.MINUTE, minute);

        Calendar now = Calendar.getInstance();
        return dayAtTime.getTime().before(now.getTime());

    }
}
