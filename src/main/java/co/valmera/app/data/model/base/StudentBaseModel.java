/*
 * Holds one student id; parceled as JSON, and settable so callers can build lists of students to
 * pass along.
 */
package co.valmera.app.data.model.base;

public class StudentBaseModel extends JsonParcelable {
    public static final Creator<StudentBaseModel> CREATOR = creator(StudentBaseModel.class);

    private int studentId;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
