/*
 * Fills the eleven view fields of one test list row holder from its row view, and nulls them again
 * on unbind. The holder's constructor calls ButterKnife.bind, which creates this binding. As a
 * result every field is set before the holder attaches its click listeners or onBindViewHolder
 * reads them.
 */
package co.valmera.app.ui.tutor.batchdetails.tests;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.thor.tcswb.R;

public class BatchTestsAdapter$TestItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is how a second unbind call is detected.
     */
    public BatchTestsAdapter.TestItemViewHolder target;

    /**
     * No click listeners are wired here, because the holder's constructor sets its own after
     * binding.
     */
    public BatchTestsAdapter$TestItemViewHolder_ViewBinding(BatchTestsAdapter.TestItemViewHolder target,
            View source) {
        this.target = target;

        // Each required lookup throws if the row view lacks the id or holds a view of another
        // type. A layout edit that drops one of these ids therefore breaks the creation of every
        // row.
        target.tv_test_name = Utils.findRequiredViewAsType(source, R.id.tv_test_name, "field 'tv_test_name'", TextView.class);
        target.tv_assignee_name = Utils.findRequiredViewAsType(source, R.id.tv_assignee_name, "field 'tv_assignee_name'", TextView.class);
        target.tv_test_time = Utils.findRequiredViewAsType(source, R.id.tv_test_time, "field 'tv_test_time'", TextView.class);
        target.tv_test_date = Utils.findRequiredViewAsType(source, R.id.tv_test_date, "field 'tv_test_date'", TextView.class);
        target.ll_online_label = Utils.findRequiredViewAsType(source, R.id.ll_online_label, "field 'll_online_label'", LinearLayout.class);
        target.ll_offline_label = Utils.findRequiredViewAsType(source, R.id.ll_offline_label, "field 'll_offline_label'", LinearLayout.class);
        target.btnAttemptTest = Utils.findRequiredViewAsType(source, R.id.btnAttemptTest, "field 'btnAttemptTest'", Button.class);
        target.tvAttemptsLeft = Utils.findRequiredViewAsType(source, R.id.tvAttemptsLeft, "field 'tvAttemptsLeft'", TextView.class);
        target.ll_header_text = Utils.findRequiredViewAsType(source, R.id.ll_header_text, "field 'll_header_text'", LinearLayout.class);
        target.tv_header_text = Utils.findRequiredViewAsType(source, R.id.tv_header_text, "field 'tv_header_text'", TextView.class);
        target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BatchTestsAdapter.TestItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields keeps unbind single-use: a second call throws rather
        // than nulling the fields again.
        this.target = null;

        target.tv_test_name = null;
        target.tv_assignee_name = null;
        target.tv_test_time = null;
        target.tv_test_date = null;
        target.ll_online_label = null;
        target.ll_offline_label = null;
        target.btnAttemptTest = null;
        target.tvAttemptsLeft = null;
        target.ll_header_text = null;
        target.tv_header_text = null;
        target.ll_item = null;
    }
}
