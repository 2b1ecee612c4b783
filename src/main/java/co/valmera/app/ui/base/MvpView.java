/*
 * What presenters may ask of a screen: loading state, contexts, toasts, and errors with a retry.
 */
package co.valmera.app.ui.base;

import android.content.Context;

public interface MvpView {
    void showLoading();

    void hideLoading();

    Context getActivityContext();

    Context getViewContext();

    void showToast(String message);

    void showError(String message, Runnable retry);
}
