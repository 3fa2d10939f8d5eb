/*
 * Runs a timed test screen whose questions come from the shared ExamEngine state, keeping one
 * Answer row per answerable item in a Realm store. onCreate either clears and rebuilds those rows
 * for a new test (loadQuestionInRealm) or keeps them for a resumed or recreated one, then starts a
 * countdown when questions exist. While the test runs, setAnswerForOptionQuestion,
 * setAnswerForSubOption and scrollPosition are the entry points that write answers and move the
 * list. Every submit path (the menu item, the back dialog and the timer's finish) goes through
 * showResponseDialog, which builds a ResultResponse from the stored rows and then either shows a
 * summary or posts at once. submitResultResponse posts it with Retrofit and opens ResultActivity
 * on a reply body, while the ExamEngine flags isTimeOut and errorAlerting decide which dialogs may
 * still appear.
 */
package com.garrilin.aneeta.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.adapters.EmptyAdapter;
import com.garrilin.aneeta.adapters.QuestionAdapter;
import com.garrilin.aneeta.adapters.QuestionNoAdapter;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.classes.SessionManager;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RealmController;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.AnswerResponse;
import com.garrilin.aneeta.models.Question;
import com.garrilin.aneeta.models.QuestionResponse;
import com.garrilin.aneeta.models.Result;
import com.garrilin.aneeta.models.ResultResponse;
import com.garrilin.aneeta.models.SubQuestion;
import com.garrilin.aneeta.realm_models.Answer;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class QuestionListViewActivity extends AppCompatActivity {

    /**
     * Filled by the generated view binding during ButterKnife.bind; shows the test's questions
     * through QuestionAdapter, or a placeholder when there are none.
     */
    @BindView(R.id.question_list)
    RecyclerView questionView;
    /**
     * Shows the remaining time as hh:mm:ss and is rewritten by MyTimeCountDown.onTick every
     * second.
     */
    @BindView(R.id.timer)
    TextView timer;
    private List<Question> questions = new ArrayList<>();
    /**
     * Replaced in onCreate by the response held in ExamEngine; a null question list in it is how
     * every method here detects a test with nothing to answer.
     */
    private QuestionResponse questionResponse;
    /**
     * Set from the server's reply body in submitResultResponse; a non-null value is passed on to
     * ExamEngine before the result screen opens.
     */
    private AnswerResponse answerResponse;
    /**
     * The total reported by the server, used by the summary for the total and unanswered counts
     * instead of the size of the question list.
     */
    private int totalQuestionFromServer;
    private Typeface typeface;
    private Realm answerRealm;
    /**
     * Live Realm results of all Answer rows, read by showResponseDialog to build the submission,
     * so answers written later through the setAnswer methods are included.
     */
    private RealmResults<Answer> answersParams;
    /**
     * responseAlertDialog is the summary that submitResultResponse closes on the manual path;
     * questionAlertDialog is the number grid that scrollPosition closes.
     */
    private AlertDialog responseAlertDialog, questionAlertDialog;
    /**
     * Shared by onBackPressed and showSubmitAlert, so its buttons close whichever of those two
     * dialogs was shown last.
     */
    AlertDialog backAlertDialog;
    AlertDialog timeOutAlertDialog;
    private ProgressDialog progDialog;
    /**
     * Only counts down when the test has questions; cancelled in onDestroy.
     */
    private MyTimeCountDown myTimeCountDown;
    /**
     * Updated on every tick and written out in onSaveInstanceState, so a recreated screen resumes
     * from the time that was left rather than the full duration.
     */
    private long millisLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list_view);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Keeps the display awake for the whole test, so the screen does not sleep while the
        // countdown runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Spinner shown while the result is being posted; it cannot be cancelled, so the user
        // cannot interact with the test during the request.
        progDialog = new ProgressDialog(this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCancelable(false);

        typeface = ExamEngine.getInstance().getTypeFace(this);


        // The same store that loadQuestionInRealm and the setAnswer methods write into.
        answerRealm = RealmController.getInstance().getAnswerRealm(this);

        SessionManager sessionManager = new SessionManager();

        // This flag is cleared so the submit dialogs can appear for this test. It is set again
        // after a result arrives, on timeout, or when the user gives up submitting, and cleared
        // again when a submission fails.
        ExamEngine.getInstance().errorAlerting = false;
        timer.setTypeface(typeface);

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(typeface);
        title.setText(ExamEngine.getInstance().examTitle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        questionView.setLayoutManager(layoutManager);
        questionResponse = new QuestionResponse();

        answerResponse = new AnswerResponse();

        // onCreate expects ExamEngine.questionResponse to be set before this screen starts, since
        // its total is read straight away.
        questionResponse = ExamEngine.getInstance().questionResponse;
        totalQuestionFromServer = questionResponse.getTotalQuestions();
        // Brings this Realm instance up to date before rows are cleared or read.
        answerRealm.refresh();
        if (!ExamEngine.getInstance().previousTest && savedInstanceState == null) {

            // A new test clears every stored answer before the rows are rebuilt. Otherwise rows
            // from an earlier test would be counted and submitted with this one. answersParams is
            // the result that showResponseDialog later turns into the submission. A recreated
            // screen (e.g. after rotation) keeps its answers, as a resumed test does.
            answerRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    answersParams = realm.where(Answer.class).findAll();
                    answersParams.clear();
                }
            });

            // After clearing, a blank row is created for each question or sub-question of the new
            // test.
            loadQuestionInRealm();
        } else {
            // The resume flag is consumed here, so the next launch of this screen starts a new
            // test unless the flag is set again.
            ExamEngine.getInstance().previousTest = false;
            answersParams = RealmController.getInstance().findAllInRealm(answerRealm);
        }

        long duration = questionResponse.getDurationMinutes();
        int tempId = 0;
        // A test id of 0 sets the trial flag and 5 sets the internal flag; other ids set neither,
        // and neither flag is cleared here.
        if (questionResponse.getTestId() != null) {
            tempId = questionResponse.getTestId();

            if (tempId == 0) {
                ExamEngine.getInstance().isTrialExam = true;
            } else if (tempId == 5) {
                ExamEngine.getInstance().isInternalExam = true;
            }
        }
        // The duration is converted from minutes to milliseconds and the timer ticks every second.
        // For example, 45 minutes gives 45 * 1000 * 60 = 2,700,000 ms. A recreated screen goes on
        // with the time that was left.
        millisLeft = savedInstanceState == null ? duration * 1000 * 60 : savedInstanceState.getLong("millisLeft");
        myTimeCountDown = new MyTimeCountDown(millisLeft, 1000);
        // userTestId and infoId both take the server's user test id, which is also stored through
        // SessionManager.
        ExamEngine.getInstance().userTestId = questionResponse.getUserTestId();
        ExamEngine.getInstance().infoId = questionResponse.getUserTestId();
        sessionManager.setUserTestId(this, ExamEngine.getInstance().userTestId);

        // The countdown starts only when questions exist; with none, a placeholder is shown, no
        // timer runs and no automatic submission can happen.
        if (questionResponse.getQuestions() != null) {
            myTimeCountDown.start();
            QuestionAdapter questionAdapter = new QuestionAdapter(this, questionResponse.getQuestions());
            questionView.setAdapter(questionAdapter);
            // startTime is recorded only on a fresh start, so recreating the screen does not move
            // the start time that is submitted.
            if (savedInstanceState == null) {
                ExamEngine.getInstance().startTime = ExamEngine.getInstance().getTime();
            }
        } else {
            EmptyAdapter emptyAdapter = new EmptyAdapter(this, "Question Not Found");
            questionView.setAdapter(emptyAdapter);
        }
        FloatingActionButton fabBtn = (FloatingActionButton) findViewById(R.id.fab);
        // The floating button opens the question-number grid for jumping to a question.
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectQuestiondialog();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate reads back when the screen is recreated.
        outState.putLong("millisLeft", millisLeft);
    }

    @Override
    protected void onDestroy() {
        // The countdown and the spinner belong to this screen; a recreated screen starts its own.
        myTimeCountDown.cancel();
        progDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Gives every answerable item a blank row with answer 0 and, for descriptive items, an empty
     * description. Grouped questions get one row per sub-question, keyed by the sub-question id
     * and carrying the parent id; plain questions get one row keyed by their own id. Rows are
     * looked up by subQuestionId, so an existing row is reset instead of duplicated, and each
     * create or reset runs in its own transaction.
     */
    private void loadQuestionInRealm() {

        if (questionResponse.getQuestions() != null) {
            for (int i = 0; i < questionResponse.getQuestions().size(); i++) {
                Question question = questionResponse.getQuestions().get(i);
                if (question.getGroupStatus()) {
                    for (int j = 0; j < question.getSubQuestions().size(); j++) {
                        SubQuestion subQuestion = question.getSubQuestions().get(j);
                        Answer answer = answerRealm.where(Answer.class).equalTo("subQuestionId", subQuestion.getQuestionId()).findFirst();
                        if (answer == null) {
                            answerRealm.beginTransaction();
                            Answer newAnswer = answerRealm.createObject(Answer.class);
                            newAnswer.setGroupStatus(question.getGroupStatus());
                            // The parent id stored here is what showResponseDialog uses to tell
                            // grouped rows from plain ones.
                            newAnswer.setQuestionId(question.getParentQuestionId());
                            newAnswer.setSubQuestionId(subQuestion.getQuestionId());
                            newAnswer.setAnswer(0);
                            if (subQuestion.getDescriptive()) {
                                newAnswer.setDescription("");
                            }
                            newAnswer.setDescriptive(subQuestion.getDescriptive());
                            answerRealm.commitTransaction();
                        } else {
                            answerRealm.beginTransaction();
                            // Only the answer, description and descriptive flag are reset; an
                            // existing row keeps its parent id.
                            answer.setAnswer(0);
                            if (subQuestion.getDescriptive()) {
                                answer.setDescription("");
                            }
                            answer.setDescriptive(subQuestion.getDescriptive());
                            answerRealm.commitTransaction();
                        }
                    }
                } else {

                    Answer answer = answerRealm.where(Answer.class).equalTo("subQuestionId", question.getQuestionId()).findFirst();
                    if (answer == null) {
                        answerRealm.beginTransaction();
                        Answer newAnswer = answerRealm.createObject(Answer.class);
                        // No parent id is set for a plain question; showResponseDialog treats a
                        // question id of 0 as a plain question.
                        newAnswer.setSubQuestionId(question.getQuestionId());
                        newAnswer.setAnswer(0);
                        if (question.getDescriptive()) {
                            newAnswer.setDescription("");
                        }
                        newAnswer.setDescriptive(question.getDescriptive());
                        answerRealm.commitTransaction();
                    } else {
                        answerRealm.beginTransaction();
                        answer.setAnswer(0);
                        if (question.getDescriptive()) {
                            answer.setDescription("");
                        }
                        answer.setDescriptive(question.getDescriptive());
                        answerRealm.commitTransaction();
                    }
                }
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, whose quit button closes it and finishes the
     * screen.
     */
    private void showTimeOutDialog() {
        View layoutView = LayoutInflater.from(this).inflate(R.layout.time_out_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(layoutView);
        timeOutAlertDialog = builder.show();
        Button quitButton = (Button) layoutView.findViewById(R.id.quit_btn);

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeOutAlertDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Back never leaves the screen directly; it asks the user to confirm, and confirming opens the
     * submit path instead of finishing.
     */
    @Override
    public void onBackPressed() {
        View backLayoutView = LayoutInflater.from(this).inflate(R.layout.back_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(backLayoutView);
        backAlertDialog = builder.show();
        TextView alerQuestion = (TextView) backLayoutView.findViewById(R.id.alert_question);
        Button yesButton = (Button) backLayoutView.findViewById(R.id.yes_btn);
        Button noButton = (Button) backLayoutView.findViewById(R.id.no_btn);

        yesButton.setTypeface(typeface);
        noButton.setTypeface(typeface);
        alerQuestion.setTypeface(typeface);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing isTimeOut makes showResponseDialog show the summary rather than posting
                // at once.
                ExamEngine.getInstance().isTimeOut = false;
                // After a result has arrived or the timer has finished, errorAlerting stops a
                // second summary from opening, unless that submission failed.
                if (!ExamEngine.getInstance().errorAlerting) {
                    showResponseDialog();
                }
                backAlertDialog.dismiss();

            }
        });


        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backAlertDialog.dismiss();
            }
        });

    }

    /**
     * Opens a dialog listing the question numbers; scrollPosition later closes it through
     * questionAlertDialog and scrolls the main list.
     */
    private void showSelectQuestiondialog() {
        View layoutView = LayoutInflater.from(this).inflate(R.layout.fragment_select_question, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setView(layoutView);
        questionAlertDialog = builder.show();

        TextView selectQuestion = (TextView) layoutView.findViewById(R.id.select_question_text);
        RecyclerView questionNoList = (RecyclerView) layoutView.findViewById(R.id.question_no_list);

        selectQuestion.setTypeface(ExamEngine.getInstance().getTypeFace(this));
        if (questionResponse.getQuestions() != null) {
            // Numbers are laid out five per row, so for example 23 questions fill four full rows
            // and three cells of a fifth.
            questionNoList.setLayoutManager(new GridLayoutManager(this, 5, LinearLayoutManager.VERTICAL, false));
            QuestionNoAdapter questionNoAdapter = new QuestionNoAdapter(this, questionResponse.getQuestions());
            questionNoList.setAdapter(questionNoAdapter);
        } else {
            questionNoList.setLayoutManager(new LinearLayoutManager(this));
            EmptyAdapter emptyAdapter = new EmptyAdapter(this, "Question Not Found");
            questionNoList.setAdapter(emptyAdapter);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.quiz_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.quiz_sumbit) {
            ExamEngine.getInstance().isTimeOut = false;
            if (!ExamEngine.getInstance().errorAlerting) {
                showResponseDialog();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the payload from every stored row, then chooses a path: after a timeout it posts at
     * once when online or asks the user to connect; otherwise it shows the summary, whose submit
     * button posts this same payload.
     */
    private void showResponseDialog() {

        final ResultResponse resultResponse = new ResultResponse();

        resultResponse.setTestId(ExamEngine.getInstance().testId);
        resultResponse.setUserTestId(ExamEngine.getInstance().userTestId);
        resultResponse.setStartTime(ExamEngine.getInstance().startTime);
        // The end time is taken when the payload is built, so time spent looking at the summary
        // before submitting is not included.
        resultResponse.setEndTime(ExamEngine.getInstance().getTime());

        List<Result> results = new ArrayList<>();

        for (int i = 0; i < answersParams.size(); i++) {
            Answer answer = answersParams.get(i);
            Result result = new Result();
            // Example: a plain row with subQuestionId 12 and answer 3 becomes questionId 12,
            // option 3; a grouped row with question id 4 and subQuestionId 12 becomes
            // parentQuestionId 4, subQuestion 12, option 3.
            if (answer.getQuestionId() == 0) {
                result.setGroupStatus(false);
                result.setQuestionId(answer.getSubQuestionId());
                result.setOption(answer.getAnswer());
            } else {
                result.setGroupStatus(true);
                result.setParentQuestionId(answer.getQuestionId());
                result.setSubQuestion(answer.getSubQuestionId());
                result.setOption(answer.getAnswer());
            }
            // Only descriptive rows carry their text into the result.
            if (answer.isDescriptive()) {
                result.setDescription(answer.getDescription());
            }
            result.setDescriptive(answer.isDescriptive());
            results.add(result);
        }

        resultResponse.setResult(results);

        /* Start call ask for resubmit API incase of time over*/

        if (ExamEngine.getInstance().isTimeOut) {
            if (ExamEngine.isNetworkAvailable(this)) {
                submitResultResponse(resultResponse);
            } else {
                showSubmitAlert(resultResponse);
            }
        } else {
            showResultResponseDialog(resultResponse);
        }

    }

    /**
     * Shown when time ran out without a network. It reuses the back dialog layout with a new
     * message; yes posts if a connection is now available, otherwise a snackbar appears and the
     * dialog stays open. No closes the screen without submitting and sets errorAlerting, which
     * stops further submit dialogs.
     */
    public void showSubmitAlert(final ResultResponse resultResponse) {
        View backLayoutView = LayoutInflater.from(this).inflate(R.layout.back_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(backLayoutView);
        backAlertDialog = builder.show();
        TextView alerQuestion = (TextView) backLayoutView.findViewById(R.id.alert_question);
        Button yesButton = (Button) backLayoutView.findViewById(R.id.yes_btn);
        Button noButton = (Button) backLayoutView.findViewById(R.id.no_btn);

        yesButton.setTypeface(typeface);
        noButton.setTypeface(typeface);
        alerQuestion.setTypeface(typeface);
        alerQuestion.setText("Connect to Your Internet and Submit Your Result");
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ExamEngine.isNetworkAvailable(QuestionListViewActivity.this)) {
                    submitResultResponse(resultResponse);
                } else {
                    ExamEngine.getInstance().snackbarNoInternet(QuestionListViewActivity.this);
                }
            }
        });


        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backAlertDialog.dismiss();
                finish();
                ExamEngine.getInstance().errorAlerting = true;
            }
        });

    }

    /**
     * Shows the summary: total questions from the server, how many are answered, and how many are
     * not. The counts come from a fresh query of the store, while the submit button posts the
     * payload that showResponseDialog built before this dialog opened.
     */
    private void showResultResponseDialog(final ResultResponse resultResponse) {

        View layoutView = LayoutInflater.from(this).inflate(R.layout.fragment_response, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layoutView);
        responseAlertDialog = builder.show();

        Realm answerRealm = RealmController.getInstance().getAnswerRealm(this);
        RealmResults<Answer> responseParams = RealmController.getInstance().findAllInRealm(answerRealm);

        TextView txtSubmitResponse = (TextView) layoutView.findViewById(R.id.txt_submit_response);
        TextView txtTotalQustiont = (TextView) layoutView.findViewById(R.id.txt_total_question);
        TextView totalQuestion = (TextView) layoutView.findViewById(R.id.total_question);
        TextView txtAnswerQuestion = (TextView) layoutView.findViewById(R.id.txt_answer_question);
        TextView answerQuestion = (TextView) layoutView.findViewById(R.id.answer_question);
        TextView txtUnanswerQuestion = (TextView) layoutView.findViewById(R.id.txt_unanswer_question);
        TextView unanswerQuestion = (TextView) layoutView.findViewById(R.id.unanswer_question);
        Button btnSubmit = (Button) layoutView.findViewById(R.id.btn_submit);
        Button btnCancel = (Button) layoutView.findViewById(R.id.btn_cancel);

        Typeface typeFace = ExamEngine.getInstance().getTypeFace(this);
        txtSubmitResponse.setTypeface(typeFace);
        txtTotalQustiont.setTypeface(typeFace);
        totalQuestion.setTypeface(typeFace);
        txtAnswerQuestion.setTypeface(typeFace);
        answerQuestion.setTypeface(typeFace);
        txtUnanswerQuestion.setTypeface(typeFace);
        unanswerQuestion.setTypeface(typeFace);
        btnSubmit.setTypeface(typeFace);
        btnCancel.setTypeface(typeFace);

        if (questionResponse.getQuestions() != null) {
            totalQuestion.setText(totalQuestionFromServer + "");
        } else {
            totalQuestion.setText("0");
        }
        Set<Integer> hs = new HashSet<>();
        List<Integer> arrayList = new ArrayList<>();
        // A row counts as answered when its option is above 0, or when it is descriptive with a
        // non-empty description.
        for (int i = 0; i < responseParams.size(); i++) {
            Answer answerParams = responseParams.get(i);
            if (answerParams.getAnswer() > 0) {
                arrayList.add(answerParams.getSubQuestionId());
            } else if (answerParams.isDescriptive()) {
                String desAns = answerParams.getDescription();
                if (!desAns.equals("")) {
                    arrayList.add(answerParams.getSubQuestionId());
                }
            }
        }

        for (int i = 0; i < arrayList.size(); i++) {
            hs.add(arrayList.get(i));
        }

        // Example: a server total of 50 with 38 answered rows shows 38 answered and 12 unanswered;
        // with no question list the unanswered count stays 0.
        answerQuestion.setText(arrayList.size() + "");
        int unanswer = 0;
        if (questionResponse.getQuestions() != null) {
            unanswer = totalQuestionFromServer - arrayList.size();
        }
        unanswerQuestion.setText(unanswer + "");

        // Submitting is disabled when the test has no questions.
        if (questionResponse.getQuestions() != null) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ExamEngine.isNetworkAvailable(QuestionListViewActivity.this)) {
                    submitResultResponse(resultResponse);
                } else {
                    ExamEngine.getInstance().snackbarNoInternet(QuestionListViewActivity.this);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                responseAlertDialog.dismiss();
            }
        });

    }

    /**
     * Posts the result and shows the spinner until a reply or final failure. On timeout no summary
     * was opened, so only the manual path closes it first.
     */
    public void submitResultResponse(ResultResponse resultResponse) {
        if (!ExamEngine.getInstance().isTimeOut) {
            responseAlertDialog.dismiss();
        }
        progDialog.show();
        // The post is asynchronous; Retrofit on Android delivers these callbacks on the main
        // thread, so they can update dialogs and start the next screen.
        Retrofit retrofit = RetroFitEngine.getRetrofit();
        ExamDetailAPICall questionCall = retrofit.create(ExamDetailAPICall.class);
        Call<AnswerResponse> call = questionCall.postResult(resultResponse);

        call.enqueue(new Callback<AnswerResponse>() {
            // Counts resends for this callback; clone reuses the same callback object, so the
            // count carries across attempts.
            int retries;
            @Override
            public void onResponse(Call<AnswerResponse> call, Response<AnswerResponse> response) {

                answerResponse = response.body();

                // An empty body leaves the user on this screen with the spinner dismissed and no
                // message. The test can still be submitted, also after the time ran out.
                if (answerResponse != null) {
                    ExamEngine.getInstance().errorAlerting = true;
                    ExamEngine.getInstance().answerResponse = answerResponse;
                    startResultActivity();
                } else {
                    ExamEngine.getInstance().errorAlerting = false;
                }
                progDialog.dismiss();

            }

            @Override
            public void onFailure(Call<AnswerResponse> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(QuestionListViewActivity.this)) {
                    // A failure is resent only when the device is online and the message matches
                    // the configured socket timeout message. With socketTimeOutRetries set to 2,
                    // the first two such failures resend (retries goes 0 to 1, then 1 to 2) and
                    // the third shows the toast, giving three attempts in total while the spinner
                    // stays up.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(QuestionListViewActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without a network there is no resend; the spinner closes and the failure
                    // message is shown.
                    progDialog.dismiss();
                    Toast.makeText(QuestionListViewActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                // Nothing was submitted, so the test can still be submitted from the menu.
                ExamEngine.getInstance().errorAlerting = false;
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });

    }

    private void startResultActivity() {
        // inHistory is cleared before the result screen opens. This screen finishes before it
        // starts, so back from the result screen does not return to the test.
        ExamEngine.getInstance().inHistory = false;
        Intent intent = new Intent(this, ResultActivity.class);
        finish();
        startActivity(intent);
    }

    /**
     * Counts down from millisLeft in one-second steps, updating the clock and saved time on each
     * tick and triggering submission at the end.
     */
    public class MyTimeCountDown extends CountDownTimer {
        public MyTimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 3,725,000 ms gives 3725 s, so seconds 5, minutes 62 % 60 = 2 and hours 1,
            // shown as 01:02:05.
            long sec = (millisUntilFinished / 1000) % 60;
            long min = (millisUntilFinished / (60 * 1000)) % 60;
            long hour = millisUntilFinished / (60 * 60 * 1000);
            millisLeft = millisUntilFinished;
            String format = String.format("%02d:%02d:%02d", hour, min, sec);
            timer.setText(format);
        }

        @Override
        public void onFinish() {
            // isTimeOut makes showResponseDialog submit without the summary. errorAlerting then
            // blocks any later manual submit dialog, until that submission fails.
            ExamEngine.getInstance().isTimeOut = true;
            // Only the first timeout submits; setting errorAlerting afterwards blocks the back and
            // menu paths until a submission fails.
            if (!ExamEngine.getInstance().errorAlerting) {
                showResponseDialog();
                ExamEngine.getInstance().errorAlerting = true;
            }

        }
    }

    /**
     * Stores a plain question's option and description in the row keyed by the question's id,
     * creating the row if it is missing. An existing row keeps its descriptive flag, and only a
     * new row takes isDescriptive. Because answersParams is a live result, the change is part of
     * the next submission.
     */
    public void setAnswerForOptionQuestion(int answer, int subQuestionId, String desAnswer, boolean isDescriptive) {
        Answer answerParams = answerRealm.where(Answer.class).equalTo("subQuestionId", subQuestionId).findFirst();
        if (answerParams == null) {
            answerRealm.beginTransaction();
            Answer newAnswer = answerRealm.createObject(Answer.class);
            newAnswer.setSubQuestionId(subQuestionId);
            newAnswer.setAnswer(answer);
            newAnswer.setDescription(desAnswer);
            newAnswer.setDescriptive(isDescriptive);
            answerRealm.commitTransaction();
        } else {
            answerRealm.beginTransaction();
            answerParams.setAnswer(answer);
            answerParams.setDescription(desAnswer);
            answerRealm.commitTransaction();
        }
    }

    /**
     * Same as setAnswerForOptionQuestion for a sub-question, except that a newly created row also
     * records its parent id; an existing row keeps its parent id and descriptive flag.
     */
    public void setAnswerForSubOption(int answer, int subQuestionId, int parentQuestionId, String answerDes, boolean isDescriptive) {

        Answer params = answerRealm.where(Answer.class).equalTo("subQuestionId", subQuestionId).findFirst();
        if (params == null) {
            answerRealm.beginTransaction();
            Answer newAnswer = answerRealm.createObject(Answer.class);
            newAnswer.setQuestionId(parentQuestionId);
            newAnswer.setSubQuestionId(subQuestionId);
            newAnswer.setAnswer(answer);
            newAnswer.setDescription(answerDes);
            newAnswer.setDescriptive(isDescriptive);
            answerRealm.commitTransaction();
        } else {
            answerRealm.beginTransaction();
            params.setAnswer(answer);
            params.setDescription(answerDes);
            answerRealm.commitTransaction();
        }
    }

    /**
     * Needs showSelectQuestiondialog to have run first, since it closes the dialog stored in
     * questionAlertDialog before scrolling the main list to that position.
     */
    public void scrollPosition(int questionNum) {
        questionAlertDialog.dismiss();
        questionView.scrollToPosition(questionNum);
    }

}
