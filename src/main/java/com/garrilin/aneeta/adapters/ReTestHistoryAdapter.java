/*
 * Lists past retest attempts in a RecyclerView, one row per RetestHistoryDetail, showing package
 * and test title, marks out of total, a formatted date and a pie chart drawn by the hosting
 * MyRetestHistoryActivity. Each bound row is tagged with its holder, so the one shared click
 * listener can recover that row's detail. A click with the network available writes the chosen
 * attempt's flags and ids into the ExamEngine singleton and then asks the activity to fetch that
 * attempt's result. Without a network, the click only shows the engine's no-internet snackbar.
 */
package com.garrilin.aneeta.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.activities.MyRetestHistoryActivity;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.models.RetestHistoryDetail;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.List;

public class ReTestHistoryAdapter extends RecyclerView.Adapter<ReTestHistoryAdapter.ReTestHistoryHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * Holds the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    View view;
    List<RetestHistoryDetail> retestDetails = new ArrayList<>();

    /**
     * The list is kept by reference, so later changes to it show only once the adapter is
     * notified.
     */
    public ReTestHistoryAdapter(Context context, List<RetestHistoryDetail> retestDetails) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.retestDetails = retestDetails;
    }

    @Override
    public ReTestHistoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        view = inflater.inflate(R.layout.retest_history_row,viewGroup,false);
        ReTestHistoryHolder resultHolder = new ReTestHistoryHolder(view);
        return resultHolder;
    }

    @Override
    public void onBindViewHolder(ReTestHistoryHolder reTestHistoryHolder, int i) {
        RetestHistoryDetail detail = retestDetails.get(i);
        reTestHistoryHolder.detail = detail;
        // For example, a detail with package Biology, title Mock 3 and 45 marks of 180 shows
        // "Biology( Mock 3 )" here and "45 / 180" on the next line.
        reTestHistoryHolder.packageName.setText(detail.getPackageName() + "( " + detail.getTitleTest() + " )");
        reTestHistoryHolder.marks.setText(detail.getMarks() + " / " + detail.getTotalMarks());
        reTestHistoryHolder.date.setText(ExamEngine.getInstance().customDate(detail.getDate(),detail.getStartTime()));
        // Only the row at position 0 is given the dark background here; other rows get the
        // layout's own background back, since a recycled holder may have shown row 0.
        if (i==0) {
            reTestHistoryHolder.historyRow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_bg_dark));
        } else {
            reTestHistoryHolder.historyRow.setBackgroundDrawable(context.getResources().getDrawable(R.color.secondary_text_white));
        }
        // One listener instance serves every row and finds the clicked row through the tag set
        // next. The context must be a MyRetestHistoryActivity for the chart call below and for the
        // click handler's cast.
        reTestHistoryHolder.historyRow.setOnClickListener(rowClick);
        // The tag is reset on every bind, so a recycled row never reports the item it showed
        // before.
        reTestHistoryHolder.historyRow.setTag(reTestHistoryHolder);
        ((MyRetestHistoryActivity) context).setChart(reTestHistoryHolder.pieChart,detail);

    }

    @Override
    public int getItemCount() {
        return retestDetails.size();
    }

    /**
     * Looks up the row's views once, giving the package name the engine's heading typeface and the
     * other three text views its regular one; the detail field is filled on each bind.
     */
    public class ReTestHistoryHolder extends RecyclerView.ViewHolder {

        LinearLayout historyRow;
        TextView packageName;
        TextView obtainedMarks;
        TextView marks;
        TextView date;
        Typeface headTypeface;
        Typeface regularTypeface;
        PieChart pieChart;
        RetestHistoryDetail detail;

        public ReTestHistoryHolder(View itemView) {
            super(itemView);
            pieChart = (PieChart) itemView.findViewById(R.id.pie_chart);
            headTypeface = ExamEngine.getInstance().getHeadTypeFace(context);
            regularTypeface = ExamEngine.getInstance().getRegularTypeFace(context);
            historyRow = (LinearLayout) itemView.findViewById(R.id.history_row);
            packageName = (TextView) itemView.findViewById(R.id.package_name);
            obtainedMarks = (TextView) itemView.findViewById(R.id.txt_obtained_marks);
            marks = (TextView) itemView.findViewById(R.id.marks);
            date = (TextView) itemView.findViewById(R.id.date);
            packageName.setTypeface(headTypeface);
            obtainedMarks.setTypeface(regularTypeface);
            marks.setTypeface(regularTypeface);
            date.setTypeface(regularTypeface);
        }
    }

    View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ExamEngine.isNetworkAvailable(context)){

                ReTestHistoryHolder historyHolder = (ReTestHistoryHolder) v.getTag();
                // The subject button flag is true only for test ids 1, 4 or 5 with positive marks;
                // id 4 with 0 marks, or id 2 with 30 marks, sets it false.
                if (((historyHolder.detail.getTestId()==1) || (historyHolder.detail.getTestId()==4) || (historyHolder.detail.getTestId()==5))
                        && historyHolder.detail.getMarks()>0) {
                    ExamEngine.getInstance().canSubjectButtonShown = true;
                }
                else {
                    ExamEngine.getInstance().canSubjectButtonShown = false;
                }
                ExamEngine.getInstance().examTitle = historyHolder.detail.getTitleTest();
                ExamEngine.getInstance().infoIDStatus = historyHolder.detail.getReTest();

                // The previous testInfoId is saved into infoId before testInfoId is replaced with
                // the clicked attempt's id; swapping these two lines would copy the new id into
                // both.
                ExamEngine.getInstance().infoId = ExamEngine.getInstance().testInfoId;
                ExamEngine.getInstance().testInfoId = historyHolder.detail.getTestInfoId();
                ExamEngine.getInstance().inHistory = true;
                ExamEngine.getInstance().isYearTest = historyHolder.detail.getYearTest();
                ((MyRetestHistoryActivity) context).getResult(historyHolder.detail.getTestInfoId());
            }
            else {
                ExamEngine.getInstance().snackbarNoInternet(context);
            }

        }
    };


}
