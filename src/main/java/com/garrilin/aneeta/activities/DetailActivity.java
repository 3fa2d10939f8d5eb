/*
 * Hosts MyPackageFragment in the frag_cont container under a "My Package" title in the head
 * typeface, keeps the screen on, and finishes when the up button is pressed. onCreate also fills a
 * Token from the engine's userToken and sets up a spinner ProgressDialog that cannot be cancelled;
 * onCreate itself only prepares these two. startPackageactivity opens PackageDetailsActivity and
 * closes this screen.
 */
package com.garrilin.aneeta.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.WindowManager;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.classes.CustomTypefaceSpan;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.fragments.MyPackageFragment;
import com.garrilin.aneeta.models.ExamPackage;
import com.garrilin.aneeta.models.Token;

public class DetailActivity extends AppCompatActivity {
    private Token token;
    Typeface typeface;
    ProgressDialog progDialog;
    ActionBar actionBar;
    ExamPackage examPackage;
    Fragment fragment;
    FragmentManager manager;
    Typeface headTypeface;

   @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        token = new Token();
        actionBar = getSupportActionBar();
        headTypeface = ExamEngine.getInstance().getHeadTypeFace(this);
        SpannableString actionbarTitle = new SpannableString("My Package");
        actionbarTitle.setSpan(new CustomTypefaceSpan("", headTypeface), 0, actionbarTitle
                .length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // There is no null check, so the theme must provide an action bar.
        actionBar.setTitle(actionbarTitle);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        examPackage = new ExamPackage();
        typeface = ExamEngine.getInstance().getTypeFace(this);
        progDialog = new ProgressDialog(this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Because it cannot be cancelled, the back key does not dismiss the dialog.
        progDialog.setCancelable(false);
        // The token is copied from the engine singleton at creation, unlike the packages screen,
        // which reads the session preferences.
        token.setToken(ExamEngine.getInstance().userToken);
        manager = getSupportFragmentManager();
        fragment = new MyPackageFragment();
        // replace swaps out any fragment already in frag_cont, and on recreation a restored
        // fragment is also replaced by a new one.
        manager.beginTransaction().replace(R.id.frag_cont, fragment).commit();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void startPackageactivity() {
        Intent intent = new Intent(DetailActivity.this, PackageDetailsActivity.class);
        // finish only marks the activity to close, so the launch still happens. This screen leaves
        // the back stack, and pressing back in the details screen skips it.
        finish();
        startActivity(intent);
    }
}
