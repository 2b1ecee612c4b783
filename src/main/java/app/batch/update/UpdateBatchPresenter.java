/*
 * Sends edits to an existing batch: updateBatchInfo posts the body from buildUpdateParams under
 * the given batch code. On success it gives the view the model it was passed and closes the
 * screen. On failure it stores the code and the model under Update_Info_Batch_API, so
 * retryFailedApi can repeat the same request.
 */
package app.batch.update;

import android.os.Bundle;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;
import co.thor.tcswb.R;

import app.main.core.data.DataManager;
import app.main.core.util.DateUtils;
import app.main.core.util.rx.SchedulerProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.inject.Inject;

public class UpdateBatchPresenter<V extends UpdateBatchMvpView> extends BasePresenter<V> implements UpdateBatchMvpPresenter<V> {
    @Inject
    public UpdateBatchPresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                                io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void updateBatchInfo(String batchCode, BatchBaseModel batchBaseModel) {
        getMvpView().showLoading();
        // The batch code goes in the call separately from the body, which also carries the model's
        // own batchCode.
        getCompositeDisposable().add(getDataManager().updateBatchInfo(getDataManager().getAccessToken(),
                batchCode, buildUpdateParams(batchBaseModel))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(responseBody -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    // The view receives the local model it sent, not data parsed from the
                    // response.
                    getMvpView().onBatchUpdated(batchBaseModel);
                    getMvpView().closeScreen();
                }, throwable -> {
                    if (!isViewAttached())
                        return;
                    //Manage error
                    Bundle bundle = new Bundle();
                    // These keys must match the keys read in retryFailedApi.
                    bundle.putString("param_batch_code", batchCode);
                    bundle.putParcelable("param_batch", batchBaseModel);
                    handleError((RetrofitException) throwable, bundle, "Update_Info_Batch_API");
                    getMvpView().hideLoading();
                }));
    }

    /**
     * Needs an attached view, because the date pattern is read through the activity context.
     */
    public final JsonObject buildUpdateParams(BatchBaseModel batchBaseModel) {
        JsonObject jsonobj = new JsonObject();
        jsonobj.addProperty("batchName", batchBaseModel.getName());
        jsonobj.addProperty("batchCode", batchBaseModel.getBatchCode());
        // Null subjects leave subjectIds out; an empty subject list still sends an empty array.
        if (batchBaseModel.getSubjects() != null) {
            JsonArray courses = new JsonArray();
            for (NameId subject : batchBaseModel.getSubjects()) {
                courses.add(subject.getId());
            }
            jsonobj.add("subjectIds", courses);
        }
        // The converted yyyy-MM-dd string is sent under both batchStartTS and batchStartDate.
        String value = DateUtils.convertDateFormat(batchBaseModel.getCreatedDate(), getMvpView().getActivityContext().getString(R.string.date_format_Z_gmt), "yyyy-MM-dd");
        jsonobj.addProperty("batchStartTS", value);
        jsonobj.addProperty("batchStartDate", value);
        return jsonobj;
    }

    @Override
    public void retryFailedApi(Bundle bundle, String apiName) {
        if (apiName.equals("Update_Info_Batch_API")) {
            updateBatchInfo(bundle.getString("param_batch_code"), bundle.getParcelable("param_batch"));
        }
    }
}
