/*
 * Robolectric tests of the enquiry detail screen against StubServer. They cover listing activities
 * and marking one done, adding an activity, changing the status, deleting, converting to a
 * student, and normalizing mobile numbers. Each test opens the screen for a stubbed enquiry id,
 * acts through views and dialogs, and then checks both the screen and the stub's stored JSON.
 */
package app.enquiry.detail;

import static co.valmera.app.TestSupport.TUTOR;
import static co.valmera.app.TestSupport.dialog;
import static co.valmera.app.TestSupport.dialogMessage;
import static co.valmera.app.TestSupport.signIn;
import static co.valmera.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.thor.tcswb.R;

import backend.StubServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnquiryScreenTest {
    private EnquiryDetailActivity screen;
    private ListView list;

    private void open(int enquiryId) throws Exception {
        signIn(TUTOR, 11, -1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnquiryDetailActivity.class)
                .putExtra(EnquiryDetailActivity.EXTRA_ENQUIRY_ID, enquiryId);
        screen = Robolectric.buildActivity(EnquiryDetailActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.lv_enquiry_activities);
        // Proceeds once no dialog message is showing, so the list is read after the first load.
        waitFor(() -> dialogMessage() == null);
    }
    private static JsonArray activities() {
        // The stub's activity array for enquiry 7, which the list rows are checked against.
        return StubServer.enquiries.get(7).getAsJsonArray("activities");
    }

    private String row(int position) {
        // Each row's text is the toString of its adapter item.
        return list.getAdapter().getItem(position).toString();
    }

    @Test
    public void listsTheActivitiesAndMarksATappedOneDone() throws Exception {
        open(7);
        assertEquals(activities().size(), list.getAdapter().getCount());
        // Example row: Call, then the day, short month, year and 12-hour time, then the pending
        // status.
        assertTrue(row(0), row(0).matches("Call, \\d\\d \\w{3} \\d{4} \\d\\d:\\d\\d [AP]M: pending"));
        list.performItemClick(null, 0, 0);
        // Clicking row 0 marks it done; the wait covers the round trip to the stub.
        waitFor(() -> row(0).endsWith(": done"));
        assertEquals("done", activities().get(0).getAsJsonObject().get("status").getAsString());
    }

    private void addActivity(int daysFromNow) {
        screen.findViewById(R.id.btn_add_activity).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromNow);
        ((EditText) dialog().findViewById(R.id.et_activity_type)).setText("Visit");
        ((DatePicker) dialog().findViewById(R.id.dp_activity_day)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main thread so the dialog's action has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsAnActivityButNotInThePast() throws Exception {
        open(7);
        int count = activities().size();
        addActivity(-1);
        // Yesterday is refused with a toast, and the later size check shows that only the future
        // activity was added.
        assertEquals("That time has passed", ShadowToast.getTextOfLatestToast());
        addActivity(1);
        // Adding an activity for tomorrow appends one row to the list and one entry to the server
        // array at index count.
        waitFor(() -> list.getAdapter().getCount() == count + 1);
        assertEquals("Visit", activities().get(count).getAsJsonObject().get("type").getAsString());
        assertEquals(count + 1, activities().size());
        assertEquals("Activity added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changesTheEnquiryStatus() throws Exception {
        open(7);
        screen.findViewById(R.id.btn_enquiry_status).performClick();
        // Picks the second status choice, which the screen then shows as closed.
        dialog().getListView().performItemClick(null, 1, 1);
        waitFor(() -> "Status: closed".equals(((TextView) screen.findViewById(R.id.tv_enquiry_status)).getText().toString()));
        assertEquals("closed", StubServer.enquiries.get(7).get("status").getAsString());
    }

    @Test
    public void deletesTheEnquiry() throws Exception {
        open(8);
        screen.findViewById(R.id.btn_delete_enquiry).performClick();
        // Deleting finishes the screen with RESULT_OK and removes the key from the stub.
        waitFor(screen::isFinishing);
        assertFalse(StubServer.enquiries.containsKey(8));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Enquiry Deleted successfully !!", ShadowToast.getTextOfLatestToast());
    }

    private void convert(String mobile) throws Exception {
        ((EditText) screen.findViewById(R.id.et_student_name)).setText("Meera");
        ((EditText) screen.findViewById(R.id.et_student_mobile)).setText(mobile);
        screen.findViewById(R.id.btn_convert_student).performClick();
        // Waits for the list dialog, then picks its first entry and confirms; the stored
        // batchCodeColl holds the code of that entry.
        waitFor(() -> dialog().getListView() != null && dialog().isShowing());
        dialog().getListView().performItemClick(null, 0, 0);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void convertsToAStudent() throws Exception {
        open(7);
        int count = StubServer.students.size();
        convert("12345");
        // Five digits are rejected on the field, and no student is created.
        assertEquals("Enter a valid mobile number", ((EditText) screen.findViewById(R.id.et_student_mobile)).getError());
        assertEquals(count, StubServer.students.size());
        convert("98765 43210");
        waitFor(() -> "Student added".equals(ShadowToast.getTextOfLatestToast()));
        // The new student is expected under key 1001 plus the earlier count, for example 1004
        // after 3 students.
        JsonObject student = StubServer.students.get(1001 + count);
        // The ten digits typed with a space are stored normalized to twelve digits.
        assertEquals("919876543210", student.get("mobile").getAsString());
        assertEquals("[\"C10M\"]", student.get("batchCodeColl").toString());
    }

    @Test
    public void normalizesMobileNumbers() throws Exception {
        open(7);
        // Hyphens, spaces, a leading plus with country code, and a leading zero all normalize to
        // the same twelve digits.
        assertEquals("919876543210", screen.presenter.normalizeMobile("98765-43210"));
        assertEquals("919876543210", screen.presenter.normalizeMobile("+91 98765 43210"));
        assertEquals("919876543210", screen.presenter.normalizeMobile("09876543210"));
        // Nine or eleven digits return null.
        assertNull(screen.presenter.normalizeMobile("987654321"));
        assertNull(screen.presenter.normalizeMobile("98765432101"));
    }
}
