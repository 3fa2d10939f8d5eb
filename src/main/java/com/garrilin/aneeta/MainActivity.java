/*
 * Runs the main screen of an exam app: a navigation drawer with an expandable menu, a
 * NavigationView header with the user name and a sign-out link, and a fragment container. Each
 * onResume rebuilds the drawer and then routes the user: to registration when no token is stored,
 * to test history when ExamEngine asks for it, or, when online, to the splash screen, to recovery
 * of stored answers, or to the organization home fragment. Recovery goes submitPreviousTestResult,
 * then continueTest, which either reopens the question screen or offers to submit the stored
 * answers (performSubmitResult, then submitResultResponse) or discard them. State is shared mostly
 * through the ExamEngine singleton, SessionManager preferences, the answer Realm and this class's
 * static fields.
 */
package com.garrilin.aneeta;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.garrilin.aneeta.activities.AvailablePackagesActivity;
import com.garrilin.aneeta.activities.CommingSoonActivity;
import com.garrilin.aneeta.activities.DetailActivity;
import com.garrilin.aneeta.activities.MyTestHistoryActivity;
import com.garrilin.aneeta.activities.ProfileActivity;
import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.activities.RegistrationActivity;
import com.garrilin.aneeta.activities.ResultActivity;
import com.garrilin.aneeta.activities.ResultComingSoonActivity;
import com.garrilin.aneeta.activities.SplashScreenActivity;
import com.garrilin.aneeta.activities.TrialExamListActivity;
import com.garrilin.aneeta.adapters.CustomExpandableListAdapter;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.api.QuestionsAPICall;
import com.garrilin.aneeta.classes.CustomTypefaceSpan;
import com.garrilin.aneeta.classes.SessionManager;
import com.garrilin.aneeta.datasource.ExpandableListDataSource;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RealmController;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.fragments.DashBoardFragment;
import com.garrilin.aneeta.fragments.OrganizationHomeFragment;
import com.garrilin.aneeta.models.AnswerResponse;
import com.garrilin.aneeta.models.PreviousResultRequest;
import com.garrilin.aneeta.models.QuestionResponse;
import com.garrilin.aneeta.models.Result;
import com.garrilin.aneeta.models.ResultResponse;
import com.garrilin.aneeta.models.Token;
import com.garrilin.aneeta.navigation.FragmentNavigationManager;
import com.garrilin.aneeta.navigation.NavigationManager;
import com.garrilin.aneeta.realm_models.Answer;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so shared by every MainActivity instance; each fragment swap into R.id.fragment_cont
     * replaces mainFragment.
     */
    public static Fragment mainFragment;
    /**
     * Assigned in onCreate and reassigned by several drawer cases; onNavigationItemSelected uses
     * it as it stands.
     */
    public static FragmentManager mainFragmentManager;
    /**
     * Static header views, assigned in onCreate; setNavigationUserName writes into user_name, so
     * it works only after an onCreate has run.
     */
    public static TextView user_name, logout;
    DrawerLayout drawer;
    NavigationView navigationView;
    /**
     * Set on each onResume from ExamEngine.isNetworkAvailable; only that pass of onResume reads
     * it.
     */
    boolean isNetworkConnect;
    PreviousResultRequest previousResultRequest;
    QuestionResponse questionResponse;
    SessionManager sessionManager;
    TextView userName;
    Typeface typeface, headTypeface;
    /**
     * Read once in onCreate from SessionManager and not refreshed on resume; null sends onResume
     * to RegistrationActivity.
     */
    String userToken;
    Token token;
    /**
     * Holds the body of the last result submission; it is also copied into ExamEngine before
     * ResultActivity opens.
     */
    private AnswerResponse answerResponse;
    private ExpandableListView mExpandableListView;
    private ExpandableListAdapter mExpandableListAdapter;
    /**
     * Group titles in the iteration order of mExpandableListData's key set; rebuilt on every
     * onResume, and group positions index into this list.
     */
    private List<String> mExpandableListTitle;
    private Map<String, List<String>> mExpandableListData;
    //drawer menu
    private String mActivityTitle;
    private NavigationManager mNavigationManager;
    private String[] items;
    /**
     * Non-cancelable spinner shown while either network call is in flight; every response path and
     * every final failure dismisses it, but a timeout retry leaves it showing.
     */
    private ProgressDialog progDialog;
    /**
     * Marks that a stored-answer check was asked for, so submitPreviousTestResult shows the
     * "didn't attend" toast when no answers are stored; it is cleared after the toast.
     */
    private boolean isMenuChoose = false;
    /**
     * Created in onCreate with the toolbar, then replaced by setupDrawer on every onResume;
     * onPostCreate syncs the first one and onConfigurationChanged forwards to whichever is
     * current.
     */
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is registered with Fabric before any layout work, so crashes during setup
        // are reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Keeps the display awake while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //initial side menu
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mExpandableListView = (ExpandableListView) findViewById(R.id.navigationMenu);
        mNavigationManager = FragmentNavigationManager.obtain(this);

        // Built with the toolbar, so this toggle draws the drawer indicator in it; syncState
        // aligns the icon with the drawer's current open state.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();
        //initial username text view
        userName = (TextView) findViewById(R.id.user_name);
        headTypeface = ExamEngine.getInstance().getHeadTypeFace(MainActivity.this);
        typeface = ExamEngine.getInstance().getTypeFace(MainActivity.this);
        SpannableString s = new SpannableString("TITLE");
        s.setSpan(new CustomTypefaceSpan("", headTypeface), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Sets the toolbar title to a single space.
        setTitle(" ");
        token = new Token();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The NavigationView header at index 0 holds the user name and the sign-out text.
        View headerView = navigationView.getHeaderView(0);
        user_name = (TextView) headerView.findViewById(R.id.user_name);
        logout = (TextView) headerView.findViewById(R.id.logout_text);
        logout.setTypeface(typeface, Typeface.BOLD);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutConfirmation();
            }
        });
        user_name.setTypeface(headTypeface);

        sessionManager = new SessionManager();
        // Null here means no saved session; onResume checks this value first.
        userToken = sessionManager.getPreferences(MainActivity.this);
        answerResponse = new AnswerResponse();
        //dialog
        progDialog = new ProgressDialog(this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCancelable(false);

        // Stored in the static field so the drawer handlers can swap fragments.
        mainFragmentManager = getSupportFragmentManager();
    }

    /**
     * Reads ExamEngine.userName at call time, so that value must be set before this is called.
     */
    public static void setNavigationUserName() {
        user_name.setText("Welcome, " + ExamEngine.getInstance().userName + "!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer is rebuilt on every resume, recreating the adapter and its listeners from
        // ExpandableListDataSource.
        initItems();
        mExpandableListData = ExpandableListDataSource.getData(this);
        mExpandableListTitle = new ArrayList<>(mExpandableListData.keySet());
        addDrawerItems();
        setupDrawer();
        // Assumes the data source returns at least one group.
        mExpandableListView.expandGroup(0);
        // Routing order matters: a missing token wins over everything, then the one-shot history
        // flag, then the network-dependent paths.
        if (userToken == null) {
            Intent registerActivityIntent = new Intent(MainActivity.this, RegistrationActivity.class);
            // finish before startActivity so MainActivity does not stay on the back stack under
            // registration.
            finish();
            startActivity(registerActivityIntent);
        } else if (ExamEngine.getInstance().showHistoryActivity) {
            // The flag is cleared first so returning from history does not reopen it.
            ExamEngine.getInstance().showHistoryActivity = false;
            ExamEngine.getInstance().menuName = "Test History";
            ExamEngine.getInstance().inHistory = true;
            startActivity(new Intent(MainActivity.this, MyTestHistoryActivity.class));
        } else {
            // When offline, only the snackbar appears and no fragment is placed.
            if (ExamEngine.isNetworkAvailable(MainActivity.this)) {
                isNetworkConnect = true;
            } else {
                snackbarNoInternet();
                isNetworkConnect = false;
            }

            if (isNetworkConnect) {
                // While ExamEngine.splashScreen is false, the splash screen takes over and this
                // activity finishes.
                if (!ExamEngine.getInstance().splashScreen) {
                    Intent splashScreenIntent = new Intent(MainActivity.this, SplashScreenActivity.class);
                    finish();
                    startActivity(splashScreenIntent);
                } else {
                    // Any stored answer triggers recovery; submitPreviousTestResult queries the
                    // same Realm again before calling continueTest.
                    Realm realm = RealmController.getInstance().getAnswerRealm(MainActivity.this);
                    RealmResults<Answer> result = RealmController.getInstance().findAllInRealm(realm);
                    if (result.size() > 0) { //at least 1 answer is attempted
                        isMenuChoose = true;
                        submitPreviousTestResult();
                    } else {
                        // Copies the session token into ExamEngine and the local Token before
                        // OrganizationHomeFragment is attached.
                        ExamEngine.getInstance().userToken = userToken;
                        token.setToken(ExamEngine.getInstance().userToken);
                        //check for organization id
                        sessionManager.getSetOrganizationPreferences(MainActivity.this);
                        mainFragment = new OrganizationHomeFragment();
                        mainFragmentManager.beginTransaction().replace(R.id.fragment_cont, mainFragment).commit();
                    }
                }
            }
        }
    }

    public void snackbarNoInternet() {
        View contextView = findViewById(android.R.id.content);
        Snackbar.make(contextView, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
    }

    private void initItems() {
        items = getResources().getStringArray(R.array.submenus);
    }

    private void addDrawerItems() {
        mExpandableListAdapter = new CustomExpandableListAdapter(this, mExpandableListTitle, mExpandableListData);
        mExpandableListView.setAdapter(mExpandableListAdapter);

        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks up the clicked label as group title, then child list, then child index,
                // and trims it; the switch matches exact strings, so a label that matches no case
                // only closes the drawer.
                String selectedItem = mExpandableListData.get(mExpandableListTitle.get(groupPosition))
                        .get(childPosition).toString().trim();
                switch (selectedItem) {
                    case "HOME":
                        mainFragmentManager = getSupportFragmentManager();
                        // With a non-empty organizationName, HOME shows the organization fragment;
                        // otherwise it opens the package list. organizationName must not be null
                        // here.
                        if (ExamEngine.getInstance().organizationName.trim().length() != 0) {
                            mainFragment = new OrganizationHomeFragment();
                            mainFragmentManager.beginTransaction().replace(R.id.fragment_cont, mainFragment).commit();
                        } else {
                            startActivity(new Intent(MainActivity.this, AvailablePackagesActivity.class));
                        }
                        break;
                    case "Available Tests":
                        startActivity(new Intent(MainActivity.this, AvailablePackagesActivity.class));
                        break;
                    case "Dashboard":
                        mainFragmentManager = getSupportFragmentManager();
                        mainFragment = new DashBoardFragment();
                        mainFragmentManager.beginTransaction().replace(R.id.fragment_cont, mainFragment).commit();
                        break;
                    case "My Packages":
                        // Sets isAllPackage in ExamEngine before DetailActivity starts.
                        ExamEngine.getInstance().isAllPackage = true;
                        Intent packageIntent = new Intent(MainActivity.this, DetailActivity.class);
                        startActivity(packageIntent);
                        break;
                    case "Internal Exam":
                        mainFragmentManager = getSupportFragmentManager();
                        mainFragment = new OrganizationHomeFragment();
                        mainFragmentManager.beginTransaction().replace(R.id.fragment_cont, mainFragment).commit();
                        break;
                    case "Trail Exam":
                        // Sets isTrialExam in ExamEngine before TrialExamListActivity starts.
                        ExamEngine.getInstance().isTrialExam = true;
                        Intent trialTestIntent = new Intent(MainActivity.this, TrialExamListActivity.class);
                        startActivity(trialTestIntent);
                        break;
                    case "My Test History":
                        // Sets the same three ExamEngine fields as the showHistoryActivity path in
                        // onResume, so MyTestHistoryActivity opens in history mode.
                        ExamEngine.getInstance().menuName = "Test History";
                        ExamEngine.getInstance().showHistoryActivity = false;
                        ExamEngine.getInstance().inHistory = true;
                        Intent myTestHistoryIntent = new Intent(MainActivity.this, MyTestHistoryActivity.class);
                        startActivity(myTestHistoryIntent);
                        break;
                    case "Submit Previous Test":
                        // This path checks the network before contacting the server; the
                        // NavigationView path in onNavigationItemSelected does not.
                        if (ExamEngine.isNetworkAvailable(MainActivity.this)) {
                            isMenuChoose = true;
                            submitPreviousTestResult();
                        } else {
                            ExamEngine.getInstance().snackbarNoInternet(MainActivity.this);
                        }
                        break;
                    case "My Profile":
                        Intent profileIntent = new Intent(MainActivity.this, ProfileActivity.class);
                        startActivity(profileIntent);
                        break;
                    case "About Us":
                        ExamEngine.getInstance().menuName = "About Us";
                        Intent aboutUsIntent = new Intent(MainActivity.this, CommingSoonActivity.class);
                        startActivity(aboutUsIntent);
                        break;
                    case "Sign Out":
                        logoutConfirmation();
                        break;
                }

                // Runs for every click, matched or not; returning false leaves the click
                // unreported as handled.
                drawer.closeDrawer(Gravity.START);
                return false;
            }
        });
    }

    private void setupDrawer() {
        // This toggle has no toolbar argument, and setDrawerListener replaces the listener set in
        // onCreate, so from the first resume on this toggle receives drawer events.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();// creates call to onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();// creates call to onPrepareOptionsMenu()
            }
        };

        toggle.setDrawerIndicatorEnabled(true);
        drawer.setDrawerListener(toggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs before the first onResume, so this syncs the toggle built in onCreate.
        toggle.syncState(); // Sync the toggle state after onRestoreInstanceState has occurred.
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggle.onConfigurationChanged(newConfig); // Pass any configuration change to the drawer toggle
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise leaves the activity.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Turns every stored Answer into a Result. Example: questionId 0 with subQuestionId 42 becomes
     * a standalone Result with questionId 42; questionId 7 with subQuestionId 3 becomes a grouped
     * Result with parent 7 and sub-question 3. Test ids come from SessionManager, the start time
     * is a single space, and the end time is ExamEngine's current time.
     */
    private void performSubmitResult(RealmResults<Answer> result) {
        int testId = sessionManager.getTestId(MainActivity.this);
        int userTestId = sessionManager.getUserTestId(MainActivity.this);

        ResultResponse resultResponse = new ResultResponse();
        resultResponse.setTestId(testId);
        resultResponse.setUserTestId(userTestId);
        resultResponse.setStartTime(" ");
        resultResponse.setEndTime(ExamEngine.getInstance().getTime());
        Result answer;
        List<Result> resultList = new ArrayList<>();
        Answer answerResult;
        for (int i = 0; i < result.size(); i++) {
            answerResult = result.get(i);
            answer = new Result();
            if (answerResult.getQuestionId() == 0) {
                answer.setGroupStatus(false); // false = default question
                answer.setQuestionId(answerResult.getSubQuestionId());
                answer.setOption(answerResult.getAnswer());
            } else {
                answer.setGroupStatus(true); // true = group of questions
                answer.setParentQuestionId(answerResult.getQuestionId());
                answer.setSubQuestion(answerResult.getSubQuestionId());
                answer.setOption(answerResult.getAnswer());
            }
            // The description is copied only for descriptive answers, while the descriptive flag
            // is copied for every answer.
            if (answerResult.isDescriptive()) {
                answer.setDescription(answerResult.getDescription());
            }
            answer.setDescriptive(answerResult.isDescriptive());
            resultList.add(answer);
        }
        resultResponse.setResult(resultList);
        submitResultResponse(resultResponse);
    }

    /**
     * Posts the result; a null body, which Retrofit gives for non-2xx responses, only hides the
     * spinner. A non-null message means results come later: the message and date go to ExamEngine
     * and ResultComingSoonActivity replaces this activity. Otherwise ResultActivity opens on top
     * of this activity.
     */
    public void submitResultResponse(ResultResponse response) {
        progDialog.show();
        ExamDetailAPICall callAPI = RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class);
        Call<AnswerResponse> call = callAPI.postResult(response);
        call.enqueue(new Callback<AnswerResponse>() {
            // The counter lives in this callback object, and the same object is re-enqueued, so it
            // counts across retries. With socketTimeOutRetries 2: failures at 0 and 1 retry, and
            // the third failure shows a toast, for three attempts in all.
            int retries;
            @Override
            public void onResponse(Call<AnswerResponse> call, retrofit2.Response<AnswerResponse> response) {
                answerResponse = response.body();
                if (answerResponse == null) {
                    progDialog.dismiss();
                    return;
                }
                if (answerResponse.getMessage() != null) {
                    ExamEngine.getInstance().internalExamMessage = answerResponse.getMessage();
                    ExamEngine.getInstance().resultDate = answerResponse.getResultDate();
                    Intent intent = new Intent(MainActivity.this, ResultComingSoonActivity.class);
                    finish();
                    startActivity(intent);
                } else {
                    ExamEngine.getInstance().answerResponse = answerResponse;
                    startResultActivity();
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<AnswerResponse> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(MainActivity.this)) {
                    // Only a failure whose message equals ExamEngine.socketTimeOutMessage is
                    // retried; short-circuit evaluation leaves retries unchanged for any other
                    // error.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        // A Retrofit Call runs only once, so a clone is enqueued with this same
                        // callback.
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(MainActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(MainActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                // Logs every failure, including those that are retried.
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Does nothing but log when the answer Realm is empty, except for the toast when isMenuChoose
     * is set.
     */
    private void submitPreviousTestResult() {
        Realm realm = RealmController.getInstance().getAnswerRealm(MainActivity.this);
        RealmResults<Answer> result = RealmController.getInstance().findAllInRealm(realm);
        if (result.size() > 0) { //at least 1 answer is attempted
            continueTest(result);
        } else {
            if (isMenuChoose) {
                Toast.makeText(this, "You didn't attend the test", Toast.LENGTH_SHORT).show();
                isMenuChoose = false;
            }
            Log.e("Exam App", "No previous result");
        }
    }

    /**
     * Asks the server whether the stored test can be resumed, sending the session token and user
     * test id. Before the call it copies testId and userTestId from SessionManager into
     * ExamEngine, which later screens read.
     */
    public void continueTest(final RealmResults<Answer> answersParams) {
        previousResultRequest = new PreviousResultRequest();
        questionResponse = new QuestionResponse();
        progDialog.show();

        ExamEngine.getInstance().userToken = userToken;
        previousResultRequest.setToken(ExamEngine.getInstance().userToken);
        previousResultRequest.setTestInfoId(sessionManager.getUserTestId(MainActivity.this));
        ExamEngine.getInstance().testId = sessionManager.getTestId(MainActivity.this);
        ExamEngine.getInstance().userTestId = sessionManager.getUserTestId(MainActivity.this);
        QuestionsAPICall callAPI = RetroFitEngine.getRetrofit().create(QuestionsAPICall.class);
        Call<QuestionResponse> call = callAPI.getContinueTest(previousResultRequest);
        call.enqueue(new Callback<QuestionResponse>() {
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, retrofit2.Response<QuestionResponse> response) {
                questionResponse = response.body();
                // A null body only dismisses the spinner; a present body must carry a non-null
                // message list.
                if (questionResponse != null) {
                    // An empty message list means the test can continue: the response is stored in
                    // ExamEngine and the question screen replaces this one. A non-empty list leads
                    // to the submit-or-discard dialog.
                    if (questionResponse.getMessage().size() == 0) {
                        ExamEngine.getInstance().questionResponse = questionResponse;
                        ExamEngine.getInstance().previousTest = true;
                        ExamEngine.getInstance().examTitle = questionResponse.getExamTitle();
                        // The null check comes before the comparison so a missing test id is never
                        // unboxed; test id 0 marks an internal exam.
                        if (questionResponse.getTestId() != null && questionResponse.getTestId() == 0) {
                            ExamEngine.getInstance().isInternalExam = true;
                        }
                        startQuestionViewIntent();
                    } else {
                        ExamEngine.getInstance().previousTest = false;
                        ExamEngine.getInstance().examTitle = questionResponse.getExamTitle();
                        showPreviousResult(answersParams);
                    }
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                // Same retry rule as in submitResultResponse, with its own counter.
                if (ExamEngine.isNetworkAvailable(MainActivity.this)) {
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(MainActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(MainActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    private void startQuestionViewIntent() {
        Intent intent = new Intent(this, QuestionListViewActivity.class);
        // Finishing first keeps MainActivity off the back stack behind the question screen.
        finish();
        startActivity(intent);
    }

    /**
     * Reuses confirmation_dialog without setting its text, so the layout's own text shows. Yes
     * submits the stored answers only when online; No deletes every Answer and runs onResume
     * again.
     */
    private void showPreviousResult(final RealmResults<Answer> result) {
        final AlertDialog resultDialog;
        LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
        View promptView = layoutInflater.inflate(R.layout.confirmation_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setView(promptView);
        // show() builds and shows the dialog; the buttons are found afterwards in the inflated
        // view passed to setView.
        resultDialog = alertDialogBuilder.show();
        TextView despText = (TextView) promptView.findViewById(R.id.desp_text);
        Button yesBtn = (Button) promptView.findViewById(R.id.btn_yes);
        Button noBtn = (Button) promptView.findViewById(R.id.btn_no);

        //typeface
        despText.setTypeface(typeface);
        yesBtn.setTypeface(typeface);
        noBtn.setTypeface(typeface);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ExamEngine.isNetworkAvailable(MainActivity.this)) {
                    resultDialog.dismiss();
                    performSubmitResult(result);
                } else {
                    ExamEngine.getInstance().snackbarNoInternet(MainActivity.this);
                }
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.dismiss();
                //to clear the answer realm
                Realm realm = RealmController.getInstance().getAnswerRealm(MainActivity.this);
                // Clearing inside executeTransaction makes the delete a single Realm write.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.clear(Answer.class);
                    }
                });
                // Calls onResume directly so routing runs again; with the Realm now empty it
                // reaches the organization home branch, provided the device is online and the
                // splash flag is set.
                onResume();
            }
        });
    }

    private void logoutConfirmation() {
        final AlertDialog logoutDialog;
        LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
        View promptView = layoutInflater.inflate(R.layout.confirmation_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setView(promptView);
        logoutDialog = alertDialogBuilder.show();
        TextView despText = (TextView) promptView.findViewById(R.id.desp_text);
        Button yesBtn = (Button) promptView.findViewById(R.id.btn_yes);
        Button noBtn = (Button) promptView.findViewById(R.id.btn_no);

        despText.setText("Are you sure. Do you want to Sign Out?");
        //typeface
        despText.setTypeface(typeface);
        yesBtn.setTypeface(typeface);
        noBtn.setTypeface(typeface);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDialog.dismiss();
                // Clears the session through SessionManager, then replaces this activity with
                // registration so back does not return here.
                sessionManager.logoutSession(MainActivity.this);
                Intent intent = new Intent(MainActivity.this, RegistrationActivity.class);
                finish();
                startActivity(intent);
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDialog.dismiss();
            }
        });
    }

    private void startResultActivity() {
        // inHistory false tells ResultActivity the result comes from a submission; MainActivity is
        // not finished.
        ExamEngine.getInstance().inHistory = false;
        Intent intent = new Intent(MainActivity.this, ResultActivity.class);
        startActivity(intent);
    }

    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getResources().getAssets(), "oswald_regular.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Handles NavigationView menu items; every item closes the drawer and returns true so it is
     * shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                // Starts a new MainActivity on top of this one, without intent flags.
                Intent homeIntent = new Intent(MainActivity.this, MainActivity.class);
                startActivity(homeIntent);
                break;
            case R.id.available_package:
                Intent packageLIstIntent = new Intent(MainActivity.this, AvailablePackagesActivity.class);
                startActivity(packageLIstIntent);
                break;
            case R.id.my_package:
                ExamEngine.getInstance().isAllPackage = true;
                Intent packageIntent = new Intent(MainActivity.this, DetailActivity.class);
                startActivity(packageIntent);
                break;
            case R.id.internal_exam:
                // Uses the static mainFragmentManager as it stands, without reassigning it.
                mainFragment = new OrganizationHomeFragment();
                mainFragmentManager.beginTransaction().replace(R.id.fragment_cont, mainFragment).commit();
                break;
            case R.id.trial_exam:
                ExamEngine.getInstance().isTrialExam = true;
                Intent trialTestIntent = new Intent(MainActivity.this, TrialExamListActivity.class);
                startActivity(trialTestIntent);
                break;
            case R.id.my_history:
                ExamEngine.getInstance().menuName = "Test History";
                ExamEngine.getInstance().showHistoryActivity = false;
                ExamEngine.getInstance().inHistory = true;
                Intent myTestHistoryIntent = new Intent(MainActivity.this, MyTestHistoryActivity.class);
                startActivity(myTestHistoryIntent);
                break;
            case R.id.previous_test:
                // Unlike the expandable-menu path, this calls the server without checking the
                // network first.
                isMenuChoose = true;
                submitPreviousTestResult();
                break;
            case R.id.my_profile:
                Intent profileIntent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(profileIntent);
                break;
            case R.id.about_us:
                ExamEngine.getInstance().menuName = "About Us";
                Intent aboutUsIntent = new Intent(MainActivity.this, CommingSoonActivity.class);
                startActivity(aboutUsIntent);
                break;
        }
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        // The menu is emptied before inflating, so R.menu.menu_main's items appear once.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not matched here.
        switch (item.getItemId()) {
            case R.id.user_icon:
                Intent profileIntent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(profileIntent);
                break;
            case R.id.results:
                // Opens history without setting menuName or inHistory, which the drawer paths set.
                Intent historyIntent = new Intent(MainActivity.this, MyTestHistoryActivity.class);
                startActivity(historyIntent);
                break;
            // The toolbar home action finishes this activity.
            case android.R.id.home:
                finish();
                Log.e("home clicked", ">>>>>>>>>>>>>>> clicked");
                break;
        }
        return true;
    }
}
