/*
 * Shared presenter base holding the data layer, the schedulers, one CompositeDisposable for its
 * subscriptions, and the attached view. A view calls onAttach before work starts and onDetach when
 * it goes. handleError shows a failure with a Retry that passes the same bundle and name to
 * retryFailedApi, which subclasses override to resend the call.
 */
package co.valmera.app.ui.base;

import android.os.Bundle;

import co.valmera.app.data.network.retrofit.RetrofitException;

import app.main.core.data.DataManager;
import app.main.core.util.AppConstants;
import app.main.core.util.rx.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<V extends MvpView> implements MvpPresenter<V> {
    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;
    private V mvpView;

    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                         CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void onDetach() {
        // A disposed CompositeDisposable disposes anything added to it later, so a detached
        // presenter cannot start new subscriptions and should not be reattached for new work.
        compositeDisposable.dispose();
        mvpView = null;
    }

    public boolean isViewAttached() {
        // Check this before using getMvpView from late results, because the view is null after
        // onDetach.
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /**
     * A presenter without server calls has nothing to retry.
     */
    @Override
    public void retryFailedApi(Bundle bundle, String apiName) {
    }

    /**
     * Shows the error's message with a Retry that sends the failed call again from the bundle.
     */
    public void handleError(RetrofitException error, Bundle bundle, String apiName) {
        // Needs an attached view; after onDetach getMvpView is null and this line throws.
        getMvpView().showError(error.getMessage(), () -> retryFailedApi(bundle, apiName));
    }

    public boolean isTeacher() {
        // True only when the stored user type equals the tutor value.
        return dataManager.getUserType() == AppConstants.UserType.TUTOR.getValue();
    }

    public int getCaretakerTutorId() {
        return dataManager.getCaretakerTutorId();
    }
}
