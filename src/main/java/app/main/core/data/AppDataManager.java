/*
 * Implements DataManager by reading session values from the SharedPreferences it is given and
 * forwarding each server call to a Retrofit implementation of the same interface. The constructor
 * builds that implementation once with the base URL, Gson conversion and the Rx error-handling
 * call adapter. Each forwarding method returns its Observable unchanged. A missing integer setting
 * reads as -1 and a missing token as null.
 */
package app.main.core.data;

import android.content.SharedPreferences;

import co.valmera.app.data.model.base.BatchListResponse;
import co.valmera.app.data.model.enquiry.EnquiryActivity;
import co.valmera.app.data.model.tests.BatchTestModel;
import co.valmera.app.data.model.tests.TestLinkResponse;
import co.valmera.app.data.network.retrofit.RxErrorHandlingCallAdapterFactory;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppDataManager implements DataManager {
    /**
     * PREFS names the preference file that the application opens. The other names are the keys the
     * getters read.
     */
    public static final String PREFS = "session", ACCESS_TOKEN = "access_token", USER_ID = "user_id",
            USER_TYPE = "user_type", SELECTED_USER_ID = "selected_user_id", CARETAKER_TUTOR_ID = "caretaker_tutor_id";

    private final SharedPreferences prefs;
    /**
     * Built by Retrofit in the constructor. Only its annotated server methods are called through
     * it.
     */
    private final DataManager api;

    public AppDataManager(SharedPreferences prefs, String baseUrl) {
        this.prefs = prefs;
        // Retrofit requires the base URL to end in a slash so that relative paths such as batches
        // resolve under it.
        api = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new RxErrorHandlingCallAdapterFactory())
                .build().create(DataManager.class);
    }

    @Override
    public String getAccessToken() {
        // null when no token has been stored.
        return prefs.getString(ACCESS_TOKEN, null);
    }

    @Override
    public int getUserId() {
        // -1 when no user id has been stored.
        return prefs.getInt(USER_ID, -1);
    }

    @Override
    public int getUserType() {
        // -1 when no user type has been stored.
        return prefs.getInt(USER_TYPE, -1);
    }

    @Override
    public int getSelectedUserId() {
        return prefs.getInt(SELECTED_USER_ID, -1);
    }

    @Override
    public int getCaretakerTutorId() {
        return prefs.getInt(CARETAKER_TUTOR_ID, -1);
    }

    @Override
    public Observable<JsonObject> addBatch(String token, JsonObject batch, String extra) {
        // This and the server methods below pass their arguments through as given. The token
        // becomes the Authorization header value without any prefix added here.
        return api.addBatch(token, batch, extra);
    }

    @Override
    public Observable<JsonObject> updateBatchInfo(String token, String batchCode, JsonObject batch) {
        return api.updateBatchInfo(token, batchCode, batch);
    }

    @Override
    public Observable<BatchListResponse> getBatchList(String token, String permission, String accessLevel, Integer caretakerTutorId) {
        // caretakerTutorId is boxed, so passing null leaves that query parameter out of the
        // request.
        return api.getBatchList(token, permission, accessLevel, caretakerTutorId);
    }

    @Override
    public Observable<BatchTestModel> getTeacherBatchTests(String token, String batchCode) {
        return api.getTeacherBatchTests(token, batchCode);
    }

    @Override
    public Observable<BatchTestModel> getBatchTests(String token, String batchCode, Integer userId) {
        // A null userId leaves the query parameter out.
        return api.getBatchTests(token, batchCode, userId);
    }

    @Override
    public Observable<TestLinkResponse> getTestLink(String token, int batchTestId) {
        return api.getTestLink(token, batchTestId);
    }

    @Override
    public Observable<ArrayList<EnquiryActivity>> getEnquiryActivities(String token, int enquiryId, Integer caretakerTutorId) {
        return api.getEnquiryActivities(token, enquiryId, caretakerTutorId);
    }

    @Override
    public Observable<JsonObject> addEnquiryActivity(String token, int enquiryId, JsonObject activity, Integer caretakerTutorId) {
        return api.addEnquiryActivity(token, enquiryId, activity, caretakerTutorId);
    }

    @Override
    public Observable<JsonObject> updateEnquiryActivity(String token, int enquiryId, int activityId, JsonObject status, Integer caretakerTutorId) {
        return api.updateEnquiryActivity(token, enquiryId, activityId, status, caretakerTutorId);
    }

    @Override
    public Observable<JsonObject> updateEnquiryStatus(String token, int enquiryId, JsonObject status, Integer caretakerTutorId) {
        return api.updateEnquiryStatus(token, enquiryId, status, caretakerTutorId);
    }

    @Override
    public Observable<JsonObject> deleteEnquiry(String token, int enquiryId, Integer caretakerTutorId) {
        return api.deleteEnquiry(token, enquiryId, caretakerTutorId);
    }

    @Override
    public Observable<JsonObject> addStudent(String token, JsonObject student) {
        return api.addStudent(token, student);
    }
}
