/*
 * View type for the calendar screen. It adds no callbacks.
 */
package app.calendar;

import co.valmera.app.ui.base.MvpView;

public interface CalendarMvpView extends MvpView {
}
