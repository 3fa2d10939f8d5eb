/*
 * Fetches one package's details from the server and shows them, with its test types and subjects.
 * onCreate sets the action bar title from ExamEngine's shared packageName, binds and styles the
 * views, and creates the progress dialog and the request objects. onResume fills the request with
 * ExamEngine's current packageId and userToken, then either calls getPackageDetails or hides the
 * layout when offline. getPackageDetails keeps the layout hidden behind the progress dialog until
 * the Retrofit callback ends, and passes a non-null body to setvalues, which fills the text views,
 * the test list and one inflated row per subject. showTestType offers four complexity levels; a
 * choice stores 0 to 3 in ExamEngine.complexityLevel, and startTestIntent then replaces this
 * screen with ExamTypeActivity.
 */
package com.garrilin.aneeta.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.adapters.AvailableAdapter;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.classes.CustomTypefaceSpan;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.AvailableTest;
import com.garrilin.aneeta.models.Common;
import com.garrilin.aneeta.models.PackageDetails;
import com.garrilin.aneeta.models.PackageWithToken;
import com.garrilin.aneeta.models.Subject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageDetailsActivity extends AppCompatActivity {
    Typeface typeface,headTypeface;
    ProgressDialog progDialog;
    /**
     * Holds the last response body; onResponse overwrites it, so it becomes null when a response
     * carries no body.
     */
    PackageDetails pDetails;
    /**
     * Created once in onCreate and refilled on every onResume, so each request uses the packageId
     * and token that ExamEngine holds at that moment.
     */
    PackageWithToken pToken;
    TextView packageName,packageDesp,packageOfferPrice,packagePrice,packageAvailable,availableTest
            ,subjectsTest;
    AlertDialog questionTypeDialog;
    RecyclerView availableTestView;
    LinearLayout parentViewSubjectTest,packageLayout;
    /**
     * Start empty and are replaced in setvalues by the lists from the response, so they only hold
     * server data after a successful load.
     */
    List<AvailableTest> availableTests = new ArrayList<>();
    ActionBar actionBar;
    List<Subject> subjects = new ArrayList<>();
    List<Common> commonList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);
        headTypeface = ExamEngine.getInstance().getHeadTypeFace(this);
        // ExamEngine.packageName must be set before this activity starts, because it becomes the
        // title; the span runs from 0 to the full length so every character uses the heading
        // typeface.
        SpannableString s = new SpannableString(ExamEngine.getInstance().packageName);
        s.setSpan(new CustomTypefaceSpan("", headTypeface), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        // Keeps the display from sleeping while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        typeface = ExamEngine.getInstance().getTypeFace(this);
        packageName = (TextView)findViewById(R.id.package_title);
        packageDesp = (TextView)findViewById(R.id.package_desp);
        packageOfferPrice = (TextView)findViewById(R.id.package_offer_price);
        packagePrice = (TextView)findViewById(R.id.package_price);
        packageAvailable = (TextView)findViewById(R.id.package_available);
        availableTest = (TextView)findViewById(R.id.available_test);
        subjectsTest = (TextView)findViewById(R.id.subjects_test);
        availableTestView = (RecyclerView)findViewById(R.id.available_test_view);
        parentViewSubjectTest = (LinearLayout)findViewById(R.id.patent_view_subject_test);
        packageLayout = (LinearLayout)findViewById(R.id.package_layout);
        packageName.setTypeface(headTypeface);
        packageDesp.setTypeface(typeface);
        packageOfferPrice.setTypeface(typeface);
        packagePrice.setTypeface(typeface);
        packageAvailable.setTypeface(typeface);
        availableTest.setTypeface(typeface);
        subjectsTest.setTypeface(typeface);
        // The same dialog is shown at the start of getPackageDetails and dismissed at each point
        // where the callback stops trying.
        progDialog =  ExamEngine.getInstance().getProgDialog(this);
        // Only created here; onResume fills them, since onResume runs after onCreate and again on
        // every return to this screen.
        pToken = new PackageWithToken();
        pDetails = new PackageDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pToken.setPackageId(ExamEngine.getInstance().packageId);
        pToken.setToken(ExamEngine.getInstance().userToken);
        // When offline, no request is made and the layout stays hidden until a later onResume
        // finds a network.
        if(ExamEngine.isNetworkAvailable(this)) {
            getPackageDetails(pToken);
        }else {
            ExamEngine.getInstance().snackbarNoInternet(this);
            packageLayout.setVisibility(View.GONE);
        }
    }

    public void getPackageDetails(final PackageWithToken packageWithToken){
        progDialog.show();
        // Hidden while loading so that empty or stale fields are not shown behind the spinner.
        packageLayout.setVisibility(View.GONE);
         RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class).getPackageDetails(packageWithToken)
                 .enqueue(new Callback<PackageDetails>() {
                     // The counter belongs to this callback object, and retries re-enqueue the
                     // same object, so the count carries across attempts, starting at 0.
                     int retries;
                     @Override
                     public void onResponse(Call<PackageDetails> call, Response<PackageDetails> response) {
                         // Retrofit gives a null body for a non-2xx response; the fields then keep
                         // their earlier text, but the layout is still shown and the dialog
                         // dismissed.
                         pDetails = response.body();
                         if(pDetails != null){
                             setvalues(pDetails);
                         }
                         packageLayout.setVisibility(View.VISIBLE);
                         progDialog.dismiss();
                     }

                     @Override
                     public void onFailure(Call<PackageDetails> call, Throwable t) {
                         // retries++ compares the old value, so with socketTimeOutRetries set to 2
                         // the test passes at 0 and 1 and a third timeout takes the else branch.
                         // Offline failures and other messages never retry.
                         if(ExamEngine.isNetworkAvailable(PackageDetailsActivity.this)){
                             // retry the same request after a socket timeout
                             if(String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                                 // A Retrofit Call can be executed only once, so a retry has to
                                 // clone it. Passing `this` sends the retry's result back into
                                 // this same callback. The progress dialog stays up across the
                                 // retries (at most socketTimeOutRetries).
                                 call.clone().enqueue(this);
                             }else {
                                 packageLayout.setVisibility(View.VISIBLE);
                                 progDialog.dismiss();
                                 Toast.makeText(PackageDetailsActivity.this,String.valueOf(t.getMessage()),Toast.LENGTH_SHORT).show();
                             }
                         }else {
                             packageLayout.setVisibility(View.VISIBLE);
                             progDialog.dismiss();
                             Toast.makeText(PackageDetailsActivity.this,String.valueOf(t.getMessage()),Toast.LENGTH_SHORT).show();
                         }
                         // Runs on every failure, including the ones that lead to a retry.
                         Log.e("Errors", String.valueOf(t.getMessage()));
                     }
                 });
    }

    /**
     * Runs on the main thread from onResponse and rebuilds the whole screen from the given
     * details, so calling it again replaces the earlier content.
     */
    private void setvalues(PackageDetails pDetails) {
        packageName.setText(pDetails.getName());
        packageDesp.setText(pDetails.getDescription());
        packageAvailable.setText("Available Till :"+pDetails.getExpiryDate());
        packagePrice.setText("\u20B9 "+pDetails.getPrice());
        packageOfferPrice.setText("\u20B9 "+pDetails.getPriceOffer());
        availableTests = pDetails.getAvailableTest();
        subjects = pDetails.getSubjects();
        // OR-ing the strike-through flag keeps the view's existing paint flags while crossing out
        // the original price.
        packagePrice.setPaintFlags(packagePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        availableTestView.setLayoutManager(layoutManager);
        // Only tests with getNoOfTest() > 0 reach the adapter; for counts [3, 0, 1], two rows are
        // shown.
        List<AvailableTest> availableTestList = new ArrayList<>();
        for(int i=0;i<availableTests.size();i++){
            if(availableTests.get(i).getNoOfTest()>0){
                availableTestList.add(availableTests.get(i));
            }
        }
        AvailableAdapter availableAdapter = new AvailableAdapter(this,availableTestList);
        availableTestView.setAdapter(availableAdapter);

        // Clears the rows from a previous load, so repeated onResume calls do not stack duplicate
        // subject rows.
        parentViewSubjectTest.removeAllViews();
        for(int i=0;i<subjects.size();i++) {
            View subjectView = LayoutInflater.from(this).inflate(R.layout.subject_child_view, null);
            ImageView subjectImage = (ImageView) subjectView.findViewById(R.id.subject_image);
            TextView subject_name = (TextView) subjectView.findViewById(R.id.subject_name);
            TextView subject_desp = (TextView) subjectView.findViewById(R.id.subject_desp);
            subject_name.setTypeface(typeface);
            subject_desp.setTypeface(typeface);
            Subject subject = subjects.get(i);
            subject_name.setText(subject.getName());
            // Only a null description hides the text; an empty string keeps the view visible but
            // blank.
            if(subject.getDescription()==null){
                subject_desp.setVisibility(View.GONE);
            }else {
                subject_desp.setVisibility(View.VISIBLE);
                subject_desp.setText(subject.getDescription());
            }
            // Picasso loads the image asynchronously and scales it to 50 by 50 pixels before
            // setting it on the row's ImageView.
            Picasso.with(this).load(subject.getImage()).resize(50,50).into(subjectImage);
            parentViewSubjectTest.addView(subjectView);
        }
    }

    /**
     * The dialog is kept in questionTypeDialog so each row's click listener can dismiss it before
     * moving on.
     */
    private void showTestType() {
        View view = LayoutInflater.from(this).inflate(R.layout.question_type_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        questionTypeDialog = builder.show();
        LinearLayout ly_trail = (LinearLayout)view.findViewById(R.id.ly_trail);
        LinearLayout ly_easy = (LinearLayout)view.findViewById(R.id.ly_easy);
        LinearLayout ly_medium = (LinearLayout)view.findViewById(R.id.ly_medium);
        LinearLayout ly_high = (LinearLayout)view.findViewById(R.id.ly_high);
        TextView txt_trail = (TextView)view.findViewById(R.id.txt_trail);
        TextView txt_easy = (TextView)view.findViewById(R.id.txt_easy);
        TextView txt_medium = (TextView)view.findViewById(R.id.txt_medium);
        TextView txt_high = (TextView)view.findViewById(R.id.txt_high);
        TextView txt_comp_level = (TextView)view.findViewById(R.id.txt_comp_level);
        txt_comp_level.setTypeface(typeface);
        txt_trail.setTypeface(typeface);
        txt_easy.setTypeface(typeface);
        txt_medium.setTypeface(typeface);
        txt_high.setTypeface(typeface);
        // Row-to-level mapping: trail 0, easy 1, medium 2, high 3. Each handler stores the level
        // in ExamEngine before starting the next screen, which reads it from there.
        ly_trail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamEngine.getInstance().complexityLevel = 0;
                questionTypeDialog.dismiss();
                startTestIntent();
            }
        });

        ly_easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamEngine.getInstance().complexityLevel = 1;
                questionTypeDialog.dismiss();
                startTestIntent();
            }
        });

        ly_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamEngine.getInstance().complexityLevel = 2;
                questionTypeDialog.dismiss();
                startTestIntent();
            }
        });

        ly_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamEngine.getInstance().complexityLevel = 3;
                questionTypeDialog.dismiss();
                startTestIntent();
            }
        });

    }

    /**
     * finish() only marks this activity to close, so the start still goes through; this screen
     * leaves the back stack, and Back from ExamTypeActivity returns to the screen that opened this
     * one.
     */
    private void startTestIntent() {
        Intent intent = new Intent(this,ExamTypeActivity.class);
        finish();
        startActivity(intent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the activity; the super call's result is still returned.
        if(item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
