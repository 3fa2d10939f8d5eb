/*
 * Holds the state of one exam session in a single shared instance and drives the flow from
 * choosing a test mode to opening the question screen. Screens fill the public fields (token,
 * package, test, selected id, instruction). showCorrectDialog then records the mode in
 * selectedOption and either fetches a year or subject list, shown by showAlertDialog, or goes
 * straight to showInstructions. disMissDialog and showInstructions read selectedOption to pick the
 * next Retrofit request. Each question request stores its body in questionResponse and opens
 * QuestionListViewActivity when the body's message list is empty. Date and time helpers format
 * relative times and check whether a test window is open now.
 */
package com.garrilin.aneeta.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.adapters.CommonAdapter;
import com.garrilin.aneeta.adapters.CommonAdapter2;
import com.garrilin.aneeta.api.QuestionsAPICall;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.models.AnswerResponse;
import com.garrilin.aneeta.models.Blueprint;
import com.garrilin.aneeta.models.Common;
import com.garrilin.aneeta.models.ExamId;
import com.garrilin.aneeta.models.ExamPackage;
import com.garrilin.aneeta.models.GetQuestion;
import com.garrilin.aneeta.models.Message;
import com.garrilin.aneeta.models.PackageWithToken;
import com.garrilin.aneeta.models.QuestionResponse;
import com.garrilin.aneeta.models.RetestResponse;
import com.garrilin.aneeta.models.StorePackageResponse;
import com.garrilin.aneeta.models.TestDetail;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamEngine {

    public boolean isMyPackage;
    public boolean isAllPackage;
    public boolean isTrialExam;
    public String errorText = "Please Fill this filed";
    /**
     * Set by showAlertDialog and showAlertDialogTest to the list dialog they show. disMissDialog
     * reads it without a null check, so one of those two must have run first.
     */
    public AlertDialog commonDialog;
    /**
     * Sent with the subject, topic and question requests. showCorrectDialog has a parameter of the
     * same name that hides this field and leaves it unchanged.
     */
    public int testId;
    public Integer orderID;
    public Integer packageId;
    public Integer infoId;
    /**
     * Starts at 1 and is sent as the complexity level of every GetQuestion built by the year,
     * subject, topic and model requests.
     */
    public int complexityLevel = 1;
    public Integer subjectTestID;
    public Integer nextPage;
    /**
     * Replaced by the body of each list request (years, subjects, topics, trials), so it becomes
     * null when a response has no body.
     */
    public List<Common> commonList = new ArrayList<>();
    /**
     * The mode key that showInstructions, showAlertDialog and disMissDialog switch on: "year",
     * "subject", "topic", "model", "afterTopic" or "trial". A Java switch on a null String throws,
     * so it must be set before any of them runs.
     */
    public String selectedOption;
    public Integer examId;
    /**
     * True only after showCorrectDialog has been called with test id 1. The other three modes set
     * it back to false.
     */
    public boolean isYearTest;
    public Integer userTestId;
    public boolean previousTest;
    PackageWithToken pToken;
    GetQuestion getQuestion;
    /**
     * Each question request resets it to an empty object before sending and then overwrites it
     * with the response body, which may be null. The question screen is opened only when it holds
     * a body whose message list is empty.
     */
    public QuestionResponse questionResponse;
    public boolean showHistoryActivity = false;
    public List<TestDetail> testHistoryList;
    /**
     * Read by showInstructions. The trimmed text "No Instruction" skips the dialog. Otherwise it
     * is loaded as an image source when instructionImageType is true, or shown as text. It must be
     * non-null because it is trimmed.
     */
    public String examInstruction;
    public boolean instructionImageType;
    public String examName;
    public String packageName;
    public String menuName;
    public int questionPosition;
    public String examTitle;
    public boolean cumulativeGraph;
    public Integer testInfoId;
    public String questionId;
    public Message message;
    public ExamPackage examPackage;
    public AnswerResponse answerResponse;
    public String userName;
    public String refreshedToken;
    public int selectedQuestionNo;
    public boolean infoIDStatus;
    public boolean inHistory;
    /**
     * Every request method replaces this with a new dialog, and its callbacks dismiss whatever
     * this field holds when they run, not necessarily the dialog their own request showed.
     */
    ProgressDialog progDialog;
    Typeface typeface;
    ExamId id;
    /**
     * Filled only by getTrailExamQuestion. On success its value is also copied into
     * questionResponse.
     */
    public QuestionResponse trialExamResponse;
    public String resultDate;
    /**
     * Sent as the token in every request built here.
     */
    public String userToken;
    public String startTime;
    public RetestResponse retestResponse;
    public boolean canSubjectButtonShown;
    public String timeOutMessage = "Time out, try again later!";
    /**
     * Every request callback compares failure messages against this exact text to decide whether
     * to retry, at most socketTimeOutRetries times.
     */
    public String socketTimeOutMessage = "failed to connect to api.quiz.example/203.0.113.10 (port 443) after 10000ms";
    /**
     * Counted per callback object. The check is retries++ < 3, which passes at 0, 1 and 2, so a
     * timing-out request is sent at most four times before its failure is shown.
     */
    public int socketTimeOutRetries = 3;
    public boolean isTimeOut;
    public boolean splashScreen;
    /**
     * Used as the year, subject or topic id, depending on which request reads it.
     */
    public Integer selectedId;
    public String selectedName;
    public boolean isInternalExam = false;
    public String internalExamMessage;
    public boolean errorAlerting;
    public boolean hideAnswer;
    public String organizationName;
    public String organizationAddress;
    public String organizationLogo;
    public String organizationLogoStatus;
    public String organizationWebsite;
    public String organizationContact;
    public StorePackageResponse storePackageResponse;

    /**
     * Returns the instance created when the class loads. ourInstance is public and not final, so
     * callers can replace the object that later calls return.
     */
    public static ExamEngine getInstance() {
        return ourInstance;
    }

    public static ExamEngine ourInstance = new ExamEngine();

    /**
     * Builds a new Typeface from the asset file on every call with no caching. getRegularTypeFace
     * loads the same file.
     */
    public Typeface getTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "oswald_regular.ttf");
    }

    public Typeface getHeadTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "oswald_bold.ttf");
    }

    public Typeface getRegularTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "oswald_regular.ttf");
    }

    public Typeface getRobotoTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "roboto.ttf");
    }

    /**
     * Only the exact empty string counts as empty, so "  " returns true. A null argument throws,
     * because equals is called on it.
     */
    public boolean isNotEmpty(String text) {
        return !text.equals("");
    }

    /**
     * The dialog cannot be cancelled by the user, so only the request callbacks close it. The
     * caller must show it.
     */
    public ProgressDialog getProgDialog(Context context) {
        ProgressDialog progDialog = new ProgressDialog(context);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCancelable(false);
        return progDialog;
    }

    /**
     * The context is cast to Activity so the snackbar can attach to the content view, so passing
     * any other Context type throws.
     */
    public void snackbarNoInternet(Context context) {
        Snackbar.make(((Activity) context).findViewById(android.R.id.content), "No Network Connection!", Snackbar.LENGTH_LONG).show();
    }

    public void snackbarPackageNotAvailable(Context context) {
        Snackbar.make(((Activity) context).findViewById(android.R.id.content), "Package Can't be Purchased.", Snackbar.LENGTH_LONG).show();
    }

    /**
     * All four values are joined into one message without any parsing or formatting.
     */
    public void snackbarTestAvailable(Context context, String startDateTime, String endDateTime, String startTime, String endTime) {
        Snackbar.make(((Activity) context).findViewById(android.R.id.content), "Test held between " + startDateTime + " and " + endDateTime + " at " + startTime + " to " + endTime + ".", Snackbar.LENGTH_LONG).show();
    }

    /**
     * A connection that is still being set up counts as available. No active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Turns a date and time into a relative label. Both parts are joined and parsed as "dd/MM/yyyy
     * HH:mm:ss", and the time since then picks the label: 30 minutes gives "30 Minutes Ago", 60
     * minutes "An Hour Ago", 3 hours "3 Hours Ago", 30 hours "Yesterday " plus the time, and 72
     * hours "3 days ago " plus the time. A moment in the future gives null. Input that cannot be
     * parsed returns the date string unchanged.
     */
    public String customDate(String secEndDate, String secEndTime) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String currentdate = sdf.format(cal.getTime());
        Date d = null;
        Date currentDate = null;
        try {
            d = sdf.parse(secEndDate + " " + secEndTime);
            currentDate = sdf.parse(currentdate);
            long time = d.getTime();
            if (time < 1000000000000L) {// if timestamp given in seconds, convert to millis
                time *= 1000;
            }

            long now = System.currentTimeMillis();

            // The cut-offs are checked from smallest to largest, so each range starts where the
            // one before it ends: for example, 50 to 89 minutes all become "An Hour Ago".
            long diff = now - time;
            if (time > now || time <= 0) {
                return null;
            } else if (diff < MINUTE_MILLIS) {
                return "Just Now";
            } else if (diff < 2 * MINUTE_MILLIS) {
                return "A Minute Ago";
            } else if (diff < 50 * MINUTE_MILLIS) {
                return diff / MINUTE_MILLIS + " Minutes Ago";
            } else if (diff < 90 * MINUTE_MILLIS) {
                return "An Hour Ago";
            } else if (diff < 24 * HOUR_MILLIS) {
                return diff / HOUR_MILLIS + " Hours Ago";
            } else if (diff < 48 * HOUR_MILLIS) {
                return "Yesterday " + secEndTime;
            } else {

                return diff / DAY_MILLIS + " days ago " + secEndTime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return secEndDate;
        }

    }

    /**
     * DAY_MILLIS is 86,400,000, which still fits in an int. The differences in customDate are
     * longs, so dividing by these constants cannot overflow.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * Returns the device's local time of day in 24-hour form, for example "14:05:09".
     */
    public String getTime() {
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        dateFormat.setLenient(false);
        return dateFormat.format(new Date());
    }

    /**
     * Posts a year-wise question request with the token, package, complexity, year (selectedId)
     * and test id. If the body has no messages, the question screen opens. Otherwise the message
     * list is shown as a toast. A null body only closes the progress dialog.
     */
    public void getYearWiseQuestion(final Context context) {

        getQuestion = new GetQuestion();
        questionResponse = new QuestionResponse();

        progDialog = getProgDialog(context);
        progDialog.show();
        getQuestion.setToken(userToken);
        getQuestion.setPackageId(packageId);
        getQuestion.setComplexityLevel(complexityLevel);
        getQuestion.setYearId(selectedId);
        getQuestion.setTestId(testId);

        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getYearWiseQuestion(getQuestion).enqueue(new Callback<QuestionResponse>() {
            // Belongs to this callback object. Retries enqueue the same object again, so the count
            // carries across every clone of the call.
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                questionResponse = response.body();
                if (questionResponse != null) {
                    // An empty message list is the success signal. Any messages are errors from
                    // the server and are shown instead of opening the screen.
                    if (questionResponse.getMessage().size() == 0) {
                        startQuestionViewIntent(context);
                    } else {
                        Toast.makeText(context, questionResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after the activity start is requested, for both the success and the message
                // branch.
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                // With no network, a timeout is not retried: the dialog closes and the error is
                // shown at once.
                if (isNetworkAvailable(context)) {
                    // A failure whose trimmed message equals socketTimeOutMessage is retried with
                    // this same callback, up to socketTimeOutRetries times. The progress dialog
                    // stays up until a response, another failure or the last retry's failure.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                // Runs on every failure, including the ones that are retried.
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Same flow as getYearWiseQuestion, but selectedId is sent as the subject id and the
     * subject-wise endpoint is called.
     */
    public void getSubjectsWiseQuestion(final Context context) {

        getQuestion = new GetQuestion();
        questionResponse = new QuestionResponse();

        progDialog = getProgDialog(context);
        progDialog.show();
        getQuestion.setToken(userToken);
        getQuestion.setPackageId(packageId);
        getQuestion.setComplexityLevel(complexityLevel);
        getQuestion.setSubjectId(selectedId);
        getQuestion.setTestId(testId);

        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getSubjectWiseQuestion(getQuestion).enqueue(new Callback<QuestionResponse>() {
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                questionResponse = response.body();
                if (questionResponse != null) {
                    if (questionResponse.getMessage().size() == 0) {
                        startQuestionViewIntent(context);
                    } else {
                        Toast.makeText(context, questionResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                if (isNetworkAvailable(context)) {
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Fetches the topics of the chosen subject, sending selectedId as the subject id.
     * selectedOption is set to "afterTopic" before the request, so the list is titled "Select
     * Topic" and the next disMissDialog leads through showInstructions to getTopicWiseQuestion.
     */
    public void getTopic(final Context context) {
        progDialog = getProgDialog(context);
        pToken = new PackageWithToken();
        progDialog.show();
        selectedOption = "afterTopic";
        pToken.setPackageId(packageId);
        pToken.setToken(userToken);
        pToken.setTestId(testId);
        pToken.setSubjectId(selectedId);

        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getTopic(pToken).enqueue(new Callback<List<Common>>() {
            int retries;
            @Override
            public void onResponse(Call<List<Common>> call, Response<List<Common>> response) {
                commonList = response.body();
                if (commonList != null) {
                    // A null body leaves commonList null and shows no dialog. Only the progress
                    // dialog is closed.
                    showAlertDialog(commonList, context);
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<Common>> call, Throwable t) {
                if (isNetworkAvailable(context)) {
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Same flow as getYearWiseQuestion, but selectedId is sent as the topic id. This is the last
     * step of topic mode.
     */
    public void getTopicWiseQuestion(final Context context) {

        getQuestion = new GetQuestion();
        questionResponse = new QuestionResponse();

        progDialog = getProgDialog(context);
        progDialog.show();
        getQuestion.setToken(userToken);
        getQuestion.setPackageId(packageId);
        getQuestion.setComplexityLevel(complexityLevel);
        getQuestion.setTopicId(selectedId);
        getQuestion.setTestId(testId);

        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getTopicWiseQuestion(getQuestion).enqueue(new Callback<QuestionResponse>() {
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                questionResponse = response.body();
                if (questionResponse != null) {
                    if (questionResponse.getMessage().size() == 0) {
                        startQuestionViewIntent(context);
                    } else {
                        Toast.makeText(context, questionResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                if (isNetworkAvailable(context)) {
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });

    }


    /**
     * Fetches the subject list for the package and test with no selected id. Both subject mode and
     * topic mode use it, and selectedOption stays as the caller set it, which decides the list
     * title.
     */
    public void getSubjects(final Context context) {
        progDialog = getProgDialog(context);
        progDialog.show();
        pToken = new PackageWithToken();
        pToken.setPackageId(packageId);
        pToken.setToken(userToken);
        pToken.setTestId(testId);

        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getSubjects(pToken).enqueue(new Callback<List<Common>>() {
            int retries;
            @Override
            public void onResponse(Call<List<Common>> call, Response<List<Common>> response) {
                commonList = response.body();
                if (commonList != null) {
                    showAlertDialog(commonList, context);
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<Common>> call, Throwable t) {
                if (isNetworkAvailable(context)) {
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }


    /**
     * The model test needs no selected id. examTitle is set to "Model Test" before the request,
     * whatever its outcome.
     */
    public void getModel(final Context context) {


        progDialog = getProgDialog(context);

        getQuestion = new GetQuestion();
        questionResponse = new QuestionResponse();

        examTitle = "Model Test";
        progDialog.show();
        getQuestion.setToken(userToken);
        getQuestion.setPackageId(packageId);
        getQuestion.setComplexityLevel(complexityLevel);
        getQuestion.setTestId(testId);

        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getModelQuestion(getQuestion).enqueue(new Callback<QuestionResponse>() {
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                questionResponse = response.body();
                if (questionResponse != null) {
                    if (questionResponse.getMessage().size() == 0) {
                        startQuestionViewIntent(context);
                    } else {
                        Toast.makeText(context, questionResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                if (isNetworkAvailable(context)) {
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Called once an item in the list dialog has been chosen. Topic mode trace:
     * showCorrectDialog(3) sets "topic" and lists subjects, this method then calls getTopic, which
     * switches to "afterTopic" and lists topics, and the next call here takes the default branch
     * into showInstructions and then getTopicWiseQuestion.
     */
    public void disMissDialog(Context context) {
        if (commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        switch (selectedOption) {
            case "topic":
                getTopic(context);
                break;
            default:
                showInstructions(context);
        }
    }

    /**
     * Test ids 1 to 4 map to year, subject, topic and model. Any other id does nothing.
     * Topic mode also starts from the subject list, and topics are fetched only after a subject is
     * chosen.
     */
    public void showCorrectDialog(int testId, Context context) {
        switch (testId) {
            case 1:
                selectedOption = "year";
                isYearTest = true;
                getPreviousYr(context);
                break;
            case 2:
                selectedOption = "subject";
                isYearTest = false;
                getSubjects(context);
                break;
            case 3:
                selectedOption = "topic";
                isYearTest = false;
                getSubjects(context);
                break;
            case 4:
                selectedOption = "model";
                isYearTest = false;
                showInstructions(context);
                break;
        }
    }

    /**
     * Decides whether to show the instruction dialog before fetching questions. The fetch chosen
     * depends on selectedOption: "topic" fetches topics instead of questions, and any value not
     * listed does nothing.
     */
    public void showInstructions(final Context context) {

        if (examInstruction.trim().equals("No Instruction")) {

            // Without instructions, the request starts immediately with the same mapping as the Ok
            // button below.
            switch (selectedOption) {
                case "year":
                    getYearWiseQuestion(context);
                    break;
                case "subject":
                    getSubjectsWiseQuestion(context);
                    break;
                case "topic":
                    getTopic(context);
                    break;
                case "model":
                    getModel(context);
                    break;
                case "afterTopic":
                    getTopicWiseQuestion(context);
                    break;
                case "trial":
                    getTrailExamQuestion(context);
                    break;
            }

        } else {
            LayoutInflater inflater;
            inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.instruction_dialog, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // selectedOption is read when Ok is pressed, not when the dialog is
                            // built, so a change in between changes which request runs.
                            switch (selectedOption) {
                                case "year":
                                    getYearWiseQuestion(context);
                                    break;
                                case "subject":
                                    getSubjectsWiseQuestion(context);
                                    break;
                                case "topic":
                                    getTopic(context);
                                    break;
                                case "model":
                                    getModel(context);
                                    break;
                                case "afterTopic":
                                    getTopicWiseQuestion(context);
                                    break;
                                case "trial":
                                    getTrailExamQuestion(context);
                                    break;

                            }

                        }
                    });
            builder.setView(view);
            typeface = ExamEngine.getInstance().getTypeFace(context);
            TextView title = view.findViewById(R.id.title);
            TextView dialogBody = view.findViewById(R.id.instructionText);
            ImageView imageBody = (ImageView) view.findViewById(R.id.instructionImage);
            title.setTypeface(typeface);
            dialogBody.setTypeface(typeface);

            // Exactly one of the image and text views is visible. Picasso shows the loading
            // drawable until the image arrives and the error drawable if it cannot be loaded.
            if (instructionImageType) {
                imageBody.setVisibility(View.VISIBLE);
                dialogBody.setVisibility(View.GONE);
                Picasso.with(context)
                        .load(examInstruction)
                        .placeholder(context.getResources().getDrawable(R.drawable.loading))
                        .error(context.getResources().getDrawable(R.drawable.error_loading))
                        .into(imageBody);

            } else {
                imageBody.setVisibility(View.GONE);
                dialogBody.setVisibility(View.VISIBLE);
                dialogBody.setText(examInstruction);
            }


            Log.e("dialog", "show");
            // The only button is Ok, so closing the dialog any other way, such as with back,
            // starts no request.
            AlertDialog d = builder.create();
            d.show();
        }
    }

    /**
     * Shows the list of years, subjects, topics or trials in a dialog and stores it in
     * commonDialog before filling in its views. "topic" mode is titled "Select Subject" because
     * subjects are chosen first. A "model" value matches no case and keeps the layout's own title.
     */
    public void showAlertDialog(List<Common> listItems, final Context context) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_common_view, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        commonDialog = builder.show();
        typeface = getTypeFace(context);
        TextView title = view.findViewById(R.id.title_dialog);
        RecyclerView recyclerView = view.findViewById(R.id.common_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        title.setTypeface(typeface);

        switch (selectedOption) {
            case "year":
                title.setText("Select Year");
                break;
            case "subject":
                title.setText("Select Subject");
                break;
            case "topic":
                title.setText("Select Subject");
                break;
            case "afterTopic":
                title.setText("Select Topic");
                break;
            case "trial":
                title.setText("Select Trial");
                break;
        }
        CommonAdapter commonAdapter = new CommonAdapter(context, listItems);
        recyclerView.setAdapter(commonAdapter);
    }

    /**
     * Lists the years of the package. The package id and token are read through getInstance, which
     * is this object unless ourInstance has been replaced. Unlike the other list requests, no test
     * id is sent.
     */
    public void getPreviousYr(final Context context) {
        progDialog = getProgDialog(context);
        progDialog.show();
        pToken = new PackageWithToken();
        pToken.setPackageId(ExamEngine.getInstance().packageId);
        pToken.setToken(ExamEngine.getInstance().userToken);

        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getYear(pToken).enqueue(new Callback<List<Common>>() {
            int retries;
            @Override
            public void onResponse(Call<List<Common>> call, Response<List<Common>> response) {
                commonList = response.body();
                // Here the progress dialog closes before the list dialog opens. The other list
                // callbacks close it afterwards.
                progDialog.dismiss();
                if (commonList != null) {
                    showAlertDialog(commonList, context);
                }

            }

            @Override
            public void onFailure(Call<List<Common>> call, Throwable t) {
                if (isNetworkAvailable(context)) {
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Fetches trial exam questions by exam id and token through the user API. On success the body
     * is also placed in questionResponse, the field every other question request fills before the
     * question screen opens.
     */
    public void getTrailExamQuestion(final Context context) {
        progDialog = getProgDialog(context);
        id = new ExamId();
        id.setExamId(examId);
        id.setToken(userToken);
        questionResponse = new QuestionResponse();
        trialExamResponse = new QuestionResponse();
        progDialog.show();

        RetroFitEngine.getRetrofit().create(UserAPICall.class).getTrailExam(id).enqueue(new Callback<QuestionResponse>() {
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                trialExamResponse = response.body();
                if (trialExamResponse != null) {
                    if (trialExamResponse.getMessage().size() == 0) {
                        questionResponse = trialExamResponse;
                        startQuestionViewIntent(context);
                    } else {
                        Toast.makeText(context, trialExamResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }

                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                if (isNetworkAvailable(context)) {
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Lists the trials of the package. selectedOption becomes "trial" only once a response
     * arrives, and the body is passed to showAlertDialog as returned, so the list dialog is titled
     * "Select Trial".
     */
    public void getTrails(final Context context) {
        progDialog = getProgDialog(context);
        pToken = new PackageWithToken();
        progDialog.show();
        pToken.setPackageId(packageId);
        pToken.setToken(userToken);
        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getTrails(pToken).enqueue(new Callback<List<Common>>() {
            int retries;
            @Override
            public void onResponse(Call<List<Common>> call, Response<List<Common>> response) {
                commonList = response.body();
                selectedOption = "trial";
                showAlertDialog(commonList, context);
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<Common>> call, Throwable t) {
                if (isNetworkAvailable(context)) {
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Builds the test picker from blueprint entries, keeping only those with more than zero tests.
     * Example: entries (id 1, 5 tests), (id 2, 0 tests) and (id 4, 3 tests) give two items, ids 1
     * and 4. Only the item with id 4, the model test in showCorrectDialog's numbering, carries
     * instruction text and type. Items go to CommonAdapter2, not CommonAdapter.
     */
    public void showAlertDialogTest(Context context, List<Blueprint> trialAllDetail) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_common_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        commonDialog = builder.show();
        selectedOption = "trial";
        typeface = getTypeFace(context);
        TextView title = view.findViewById(R.id.title_dialog);
        RecyclerView recyclerView = view.findViewById(R.id.common_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        title.setTypeface(typeface);

        title.setText("Select Test");

        List<Common> listItems = new ArrayList<>();
        for (int i = 0; i < trialAllDetail.size(); i++) {
            Common item = new Common();
            if (trialAllDetail.get(i).getNoOfTest() > 0) {
                item.setId(trialAllDetail.get(i).getTestId());
                item.setName(trialAllDetail.get(i).getTestName());
                item.setTotalQuestions(trialAllDetail.get(i).getNoOfTest());
                if (trialAllDetail.get(i).getTestId() == 4) {
                    item.setInstruction(trialAllDetail.get(i).getInstruction());
                    item.setInstructionType(trialAllDetail.get(i).getInstructionType());
                }
                listItems.add(item);

            }
        }

        CommonAdapter2 commonAdapter2 = new CommonAdapter2(context, listItems);
        recyclerView.setAdapter(commonAdapter2);
    }

    /**
     * Opens the question screen. The intent carries no extras.
     */
    public void startQuestionViewIntent(Context context) {
        Intent intent = new Intent(context, QuestionListViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Dates are parsed as "dd/MM/yyyy" and times as "HH:mm:ss". The result is true only when the
     * device's date lies between the start and end dates and its time of day between the start and
     * end times.
     */
    public boolean validStartEndTime(String startDate, String endDate, String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat sdfRespTime = new SimpleDateFormat("HH:mm:ss");
        Calendar cnow = Calendar.getInstance();
        Calendar cendDate = Calendar.getInstance();
        Calendar cstartDate = Calendar.getInstance();

        Date start = null;
        Date end = null;

        try {
            cstartDate.setTime(sdf.parse(startDate));
            cendDate.setTime(sdf.parse(endDate));
            start = sdfRespTime.parse(startTime);
            end = sdfRespTime.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Log.e("TIMESTACK" , "Year "+ cstartDate.get(Calendar.YEAR) +" - "+ cendDate.get(Calendar.YEAR)+" - "+ cnow.get(Calendar.YEAR));
        Log.e("TIMESTACK","Month "+ (cstartDate.get(Calendar.MONTH)+1) +" - "+ (cendDate.get(Calendar.MONTH)+1) +" - "+ (cnow.get(Calendar.MONTH)+1));
        Log.e("TIMESTACK","Date "+ cstartDate.get(Calendar.DATE) +" - "+ cendDate.get(Calendar.DATE) +" - "+ cnow.get(Calendar.DATE));
        Log.e("TIMESTACK","Hour "+ start.getHours() +" - "+ end.getHours() +" - "+ cnow.get(Calendar.HOUR_OF_DAY));
        Log.e("TIMESTACK","Minute "+ start.getMinutes() +" - "+ end.getMinutes()+" - "+ cnow.get(Calendar.MINUTE));


        // The start date is compared whole; the end month only when the end year is the current
        // year, and the end day only when the end month is the current month. Times are compared
        // in minutes of the day.
        boolean started = !cstartDate.after(cnow);
        // Minutes since midnight, for example 14:30 gives 870. A 09:00 to 17:00 window covers 540
        // to 1020, so 870 passes.
        int nowMinutes = cnow.get(Calendar.HOUR_OF_DAY) * 60 + cnow.get(Calendar.MINUTE);
        // The current year must lie between the start year and the end year. Otherwise the result
        // is false before any month, day or time is looked at.
        if (cstartDate.get(Calendar.YEAR) <= cnow.get(Calendar.YEAR) && cendDate.get(Calendar.YEAR) >= cnow.get(Calendar.YEAR)) {

            if (cendDate.get(Calendar.YEAR) == cnow.get(Calendar.YEAR)) {
                if (started && cendDate.get(Calendar.MONTH)+1 >= cnow.get(Calendar.MONTH)+1) {

                    // Only in the end month is the current day compared with the end day. In an
                    // earlier month the day is not checked.
                    if (cendDate.get(Calendar.MONTH)+1 == cnow.get(Calendar.MONTH)+1) {
                        if (cendDate.get(Calendar.DATE) >= cnow.get(Calendar.DATE)) {
                            // The hour test runs before the minute test. Example: window 09:45 to
                            // 10:15 at 10:05 passes 9 <= 10 <= 10, then 585 <= 605 <= 615 gives
                            // true. A window that crosses midnight, such as 22:00 to 02:00, can
                            // never pass both bounds.
                            if (start.getHours() <= cnow.get(Calendar.HOUR_OF_DAY) && end.getHours() >= cnow.get(Calendar.HOUR_OF_DAY)) {

                                if (start.getHours() * 60 + start.getMinutes() <= nowMinutes && end.getHours() * 60 + end.getMinutes() >= nowMinutes) {

                                    return true;
                                } else {


                                    return false;
                                }


                            } else {


                                return false;
                            }
                        } else {


                            return false;
                        }
                    } else {
                        // The end month is after the current month, so only the time of day
                        // decides.
                        if (start.getHours() <= cnow.get(Calendar.HOUR_OF_DAY) && end.getHours() >= cnow.get(Calendar.HOUR_OF_DAY)) {

                            if (start.getHours() * 60 + start.getMinutes() <= nowMinutes && end.getHours() * 60 + end.getMinutes() >= nowMinutes) {

                                return true;
                            } else {


                                return false;
                            }


                        } else {


                            return false;
                        }
                    }
                } else {


                    return false;
                }
            } else {
                // The end year is after the current year, so the end month and day are not
                // compared. Only the start date and the time of day decide.
                if (started && start.getHours() <= cnow.get(Calendar.HOUR_OF_DAY) && end.getHours() >= cnow.get(Calendar.HOUR_OF_DAY)) {

                    if (start.getHours() * 60 + start.getMinutes() <= nowMinutes && end.getHours() * 60 + end.getMinutes() >= nowMinutes) {

                        return true;
                    } else {


                        return false;
                    }


                } else {


                    return false;
                }
            }



        } else {


            return false;
        }

    }

    /**
     * Converts a 24-hour "HH:mm:ss" time to 12-hour "hh:mm a", for example "14:05:00" to "02:05
     * PM" (the AM/PM text follows the default locale). A time that cannot be parsed returns the
     * empty string.
     */
    public String hoursAMPM(String time) {
        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat sdfRespTime = new SimpleDateFormat("HH:mm:ss");
        Calendar cnow = Calendar.getInstance();
        cnow.roll(Calendar.DAY_OF_MONTH, -1);
        Date parsedTime = null;
        String finaltime = "";
        try {
            parsedTime = sdfRespTime.parse(time);
            finaltime = sdfTime.format(parsedTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finaltime;
    }


}
