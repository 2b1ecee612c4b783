/*
 * Shows a batch's tests in a RecyclerView, grouped under ongoing, upcoming and completed headers,
 * and filters them by test or tutor name. updateTests loads the three groups into displayedTests
 * in that order and records each group's size for the headers. onBindViewHolder puts a header on
 * every row whose date type differs from the row above. It fills in time, the online or offline
 * label and the attempt controls using the presenter's formatters and attempt flag. getFilter
 * searches the tests source and swaps displayedTests for the matching list, and row and button
 * taps go to a TestClickListener.
 */
package co.valmera.app.ui.tutor.batchdetails.tests;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.valmera.app.data.model.base.TestBaseModel;
import co.thor.tcswb.R;

import shared.app.core.ui.base.common.filter.FilterListener;
import app.batch.tests.BatchTestsMvpPresenter;
import app.batch.tests.BatchTestsMvpView;
import app.main.core.util.AppConstants;
import app.main.core.util.DateUtils;

import java.util.ArrayList;
import java.util.Locale;

public class BatchTestsAdapter extends RecyclerView.Adapter<BatchTestsAdapter.TestItemViewHolder> implements Filterable {
    public Context context;
    /**
     * Unfiltered source for searches. It is null until the first filter after construction or
     * after updateTests, which then points it at displayedTests.
     */
    public ArrayList<TestBaseModel> tests;
    /**
     * The rows currently shown; binding and click handling both index into it. Publishing filter
     * results replaces it with a new list.
     */
    public ArrayList<TestBaseModel> displayedTests;
    public TestClickListener testClickListener;
    public FilterListener filterListener;
    public BatchTestsMvpPresenter<BatchTestsMvpView> presenter;


    /**
     * Group sizes shown in the headers. They come from the lists passed to updateTests, not from
     * the shown rows, so a filtered list still shows the full counts. A null list keeps its
     * previous count.
     */
    public int ongoingCount = 0;
    public int upcomingCount = 0;
    public int completedCount = 0;

    public void updateTests(ArrayList<TestBaseModel> upcomingTestList, ArrayList<TestBaseModel> ongoingTestList,
                     ArrayList<TestBaseModel> completedTestList) {
        // This changes whatever list displayedTests points to in place. At first that is the list
        // passed to the constructor. The search source is dropped, so the next search uses the new tests.
        tests = null;
        displayedTests.clear();
        // Appending ongoing, then upcoming, then completed sets the row order. onBindViewHolder
        // starts a header wherever the date type changes, so rows must be grouped by date type to
        // share one header.
        if (ongoingTestList != null) {
            displayedTests.addAll(ongoingTestList);
            ongoingCount = ongoingTestList.size();
        }
        if (upcomingTestList != null) {
            displayedTests.addAll(upcomingTestList);
            upcomingCount = upcomingTestList.size();
        }
        if (completedTestList != null) {
            displayedTests.addAll(completedTestList);
            completedCount = completedTestList.size();
        }
        // Full refresh, since any number of rows may have changed.
        notifyDataSetChanged();
    }

    /**
     * An inner class, so its listeners read the adapter's current testClickListener and
     * displayedTests at tap time rather than at creation.
     */
    public class TestItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btnAttemptTest)
        public Button btnAttemptTest;
        @BindView(R.id.tv_assignee_name)
        public TextView tv_assignee_name;
        @BindView(R.id.tv_test_name)
        public TextView tv_test_name;
        @BindView(R.id.tv_test_date)
        public TextView tv_test_date;
        @BindView(R.id.tv_test_time)
        public TextView tv_test_time;
        @BindView(R.id.ll_offline_label)
        public LinearLayout ll_offline_label;
        @BindView(R.id.ll_online_label)
        public LinearLayout ll_online_label;
        @BindView(R.id.tvAttemptsLeft)
        public TextView tvAttemptsLeft;
        @BindView(R.id.ll_header_text)
        public LinearLayout ll_header_text;
        @BindView(R.id.tv_header_text)
        public TextView tv_header_text;
        @BindView(R.id.ll_item)
        public LinearLayout ll_item;


        public TestItemViewHolder(View view) {
            super(view);
            // Binding must come first, because the next line uses btnAttemptTest.
            ButterKnife.bind(this, view);
            btnAttemptTest.setOnClickListener(v -> {
                // The NO_POSITION check skips taps on a row that is being removed or not yet laid
                // out, where the index into displayedTests would not be valid.
                if (testClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                    testClickListener.onAttemptClicked(displayedTests.get(getAdapterPosition()));
            });

            // Taps anywhere on the row report onTestClicked. The attempt button reports through
            // its own listener above.
            view.setOnClickListener(v -> {
                if (testClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                    testClickListener.onTestClicked(displayedTests.get(getAdapterPosition()));
            });
        }
    }

    public void setTestClickListener(TestClickListener testClickListener) {
        this.testClickListener = testClickListener;
    }

    /**
     * The given list itself becomes displayedTests, so updateTests later clears and refills the
     * caller's list.
     */
    public BatchTestsAdapter(Context context, BatchTestsMvpPresenter<BatchTestsMvpView> presenter, ArrayList<TestBaseModel> displayedTests, boolean showSyllabus) {
        this.context = context;
        this.displayedTests = displayedTests;
        this.presenter = presenter;
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public BatchTestsAdapter.TestItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_batch_test, parent, false);
        return new TestItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BatchTestsAdapter.TestItemViewHolder holder, int position) {
        TestBaseModel test = displayedTests.get(position);

        // Example: date types [0, 0, 1, 2] show headers on rows 0, 2 and 3, while row 1 hides its
        // header. Every branch sets visibility both ways because holders are reused for other
        // positions.
        if (position == 0) {
            holder.ll_header_text.setVisibility(View.VISIBLE);
            holder.ll_item.setVisibility(View.VISIBLE);
            bindHeaderText(test.getTestDateType(), holder.tv_header_text);
        } else {
            if (displayedTests.get(position - 1).getTestDateType() != test.getTestDateType()) {
                holder.ll_header_text.setVisibility(View.VISIBLE);
                holder.ll_item.setVisibility(View.VISIBLE);
                bindHeaderText(test.getTestDateType(), holder.tv_header_text);
            } else {
                holder.ll_header_text.setVisibility(View.GONE);
                holder.ll_item.setVisibility(View.VISIBLE);
            }
        }

        holder.tv_test_name.setText(test.getTestName());
        holder.tv_assignee_name.setText(String.format("by %s", test.getTutorName()));
        holder.tv_test_date.setVisibility(View.GONE);

        // Draws a clock icon at the start of the time text. Each 0 means no drawable on that side.
        holder.tv_test_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock_time_colorsecondarytext, 0, 0, 0);

        if (test.getTestType() == AppConstants.TestType.Online.getValue()) {

            // CLP_CMS online tests show a start - end range via formatTime. Other online tests
            // show only the end via formatTimeLabel, and offline tests show only the start.
            if (test.getOnlineTestType() == AppConstants.OnlineTestType.CLP_CMS.getValue()) {
                holder.tv_test_time.setText(String.format(Locale.ENGLISH, "%s - %s", presenter.formatTime(test.getStartTime()), presenter.formatTime(test.getEndTime())));
            } else {
                holder.tv_test_time.setText(String.format(Locale.ENGLISH, "%s %s", "Ends at ", presenter.formatTimeLabel(test.getEndTime())));
            }

            holder.tv_test_date.setText(presenter.formatDate(test.getEndTime()));
            holder.ll_online_label.setVisibility(View.VISIBLE);
            holder.ll_offline_label.setVisibility(View.GONE);
        } else {
            holder.tv_test_time.setText(String.format(Locale.ENGLISH, "%s %s", "Starts at ", presenter.formatTimeLabel(test.getStartTime())));
            holder.tv_test_date.setText(presenter.formatDate(test.getStartTime()));
            holder.ll_offline_label.setVisibility(View.VISIBLE);
            holder.ll_online_label.setVisibility(View.GONE);
        }

        // Hidden by default so that a reused holder never keeps controls from an earlier ongoing
        // online test.
        holder.btnAttemptTest.setVisibility(View.GONE);
        holder.tvAttemptsLeft.setVisibility(View.GONE);

        // Attempt controls appear only for ongoing (date type 0) online tests, when the presenter
        // allows attempts and the count is not Integer.MIN_VALUE. A count of 0 hides both controls. A
        // count of -1 shows the button with no count. Any other value, such as 3, shows "* 3
        // attempts left" and the button. Once the test has been attempted, the button reads
        // re-attempt.
        if (test.getNumberOfAttempts() != Integer.MIN_VALUE && presenter.isAttemptEnabled()
                && test.getTestDateType() == 0 && test.getTestType() == AppConstants.TestType.Online.getValue()) {
            if (test.getNumberOfAttempts() == 0) {
                holder.tvAttemptsLeft.setVisibility(View.GONE);
                holder.btnAttemptTest.setVisibility(View.GONE);
            } else if (test.getNumberOfAttempts() == -1) {
                holder.tvAttemptsLeft.setVisibility(View.GONE);
                holder.btnAttemptTest.setVisibility(View.VISIBLE);
                holder.btnAttemptTest.setText(R.string.label_attempt_test);

                if (test.getIsAttempted() == AppConstants.YesNo.YES.getValue()) {
                    holder.btnAttemptTest.setText(R.string.label_reattempt_test);
                }
            } else {
                holder.tvAttemptsLeft.setVisibility(View.VISIBLE);
                // Uses the device locale for the number, unlike the English-formatted times above.
                holder.tvAttemptsLeft.setText(String.format(Locale.getDefault(), "* %d attempts left", test.getNumberOfAttempts()));
                holder.btnAttemptTest.setVisibility(View.VISIBLE);
                holder.btnAttemptTest.setText(R.string.label_attempt_test);

                if (test.getIsAttempted() == AppConstants.YesNo.YES.getValue()) {
                    holder.btnAttemptTest.setText(R.string.label_reattempt_test);
                }
            }
        }
    }

    /**
     * Example: with ongoingCount 3, date type 0 reads ONGOING (3). Types other than 0, 1 and 2
     * leave the text as it was before.
     */
    public final void bindHeaderText(int testDateType, TextView tv_header_text) {
        switch (testDateType) {
            case 0:
                tv_header_text.setText("ONGOING (" + ongoingCount + ")");
                break;
            case 1:
                tv_header_text.setText("UPCOMING (" + upcomingCount + ")");
                break;
            case 2:
                tv_header_text.setText("COMPLETED (" + completedCount + ")");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return displayedTests.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs on a worker thread. publishResults later runs on the main thread with the
            // values returned here.
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<TestBaseModel> updatedTests = new ArrayList<>();

                // The first filter after updateTests takes the list shown then as the source. Later
                // filters search that same list, so one result never narrows the next search.
                if (tests == null) {
                    tests = displayedTests;
                }

                // A null constraint leaves results.values null, which publishResults treats as no
                // change. A non-null constraint always yields a list, possibly an empty one.
                if (constraint != null) {
                    if (tests != null && tests.size() > 0) {
                        // A test matches when DateUtils.matchesSearch accepts either its test name
                        // or its tutor name for the constraint text.
                        for (TestBaseModel test : tests) {
                            if (DateUtils.matchesSearch(test.getTestName(), String.valueOf(constraint)) || DateUtils.matchesSearch(test.getTutorName(), String.valueOf(constraint)))
                                updatedTests.add(test);
                        }

                    }
                    results.values = updatedTests;
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults.values != null) {
                    // Replaces the reference rather than copying it, so a later updateTests clears
                    // and refills this match list, while tests still points to the search source.
                    displayedTests = (ArrayList<TestBaseModel>) filterResults.values;
                    notifyDataSetChanged();
                }
                // The listener is notified even when nothing changed, for example after a null
                // constraint.
                if (filterListener != null)
                    filterListener.onFiltered();
            }
        };
    }

    /**
     * Set through setTestClickListener. While it is null, taps on rows and attempt buttons are
     * ignored.
     */
    public interface TestClickListener {
        void onTestClicked(TestBaseModel test);

        void onAttemptClicked(TestBaseModel test);
    }
}
