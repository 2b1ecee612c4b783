/*
 * Declares the enquiry detail operations: load, add and mark activities, change the enquiry's
 * status, delete it, and add a student to chosen batches. Five of these calls carry the caretaker
 * tutor id alongside the enquiry id. It also offers the signed-in tutor's user id and time helpers
 * for building and listing activities.
 */
package app.enquiry.detail;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.enquiry.EnquiryActivity;
import co.valmera.app.data.model.enquiry.EnquiryStatus;
import co.valmera.app.ui.base.MvpPresenter;

import java.util.ArrayList;
import java.util.Calendar;

public interface EnquiryActivityMvpPresenter<V extends EnquiryActivityMvpView> extends MvpPresenter<V> {
    void loadEnquiryActivities(int enquiryId, int caretakerTutorId);

    void loadBatchList();

    void deleteEnquiry(int enquiryId, int caretakerTutorId);

    void updateEnquiryStatus(int enquiryId, EnquiryStatus enquiryStatus, int caretakerTutorId);

    void updateActivityStatus(int enquiryId, int activityId, String status, int caretakerTutorId);

    void addActivity(int enquiryId, EnquiryActivity enquiryActivity, int caretakerTutorId);

    boolean isBeforeNowAt(Calendar day, int hour, int minute);

    void addStudent(String name, String phone, ArrayList<BatchBaseModel> batches, int enquiryId);

    int getTutorUserId();

    String formatTime(String time, String currentPattern);

    String formatValmeraDate(Calendar day);

    String formatDayMonthYear(String time, String currentPattern);
}
