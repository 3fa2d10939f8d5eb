/*
 * Shows the user's test history as a paged list. The first page loads on every resume, and later
 * pages are appended as the list scrolls to its end. One request object is reused for every page,
 * with its page number taken from pageNo. Each successful response moves pageNo to the server's
 * page number plus one and updates nextPage, which decides whether more loads happen. The other
 * public methods fetch re-test history, a test result or re-test questions and open the matching
 * screen. Every network call shows the blocking dialog and retries by cloning the call when the
 * failure message equals ExamEngine's socket-timeout message.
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
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.adapters.EmptyAdapter;
import com.garrilin.aneeta.adapters.TestHistoryAdapter;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.api.QuestionsAPICall;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.classes.CustomTypefaceSpan;
import com.garrilin.aneeta.classes.EndlessRecyclerOnScrollListener;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.AnswerResponse;
import com.garrilin.aneeta.models.PaginatedHistoryRequest;
import com.garrilin.aneeta.models.PaginatedTestHistory;
import com.garrilin.aneeta.models.QuestionResponse;
import com.garrilin.aneeta.models.ReTestDetails;
import com.garrilin.aneeta.models.RetestResponse;
import com.garrilin.aneeta.models.TestDetail;
import com.garrilin.aneeta.models.TestInfoId;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callbacks here write into the fields and into ExamEngine's singleton, so later screens read
 * their data from ExamEngine rather than from intent extras.
 */
public class MyTestHistoryActivity extends AppCompatActivity {
    /**
     * Created once in onCreate with the user token; each page call only changes its page number
     * before sending it.
     */
    PaginatedHistoryRequest paginatedHistoryRequest;

    ProgressDialog progDialog;
    /**
     * paginatedTestHistory holds the first page's response; currentPaginatedTestHistory holds the
     * most recent appended page.
     */
    PaginatedTestHistory paginatedTestHistory,currentPaginatedTestHistory;
    LinearLayoutManager manager;
    /**
     * Starts true so the first scroll to the end may load; afterwards it mirrors the server's
     * next-page status from the last successful page.
     */
    boolean nextPage=true;
    /**
     * The next page to request. For example, a response reporting page 1 sets this to 2, so the
     * next scroll load asks for page 2.
     */
    int pageNo=1;
    RecyclerView historyView;
    TestHistoryAdapter historyAdapter;
    /**
     * Last test-result response; it is also copied to ExamEngine before the result screen opens.
     */
    AnswerResponse answerResponse;
    QuestionResponse questionResponse;
    ActionBar actionBar;
    /**
     * Last re-test history response; replaced with a new empty object at the start of each
     * getResult call.
     */
    RetestResponse retestResponse;
    Typeface headTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test_history);
        // The action bar title is drawn in the shared heading typeface through a span that covers
        // the whole "Test History" string.
        headTypeface=ExamEngine.getInstance().getHeadTypeFace(this);
        SpannableString s= new SpannableString("Test History");
        s.setSpan(new CustomTypefaceSpan("",headTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar=getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        /*
        * keep the screen on while this screen is shown*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        historyView=(RecyclerView)findViewById(R.id.test_history_view);
        manager=new LinearLayoutManager(this);
        historyView.setLayoutManager(manager);

        // Not cancelable, so the spinner blocks the screen until a callback dismisses it.
        progDialog=new ProgressDialog(this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCancelable(false);

        paginatedTestHistory=new PaginatedTestHistory();

        paginatedHistoryRequest=new PaginatedHistoryRequest();
        paginatedHistoryRequest.setToken(ExamEngine.getInstance().userToken);

        // The listener's own page counter is ignored; the request page comes from pageNo, which
        // only the server responses update.
        historyView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page) {
                // Stops further requests once the server says there is no next page.
                if (nextPage==true){
                    loadNextPage();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the list is rebuilt from page 1 each time and
        // any appended pages are dropped.
        if (ExamEngine.isNetworkAvailable(MyTestHistoryActivity.this)){
            getTestHistory();
        }else {
            ExamEngine.getInstance().snackbarNoInternet(MyTestHistoryActivity.this);
        }
    }

    /*
    * get the first page of the test history
    * */
    public void getTestHistory(){
        progDialog.show();
        // The request always asks for page 1 here; pageNo is not reset until the response arrives.
        paginatedHistoryRequest.setPage(1);

        UserAPICall historyCall=RetroFitEngine.getRetrofit().create(UserAPICall.class);
        Call<PaginatedTestHistory> call=historyCall.getTestHistoryPagination(paginatedHistoryRequest);
        call.enqueue(new Callback<PaginatedTestHistory>() {
            int retries;
            @Override
            public void onResponse(Call<PaginatedTestHistory> call, Response<PaginatedTestHistory> response) {
                // An empty message list marks success; any messages mean the server had nothing to
                // list. A null body, for example on an HTTP error, leaves the list unchanged and
                // only dismisses the dialog.
                paginatedTestHistory=response.body();
                if (paginatedTestHistory!=null && paginatedTestHistory.getMessage().size()==0){
                    pageNo=paginatedTestHistory.getPageNo()+1;
                    // ExamEngine's list is pointed at the same list object given to the adapter,
                    // so pages appended to it later are the ones the adapter is notified about.
                    ExamEngine.getInstance().testHistoryList =paginatedTestHistory.getTestDetails();
                    nextPage=paginatedTestHistory.getNextPageStatus();
                    historyAdapter=new TestHistoryAdapter(MyTestHistoryActivity.this,paginatedTestHistory.getTestDetails());
                    historyView.setAdapter(historyAdapter);
                    historyAdapter.notifyDataSetChanged();
                }
                else if (paginatedTestHistory!=null){
                    // When the server returns messages, the list is replaced by a single "No Test
                    // History" placeholder.
                    EmptyAdapter adapter=new EmptyAdapter(MyTestHistoryActivity.this,"No Test History");
                    historyView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();;
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<PaginatedTestHistory> call, Throwable t) {
                // Retries happen only while the network is up; with no network, the dialog closes
                // at once and the error is shown.
                if (ExamEngine.isNetworkAvailable(MyTestHistoryActivity.this)){
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                        // A Retrofit Call can only run once, so a clone is queued with this same
                        // callback; retries repeat up to socketTimeOutRetries times, and
                        // the dialog stays up meanwhile.
                        call.clone().enqueue(this);
                    }else {
                        progDialog.dismiss();
                        Toast.makeText(MyTestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progDialog.dismiss();
                    Toast.makeText(MyTestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                // Logged on every failure, including those that go on to be retried.
                Log.e("Errors", String.valueOf(t.getMessage()));
            }

        });
    }

    /*
    * get Consecutive test history values
    * */
    public void loadNextPage(){
        // Relies on historyAdapter, which only a successful first page in getTestHistory creates.
        progDialog.show();
        paginatedHistoryRequest.setPage(pageNo);
        // The token is read again from ExamEngine for each page, unlike the first-page call, which
        // uses the token set in onCreate.
        paginatedHistoryRequest.setToken(ExamEngine.getInstance().userToken);

        UserAPICall nextCall=RetroFitEngine.getRetrofit().create(UserAPICall.class);
        Call<PaginatedTestHistory> call=nextCall.getTestHistoryPagination(paginatedHistoryRequest);
        call.enqueue(new Callback<PaginatedTestHistory>() {
            // One counter per callback instance. The clone is queued with this same callback, so
            // the count carries across retries.
            int retries;
            @Override
            public void onResponse(Call<PaginatedTestHistory> call, Response<PaginatedTestHistory> response) {
                currentPaginatedTestHistory=response.body();
                if (currentPaginatedTestHistory!=null && currentPaginatedTestHistory.getMessage().size()==0){
                    // The status and page number are updated before appending, so the next scroll
                    // uses the new values.
                    nextPage=currentPaginatedTestHistory.getNextPageStatus();
                    pageNo=currentPaginatedTestHistory.getPageNo()+1;
                    // Appends to the shared list that backs the adapter; notifying the adapter
                    // then shows the new rows below the existing ones.
                    ExamEngine.getInstance().testHistoryList.addAll(currentPaginatedTestHistory.getTestDetails());
                    historyAdapter.notifyDataSetChanged();
                }
                else if (currentPaginatedTestHistory!=null){
                    // The message list is shown through its toString, brackets included, and the
                    // list itself is left unchanged.
                    Toast.makeText(MyTestHistoryActivity.this,currentPaginatedTestHistory.getMessage().toString(),Toast.LENGTH_SHORT).show();
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<PaginatedTestHistory> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(MyTestHistoryActivity.this)){
                    // The counter is post-incremented. If socketTimeOutRetries is 3, timeouts with
                    // retries at 0, 1 and 2 are retried, and the fourth timeout shows the toast.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                        call.clone().enqueue(this);
                    }else {
                        progDialog.dismiss();
                        Toast.makeText(MyTestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progDialog.dismiss();
                    Toast.makeText(MyTestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /*
    * pie chart
    * */
    public void setChart(PieChart chart, final TestDetail detail){
        // doInBackground does nothing. The chart is built in onPostExecute, which runs on the UI
        // thread after the task is posted, so the chart is filled slightly later than the call.
        AsyncTask task=new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                ArrayList<Entry> entries=new ArrayList<>();
                ArrayList<String> labels=new ArrayList<>();
                // Slice x-index 0 is correct answers, 1 is wrong and 2 is skipped; the colors
                // added below follow the same order: green, red, holo blue.
                entries.add(new Entry(detail.getCorrectAnswer(),0));
                // Labels are blank, and slice text and values are switched off below, so only the
                // colored slices are drawn.
                labels.add("");
                entries.add(new Entry(detail.getWrongAnswer(),1));
                labels.add("");
                entries.add(new Entry(detail.getSkippedAnswer(),2));
                labels.add("");
                PieDataSet set=new PieDataSet(entries,"");
                // A 3-unit gap separates slices, and a tapped slice shifts out by 5 units.
                set.setSliceSpace(3f);
                set.setSelectionShift(5f);
                ArrayList<Integer> colors=new ArrayList<>();
                colors.add(Color.GREEN);
                colors.add(Color.RED);
                colors.add(ColorTemplate.getHoloBlue());
                PieData data=new PieData(labels,set);
                data.setValueTextSize(10f);
                data.setDrawValues(false);
                // Colors are set after PieData wraps the set; the set is the same object, so the
                // colors still apply.
                set.setColors(colors);
                chart.setData(data);
                // Fills the slices in over 2000 ms along the Y axis.
                chart.animateY(2000);
                chart.setDrawSliceText(false);
                chart.getData().setDrawValues(false);
                chart.setDescription("");
                chart.setExtraOffsets(0f,0f,0f,0f);
            }
        };
        task.execute();
    }

    //fetch the re-test history for the test
    //falls back to the plain result when there is none
    public void getResult(final Integer testInfoId){
        // The dialog shows while the re-test history is requested with the user token and the
        // given test id.
        progDialog.show();
        ReTestDetails details=new ReTestDetails();
        details.setToken(ExamEngine.getInstance().userToken);
        details.setTestInfoId(testInfoId);
        retestResponse=new RetestResponse();
        UserAPICall reTestCall=RetroFitEngine.getRetrofit().create(UserAPICall.class);
        Call<RetestResponse> call=reTestCall.getReTestHistory(details);
        call.enqueue(new Callback<RetestResponse>() {
            int retries;
            @Override
            public void onResponse(Call<RetestResponse> call, Response<RetestResponse> response) {
                retestResponse=response.body();
                // Dismissed before the fallback because getTestResult shows the dialog again itself.
                progDialog.dismiss();
                // Success opens the re-test history screen. Server messages, or a null body, fall
                // back to the plain result for the same id.
                if (retestResponse!=null && retestResponse.getMessage().size()==0){
                    Intent intent=new Intent(MyTestHistoryActivity.this,MyRetestHistoryActivity.class);
                    startActivity(intent);
                    // These ExamEngine fields are set in the same main-thread callback as
                    // startActivity, before the new screen can be created.
                    ExamEngine.getInstance().retestResponse=retestResponse;
                    ExamEngine.getInstance().infoId=testInfoId;
                    ExamEngine.getInstance().examName="Re-Test Graph Activity";
                }else{
                    getTestResult(testInfoId);
                }
            }
            @Override
            public void onFailure(Call<RetestResponse> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(MyTestHistoryActivity.this)){
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                        call.clone().enqueue(this);
                    }else {
                        progDialog.dismiss();
                        Toast.makeText(MyTestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progDialog.dismiss();
                    Toast.makeText(MyTestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    //to get result for the test by passing the test info id
    //opens the result page for the test
    public void getTestResult(Integer infoId){
        // Unlike the other requests, this one carries only the test id and no user token.
        TestInfoId info=new TestInfoId();
        info.setTestInfoId(infoId);
        answerResponse=new AnswerResponse();
        progDialog.show();
        ExamDetailAPICall getDetailCall=RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class);
        Call<AnswerResponse> call=getDetailCall.getResultForTest(info);
        call.enqueue(new Callback<AnswerResponse>() {
            int retries;
            @Override
            public void onResponse(Call<AnswerResponse> call, Response<AnswerResponse> response) {
                answerResponse=response.body();
                // A null body dismisses the dialog and does nothing else, so the user stays on the
                // history list.
                if (answerResponse!=null) {
                    ExamEngine.getInstance().answerResponse = answerResponse;
                    // The response is stored in ExamEngine first, because the result screen is
                    // opened without extras.
                    startResultActivity();
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<AnswerResponse> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(MyTestHistoryActivity.this)){
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                        call.clone().enqueue(this);
                    }else {
                        progDialog.dismiss();
                        Toast.makeText(MyTestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progDialog.dismiss();
                    Toast.makeText(MyTestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    public void reTestForQuestion(){
        ReTestDetails details=new ReTestDetails();
        details.setToken(ExamEngine.getInstance().userToken);
        // The test id comes from ExamEngine.testInfoId, which this method does not set; it must
        // already be set before the call.
        details.setTestInfoId(ExamEngine.getInstance().testInfoId);
        progDialog.show();
        QuestionsAPICall reTestCall=RetroFitEngine.getRetrofit().create(QuestionsAPICall.class);
        Call<QuestionResponse> call=reTestCall.getReTestQuestion(details);
        call.enqueue(new Callback<QuestionResponse>() {
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                questionResponse=response.body();
                if (questionResponse!=null){
                    // Only an empty message list counts as success; otherwise the server messages
                    // are shown and the screen stays put.
                    if (questionResponse.getMessage().size()==0){
                        ExamEngine.getInstance().questionResponse=questionResponse;
                        startQuestionViewActivity();
                    }else{
                        Toast.makeText(MyTestHistoryActivity.this,questionResponse.getMessage().toString(),Toast.LENGTH_SHORT).show();
                    }
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(MyTestHistoryActivity.this)){
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                        call.clone().enqueue(this);
                    }else {
                        progDialog.dismiss();
                        Toast.makeText(MyTestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progDialog.dismiss();
                    Toast.makeText(MyTestHistoryActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    private void startQuestionViewActivity(){
        // Cleared before opening the question list so that screen does not treat the questions as
        // history.
        ExamEngine.getInstance().inHistory=false;
        Intent intent=new Intent(MyTestHistoryActivity.this,QuestionListViewActivity.class);
        // This screen is finished before the next one starts, so Back from the question list does
        // not come back here.
        finish();
        startActivity(intent);
    }

    private void startResultActivity(){
        Intent intent=new Intent(MyTestHistoryActivity.this,ResultActivity.class);
        // Finishing here also means a later return to history creates a new instance that reloads
        // from page 1.
        finish();
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home :
                // The up arrow only closes this screen. The method returns true for every item, so
                // no menu item reaches the default handling.
                finish();
                Log.e("home clicked", ">>>>>>>>>>>>>>> clicked");
                break;
        }
        return true;
    }
}
