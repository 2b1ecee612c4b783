/*
 * Drives the enquiry detail screen. Its methods list, add and update activities on an enquiry,
 * change the enquiry's status, delete it, list batches, and turn the enquiry into a student. Each
 * call follows one pattern: show progress, send the request on io, return to ui, stop if the view
 * has detached, hide progress, then either update the view or store the arguments in a Bundle
 * under an API tag. retryFailedApi maps each tag back to its method using the same keys. A
 * caretaker tutor id of -1 means "none" and is sent as null, so the query parameter is omitted.
 */
package app.enquiry.detail;

import android.os.Bundle;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.enquiry.EnquiryActivity;
import co.valmera.app.data.model.enquiry.EnquiryStatus;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;
import co.thor.tcswb.R;

import app.main.core.data.DataManager;
import app.main.core.util.AccessMode;
import app.main.core.util.AppConstants;
import app.main.core.util.DateUtils;
import app.main.core.util.rx.SchedulerProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

public class EnquiryActivityPresenter<V extends EnquiryActivityMvpView> extends BasePresenter<V>
        implements EnquiryActivityMvpPresenter<V> {
    @Inject
    public EnquiryActivityPresenter(DataManager dataManager,
                                    SchedulerProvider schedulerProvider,
                                    io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void loadEnquiryActivities(int enquiryId, int caretakerTutorId) {
        getMvpView().showLoading();
        // Passing -1 sends null instead of a tutor id; any other value is sent as it is.
        getCompositeDisposable().add(getDataManager()
                .getEnquiryActivities(getDataManager().getAccessToken(), enquiryId,
                        caretakerTutorId == -1 ? null : caretakerTutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    getMvpView().showEnquiryActivities(response);
                }, throwable -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    Bundle bundle = new Bundle();
                    // The caretaker id is stored as the raw int, so -1 survives a retry and is
                    // mapped to null again.
                    bundle.putInt("param_enquiry_id", enquiryId);
                    bundle.putInt("ENQUIRY_CARETAKER_TUTOR_ID", caretakerTutorId);
                    handleError((RetrofitException) throwable, bundle, "Get_Enquiry_Activities_API");
                }));
    }

    @Override
    public void loadBatchList() {
        // Acting for yourself sends no caretaker id. For example, with tutor user id 42, a
        // caretaker id of 42 becomes -1 and then null, while 57 is sent as 57. A non-tutor has
        // getTutorUserId of -1.
        int caretakerTutorId = getCaretakerTutorId() == getTutorUserId() ? -1 : getCaretakerTutorId();
        getMvpView().showLoading();
        // Asks only for batches reachable with the manage-students permission at the offline
        // access level.
        getCompositeDisposable().add(getDataManager()
                .getBatchList(getDataManager().getAccessToken(), AppConstants.Permission.CAN_MANAGE_STUDENTS.getValue(), AccessMode.AccessLevel.OFFLINE.getValue(),
                        caretakerTutorId == -1 ? null : caretakerTutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    getMvpView().showBatchList(response.getData());
                }, throwable -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    // The bundle is null because a retry derives the caretaker id again from
                    // current state and needs no stored input.
                    handleError((RetrofitException) throwable, null, "BATCH_LIST_API");
                }));
    }

    @Override
    public void deleteEnquiry(int enquiryId, int caretakerTutorId) {
        getMvpView().showLoading();
        getCompositeDisposable().add(getDataManager()
                .deleteEnquiry(getDataManager().getAccessToken(), enquiryId, caretakerTutorId == -1 ? null : caretakerTutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    // Shows the toast, tells the view the enquiry is gone, then navigates back, in
                    // that order.
                    getMvpView().showToast("Enquiry Deleted successfully !!");
                    getMvpView().onEnquiryDeleted();
                    getMvpView().goBack();
                }, throwable -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    Bundle bundle = new Bundle();
                    bundle.putInt("param_enquiry_id", enquiryId);
                    bundle.putInt("ENQUIRY_CARETAKER_TUTOR_ID", caretakerTutorId);
                    handleError((RetrofitException) throwable, bundle, "Delete_Enquiry_API");
                }));
    }

    @Override
    public void updateEnquiryStatus(int enquiryId, EnquiryStatus enquiryStatus, int caretakerTutorId) {
        getMvpView().showLoading();
        getCompositeDisposable().add(getDataManager()
                .updateEnquiryStatus(getDataManager().getAccessToken(), enquiryId, buildStatusBody(enquiryStatus), caretakerTutorId == -1 ? null : caretakerTutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    // The view receives the status it requested, not one read from the response.
                    getMvpView().onEnquiryStatusUpdated(enquiryStatus);
                }, throwable -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    Bundle bundle = new Bundle();
                    bundle.putInt("param_enquiry_id", enquiryId);
                    bundle.putParcelable("param_enquiry_status", enquiryStatus);
                    bundle.putInt("ENQUIRY_CARETAKER_TUTOR_ID", caretakerTutorId);
                    handleError((RetrofitException) throwable, bundle, "Update_Enquiry_Status_API");
                }));
    }

    @Override
    public void updateActivityStatus(int enquiryId, int activityId, String status, int caretakerTutorId) {
        getMvpView().showLoading();
        getCompositeDisposable().add(getDataManager()
                .updateEnquiryActivity(getDataManager().getAccessToken(), enquiryId, activityId, buildStatusQuery(status), caretakerTutorId == -1 ? null : caretakerTutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    // After the update the whole activity list is fetched again, which shows
                    // loading a second time.
                    loadEnquiryActivities(enquiryId, caretakerTutorId);
                }, throwable -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    Bundle bundle = new Bundle();
                    bundle.putInt("param_enquiry_id", enquiryId);
                    bundle.putInt("param_activity_id", activityId);
                    bundle.putString("param_activity_status", status);
                    bundle.putInt("ENQUIRY_CARETAKER_TUTOR_ID", caretakerTutorId);
                    handleError((RetrofitException) throwable, bundle, "Update_Activity_API");
                }));
    }

    @Override
    public void addActivity(int enquiryId, EnquiryActivity enquiryActivity, int caretakerTutorId) {
        getMvpView().showLoading();
        getCompositeDisposable().add(getDataManager()
                .addEnquiryActivity(getDataManager().getAccessToken(), enquiryId, buildActivityParams(enquiryActivity), caretakerTutorId == -1 ? null : caretakerTutorId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    // The activity list is reloaded and the view is told the activity was added.
                    // The reload is still in flight when onActivityAdded is called.
                    loadEnquiryActivities(enquiryId, caretakerTutorId);
                    getMvpView().onActivityAdded();
                }, throwable -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    Bundle bundle = new Bundle();
                    bundle.putInt("param_enquiry_id", enquiryId);
                    bundle.putParcelable("param_enquiry_activity", enquiryActivity);
                    bundle.putInt("ENQUIRY_CARETAKER_TUTOR_ID", caretakerTutorId);
                    handleError((RetrofitException) throwable, bundle, "Add_Activity_API");
                }));
    }

    @Override
    public boolean isBeforeNowAt(Calendar day, int hour, int minute) {
        Calendar dayAtTime = Calendar.getInstance();
        dayAtTime.set(Calendar.YEAR, day.get(Calendar.YEAR));
        dayAtTime.set(Calendar.MONTH, day.get(Calendar.MONTH));
        dayAtTime.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH));
        dayAtTime.set(Calendar.HOUR_OF_DAY, hour);
        dayAtTime.set(Calendar.MINUTE, minute);

        Calendar now = Calendar.getInstance();
        return dayAtTime.getTime().before(now.getTime());
    }

    @Override
    public void addStudent(String name, String phone, ArrayList<BatchBaseModel> batches, int enquiryId) {
        getMvpView().showLoading();
        // Loading is shown before the body is built, so the invalid-mobile branch must hide it
        // again.
        JsonObject params = buildAddStudentParams(name, phone, batches, enquiryId);
        // A null body means the number failed normalizeMobile; no request is sent.
        if (params == null) {
            getMvpView().hideLoading();
            getMvpView().showInvalidMobileError();
            return;
        }
        getCompositeDisposable().add(getDataManager()
                .addStudent(getDataManager().getAccessToken(), params)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    getMvpView().onStudentAdded();
                }, throwable -> {
                    if (!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    Bundle bundle = new Bundle();
                    bundle.putString("PARAM_NAME", name);
                    bundle.putString("PARAM_MOBILE", phone);
                    bundle.putInt("param_enquiry_id", enquiryId);
                    bundle.putParcelableArrayList("PARAM_BATCHES", batches);
                    // A retry runs addStudent again, which normalizes the stored raw number once
                    // more.
                    handleError((RetrofitException) throwable, bundle, "API_ADD_STUDENT");
                }));
    }

    @Override
    public void retryFailedApi(Bundle bundle, String apiName) {
        // Each case reads the keys its method wrote when it failed. getInt gives 0 for a missing
        // key, and any other tag is ignored.
        switch (apiName) {
            case "Get_Enquiry_Activities_API":
                loadEnquiryActivities(bundle.getInt("param_enquiry_id"), bundle.getInt("ENQUIRY_CARETAKER_TUTOR_ID"));
                break;
            case "Delete_Enquiry_API":
                deleteEnquiry(bundle.getInt("param_enquiry_id"), bundle.getInt("ENQUIRY_CARETAKER_TUTOR_ID"));
                break;
            case "Update_Enquiry_Status_API":
                updateEnquiryStatus(bundle.getInt("param_enquiry_id"), bundle.getParcelable("param_enquiry_status"), bundle.getInt("ENQUIRY_CARETAKER_TUTOR_ID"));
                break;
            case "Add_Activity_API":
                addActivity(bundle.getInt("param_enquiry_id"), bundle.getParcelable("param_enquiry_activity"), bundle.getInt("ENQUIRY_CARETAKER_TUTOR_ID"));
                break;
            case "Update_Activity_API":
                updateActivityStatus(bundle.getInt("param_enquiry_id"), bundle.getInt("param_activity_id"), bundle.getString("param_activity_status"), bundle.getInt("ENQUIRY_CARETAKER_TUTOR_ID"));
                break;
            case "BATCH_LIST_API":
                loadBatchList();
                break;
            case "API_ADD_STUDENT":
                addStudent(bundle.getString("PARAM_NAME"), bundle.getString("PARAM_MOBILE"), bundle.getParcelableArrayList("PARAM_BATCHES"), bundle.getInt("param_enquiry_id"));
                break;

        }
    }

    @Override
    public int getTutorUserId() {
        // Only tutors return their user id; every other user type returns -1, the same "none"
        // value the caretaker logic uses.
        if (getDataManager().getUserType() == AppConstants.UserType.TUTOR.getValue()) {
            return getDataManager().getUserId();
        } else
            return -1;
    }

    @Override
    public String formatTime(String time, String currentPattern) {
        // The input pattern comes from the caller, and the output is always hh:mm a.
        return DateUtils.convertDateFormat(time, currentPattern, "hh:mm a");
    }

    @Override
    public String formatValmeraDate(Calendar day) {
        return DateUtils.formatDate(day.getTime(), getMvpView().getViewContext().getString(R.string.valmera_date_format));
    }

    @Override
    public String formatDayMonthYear(String time, String currentPattern) {
        return DateUtils.convertDateFormat(time, currentPattern, "dd MMM yyyy");
    }

    public final JsonObject buildStatusBody(EnquiryStatus enquiryStatus) {
        JsonObject jsonObject = new JsonObject();
        // Sends the enum's getValue, whereas buildStatusQuery sends the caller's string as it is.
        jsonObject.addProperty("status", enquiryStatus.getValue());
        return jsonObject;
    }

    public final JsonObject buildStatusQuery(String status) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("status", status);
        return jsonObject;
    }

    public final JsonObject buildActivityParams(EnquiryActivity enquiryActivity) {
        String type = enquiryActivity.getType();
        // The activity's end time is sent as the time field.
        String date = enquiryActivity.getEndTime();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("time", date);
        return jsonObject;
    }

    /**
     * Returns null only when normalizeMobile rejects the number; batches must be non-null because
     * they are looped over before the check.
     */
    public final JsonObject buildAddStudentParams(String name, String mobile, ArrayList<BatchBaseModel> batches, int enquiryId) {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        for (BatchBaseModel batchBaseModel : batches) {
            jsonArray.add(batchBaseModel.getBatchCode());
        }
        jsonObject.addProperty("enquiryId", enquiryId);
        jsonObject.add("batchCodeColl", jsonArray);
        jsonObject.addProperty("name", name);

        String normalizedMobile = normalizeMobile(mobile);
        if (normalizedMobile == null)
            return null;
        jsonObject.addProperty("mobile", normalizedMobile);
        return jsonObject;
    }

    /**
     * Strips spaces and hyphens, then trims. For example, "12345-67890" becomes "1234567890".
     * Anything under 10 characters is rejected.
     */
    public final String normalizeMobile(String phoneString) {

        phoneString = phoneString.replaceAll(" ", "");
        phoneString = phoneString.replaceAll("-", "");
        phoneString = phoneString.trim();

        if (phoneString.length() < 10)
            return null;

        // The country code comes from the view's context and is passed on to formatMobileNumber.
        String code = DateUtils.getCountryCode(getMvpView().getViewContext());

        // A bare 10-digit number gets the "91" prefix
        if (phoneString.length() == 10)
            phoneString = "91" + phoneString;

        // A 10-digit input reaches this line as 12 characters, e.g. "911234567890". Longer inputs
        // such as "+911234567890" are passed on unprefixed.
        phoneString = DateUtils.formatMobileNumber(phoneString, code);

        // The number is accepted only if the formatted result is exactly 12 characters long.
        if (phoneString.length() == 12)
            return phoneString;

        return null;
    }
}
