/*
 * Robolectric tests of the package details screen. openDetails reaches it through home, My
 * Packages and row 0's More Info, then waits for the expiry line. The tests check the package
 * fields and per-type test counts, and that starting a previous-year test for a chosen year opens
 * the question list and records the year on the store's attempt. They also check that a type with
 * nothing remaining starts nothing. A last test has failed and timed-out loads end with the dialog
 * closed and the layout shown.
 */
package com.garrilin.aneeta;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrilin.aneeta.activities.DetailActivity;
import com.garrilin.aneeta.activities.PackageDetailsActivity;
import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.engine.ExamEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PackageDetailsTest extends AppTestBase {

    private static final String EMAIL = "details@example.com";

    /**
     * The caller must have signed up first, and row 0 must be the package to inspect.
     */
    private PackageDetailsActivity openDetails() {
        MainActivity main = openHome();
        clickDrawer(main, "My Packages");
        DetailActivity mine = follow(main, DetailActivity.class);
        RecyclerView list = mine.findViewById(R.id.my_package_list);
        waitFor(() -> list.getAdapter() != null);
        tap(row(list, 0), "More Info");
        PackageDetailsActivity details = follow(mine, PackageDetailsActivity.class);
        waitFor(() -> screenText(details).contains("Available Till :"));
        return details;
    }

    @Test
    public void detailsShowThePackageAndStartOpensTheChosenFlow() throws Exception {
        signUpAndSave(EMAIL, "secret1");
        server.getStore().grant(EMAIL, 1, "31/12/2029");
        PackageDetailsActivity details = openDetails();
        String text = textOf(details.getWindow().getDecorView());
        assertTrue(text, text.contains("Maths and Science Pack") && text.contains("Available Till :31/12/2029")
                && text.contains("\u20B9 499") && text.contains("\u20B9 999"));
        assertTrue(text, text.contains("Previous Year Test | Total Tests | 3 | Taken Tests | 0 | Remaining Tests | 3 | Duration | 30Minutes"));
        assertTrue(text, text.contains("Mathematics | Arithmetic and geometry | Science | Physics and biology"));

        tap(row(details.findViewById(R.id.available_test_view), 0), "Start Test");
        // Picking 2017 in the year dialog is what starts the question list. The store's attempt
        // then records test type 1 and selection id 2017.
        tap(waitForDialog("Select Year"), "2017");
        QuestionListViewActivity questions = followWhenStarted(details, QuestionListViewActivity.class);
        String screen = textOf(questions.getWindow().getDecorView());
        assertTrue(screen, screen.contains("2017") && screen.contains("What is 12 + 15?"));
        // Only one attempt exists in this test, so the first value is the one just started.
        Store.Attempt attempt = server.getStore().attempts.values().iterator().next();
        assertEquals(1, attempt.testType);
        assertEquals(2017, attempt.selectionId);
    }

    @Test
    public void startOnATypeWithNoTestsLeftStartsNothing() throws Exception {
        String token = signUpAndSave(EMAIL, "secret1").getToken();
        server.getStore().grant(EMAIL, 2, "31/12/2029");
        // One model test is started through the API beforehand, which leaves package 2's only
        // model test used up.
        startModelTest(token, 2);
        PackageDetailsActivity details = openDetails();
        RecyclerView tests = details.findViewById(R.id.available_test_view);
        assertFalse(textOf(tests).contains("Topic Wise Test"));
        // Row 2 is the Model Test entry, and its remaining count of 0 is asserted on the next
        // line.
        View model = row(tests, 2);
        assertTrue(textOf(model), textOf(model).contains("Model Test | Total Tests | 1 | Taken Tests | 1 | Remaining Tests | 0"));
        tap(model, "Start Test");
        settle(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(details).getNextStartedActivity());
        // The single attempt is the one made through the API, so tapping Start Test added none.
        assertEquals(1, server.getStore().attempts.size());
    }

    @Test
    public void failedOrTimedOutRequestsCloseTheDialogAndShowTheScreen() throws Exception {
        // The activity is built directly, so the package it loads is named on the engine
        // singleton.
        ExamEngine.getInstance().packageName = "Maths and Science Pack";
        answerEveryRequestWith(CUT_OFF);
        ActivityController<PackageDetailsActivity> controller = Robolectric.buildActivity(PackageDetailsActivity.class).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.package_layout).getVisibility());

        timeOutEveryRequest();
        // Pausing and resuming reloads the screen under timing-out requests: the dialog reopens
        // and then closes again. The toast count after both rounds is two.
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.package_layout).getVisibility());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
