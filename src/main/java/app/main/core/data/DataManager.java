/*
 * The five session getters are plain reads. Every other method is a Retrofit endpoint that returns
 * an RxJava Observable, sends the token as the Authorization header and places ids in the path or
 * query. Boxed Integer query values may be null, which Retrofit leaves out of the URL, while int
 * path ids are always filled in. Request bodies are Gson JsonObjects, so their field names depend
 * on the callers.
 */
package app.main.core.data;

import co.valmera.app.data.model.base.BatchListResponse;
import co.valmera.app.data.model.enquiry.EnquiryActivity;
import co.valmera.app.data.model.tests.BatchTestModel;
import co.valmera.app.data.model.tests.TestLinkResponse;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The session settings and the server calls; AppDataManager hands the latter to Retrofit.
 */
public interface DataManager {
    /**
     * Header name for the token, used on every endpoint here.
     */
    String AUTH = "Authorization";

    String getAccessToken();

    int getUserId();

    int getUserType();

    /** -1 when none. */
    int getSelectedUserId();

    /** -1 when none. */
    int getCaretakerTutorId();

    /**
     * extra is a query parameter, and a null value leaves it out.
     */
    @POST("batches")
    Observable<JsonObject> addBatch(@Header(AUTH) String token, @Body JsonObject batch, @Query("extra") String extra);

    /**
     * The batch is chosen by the code in the path, which need not match the code inside the body.
     */
    @PUT("batches/{batchCode}")
    Observable<JsonObject> updateBatchInfo(@Header(AUTH) String token, @Path("batchCode") String batchCode, @Body JsonObject batch);

    @GET("batches")
    Observable<BatchListResponse> getBatchList(@Header(AUTH) String token, @Query("permission") String permission,
                                               @Query("accessLevel") String accessLevel, @Query("caretakerTutorId") Integer caretakerTutorId);

    /**
     * This route takes no user id, unlike getBatchTests, which can name one.
     */
    @GET("teacher/batches/{batchCode}/tests")
    Observable<BatchTestModel> getTeacherBatchTests(@Header(AUTH) String token, @Path("batchCode") String batchCode);

    @GET("batches/{batchCode}/tests")
    Observable<BatchTestModel> getBatchTests(@Header(AUTH) String token, @Path("batchCode") String batchCode, @Query("userId") Integer userId);

    @GET("tests/{batchTestId}/link")
    Observable<TestLinkResponse> getTestLink(@Header(AUTH) String token, @Path("batchTestId") int batchTestId);

    /**
     * The response is parsed as a bare JSON array of activities.
     */
    @GET("enquiries/{enquiryId}/activities")
    Observable<ArrayList<EnquiryActivity>> getEnquiryActivities(@Header(AUTH) String token, @Path("enquiryId") int enquiryId,
                                                                @Query("caretakerTutorId") Integer caretakerTutorId);

    @POST("enquiries/{enquiryId}/activities")
    Observable<JsonObject> addEnquiryActivity(@Header(AUTH) String token, @Path("enquiryId") int enquiryId, @Body JsonObject activity,
                                              @Query("caretakerTutorId") Integer caretakerTutorId);

    /**
     * Both ids go in the path; the body carries the new status.
     */
    @PUT("enquiries/{enquiryId}/activities/{activityId}")
    Observable<JsonObject> updateEnquiryActivity(@Header(AUTH) String token, @Path("enquiryId") int enquiryId, @Path("activityId") int activityId,
                                                 @Body JsonObject status, @Query("caretakerTutorId") Integer caretakerTutorId);

    @PUT("enquiries/{enquiryId}/status")
    Observable<JsonObject> updateEnquiryStatus(@Header(AUTH) String token, @Path("enquiryId") int enquiryId, @Body JsonObject status,
                                               @Query("caretakerTutorId") Integer caretakerTutorId);

    @DELETE("enquiries/{enquiryId}")
    Observable<JsonObject> deleteEnquiry(@Header(AUTH) String token, @Path("enquiryId") int enquiryId,
                                         @Query("caretakerTutorId") Integer caretakerTutorId);

    @POST("students")
    Observable<JsonObject> addStudent(@Header(AUTH) String token, @Body JsonObject student);
}
