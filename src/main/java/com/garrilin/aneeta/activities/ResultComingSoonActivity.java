/*
 * Shows the exam message held in ExamEngine on a screen for a result that is not ready yet, and
 * deletes every stored Answer from the answer Realm when the screen opens. Screen state goes
 * through the ExamEngine singleton: the title and message are read from it, and Back sets its
 * showHistoryActivity flag. The Up button instead finishes this screen and starts
 * MyTestHistoryActivity directly.
 */
package com.garrilin.aneeta.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RealmController;
import com.garrilin.aneeta.realm_models.Answer;

import io.realm.Realm;
import io.realm.RealmResults;

public class ResultComingSoonActivity extends AppCompatActivity {
    ActionBar actionBar;
    Realm answerRealm;
    RealmResults<Answer> answersParams;

    TextView message;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_coming_soon);
        actionBar = getSupportActionBar();
        // The title is the exam title with " Result" appended, so "Physics" shows as "Physics
        // Result".
        actionBar.setTitle(ExamEngine.getInstance().examTitle+" Result");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        answerRealm = RealmController.getInstance().getAnswerRealm(this);
        // Realm allows deletes only inside a write transaction. The query matches all Answer
        // objects, so none are left afterwards.
        answerRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                answersParams = realm.where(Answer.class).findAll();
                answersParams.clear();
            }
        });

        typeface = ExamEngine.getInstance().getTypeFace(this);

        message = (TextView) findViewById(R.id.message);
        message.setText(ExamEngine.getInstance().internalExamMessage);

        message.setTypeface(typeface);



    }

    @Override
    public void onBackPressed() {
        // The flag is set on the shared engine before super finishes this screen.
        ExamEngine.getInstance().showHistoryActivity = true;
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen and starts the history screen explicitly. The call then
            // falls through to super, whose result is returned.
            Intent intent = new Intent(this, MyTestHistoryActivity.class);
            finish();
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu show even though nothing is inflated into it.
        return true;
    }




}
