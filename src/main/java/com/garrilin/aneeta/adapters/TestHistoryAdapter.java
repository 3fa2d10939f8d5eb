/*
 * Shows a scrollable list of past test attempts, one row per TestDetail, and routes taps on each
 * row to result, retest or graph screens. onBindViewHolder fills the row's text, decides which
 * buttons are visible from the detail's flags, and asks the hosting MyTestHistoryActivity to draw
 * the row's pie chart. The click listeners are shared across all rows and find the row through the
 * view's tag, which holds its TestHistoryHolder. Each listener first checks network availability,
 * then writes the selection into the ExamEngine singleton before starting GraphChartActivity or
 * calling back into the activity. The context must be a MyTestHistoryActivity, because several
 * paths cast it to one.
 */
package com.garrilin.aneeta.adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.activities.GraphChartActivity;
import com.garrilin.aneeta.activities.MyTestHistoryActivity;
import com.garrilin.aneeta.classes.SessionManager;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.models.TestDetail;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.List;

public class TestHistoryAdapter extends RecyclerView.Adapter<TestHistoryAdapter.TestHistoryHolder> {
    /**
     * Host screen; it is cast to MyTestHistoryActivity in onBindViewHolder, rowClick, retestClick
     * and the popup handler, so any other Context throws ClassCastException there.
     */
    Context context;
    /**
     * The constructor replaces this with the caller's list reference, so later changes to that
     * list appear once the adapter is notified.
     */
    List<TestDetail> testDetails = new ArrayList<>();
    LayoutInflater inflater;
    SessionManager sessionManager;
    View view;
    ProgressDialog progDialog;

    /**
     * Opens the re-test graph for the tapped row. cumulativeGraph is false, and the title is a
     * fixed string rather than the test's own name.
     */
    View.OnClickListener reTestCumClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ExamEngine.isNetworkAvailable(context)) {
                // The tag was set to the holder in onBindViewHolder, so detail is whatever row
                // that holder is currently bound to.
                TestHistoryHolder detailHolder = (TestHistoryHolder) v.getTag();
                ExamEngine.getInstance().cumulativeGraph = false;
                ExamEngine.getInstance().infoId = detailHolder.detail.getTestInfoId();
                ExamEngine.getInstance().examTitle = "Re-Test Graph Activity";
                // The intent carries no extras; the graph screen's inputs are the ExamEngine
                // fields written just above.
                Intent intent = new Intent(context, GraphChartActivity.class);
                context.startActivity(intent);
            } else {
                ExamEngine.getInstance().snackbarNoInternet(context);
            }
        }
    };

    /**
     * Opens the stored result for the tapped row by copying its identity and flags into
     * ExamEngine, then asking the activity to load the result by test info id.
     */
    View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ExamEngine.isNetworkAvailable(context)) {
                TestHistoryHolder detailHolder = (TestHistoryHolder) v.getTag();
                ExamEngine.getInstance().examTitle = detailHolder.detail.getTitleTest();
                ExamEngine.getInstance().infoIDStatus = false;
                // A test id of 0 marks a trial exam; onBindViewHolder uses the same value to hide
                // the retest controls.
                if (detailHolder.detail.getTestId() == 0) {
                    ExamEngine.getInstance().isTrialExam = true;
                } else {
                    ExamEngine.getInstance().isTrialExam = false;
                }

                if (detailHolder.detail.getInternalExam()) {
                    ExamEngine.getInstance().isInternalExam = true;
                } else {
                    ExamEngine.getInstance().isInternalExam = false;
                }


                // testInfoId and infoId both receive the same test info id, so either one the
                // result path reads is current.
                ExamEngine.getInstance().testInfoId = detailHolder.detail.getTestInfoId();
                ExamEngine.getInstance().infoId = detailHolder.detail.getTestInfoId();
                ExamEngine.getInstance().inHistory = true;
                ExamEngine.getInstance().isYearTest = detailHolder.detail.getYearTest();
                ((MyTestHistoryActivity) context).getResult(detailHolder.detail.getTestInfoId());
            } else {
                ExamEngine.getInstance().snackbarNoInternet(context);
            }
        }
    };

    /**
     * Starts a retest of the tapped row. The test info id is saved through SessionManager, and
     * test id, title and info id go into ExamEngine before the activity's reTestForQuestion runs.
     */
    View.OnClickListener retestClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ExamEngine.isNetworkAvailable(context)) {
                TestHistoryHolder detailHolder = (TestHistoryHolder) v.getTag();
                sessionManager.setTestId(context, detailHolder.detail.getTestInfoId());

                ExamEngine.getInstance().testId = detailHolder.detail.getTestId();
                ExamEngine.getInstance().examTitle = detailHolder.detail.getTitleTest();
                ExamEngine.getInstance().testInfoId = detailHolder.detail.getTestInfoId();
                ((MyTestHistoryActivity) context).reTestForQuestion();
            } else {
                ExamEngine.getInstance().snackbarNoInternet(context);
            }
        }
    };

    /**
     * Opens the cumulative graph for the row. For a test named "Physics" the title becomes
     * "Physics Cumulative Graph".
     */
    View.OnClickListener testCumClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ExamEngine.isNetworkAvailable(context)) {
                TestHistoryHolder detailHolder = (TestHistoryHolder) v.getTag();
                ExamEngine.getInstance().cumulativeGraph = true;
                ExamEngine.getInstance().infoId = detailHolder.detail.getTestInfoId();
                ExamEngine.getInstance().examTitle = detailHolder.detail.getTestName() + " Cumulative Graph";
                Intent intent = new Intent(context, GraphChartActivity.class);
                context.startActivity(intent);
            } else {
                ExamEngine.getInstance().snackbarNoInternet(context);
            }
        }
    };


    public TestHistoryAdapter(Context context, List<TestDetail> testDetails) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.testDetails = testDetails;
        // Each adapter creates its own SessionManager; the retest paths pass the adapter's context
        // to it.
        sessionManager = new SessionManager();
    }

    @Override
    public TestHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved.
        view = inflater.inflate(R.layout.history_row, parent, false);
        TestHistoryHolder viewHolder = new TestHistoryHolder(view);
        return viewHolder;
    }

    /**
     * Shows a popup of row actions anchored to the row's options view. Its menu depends on whether
     * a retest is still allowed.
     */
    View.OnClickListener optionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ExamEngine.isNetworkAvailable(context)) {

                final TestHistoryHolder optionHolder = (TestHistoryHolder) v.getTag();
                progDialog = new ProgressDialog(v.getContext());
                progDialog.setMessage("Loading...");
                progDialog.setIndeterminate(false);
                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progDialog.setCancelable(false);
                PopupMenu popup = new PopupMenu(context, optionHolder.buttonViewOption);

                // The full retest menu needs all three conditions: not a trial (test id not 0),
                // fewer than 10 retests, and canRetest. For example, a retest count of 9 with
                // canRetest true gives retest_option, while a count of 10 gives retest_option2.
                if (optionHolder.detail.getTestId() != 0 && optionHolder.detail.getRetestCount() < 10 && optionHolder.detail.getCanRetest()) {
                    popup.inflate(R.menu.retest_option);
                } else {
                    popup.inflate(R.menu.retest_option2);
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The menu items repeat the row buttons: attend_retest matches
                        // retestClick, retest_graph matches reTestCumClick, and cumulative_graph
                        // matches testCumClick. Ids that match no case are ignored.
                        switch (item.getItemId()) {
                            case R.id.attend_retest:
                                sessionManager.setTestId(context, optionHolder.detail.getTestInfoId());
                                ExamEngine.getInstance().examTitle = optionHolder.detail.getTitleTest();
                                ExamEngine.getInstance().testInfoId = optionHolder.detail.getTestInfoId();
                                ((MyTestHistoryActivity) context).reTestForQuestion();
                                break;
                            case R.id.retest_graph:
                                ExamEngine.getInstance().cumulativeGraph = false;
                                ExamEngine.getInstance().infoId = optionHolder.detail.getTestInfoId();
                                ExamEngine.getInstance().examTitle = "Re-Test Graph Activity";
                                Intent intent = new Intent(context, GraphChartActivity.class);
                                context.startActivity(intent);
                                break;
                            case R.id.cumulative_graph:
                                ExamEngine.getInstance().cumulativeGraph = true;
                                ExamEngine.getInstance().infoId = optionHolder.detail.getTestInfoId();
                                ExamEngine.getInstance().examTitle = optionHolder.detail.getTestName() + " Cumulative Graph";
                                Intent intent2 = new Intent(context, GraphChartActivity.class);
                                context.startActivity(intent2);
                                break;
                            default:
                                break;
                        }
                        // Returning false reports the item as not consumed, after the chosen
                        // action has already run.
                        return false;
                    }
                });
                popup.show();
            } else {
                ExamEngine.getInstance().snackbarNoInternet(context);
            }
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(TestHistoryHolder holder, int position) {
        // Rows are recycled, so every visibility below is set in both branches; otherwise a view
        // hidden for one test would stay hidden for the next.
        TestDetail detail = testDetails.get(position);
        holder.packageName.setText(detail.getPackageName() + "( " + detail.getTitleTest() + " )");
        holder.date.setText(ExamEngine.getInstance().customDate(detail.getDate(),detail.getStartTime()));
        // Appending "" turns the int into text. Passing the bare int to setText would be treated
        // as a string resource id.
        holder.retestCount.setText(detail.getRetestCount() + "");
        // Listeners reach the detail only through the holder, so it must be updated on every bind.
        holder.detail = detail;
        // One listener object serves every row; setting the tag to this holder is what tells it
        // which row was tapped.
        holder.buttonViewOption.setOnClickListener(optionClick);
        holder.buttonViewOption.setTag(holder);


        if (detail.getTestId() == 0) {
            holder.retest_image.setVisibility(View.GONE);
            holder.retestRow.setVisibility(View.GONE);
            holder.retest_cumlative_image.setVisibility(View.GONE);
            holder.test_cumlative_image.setVisibility(View.GONE);
        } else {
            holder.retest_image.setVisibility(View.VISIBLE);
            holder.retestRow.setVisibility(View.VISIBLE);
            holder.retest_cumlative_image.setVisibility(View.VISIBLE);
            holder.test_cumlative_image.setVisibility(View.VISIBLE);
        }


        // Later blocks set the same views again, so each view ends with the state from the last
        // block that touches it. retestRow and retest_cumlative_image follow the retest count, and
        // retest_image follows canRetest. For example, test id 0 with a retest count of 2 ends
        // with retestRow visible.
        if (detail.getRetestCount() == 0) {
            holder.retestRow.setVisibility(View.GONE);
            holder.retest_cumlative_image.setVisibility(View.GONE);
        } else {
            holder.retestRow.setVisibility(View.VISIBLE);
            holder.retest_cumlative_image.setVisibility(View.VISIBLE);
        }

        if (detail.getCanRetest()) {
            holder.retest_image.setVisibility(View.VISIBLE);
        } else {
            holder.retest_image.setVisibility(View.GONE);
        }

        // The test cumulative graph button shows only when the detail's test graph flag is true.
        if (!detail.getTestGraph()) {
            holder.test_cumlative_image.setVisibility(View.GONE);
        } else {
            holder.test_cumlative_image.setVisibility(View.VISIBLE);
        }

        // An internal exam with no result yet hides both the menu row and its options button, so
        // the popup cannot be opened for it.
        if (detail.getInternalExam() && !detail.getInternalExamResult()) {
            holder.menu_row.setVisibility(View.GONE);
            holder.buttonViewOption.setVisibility(View.GONE);
        } else {
            holder.menu_row.setVisibility(View.VISIBLE);
            holder.buttonViewOption.setVisibility(View.VISIBLE);
        }

        // Marks of 45 out of 60 display as " 45 / 60". After that, the hosting activity draws the
        // pie chart for this detail.
        holder.marks.setText(" " + detail.getMarks() + " / " + detail.getTotalMarks());
        ((MyTestHistoryActivity) context).setChart(holder.pieChart, detail);

        // Tapping anywhere on the row opens the result through rowClick; the button listeners
        // below handle their own views.
        holder.historyRow.setOnClickListener(rowClick);
        holder.historyRow.setTag(holder);

        holder.retest_cumlative_image.setOnClickListener(reTestCumClick);
        holder.retest_cumlative_image.setTag(holder);

        holder.test_cumlative_image.setOnClickListener(testCumClick);
        holder.test_cumlative_image.setTag(holder);

        holder.retest_image.setOnClickListener(retestClick);
        holder.retest_image.setTag(holder);
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list passed to the constructor, so a null list fails here.
        return testDetails.size();
    }

    /**
     * Looks up each row's views once when the row is created and applies the app's typefaces.
     * Binding then only changes text, visibility and listeners.
     */
    public class TestHistoryHolder extends RecyclerView.ViewHolder {

        Button retest_image, test_cumlative_image, retest_cumlative_image;
        PieChart pieChart;
        Typeface headTypeface, regularTypeface;
        LinearLayout menu_row, historyRow, test_details, retestRow, headingLayout;
        TextView packageName, obtainedMarks, marks, date, retestCount;
        /**
         * Used as the popup anchor in optionClick, and hidden for internal exams that have no
         * result yet.
         */
        public TextView buttonViewOption;
        /**
         * The row's current data, replaced on each bind and read by all the click listeners.
         */
        TestDetail detail;

        public TestHistoryHolder(View itemView) {
            super(itemView);

            retest_image = (Button) itemView.findViewById(R.id.retest_image);
            test_cumlative_image = (Button) itemView.findViewById(R.id.test_cumlative_image);
            retest_cumlative_image = (Button) itemView.findViewById(R.id.retest_cumlative_image);

            pieChart = (PieChart) itemView.findViewById(R.id.pie_chart);

            // Being a non-static inner class, the holder can use the adapter's context to load
            // typefaces from ExamEngine for each row it creates.
            headTypeface = ExamEngine.getInstance().getHeadTypeFace(context);
            regularTypeface = ExamEngine.getInstance().getRegularTypeFace(context);

            menu_row = (LinearLayout) itemView.findViewById(R.id.menu_row);
            historyRow = (LinearLayout) itemView.findViewById(R.id.history_row);
            test_details = (LinearLayout) itemView.findViewById(R.id.test_details);
            retestRow = (LinearLayout) itemView.findViewById(R.id.retest_row);
            headingLayout = (LinearLayout) itemView.findViewById(R.id.heading_layout);

            packageName = (TextView) itemView.findViewById(R.id.package_name);
            obtainedMarks = (TextView) itemView.findViewById(R.id.txt_obtained_marks);
            marks = (TextView) itemView.findViewById(R.id.marks);
            date = (TextView) itemView.findViewById(R.id.date);
            retestCount = (TextView) itemView.findViewById(R.id.txt_retest_count);
            buttonViewOption = (TextView) itemView.findViewById(R.id.textViewOptions);

            // The heading gets the head typeface and the other texts the regular one.
            // obtainedMarks is styled here but its text is never set by this adapter.
            packageName.setTypeface(headTypeface);
            obtainedMarks.setTypeface(regularTypeface);
            retestCount.setTypeface(regularTypeface);
            marks.setTypeface(regularTypeface);
            date.setTypeface(regularTypeface);
        }

    }

}
