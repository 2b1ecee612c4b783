/*
 * Collects a new batch from the shared batch form and hands it to a presenter, along with the
 * student list passed in the launching intent. On each save click the activity first pushes the
 * include-extra checkbox and the extra text into the presenter. It then calls addBatch with a
 * model filled by readForm. readForm is static and public because the edit screen fills a batch
 * from the same layout. Of the view callbacks, onBatchAdded only sets the result and closeScreen
 * finishes the activity.
 */
package app.batch.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.ui.base.BaseActivity;
import co.thor.tcswb.R;

import app.main.core.util.DateUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;
import java.util.TimeZone;

public class AddBatchActivity extends BaseActivity implements AddBatchMvpView {
    /**
     * Intent key for the list of students sent with the new batch.
     */
    public static final String EXTRA_STUDENTS = "students";
    /**
     * Result key that carries the added batch's code back to the caller.
     */
    public static final String EXTRA_BATCH_CODE = "batch_code";

    /**
     * Created and attached in onCreate, detached in onDestroy.
     */
    public AddBatchPresenter<AddBatchMvpView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_form);
        // Each screen builds its own presenter with a fresh CompositeDisposable, using the
        // application's shared data manager and schedulers.
        presenter = new AddBatchPresenter<>(app().getDataManager(), app().getSchedulerProvider(), new CompositeDisposable());
        presenter.onAttach(this);
        CheckBox includeExtra = findViewById(R.id.cb_include_extra);
        EditText extraValue = findViewById(R.id.et_extra_value);
        findViewById(R.id.btn_save_batch).setOnClickListener(v -> {
            // The checkbox and text are read at click time, so the presenter gets their latest
            // values before addBatch runs.
            presenter.setIncludeExtra(includeExtra.isChecked());
            presenter.setExtraValue(extraValue.getText().toString());
            // A fresh model is filled on every click. The student list is whatever parcelable
            // array the starter put under EXTRA_STUDENTS, or null if the extra is absent.
            presenter.addBatch(readForm(this, new BatchBaseModel()), getIntent().getParcelableArrayListExtra(EXTRA_STUDENTS));
        });
    }

    /**
     * Puts the form's name, code and start date (midnight GMT of the picked day) into the batch.
     */
    public static BatchBaseModel readForm(Activity form, BatchBaseModel batch) {
        DatePicker date = form.findViewById(R.id.dp_batch_start);
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear() drops the current time of day and milliseconds, so only the picked date remains
        // in the calendar.
        day.clear();
        // DatePicker months are zero-based, as Calendar's are, so they pass through unchanged.
        day.set(date.getYear(), date.getMonth(), date.getDayOfMonth());
        batch.setName(((EditText) form.findViewById(R.id.et_batch_name)).getText().toString());
        batch.setBatchCode(((EditText) form.findViewById(R.id.et_batch_code)).getText().toString());
        // Formatted in GMT with the date_format_Z_gmt pattern, which the edit screen parses back
        // when it fills the picker.
        batch.setCreatedDate(DateUtils.formatDate(day.getTime(), form.getString(R.string.date_format_Z_gmt)));
        return batch;
    }

    @Override
    public void onBatchAdded(String batchCode, boolean includeExtra) {
        // Only records the result. The screen stays open until closeScreen runs.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_BATCH_CODE, batchCode));
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with onAttach in onCreate.
        presenter.onDetach();
        super.onDestroy();
    }
}
