/*
 * Checks the sample tests offered in the package store. The first test follows the flow from the
 * trial picker dialog through the instructions dialog to the first question screen, then checks
 * the attempt the server recorded. The second test uses up exam 3's allowance by calling
 * getTrailExam twice directly through Retrofit, so the store row offers only Limit Exceeded and
 * refuses.
 */
package com.garrilin.aneeta;

import android.view.View;

import com.garrilin.aneeta.activities.AvailablePackagesActivity;
import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.ExamId;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SampleTestTest extends AppTestBase {

    private static final String EMAIL = "trial@example.com";

    @Test
    public void sampleTestListsTrialsShowsInstructionsThenQuestions() throws Exception {
        signUpAndSave(EMAIL, "secret1");
        AvailablePackagesActivity store = openStore();
        View row = row(store.findViewById(R.id.all_packages_view), 0);
        tap(row, "Sample Test");
        tap(row, "Sample Test");
        View trials = waitForDialog("Select Trial");
        assertTrue(textOf(trials), textOf(trials).contains("Maths Sample Test - 3 Questions | Science Sample Test - 4 Questions"));
        tap(trials, "Science Sample Test");
        tap(waitForDialog("Read the passage before answering."), "Ok");

        QuestionListViewActivity questions = followWhenStarted(store, QuestionListViewActivity.class);
        String screen = textOf(questions.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Science Sample Test") && screen.contains("Which organ pumps blood through the body?"));
        // The store starts empty, so the first attempt is the one just created.
        Store.Attempt attempt = server.getStore().attempts.values().iterator().next();
        assertEquals(0, attempt.testType);
        // Choosing the Science trial records test type 0 and selection 2, the second trial listed
        // in the picker.
        assertEquals(2, attempt.selectionId);
    }

    @Test
    public void sampleTestPastItsLimitIsRefused() throws Exception {
        String token = signUpAndSave(EMAIL, "secret1").getToken();
        ExamId trial = new ExamId();
        trial.setExamId(3);
        trial.setToken(token);
        // Two direct requests create two server attempts, which the last assertion counts again to
        // show the refused tap added none.
        for (int i = 0; i < 2; i++) {
            RetroFitEngine.getRetrofit().create(UserAPICall.class).getTrailExam(trial).execute();
        }
        AvailablePackagesActivity store = openStore();
        View row = row(store.findViewById(R.id.all_packages_view), 1);
        tap(row, "Limit Exceeded");
        tap(row, "Limit Exceeded");
        assertEquals("You have exceed the limit to this package", ShadowToast.getTextOfLatestToast());
        // After the toast, a 300 ms wait shows that no dialog or screen follows the refusal.
        settle(300);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(store).getNextStartedActivity());
        assertEquals(2, server.getStore().attempts.size());
    }
}
