/*
 * Connects the tutor batch details layout to its activity by filling the activity's view fields.
 * It also routes clicks on the floating button, the back icon and the settings icon to
 * onFabClicked, onBackPressed and onSettingsClicked. All lookups happen in the constructor, so the
 * layout must already be inflated. unbind nulls the fields, detaches the three listeners and
 * throws if it is called a second time.
 */
package co.valmera.app.ui.tutor.batchdetails;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.thor.tcswb.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class BatchDetailsActivity_ViewBinding implements Unbinder {
    public BatchDetailsActivity target;

    /**
     * The floating button, back icon and settings icon are held here so unbind can remove their
     * listeners. Only the floating button also has a field on the activity.
     */
    public View fabView;

    public View backView;

    public View settingsView;

    public BatchDetailsActivity_ViewBinding(final BatchDetailsActivity target, View source) {
        this.target = target;

        // Any id that is missing from source, or bound to a view of another type, throws during
        // construction.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_batch_details, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_batch_details, "field 'viewPager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_batch_details, "field 'toolbar'", Toolbar.class);
        target.tv_toolbar_subject = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_subject, "field 'tv_toolbar_subject'", TextView.class);
        target.tv_toolbar_seprator = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_seprator, "field 'tv_toolbar_seprator'", TextView.class);
        target.tv_toolbar_class = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_class, "field 'tv_toolbar_class'", TextView.class);
        target.tv_toolbar_batch_name = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_batch_name, "field 'tv_toolbar_batch_name'", TextView.class);

        View view;
        // The floating button is looked up once and used twice. castView stores it in the activity
        // field with a type check, and the same view then receives the click listener.
        view = Utils.findRequiredView(source, R.id.fab_batch_details, "field 'fab_batch_details' and method 'onFabClicked'");
        target.fab_batch_details = Utils.castView(view, R.id.fab_batch_details, "field 'fab_batch_details'", FloatingActionButton.class);
        fabView = view;
        // Debounced, so a quick double tap calls onFabClicked only once. The back and settings
        // listeners below behave the same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFabClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });

        // The student screen binds this id as a field, but here the settings icon is only a click
        // target.
        view = Utils.findRequiredView(source, R.id.iv_toolbar_settings, "method 'onSettingsClicked'");
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BatchDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind fail at the check above instead of touching
        // the views again.
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.toolbar = null;
        target.tv_toolbar_subject = null;
        target.tv_toolbar_seprator = null;
        target.tv_toolbar_class = null;
        target.tv_toolbar_batch_name = null;
        target.fab_batch_details = null;

        // Each listener is removed so the views stop referencing the activity through the
        // anonymous listener classes.
        fabView.setOnClickListener(null);
        fabView = null;
        backView.setOnClickListener(null);
        backView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
    }
}
