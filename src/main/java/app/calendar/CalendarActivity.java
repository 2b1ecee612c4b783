/*
 * Shows a calendar with a month heading and a picked-day label that follow the user's selection.
 * All formatting and the past check are left to the presenter. The heading starts at the current
 * month, and each date change rebuilds both labels from a Calendar set to the picked day.
 */
package app.calendar;

import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.TextView;

import co.valmera.app.ui.base.BaseActivity;
import co.thor.tcswb.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;

public class CalendarActivity extends BaseActivity implements CalendarMvpView {
    public CalendarPresenter<CalendarMvpView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        presenter = new CalendarPresenter<>(app().getDataManager(), app().getSchedulerProvider(), new CompositeDisposable());
        presenter.onAttach(this);
        TextView month = findViewById(R.id.tv_calendar_month);
        TextView picked = findViewById(R.id.tv_picked_day);
        month.setText(presenter.formatMonthFull(Calendar.getInstance()));
        ((CalendarView) findViewById(R.id.calendar_view)).setOnDateChangeListener((view, year, monthOfYear, dayOfMonth) -> {
            // getInstance starts from now, and the three-argument set keeps the current time of
            // day. The day given to isPast therefore carries the clock time of the change, not
            // midnight.
            Calendar day = Calendar.getInstance();
            day.set(year, monthOfYear, dayOfMonth);
            month.setText(presenter.formatMonthFull(day));
            // " (past)" is appended only when the presenter reports the day as past.
            picked.setText(presenter.formatMonthYearTimeLocal(day) + (presenter.isPast(day) ? " (past)" : ""));
        });
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }
}
