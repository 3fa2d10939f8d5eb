/*
 * Collects a star rating and a typed message, checks that both are present, and posts them through
 * Retrofit to the feedback endpoint. onCreate builds the views and listeners. The submit listener
 * fills the single FeedbackRequest kept in a field and passes it to sendFeedback, which shows a
 * progress dialog that the callback later dismisses. A reply whose trimmed message is exactly
 * "[Mail Sent]" closes this screen and opens MainActivity, and a failure that matches the
 * configured timeout message is retried with a cloned call.
 */
package com.garrilin.aneeta.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilin.aneeta.MainActivity;
import com.garrilin.aneeta.R;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.classes.CustomTypefaceSpan;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.FeedbackRequest;
import com.garrilin.aneeta.models.Message;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends AppCompatActivity {

    ActionBar actionBar;
    ProgressDialog progDialog;
    Button submitButton;
    Float myRating;
    RatingBar ratingbar;
    FeedbackRequest feedbackRequest;
    Message messageResponse;
    TextView ratingValue;
    EditText message;
    Typeface typeface, headTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Both typefaces come from the ExamEngine singleton: headTypeface styles the action bar
        // title and typeface styles the button, rating text and message field.
        typeface = ExamEngine.getInstance().getTypeFace(FeedbackActivity.this);
        headTypeface = ExamEngine.getInstance().getHeadTypeFace(FeedbackActivity.this);

        // The span covers the whole title (0 to length), and SPAN_INCLUSIVE_INCLUSIVE makes it
        // cover any text inserted at either edge as well.
        SpannableString ss = new SpannableString("Feedback");
        ss.setSpan(new CustomTypefaceSpan("", headTypeface), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        actionBar = getSupportActionBar();
        actionBar.setTitle(ss);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The dialog cannot be cancelled, so the user cannot dismiss it by hand; only the
        // callbacks in sendFeedback close it.
        progDialog = new ProgressDialog(FeedbackActivity.this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCancelable(false);

        submitButton = (Button) findViewById(R.id.submitButton);
        ratingbar = (RatingBar) findViewById(R.id.ratingBar);
        ratingValue = (TextView) findViewById(R.id.ratingValue);
        ratingValue = (TextView) findViewById(R.id.ratingValue);
        message = (EditText) findViewById(R.id.message);
        ratingValue = (TextView) findViewById(R.id.ratingValue);

        // The listener writes each rating as text into ratingValue, for example 3.5 stars gives
        // "3.5", and the submit path later parses that text back.
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingValue.setText(String.valueOf(rating));
                myRating = rating;
            }
        });

        submitButton.setTypeface(typeface);
        feedbackRequest = new FeedbackRequest();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs before validation, so when offline only the no-internet
                // snackbar appears and no field errors are set.
                if (ExamEngine.isNetworkAvailable(FeedbackActivity.this)) {
                    boolean valid = true;

                    // Both checks always run, so an empty rating and an empty message can show
                    // their errors together. A rating of 0 means no star has been chosen.
                    if (ratingbar.getRating() == 0) {
                        ratingValue.setError("Rate this app");
                        valid = false;
                    }
                    if (message.getText().toString().trim().equals("")) {
                        message.setError("Enter your Feedback");
                        valid = false;
                    }
                    if (valid) {
                        // The same FeedbackRequest instance is reused on every submit, and its
                        // token, message and rating are overwritten each time.
                        feedbackRequest.setToken(ExamEngine.getInstance().userToken);
                        feedbackRequest.setMessage(message.getText().toString().trim());
                        // The rating comes from ratingValue's text, not from the RatingBar, so it
                        // relies on the change listener having written it: "4.0" parses to 4.0.
                        feedbackRequest.setRating(Double.parseDouble(ratingValue.getText().toString().trim()));
                        sendFeedback(feedbackRequest);
                    }
                } else {
                    ExamEngine.getInstance().snackbarNoInternet(FeedbackActivity.this);
                }
            }
        });

        ratingValue.setTypeface(typeface);
        message.setTypeface(typeface);
    }

    public void sendFeedback(FeedbackRequest feedbackRequest) {
        // The dialog is shown before the call is queued. onResponse dismisses it on every path,
        // and onFailure dismisses it on every path except a retry.
        progDialog.show();
        messageResponse = new Message();
        RetroFitEngine.getRetrofit().create(UserAPICall.class).getFeedback(feedbackRequest).enqueue(new Callback<Message>() {
            // The counter belongs to this callback object. Because retries re-enqueue the same
            // callback, the count builds up across one submission, and each new submit starts
            // again at zero.
            int retries;
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // A null body leaves the screen unchanged apart from dismissing the dialog, so the
                // user gets no message in that case.
                messageResponse = response.body();
                if (messageResponse != null) {
                    // Success requires an exact match after trimming. Any other text shows a
                    // snackbar that asks the user to submit again.
                    if (messageResponse.getMessage().toString().trim().equals("[Mail Sent]")){
                        // The activity is finished before MainActivity is started, so Back from
                        // MainActivity does not return to this form.
                        Intent mIntent = new Intent(FeedbackActivity.this, MainActivity.class);
                        FeedbackActivity.this.finish();
                        FeedbackActivity.this.startActivity(mIntent);
                        Toast.makeText(FeedbackActivity.this, "Feedback Submitted Successfully. Thank you very much !", Toast.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), "Please Submit Again !", Snackbar.LENGTH_LONG).show();
                    }
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(FeedbackActivity.this)) {
                    // String.valueOf turns a null message into "null", so the comparison cannot
                    // throw. Because of the post-increment, a limit of 2 lets the first two
                    // timeouts retry and sends the third to the toast.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        // A Retrofit Call can be enqueued only once, so a timeout retries with a
                        // fresh clone and the same callback. The dialog stays up, and timeouts
                        // retry up to socketTimeOutRetries times.
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(FeedbackActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(FeedbackActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                // The log entry is written on every failure, including the ones that are retried.
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation just finishes the activity. The method returns true for every item, so all
        // menu selections count as handled here.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
