/*
 * Binds the views of the student batch details layout into the activity's fields and wires the
 * back icon to the activity's onBackPressed. The constructor must run against the already inflated
 * layout before any bound field is read. unbind reverses both steps and works only once, because a
 * second call finds target cleared and throws.
 */
package co.valmera.app.ui.student.batchdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.thor.tcswb.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class StudentBatchDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set back to null by unbind. A null value marks this binding as released.
     */
    public StudentBatchDetailsActivity target;

    /**
     * Kept so unbind can detach the back icon's click listener, since the activity has no field
     * for that view.
     */
    public View backView;

    public StudentBatchDetailsActivity_ViewBinding(final StudentBatchDetailsActivity target, View source) {
        this.target = target;

        // Each required lookup throws if source lacks the id or holds a view of another type, so a
        // layout edit that drops one of these ids fails at bind time.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_batch_details, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_batch_details, "field 'viewPager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_batch_details, "field 'toolbar'", Toolbar.class);
        target.tv_toolbar_subject = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_subject, "field 'tv_toolbar_subject'", TextView.class);
        target.tv_toolbar_class = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_class, "field 'tv_toolbar_class'", TextView.class);
        target.tv_toolbar_batch_name = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_batch_name, "field 'tv_toolbar_batch_name'", TextView.class);
        target.fab_batch_details = Utils.findRequiredViewAsType(source, R.id.fab_batch_details, "field 'fab_batch_details'", FloatingActionButton.class);
        target.iv_toolbar_settings = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_settings, "field 'iv_toolbar_settings'", ImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
        backView = view;
        // The debouncing listener drops repeat clicks that arrive before it re-arms, so a quick
        // double tap calls onBackPressed once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        StudentBatchDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later unbind call fails the null check above.
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.toolbar = null;
        target.tv_toolbar_subject = null;
        target.tv_toolbar_class = null;
        target.tv_toolbar_batch_name = null;
        target.fab_batch_details = null;
        target.iv_toolbar_settings = null;

        // Removing the listener stops the icon from holding the anonymous class, which references
        // the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
