/*
 * Robolectric tests of the add and update batch forms against StubServer. Each of the first two
 * tests fills a form, saves it, waits for the form to finish, and checks what the server stored
 * and what result the form returned. The last test checks which keys the request bodies include
 * when lists are null or empty.
 */
package app.batch;

import static co.valmera.app.TestSupport.TUTOR;
import static co.valmera.app.TestSupport.signIn;
import static co.valmera.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity;
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsScreenTest;
import co.thor.tcswb.R;

import app.batch.add.AddBatchActivity;
import app.batch.update.UpdateBatchActivity;
import app.batch.update.UpdateBatchMvpView;
import app.batch.update.UpdateBatchPresenter;

import backend.StubServer;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BatchFormTest {
    /**
     * Fills in the name, code and start day, then saves. DatePicker months are zero-based, so
     * month 2 appears as 03 in the stored date.
     */
    private static void fill(Activity form, String name, String code) {
        ((EditText) form.findViewById(R.id.et_batch_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_batch_code)).setText(code);
        ((DatePicker) form.findViewById(R.id.dp_batch_start)).updateDate(2026, 2, 14);
        form.findViewById(R.id.btn_save_batch).performClick();
    }

    @Test
    public void addsABatchWithStudentsAndExtra() throws Exception {
        signIn(TUTOR, 11, -1);
        ArrayList<StudentBaseModel> students = new ArrayList<>();
        // Builds students 101 and 102; the index id minus 101 gives positions 0 and 1.
        for (int id = 101; id <= 102; id++) {
            students.add(new StudentBaseModel());
            students.get(id - 101).setStudentId(id);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBatchActivity.class).putExtra(AddBatchActivity.EXTRA_STUDENTS, students);
        AddBatchActivity form = Robolectric.buildActivity(AddBatchActivity.class, intent).setup().get();
        // Ticks the extra option so that its value is sent; the stored extra checks this below.
        form.findViewById(R.id.cb_include_extra).performClick();
        ((EditText) form.findViewById(R.id.et_extra_value)).setText("lab");
        fill(form, "Class 9 Science", "C9S");
        // Waiting for isFinishing lets the asynchronous save complete before the stub is read.
        waitFor(form::isFinishing);
        JsonObject batch = StubServer.batches.get("C9S");
        assertEquals("2026-03-14", batch.get("batchStartDate").getAsString());
        // Student ids are sent in the order the list holds them.
        assertEquals("[101,102]", batch.get("studentIds").toString());
        assertEquals("lab", batch.get("extra").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("C9S", shadowOf(form).getResultIntent().getStringExtra(AddBatchActivity.EXTRA_BATCH_CODE));
    }

    @Test
    public void renamesABatchFromTheTutorScreen() throws Exception {
        signIn(TUTOR, 11, -1);
        BatchDetailsActivity details = BatchDetailsScreenTest.open(BatchDetailsActivity.class, "C12P");
        details.findViewById(R.id.iv_toolbar_settings).performClick();
        // The details screen started the update form for a result, and reusing that intent carries
        // the batch extra along.
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        UpdateBatchActivity form = Robolectric.buildActivity(UpdateBatchActivity.class, request.intent).setup().get();
        fill(form, "Class 12 Physics A", "C12P");
        waitFor(form::isFinishing);
        assertEquals("Class 12 Physics A", StubServer.batches.get("C12P").get("name").getAsString());
        // The picked day is stored in createdDate as midnight UTC.
        assertEquals("2026-03-14T00:00:00Z", StubServer.batches.get("C12P").get("createdDate").getAsString());
        // Hands the form's result back to the details screen, which triggers onActivityResult and
        // redraws the toolbar.
        shadowOf(details).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("Class 12 Physics A", details.tv_toolbar_batch_name.getText().toString());
        // The rename leaves the subject list unchanged.
        assertEquals("Physics", details.tv_toolbar_subject.getText().toString());
    }

    @Test
    public void requestBodies() throws Exception {
        signIn(TUTOR, 11, -1);
        AddBatchActivity form = Robolectric.buildActivity(AddBatchActivity.class).setup().get();
        BatchBaseModel batch = AddBatchActivity.readForm(form, new BatchBaseModel());
        // A null student list and an empty one must both leave out the studentIds key.
        assertFalse(form.presenter.buildBatchParams(batch, null).has("studentIds"));
        assertFalse(form.presenter.buildBatchParams(batch, new ArrayList<>()).has("studentIds"));

        Intent intent = new Intent(form, UpdateBatchActivity.class).putExtra(BatchDetailsActivity.EXTRA_BATCH, batch);
        UpdateBatchPresenter<UpdateBatchMvpView> update = Robolectric.buildActivity(UpdateBatchActivity.class, intent).setup().get().presenter;
        // A batch with no subject list sends no subjectIds, while an empty list sends an empty
        // array.
        assertFalse(update.buildUpdateParams(batch).has("subjectIds"));
        batch.setSubjects(new ArrayList<NameId>());
        JsonObject body = update.buildUpdateParams(batch);
        assertEquals("[]", body.get("subjectIds").toString());
        // The start date is sent under both keys with the same value.
        assertEquals(body.get("batchStartDate"), body.get("batchStartTS"));
    }
}
