/*
 * Callbacks for the enquiry detail screen. They show activities and the batch list, confirm
 * deletion, a status change, an added activity and an added student, flag a bad mobile number, and
 * leave the screen.
 */
package app.enquiry.detail;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.enquiry.EnquiryActivity;
import co.valmera.app.data.model.enquiry.EnquiryStatus;
import co.valmera.app.ui.base.MvpView;

import java.util.ArrayList;

public interface EnquiryActivityMvpView extends MvpView {
    void showEnquiryActivities(ArrayList<EnquiryActivity> activities);

    void showBatchList(ArrayList<BatchBaseModel> batches);

    void onEnquiryDeleted();

    void goBack();

    void onEnquiryStatusUpdated(EnquiryStatus enquiryStatus);

    void onActivityAdded();

    void showInvalidMobileError();

    void onStudentAdded();
}
