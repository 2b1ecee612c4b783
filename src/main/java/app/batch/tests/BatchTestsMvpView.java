/*
 * Callbacks for a batch tests screen. It receives tests split into ongoing, past and upcoming
 * lists, with a student count and scoreboard summary, and it opens a test link.
 */
package app.batch.tests;

import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.ui.base.MvpView;

import java.util.ArrayList;

public interface BatchTestsMvpView extends MvpView {
    void showBatchTests(ArrayList<TestBaseModel> ongoingTests, ArrayList<TestBaseModel> pastTests,
                        ArrayList<TestBaseModel> upcomingTests, int studentCount, String scoreboardSummary, boolean canWinCard);

    void openTestLink(String testLink, TestBaseModel testBaseModel);
}
