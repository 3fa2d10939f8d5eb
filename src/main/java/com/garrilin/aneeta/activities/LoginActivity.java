/*
 * Signs a user in: a tap on the ripple-wrapped login button checks connectivity and both fields,
 * fills a shared Login model and posts it through Retrofit's UserAPICall. A response carrying a
 * token is saved through SessionManager, and the app then moves to MainActivity in a fresh task.
 * Timeouts are retried by resending the same request, and other failures end in a toast. The
 * progress dialog stays up for the whole exchange and is dismissed when it ends.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.garrilin.aneeta.MainActivity;
import com.garrilin.aneeta.R;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.classes.SessionManager;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.Login;
import com.garrilin.aneeta.models.SignUpDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login Activity For User
 */


public class LoginActivity extends AppCompatActivity {
    EditText nameEditText, password;
    RippleView loginRV;
    Button loginTxt;
    Typeface typeface;
    /**
     * Reused across taps; each field that passes validation overwrites its value here before the
     * model is sent.
     */
    Login login;
    SignUpDetails signUpDetails;
    ProgressDialog progDialog;
    SessionManager sessionManager;
    /**
     * Set afresh on every tap before it gates the call, so an earlier tap's value never carries
     * over.
     */
    boolean isNetworkConnect;
    LinearLayout parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        parentView = (LinearLayout) findViewById(R.id.parent_view);
        nameEditText = (EditText) findViewById(R.id.txt_name);
        password = (EditText) findViewById(R.id.txt_password);
        loginRV = (RippleView) findViewById(R.id.rv_login);
        loginTxt = (Button) findViewById(R.id.txt_login);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //To set the typeface
        typeface = ExamEngine.getInstance().getTypeFace(LoginActivity.this);
        nameEditText.setTypeface(typeface);
        password.setTypeface(typeface);
        loginTxt.setTypeface(typeface);

        login = new Login();
        signUpDetails = new SignUpDetails();
        sessionManager = new SessionManager();

        progDialog = new ProgressDialog(this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user can't dismiss it and tap again while a request is in flight;
        // only the callbacks dismiss it.
        progDialog.setCancelable(false);

        loginRV.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Both fields are checked even after one fails, so each empty field gets its own
                // error in the same tap; being offline doesn't skip validation either.
                boolean isValid = true;
                if (ExamEngine.isNetworkAvailable(LoginActivity.this)) {
                    isNetworkConnect = true;
                } else {
                    Snackbar.make(parentView, "No Network Connection!", Snackbar.LENGTH_LONG).show();
                    isNetworkConnect = false;
                }

                // A true result from isNotEmpty is treated as a usable value; false marks the field
                // with errorText and blocks the call.
                if (ExamEngine.getInstance().isNotEmpty(nameEditText.getText().toString())) {
                    login.setEmailId(nameEditText.getText().toString());
                } else {
                    nameEditText.setError(ExamEngine.getInstance().errorText);
                    isValid = false;
                }

                if (ExamEngine.getInstance().isNotEmpty(password.getText().toString())) {
                    login.setPassword(password.getText().toString());
                } else {
                    password.setError(ExamEngine.getInstance().errorText);
                    isValid = false;
                }

                // Only a tap that is online and has both fields filled reaches performLogin.
                if (isValid && isNetworkConnect) {
                    performLogin(login);
                }
            }
        });
    }

    /**
     * to make a login call to server
     */
    public void performLogin(Login login) {
        progDialog.show();
        UserAPICall apiCall = RetroFitEngine.getRetrofit().create(UserAPICall.class);
        Call<SignUpDetails> call = apiCall.getLoginDetails(login);

        call.enqueue(new Callback<SignUpDetails>() {
            // Kept on the callback object itself, and resends pass this same instance, so the
            // count grows across attempts; e.g. with a limit of 2, timeouts at counts 0 and 1
            // resend and the third timeout shows a toast.
            int retries;
            @Override
            public void onResponse(Call<SignUpDetails> call, Response<SignUpDetails> response) {
                signUpDetails = response.body();
                // A body without a token, or no body at all, leaves the user on this screen; only
                // the message below, if any, is shown.
                if (signUpDetails != null && signUpDetails.getToken() != null) {
                    sessionManager.setPreferences(LoginActivity.this, signUpDetails);

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // Clearing the task removes this login screen, so pressing back from
                    // MainActivity does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                // Checked apart from the token, so a server message shows on success as well as on
                // rejection.
                if (response.body() != null && response.body().getMessage() != null) {
                    Snackbar.make(parentView, response.body().getMessage().toString(), Snackbar.LENGTH_LONG).show();
                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpDetails> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(LoginActivity.this)) {
                    // On a timeout while the network is up, a fresh copy of the same request is
                    // sent, reusing this callback. It retries up to socketTimeOutRetries times,
                    // and the dialog stays up until some later attempt ends.
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(LoginActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progDialog.dismiss();
                    Toast.makeText(LoginActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }

                // Every failure is logged, including each timeout that gets retried.
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }
}
