/*
 * Opens one screen under Robolectric with native graphics on a 411 by 1000 dp display, picked by
 * the start.args system property: "student" opens the student batch details, "enquiry" and
 * "calendar" open those screens, and anything else opens the tutor batch details. It signs in the
 * matching user against the stub server, waits for any loading dialog to close, then walks the
 * view tree printing visible texts and renders the decor view into a PNG under target.
 */
package co.valmera.app;

import static co.valmera.app.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity;
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity;

import app.calendar.CalendarActivity;
import app.enquiry.detail.EnquiryDetailActivity;

import backend.StubServer;

import com.google.gson.Gson;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start (see README): opens one screen, prints its texts and saves a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1000dp")
public class Start {
    @Test
    public void start() throws Exception {
        // With the property unset this is the tutor screen; trim lets values with stray spaces
        // still match.
        String screen = System.getProperty("start.args", "tutor").trim();
        boolean student = screen.equals("student");
        // The student signs in as user 101 with itself selected; every other screen uses tutor 11
        // with no selected user (-1).
        TestSupport.signIn(student ? TestSupport.STUDENT : TestSupport.TUTOR, student ? 101 : 11, student ? 101 : -1);
        Class<? extends Activity> screenClass = screen.equals("enquiry") ? EnquiryDetailActivity.class
                : screen.equals("calendar") ? CalendarActivity.class
                : student ? StudentBatchDetailsActivity.class : BatchDetailsActivity.class;
        // Both extras go on whichever screen opens, so one intent serves all four: enquiry 7, and
        // batch C10M parsed from the stub's seed data into the model.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass)
                .putExtra(EnquiryDetailActivity.EXTRA_ENQUIRY_ID, 7)
                .putExtra(BatchDetailsActivity.EXTRA_BATCH, new Gson().fromJson(StubServer.batches.get("C10M"), BatchBaseModel.class));
        Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
        // Done when no dialog was ever shown or the latest one has closed; waitFor fails after ten
        // seconds otherwise.
        waitFor(() -> {
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading == null || !loading.isShowing();
        });
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Sized from the laid-out decor view, so this must follow setup and the wait; createBitmap
        // throws if the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/screen-" + screen + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    /**
     * Depth-first walk that skips the whole subtree of any view that is not VISIBLE and prints
     * each TextView with text, buttons and edit texts included, indented two spaces per level.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
