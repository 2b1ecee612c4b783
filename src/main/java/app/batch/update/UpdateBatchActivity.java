/*
 * Reuses the add-batch form layout to edit a batch received through the intent. onCreate fills the
 * name, code and date picker from that model and hides the two extra-value widgets. On save,
 * AddBatchActivity.readForm overwrites the form fields of that same model, which then goes to the
 * presenter with the code the batch had on opening. onBatchUpdated returns the model under
 * BatchDetailsActivity.EXTRA_BATCH, and closeScreen finishes.
 */
package app.batch.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity;
import co.thor.tcswb.R;

import app.batch.add.AddBatchActivity;
import app.main.core.util.DateUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Edits the name, code and start date of the batch in EXTRA_BATCH; its subjects are kept.
 */
public class UpdateBatchActivity extends BaseActivity implements UpdateBatchMvpView {
    /**
     * Created and attached in onCreate, detached in onDestroy.
     */
    public UpdateBatchPresenter<UpdateBatchMvpView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_form);
        presenter = new UpdateBatchPresenter<>(app().getDataManager(), app().getSchedulerProvider(), new CompositeDisposable());
        presenter.onAttach(this);
        BatchBaseModel batch = getIntent().getParcelableExtra(BatchDetailsActivity.EXTRA_BATCH);
        // Captured before the form can change it, so the update targets the batch's original code
        // even if the user edits the code field.
        String batchCode = batch.getBatchCode();
        ((EditText) findViewById(R.id.et_batch_name)).setText(batch.getName());
        ((EditText) findViewById(R.id.et_batch_code)).setText(batchCode);
        // The stored GMT date is reformatted as unpadded year-month-day and split on dashes. Its
        // month is one-based, so it is reduced by one for the picker, e.g. month 3 becomes picker
        // month 2.
        String[] day = DateUtils.convertDateFormat(batch.getCreatedDate(), getString(R.string.date_format_Z_gmt), "yyyy-M-d").split("-");
        ((DatePicker) findViewById(R.id.dp_batch_start)).updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
        // Hidden because updateBatchInfo takes no extra value.
        findViewById(R.id.cb_include_extra).setVisibility(View.GONE);
        findViewById(R.id.et_extra_value).setVisibility(View.GONE);
        // readForm writes into the intent's model rather than a new one, which is how fields the
        // form lacks reach the update.
        findViewById(R.id.btn_save_batch).setOnClickListener(v ->
                presenter.updateBatchInfo(batchCode, AddBatchActivity.readForm(this, batch)));
    }

    @Override
    public void onBatchUpdated(BatchBaseModel batchBaseModel) {
        // Hands back the edited model under the same key the details screen used to send it.
        setResult(RESULT_OK, new Intent().putExtra(BatchDetailsActivity.EXTRA_BATCH, batchBaseModel));
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }
}
