/*
 * Lets the user choose how to practise questions for the current package (by previous year, by
 * subject, by topic, or a model test) and then loads those questions. A click records the choice
 * in the shared ExamEngine singleton's selectedOption. It then either requests the question set
 * directly (model) or requests a list of years, subjects or topics and shows it in a dialog backed
 * by CommonAdapter. disMissDialog reads selectedOption again and, using ExamEngine.selectedId,
 * requests the matching question set. A successful question response is stored in
 * ExamEngine.questionResponse before QuestionListViewActivity replaces this screen. The topic path
 * takes two dialog rounds: first subjects, then topics for the chosen subject.
 */
package com.garrilin.aneeta.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.adapters.CommonAdapter;
import com.garrilin.aneeta.api.QuestionsAPICall;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.Common;
import com.garrilin.aneeta.models.GetQuestion;
import com.garrilin.aneeta.models.PackageWithToken;
import com.garrilin.aneeta.models.QuestionResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class ExamTypeActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout preYrQuestion;
    LinearLayout subQuestion;
    LinearLayout topicQuestion;
    LinearLayout modelQuestion;
    TextView txtYrQuestion;
    TextView txtSubQuestion;
    TextView txtTopicQuestion;
    TextView txtModelQuestion;
    ActionBar actionBar;
    Typeface typeface;
    /**
     * Overwritten by each question callback with the response body; it can be null when the server
     * answer had no parsable body.
     */
    QuestionResponse questionResponse;
    /**
     * Request body for the list calls. getSubjects replaces it with a new instance, while
     * getPreviousYr and getTopic reuse the current one, so values set by an earlier request remain
     * unless overwritten.
     */
    PackageWithToken pToken;
    /**
     * Shared request body for every question request; only the token, package, complexity, test
     * and the one id a method sets are refreshed each time.
     */
    GetQuestion getQuestion;
    /**
     * Spinner shown at the start of every request and dismissed when a response arrives or a
     * failure is not retried.
     */
    ProgressDialog progDialog;
    /**
     * The list dialog currently on screen, assigned by showAlertDialog; disMissDialog dereferences
     * it, so it must have been shown first.
     */
    AlertDialog commonDialog;
    List<Common> commonList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout holds the four option rows whose clicks drive the whole flow.
        setContentView(R.layout.test_option_dialog);
        /* Action Bar */
        actionBar = getSupportActionBar();
        // The title comes from whichever package the user opened earlier, read from the ExamEngine
        // singleton.
        actionBar.setTitle(ExamEngine.getInstance().packageName);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        /* Screen Always On*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /* Layouts*/ preYrQuestion = (LinearLayout) findViewById(R.id.ly_previous_yr_question);
        subQuestion = (LinearLayout) findViewById(R.id.ly_sub_wise_question);
        topicQuestion = (LinearLayout) findViewById(R.id.ly_topic_wise_question);
        modelQuestion = (LinearLayout) findViewById(R.id.ly_model_wise_question);
        /* Textviews */
        txtYrQuestion = (TextView) findViewById(R.id.txt_yr_question);
        txtSubQuestion = (TextView) findViewById(R.id.txt_sub_question);
        txtTopicQuestion = (TextView) findViewById(R.id.txt_topic_question);
        txtModelQuestion = (TextView) findViewById(R.id.txt_model_question);
       /* Initialize */
        typeface = ExamEngine.getInstance().getTypeFace(this);
        pToken = new PackageWithToken();
        getQuestion = new GetQuestion();
        questionResponse = new QuestionResponse();
        progDialog = new ProgressDialog(this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Because the spinner cannot be cancelled, every response and final-failure path below
        // must call dismiss or the screen stays blocked.
        progDialog.setCancelable(false); /*Setting Up Typefaces*/
        txtYrQuestion.setTypeface(typeface);
        txtSubQuestion.setTypeface(typeface);
        txtTopicQuestion.setTypeface(typeface);
        txtModelQuestion.setTypeface(typeface);
        /*Click Listeners*/
        preYrQuestion.setOnClickListener(this);
        subQuestion.setOnClickListener(this);
        topicQuestion.setOnClickListener(this);
        modelQuestion.setOnClickListener(this);
    }

    /**
     * Builds and shows the selection dialog for years, subjects or topics; the adapter receives
     * this activity along with the list.
     */
    private void showAlertDialog(List<Common> mList) {
        //inflate custom layout and get views
        //pass custom layout to alert dialog builder
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_common_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // show() both creates and displays the dialog and returns it, which is what later lets
        // disMissDialog close it.
        commonDialog = builder.show();
        TextView txtTitle = (TextView) dialogView.findViewById(R.id.title_dialog);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.common_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        txtTitle.setTypeface(typeface);
        // The "topic" option first lists subjects, so it shares the subject title; "afterTopic" is
        // the second round that lists topics. Any other value, such as "model", leaves the title
        // from the layout.
        switch (ExamEngine.getInstance().selectedOption) {
            case "year":
                txtTitle.setText("Select Year");
                break;
            case "subject":
                txtTitle.setText("Select Subject");
                break;
            case "topic":
                txtTitle.setText("Select Subject");
                break;
            case "afterTopic":
                txtTitle.setText("Select Topic");
                break;
        }
        recyclerView.setAdapter(new CommonAdapter(ExamTypeActivity.this, mList));
    }

    @Override
    public void onClick(View v) {
        // Subject-wise and topic-wise both start with getSubjects. Only the stored selectedOption
        // differs, and it later decides the dialog title and which request disMissDialog makes.
        switch (v.getId()) {
            case R.id.ly_model_wise_question:
                ExamEngine.getInstance().selectedOption = "model";
                getModel();
                break;
            case R.id.ly_previous_yr_question:
                ExamEngine.getInstance().selectedOption = "year";
                getPreviousYr();
                break;
            case R.id.ly_sub_wise_question:
                ExamEngine.getInstance().selectedOption = "subject";
                getSubjects();
                break;
            case R.id.ly_topic_wise_question:
                ExamEngine.getInstance().selectedOption = "topic";
                getSubjects();
                break;
        }
    }

    /**
     * Goes straight to the model test questions with no selection dialog, and is the only path
     * here that sets examTitle.
     */
    public void getModel() {
        progDialog.show();
        ExamEngine.getInstance().examTitle = "Model Test";
        getQuestion.setToken(ExamEngine.getInstance().userToken);
        getQuestion.setPackageId(ExamEngine.getInstance().packageId);
        getQuestion.setComplexityLevel(ExamEngine.getInstance().complexityLevel);
        getQuestion.setTestId(ExamEngine.getInstance().testId);
        // The call carries no year, subject or topic id set by this method, but getQuestion may
        // still hold ones set by an earlier request.
        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getModelQuestion(getQuestion).enqueue(new Callback<QuestionResponse>() {
            // One counter per callback object. Because retries re-enqueue this same callback, the
            // count survives across attempts. For example, with socketTimeOutRetries of 3 the test
            // passes at 0, 1 and 2, so three retries run and the fourth timeout is reported. The
            // increment only happens when the message matches, because of the short-circuit &&.
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, retrofit2.Response<QuestionResponse> response) {
                // Retrofit gives a null body for non-success HTTP codes; in that case nothing is
                // shown and only the spinner closes.
                questionResponse = response.body();
                if (questionResponse != null) {
                    // An empty message collection counts as success; otherwise its toString form
                    // is toasted and the user stays on this screen.
                    if (questionResponse.getMessage().size() == 0) {
                        ExamEngine.getInstance().questionResponse = questionResponse;
                        startQuestionViewIntent();
                    } else {
                        Toast.makeText(ExamTypeActivity.this, questionResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                // With no network the failure is reported at once; timeouts are only retried while
                // a connection is available.
                if (ExamEngine.isNetworkAvailable(ExamTypeActivity.this)) {
                    // A timeout, matched by its exact trimmed message text, is retried while the
                    // network is up. Each further timeout enqueues again, up to
                    // socketTimeOutRetries times, and the spinner stays open meanwhile.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        // A Retrofit Call can run only once, so a fresh clone is enqueued for the
                        // retry.
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                // Every failure is logged, including the ones that are retried.
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    public void getSubjects() {
        progDialog.show();
        // A fresh instance here drops any subjectId that getTopic set on the previous one.
        pToken = new PackageWithToken();
        pToken.setPackageId(ExamEngine.getInstance().packageId);
        pToken.setToken(ExamEngine.getInstance().userToken);
        pToken.setTestId(ExamEngine.getInstance().testId);
        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getSubjects(pToken).enqueue(new Callback<List<Common>>() {
            int retries;
            @Override
            public void onResponse(Call<List<Common>> call, retrofit2.Response<List<Common>> response) {
                // A null body, as with an HTTP error, skips the dialog and only closes the
                // spinner.
                commonList = response.body();
                if (commonList != null) {
                    showAlertDialog(commonList);
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<Common>> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(ExamTypeActivity.this)) {
                    // Same timeout retry rule as getModel, with its own counter for this request.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    public void getPreviousYr() {
        progDialog.show();
        // Only the package and token are refreshed here; the testId and subjectId already on
        // pToken are sent unchanged.
        pToken.setPackageId(ExamEngine.getInstance().packageId);
        pToken.setToken(ExamEngine.getInstance().userToken);
        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getYear(pToken).enqueue(new Callback<List<Common>>() {
            int retries;
            @Override
            public void onResponse(Call<List<Common>> call, retrofit2.Response<List<Common>> response) {
                commonList = response.body();
                if (commonList != null) {
                    showAlertDialog(commonList);
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<Common>> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(ExamTypeActivity.this)) {
                    // Same timeout retry rule, counted separately for the year list request.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen; the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the selection dialog and continues according to selectedOption. It expects
     * ExamEngine.selectedId to already hold the id of the item picked from the list, since every
     * request it starts reads that id.
     */
    public void disMissDialog() {
        commonDialog.dismiss();
        switch (ExamEngine.getInstance().selectedOption) {
            case "year":
                Toast.makeText(ExamTypeActivity.this, "Year", Toast.LENGTH_SHORT).show();
                getYearWiseQuestion();
                break;
            case "subject":
                Toast.makeText(ExamTypeActivity.this, "subject", Toast.LENGTH_SHORT).show();
                getSubjectsWiseQuestion();
                break;
            case "topic":
                Toast.makeText(ExamTypeActivity.this, "topic", Toast.LENGTH_SHORT).show();
                getTopic();
                break;
            // Only a toast; no request is started for this option.
            case "model":
                Toast.makeText(ExamTypeActivity.this, "model", Toast.LENGTH_SHORT).show();
                break;
            // Reached after getTopic has switched the option, so selectedId now holds a topic id
            // rather than a subject id.
            case "afterTopic":
                Toast.makeText(ExamTypeActivity.this, "afterTopic", Toast.LENGTH_SHORT).show();
                getTopicWiseQuestion();
                break;
        }
    }

    /**
     * Final step of the topic path, called with the picked topic in selectedId.
     */
    public void getTopicWiseQuestion() {
        progDialog.show();
        getQuestion.setToken(ExamEngine.getInstance().userToken);
        getQuestion.setPackageId(ExamEngine.getInstance().packageId);
        getQuestion.setComplexityLevel(ExamEngine.getInstance().complexityLevel);
        // selectedId is sent as the topic id; subject or year ids set on getQuestion by earlier
        // requests are still present.
        getQuestion.setTopicId(ExamEngine.getInstance().selectedId);
        getQuestion.setTestId(ExamEngine.getInstance().testId);
        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getTopicWiseQuestion(getQuestion).enqueue(new Callback<QuestionResponse>() {
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, retrofit2.Response<QuestionResponse> response) {
                questionResponse = response.body();
                if (questionResponse != null) {
                    if (questionResponse.getMessage().size() == 0) {
                        ExamEngine.getInstance().questionResponse = questionResponse;
                        startQuestionViewIntent();
                    } else {
                        Toast.makeText(ExamTypeActivity.this, questionResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(ExamTypeActivity.this)) {
                    // Same timeout retry rule, with its own retry counter.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Final step of the subject path: the picked subject's id goes out as subjectId.
     */
    public void getSubjectsWiseQuestion() {
        progDialog.show();
        getQuestion.setToken(ExamEngine.getInstance().userToken);
        getQuestion.setPackageId(ExamEngine.getInstance().packageId);
        getQuestion.setComplexityLevel(ExamEngine.getInstance().complexityLevel);
        getQuestion.setSubjectId(ExamEngine.getInstance().selectedId);
        getQuestion.setTestId(ExamEngine.getInstance().testId);
        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getSubjectWiseQuestion(getQuestion).enqueue(new Callback<QuestionResponse>() {
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, retrofit2.Response<QuestionResponse> response) {
                questionResponse = response.body();
                if (questionResponse != null) {
                    if (questionResponse.getMessage().size() == 0) {
                        ExamEngine.getInstance().questionResponse = questionResponse;
                        startQuestionViewIntent();
                    } else {
                        Toast.makeText(ExamTypeActivity.this, questionResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(ExamTypeActivity.this)) {
                    // Same timeout retry rule, counted separately for this request.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Final step of the year path: the picked year's id is sent as yearId together with the shared
     * fields.
     */
    public void getYearWiseQuestion() {
        progDialog.show();
        getQuestion.setToken(ExamEngine.getInstance().userToken);
        getQuestion.setPackageId(ExamEngine.getInstance().packageId);
        getQuestion.setComplexityLevel(ExamEngine.getInstance().complexityLevel);
        getQuestion.setYearId(ExamEngine.getInstance().selectedId);
        getQuestion.setTestId(ExamEngine.getInstance().testId);
        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getYearWiseQuestion(getQuestion).enqueue(new Callback<QuestionResponse>() {
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, retrofit2.Response<QuestionResponse> response) {
                questionResponse = response.body();
                if (questionResponse != null) {
                    if (questionResponse.getMessage().size() == 0) {
                        ExamEngine.getInstance().questionResponse = questionResponse;
                        startQuestionViewIntent();
                    } else {
                        Toast.makeText(ExamTypeActivity.this, questionResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(ExamTypeActivity.this)) {
                    // Same timeout retry rule, counted separately for the year-wise questions.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The questions travel through ExamEngine.questionResponse, so the intent carries no extras.
     */
    private void startQuestionViewIntent() {
        Intent intent = new Intent(ExamTypeActivity.this, QuestionListViewActivity.class);
        // finish only marks this activity to close, so the following start still runs. This screen
        // then leaves the back stack, and going back from the question list does not return here.
        finish();
        startActivity(intent);
    }

    /**
     * Second round of the topic path: called from disMissDialog with the picked subject in
     * selectedId, it fetches that subject's topics and shows them in a new dialog.
     */
    public void getTopic() {
        progDialog.show();
        // Switched before the request is sent, so the title reads "Select Topic" and the next pick
        // routes to getTopicWiseQuestion. The switch stays even if this request fails.
        ExamEngine.getInstance().selectedOption = "afterTopic";
        pToken.setPackageId(ExamEngine.getInstance().packageId);
        pToken.setToken(ExamEngine.getInstance().userToken);
        pToken.setTestId(ExamEngine.getInstance().testId);
        // Here selectedId is the subject chosen in the first dialog, sent as the subject filter
        // for the topic list.
        pToken.setSubjectId(ExamEngine.getInstance().selectedId);

        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getTopic(pToken).enqueue(new Callback<List<Common>>() {
            int retries;
            @Override
            public void onResponse(Call<List<Common>> call, retrofit2.Response<List<Common>> response) {
                // A null body leaves the user with no dialog, and the option stays "afterTopic".
                commonList = response.body();
                if (commonList != null) {
                    showAlertDialog(commonList);
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<Common>> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(ExamTypeActivity.this)) {
                    // Same timeout retry rule, counted separately for the topic list request.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(ExamTypeActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }
}
