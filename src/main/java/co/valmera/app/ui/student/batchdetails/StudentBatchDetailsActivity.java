package co.valmera.app.ui.student.batchdetails;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity;

/**
 * The tutor's batch screen as a student sees it: no settings and no add button.
 */
public class StudentBatchDetailsActivity extends BatchDetailsActivity {
    public ImageView iv_toolbar_settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which binds the views. Before it, these fields are still
        // null.
        iv_toolbar_settings.setVisibility(View.GONE);
        fab_batch_details.setVisibility(View.GONE);
    }
}
