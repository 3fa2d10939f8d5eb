/*
 * Checks the test-history screen: row order and contents, the next page loading as the list is
 * scrolled, the empty state, opening a result and coming back, and what server errors do to the
 * list and its spinner. Each test creates submitted attempts through base-class helpers, then
 * opens the screen. The list is laid out at a chosen height, so only the rows that fit are bound.
 */
package com.garrilin.aneeta;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrilin.aneeta.activities.MyTestHistoryActivity;
import com.garrilin.aneeta.activities.ResultActivity;
import com.garrilin.aneeta.engine.ExamEngine;
import com.github.mikephil.charting.charts.PieChart;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TestHistoryTest extends AppTestBase {

    @Test
    public void historyListsTestsNewestFirstWithTheControlsTheirFlagsAllow() throws Exception {
        String token = signUpAndSave("history@example.com", "secret1").getToken();
        server.getStore().grant("history@example.com", 1, "31/12/2030");
        // The last argument is how many of the three questions are answered right, as the marks
        // 2.0 and 1.0 below show.
        takeTrial(token, 1, 2);
        takeYearTest(token, 1, 2017, 1);

        RecyclerView list = openHistory().findViewById(R.id.test_history_view);
        // A 4000 pixel height binds both rows at once.
        layOut(list, 4000);
        assertEquals(2, list.getAdapter().getItemCount());
        // The year test, taken last, comes first. Only it shows Retest and Cumulative Graph; the
        // trial row has neither.
        View year = boundRow(list, 0);
        assertEquals("[Maths and Science Pack( 2017 ), \u22ee, Obtained Marks :,  1.0 / 3.0, Just Now, Retest, Cumulative Graph]",
                visibleTexts(year).toString());
        View trial = boundRow(list, 1);
        assertEquals("[Maths and Science Pack( Maths Sample Test ), \u22ee, Obtained Marks :,  2.0 / 3.0, Just Now]",
                visibleTexts(trial).toString());
    }

    /** Eleven tests, one more than the first page holds, the newest a trial. */
    private void takeElevenTests(String email) throws Exception {
        String token = signUpAndSave(email, "secret1").getToken();
        for (int pkg = 1; pkg <= 3; pkg++) {
            server.getStore().grant(email, pkg, "31/12/2029");
        }
        // Pairs of package and count: three tests of package 1, two of 2 and five of 3, plus the
        // trial, give eleven.
        int[][] tests = {{1, 3}, {2, 2}, {3, 5}};
        for (int[] t : tests) {
            for (int i = 0; i < t[1]; i++) {
                // Years alternate between 2017 and 2018 by index; the 0 means no answers are
                // right.
                takeYearTest(token, t[0], i % 2 == 0 ? 2017 : 2018, 0);
            }
        }
        takeTrial(token, 1, 0);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageWhileThereIsOne() throws Exception {
        takeElevenTests("pages@example.com");

        MyTestHistoryActivity history = openHistory();
        RecyclerView list = history.findViewById(R.id.test_history_view);
        // At 400 pixels only a few rows are bound; settle lets the first page arrive.
        layOut(list, 400);
        settle(300);
        // The first page holds ten rows, the newest being the trial taken last.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(visibleTexts(boundRow(list, 0)).toString().contains("Maths Sample Test"));

        // Reaching row 9, the end of page one, loads page two, which adds the single eleventh row.
        list.scrollToPosition(9);
        layOut(list, 400);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // At row 10 there is no further page, so the count stays 11 and no toast is shown.
        list.scrollToPosition(10);
        layOut(list, 400);
        settle(300);
        assertEquals(11, list.getAdapter().getItemCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Coming back reloads page 1, so the list shrinks; scrolling to its end loads page 2 again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(history);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(history);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        layOut(list, 400);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void noTestsShowsNoTestHistory() throws Exception {
        signUpAndSave("empty@example.com", "secret1");
        RecyclerView list = openHistory().findViewById(R.id.test_history_view);
        layOut(list, 2000);
        assertEquals("[No Test History]", visibleTexts(list).toString());
    }

    @Test
    public void aTestWithoutRetestsOpensItsResultAndBackReturnsToHistory() throws Exception {
        String token = signUpAndSave("result@example.com", "secret1").getToken();
        server.getStore().grant("result@example.com", 1, "31/12/2030");
        takeYearTest(token, 1, 2017, 2);

        ActivityController<MainActivity> home = homeController();
        // The home menu's results item opens the history screen.
        home.get().onOptionsItemSelected(new RoboMenuItem(R.id.results));
        MyTestHistoryActivity history = follow(home.get(), MyTestHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.test_history_view);
        waitFor(() -> list.getAdapter() != null);
        layOut(list, 2000);
        // The test took no retests, so tapping its row opens its result and finishes the history
        // screen.
        boundRow(list, 0).findViewById(R.id.history_row).performClick();
        waitFor(history::isFinishing);
        ResultActivity result = follow(history, ResultActivity.class);
        PieChart pie = result.findViewById(R.id.pie_chart);
        waitFor(() -> pie.getData() != null);
        // The pie chart's description reads total then obtained marks, 3.0 and 2.0 here.
        assertEquals("Total : 3.0 \n Obtained : 2.0", pie.getDescription());

        // After going back and resuming home, the history screen is started again, and
        // ExamEngine's inHistory stays true.
        result.onBackPressed();
        home.pause().resume();
        MyTestHistoryActivity again = follow(home.get(), MyTestHistoryActivity.class);
        assertEquals("Test History", again.getSupportActionBar().getTitle().toString());
        assertTrue(ExamEngine.getInstance().inHistory);
    }

    /** Reloads the first page, as coming back to the screen does, and waits for the spinner to close. */
    private static void reload(MyTestHistoryActivity history) {
        // A reload must show the spinner at once; the helper then waits until the spinner closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(history);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(history);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverErrorsCloseTheSpinnerAndLeaveTheListAsItWas() throws Exception {
        takeElevenTests("errors@example.com");
        MyTestHistoryActivity history = openHistory();
        RecyclerView list = history.findViewById(R.id.test_history_view);
        layOut(list, 400);
        // From here every response has no body.
        answerEveryRequestWith(NO_BODY);

        // Tapping a row shows a spinner that closes without starting anything.
        boundRow(list, 0).findViewById(R.id.history_row).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(history).peekNextStartedActivity());
        // Reaching the end still tries to load page two; its spinner opens and closes.
        list.scrollToPosition(9);
        layOut(list, 400);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        reload(history);
        // Responses now stop short, and a reload must still close its spinner.
        answerEveryRequestWith(CUT_OFF);
        reload(history);
        // After all the failed calls, the ten rows of the first page remain.
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
