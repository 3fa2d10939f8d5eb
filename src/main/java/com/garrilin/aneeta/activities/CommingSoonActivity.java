/*
 * A placeholder screen whose action bar title is the menu name last stored on the ExamEngine
 * singleton, such as "Latest Results" set by the packages screen before launch. The title uses the
 * head typeface and the message text the body typeface, the screen stays on, and the up button
 * finishes it.
 */
package com.garrilin.aneeta.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.classes.CustomTypefaceSpan;
import com.garrilin.aneeta.engine.ExamEngine;

public class CommingSoonActivity extends AppCompatActivity {
    ActionBar actionBar;
    Typeface headTypeface,typeface;
    TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comming_soon);
        typeface = ExamEngine.getInstance().getTypeFace(this);
        headTypeface = ExamEngine.getInstance().getHeadTypeFace(this);
        // menuName is read only once here, so a later change does not retitle a screen that is
        // already open.
        SpannableString actionbarTitle = new SpannableString(ExamEngine.getInstance().menuName);
        actionbarTitle.setSpan(new CustomTypefaceSpan("", headTypeface), 0, actionbarTitle
                        .length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar = getSupportActionBar();
        // There is no null check, so the theme must provide an action bar.
        actionBar.setTitle(actionbarTitle);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        message = (TextView)findViewById(R.id.message);
        message.setTypeface(typeface);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled; every item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
