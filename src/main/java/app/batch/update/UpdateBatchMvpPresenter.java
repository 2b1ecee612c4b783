/*
 * One call: send the edited batch to be saved under the given batch code.
 */
package app.batch.update;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.ui.base.MvpPresenter;

public interface UpdateBatchMvpPresenter<V extends UpdateBatchMvpView> extends MvpPresenter<V> {
    void updateBatchInfo(String batchCode, BatchBaseModel batchBaseModel);
}
