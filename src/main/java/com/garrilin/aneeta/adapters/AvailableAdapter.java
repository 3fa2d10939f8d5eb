/*
 * Binds a list of AvailableTest records to rows showing the test name, the remaining, total and
 * taken counts, and a formatted duration, all in the engine's typeface. Records whose test count
 * is not positive still hold a position, but their row is hidden. One shared click listener on
 * every row's start button recovers the row's holder from the button tag, writes the test id to
 * the ExamEngine singleton and the SessionManager, and asks the engine to show its dialog only
 * while tests remain.
 */
package com.garrilin.aneeta.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.classes.SessionManager;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.models.AvailableTest;

import java.util.ArrayList;
import java.util.List;

public class AvailableAdapter extends RecyclerView.Adapter<AvailableAdapter.AvailableViewHolder> {

    LayoutInflater inflater;
    /**
     * The list passed to the constructor replaces this initial empty list.
     */
    List<AvailableTest> availableTests = new ArrayList<>();
    SessionManager sessionManager;
    Context context;


    /**
     * The context is used to inflate rows and to load each holder's typeface, and on click it is
     * used for the network check, session storage and the engine's dialog.
     */
    public AvailableAdapter(Context context, List<AvailableTest> availableTests) {
        this.availableTests = availableTests;
        this.context = context;
        inflater = LayoutInflater.from(context);
        sessionManager = new SessionManager();
    }

    @Override
    public AvailableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.available_view_row, parent, false);
        AvailableViewHolder holder = new AvailableViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AvailableViewHolder holder, int position) {
        AvailableTest availableTest = availableTests.get(position);
        // A count of zero or less hides the row with GONE, so it takes no space, yet it still
        // counts in getItemCount.
        if (availableTest.getNoOfTest() > 0) {
            holder.row.setVisibility(View.VISIBLE);
            holder.testType.setText(availableTest.getTestName());
            // Counts are turned into strings by concatenation, because setText with a bare int
            // would be read as a string resource id.
            holder.remainingTest.setText(availableTest.getRemainingTest() + "");
            holder.totalTest.setText(availableTest.getNoOfTest() + "");
            holder.takenTest.setText(availableTest.getTestTaken() + "");
            // Worked duration: 135 minutes gives 2 hours with 15 left, shown as 2Hours 15Minutes;
            // 120 gives 2Hours; 45 gives 0 hours and falls to the else branch, shown as 45Minutes.
            int hours = availableTest.getDurationMinutes() / 60;
            if (hours >= 1) {
                int minutes = availableTest.getDurationMinutes() % 60;
                if (minutes == 0) {
                    holder.duration.setText(hours + "Hours");
                } else
                    holder.duration.setText(hours + "Hours" + " " + minutes + "Minutes");
            } else {
                holder.duration.setText(availableTest.getDurationMinutes() + "Minutes");
            }

            // The holder keeps the bound record and tags the button with itself, so the shared
            // rowClick can find which test was pressed.
            holder.test = availableTest;
            holder.startTest.setOnClickListener(rowClick);
            holder.startTest.setTag(holder);
        } else {
            holder.row.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return availableTests.size();
    }

    public class AvailableViewHolder extends RecyclerView.ViewHolder {
        TextView testType, remainingTest, totalTest, takenTest, duration, txtRemainingTest, txt_total_test, txt_taken_test, txt_duration_test;
        LinearLayout row;
        Button startTest;
        AvailableTest test;
        Typeface typeface;

        public AvailableViewHolder(View itemView) {
            super(itemView);
            // Typeface loading and view lookups happen once per created holder, not on each bind,
            // so recycled rows keep their styling.
            typeface = ExamEngine.getInstance().getTypeFace(context);
            testType = (TextView) itemView.findViewById(R.id.test_type);
            remainingTest = (TextView) itemView.findViewById(R.id.remaining_test);
            totalTest = (TextView) itemView.findViewById(R.id.total_test);
            takenTest = (TextView) itemView.findViewById(R.id.taken_test);
            duration = (TextView) itemView.findViewById(R.id.duration_test);
            txtRemainingTest = (TextView) itemView.findViewById(R.id.txt_remaining_test);
            txt_total_test = (TextView) itemView.findViewById(R.id.txt_total_test);
            txt_taken_test = (TextView) itemView.findViewById(R.id.txt_taken_test);
            txt_duration_test = (TextView) itemView.findViewById(R.id.txt_duration_test);
            row = (LinearLayout) itemView.findViewById(R.id.row);
            startTest = (Button) itemView.findViewById(R.id.startTest);

            startTest.setTypeface(typeface);
            testType.setTypeface(typeface);
            remainingTest.setTypeface(typeface);
            txtRemainingTest.setTypeface(typeface);
            txt_total_test.setTypeface(typeface);
            txt_taken_test.setTypeface(typeface);
            txt_duration_test.setTypeface(typeface);
            remainingTest.setTypeface(typeface);
            totalTest.setTypeface(typeface);
            takenTest.setTypeface(typeface);
            duration.setTypeface(typeface);
        }
    }

    /**
     * A single listener instance serves every row; without a network it only shows the engine's
     * no-internet snackbar and records nothing.
     */
    View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ExamEngine.isNetworkAvailable(context)) {
                AvailableViewHolder holder = (AvailableViewHolder) v.getTag();
                ExamEngine.getInstance().testId = holder.test.getTestId();
                if (holder.test.getTestId() == 4) {
                    ExamEngine.getInstance().examInstruction = holder.test.getInstruction();
                }
                // The id is saved to the session as well as the engine, even when no tests remain.
                sessionManager.setTestId(context, ExamEngine.getInstance().testId);
                // With no remaining tests the click stops after storing the id, and no dialog
                // appears.
                if (holder.test.getRemainingTest() > 0) {
                    ExamEngine.getInstance().showCorrectDialog(ExamEngine.getInstance().testId, context);
                }
            }  else {
                ExamEngine.getInstance().snackbarNoInternet(context);
            }
        }
    };

}
