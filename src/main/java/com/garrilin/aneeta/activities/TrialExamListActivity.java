/*
 * Shows the trial exams fetched from the server and loads the signed-in user's details. onCreate
 * styles the action bar, builds a spinner dialog and the list view, and copies the engine's user
 * token into a Token. onResume then checks the network and, if connected, starts both requests
 * with that token. Each callback either sets the list adapter or stores the user name in the
 * ExamEngine singleton, and on a matched socket timeout re-enqueues a clone of its call a bounded
 * number of times. getTrailExamQuestion fetches questions for the engine's exam id and, on
 * success, stores the response in the engine and replaces this screen with
 * QuestionListViewActivity.
 */
package com.garrilin.aneeta.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.adapters.EmptyAdapter;
import com.garrilin.aneeta.adapters.QuestionTypeAdapter;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.classes.CustomTypefaceSpan;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.ExamId;
import com.garrilin.aneeta.models.QuestionResponse;
import com.garrilin.aneeta.models.Token;
import com.garrilin.aneeta.models.TrialExamDetails;
import com.garrilin.aneeta.models.UserDetails;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for trial exam list
 */
public class TrialExamListActivity extends AppCompatActivity {
    private ActionBar actionBar;
    Typeface headTypeface;
    private RecyclerView questionView;
    RelativeLayout parentView;
    /**
     * Set on every onResume from the engine's network check; only onResume reads it.
     */
    private boolean isNetworkConnect;
    private UserDetails details;
    /**
     * Replaced by each trial-exam response body, which may be null; the initial empty list is
     * never bound to the view.
     */
    List<TrialExamDetails> trialExamDetailses = new ArrayList<>();
    QuestionTypeAdapter typeAdapter;
    private GridLayoutManager gridLayoutManager;
    LinearLayoutManager manager;
    /**
     * Overwritten in getTrailExamQuestion, first with an empty object and then with the response
     * body, which may be null.
     */
    QuestionResponse questionResponse;
    private Token token;
    /**
     * Modal spinner used only by getTrailExamQuestion; the two list requests use the inline
     * progress bar instead.
     */
    ProgressDialog progDialog;
    ExamId id;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list);
        headTypeface = ExamEngine.getInstance().getHeadTypeFace(TrialExamListActivity.this);
        // The span runs from 0 to the title's length, so every character of the action-bar title
        // uses the engine's heading typeface.
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", headTypeface);
        SpannableString spannable = new SpannableString("Trial Exam List");
        spannable.setSpan(typefaceSpan, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The theme must supply an action bar, since the result is dereferenced straight away.
        actionBar = getSupportActionBar();
        actionBar.setTitle(spannable);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progDialog = new ProgressDialog(this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so back presses and outside taps cannot close it; only the question
        // request's callbacks dismiss it.
        progDialog.setCancelable(false);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        questionView = (RecyclerView) findViewById(R.id.type_question_list);
        manager = new LinearLayoutManager(this);
        questionView.setLayoutManager(manager);
        parentView = (RelativeLayout) findViewById(R.id.parent_view);
        // The token is read from the engine once, here, and both list requests reuse this object,
        // so the engine's userToken must be set before this activity is created.
        token = new Token();
        details = new UserDetails();
        token.setToken(ExamEngine.getInstance().userToken);
    }

    /**
     * Checks network connectivity and, when connected, loads the trial exams and user details.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on each return to the foreground, so the exam list and user details are
        // fetched again every time, not only after creation; offline, only the snackbar appears
        // and the list keeps whatever adapter it had.
        if (ExamEngine.isNetworkAvailable(this)) {
            isNetworkConnect = true;
        } else {
            Snackbar.make(parentView, "No Network Connection!", Snackbar.LENGTH_LONG).show();
            isNetworkConnect = false;
        }
        if (isNetworkConnect) {
            getExams();
            getUserDetails();
        }
    }

    /**
     * Method will call to fetch trial exams from server
     */
    public void getExams() {
        // getUserDetails toggles these same two views the same way, so the first of the two
        // requests to finish already reveals the list.
        progressBar.setVisibility(View.VISIBLE);
        questionView.setVisibility(View.GONE);
        ExamDetailAPICall examDetailAPICall = RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class);
        Call<List<TrialExamDetails>> trialcall = examDetailAPICall.getTrialExam(token);
        trialcall.enqueue(new Callback<List<TrialExamDetails>>() {
            // Retry counter that starts at 0 for each getExams call and persists across cloned
            // calls, because the same callback object is re-enqueued.
            int retries;
            @Override
            public void onResponse(Call<List<TrialExamDetails>> call, Response<List<TrialExamDetails>> response) {
                // Retrofit gives a null body for a non-2xx response; then no adapter is set and
                // the previous list contents stay, though the progress bar is still hidden.
                trialExamDetailses = response.body();
                if (trialExamDetailses != null && trialExamDetailses.size() > 0) {
                    typeAdapter = new QuestionTypeAdapter(TrialExamListActivity.this, trialExamDetailses);
                    questionView.setAdapter(typeAdapter);
                } else if (trialExamDetailses != null) {
                    // An empty but non-null list is shown through EmptyAdapter with this message
                    // instead of leaving the view blank.
                    EmptyAdapter emptyAdapter = new EmptyAdapter(TrialExamListActivity.this, "No Exam Available");
                    questionView.setAdapter(emptyAdapter);
                }
                progressBar.setVisibility(View.GONE);
                questionView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFailure(Call<List<TrialExamDetails>> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(TrialExamListActivity.this)) {
                    // A socket timeout, matched by its trimmed message, retries the request.
                    // Retrofit runs a Call only once, so a clone is enqueued with this same
                    // callback. This repeats up to socketTimeOutRetries times while the network is
                    // up, and the progress bar stays visible meanwhile.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        questionView.setVisibility(View.VISIBLE);
                        Toast.makeText(TrialExamListActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no network no retry is attempted, whatever the error.
                    progressBar.setVisibility(View.GONE);
                    questionView.setVisibility(View.VISIBLE);
                    Toast.makeText(TrialExamListActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                // Logged on every failure, including the ones that lead to a retry.
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Method will call to fetch user details from server
     */

    public void getUserDetails() {
        progressBar.setVisibility(View.VISIBLE);
        questionView.setVisibility(View.GONE);
        UserAPICall userAPICall = RetroFitEngine.getRetrofit().create(UserAPICall.class);
        Call<UserDetails> userDetailsCall = userAPICall.getUserDetails(token);
        userDetailsCall.enqueue(new Callback<UserDetails>() {
            // Separate counter from the one in getExams, so each request has its own retry budget.
            int retries;
            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                // A null body leaves the engine's previous userName unchanged but still hides the
                // progress bar.
                details = response.body();
                if (details != null) {
                    ExamEngine.getInstance().userName = details.getName();
                }
                progressBar.setVisibility(View.GONE);
                questionView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFailure(Call<UserDetails> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(TrialExamListActivity.this)) {
                    // The && short-circuits, so retries only grows when the message matches; with
                    // socketTimeOutRetries at 2, the first two timeouts test 0<2 and 1<2 and
                    // re-enqueue, and the third tests 2<2, fails and shows a toast.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        questionView.setVisibility(View.VISIBLE);
                        Toast.makeText(TrialExamListActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    questionView.setVisibility(View.VISIBLE);
                    Toast.makeText(TrialExamListActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Back button selection action: finishes the activity.
     *
     * @param item selected menu item
     * @return result of the default handling
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the exam whose id is currently stored in the engine and uses the engine's token
     * directly rather than the token field, so ExamEngine.examId must be set before calling.
     */
    public void getTrailExamQuestion() {
        id = new ExamId();
        id.setExamId(ExamEngine.getInstance().examId);
        id.setToken(ExamEngine.getInstance().userToken);
        questionResponse = new QuestionResponse();
        // The dialog stays up through any timeout retries until a callback dismisses it.
        progDialog.show();
        UserAPICall userAPICall = RetroFitEngine.getRetrofit().create(UserAPICall.class);
        Call<QuestionResponse> questionCall = userAPICall.getTrailExam(id);
        questionCall.enqueue(new Callback<QuestionResponse>() {
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                questionResponse = response.body();
                // An empty message list means success, so the response goes into the engine and
                // this screen is replaced; a non-empty list is shown as a toast through its
                // toString, and a null body only closes the dialog.
                if (questionResponse != null && questionResponse.getMessage().size() == 0) {
                    ExamEngine.getInstance().questionResponse = questionResponse;
                    startQuestionListActivity();
                } else if (questionResponse != null) {
                    Toast.makeText(TrialExamListActivity.this, questionResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                // This runs after startQuestionListActivity has called finish(), which only
                // schedules teardown, so the dialog is still attached here.
                progDialog.dismiss();
            }
            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {

                if (ExamEngine.isNetworkAvailable(TrialExamListActivity.this)) {
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(TrialExamListActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(TrialExamListActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    private void startQuestionListActivity() {
        Intent intent = new Intent(this, QuestionListViewActivity.class);
        // Finishing first removes this screen from the back stack, so leaving the question list
        // does not return here; startActivity still works because finish only schedules the
        // teardown.
        finish();
        startActivity(intent);
    }
}
