/*
 * Tests ExamTypeActivity, opened with the engine fields the package screen would set. Each tile
 * test taps a tile and picks from the following dialogs. assertQuestionsOf then checks that the
 * question screen shows the title and a question, and that the server's attempt recorded the
 * expected test type and selection id. The last test checks that both a timeout and a CUT_OFF
 * failure dismiss the spinner with a toast.
 */
package com.garrilin.aneeta;

import android.content.Intent;
import android.view.View;

import com.garrilin.aneeta.activities.ExamTypeActivity;
import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.engine.ExamEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExamTypeTest extends AppTestBase {

    private static final String EMAIL = "types@example.com";

    /** What the package screen leaves in the engine before it would start this screen. */
    private ExamTypeActivity openExamType(int testId) throws Exception {
        String token = signUpAndSave(EMAIL, "secret1").getToken();
        server.getStore().grant(EMAIL, 1, "31/12/2029");
        ExamEngine engine = ExamEngine.getInstance();
        engine.userToken = token;
        engine.packageId = 1;
        engine.packageName = "Maths and Science Pack";
        engine.testId = testId;
        // The activity is started with an explicit empty intent, so everything it reads comes from
        // the engine fields set above.
        return Robolectric.buildActivity(ExamTypeActivity.class, new Intent(context, ExamTypeActivity.class)).setup().get();
    }

    private void assertQuestionsOf(ExamTypeActivity screen, int testType, int selection, String title, String question) {
        QuestionListViewActivity questions = followWhenStarted(screen, QuestionListViewActivity.class);
        String text = textOf(questions.getWindow().getDecorView());
        assertTrue(text, text.contains(title) && text.contains(question));
        // Each test starts one attempt, so the first value in the store's map is the attempt just
        // made.
        Store.Attempt attempt = server.getStore().attempts.values().iterator().next();
        assertEquals(testType, attempt.testType);
        assertEquals(selection, attempt.selectionId);
    }

    @Test
    public void yearTileListsYearsAndStartsThatYear() throws Exception {
        ExamTypeActivity screen = openExamType(1);
        assertEquals("Maths and Science Pack", screen.getSupportActionBar().getTitle().toString());
        tap(screen.getWindow().getDecorView(), "Previous Year Questions");
        tap(waitForDialog("Select Year"), "2018");
        // Picking year 2018 must record test type 1 with the year itself as the selection id.
        assertQuestionsOf(screen, 1, 2018, "2018", "What is 9 x 8?");
    }

    @Test
    public void subjectTileListsSubjectsAndStartsThatSubject() throws Exception {
        ExamTypeActivity screen = openExamType(2);
        tap(screen.getWindow().getDecorView(), "Subject Wise Questions");
        tap(waitForDialog("Select Subject"), "Science");
        // Picking Science records type 2 with selection id 2, the subject's id rather than its
        // name.
        assertQuestionsOf(screen, 2, 2, "Science", "What is the SI unit of force?");
    }

    @Test
    public void topicTileListsSubjectsThenTopicsAndStartsThatTopic() throws Exception {
        ExamTypeActivity screen = openExamType(3);
        tap(screen.getWindow().getDecorView(), "Topic Wise Questions");
        tap(waitForDialog("Select Subject"), "Science");
        View topics = waitForDialog("Select Topic");
        // The topic dialog lists each topic as "name - count Questions"; picking Biology below
        // must record type 3 with topic id 4.
        assertTrue(textOf(topics), textOf(topics).contains("Physics - 4 Questions | Biology - 1 Questions"));
        tap(topics, "Biology");
        assertQuestionsOf(screen, 3, 4, "Biology", "Which organ pumps blood through the body?");
    }

    @Test
    public void modelTileStartsTheModelTest() throws Exception {
        ExamTypeActivity screen = openExamType(4);
        tap(screen.getWindow().getDecorView(), "Model Questions");
        // The model tile opens no picker and records type 4 with selection 0.
        assertQuestionsOf(screen, 4, 0, "Model Test", "What is 12 + 15?");
    }

    @Test
    public void aFailedRequestClosesTheSpinnerWithAToast() throws Exception {
        ExamTypeActivity screen = openExamType(4);
        timeOutEveryRequest();
        tap(screen.getWindow().getDecorView(), "Model Questions");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ShadowToast.shownToastCount());

        answerEveryRequestWith(CUT_OFF);
        tap(screen.getWindow().getDecorView(), "Model Questions");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The toast count is cumulative across both failures, so the CUT_OFF case expects 2.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
