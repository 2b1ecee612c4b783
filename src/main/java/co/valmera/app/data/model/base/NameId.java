/*
 * An id and name pair filled by Gson and parceled as JSON.
 */
package co.valmera.app.data.model.base;

public class NameId extends JsonParcelable {
    public static final Creator<NameId> CREATOR = creator(NameId.class);

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
