/*
 * Shows the signed-in user's dashboard: a welcome line, the last test score, counts of active
 * packages and remaining tests, and tiles that open other screens. onCreateView inflates the
 * layout, applies the two typefaces and wires the click handlers. onResume fetches the user's
 * details over Retrofit each time the fragment comes to the foreground. While that request runs, a
 * progress bar takes the place of the scroll view. setMessage then fills the texts and hides rows
 * whose value is absent or zero. Tiles pass context to the next screen through fields on the
 * ExamEngine singleton, and the host is assumed to be a MainActivity.
 */
package com.garrilin.aneeta.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilin.aneeta.MainActivity;
import com.garrilin.aneeta.R;
import com.garrilin.aneeta.activities.CommingSoonActivity;
import com.garrilin.aneeta.activities.DetailActivity;
import com.garrilin.aneeta.activities.FeedbackActivity;
import com.garrilin.aneeta.activities.MyTestHistoryActivity;
import com.garrilin.aneeta.activities.ProfileActivity;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.Token;
import com.garrilin.aneeta.models.UserDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardFragment extends Fragment {

    TextView user_name, welcomeMessage, myProfileTitle, feedbackTitle, myPackagesTitle, myTestHistoryTitle,
    last_score, last_score_title, package_count, package_count_title,packageDetailTxt;
    /**
     * Host activity, set in onAttach before onCreateView runs; a host that is not a MainActivity
     * makes that cast throw ClassCastException.
     */
    MainActivity activity;
    /**
     * Latest reply from the server, replaced on every response with a non-null body; setMessage
     * reads only this field, so it must be assigned before that call.
     */
    UserDetails details;
    /**
     * Request body for the details call; the current ExamEngine user token is copied into it right
     * before each request, so a changed token is sent on the next resume.
     */
    Token token;
    LinearLayout feedback, myProfile, myPackages, myTestHistory, recyclerViewRow, remaining_packages, last_test;
    LinearLayout txt_remaining_test;
    TextView txt_remaining_test_count,remaining_test_count_title;
    ScrollView dashboardLayout;
    Typeface  typeface,headTypeface;
    /**
     * Root view kept from onCreateView; the click handlers and the onResume Snackbar reach their
     * context and anchor through it.
     */
    View v;
    /**
     * Shown while the details request runs in place of dashboardLayout; every branch that changes
     * one of the two also changes the other.
     */
    ProgressBar progressBar;
    TextView latest_results, latest_announcements, latest_articles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private ProgressDialog progDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Needed for onCreateOptionsMenu below to be called at all; that method empties the menu
        // while this fragment is shown.
        setHasOptionsMenu(true);
        // headTypeface goes only to the three "latest" links, and every other label gets typeface.
        headTypeface = ExamEngine.getInstance().getHeadTypeFace(v.getContext());
        typeface = ExamEngine.getInstance().getTypeFace(v.getContext());
        progDialog = new ProgressDialog(v.getContext());
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCancelable(false);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);

        welcomeMessage = (TextView) v.findViewById(R.id.welcome_message);
        myProfileTitle = (TextView) v.findViewById(R.id.myProfileTitle);
        feedbackTitle = (TextView) v.findViewById(R.id.feedbackTitle);
        myPackagesTitle = (TextView) v.findViewById(R.id.myPackagesTitle);
        myTestHistoryTitle = (TextView) v.findViewById(R.id.myTestHistoryTitle);

        last_score = (TextView) v.findViewById(R.id.last_score);
        package_count = (TextView) v.findViewById(R.id.package_count);
        txt_remaining_test_count = (TextView) v.findViewById(R.id.txt_remaining_test_count);
        remaining_test_count_title = (TextView) v.findViewById(R.id.remaining_test_count_title);

        last_score_title = (TextView) v.findViewById(R.id.last_score_title);
        package_count_title = (TextView) v.findViewById(R.id.package_count_title);
        latest_results = (TextView) v.findViewById(R.id.latest_results);
        latest_announcements = (TextView) v.findViewById(R.id.latest_announcements);
        latest_articles = (TextView) v.findViewById(R.id.latest_articles);

        remaining_test_count_title.setTypeface(typeface);
        last_score_title.setTypeface(typeface);
        package_count_title.setTypeface(typeface);
        myProfileTitle.setTypeface(typeface);
        feedbackTitle.setTypeface(typeface);
        myPackagesTitle.setTypeface(typeface);
        myTestHistoryTitle.setTypeface(typeface);
        welcomeMessage.setTypeface(typeface);
        last_score.setTypeface(typeface);
        package_count.setTypeface(typeface);
        txt_remaining_test_count.setTypeface(typeface);
        latest_results.setTypeface(headTypeface);
        latest_announcements.setTypeface(headTypeface);
        latest_articles.setTypeface(headTypeface);

        dashboardLayout = (ScrollView) v.findViewById(R.id.dashboard_layout);
        recyclerViewRow = (LinearLayout) v.findViewById(R.id.recycler_view_row);
        txt_remaining_test = (LinearLayout) v.findViewById(R.id.txt_remaining_test);
        remaining_packages = (LinearLayout) v.findViewById(R.id.remaining_packages);

        myProfile = (LinearLayout) v.findViewById(R.id.myProfile);
        feedback = (LinearLayout) v.findViewById(R.id.feedback);
        myPackages = (LinearLayout) v.findViewById(R.id.myPackages);
        myTestHistory = (LinearLayout) v.findViewById(R.id.myTestHistory);
        last_test = (LinearLayout) v.findViewById(R.id.last_test);


        // The feedback, packages, history and profile tiles each check connectivity first, and
        // when offline they show a Snackbar instead of opening a screen.
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ExamEngine.isNetworkAvailable(v.getContext())){
                    Intent intent = new Intent(activity, FeedbackActivity.class);
                    startActivity(intent);
                }else{
                    snackbarNoInternet();
                }
            }
        });

        myPackages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ExamEngine.isNetworkAvailable(v.getContext())){
                    // MyPackageFragment reads this flag on each resume and, when it is true, lists
                    // all of the user's packages instead of one exam's packages.
                    ExamEngine.getInstance().isAllPackage = true;
                    Intent intent = new Intent(v.getContext(), DetailActivity.class);
                    startActivity(intent);
                }else{
                    snackbarNoInternet();
                }
            }
        });
        myTestHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ExamEngine.isNetworkAvailable(v.getContext())){
                    // Three shared ExamEngine fields are set before the launch; menuName is the
                    // same field the three "latest" links set before opening CommingSoonActivity.
                    ExamEngine.getInstance().menuName = "Test History";
                    ExamEngine.getInstance().showHistoryActivity =false;
                    ExamEngine.getInstance().inHistory = true;
                    Intent intent = new Intent(v.getContext(), MyTestHistoryActivity.class);
                    startActivity(intent);
                }else{
                    snackbarNoInternet();
                }
            }
        });

        myProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ExamEngine.isNetworkAvailable(v.getContext())){
                    Intent intent = new Intent(v.getContext(), ProfileActivity.class);
                    startActivity(intent);
                }else{
                    snackbarNoInternet();
                }
            }
        });

        // The three "latest" links skip the connectivity check and differ only in the menuName
        // they store before opening CommingSoonActivity.
        latest_results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExamEngine.getInstance().menuName = "Latest Results";
                Intent intent = new Intent(v.getContext(), CommingSoonActivity.class);
                startActivity(intent);
            }
        });

        latest_announcements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExamEngine.getInstance().menuName = "Latest Announcements";
                Intent intent = new Intent(v.getContext(), CommingSoonActivity.class);
                startActivity(intent);
            }
        });

        latest_articles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExamEngine.getInstance().menuName = "Latest Articles";
                Intent intent = new Intent(v.getContext(), CommingSoonActivity.class);
                startActivity(intent);
            }
        });
        token = new Token();
        return v;
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground, so the details are fetched again each time; when
        // offline, the Snackbar is anchored on the root view and the current content stays as it
        // is.
        if (!ExamEngine.isNetworkAvailable(getActivity())) {
            Snackbar.make(v, "No Network", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }else {
            getUserDetails();
        }
        super.onResume();
    }

    private void snackbarNoInternet() {
        // Anchored on the activity's content view rather than on v, which uses the activity
        // reference set in onAttach.
        Snackbar.make(activity.findViewById(android.R.id.content), "No Network Connection!", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void getUserDetails(){
        token.setToken(ExamEngine.getInstance().userToken);
        progressBar.setVisibility(View.VISIBLE);
        // The dashboard stays hidden until onResponse, or a failure branch that does not retry,
        // makes it visible again.
        dashboardLayout.setVisibility(View.GONE);
        Call<UserDetails> call = RetroFitEngine.getRetrofit().create(UserAPICall.class).getUserDetails(token);
        call.enqueue(new Callback<UserDetails>() {
            // Counts timeout retries, and only when the message matches, because &&
            // short-circuits. Since each retry enqueues this same callback, the count carries
            // across clones. With socketTimeOutRetries of 2, the first two timeouts pass the check
            // (0 < 2, 1 < 2) and the third fails (2 < 2), which allows at most three attempts.
            int retries;
            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                // Retrofit leaves the body null for a non-success status; in that case the texts
                // keep their earlier values and only the visibility is restored.
                details = response.body();
                if(details != null) {
                    ExamEngine.getInstance().userName = details.getUserName();
                    setMessage();
                }

                progressBar.setVisibility(View.GONE);
                dashboardLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<UserDetails> call, Throwable t) {
                // Both error branches end the same way, and the connectivity check only decides
                // whether a timeout may be retried. String.valueOf turns a null message into the
                // text "null", so neither the comparison nor the toast throws.
                if(ExamEngine.isNetworkAvailable(activity)){
                    // Retry the same request when it timed out
                    if(String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                        // A Retrofit Call can run only once, so a timeout is retried on a clone.
                        // The retry reuses this same callback, so the spinner stays up and the
                        // dashboard stays hidden until an attempt ends in something other than a
                        // timeout, or the retries run out.
                        call.clone().enqueue(this);
                    }else{
                        progressBar.setVisibility(View.GONE);
                        dashboardLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    dashboardLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                // Logged for every failure, including timeouts that are being retried.
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    private void setMessage(){
        ExamEngine.getInstance().userName = details.getUserName();
        welcomeMessage.setText("Welcome, "+details.getUserName()+"!");
        // With no last test the whole row is hidden. Otherwise it is shown again, with correct over
        // total, e.g. 7 correct of 10 marks gives "7/10".
        if(details.getLastTest() != null) {
            last_test.setVisibility(View.VISIBLE);
            last_score.setText(details.getLastTest().getCorrectAnswer() + "/" + details.getLastTest().getTotalMarks());
        }else{
            last_test.setVisibility(View.GONE);
        }
        // Zero hides the row and any other count shows it again, so 3 becomes "3 Packages"; the
        // remaining-tests row below follows the same rule with " Tests".
        if(details.getTotalActivePackages() != 0) {
            remaining_packages.setVisibility(View.VISIBLE);
            package_count.setText(details.getTotalActivePackages() + " Packages");
        }else{
            remaining_packages.setVisibility(View.GONE);
        }
        if(details.getTotalRemainingTest()!= 0) {
            txt_remaining_test.setVisibility(View.VISIBLE);
            txt_remaining_test_count.setText(details.getTotalRemainingTest() + " Tests");
        }else{
            txt_remaining_test.setVisibility(View.GONE);
        }

        ExamEngine.getInstance().userName = details.getUserName();
        // Placed after userName is stored on ExamEngine, so the name is already set when
        // MainActivity is asked to update.
        MainActivity.setNavigationUserName();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears everything the menu holds at this point, including items the host activity added,
        // so the dashboard shows no options items.
        menu.clear();
    }
}
