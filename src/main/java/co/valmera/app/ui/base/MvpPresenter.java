/*
 * Contract a view drives: attach, detach, and resending a failed call.
 */
package co.valmera.app.ui.base;

import android.os.Bundle;

public interface MvpPresenter<V extends MvpView> {
    void onAttach(V mvpView);

    void onDetach();

    void retryFailedApi(Bundle bundle, String apiName);
}
