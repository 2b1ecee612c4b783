/*
 * Gson target for a reply whose data key holds a list of batches.
 */
package co.valmera.app.data.model.base;

import java.util.ArrayList;

public class BatchListResponse {
    private ArrayList<BatchBaseModel> data;

    public ArrayList<BatchBaseModel> getData() {
        return data;
    }
}
