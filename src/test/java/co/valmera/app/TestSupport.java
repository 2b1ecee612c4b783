/*
 * Shared helpers for the Robolectric tests and the start. signIn boots the stub server on the port
 * of the app's base_url and writes the session preferences, the dialog helpers read whichever
 * dialog was shown last, and waitFor pumps the main looper so replies from background threads can
 * reach the UI. Callers run signIn before building an activity.
 */
package co.valmera.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.thor.tcswb.R;

import app.main.core.data.AppDataManager;

import backend.StubServer;

import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public final class TestSupport {
    public static final int TUTOR = 1;
    public static final int STUDENT = 2;

    private TestSupport() {
    }

    /** Starts the stand-in server and writes a session as sign-in would. */
    public static void signIn(int userType, int userId, int selectedUserId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's SystemClock otherwise keeps its own time; setting it to the wall clock
        // keeps it in line with the stub server, which times its tests with
        // System.currentTimeMillis.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        // StubServer.start does nothing after the first call, so every test can sign in; taking
        // the port from base_url makes app and server agree.
        StubServer.start(Uri.parse(context.getString(R.string.base_url)).getPort());
        // commit rather than apply, so the values are on disk before the caller goes on to build a
        // screen.
        context.getSharedPreferences(AppDataManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AppDataManager.ACCESS_TOKEN, "token-" + userId).putInt(AppDataManager.USER_ID, userId)
                .putInt(AppDataManager.USER_TYPE, userType).putInt(AppDataManager.SELECTED_USER_ID, selectedUserId)
                .putInt(AppDataManager.CARETAKER_TUTOR_ID, -1).commit();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message of the dialog shown last, or null when it is gone. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Assumes the dialog holds a TextView with the id android.R.id.message, as AlertDialog
        // does.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A ten-second wall-clock limit. Each pass advances the looper by 10 ms of its own time,
        // then sleeps 10 ms of real time so server and network threads can answer.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out waiting");
            Thread.sleep(10);
        }
    }
}
