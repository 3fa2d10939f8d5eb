/*
 * Walks the store's "Take Test" button through its dialogs to the exam screen, and checks two ways
 * it stops short: a used-up quota and requests that keep timing out. Each test signs up and grants
 * package 1 to the user. It then opens the store and taps the first package's button, and the
 * server's attempts show what was started.
 */
package com.garrilin.aneeta;

import android.view.View;

import com.garrilin.aneeta.activities.AvailablePackagesActivity;
import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.engine.ExamEngine;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakeTestTest extends AppTestBase {

    private static final String EMAIL = "taker@example.com";

    @Test
    public void takeTestRunsTheTopicFlowToTheQuestions() throws Exception {
        signUpAndSave(EMAIL, "secret1");
        server.getStore().grant(EMAIL, 1, "31/12/2029");
        AvailablePackagesActivity store = openStore();
        tap(row(store.findViewById(R.id.all_packages_view), 0), "Take Test");
        View types = waitForDialog("Select Test");
        // The type dialog lists all four test types in this order.
        assertTrue(textOf(types), textOf(types).contains("Previous Year Test | Subject Wise Test | Topic Wise Test | Model Test"));
        tap(types, "Topic Wise Test");
        tap(waitForDialog("Select Subject"), "Mathematics");
        View topics = waitForDialog("Select Topic");
        // Each topic is listed with its question count.
        assertTrue(textOf(topics), textOf(topics).contains("Arithmetic - 2 Questions | Geometry - 3 Questions"));
        tap(topics, "Geometry");

        // Choosing a topic goes straight to the exam screen, whose text holds the topic name and
        // its first question.
        QuestionListViewActivity questions = followWhenStarted(store, QuestionListViewActivity.class);
        String screen = textOf(questions.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Geometry") && screen.contains("Which tile is red?"));
        Store.Attempt attempt = server.getStore().attempts.values().iterator().next();
        // The server's attempt records test type 3, topic wise, with the chosen topic's id 2 as
        // its selection.
        assertEquals(3, attempt.testType);
        assertEquals(2, attempt.selectionId);
    }

    @Test
    public void takeTestWithItsQuotaUsedShowsTheServersMessage() throws Exception {
        String token = signUpAndSave(EMAIL, "secret1").getToken();
        server.getStore().grant(EMAIL, 1, "31/12/2029");
        // Two model tests started through the API use up the package's quota, so the next start is
        // refused.
        startModelTest(token, 1);
        startModelTest(token, 1);
        AvailablePackagesActivity store = openStore();
        tap(row(store.findViewById(R.id.all_packages_view), 0), "Take Test");
        tap(waitForDialog("Select Test"), "Model Test");
        tap(waitForDialog("Each question carries the marks shown."), "Ok");
        // The server's message list is shown as a toast, hence the brackets.
        waitFor(() -> "[No tests remaining]".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing starts and no third attempt is made.
        assertNull(shadowOf(store).getNextStartedActivity());
        assertEquals(2, server.getStore().attempts.size());
    }

    @Test
    public void takeTestThatKeepsTimingOutGivesUpWithTheMessage() throws Exception {
        signUpAndSave(EMAIL, "secret1");
        server.getStore().grant(EMAIL, 1, "31/12/2029");
        AvailablePackagesActivity store = openStore();
        tap(row(store.findViewById(R.id.all_packages_view), 0), "Take Test");
        tap(waitForDialog("Select Test"), "Model Test");
        View instructions = waitForDialog("Each question carries the marks shown.");
        // From here on every request times out, including the one behind Ok.
        timeOutEveryRequest();
        tap(instructions, "Ok");
        // After it gives up, the toast carries ExamEngine's timeout message and the progress
        // dialog is closed.
        waitFor(() -> ExamEngine.getInstance().socketTimeOutMessage.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(store).getNextStartedActivity());
    }
}
