/*
 * Callbacks for the edit screen: receive the saved batch, then close.
 */
package app.batch.update;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.ui.base.MvpView;

public interface UpdateBatchMvpView extends MvpView {
    void onBatchUpdated(BatchBaseModel batchBaseModel);

    void closeScreen();
}
