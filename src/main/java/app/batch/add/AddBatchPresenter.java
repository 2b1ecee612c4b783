/*
 * Creates a batch on the server for the attached view. addBatch shows progress, sends the body
 * from buildBatchParams with the access token and an optional extra value, then reports the batch
 * code and closes the screen. On failure it packs its inputs into a Bundle tagged Add_Batch_API,
 * which retryFailedApi unpacks to repeat the same call. The includeExtra and extraValue fields are
 * read when addBatch runs, so their setters must be called before it.
 */
package app.batch.add;

import android.os.Bundle;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;
import co.thor.tcswb.R;

import app.main.core.data.DataManager;
import app.main.core.util.DateUtils;
import app.main.core.util.rx.SchedulerProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import javax.inject.Inject;

public class AddBatchPresenter<V extends AddBatchMvpView> extends BasePresenter<V> implements AddBatchMvpPresenter<V> {

    /**
     * When false, an empty string is sent instead of extraValue; the same flag is also passed to
     * onBatchAdded.
     */
    public boolean includeExtra;
    public String extraValue;

    @Inject
    public AddBatchPresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                             io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void addBatch(BatchBaseModel batchBaseModel, ArrayList<StudentBaseModel> studentList) {
        //Start progress
        getMvpView().showLoading();
        // The request runs on the io scheduler and the callbacks run on the ui scheduler, so both
        // callbacks can safely touch the view.
        getCompositeDisposable().add(getDataManager()
                .addBatch(getDataManager().getAccessToken(), buildBatchParams(batchBaseModel, studentList), (includeExtra ? extraValue : ""))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    // The view may detach while the request is in flight; returning here skips
                    // every view call, including hideLoading.
                    if (!isViewAttached())
                        return;
                    //Stop progress
                    getMvpView().hideLoading();
                    getMvpView().onBatchAdded(batchBaseModel.getBatchCode(), includeExtra);
                    getMvpView().closeScreen();
                }, throwable -> {
                    if (!isViewAttached())
                        return;
                    //Manage error
                    Bundle bundle = new Bundle();
                    // These keys must match the keys that retryFailedApi reads, so a retry sends
                    // exactly the same batch and students.
                    bundle.putParcelable("PARAM_BATCH", batchBaseModel);
                    bundle.putParcelableArrayList("PARAM_STUDENTS", studentList);
                    handleError((RetrofitException) throwable, bundle, "Add_Batch_API");
                    //Stop progress
                    getMvpView().hideLoading();
                }));
    }

    /**
     * batchStartDate is the created date parsed with the date_format_Z_gmt resource pattern and
     * rewritten as yyyy-MM-dd. The pattern is read through the view's activity context, so an
     * attached view is required.
     */
    public final JsonObject buildBatchParams(BatchBaseModel batchBaseModel, ArrayList<StudentBaseModel> studentBaseModelList) {
        String batchname = batchBaseModel.getName();
        String batchCode = batchBaseModel.getBatchCode();
        String batchDate = batchBaseModel.getCreatedDate();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("batchName", batchname);
        jsonObject.addProperty("batchCode", batchCode);
        jsonObject.addProperty("batchStartDate", DateUtils.convertDateFormat(batchDate, getMvpView().getActivityContext().getString(R.string.date_format_Z_gmt), "yyyy-MM-dd"));
        // A null or empty student list leaves studentIds out entirely rather than sending an empty
        // array.
        if (studentBaseModelList != null && studentBaseModelList.size() > 0) {
            JsonArray jsonArray = new JsonArray();
            for (StudentBaseModel studentBaseModel : studentBaseModelList) {
                jsonArray.add(studentBaseModel.getStudentId());
            }
            jsonObject.add("studentIds", jsonArray);
        }
        return jsonObject;
    }

    @Override
    public void retryFailedApi(Bundle bundle, String apiName) {
        // Any other tag is ignored.
        if (apiName.equals("Add_Batch_API")) {
            addBatch(bundle.getParcelable("PARAM_BATCH"), bundle.getParcelableArrayList("PARAM_STUDENTS"));
        }
    }

    @Override
    public void setIncludeExtra(boolean includeExtra) {
        this.includeExtra = includeExtra;
    }

    @Override
    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }
}
