/*
 * Holds one batch's name, code, GMT creation date text and subjects. It is passed between screens
 * as a Parcelable through a CREATOR made by JsonParcelable's creator helper.
 */
package co.valmera.app.data.model.base;

import java.util.ArrayList;

public class BatchBaseModel extends JsonParcelable {
    /**
     * Android requires a static CREATOR field to rebuild the object from a Parcel; here it comes
     * from the base class's generic helper.
     */
    public static final Creator<BatchBaseModel> CREATOR = creator(BatchBaseModel.class);

    private String name;
    /**
     * Also the path key when a batch is updated.
     */
    private String batchCode;
    /** In the date_format_Z_gmt pattern. */
    private String createdDate;
    /**
     * The batch form never sets this, so an edited batch keeps whatever subjects it arrived with.
     */
    private ArrayList<NameId> subjects;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public ArrayList<NameId> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<NameId> subjects) {
        this.subjects = subjects;
    }
}
