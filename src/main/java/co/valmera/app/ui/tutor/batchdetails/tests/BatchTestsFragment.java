/*
 * onCreateView builds the fragment's own presenter and adapter and starts loading the tests for
 * the batch code in its arguments. onDestroyView detaches the presenter. Loaded lists go into the
 * adapter, and typing in the search field runs the adapter's filter; after a load or a filter
 * pass, the empty-state text shows when no rows remain. Tapping a test opens a dialog with its
 * details. Attempt asks the presenter for a link, which then opens through ACTION_VIEW.
 */
package co.valmera.app.ui.tutor.batchdetails.tests;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.ui.base.MvpView;
import co.thor.tcswb.R;

import shared.app.core.ui.base.common.filter.FilterListener;
import app.batch.tests.BatchTestsMvpView;
import app.batch.tests.BatchTestsPresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 * The Tests tab: a batch's tests with a search field. Loading, toasts and errors show on the
 * activity.
 */
public class BatchTestsFragment extends Fragment implements BatchTestsMvpView, BatchTestsAdapter.TestClickListener, FilterListener {
    private static final String ARG_BATCH_CODE = "batch_code";

    public BatchTestsPresenter<BatchTestsMvpView> presenter;
    public BatchTestsAdapter adapter;
    private TextView noTests;

    /**
     * Create the fragment only this way: onCreateView reads the batch code from these arguments
     * and would throw without them.
     */
    public static BatchTestsFragment newInstance(String batchCode) {
        BatchTestsFragment fragment = new BatchTestsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BATCH_CODE, batchCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_tests, container, false);
        ValmeraApplication app = (ValmeraApplication) requireActivity().getApplication();
        // A new CompositeDisposable is made for each view, because onDestroyView detaches the
        // presenter and that disposes the previous one for good.
        presenter = new BatchTestsPresenter<>(app.getDataManager(), app.getSchedulerProvider(), new CompositeDisposable());
        presenter.onAttach(this);
        // Starts with an empty list; showBatchTests fills it later.
        adapter = new BatchTestsAdapter(getContext(), presenter, new ArrayList<>(), false);
        adapter.setTestClickListener(this);
        // Registers this fragment for filter results, which arrive at onFiltered.
        adapter.setFilterListener(this);
        noTests = view.findViewById(R.id.tv_no_tests);
        RecyclerView list = view.findViewById(R.id.rv_batch_tests);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        ((EditText) view.findViewById(R.id.et_search_tests)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on each keystroke with the whole current text.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Started last, once the adapter is in place, because showBatchTests writes into that
        // adapter.
        presenter.loadBatchTests(getArguments().getString(ARG_BATCH_CODE));
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.onDetach();
        super.onDestroyView();
    }

    @Override
    public void showBatchTests(ArrayList<TestBaseModel> ongoingTests, ArrayList<TestBaseModel> pastTests,
                               ArrayList<TestBaseModel> upcomingTests, int studentCount, String scoreboardSummary, boolean canWinCard) {
        // Passes the lists in upcoming, ongoing, past argument order.
        adapter.updateTests(upcomingTests, ongoingTests, pastTests);
        // Called directly because a new list changes the row count without going through a filter
        // pass.
        onFiltered();
    }

    @Override
    public void openTestLink(String testLink, TestBaseModel testBaseModel) {
        // Opens the link with whichever app handles its scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(testLink)));
    }

    @Override
    public void onTestClicked(TestBaseModel test) {
        // Start and end times arrive as strings, and the presenter formats them as GMT for the
        // message.
        new AlertDialog.Builder(requireContext()).setTitle(test.getTestName())
                .setMessage("By " + test.getTutorName() + "\nStarts " + presenter.formatTimestampGmt(test.getStartTime())
                        + "\nEnds " + presenter.formatTimestampGmt(test.getEndTime()))
                .setPositiveButton("OK", null).show();
    }

    @Override
    public void onAttemptClicked(TestBaseModel test) {
        presenter.loadTestLink(test);
    }

    @Override
    public void onFiltered() {
        // Example: a search that matches nothing leaves 0 rows, so the no-tests text appears.
        noTests.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private MvpView host() {
        // The host activity must implement MvpView, as BaseActivity does; otherwise this cast
        // throws.
        return (MvpView) requireActivity();
    }

    @Override
    public void showLoading() {
        host().showLoading();
    }

    @Override
    public void hideLoading() {
        host().hideLoading();
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void showToast(String message) {
        host().showToast(message);
    }

    @Override
    public void showError(String message, Runnable retry) {
        host().showError(message, retry);
    }
}
