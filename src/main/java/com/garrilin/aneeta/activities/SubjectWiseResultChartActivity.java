/*
 * Fetches per-subject counts for the current test and draws them as a pie chart with a colour
 * legend below it. Each onResume checks the network and calls getCounts, which posts the test id
 * and user token from ExamEngine and hides the chart container until data arrives. On a non-null
 * reply, setPieChart builds one slice for each subject with a non-zero count. On the first load
 * only, it also inflates one legend row per subject. The slice and the legend row for subject i
 * share colors[i % 13]. Timeouts are retried on clones of the call.
 */
package com.garrilin.aneeta.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.classes.ChartDecimalRemover;
import com.garrilin.aneeta.classes.CustomTypefaceSpan;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.fragments.ExamIDTestInfoID;
import com.garrilin.aneeta.models.SubjectWiseResultModel;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectWiseResultChartActivity extends AppCompatActivity {
    PieChart pieChart;
    /**
     * headTypeface styles the action bar title, and typeface styles the subject names in the
     * legend.
     */
    Typeface headTypeface, typeface;
    ActionBar actionBar;
    LinearLayout subject_wise_result_chart;
    /**
     * Replaced with an empty list on each request, then with the response body. setPieChart reads
     * it.
     */
    List<SubjectWiseResultModel> subjectWiseResultModel;
    ExamIDTestInfoID examIDTestInfoID;
    ProgressDialog progDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_wise_result_chart);
        headTypeface = ExamEngine.getInstance().getHeadTypeFace(this);
        typeface = ExamEngine.getInstance().getTypeFace(this);
        SpannableString s = new SpannableString("Subject Wise Analysis");
        // The span covers the whole title, so the heading typeface applies to every character.
        s.setSpan(new CustomTypefaceSpan("", headTypeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pieChart = (PieChart) findViewById(R.id.pie_chart);
        pieChart.setHighlightPerTapEnabled(true);
        subject_wise_result_chart = (LinearLayout) findViewById(R.id.activity_subject_wise_result_chart);
        progDialog = new ProgressDialog(this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCancelable(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ExamEngine.isNetworkAvailable(this)) {
            // Runs on every resume, so coming back to this screen fetches again. With no network
            // the container stays hidden.
            getCounts();
        } else {
            ExamEngine.getInstance().snackbarNoInternet(this);
            subject_wise_result_chart.setVisibility(View.GONE);
        }
    }

    public void getCounts() {
        examIDTestInfoID = new ExamIDTestInfoID();
        examIDTestInfoID.setTestInfoId(ExamEngine.getInstance().subjectTestID);
        examIDTestInfoID.setToken(ExamEngine.getInstance().userToken);
        subjectWiseResultModel = new ArrayList<>();
        progDialog.show();
        // Stays hidden until a non-null reply makes it visible. A failure or a null body leaves it
        // hidden.
        subject_wise_result_chart.setVisibility(View.GONE);
        ExamDetailAPICall examDetailAPICall = RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class);
        Call<List<SubjectWiseResultModel>> call = examDetailAPICall.getSubjectWiseResults(examIDTestInfoID);
        call.enqueue(new Callback<List<SubjectWiseResultModel>>() {
            // Counts timeout retries. Every clone reuses this callback, so the count covers all
            // attempts.
            int retries;
            @Override
            public void onResponse(Call<List<SubjectWiseResultModel>> call, Response<List<SubjectWiseResultModel>> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status, which shows a toast
                // instead of a chart.
                subjectWiseResultModel = response.body();
                if (subjectWiseResultModel != null) {
                    setPieChart();
                    subject_wise_result_chart.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(SubjectWiseResultChartActivity.this, "No Subjects in this Exam", Toast.LENGTH_SHORT).show();
                }
                progDialog.dismiss();
            }


            @Override
            public void onFailure(Call<List<SubjectWiseResultModel>> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(SubjectWiseResultChartActivity.this)) {
                    // A Retrofit Call runs only once, so a timeout retries with a clone and the
                    // same callback. The dialog stays shown while it retries, up to
                    // socketTimeOutRetries times.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(SubjectWiseResultChartActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(SubjectWiseResultChartActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                // Every failure is logged, including timeouts being retried.
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });

    }


    private void setPieChart() {
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // For example, counts [4, 0, 6] give entries (4, x=0) and (6, x=1). Using entries.size()
        // as x keeps the indexes contiguous when zero-count subjects are skipped.
        for (int i = 0; i < subjectWiseResultModel.size(); i++) {
            // Zero-count subjects get no slice. Each slice gets one empty label at its own index,
            // because PieData takes a label list and slice text is turned off.
            if (subjectWiseResultModel.get(i).getCount() != 0) {
                entries.add(new Entry(subjectWiseResultModel.get(i).getCount(), entries.size()));
                labels.add("");
            }
        }
        PieDataSet dataset = new PieDataSet(entries, "");
        // Sets the gap between slices and how far a tapped slice moves out.
        dataset.setSliceSpace(3);
        dataset.setSelectionShift(5);
        // The DecimalFormat pattern groups digits and has no fraction digits, so 1234.0 formats as
        // 1,234.
        dataset.setValueFormatter(new ChartDecimalRemover(new DecimalFormat("###,###,###")));
        pieChart.setDrawSliceText(false);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.GREEN);
        colors.add(Color.RED);
        colors.add(getResources().getColor(R.color.pink));
        colors.add(getResources().getColor(R.color.purple));
        colors.add(getResources().getColor(R.color.yellowish));
        colors.add(getResources().getColor(R.color.orange));
        colors.add(Color.BLUE);//blue
        colors.add(Color.CYAN);//cyan
        colors.add(Color.DKGRAY);//dgray
        colors.add(Color.MAGENTA);//magenta
        colors.add(Color.YELLOW);//yellow
        colors.add(Color.LTGRAY);//ltgray

        // 13 colors in all. Subject i takes colors[i % 13], so a 14th subject is green again.
        colors.add(ColorTemplate.getHoloBlue());//holo blue
        PieData data = new PieData(labels, dataset);
        data.setValueTextSize(10f);
        // Each slice takes the colour of its subject's legend row, skipping zero-count subjects.
        ArrayList<Integer> sliceColors = new ArrayList<>();
        for (int i = 0; i < subjectWiseResultModel.size(); i++) {
            if (subjectWiseResultModel.get(i).getCount() != 0) {
                // For example, counts [4, 0, 6] give slices coloured green and pink. Red goes only
                // to the legend row of the skipped subject.
                sliceColors.add(colors.get(i % colors.size()));
            }
        }
        dataset.setColors(sliceColors);
        pieChart.setData(data);
        pieChart.setDescription("");
        // The slices grow in over 2000 ms each time data is set.
        pieChart.animateY(2000);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        ///////////////Displaying Dynamic Color
        if (subject_wise_result_chart.getChildCount() == 1) {
            // The legend lists every subject, including zero-count ones that have no slice.
            for (int i = 0; i < subjectWiseResultModel.size(); i++) {
                View rowView = LayoutInflater.from(SubjectWiseResultChartActivity.this).inflate(R.layout.dynamic_text_view, null);
                Button colorOfSubject = (Button) rowView.findViewById(R.id.colorOfSubject);
                TextView subjectName = (TextView) rowView.findViewById(R.id.subjectName);
                // A null name shows as the text "null".
                subjectName.setText(subjectWiseResultModel.get(i).getName() + "");
                subjectName.setTypeface(typeface);
                // Colors repeat when there are more subjects than colors, as in the chart.
                colorOfSubject.setBackgroundColor(colors.get(i % colors.size()));
                // Add the new row at the end of the legend.
                subject_wise_result_chart.addView(rowView);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            Log.e("home clicked", ">>>>>>>>>>>>>>> clicked");
        }
        // Always returns true, so every item counts as handled. Only Up finishes the screen.
        return true;
    }


}
