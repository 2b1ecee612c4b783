/*
 * Shows the batch passed in the intent, with its name, subjects and code in the toolbar, and a
 * single Tests tab built from the batch code. Settings opens the update form for a result, and on
 * success the returned batch replaces the field and the toolbar is redrawn. The add button starts
 * the add form without waiting for a result.
 */
package co.valmera.app.ui.tutor.batchdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.tutor.batchdetails.tests.BatchTestsFragment;
import co.thor.tcswb.R;

import app.batch.add.AddBatchActivity;
import app.batch.update.UpdateBatchActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class BatchDetailsActivity extends BaseActivity {
    public static final String EXTRA_BATCH = "batch";
    private static final int REQUEST_UPDATE_BATCH = 1;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Toolbar toolbar;
    public TextView tv_toolbar_subject;
    public TextView tv_toolbar_seprator;
    public TextView tv_toolbar_class;
    public TextView tv_toolbar_batch_name;
    public FloatingActionButton fab_batch_details;
    public BatchBaseModel batch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_details);
        // Runs after setContentView so that the layout's views exist when they are bound.
        ButterKnife.bind(this);
        // The activity must be launched with EXTRA_BATCH; without it batch is null and showBatch
        // throws.
        batch = getIntent().getParcelableExtra(EXTRA_BATCH);
        showBatch();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Reads the batch field at the moment the page is built and passes its code as the
                // fragment argument.
                return BatchTestsFragment.newInstance(batch.getBatchCode());
            }

            @Override
            public int getCount() {
                // There is one page only, so position is always 0.
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Tests";
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    private void showBatch() {
        ArrayList<String> subjects = new ArrayList<>();
        // A null subject list leaves the subject line empty.
        if (batch.getSubjects() != null) {
            for (NameId subject : batch.getSubjects())
                subjects.add(subject.getName());
        }
        tv_toolbar_batch_name.setText(batch.getName());
        // Example: subjects Physics and Chemistry show as Physics, Chemistry.
        tv_toolbar_subject.setText(TextUtils.join(", ", subjects));
        tv_toolbar_class.setText(batch.getBatchCode());
    }

    public void onFabClicked() {
        startActivity(new Intent(this, AddBatchActivity.class));
    }

    public void onSettingsClicked() {
        startActivityForResult(new Intent(this, UpdateBatchActivity.class).putExtra(EXTRA_BATCH, batch), REQUEST_UPDATE_BATCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or a result for any other request, leaves the shown batch as it is.
        if (requestCode == REQUEST_UPDATE_BATCH && resultCode == RESULT_OK) {
            // Expects the form to return the updated batch under the same EXTRA_BATCH key.
            batch = data.getParcelableExtra(EXTRA_BATCH);
            showBatch();
        }
    }
}
