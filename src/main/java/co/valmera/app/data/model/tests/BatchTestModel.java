/*
 * Gson target for a batch's tests reply. The outer object wraps batchTests, which splits the tests
 * into ongoing, upcoming and past lists and carries a student count, a scoreboard summary and a
 * card flag.
 */
package co.valmera.app.data.model.tests;

import co.valmera.app.data.model.base.TestBaseModel;

import java.util.ArrayList;

public class BatchTestModel {
    private BatchTests batchTests;

    public BatchTests getBatchTests() {
        return batchTests;
    }

    public static class BatchTests {
        /**
         * A key missing from the JSON leaves its list null, because Gson keeps field defaults for
         * absent keys.
         */
        private ArrayList<TestBaseModel> ongoingTests;
        private ArrayList<TestBaseModel> upcomingTests;
        private ArrayList<TestBaseModel> pastTests;
        private int studentCount;
        private String scoreboardSummary;
        private boolean canWinCard;

        public ArrayList<TestBaseModel> getOngoingTests() {
            return ongoingTests;
        }

        public ArrayList<TestBaseModel> getUpcomingTests() {
            return upcomingTests;
        }

        public ArrayList<TestBaseModel> getPastTests() {
            return pastTests;
        }

        public int getStudentCount() {
            return studentCount;
        }

        public String getScoreboardSummary() {
            return scoreboardSummary;
        }

        public boolean getCanWinCard() {
            return canWinCard;
        }
    }
}
