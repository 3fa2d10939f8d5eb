/*
 * Loads the signed-in user's profile and lets them change their password. onCreate builds the
 * action bar and a non-cancelable progress dialog, binds the views, wraps ExamEngine.userToken in
 * a Token and, when online, calls getUserDetails, whose callback fills four text fields through
 * setText. Tapping the change-password text opens a dialog from showChangePassword; its save
 * button checks the three inputs, stores them in the shared currPass, newPass and confPass fields,
 * and then calls changePasswordApiCall, which builds its request from those fields. Both Retrofit
 * calls retry on a socket timeout by re-enqueueing a cloned call with the same callback, and
 * dismiss the progress dialog when they stop.
 */
package com.garrilin.aneeta.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.classes.CustomTypefaceSpan;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.ChangePassword;
import com.garrilin.aneeta.models.ResponseMsg;
import com.garrilin.aneeta.models.Token;
import com.garrilin.aneeta.models.UserDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {
    /**
     * Built once in onCreate; the profile is fetched only there, not on resume.
     */
    Token token;
    TextView userName, phoneNumber, userEmail, address,changePasswordTv,password_title;
    Typeface typeface,headTypeface;
    UserDetails details;
    /**
     * Reassigned each time showChangePassword runs, so they always refer to the views of the most
     * recently opened dialog, which the success path clears.
     */
    EditText confirmPassword,newPassword,currentPassword;
    ChangePassword changePassword;
    ProgressDialog progDialog;
    ResponseMsg responseMsg;
    AlertDialog changePasswordDialog;
    LinearLayout profileLayout,dialogLayout;
    /**
     * Filled by the save handler just before changePasswordApiCall runs, which reads newPass and
     * currPass from here rather than from the inputs.
     */
    String currPass,newPass,confPass;
    ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        headTypeface = ExamEngine.getInstance().getHeadTypeFace(this);
        SpannableString s = new SpannableString("My Profile");
        s.setSpan(new CustomTypefaceSpan("", headTypeface), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setCancelable(false) stops Back from closing the spinner while a request is running.
        progDialog = new ProgressDialog(this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCancelable(false);
        typeface = ExamEngine.getInstance().getTypeFace(this);
        userName = (TextView) findViewById(R.id.txt_user_name);
        userEmail = (TextView) findViewById(R.id.txt_user_email_id);
        phoneNumber = (TextView) findViewById(R.id.txt_phone_number);
        address = (TextView) findViewById(R.id.txt_address);
        changePasswordTv = (TextView)findViewById(R.id.change_password);
        profileLayout = (LinearLayout)findViewById(R.id.profile_layout);
        userName.setTypeface(typeface);
        userEmail.setTypeface(typeface);
        phoneNumber.setTypeface(typeface);
        address.setTypeface(typeface);
        changePasswordTv.setTypeface(typeface);
        details = new UserDetails();
        token = new Token();
        token.setToken(ExamEngine.getInstance().userToken);
        // When offline, the layout stays hidden, and nothing fetches the profile again later.
        if(ExamEngine.isNetworkAvailable(this)){
            getUserDetails();
        }else {
            ExamEngine.getInstance().snackbarNoInternet(this);
            profileLayout.setVisibility(View.GONE);
        }
        // The network is checked again at tap time, because it may have changed since onCreate.
        changePasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ExamEngine.isNetworkAvailable(ProfileActivity.this)) {
                    showChangePassword();
                }else {
                    ExamEngine.getInstance().snackbarNoInternet(ProfileActivity.this);
                }
            }
        });
    }

    private void showChangePassword() {
        View view = LayoutInflater.from(this).inflate(R.layout.change_password_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // show() both creates and displays the dialog; the returned instance is kept so the close
        // button and the success path can dismiss it.
        changePasswordDialog = builder.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the window's current attributes and changes only width and height, so the dialog
        // spans the screen width and keeps its other settings.
        layoutParams.copyFrom(changePasswordDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        changePasswordDialog.getWindow().setAttributes(layoutParams);
        builder.setNegativeButton("Cancel", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        password_title=(TextView)view.findViewById(R.id.password_title);
        currentPassword =(EditText) view.findViewById(R.id.current_password);
        newPassword = (EditText) view.findViewById(R.id.new_password);
        confirmPassword = (EditText) view.findViewById(R.id.confirm_password);
        dialogLayout = (LinearLayout)view.findViewById(R.id.dialog_layout);
        password_title.setTypeface(typeface);
        currentPassword.setTypeface(typeface);
        newPassword.setTypeface(typeface);
        confirmPassword.setTypeface(typeface);
        TextView saveButton = (TextView) view.findViewById(R.id.save);
        TextView closeButton = (TextView) view.findViewById(R.id.close);
        saveButton.setTypeface(typeface);
        closeButton.setTypeface(typeface);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ExamEngine.isNetworkAvailable(ProfileActivity.this)) {
                    // Every empty field gets its own error in one pass, because the checks set a
                    // flag instead of returning at the first one.
                    boolean validation = true;
                    currPass = currentPassword.getText().toString();
                    newPass = newPassword.getText().toString();
                    confPass = confirmPassword.getText().toString();
                    // Only a truly empty input counts as missing; a field holding just spaces
                    // passes.
                    if (currPass.equals("")) {
                        currentPassword.setError("Please Fill Current Password");
                        validation = false;
                    }
                    if (newPass.equals("")) {
                        newPassword.setError("Please Fill New Password");
                        validation = false;
                    }
                    if (confPass.equals("")) {
                        confirmPassword.setError("Please Fill Confirm Password");
                        validation = false;
                    }

                    // The match test compares newPass as typed, as changePasswordApiCall sends
                    // it. The request goes out only when the passwords match and no
                    // field is empty. The mismatch Snackbar is the only message shown for a
                    // mismatch.
                    if(newPass.equals(confPass)){
                        // With new and confirm both empty they still match, so only the setError
                        // messages appear, with no Snackbar and no request.
                        if(validation){
                            changePasswordApiCall();
                        }
                    }else {
                        Snackbar.make(dialogLayout,"Password Invalid",Snackbar.LENGTH_SHORT).show();
                    }
                }else {
                    ExamEngine.getInstance().snackbarNoInternet(ProfileActivity.this);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordDialog.dismiss();
            }
        });
    }

    /**
     * Sends the token, newPass and currPass, so the save handler must have stored these before
     * this call.
     */
    public void changePasswordApiCall(){
        progDialog.show();
        changePassword = new ChangePassword();
        changePassword.setToken(ExamEngine.getInstance().userToken);
        changePassword.setNewPassword(newPass);
        changePassword.setOldPassword(currPass);
        RetroFitEngine.getRetrofit().create(UserAPICall.class).changePassword(changePassword)
                .enqueue(new Callback<ResponseMsg>() {
                    // Shared across retries because the same callback is re-enqueued, starting at
                    // 0.
                    int retries;
                    @Override
                    public void onResponse(Call<ResponseMsg> call, Response<ResponseMsg> response) {
                        // A null body or null message ends with only the spinner dismissed and no
                        // message shown.
                        responseMsg = response.body();
                        if(responseMsg != null && responseMsg.getMessage() != null){
                            // Success is detected only by the exact text "Success"; any other
                            // message is shown in a Snackbar in the dialog, and the dialog stays
                            // open so the user can correct the input.
                            if(responseMsg.getMessage().toString().equals("Success")){
                                currentPassword.setText("");
                                newPassword.setText("");
                                confirmPassword.setText("");
                                changePasswordDialog.dismiss();
                                // Anchored on profileLayout because dialogLayout disappears with
                                // the dismissed dialog.
                                Snackbar.make(profileLayout,"Password Change Successfully",Snackbar.LENGTH_SHORT).show();
                            }else {
                                Snackbar.make(dialogLayout,responseMsg.getMessage()+"",Snackbar.LENGTH_SHORT).show();
                            }
                        }
                        progDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseMsg> call, Throwable t) {
                        // Offline failures never retry; they end with a Toast showing the
                        // exception message.
                        if(ExamEngine.isNetworkAvailable(ProfileActivity.this)){
                            // retry the same request after a socket timeout
                            if(String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                                call.clone().enqueue(this);
                            }else {
                                progDialog.dismiss();
                                Toast.makeText(ProfileActivity.this,String.valueOf(t.getMessage()),Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            progDialog.dismiss();
                            Toast.makeText(ProfileActivity.this,String.valueOf(t.getMessage()),Toast.LENGTH_SHORT).show();
                        }
                        // Logged on every failure, including those that lead to a retry.
                        Log.e("Errors", String.valueOf(t.getMessage()));
                    }
                });
    }

    /**
     * Hides the profile while the spinner is up; every path that ends the callback without a retry
     * shows the layout again.
     */
    public void getUserDetails() {
        progDialog.show();
        profileLayout.setVisibility(View.GONE);
        RetroFitEngine.getRetrofit().create(UserAPICall.class)
                .getUserDetails(token).enqueue(new Callback<UserDetails>() {
            int retries;
            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                // A null body, as from a non-2xx response, leaves the fields as the layout defines
                // them, but the layout is still made visible.
                details = response.body();
                if (details != null) {
                    setText(details);
                }
                progDialog.dismiss();
                profileLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<UserDetails> call, Throwable t) {
                if(ExamEngine.isNetworkAvailable(ProfileActivity.this)){
                    // retry the same request after a socket timeout
                    if(String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                        call.clone().enqueue(this);
                    }else {
                        progDialog.dismiss();
                        profileLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(ProfileActivity.this,String.valueOf(t.getMessage()),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progDialog.dismiss();
                    profileLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(ProfileActivity.this,String.valueOf(t.getMessage()),Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Copies the four user fields into their text views as received, with no formatting.
     */
    private void setText(UserDetails details) {
        userName.setText(details.getName());
        userEmail.setText(details.getEmailId());
        phoneNumber.setText(details.getContactNo());
        address.setText(details.getAddress());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the activity; the super call's result is still returned.
        if(item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
