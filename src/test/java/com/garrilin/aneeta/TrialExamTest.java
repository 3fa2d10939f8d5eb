/*
 * Covers the trial exam list reached from the home drawer's "Trail Exam" item: listing and
 * expanding a trial, starting it, a trial past its limit, an empty list, and server errors.
 * openTrialExams returns once the list's adapter is of the expected class. That class is
 * QuestionTypeAdapter when trials load and EmptyAdapter when there are none, so the wait also
 * shows which outcome the load had.
 */
package com.garrilin.aneeta;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.activities.TrialExamListActivity;
import com.garrilin.aneeta.adapters.EmptyAdapter;
import com.garrilin.aneeta.adapters.QuestionTypeAdapter;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.ExamId;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrialExamTest extends AppTestBase {

    private TrialExamListActivity openTrialExams(Class<?> adapter) {
        MainActivity main = openHome();
        clickDrawer(main, "Trail Exam");
        TrialExamListActivity trials = follow(main, TrialExamListActivity.class);
        RecyclerView list = trials.findViewById(R.id.type_question_list);
        // The adapter is set only after loading, so polling its class waits for the load to end.
        waitFor(() -> adapter.isInstance(list.getAdapter()));
        return trials;
    }

    @Test
    public void listShowsTrialsAndStartOpensTheQuestions() throws Exception {
        signUpAndSave("trial@example.com", "secret1");
        TrialExamListActivity trials = openTrialExams(QuestionTypeAdapter.class);
        RecyclerView list = trials.findViewById(R.id.type_question_list);
        assertEquals(3, list.getAdapter().getItemCount());
        View maths = row(list, 0);
        // Tapping details_dummy expands the row, showing description, duration, question count and
        // the start button.
        maths.findViewById(R.id.details_dummy).performClick();
        String text = String.join(" | ", visibleTexts(maths));
        assertTrue(text, text.contains("Maths Sample Test | Three questions to try the pack. | Duration : 10 mins | Total Questions : 3 | Start Test"));

        maths.findViewById(R.id.start_now).performClick();
        waitFor(() -> shadowOf(trials).peekNextStartedActivity() != null);
        QuestionListViewActivity exam = follow(trials, QuestionListViewActivity.class);
        assertTrue(screenText(exam).contains("Maths Sample Test"));
        // The first attempt, id 1, is a trial (type 0) of trial exam 1.
        Store.Attempt attempt = server.getStore().attempts.get(1);
        assertEquals(0, attempt.testType);
        assertEquals(1, attempt.selectionId);
    }

    @Test
    public void trialPastItsLimitShowsLimitExceededAndDoesNotStart() throws Exception {
        String token = signUpAndSave("trial@example.com", "secret1").getToken();
        // Starting trial 2 once through Retrofit uses its allowance, so the list marks Science
        // "Limit Exceeded".
        ExamId science = new ExamId();
        science.setExamId(2);
        science.setToken(token);
        RetroFitEngine.getRetrofit().create(UserAPICall.class).getTrailExam(science).execute();

        TrialExamListActivity trials = openTrialExams(QuestionTypeAdapter.class);
        View scienceRow = row(trials.findViewById(R.id.type_question_list), 1);
        assertTrue(visibleTexts(scienceRow).contains("Limit Exceeded"));
        // Past the limit the row's button is start_now_dummy. Tapping it starts nothing, shows no
        // toast and makes no new attempt.
        scienceRow.findViewById(R.id.start_now_dummy).performClick();
        settle(500);
        assertNull(shadowOf(trials).peekNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(1, server.getStore().attempts.size());
    }

    @Test
    public void noTrialsShowsNoExamAvailable() throws Exception {
        // Clearing the seed's trials before sign-up leaves the server with none to list.
        server.getStore().seed.trialExams.clear();
        signUpAndSave("trial@example.com", "secret1");
        TrialExamListActivity trials = openTrialExams(EmptyAdapter.class);
        assertTrue(screenText(trials), screenText(trials).contains("No Exam Available"));
    }

    @Test
    public void serverErrorsLeaveTheListUsable() throws Exception {
        signUpAndSave("trial@example.com", "secret1");
        TrialExamListActivity trials = openTrialExams(QuestionTypeAdapter.class);
        RecyclerView list = trials.findViewById(R.id.type_question_list);
        // With empty responses, Start closes its spinner without opening the exam.
        answerEveryRequestWith(NO_BODY);
        row(list, 0).findViewById(R.id.start_now).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(trials).peekNextStartedActivity());

        // Pausing and resuming reloads while responses are still empty; the list becomes visible
        // again and keeps its three rows.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(trials);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(trials);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        settle(500);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
