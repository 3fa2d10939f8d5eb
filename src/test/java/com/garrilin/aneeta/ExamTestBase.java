/*
 * Shared helpers for exam tests, built on the ExamEngine singleton. Each start path signs the one
 * test account in, writes the engine fields its screen reads, builds the launching screen and
 * triggers the start. It then waits for a started activity and follows it to
 * QuestionListViewActivity. The other helpers force RecyclerView layout so rows are bound, tap
 * options by row, read saved Answer rows from Realm, submit through the menu and summary dialog,
 * and read badge colours and dialog texts.
 */
package com.garrilin.aneeta;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilin.aneeta.activities.PackageDetailsActivity;
import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.activities.ResultActivity;
import com.garrilin.aneeta.activities.TrialExamListActivity;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RealmController;
import com.garrilin.aneeta.fragments.OrganizationHomeFragment;
import com.garrilin.aneeta.realm_models.Answer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Starts exams the way the app does and drives the exam screen (issue 10's tests). */
abstract class ExamTestBase extends AppTestBase {

    /**
     * Every start path signs up this one account, and grants go to it.
     */
    static final String EMAIL = "taker@example.com";

    protected void signIn() throws Exception {
        // The returned token goes on the ExamEngine singleton, which each start path below then
        // fills with further fields before building a screen.
        ExamEngine.getInstance().userToken = signUpAndSave(EMAIL, "secret1").getToken();
    }

    /** Package 1's model test, picked as the "Select Test" row does, its instructions confirmed. */
    protected QuestionListViewActivity startModelTest() throws Exception {
        return startModelTest(1);
    }

    protected QuestionListViewActivity startModelTest(int packageId) throws Exception {
        signIn();
        // seed.packages is read with packageId - 1, so ids start at 1 and the list is zero-based;
        // for example, package 1 reads seed.packages.get(0) for its name and blueprint.
        server.getStore().grant(EMAIL, packageId, "31/12/2030");
        ExamEngine engine = ExamEngine.getInstance();
        engine.packageId = packageId;
        engine.packageName = server.getStore().seed.packages.get(packageId - 1).name;
        // The same id 4 picks blueprint(4) for the instruction text and is passed to
        // showCorrectDialog, keeping the engine and the dialog on the model test.
        engine.testId = 4;
        engine.examInstruction = server.getStore().seed.packages.get(packageId - 1).blueprint(4).instruction;
        PackageDetailsActivity details = Robolectric.buildActivity(PackageDetailsActivity.class).setup().get();
        engine.showCorrectDialog(4, details);
        // Pressing the alert's positive button confirms the instructions; only after that does the
        // details screen start an activity, which the wait below detects.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        return follow(details, QuestionListViewActivity.class);
    }

    /** The first trial exam (101, 102, 201; 10 minutes) from the trial list's Start button. */
    protected QuestionListViewActivity startTrialExam() throws Exception {
        signIn();
        TrialExamListActivity list = Robolectric.buildActivity(TrialExamListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.type_question_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The list is laid out first, because findViewHolderForAdapterPosition returns null for
        // rows that have not been bound yet.
        layoutAll(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.start_now).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return follow(list, QuestionListViewActivity.class);
    }

    /** An internal exam from the organization home, as its row does after the instructions. */
    protected QuestionListViewActivity startInternalExam(int examId) throws Exception {
        signIn();
        // The flag is set before MainActivity is built. The cast below then requires the fragment
        // in fragment_cont to be an OrganizationHomeFragment.
        ExamEngine.getInstance().splashScreen = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExamEngine.getInstance().examId = examId;
        // Internal exams use test id 5, set together with the exam id before the fragment fetches
        // questions.
        ExamEngine.getInstance().testId = 5;
        ((OrganizationHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_cont)).getInternalExamQuestion();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return follow(home, QuestionListViewActivity.class);
    }

    /** Lays a RecyclerView out tall enough that every row is bound. */
    static RecyclerView layoutAll(RecyclerView view) {
        // EXACTLY specs force a 480 by 20000 pixel box. A list of, say, 50 rows at 200 pixels
        // needs only 10000 pixels, so every row fits and gets bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 20000);
        return view;
    }

    static View row(QuestionListViewActivity exam, int position) {
        RecyclerView list = exam.findViewById(R.id.question_list);
        return layoutAll(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps an option (its button's id is the option id) of the question in a list row. */
    static void tap(QuestionListViewActivity exam, int position, int optionId) {
        row(exam, position).findViewById(optionId).performClick();
    }

    /**
     * Looks up the saved answer for one sub-question; Realm's findFirst gives null when no row
     * matches.
     */
    Answer kept(int subQuestionId) {
        return RealmController.getInstance().getAnswerRealm(context).where(Answer.class)
                .equalTo("subQuestionId", subQuestionId).findFirst();
    }

    int keptRows() {
        // Counts every Answer row in the answer realm, whichever question it belongs to.
        return RealmController.getInstance().findAllInRealm(RealmController.getInstance().getAnswerRealm(context)).size();
    }

    /** Menu submit, then Submit in the summary. */
    static ResultActivity submit(QuestionListViewActivity exam) {
        shadowOf(exam).clickMenuItem(R.id.quiz_sumbit);
        // The menu item opens a summary dialog, and its btn_submit is what starts ResultActivity.
        latestDialog().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
        return follow(exam, ResultActivity.class);
    }

    static int badgeColor(RecyclerView grid, int position) {
        ImageView badge = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.question_no);
        // Assumes the badge's drawable is a ShapeDrawable and returns the colour of its Paint.
        return ((ShapeDrawable) badge.getDrawable()).getPaint().getColor();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogText(Dialog dialog) {
        // Joins the dialog's visible texts with " | ", the separator the tests' contains checks
        // are written against.
        return String.join(" | ", visibleTexts(dialog.getWindow().getDecorView()));
    }
}
