/*
 * Collects a new user's email, name, password, phone number and address, checks each one locally,
 * and posts them to the sign-up endpoint through Retrofit. The ripple listener on the sign-up
 * button runs the checks, copies valid values into the shared SignUp object and marks bad fields
 * on their EditTexts. It calls performSignUp only when every field passed and the network was up.
 * performSignUp shows a blocking dialog and enqueues the request. A reply carrying a token saves
 * the session and restarts MainActivity as a new task. Socket timeouts are retried on clones of
 * the call, up to a limit read from ExamEngine.
 */
package com.garrilin.aneeta.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.garrilin.aneeta.MainActivity;
import com.garrilin.aneeta.R;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.classes.SessionManager;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.SignUp;
import com.garrilin.aneeta.models.SignUpDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {

    /**
     * Each field is checked in onComplete, and its text is copied into signUp only when it is
     * valid.
     */
    EditText emailIdText, nameEditText, password, phoneNumber, address;
    RippleView signUpRV;
    Button signUpTxt;

    ScrollView parentView;
    /**
     * Recomputed on every tap. performSignUp runs only while it is true.
     */
    boolean isNetworkConnect;
    ProgressDialog progDialog;

    SessionManager sessionManager;

    /**
     * signUp is the request body filled by the listener. signUpDetails receives the parsed server
     * reply.
     */
    SignUpDetails signUpDetails;
    SignUp signUp;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        signUp = new SignUp();
        signUpDetails = new SignUpDetails();
        sessionManager = new SessionManager();

        parentView = (ScrollView) findViewById(R.id.parent_view);
        emailIdText = (EditText) findViewById(R.id.txt_emial_id);
        nameEditText = (EditText) findViewById(R.id.txt_name);
        password = (EditText) findViewById(R.id.txt_password);
        phoneNumber = (EditText) findViewById(R.id.txt_phone_number);
        signUpRV = (RippleView) findViewById(R.id.rv_sign_up);
        signUpTxt = (Button) findViewById(R.id.txt_sign_up);
        address = (EditText) findViewById(R.id.txt_address);

        // The dialog cannot be cancelled, so it stays up during a request. Every callback path
        // dismisses it except a retried timeout.
        progDialog = new ProgressDialog(this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCancelable(false);

        typeface = ExamEngine.getInstance().getTypeFace(this);
        emailIdText.setTypeface(typeface);
        nameEditText.setTypeface(typeface);
        password.setTypeface(typeface);
        phoneNumber.setTypeface(typeface);
        signUpTxt.setTypeface(typeface);
        address.setTypeface(typeface);

        signUpRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // isError gathers failures across all fields, so each invalid field gets its own
                // error mark before the single send decision is made.
                boolean isError = false;
                if (ExamEngine.isNetworkAvailable(SignUpActivity.this)) {
                    isNetworkConnect = true;
                } else {
                    // Validation still runs below, so field errors appear even when offline.
                    Snackbar.make(parentView, "No Network Connection!", Snackbar.LENGTH_LONG).show();
                    isNetworkConnect = false;
                }
                // A true result from isNotEmpty is the accepting branch here. False marks the field
                // with errorText.
                if (ExamEngine.getInstance().isNotEmpty(emailIdText.getText().toString())) {
                    if (emailIdText.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                        signUp.setEmailId(emailIdText.getText().toString());
                    } else {
                        emailIdText.setError("Invalid Email Address");
                        isError = true;
                    }
                } else {
                    emailIdText.setError(ExamEngine.getInstance().errorText);
                    isError = true;
                }

                if (ExamEngine.getInstance().isNotEmpty(nameEditText.getText().toString())) {
                    signUp.setUserName(nameEditText.getText().toString());
                } else {
                    nameEditText.setError(ExamEngine.getInstance().errorText);
                    isError = true;
                }
                if (ExamEngine.getInstance().isNotEmpty(password.getText().toString())) {
                    signUp.setPassword(password.getText().toString());
                } else {
                    password.setError(ExamEngine.getInstance().errorText);
                    isError = true;
                }
                if (ExamEngine.getInstance().isNotEmpty(phoneNumber.getText().toString())) {
                    // Only 10 or 11 digits pass: "12345-6789" and "123456789" fail.
                    if (phoneNumber.getText().toString().matches("[0-9]{10}")||
                            phoneNumber.getText().toString().matches("[0-9]{11}")) {
                        signUp.setPhoneNumber(phoneNumber.getText().toString());
                    } else {
                        phoneNumber.setError("Invalid Phone Number");
                        isError = true;
                    }
                } else {
                    phoneNumber.setError(ExamEngine.getInstance().errorText);
                    isError = true;
                }

                if (ExamEngine.getInstance().isNotEmpty(address.getText().toString())) {
                    signUp.setAddress(address.getText().toString());
                } else {
                    address.setError(ExamEngine.getInstance().errorText);
                    isError = true;
                }

                // If there is no error and internet is connected.
                if (!isError && isNetworkConnect){
                   performSignUp(signUp);
                }
            }
        });
    }

    /**
     * Called from the validation listener with the filled SignUp. It builds the API interface from
     * the shared Retrofit instance on each call and sends the request asynchronously, so the
     * result arrives in the callbacks below.
     */
    public void performSignUp(SignUp signUp){
        progDialog.show();
        UserAPICall userAPICall = RetroFitEngine.getRetrofit().create(UserAPICall.class);
        Call<SignUpDetails> call = userAPICall.getSignUpDetails(signUp);
        call.enqueue(new Callback<SignUpDetails>() {
            // Counts timeout retries. Every clone reuses this one callback instance, so the count
            // spans all attempts.
            int retries;
            @Override
            public void onResponse(Call<SignUpDetails> call,Response<SignUpDetails> response) {
               // Retrofit gives a null body for a non-2xx reply, so nothing is shown in that case
               // and only the dialog is dismissed.
               signUpDetails = response.body();
                if(signUpDetails!=null){
                    if(signUpDetails.getMessage()!=null){
                        Snackbar.make(parentView,signUpDetails.getMessage().toString(),Snackbar.LENGTH_LONG).show();
                    }
                    // A token marks success. The reply is stored through SessionManager, and the
                    // new-task and clear-task flags drop this screen and everything below it, so
                    // Back cannot return to sign-up.
                    if(signUpDetails.getToken()!=null){
                        sessionManager.setPreferences(SignUpActivity.this,signUpDetails);
                        Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpDetails> call, Throwable t) {
                // With the network gone, no retry is tried, whatever the error.
                if (ExamEngine.isNetworkAvailable(SignUpActivity.this)) {
                    // A Retrofit Call runs only once, so a timeout is retried with a clone and the
                    // same callback. The dialog stays up, and each timeout queues another
                    // attempt, up to socketTimeOutRetries times.
                    if(String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                        call.clone().enqueue(this);
                    }
                    else{
                        progDialog.dismiss();
                        Toast.makeText(SignUpActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(SignUpActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                // Every failure is logged, including timeouts that are being retried.
                // String.valueOf turns a null message into "null".
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }
}
