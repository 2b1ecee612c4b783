/*
 * Callbacks of the add-batch screen: report the new batch code, and close.
 */
package app.batch.add;

import co.valmera.app.ui.base.MvpView;

public interface AddBatchMvpView extends MvpView {
    void onBatchAdded(String batchCode, boolean includeExtra);

    void closeScreen();
}
