/*
 * Shows one enquiry's activities and lets the user act on it. The user can mark an activity done
 * by tapping its row, add a timed activity, pick a new status, delete the enquiry, or add it as a
 * student to chosen batches. The enquiry and caretaker tutor ids are read from the intent once and
 * go with every presenter call that takes them. The activities field mirrors the list last shown,
 * so a tapped row maps back to its activity id. Adding a student first asks the presenter for
 * batches, and the student is sent only once the batch dialog is confirmed.
 */
package app.enquiry.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.enquiry.EnquiryActivity;
import co.valmera.app.data.model.enquiry.EnquiryStatus;
import co.valmera.app.ui.base.BaseActivity;
import co.thor.tcswb.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Calendar;

public class EnquiryDetailActivity extends BaseActivity implements EnquiryActivityMvpView {
    public static final String EXTRA_ENQUIRY_ID = "enquiry_id";
    public static final String EXTRA_CARETAKER_TUTOR_ID = "caretaker_tutor_id";

    public EnquiryActivityPresenter<EnquiryActivityMvpView> presenter;
    private int enquiryId;
    private int caretakerTutorId;
    /**
     * Kept in the same order as the adapter rows so a click position can index it. Empty until the
     * first showEnquiryActivities.
     */
    private ArrayList<EnquiryActivity> activities = new ArrayList<>();
    /**
     * Text rows for the list, rebuilt on each showEnquiryActivities.
     */
    private ArrayAdapter<String> rows;
    /**
     * Held as a field so showInvalidMobileError can put its error on this input.
     */
    private EditText mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_detail);
        presenter = new EnquiryActivityPresenter<>(app().getDataManager(), app().getSchedulerProvider(), new CompositeDisposable());
        presenter.onAttach(this);
        // Both ids fall back to -1 when the extra is absent.
        enquiryId = getIntent().getIntExtra(EXTRA_ENQUIRY_ID, -1);
        caretakerTutorId = getIntent().getIntExtra(EXTRA_CARETAKER_TUTOR_ID, -1);
        mobile = findViewById(R.id.et_student_mobile);
        rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.lv_enquiry_activities);
        list.setAdapter(rows);
        // The position indexes activities, which lines up with the rows because
        // showEnquiryActivities replaces both together. A tap always sends the status "done".
        list.setOnItemClickListener((parent, view, position, id) ->
                presenter.updateActivityStatus(enquiryId, activities.get(position).getId(), "done", caretakerTutorId));
        findViewById(R.id.btn_add_activity).setOnClickListener(v -> showAddActivity());
        // The dialog lists EnquiryStatus.values() in declaration order, so the picked index
        // selects the same constant. Each row shows the constant's toString.
        findViewById(R.id.btn_enquiry_status).setOnClickListener(v -> new AlertDialog.Builder(this).setTitle("Enquiry status")
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, EnquiryStatus.values()),
                        (dialog, which) -> presenter.updateEnquiryStatus(enquiryId, EnquiryStatus.values()[which], caretakerTutorId))
                .show());
        findViewById(R.id.btn_delete_enquiry).setOnClickListener(v -> presenter.deleteEnquiry(enquiryId, caretakerTutorId));
        // Adding a student starts by loading batches; showBatchList then opens the choice dialog.
        findViewById(R.id.btn_convert_student).setOnClickListener(v -> presenter.loadBatchList());
        // Runs after every listener is set.
        presenter.loadEnquiryActivities(enquiryId, caretakerTutorId);
    }

    private void showAddActivity() {
        // Inflated without a parent because the dialog takes the view through setView.
        View form = getLayoutInflater().inflate(R.layout.dialog_add_activity, null);
        new AlertDialog.Builder(this).setTitle("Add activity").setView(form).setNegativeButton("Cancel", null)
                .setPositiveButton("Add", (dialog, which) -> {
                    DatePicker date = form.findViewById(R.id.dp_activity_day);
                    TimePicker time = form.findViewById(R.id.tp_activity_time);
                    Calendar day = Calendar.getInstance();
                    // Seconds are set to zero, but milliseconds keep the value getInstance took
                    // from the clock.
                    day.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getHour(), time.getMinute(), 0);
                    // When the check is true, the dialog still closes, a toast is shown and
                    // nothing is sent.
                    if (presenter.isBeforeNowAt(day, time.getHour(), time.getMinute())) {
                        showToast("That time has passed");
                        return;
                    }
                    EnquiryActivity activity = new EnquiryActivity();
                    activity.setType(((EditText) form.findViewById(R.id.et_activity_type)).getText().toString());
                    // The end time is stored as the presenter's text form of the picked moment.
                    // showEnquiryActivities later formats end times using a pattern string
                    // resource as their current pattern.
                    activity.setEndTime(presenter.formatValmeraDate(day));
                    presenter.addActivity(enquiryId, activity, caretakerTutorId);
                }).show();
    }

    @Override
    public void showEnquiryActivities(ArrayList<EnquiryActivity> activities) {
        // The list is replaced, not merged, so row positions keep matching it.
        this.activities = activities;
        String pattern = getString(R.string.valmera_date_format);
        rows.clear();
        for (EnquiryActivity activity : activities) {
            // Each row reads as type, then the end time's date and time, then the status. Both
            // helpers get the same resource pattern.
            rows.add(activity.getType() + ", " + presenter.formatDayMonthYear(activity.getEndTime(), pattern) + " "
                    + presenter.formatTime(activity.getEndTime(), pattern) + ": " + activity.getStatus());
        }
    }

    @Override
    public void showBatchList(ArrayList<BatchBaseModel> batches) {
        String[] names = new String[batches.size()];
        // All boxes start unchecked, and the multi-choice listener updates picked as each box
        // changes.
        boolean[] picked = new boolean[batches.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = batches.get(i).getName();
        new AlertDialog.Builder(this).setTitle("Batches")
                .setMultiChoiceItems(names, picked, (dialog, which, isChecked) -> picked[which] = isChecked)
                .setPositiveButton("Add student", (dialog, which) -> {
                    // Only checked batches are sent. With none checked, the list is empty and
                    // addStudent is still called.
                    ArrayList<BatchBaseModel> chosen = new ArrayList<>();
                    for (int i = 0; i < picked.length; i++) {
                        if (picked[i])
                            chosen.add(batches.get(i));
                    }
                    // The name is read from the screen field and the mobile number from the held
                    // field at the moment of confirming.
                    presenter.addStudent(((EditText) findViewById(R.id.et_student_name)).getText().toString(),
                            mobile.getText().toString(), chosen, enquiryId);
                }).show();
    }

    @Override
    public void onEnquiryDeleted() {
        // Only sets the result; goBack is what finishes.
        setResult(RESULT_OK);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void onEnquiryStatusUpdated(EnquiryStatus enquiryStatus) {
        ((TextView) findViewById(R.id.tv_enquiry_status)).setText("Status: " + enquiryStatus.getValue());
    }

    @Override
    public void onActivityAdded() {
        showToast("Activity added");
    }

    @Override
    public void showInvalidMobileError() {
        // Shows the error on the mobile input itself rather than as a toast.
        mobile.setError("Enter a valid mobile number");
    }

    @Override
    public void onStudentAdded() {
        showToast("Student added");
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }
}
