/*
 * One test as the server lists it, read by Gson and parceled as JSON. The app sets testDateType
 * afterwards to place the test in one of three date groups.
 */
package co.valmera.app.data.model.base;

public class TestBaseModel extends JsonParcelable {
    public static final Creator<TestBaseModel> CREATOR = creator(TestBaseModel.class);

    private int batchTestId;
    private String testName;
    private String tutorName;
    private int testType;
    private int onlineTestType;
    /**
     * Start and end times stay raw strings; BatchTestsFragment has its presenter format them as
     * GMT before showing them.
     */
    private String startTime;
    private String endTime;
    private int numberOfAttempts;
    private int isAttempted;
    /** Set by the app: 0 ongoing, 1 upcoming, 2 past. */
    private int testDateType;

    public int getBatchTestId() {
        return batchTestId;
    }

    public String getTestName() {
        return testName;
    }

    public String getTutorName() {
        return tutorName;
    }

    public int getTestType() {
        return testType;
    }

    public int getOnlineTestType() {
        return onlineTestType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getNumberOfAttempts() {
        return numberOfAttempts;
    }

    public int getIsAttempted() {
        return isAttempted;
    }

    public int getTestDateType() {
        return testDateType;
    }

    public void setTestDateType(int testDateType) {
        this.testDateType = testDateType;
    }
}
