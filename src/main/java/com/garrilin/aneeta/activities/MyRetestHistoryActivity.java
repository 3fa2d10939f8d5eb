/*
 * Lists the user's re-test history and launches the follow-up screens from it. The list comes from
 * the history already held in the ExamEngine singleton, reloaded on each resume while the device
 * is online, and falls back to an empty-state adapter. getResult and reTestForQuestion post
 * Retrofit requests, store the returned body in an ExamEngine field and then replace this screen
 * with ResultActivity or QuestionListViewActivity. Both share one non-cancelable progress dialog
 * and the same resend-on-timeout rule. setChart fills a given pie chart with one history entry's
 * correct, wrong and skipped counts, and the menu opens the chart screen or starts a re-test.
 */
package com.garrilin.aneeta.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.adapters.EmptyAdapter;
import com.garrilin.aneeta.adapters.ReTestHistoryAdapter;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.api.QuestionsAPICall;
import com.garrilin.aneeta.classes.CustomTypefaceSpan;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.AnswerResponse;
import com.garrilin.aneeta.models.QuestionResponse;
import com.garrilin.aneeta.models.ReTestDetails;
import com.garrilin.aneeta.models.RetestHistoryDetail;
import com.garrilin.aneeta.models.RetestResponse;
import com.garrilin.aneeta.models.TestInfoId;
import com.garrilin.aneeta.models.Token;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyRetestHistoryActivity extends AppCompatActivity {
    RetestResponse retestResponse;
    Typeface headTypeface;
    ActionBar actionBar;
    ReTestHistoryAdapter historyAdapter;
    RecyclerView historyView;
    LinearLayoutManager manager;
    ProgressDialog progDialog;
    Token token;
    QuestionResponse questionResponse;
    AnswerResponse answerResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_retest_history);

        //To set the typeface
        headTypeface = ExamEngine.getInstance().getHeadTypeFace(MyRetestHistoryActivity.this);

        SpannableString s = new SpannableString("Re-Test History");
        // The span runs from index 0 to the full length, so the head typeface applies to the whole
        // action bar title.
        s.setSpan(new CustomTypefaceSpan("", headTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //To set the actionbar
        actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);

        // Keeps the display on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        historyView = (RecyclerView) findViewById(R.id.re_test_history_view);
        manager = new LinearLayoutManager(MyRetestHistoryActivity.this);
        historyView.setLayoutManager(manager);

        progDialog = new ProgressDialog(this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Shared by getResult and reTestForQuestion; because it is not cancelable, only their
        // callbacks close it.
        progDialog.setCancelable(false);

        retestResponse = new RetestResponse();
        token = new Token();
        token.setToken(ExamEngine.getInstance().userToken);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a child screen, so the list reflects
        // whatever the engine holds at that point; offline, the old adapter stays and a snackbar
        // is shown.
        if (ExamEngine.isNetworkAvailable(MyRetestHistoryActivity.this)) {
            getReTestHistory();
        } else {
            ExamEngine.getInstance().snackbarNoInternet(MyRetestHistoryActivity.this);
        }
    }

    /**
     * Show the Re-Test History held by the exam engine
     */
    private void getReTestHistory() {
        retestResponse = new RetestResponse();
        retestResponse = ExamEngine.getInstance().retestResponse;

        // Only a missing response switches to the empty-state adapter with its "No Test History"
        // text; a response with an empty detail list still goes to ReTestHistoryAdapter.
        if (retestResponse != null) {
            historyAdapter = new ReTestHistoryAdapter(MyRetestHistoryActivity.this, retestResponse.getReTestHistoryDetails());
            historyView.setAdapter(historyAdapter);
        } else {
            EmptyAdapter emptyAdapter = new EmptyAdapter(MyRetestHistoryActivity.this, "No Test History");
            historyView.setAdapter(emptyAdapter);
        }

    }

    /**
     * Set Charts
     */
    public void setChart(final PieChart chart, final RetestHistoryDetail detail) {
        // The chart is built in onPostExecute, which AsyncTask runs on the main thread after the
        // empty background step, so the view can be touched there.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                ArrayList<Entry> yAxis = new ArrayList<>();
                ArrayList<String> xAxis = new ArrayList<>();
                // Entry x-indexes 0, 1 and 2 hold the correct, wrong and skipped counts, each cut
                // to an int by intValue; e.g. 7 correct, 2 wrong and 1 skipped give three slices
                // sized 7, 2 and 1.
                Entry entry = new Entry(detail.getCorrectAnswer().intValue(), 0);
                yAxis.add(entry);
                // Each slice gets an empty label; together with setDrawSliceText(false) and hidden
                // values, the chart shows bare slices only.
                xAxis.add("");

                entry = new Entry(detail.getWrongAnswer().intValue(), 1);
                yAxis.add(entry);
                xAxis.add("");

                entry = new Entry(detail.getSkippedAnswer().intValue(), 2);
                yAxis.add(entry);
                xAxis.add("");

                PieDataSet pieDataSet = new PieDataSet(yAxis, "");
                pieDataSet.setSliceSpace(3f);
                pieDataSet.setSelectionShift(5f);

                // Colors go to slices by position, so this order must match the entries: correct
                // is green, wrong is red, skipped is holo blue.
                ArrayList<Integer> colors = new ArrayList<Integer>();
                colors.add(Color.GREEN);
                colors.add(Color.RED);

                colors.add(ColorTemplate.getHoloBlue());

                PieData pieData = new PieData(xAxis, pieDataSet);

                pieData.setValueTextSize(10f);
                pieData.setDrawValues(false);
                pieDataSet.setColors(colors);
                chart.setData(pieData);
                // Animates the slices in over 2000 ms.
                chart.animateY(2000);
                chart.setDrawSliceText(false);
                chart.getData().setDrawValues(false);
                chart.setDescription("");
                chart.setExtraOffsets(0f, 0f, 0f, 0f);
            }
        }.execute();
    }

    public void getResult(Integer testId) {
        TestInfoId testInfoId = new TestInfoId();
        // The request body carries only the given test id.
        testInfoId.setTestInfoId(testId);
        answerResponse = new AnswerResponse();
        progDialog.show();
        ExamDetailAPICall detailAPICall = RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class);
        Call<AnswerResponse> call = detailAPICall.getResultForTest(testInfoId);
        call.enqueue(new Callback<AnswerResponse>() {
            // Lives on this callback, which each resend reuses, so the count spans all attempts of
            // this one request; a later getResult call starts again from zero.
            int retries;
            @Override
            public void onResponse(Call<AnswerResponse> call, Response<AnswerResponse> response) {
                answerResponse = response.body();
                // The answer is stored in the engine before the result screen starts; a missing
                // body just closes the dialog.
                if (answerResponse != null) {
                    ExamEngine.getInstance().answerResponse = answerResponse;
                    startResultActivity();
                }
                // Runs for every delivered response, including one with a null body.
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<AnswerResponse> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(MyRetestHistoryActivity.this)) {
                    // On a timeout while online, the same request is re-sent up to socketTimeOutRetries times;
                    // any other failure, or no network, ends with a toast.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(MyRetestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(MyRetestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    public void reTestForQuestion() {
        ReTestDetails reTestDetails = new ReTestDetails();
        // The request uses the engine's current userToken and testInfoId, so these must be set
        // before this runs; nothing here checks them.
        reTestDetails.setToken(ExamEngine.getInstance().userToken);
        reTestDetails.setTestInfoId(ExamEngine.getInstance().testInfoId);
        progDialog.show();
        QuestionsAPICall questionsAPICall = RetroFitEngine.getRetrofit().create(QuestionsAPICall.class);
        Call<QuestionResponse> questionResponseCall = questionsAPICall.getReTestQuestion(reTestDetails);
        questionResponseCall.enqueue(new Callback<QuestionResponse>() {
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                questionResponse = response.body();
                if (questionResponse != null) {
                    // An empty message list counts as success: the questions are stored in the
                    // engine and the question screen opens. Any message instead shows the list's
                    // text in a toast, and the user stays here.
                    if (questionResponse.getMessage().size() == 0) {
                        ExamEngine.getInstance().questionResponse = questionResponse;
                        startQuestionViewActivity();
                    } else {
                        Toast.makeText(MyRetestHistoryActivity.this, questionResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }

                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(MyRetestHistoryActivity.this)) {
                    // Same retry rule as getResult, with its own counter for this request.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(MyRetestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(MyRetestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    private void startQuestionViewActivity() {
        // Clears the engine's inHistory flag before the question screen starts.
        ExamEngine.getInstance().inHistory = false;
        Intent intent = new Intent(MyRetestHistoryActivity.this, QuestionListViewActivity.class);
        // Calling finish before startActivity still launches the next screen; it only drops this
        // one from the back stack, so back from there does not return here.
        finish();
        startActivity(intent);
    }

    private void startResultActivity() {
        Intent intent = new Intent(MyRetestHistoryActivity.this, ResultActivity.class);
        // Also removes this screen, so back from the result screen does not return to the history
        // list.
        finish();
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.retest_menu_chart, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.result_chart:
                if (ExamEngine.isNetworkAvailable(MyRetestHistoryActivity.this)) {
                    Intent intent = new Intent(MyRetestHistoryActivity.this, GraphChartActivity.class);
                    startActivity(intent);
                    // Sets the engine's examName to the re-test graph title along with opening the
                    // chart screen.
                    ExamEngine.getInstance().examName = "Re-Test Graph Activity";
                } else {
                    ExamEngine.getInstance().snackbarNoInternet(MyRetestHistoryActivity.this);
                }

                break;
            case R.id.retest:
                if (ExamEngine.isNetworkAvailable(MyRetestHistoryActivity.this)) {
                    reTestForQuestion();
                } else {
                    ExamEngine.getInstance().snackbarNoInternet(MyRetestHistoryActivity.this);
                }

                break;
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                break;
        }

        // Every item, handled or not, falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
