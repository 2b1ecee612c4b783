/*
 * Shared activity base that implements the view side of the presenters. It keeps at most one
 * progress dialog at a time and shows toasts and error dialogs with a retry action.
 */
package co.valmera.app.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import co.valmera.app.ValmeraApplication;

public abstract class BaseActivity extends AppCompatActivity implements MvpView {
    private ProgressDialog loading;

    public ValmeraApplication app() {
        // Throws ClassCastException if the running application object is of another class.
        return (ValmeraApplication) getApplication();
    }

    @Override
    public void showLoading() {
        // Calls made while a dialog is already showing do nothing, so only one dialog exists at a
        // time.
        if (loading == null)
            loading = ProgressDialog.show(this, null, "Loading…");
    }

    @Override
    public void hideLoading() {
        if (loading != null)
            loading.dismiss();
        // Cleared so that the next showLoading builds a new dialog.
        loading = null;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String message, Runnable retry) {
        // retry must not be null, because Retry runs it; Cancel only closes the dialog.
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton("Retry", (dialog, which) -> retry.run())
                .setNegativeButton("Cancel", null).show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still open before the activity goes, because a dialog left on
        // a destroyed activity leaks its window.
        hideLoading();
        super.onDestroy();
    }
}
