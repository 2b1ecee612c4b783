/*
 * One follow-up entry of an enquiry, read by Gson and parceled as JSON; type and endTime can be
 * set, so an entry can also be built locally.
 */
package co.valmera.app.data.model.enquiry;

import co.valmera.app.data.model.base.JsonParcelable;

public class EnquiryActivity extends JsonParcelable {
    public static final Creator<EnquiryActivity> CREATOR = creator(EnquiryActivity.class);

    private int id;
    private String type;
    /** In the valmera_date_format pattern, GMT. */
    private String endTime;
    /**
     * Status stays a raw string; the enquiry screen tests expect values such as pending and done.
     */
    private String status;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }
}
