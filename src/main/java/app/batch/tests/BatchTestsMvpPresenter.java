/*
 * Declares what a batch tests screen asks of its presenter: loading a batch's tests and a test's
 * link, formatting dates, times and timestamps, and user and attempt checks.
 */
package app.batch.tests;

import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.ui.base.MvpPresenter;

public interface BatchTestsMvpPresenter<V extends BatchTestsMvpView> extends MvpPresenter<V> {
    void loadBatchTests(String batchCode);

    void loadTestLink(TestBaseModel testBaseModel);

    String formatDate(String dateInGmt);

    String formatTimestamp(String timeStamp);

    String formatTimestampGmt(String timeStamp);

    boolean isCurrentUser(int userId);

    String formatTime(String dateInGmt);

    String formatTimeLabel(String dateInGmt);

    boolean isAttemptEnabled();
}
