/*
 * Shows an organization user's home screen. It lists their internal exams and greets them by name,
 * and from there starts an exam or opens a result. onAttach stores the host MainActivity and
 * onCreateView binds the views and builds the request token; both must run before the network
 * calls, which use those fields. Each onResume checks connectivity, then fetches the exam list and
 * the user details through Retrofit, toggling progressBar and progressHiding. The public getResult
 * and showInstructions methods (the fragment is handed to InternalExamAdapter) show the modal
 * progDialog and store the server response on the ExamEngine singleton before launching
 * ResultActivity or QuestionListViewActivity.
 */
package com.garrilin.aneeta.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilin.aneeta.MainActivity;
import com.garrilin.aneeta.R;
import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.activities.ResultActivity;
import com.garrilin.aneeta.adapters.EmptyAdapter;
import com.garrilin.aneeta.adapters.InternalExamAdapter;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.api.QuestionsAPICall;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.AnswerResponse;
import com.garrilin.aneeta.models.InternalExamDetails;
import com.garrilin.aneeta.models.InternalExamList;
import com.garrilin.aneeta.models.QuestionResponse;
import com.garrilin.aneeta.models.TestInfoId;
import com.garrilin.aneeta.models.Token;
import com.garrilin.aneeta.models.UserDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrganizationHomeFragment extends Fragment {
    /**
     * Set in onAttach by casting the host context, so a host that is not a MainActivity throws
     * ClassCastException there; used as the Context for adapters, toasts and intents in every
     * callback.
     */
    MainActivity activity;
    /**
     * Root view kept so onResume can anchor its "No Network" Snackbar.
     */
    View v;

    private GridLayoutManager gridLayoutManager;
    LinearLayoutManager manager;
    private ActionBar actionBar;
    private ProgressBar progressBar;
    /**
     * Starts as an empty list but is replaced by the response body in getInternalExams, so it can
     * become null after a non-successful reply.
     */
    List<InternalExamList> internalExamLists = new ArrayList<>();
    private RecyclerView internal_exam_list;
    Typeface headTypeface;
    Typeface typeface;

    private boolean isNetworkConnect;

    RelativeLayout parentView;

    /**
     * Built in onCreateView and sent with both the exam list and the user details requests.
     */
    private Token token;
    private UserDetails details;


    InternalExamAdapter internalExamAdapter;

    TextView welcomeMessage;

    InternalExamDetails internalExamDetails;

    QuestionResponse questionResponse;

    AnswerResponse answerResponse;

    /**
     * Modal spinner for the question and result requests, separate from progressBar, which covers
     * the list and user details loading.
     */
    ProgressDialog progDialog;

    /**
     * Container swapped with progressBar: hidden while a list or user request is pending, shown
     * again when it ends.
     */
    LinearLayout progressHiding;

    public OrganizationHomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.activity_internal_exam_list, container,
                false);
        setHasOptionsMenu(true);
        headTypeface = ExamEngine.getInstance().getHeadTypeFace(v.getContext());
        typeface = ExamEngine.getInstance().getTypeFace(v.getContext());
        progDialog = new ProgressDialog(v.getContext());
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss it while a question or result request is
        // pending; only the callbacks dismiss it.
        progDialog.setCancelable(false);

        progressBar = (ProgressBar)v.findViewById(R.id.progress_bar);

        welcomeMessage = (TextView)v.findViewById(R.id.welcome_message);

        //#################Internal Exam List###################
        internal_exam_list = (RecyclerView) v.findViewById(R.id.internal_exam_list);
        manager = new LinearLayoutManager(v.getContext());
        internal_exam_list.setLayoutManager(manager);

        parentView = (RelativeLayout)v.findViewById(R.id.parent_view);

        progressHiding = (LinearLayout)v.findViewById(R.id.progressHiding);

        welcomeMessage.setTypeface(typeface);

        token = new Token();

        details = new UserDetails();

        // The token is copied once per view creation, so a later change to ExamEngine.userToken is
        // only picked up when the view is recreated.
        token.setToken(ExamEngine.getInstance().userToken);

        return v;

    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to the screen refetches both lists; when offline it
        // only shows a Snackbar and leaves whatever adapter was already set.
        if(!ExamEngine.getInstance().isNetworkAvailable(getActivity())){
            Snackbar.make(v, "No Network", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }else {
            // Both requests run at the same time and share one progressBar, so whichever finishes
            // first hides it while the other may still be loading.
            getInternalExams();
            getUserDetails();
        }
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //Internal Exams List Start
    private void getInternalExams(){
        Retrofit retrofit = RetroFitEngine.getRetrofit();
        ExamDetailAPICall examDetail =  retrofit.create(ExamDetailAPICall.class);
        progressBar.setVisibility(View.VISIBLE);
        progressHiding.setVisibility(View.GONE);
        // The anonymous callback holds its own retries counter starting at 0, so each
        // getInternalExams call gets a fresh retry budget.
        examDetail.getInternalExams(token).enqueue(new Callback<List<InternalExamList>>() {
            int retries;
            @Override
            public void onResponse(Call<List<InternalExamList>> call, Response<List<InternalExamList>> response) {
                // body() is null for a non-successful HTTP reply; then nothing is rebound and the
                // previous adapter stays in place.
                internalExamLists = response.body();
                progressBar.setVisibility(View.GONE);
                progressHiding.setVisibility(View.VISIBLE);
                if(internalExamLists != null){
                    // An empty list gets an EmptyAdapter showing a "No Internal Exam" row instead
                    // of a blank list.
                    if(internalExamLists.size()>0) {
                        internalExamAdapter = new InternalExamAdapter(activity, internalExamLists, OrganizationHomeFragment.this);
                        internal_exam_list.setAdapter(internalExamAdapter);
                    }else{
                        EmptyAdapter adapter = new EmptyAdapter(activity, "No Internal Exam");
                        internal_exam_list.setAdapter(adapter);
                    }
                }

            }

            @Override
            public void onFailure(Call<List<InternalExamList>> call, Throwable t) {
                if(ExamEngine.getInstance().isNetworkAvailable(activity)) {
                    // String.valueOf turns a null message into "null", so the comparison cannot
                    // throw; retries++ runs only when the message matches the timeout text. With
                    // socketTimeOutRetries = 2: first timeout 0<2 retries, second 1<2 retries,
                    // third 2<2 fails, giving three attempts before the toast.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        // Retrofit calls run only once, so a timeout is retried by cloning the
                        // call and re-enqueuing this same callback. The progress bar stays visible
                        // meanwhile, and each new timeout repeats the retry, up to socketTimeOutRetries times.
                        call.clone().enqueue(this);
                    }else {
                        progressBar.setVisibility(View.GONE);
                        progressHiding.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    progressHiding.setVisibility(View.VISIBLE);
                    Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                // Logged on every failure, including timeouts that are retried.
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }
    //Internal Exams List End

    //User Details Logic
    public void getUserDetails(){
        Retrofit retrofit = RetroFitEngine.getRetrofit();
        UserAPICall userAPICall =  retrofit.create(UserAPICall.class);
        progressBar.setVisibility(View.VISIBLE);
        progressHiding.setVisibility(View.GONE);
        // Same pattern as the exam list: its own retries counter, progressBar shown until a
        // response or the final failure.
        userAPICall.getUserDetails(token).enqueue(new Callback<UserDetails>() {
            int retries;
            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                details = response.body();
                progressBar.setVisibility(View.GONE);
                progressHiding.setVisibility(View.VISIBLE);
                if(details != null){
                    // The name is stored on the engine before the static
                    // MainActivity.setNavigationUserName call, then used for the welcome text.
                    ExamEngine.getInstance().userName = details.getUserName();
                    MainActivity.setNavigationUserName();
                    welcomeMessage.setText("Welcome, "+details.getUserName()+"!");
                }

            }

            @Override
            public void onFailure(Call<UserDetails> call, Throwable t) {
                if(ExamEngine.getInstance().isNetworkAvailable(activity)) {
                    // Same timeout retry rule as getInternalExams, counted separately for this
                    // request.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    }else {
                        progressBar.setVisibility(View.GONE);
                        progressHiding.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    progressHiding.setVisibility(View.VISIBLE);
                    Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }
    //End User Details

    //Get Question
    public void getInternalExamQuestion(){

        // The request is built from ExamEngine's examId, testId and userToken, which must already
        // be set when this runs; complexity level is always 1.
        internalExamDetails = new InternalExamDetails();
        internalExamDetails.setInternalExamId(ExamEngine.getInstance().examId);
        internalExamDetails.setTestId(ExamEngine.getInstance().testId);
        internalExamDetails.setComplexityLevel(1);
        internalExamDetails.setToken(ExamEngine.getInstance().userToken);

        questionResponse = new QuestionResponse();

        // Dismissed on a response or on the final failure, but stays up across timeout retries.
        progDialog.show();

        Retrofit retrofit = RetroFitEngine.getRetrofit();
        QuestionsAPICall questionsAPICall = retrofit.create(QuestionsAPICall.class);
        questionsAPICall.getInternalExamQuestions(internalExamDetails).enqueue(new Callback<QuestionResponse>() {
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                questionResponse = response.body();
                progDialog.dismiss();
                if(questionResponse != null){
                    // An empty message collection means success; otherwise its string form is
                    // toasted and no activity starts.
                    if(questionResponse.getMessage().size()==0){
                        // The intent carries no extras; the questions reach the next screen only
                        // through the ExamEngine singleton.
                        ExamEngine.getInstance().questionResponse = questionResponse;
                        startQuestionViewIntent();
                    }else {
                        Toast.makeText(activity, questionResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                if(ExamEngine.getInstance().isNetworkAvailable(activity)) {
                    // Same timeout retry rule; progDialog remains visible while the cloned call
                    // runs.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    }else {
                        progDialog.dismiss();
                        Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progDialog.dismiss();
                    Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }
    //End Get Question

    //Get Result
    public void getResult(Integer testId){

        // The caller's test id is wrapped in a TestInfoId body for getResultForTest.
        TestInfoId testInfoId = new TestInfoId();
        testInfoId.setTestInfoId(testId);

        answerResponse = new AnswerResponse();

        progDialog.show();

        Retrofit retrofit = RetroFitEngine.getRetrofit();
        ExamDetailAPICall examDetailAPICall = retrofit.create(ExamDetailAPICall.class);
        examDetailAPICall.getResultForTest(testInfoId).enqueue(new Callback<AnswerResponse>() {
            int retries;
            @Override
            public void onResponse(Call<AnswerResponse> call, Response<AnswerResponse> response) {
                answerResponse = response.body();
                if(answerResponse != null){
                    // Stored on the engine before ResultActivity starts, because the intent
                    // carries no data.
                    ExamEngine.getInstance().answerResponse = answerResponse;
                    startResultActivity();
                }
                // Dismissed whether or not the body was null, after the result screen has been
                // launched.
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<AnswerResponse> call, Throwable t) {
                if(ExamEngine.getInstance().isNetworkAvailable(activity)) {
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    }else {
                        progDialog.dismiss();
                        Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progDialog.dismiss();
                    Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }
    //End Get Result

    private void startResultActivity() {
        // Launched from the host activity with no extras; the result data travels through
        // ExamEngine.answerResponse.
        Intent intent = new Intent(activity, ResultActivity.class);
        activity.startActivity(intent);
    }

    private void startQuestionViewIntent() {
        // Same handoff as startResultActivity, relying on ExamEngine.questionResponse set just
        // before.
        Intent intent = new Intent(activity, QuestionListViewActivity.class);
        activity.startActivity(intent);
    }

    public void showInstructions(Context context){
        // The literal text "No Instruction" skips the dialog and loads questions straight away;
        // any other value shows the instructions first.
        if(ExamEngine.getInstance().examInstruction.trim().equals("No Instruction")){
            getInternalExamQuestion();
        }else {
            // Inflated with no parent because the dialog supplies its own container when it shows.
            final View view = LayoutInflater.from(context).inflate(R.layout.instruction_dialog, null);
            // Only "Yes" proceeds to getInternalExamQuestion; the dialog is cancelable by default,
            // so backing out closes it without loading questions.
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getInternalExamQuestion();
                }
            });
            builder.setView(view);
            // Overwrites the fragment's typeface field with the one for the dialog's context.
            typeface = ExamEngine.getInstance().getTypeFace(context);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView inText = (TextView) view.findViewById(R.id.instructionText);
            ImageView inImage = (ImageView) view.findViewById(R.id.instructionImage);
            title.setTypeface(typeface);
            inText.setTypeface(typeface);
            // When instructionImageType is true, examInstruction is treated as an image location
            // loaded by Picasso with loading and error drawables; otherwise it is shown as text.
            if (ExamEngine.getInstance().instructionImageType) {
                inImage.setVisibility(View.VISIBLE);
                inText.setVisibility(View.GONE);
                Picasso.with(context).load(ExamEngine.getInstance().examInstruction)
                        .placeholder(context.getResources().getDrawable(R.drawable.loading))
                        .error(context.getResources().getDrawable(R.drawable.error_loading))
                        .into(inImage);
            } else {
                inImage.setVisibility(View.GONE);
                inText.setVisibility(View.VISIBLE);
                inText.setText(ExamEngine.getInstance().examInstruction);
            }
            // Logged at error level every time the dialog is shown, not only on failure.
            Log.e("dialog", "show");
            builder.create().show();
        }
    }

}
