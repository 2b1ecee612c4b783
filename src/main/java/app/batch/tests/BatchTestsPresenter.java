/*
 * Loads the tests of one batch and resolves test links for the attached view, using the endpoint
 * that matches the user's role. Before handing the three lists (ongoing, upcoming, past) to the
 * view, loadBatchTests stamps each test with a date type. Both loaders show progress, hide it on
 * either outcome, and on failure store their input in a Bundle under a tag. retryFailedApi
 * switches on that tag to rerun the matching loader. The remaining methods turn GMT strings into
 * display text using the view's date_format_Z_gmt resource pattern.
 */
package app.batch.tests;

import android.os.Bundle;

import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.data.model.tests.BatchTestModel;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;
import co.thor.tcswb.R;

import app.main.core.data.DataManager;
import app.main.core.util.DateUtils;
import app.main.core.util.rx.SchedulerProvider;

import javax.inject.Inject;

public class BatchTestsPresenter<V extends BatchTestsMvpView> extends BasePresenter<V> implements BatchTestsMvpPresenter<V> {
    @Inject
    public BatchTestsPresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                               io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void loadBatchTests(String batchCode) {
        //Start progress
        getMvpView().showLoading();
        // Teachers get the teacher endpoint with the batch code only. Other users also send the
        // selected user id, but a stored id of -1 is sent as null.
        io.reactivex.Observable<BatchTestModel> batchTestsListObservable = isTeacher() ?
                getDataManager().getTeacherBatchTests(getDataManager().getAccessToken(), batchCode)
                : getDataManager().getBatchTests(getDataManager().getAccessToken(), batchCode, getDataManager().getSelectedUserId() == -1 ? null : getDataManager().getSelectedUserId());
        getCompositeDisposable().add(batchTestsListObservable.subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(responseBody -> {
                    // If the view has detached, the response is dropped before any tests are
                    // tagged.
                    if (!isViewAttached())
                        return;
                    // Tag each test with its list: 0 ongoing, 1 upcoming, 2 past
                    if (responseBody.getBatchTests().getOngoingTests() != null) {
                        for (TestBaseModel testBaseModel : responseBody.getBatchTests().getOngoingTests()) {
                            testBaseModel.setTestDateType(0);
                        }
                    }
                    if (responseBody.getBatchTests().getUpcomingTests() != null) {
                        for (TestBaseModel testBaseModel : responseBody.getBatchTests().getUpcomingTests()) {
                            testBaseModel.setTestDateType(1);
                        }
                    }
                    if (responseBody.getBatchTests().getPastTests() != null) {
                        for (TestBaseModel testBaseModel : responseBody.getBatchTests().getPastTests()) {
                            testBaseModel.setTestDateType(2);
                        }
                    }
                    getMvpView().hideLoading();
                    // The view receives the lists in the order ongoing, past, upcoming, which
                    // differs from the order they were tagged in, followed by the student count,
                    // the scoreboard summary and the card flag.
                    getMvpView().showBatchTests(responseBody.getBatchTests().getOngoingTests(), responseBody.getBatchTests().getPastTests(), responseBody.getBatchTests().getUpcomingTests(), responseBody.getBatchTests().getStudentCount(), responseBody.getBatchTests().getScoreboardSummary(), responseBody.getBatchTests().getCanWinCard());
                }, throwable -> {
                    if (!isViewAttached())
                        return;
                    //Stop progress
                    getMvpView().hideLoading();
                    //Manage error
                    Bundle bundle = new Bundle();
                    // The key must match the key read under Batch_Tests_API in retryFailedApi.
                    bundle.putString("param_batch_code", batchCode);
                    handleError((RetrofitException) throwable, bundle, "Batch_Tests_API");
                }));
    }

    @Override
    public void retryFailedApi(Bundle bundle, String apiName) {
        // An unrecognised tag falls through both cases and does nothing.
        switch (apiName) {
            case "Batch_Tests_API": {
                loadBatchTests(bundle.getString("param_batch_code"));
                break;
            }
            case "TEST_LINK_API": {
                TestBaseModel testBaseModel = bundle.getParcelable("PARAM_BATCH_TEST");
                loadTestLink(testBaseModel);
                break;
            }
        }
    }

    @Override
    public void loadTestLink(TestBaseModel testBaseModel) {
        //Start progress
        getMvpView().showLoading();
        // The link is requested by the test's batchTestId. The same model is passed to
        // openTestLink, so the view gets both the link and the test it belongs to.
        getCompositeDisposable().add(getDataManager()
                .getTestLink(getDataManager().getAccessToken(), testBaseModel.getBatchTestId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(responseBody -> {
                    if (!isViewAttached())
                        return;
                    //Stop progress
                    getMvpView().hideLoading();
                    getMvpView().openTestLink(responseBody.getTestLink(), testBaseModel);
                }, throwable -> {
                    if (!isViewAttached())
                        return;
                    //Stop progress
                    getMvpView().hideLoading();
                    //Manage error
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("PARAM_BATCH_TEST", testBaseModel);
                    handleError((RetrofitException) throwable, bundle, "TEST_LINK_API");
                }));
    }

    @Override
    public String formatDate(String dateInGmt) {
        // Converts with the local variant, so the day shown follows the device zone, e.g. "MMM dd,
        // yyyy".
        return DateUtils.convertDateFormatLocal(dateInGmt, getMvpView().getViewContext().getString(R.string.date_format_Z_gmt), "MMM dd, yyyy");
    }

    @Override
    public String formatTimestamp(String timeStamp) {
        // Uses convertDateFormat, while formatTimestampGmt uses convertDateFormatLocal with the
        // same input and output patterns; the two differ only in that call.
        return DateUtils.convertDateFormat(timeStamp, getMvpView().getViewContext().getString(R.string.date_format_Z_gmt), "MMM dd yyyy, hh:mm aa");
    }

    @Override
    public String formatTimestampGmt(String timeStamp) {
        return DateUtils.convertDateFormatLocal(timeStamp, getMvpView().getViewContext().getString(R.string.date_format_Z_gmt), "MMM dd yyyy, hh:mm aa");
    }

    @Override
    public boolean isCurrentUser(int userId) {
        // Compares the id with the signed-in user's id from the DataManager.
        return userId == getDataManager().getUserId();
    }

    @Override
    public String formatTime(String dateInGmt) {
        return DateUtils.convertDateFormatLocal(dateInGmt, getMvpView().getViewContext().getString(R.string.date_format_Z_gmt), "hh:mm a");
    }

    @Override
    public String formatTimeLabel(String dateInGmt) {
        return DateUtils.convertDateFormatLocal(dateInGmt, getMvpView().getViewContext().getString(R.string.date_format_Z_gmt), "hh:mm a, MMM dd");
    }

    /**
     * Only students attempt tests.
     */
    @Override
    public boolean isAttemptEnabled() {
        return !isTeacher();
    }
}
