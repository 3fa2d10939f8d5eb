/*
 * Loads test-history statistics for the exam selected in ExamEngine and shows them as summary
 * numbers plus a bar chart of correct answers per attempt. onCreate only finds and styles the
 * views. onResume checks the network and calls reTestGraph, so the data is fetched again each time
 * the screen resumes. reTestGraph uses the ExamEngine flag, once only, to choose between the
 * cumulative and the retest endpoint, hides the content while loading, and fills the texts and the
 * chart in the Retrofit callback. generateBarData turns the attempt list into chart entries padded
 * to five slots.
 */
package com.garrilin.aneeta.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.classes.ChartDecimalRemover;
import com.garrilin.aneeta.classes.CustomTypefaceSpan;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.BarChartRequest;
import com.garrilin.aneeta.models.GraphModel;
import com.garrilin.aneeta.models.ReTestDetail;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GraphChartActivity extends AppCompatActivity {
    GraphModel graphModel;
    TextView chartTitle, numberOfTestTitle, totalQuestionsTitle, wrongPercentageTitle, correctPercentageTitle, txtNumberOfTest, txtTotalQuestions, txtCorrectPercentage, txtWrongPercentage;
    LinearLayout parentView;
    ProgressDialog progDialog;
    ActionBar actionBar;
    CombinedChart mChart;
    BarChartRequest barChartRequest;
    Typeface typeface, headTypeface;
    /**
     * Set on every resume from the network check, and reTestGraph is called only when it is true.
     */
    boolean isNetworkConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_test_history);

        typeface = ExamEngine.getInstance().getTypeFace(GraphChartActivity.this);
        headTypeface = ExamEngine.getInstance().getHeadTypeFace(GraphChartActivity.this);

        // The action bar title is the exam title held in ExamEngine, drawn in the heading
        // typeface.
        SpannableString ss = new SpannableString(ExamEngine.getInstance().examTitle);
        ss.setSpan(new CustomTypefaceSpan("", headTypeface), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        actionBar = getSupportActionBar();
        actionBar.setTitle(ss);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The dialog cannot be cancelled. The request callbacks dismiss it, except when a timeout
        // is being retried.
        progDialog = new ProgressDialog(GraphChartActivity.this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCancelable(false);

        parentView = (LinearLayout) findViewById(R.id.parent_view);

        chartTitle = (TextView) findViewById(R.id.txtChartTitle);
        txtNumberOfTest = (TextView) findViewById(R.id.txtNumberOfTest);
        txtTotalQuestions = (TextView) findViewById(R.id.txtTotalQuestions);
        txtCorrectPercentage = (TextView) findViewById(R.id.txtCorrectPercentage);
        txtWrongPercentage = (TextView) findViewById(R.id.txtWrongPercentage);

        numberOfTestTitle = (TextView) findViewById(R.id.numberOfTestTitle);
        totalQuestionsTitle = (TextView) findViewById(R.id.totalQuestionsTitle);
        correctPercentageTitle = (TextView) findViewById(R.id.correctPercentageTitle);
        wrongPercentageTitle = (TextView) findViewById(R.id.wrongPercentageTitle);

        // The underline flag is ORed into the existing paint flags so that flags already set on
        // the title stay in place.
        chartTitle.setPaintFlags(chartTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        chartTitle.setTypeface(typeface, Typeface.BOLD);
        wrongPercentageTitle.setTypeface(typeface, Typeface.BOLD);
        txtNumberOfTest.setTypeface(typeface, Typeface.BOLD);
        txtCorrectPercentage.setTypeface(typeface, Typeface.BOLD);
        txtTotalQuestions.setTypeface(typeface, Typeface.BOLD);
        txtWrongPercentage.setTypeface(typeface, Typeface.BOLD);
        numberOfTestTitle.setTypeface(typeface, Typeface.BOLD);
        totalQuestionsTitle.setTypeface(typeface, Typeface.BOLD);
        correctPercentageTitle.setTypeface(typeface, Typeface.BOLD);
        wrongPercentageTitle.setTypeface(typeface, Typeface.BOLD);

        mChart = (CombinedChart) findViewById(R.id.test_chart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no network a snackbar appears on parentView and no request is made, so the views
        // keep whatever they showed before.
        if (ExamEngine.isNetworkAvailable(GraphChartActivity.this)) {
            isNetworkConnect = true;
        } else {
            Snackbar.make(parentView, "No Network Connection!", Snackbar.LENGTH_LONG).show();
            isNetworkConnect = false;
        }
        if (isNetworkConnect) {
            reTestGraph();
        }
    }

    public void reTestGraph() {
        // Replaced by the response body in onResponse, so this empty instance is only a
        // placeholder while the request runs.
        graphModel = new GraphModel();
        progDialog.show();
        // The content stays hidden until a callback finishes. Every path that ends the request
        // shows it again, but a retry does not.
        parentView.setVisibility(View.GONE);
        barChartRequest = new BarChartRequest();
        barChartRequest.setToken(ExamEngine.getInstance().userToken);
        barChartRequest.setTestInfoId(ExamEngine.getInstance().infoId);
        Call<GraphModel> call;

        // The cumulative flag is cleared before the request. When the activity resumes later, the
        // retest details are loaded instead of the cumulative ones.
        if (ExamEngine.getInstance().cumulativeGraph) {
            ExamEngine.getInstance().cumulativeGraph = false;
            call = RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class).getCumulativeTestDetails(barChartRequest);
        } else {
            call = RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class).getReTestDetails(barChartRequest);
        }
        call.enqueue(new Callback<GraphModel>() {
            // The counter lives in this callback. Cloned calls re-enqueue the same object, so it
            // counts every timeout retry for this load.
            int retries;
            @Override
            public void onResponse(Call<GraphModel> call, Response<GraphModel> response) {
                // A null body skips all view updates, but the dialog is still dismissed and the
                // content is still shown below.
                graphModel = response.body();
                if (graphModel != null) {
                    // Without a detail list only the test name is filled in, and the summary
                    // numbers and chart keep their earlier contents.
                    if (graphModel.getReTestDetail() != null) {
                        List<ReTestDetail> reTestList = new ArrayList<>();
                        reTestList = graphModel.getReTestDetail();
                        chartTitle.setText(graphModel.getTestName());
                        txtNumberOfTest.setText(graphModel.getTotalRetest() + "");
                        txtTotalQuestions.setText(graphModel.getAllQuestions() + "");
                        // "%.2f" rounds to two decimals, so 66.666 is shown as "66.67". It uses
                        // the default locale, so the decimal separator can be a comma.
                        txtCorrectPercentage.setText(String.format("%.2f", graphModel.getOverallCorrectPercentage()));
                        txtWrongPercentage.setText(String.format("%.2f", graphModel.getOverallWrongPercentage()));
                        mChart.setDescription("");
                        mChart.setBackgroundColor(Color.WHITE);
                        mChart.setDrawGridBackground(false);
                        mChart.setDrawBarShadow(false);
                        // All draw types are listed with BAR first, so bars are drawn beneath any
                        // other layer. Only bar data is set on this chart.
                        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
                        });

                        // The right axis is disabled, so the left axis is the only value scale
                        // shown.
                        YAxis rightAxis = mChart.getAxisRight();
                        rightAxis.setDrawGridLines(false);
                        rightAxis.setEnabled(false);

                        // maxValue is the largest total-question count over all attempts. For
                        // totals 20, 25 and 15 the left axis tops out at 25, so bars of correct
                        // answers read against the question count. For an empty list it stays 0.
                        int maxValue = 0;
                        for (int i = 0; i < graphModel.getReTestDetail().size(); i++) {
                            if (graphModel.getReTestDetail().get(i).getTotalQuestion() > maxValue) {
                                maxValue = graphModel.getReTestDetail().get(i).getTotalQuestion();
                            }
                        }

                        YAxis leftAxis = mChart.getAxisLeft();
                        leftAxis.setDrawGridLines(false);
                        leftAxis.setAxisMaxValue(maxValue);

                        XAxis xAxis = mChart.getXAxis();
                        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

                        // At least five x-axis slots, blank-labelled past the last test
                        String[] xOfTest;

                        if (reTestList.size() <= 5) {
                            xOfTest = new String[5];
                        } else {
                            xOfTest = new String[reTestList.size()];
                        }

                        // Labels are 1-based attempt numbers: 3 attempts give "1","2","3","",""
                        // and 7 attempts give "1" through "7".
                        for (int i = 0; i < reTestList.size(); i++) {
                            xOfTest[i] = (i + 1) + "";
                        }
                        // This runs only when there are fewer than five attempts, and blanks the
                        // padding slots that the array already holds.
                        for (int i = reTestList.size(); i < 5; i++) {
                            xOfTest[i] = "";
                        }

                        // generateBarData pads with zero bars up to the same five slots, so each
                        // bar index lines up with a label in xOfTest.
                        BarData d = generateBarData(reTestList);
                        // The x labels are passed to CombinedData, and the bar data is attached to
                        // it before the chart receives the whole set.
                        CombinedData data = new CombinedData(xOfTest);
                        data.setData(d);
                        mChart.setData(data);
                        mChart.invalidate();
                    } else {
                        chartTitle.setText(graphModel.getTestName());
                    }
                }
                // Reached for both null and non-null bodies, so the loading state always ends
                // after a response.
                progDialog.dismiss();
                parentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<GraphModel> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(GraphChartActivity.this)) {
                    // A null message is checked first so trim cannot throw. While a timeout is
                    // retried, the dialog stays up and the content stays hidden.
                    if ((t.getMessage() != null) && (t.getMessage().trim().equals(ExamEngine.getInstance().socketTimeOutMessage)) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        parentView.setVisibility(View.VISIBLE);
                        // In this branch the toast appears only for a non-null message, while the
                        // offline branch below always shows String.valueOf of the message.
                        if (t.getMessage() != null) {
                            Toast.makeText(GraphChartActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    progDialog.dismiss();
                    parentView.setVisibility(View.VISIBLE);
                    Toast.makeText(GraphChartActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Builds a cubic line of correct answers per attempt with x as the list index on the left
     * axis. Unlike the bars, it adds no padding to five slots.
     */
    private LineData generateLineData(List<ReTestDetail> reTestDetail){
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int index = 0; index < reTestDetail.size(); index++) {
            entries.add(new Entry(reTestDetail.get(index).getCorrectAnswer(), index));
        }
        LineDataSet linDataSet = new LineDataSet(entries, "Correct Answers");
        linDataSet.setColor(Color.rgb(153, 255, 51));
        linDataSet.setLineWidth(3.5f);
        linDataSet.setCircleColor(Color.rgb(0, 102, 0));
        linDataSet.setCircleSize(5f);
        linDataSet.setFillColor(Color.rgb(153, 255, 51));
        linDataSet.setDrawCubic(true);
        linDataSet.setDrawValues(true);
        linDataSet.setValueTextSize(10f);
        linDataSet.setValueTextColor(Color.rgb(153, 255, 51));
        linDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(linDataSet);
        return d;
    }

    /**
     * One bar per attempt with height equal to its correct answers at x = index, followed by
     * zero-height bars up to index 4. For 2 attempts, indices 2, 3 and 4 get 0. The "###,###,###"
     * pattern has no fraction digits and groups thousands, so 1234 is written as "1,234".
     */
    private BarData generateBarData(List<ReTestDetail> reTestDetail) {
        BarData d = new BarData();
        d.setGroupSpace(12f);
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int index = 0; index < reTestDetail.size(); index++) {
            entries.add(new BarEntry(reTestDetail.get(index).getCorrectAnswer(), index));
        }
        for (int index = reTestDetail.size(); index < 5; index++) {
            entries.add(new BarEntry(0f, index));
        }
        BarDataSet set = new BarDataSet(entries, "Correct Answers");
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        set.setValueFormatter(new ChartDecimalRemover(formatter));
        set.setColor(Color.rgb(41, 171, 71));
        set.setValueTextColor(Color.rgb(0, 102, 153));
        set.setBarSpacePercent(12f);
        set.setValueTextSize(12f);
        d.addDataSet(set);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        return d;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation just finishes the activity. The method returns true for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
