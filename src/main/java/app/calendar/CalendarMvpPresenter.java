/*
 * Declares date helpers for the calendar screen: parsing a date string to milliseconds,
 * comparisons against the present, and month, chat and month-year-time display formats.
 */
package app.calendar;

import co.valmera.app.ui.base.MvpPresenter;

import java.util.Calendar;

public interface CalendarMvpPresenter<V extends CalendarMvpView> extends MvpPresenter<V> {
    long parseDateToMillis(String date);

    boolean isBeforeMinute(Calendar now, Calendar comparedTo);

    boolean isPast(Calendar now);

    String formatMonthFull(Calendar calendar);

    String formatChatDate(Calendar calendar);

    String formatMonthYearTime(Calendar calendar);

    String formatMonthYearTimeLocal(Calendar calendar);

    boolean isBeforeNowAt(Calendar day, int hour, int minute);
}
