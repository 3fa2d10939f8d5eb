/*
 * Shows organization details and a logo for two seconds, then opens MainActivity and closes
 * itself. The texts come from ExamEngine fields and are set only when
 * SessionManager.getSetOrganizationPreferences returns true; otherwise the layout's own texts
 * remain. An AsyncTask sleeps off the main thread, and its onPostExecute sets
 * ExamEngine.splashScreen and switches screens. Back is ignored the whole time.
 */
package com.garrilin.aneeta.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilin.aneeta.MainActivity;
import com.garrilin.aneeta.R;
import com.garrilin.aneeta.classes.SessionManager;
import com.garrilin.aneeta.engine.ExamEngine;
import com.squareup.picasso.Picasso;

public class SplashScreenActivity extends Activity {
    /**
     * Milliseconds the background task sleeps before leaving the splash.
     */
    private static final int SPLASH_SHOW_TIME = 2000;
    TextView txt_organization_name, txt_website, txt_phone_number, txt_address;
    ImageView organizationLogo;
    Typeface regularTypeface;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sessionManager = new SessionManager();

        regularTypeface = ExamEngine.getInstance().getTypeFace(this);
        txt_organization_name = (TextView) findViewById(R.id.txt_organization_name);
        txt_website = (TextView) findViewById(R.id.txt_website);
        txt_phone_number = (TextView) findViewById(R.id.txt_phone_number);
        txt_address = (TextView) findViewById(R.id.txt_address);
        organizationLogo = (ImageView) findViewById(R.id.organizationLogo);

        txt_organization_name.setTypeface(regularTypeface);
        txt_website.setTypeface(regularTypeface);
        txt_phone_number.setTypeface(regularTypeface);
        txt_address.setTypeface(regularTypeface);

        if (sessionManager.getSetOrganizationPreferences(SplashScreenActivity.this)) {
            txt_organization_name.setText(ExamEngine.getInstance().organizationName);
            txt_website.setText(ExamEngine.getInstance().organizationWebsite);
            txt_phone_number.setText(ExamEngine.getInstance().organizationContact);
            txt_address.setText(ExamEngine.getInstance().organizationAddress);

            // The status is a string, and only "true" (spaces around it ignored) loads the logo.
            // Picasso fetches it asynchronously and fits a 300 by 300 centre crop into the
            // ImageView.
            if (ExamEngine.getInstance().organizationLogoStatus.trim().equals("true")) {
                Picasso.with(SplashScreenActivity.this)
                        .load(ExamEngine.getInstance().organizationLogo)
                        .resize(300, 300)
                        .centerCrop()
                        .into(organizationLogo);
            }

        }


        // Started after all views are filled, so the wait begins once the screen is set up.
        BackgroundSplashTask backgroundSplashTask = new BackgroundSplashTask();
        backgroundSplashTask.execute();

    }

    /**
     * Async Task that keeps the splash screen visible for a while, then opens the main screen
     */
    private class BackgroundSplashTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Runs on a background thread, so the wait does not block the UI. An interrupt
                // only ends the wait early.
                Thread.sleep(SPLASH_SHOW_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ExamEngine.getInstance().splashScreen=true;

            Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
            i.putExtra("loaded_info", " ");
            // Finishing before starting MainActivity removes the splash from the back stack.
            finish();
            startActivity(i);
        }
    }

    /**
     * The empty body makes Back do nothing, so the splash is left only when the task switches to
     * MainActivity.
     */
    @Override
    public void onBackPressed() {

    }

}
