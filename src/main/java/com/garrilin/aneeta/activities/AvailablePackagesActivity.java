/*
 * Shows the list of available exam packages above a summary of the signed-in user's record.
 * onCreate binds the views, styles the text with the engine's typefaces and builds a Token from
 * the session preferences. Each onResume with a network connection starts two asynchronous
 * Retrofit requests that both send that token. One fills allPackageView and the other fills the
 * welcome and summary views through setMessage. Both requests share the progress bar and
 * recyclerViewRow, so the content row appears only when the package request ends. The three link
 * taps store a menu name on the ExamEngine singleton and open CommingSoonActivity, which uses that
 * name as its title.
 */
package com.garrilin.aneeta.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.adapters.AvailablePackageAdapter;
import com.garrilin.aneeta.adapters.EmptyAdapter;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.classes.CustomTypefaceSpan;
import com.garrilin.aneeta.classes.SessionManager;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.ExamPackage;
import com.garrilin.aneeta.models.Message;
import com.garrilin.aneeta.models.Token;
import com.garrilin.aneeta.models.UserDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AvailablePackagesActivity extends AppCompatActivity{

    @BindView(R.id.txt_highlighted)
    TextView highLightedText;

    @BindView(R.id.latest_articles)
    TextView latest_articles;

    @BindView(R.id.latest_announcements)
    TextView latest_announcements;

    @BindView(R.id.latest_results)
    TextView latest_results;


    @BindView(R.id.high_lighted_view)
    RecyclerView highlightPackageView;

    @BindView(R.id.all_packages_view)
    RecyclerView allPackageView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.recycler_view_row)
    LinearLayout recyclerViewRow;

    @BindView(R.id.remaining_packages)
    LinearLayout remaining_packages;

    @BindView(R.id.last_test)
    LinearLayout last_test;

    @BindView(R.id.txt_remaining_test)
    LinearLayout txt_remaining_test;

    @BindView(R.id.welcome_message)
    TextView welcomeMessage;

    @BindView(R.id.last_score)
    TextView last_score;

    @BindView(R.id.package_count)
    TextView package_count;

    @BindView(R.id.txt_remaining_test_count)
    TextView txt_remaining_test_count;

    @BindView(R.id.remaining_test_count_title)
    TextView remaining_test_count_title;

    @BindView(R.id.last_score_title)
    TextView last_score_title;

    @BindView(R.id.package_count_title)
    TextView package_count_title;


    private AvailablePackageAdapter gridAllPackageAdapter,gridHighPackageAdapter;
    private GridLayoutManager gridAllLayoutManager,gridHighLayoutManager;
    private LinearLayoutManager manager;
    private boolean isNetworkConnect;
    /**
     * Built once in onCreate from the stored session value and sent with both requests. It is not
     * rebuilt on resume.
     */
    private Token token;
    private Message message;
    /**
     * Holds the latest user-details body. It is overwritten on every response, even with null, and
     * setMessage reads it.
     */
    private UserDetails details;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_packages);
        ButterKnife.bind(this);
        // The head typeface styles the action bar title and the three link labels. The body
        // typeface styles the rest of the text.
        Typeface headTypeface = ExamEngine.getInstance().getHeadTypeFace(this);
        SpannableString actionbarTitle = new SpannableString("Available Packages");
        // The span runs from 0 to the full length, so the whole title is drawn in the head
        // typeface.
        actionbarTitle.setSpan(new CustomTypefaceSpan("", headTypeface), 0, actionbarTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, and the title setup
        // is then skipped.
        if(actionBar != null) {
            actionBar.setTitle(actionbarTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        token=new Token();
        token.setToken(new SessionManager().getPreferences(this));
        Typeface typeface = ExamEngine.getInstance().getTypeFace(this);
        welcomeMessage.setTypeface(typeface);
        last_score.setTypeface(typeface);
        package_count.setTypeface(typeface);
        txt_remaining_test_count.setTypeface(typeface);
        remaining_test_count_title.setTypeface(typeface);
        last_score_title.setTypeface(typeface);
        package_count_title.setTypeface(typeface);
        highLightedText.setTypeface(typeface);
        latest_results.setTypeface(headTypeface);
        latest_announcements.setTypeface(headTypeface);
        latest_articles.setTypeface(headTypeface);
    }

    @OnClick(R.id.latest_results)
    void latestResultTapped(){
        // CommingSoonActivity reads menuName in its onCreate, so it must be set before
        // startActivity is called.
        ExamEngine.getInstance().menuName = "Latest Results";
        Intent intent = new Intent(this, CommingSoonActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.latest_announcements)
    void latestAnnouncementsTapped(){
        ExamEngine.getInstance().menuName = "Latest Announcements";
        Intent intent = new Intent(this, CommingSoonActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.latest_articles)
    void latestArticleTapped(){
        ExamEngine.getInstance().menuName = "Latest Articles";
        Intent intent = new Intent(this, CommingSoonActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on first creation, so coming back from another
        // screen reloads both sections. Without a network nothing is requested, and the content
        // already shown stays.
        if(ExamEngine.isNetworkAvailable(this)){
            getListOfPackages();
            getUserDetails();
        }
    }

    /**
     * Precondition: details is non-null. It is only called after the null check in the
     * user-details response. Sections are hidden when their value is missing or zero, and shown
     * again when a later response has one.
     */
    private void setMessage(){
        welcomeMessage.setText("Welcome, "+details.getUserName()+"!");

        if(details.getLastTest() != null){
            last_test.setVisibility(View.VISIBLE);
            // Shows correct answers over total marks; for example, 7 and 10 display as "7/10".
            last_score.setText(details.getLastTest().getCorrectAnswer()+"/"+details.getLastTest().getTotalMarks());
        }else{
            last_test.setVisibility(View.GONE);
        }

        if(details.getTotalActivePackages() != 0){
            remaining_packages.setVisibility(View.VISIBLE);
            // For example, a count of 3 displays as "3 Packages".
            package_count.setText(details.getTotalActivePackages()+" Packages");
        }else{
            remaining_packages.setVisibility(View.GONE);
        }

        if(details.getTotalRemainingTest() != 0){
            txt_remaining_test.setVisibility(View.VISIBLE);
            txt_remaining_test_count.setText(details.getTotalRemainingTest()+" Tests");
        }else{
            txt_remaining_test.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is emptied and true is returned, so no option items are inflated here.
        menu.clear();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            // This is the up arrow enabled in onCreate; it finishes the screen and returns to the
            // previous one.
            case android.R.id.home:
                finish();
                Log.e("home clicked",">>>>>>>>>>>>>>> clicked");
                break;
            case R.id.exam_list:
                startActivity(new Intent(this, TrialExamListActivity.class));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void getListOfPackages(){
        // The spinner is shown and the content row hidden until a callback restores them.
        progressBar.setVisibility(View.VISIBLE);
        recyclerViewRow.setVisibility(View.GONE);
        ExamDetailAPICall examDetailAPICall = RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class);
        examDetailAPICall.getAllPackage(token).enqueue(new Callback<ExamPackage>() {
            // The counter belongs to this callback object. Retries re-enqueue the same object, so
            // the count carries across one load, and each call to getListOfPackages starts again
            // at zero.
            int retries;
            @Override
            public void onResponse(Call<ExamPackage> call,Response<ExamPackage> response){
                ExamPackage ep = response.body();
                if(ep!=null){
                    // Precondition: getPackages() is non-null whenever the body is. A non-empty
                    // list gets a vertical list adapter, and an empty one gets an EmptyAdapter row
                    // with a message.
                    if(ep.getPackages().size()>0){
                        gridAllLayoutManager=new GridLayoutManager(AvailablePackagesActivity.this,1,
                                LinearLayout.HORIZONTAL,false);
                        manager=new LinearLayoutManager(AvailablePackagesActivity.this);
                        allPackageView.setLayoutManager(manager);
                        gridAllPackageAdapter=new AvailablePackageAdapter(AvailablePackagesActivity.this,ep.getPackages(),AvailablePackagesActivity.this);
                        allPackageView.setAdapter(gridAllPackageAdapter);
                    }else{
                        LinearLayoutManager layoutManager = new LinearLayoutManager(AvailablePackagesActivity.this);
                        RecyclerView.Adapter adapter = new EmptyAdapter(AvailablePackagesActivity.this,"No Package Available");
                        allPackageView.setLayoutManager(layoutManager);
                        allPackageView.setAdapter(adapter);
                    }
                }
                // This also runs when the body is null, as Retrofit gives for unsuccessful
                // responses. The spinner is then hidden, the row shown, and the previous adapter
                // kept.
                progressBar.setVisibility(View.GONE);
                recyclerViewRow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ExamPackage> call, Throwable e){
                // A retry needs three things: a network, a trimmed message equal to the engine's
                // socketTimeOutMessage, and retries below the limit. The && short-circuits, so the
                // counter only grows on a timeout. With a limit of 2, the first two timeouts retry
                // (retries 0 and 1) and the third shows the toast.
                if(ExamEngine.isNetworkAvailable(AvailablePackagesActivity.this)){
                    // retry the same request after a socket timeout
                    if(String.valueOf(e.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                        // A Retrofit Call runs only once, so a clone is enqueued, with this same
                        // callback so the counter carries over.
                        call.clone().enqueue(this);
                    }else{
                        progressBar.setVisibility(View.GONE);
                        recyclerViewRow.setVisibility(View.VISIBLE);
                        // String.valueOf turns a null message into the text "null" instead of
                        // throwing.
                        Toast.makeText(AvailablePackagesActivity.this,String.valueOf(e.getMessage()),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    progressBar.setVisibility(View.GONE);
                    recyclerViewRow.setVisibility(View.VISIBLE);
                    Toast.makeText(AvailablePackagesActivity.this,String.valueOf(e.getMessage()),Toast.LENGTH_SHORT).show();
                }
                // This is logged on every failure, including those that are retried.
                Log.e("Errors", String.valueOf(e.getMessage()));
            }
        });
    }

    public void getUserDetails(){
        // onResume calls this after getListOfPackages, so the row is hidden again here. Only the
        // package callback shows it.
        progressBar.setVisibility(View.VISIBLE);
        recyclerViewRow.setVisibility(View.GONE);
        UserAPICall userAPICall = RetroFitEngine.getRetrofit().create(UserAPICall.class);
        userAPICall.getUserDetails(token).enqueue(new Callback<UserDetails>() {
            int retries;
            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                details = response.body();
                if(details != null){
                    // The name is stored on the engine singleton for other screens to read.
                    ExamEngine.getInstance().userName = details.getUserName();
                    setMessage();
                }
                // This can hide the spinner while the package request is still running. The row is
                // left to the package callback.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<UserDetails> call, Throwable e) {
                if(ExamEngine.isNetworkAvailable(AvailablePackagesActivity.this)){
                    // retry the same request after a socket timeout
                    if(String.valueOf(e.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                        call.clone().enqueue(this);
                    }else{
                        // Only the spinner is reset here, because the content row belongs to the
                        // package request.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AvailablePackagesActivity.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(AvailablePackagesActivity.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(e.getMessage()));
            }
        });
    }
}
