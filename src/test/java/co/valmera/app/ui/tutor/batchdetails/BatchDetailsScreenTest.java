/*
 * Drives the tutor and student batch details screens against the stub server with seed batch C10M,
 * whose Tests tab lists five tests under ONGOING, UPCOMING and COMPLETED headers. The tests check
 * header counts and per-role buttons, opening a test's attempt link, search by test or tutor name,
 * retry after a failed call, and that HTTP and connection failures arrive as RetrofitException.
 * Tests that change the stub's shared store undo it in finally, because that store lives for the
 * whole JVM and later tests expect the seed data.
 */
package co.valmera.app.ui.tutor.batchdetails;

import static co.valmera.app.TestSupport.STUDENT;
import static co.valmera.app.TestSupport.TUTOR;
import static co.valmera.app.TestSupport.dialog;
import static co.valmera.app.TestSupport.dialogMessage;
import static co.valmera.app.TestSupport.signIn;
import static co.valmera.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity;
import co.valmera.app.ui.tutor.batchdetails.tests.BatchTestsAdapter;
import co.valmera.app.ui.tutor.batchdetails.tests.BatchTestsFragment;
import co.thor.tcswb.R;

import app.batch.add.AddBatchActivity;
import app.main.core.data.AppDataManager;

import backend.StubServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BatchDetailsScreenTest {
    private BatchDetailsActivity activity;
    private BatchTestsFragment fragment;

    /**
     * Public and static, so it opens any BatchDetailsActivity subclass and can be called from
     * other classes; the batch extra is the stub's seed JSON for that code parsed into the model.
     */
    public static BatchDetailsActivity open(Class<? extends BatchDetailsActivity> screen, String batchCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(BatchDetailsActivity.EXTRA_BATCH, new Gson().fromJson(StubServer.batches.get(batchCode), BatchBaseModel.class));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void openTests(Class<? extends BatchDetailsActivity> screen) throws Exception {
        activity = open(screen, "C10M");
        // Assumes the tests fragment is the first fragment attached.
        fragment = (BatchTestsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Row 0 exists only after the first reply has loaded and been laid out.
        waitFor(() -> row(0) != null);
    }

    /**
     * Null for a position that is not bound; the tall h2000dp config keeps all five rows laid out
     * at once.
     */
    private BatchTestsAdapter.TestItemViewHolder row(int position) {
        RecyclerView list = fragment.getView().findViewById(R.id.rv_batch_tests);
        return (BatchTestsAdapter.TestItemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void tutorSeesTheTestsUnderHeaders() throws Exception {
        signIn(TUTOR, 11, -1);
        openTests(BatchDetailsActivity.class);
        assertEquals("Class 10 Maths", activity.tv_toolbar_batch_name.getText().toString());
        assertEquals("Tests", activity.tabLayout.getTabAt(0).getText());
        // Five rows, three ongoing, one upcoming and one completed; each header counts the tests
        // in its group.
        assertEquals(5, fragment.adapter.getItemCount());
        assertEquals("ONGOING (3)", row(0).tv_header_text.getText().toString());
        // Only the first row of a group shows its header, so row 1, the second ongoing test, hides
        // it.
        assertEquals(View.GONE, row(1).ll_header_text.getVisibility());
        assertEquals("UPCOMING (1)", row(3).tv_header_text.getText().toString());
        assertEquals("COMPLETED (1)", row(4).tv_header_text.getText().toString());
        // A tutor gets no attempt button, even on an ongoing test.
        assertEquals(View.GONE, row(0).btnAttemptTest.getVisibility());
        // Row 3 is the upcoming test; tapping it shows a dialog with its tutor and start time.
        row(3).itemView.performClick();
        assertTrue(dialogMessage().startsWith("By Ravi Menon\nStarts "));
        activity.fab_batch_details.performClick();
        assertEquals(AddBatchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void studentAttemptsAnOngoingTest() throws Exception {
        signIn(STUDENT, 101, 101);
        openTests(StudentBatchDetailsActivity.class);
        assertEquals(View.GONE, activity.fab_batch_details.getVisibility());
        // For student 101, row 0 is an ongoing test already attempted, so it offers a re-attempt;
        // row 1 is not yet attempted and row 2 shows no button.
        assertEquals("* 3 attempts left", row(0).tvAttemptsLeft.getText().toString());
        assertEquals("Re-attempt", row(0).btnAttemptTest.getText().toString());
        assertEquals(View.GONE, row(1).tvAttemptsLeft.getVisibility());
        assertEquals("Attempt", row(1).btnAttemptTest.getText().toString());
        assertEquals(View.GONE, row(2).btnAttemptTest.getVisibility());
        row(1).btnAttemptTest.performClick();
        // The link comes from GET /tests/2/link, which the stub builds from the request's Host
        // header, hence localhost:8089.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost:8089/tests/2/attempt", link.getDataString());
    }

    @Test
    public void searchByTestAndTutorName() throws Exception {
        signIn(TUTOR, 11, -1);
        openTests(BatchDetailsActivity.class);
        EditText search = fragment.getView().findViewById(R.id.et_search_tests);
        // Matching ignores case and includes tutor names: GEOMETRY hits one test, asha three and
        // physics none, which shows the empty-state text.
        search.setText("GEOMETRY");
        waitFor(() -> fragment.adapter.getItemCount() == 1);
        search.setText("asha");
        waitFor(() -> fragment.adapter.getItemCount() == 3);
        search.setText("physics");
        waitFor(() -> fragment.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.tv_no_tests).getVisibility());
        // Giving test 3 another tutor should leave asha with two matches; the presenter reloads so
        // the screen sees the change, and finally restores the seed name.
        JsonObject test = StubServer.tests.get(3);
        try {
            test.addProperty("tutorName", "Ravi Menon");
            fragment.presenter.loadBatchTests("C10M");
            waitFor(() -> fragment.adapter.getItemCount() == 5);
            search.setText("asha");
            waitFor(() -> fragment.adapter.getItemCount() == 2);
        } finally {
            test.addProperty("tutorName", "Asha Rao");
        }
    }

    @Test
    public void retrySendsTheFailedCallAgain() throws Exception {
        signIn(STUDENT, 101, 101);
        openTests(StudentBatchDetailsActivity.class);
        // Without test 2 its link request gets a 404, which shows an error dialog. The test is put
        // back before retrying so the retried call succeeds; put after remove moves it to the end
        // of the store's order.
        JsonObject test = StubServer.tests.remove(2);
        try {
            row(1).btnAttemptTest.performClick();
            waitFor(() -> dialogMessage() != null && dialogMessage().startsWith("Server error 404"));
        } finally {
            StubServer.tests.put(2, test);
        }
        // The positive button sends the failed call again, now answered with the link.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://localhost:8089/tests/2/attempt", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void everyFailureArrivesAsRetrofitException() throws Exception {
        signIn(TUTOR, 11, -1);
        Context context = RuntimeEnvironment.getApplication();
        // Built directly, so failures surface through blockingFirst on this thread; the stub does
        // not check the token.
        AppDataManager server = new AppDataManager(context.getSharedPreferences("test", 0), context.getString(R.string.base_url));
        RetrofitException notFound = assertThrows(RetrofitException.class, () -> server.getTestLink("token", 99).blockingFirst());
        assertEquals("Server error 404: Not found: /tests/99/link", notFound.getMessage());
        // Nothing is expected to listen on port 9, so the call cannot connect, and that failure
        // must also arrive as RetrofitException.
        AppDataManager nobody = new AppDataManager(context.getSharedPreferences("test", 0), "http://localhost:9/");
        RetrofitException refused = assertThrows(RetrofitException.class, () -> nobody.getBatchList("token", "p", "a", null).blockingFirst());
        assertTrue(refused.getMessage(), refused.getMessage().startsWith("Cannot reach the server"));
    }
}
