/*
 * Declares what the add-batch screen asks of its presenter: two setters for the optional extra
 * value, and addBatch with the filled model and its students.
 */
package app.batch.add;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.StudentBaseModel;
import co.valmera.app.ui.base.MvpPresenter;

import java.util.ArrayList;

public interface AddBatchMvpPresenter<V extends AddBatchMvpView> extends MvpPresenter<V> {
    void addBatch(BatchBaseModel batchFilterModel, ArrayList<StudentBaseModel> studentList);

    void setIncludeExtra(boolean includeExtra);

    void setExtraValue(String extraValue);
}
