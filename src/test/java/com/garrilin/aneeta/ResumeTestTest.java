/*
 * Checks what happens to an exam that was left unsubmitted when the app starts again. reopenApp
 * replaces the engine singleton and rebuilds MainActivity, while the server store and the locally
 * kept answers stay in place. An attempt that is still open resumes on the question screen with
 * its answers. Once expireAttempts moves the start times back by a full duration, MainActivity
 * asks in a dialog instead: Yes submits the kept answers and No drops them. Further tests cover
 * the drawer's Submit Previous Test entry with nothing kept, and requests that fail with no
 * message.
 */
package com.garrilin.aneeta;

import android.app.Dialog;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.activities.ResultActivity;
import com.garrilin.aneeta.activities.ResultComingSoonActivity;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.fragments.OrganizationHomeFragment;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResumeTestTest extends ExamTestBase {

    @Test
    public void openAttemptResumesWithItsKeptAnswers() throws Exception {
        // Chooses option 1003 on the first question.
        tap(startTrialExam(), 0, 1003);
        MainActivity main = reopenApp();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        QuestionListViewActivity exam = follow(main, QuestionListViewActivity.class);
        assertEquals("Maths Sample Test", text(exam.findViewById(R.id.title)));
        // There are three kept rows, one for each question of the trial exam, and the first still
        // holds option 1003.
        assertEquals(3, keptRows());
        assertTrue(((RadioButton) row(exam, 0).findViewById(1003)).isChecked());
        PieChart pie = submit(exam).findViewById(R.id.pie_chart);
        waitFor(() -> pie.getData() != null);
        // Option 1003 is scored as correct, so the first slice label counts one.
        assertEquals("Correct(1)", pie.getData().getXVals().get(0));
    }

    @Test
    public void closedAttemptYesSubmitsTheKeptAnswers() throws Exception {
        tap(startTrialExam(), 0, 1003);
        // After this the server regards the attempt as closed, so MainActivity asks instead of
        // resuming.
        expireAttempts();
        MainActivity main = reopenApp();
        assertTrue(dialogText(confirmation()).contains("A previous test was not submitted"));
        confirmation().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        PieChart pie = follow(main, ResultActivity.class).findViewById(R.id.pie_chart);
        waitFor(() -> pie.getData() != null);
        assertEquals(Arrays.asList("Correct(1)", "Wrong(0)", "Unanswered(2)"), pie.getData().getXVals());
        // The server records option 1003 for question 101, which shows that the kept answer is
        // what Yes submitted.
        assertEquals(1003, server.getStore().attempts.values().iterator().next().answers.get(101).option);
    }

    @Test
    public void closedAttemptOfUnpublishedExamShowsResultComingSoon() throws Exception {
        // Internal exam 3 publishes its results only on 31/12/2099, so a submitted attempt leads
        // to the coming-soon screen.
        tap(startInternalExam(3), 0, 1010);
        expireAttempts();
        MainActivity main = reopenApp();
        confirmation().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        String text = screenText(follow(main, ResultComingSoonActivity.class));
        assertTrue(text, text.contains("Annual Examination Result")
                && text.contains("Results of Annual Examination will be announced on 31/12/2099."));
        // A successful submit clears the kept answers.
        assertEquals(0, keptRows());
        assertTrue(server.getStore().attempts.values().iterator().next().submitted);
    }

    @Test
    public void closedAttemptNoClearsTheAnswersAndGoesHome() throws Exception {
        tap(startTrialExam(), 0, 1003);
        expireAttempts();
        MainActivity main = reopenApp();
        confirmation().findViewById(R.id.btn_no).performClick();
        assertEquals(0, keptRows());
        // The fragment swap to the home screen runs as a posted task, so the looper is idled
        // before the check.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_cont) instanceof OrganizationHomeFragment);
        // No clears the answers locally but leaves the attempt unsubmitted on the server.
        assertFalse(server.getStore().attempts.values().iterator().next().submitted);
    }

    @Test
    public void submitPreviousTestWithNothingKeptSaysYouDidNotAttend() throws Exception {
        signIn();
        ExpandableListView drawer = reopenApp().findViewById(R.id.navigationMenu);
        // Child 7 of group 0 is turned into a flat list position before clicking, and the
        // assertion confirms it is the Submit Previous Test entry.
        int position = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 7));
        assertEquals("Submit Previous Test", drawer.getItemAtPosition(position).toString());
        drawer.performItemClick(null, position, 0);
        assertEquals("You didn't attend the test", ShadowToast.getTextOfLatestToast());
    }

    /** The app closed and started again: a new engine, the session and the kept answers stay. */
    private static MainActivity reopenApp() {
        // A fresh engine drops all in-memory state, as a new process would. Setting splashScreen
        // to true gives it the value the splash screen leaves behind, which StartUpTest waits for
        // before MainActivity takes over.
        ExamEngine.ourInstance = new ExamEngine();
        ExamEngine.getInstance().splashScreen = true;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The dialog MainActivity shows when the server says the kept test is closed. */
    private static Dialog confirmation() {
        // Waiting for btn_yes ensures the dialog returned is the confirmation and not some other
        // dialog shown first.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.btn_yes) != null);
        return latestDialog();
    }

    private void expireAttempts() {
        for (Store.Attempt attempt : server.getStore().attempts.values()) {
            // Minutes are turned into milliseconds: a 10-minute attempt moves back by 600000 ms,
            // so its time has fully run out.
            attempt.startedMillis -= attempt.durationMinutes * 60000L;
        }
    }

    @Test
    public void keptTestSurvivesRequestsThatFailWithNoMessage() throws Exception {
        tap(startTrialExam(), 0, 1003);
        expireAttempts();
        // answerEveryRequestWith changes RetroFitEngine.baseUrl, so the working URL and the
        // cut-off URL are both saved and the test swaps between them.
        String served = RetroFitEngine.baseUrl;
        answerEveryRequestWith(CUT_OFF);
        String cutOff = RetroFitEngine.baseUrl;
        MainActivity main = reopenApp();
        settle(1500);
        // When the server cannot be reached at startup, no confirmation is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        RetroFitEngine.baseUrl = served;
        main = reopenApp();
        Dialog confirmation = confirmation();
        // The confirmation is reached through the working server, and then only the Yes request is
        // cut off.
        RetroFitEngine.baseUrl = cutOff;
        confirmation.findViewById(R.id.btn_yes).performClick();
        settle(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the failed Yes nothing opens, the server attempt stays unsubmitted and all three
        // kept rows remain for a later try.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(server.getStore().attempts.values().iterator().next().submitted);
        assertEquals(3, keptRows());
    }
}
