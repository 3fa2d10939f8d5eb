/*
 * Tests of the dashboard fragment that MainActivity places in fragment_cont. The first test posts
 * one correct answer for a model test on a granted package. It then expects the last score, active
 * packages and remaining tests rows, and checks that each tile starts its own activity. The second
 * test expects a new account to show none of those rows. The third expects a request failure to
 * still show the dashboard layout and hide the progress bar.
 */
package com.garrilin.aneeta;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garrilin.aneeta.activities.DetailActivity;
import com.garrilin.aneeta.activities.FeedbackActivity;
import com.garrilin.aneeta.activities.MyTestHistoryActivity;
import com.garrilin.aneeta.activities.ProfileActivity;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.fragments.DashBoardFragment;
import com.garrilin.aneeta.models.QuestionResponse;
import com.garrilin.aneeta.models.Result;
import com.garrilin.aneeta.models.ResultResponse;

import org.junit.Test;

import java.util.Collections;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestBase {

    private static final String EMAIL = "dash@example.com";

    private MainActivity openDashboard() {
        MainActivity main = openHome();
        clickDrawer(main, "Dashboard");
        // The welcome text is awaited as well as the fragment type, so callers read the screen
        // only once the summary has been filled in.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_cont) instanceof DashBoardFragment
                && screenText(main).contains("Welcome, Test User!"));
        return main;
    }

    private static void assertTileOpens(MainActivity main, String tile, Class<? extends Activity> expected) {
        View dashboard = main.getSupportFragmentManager().findFragmentById(R.id.fragment_cont).getView();
        tap(dashboard, tile);
        // getNextStartedActivity removes the intent it returns, so each tile check sees only the
        // activity its own tap started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(tile, expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void dashboardShowsTheSummaryAndItsTilesOpenTheirScreens() throws Exception {
        String token = signUpAndSave(EMAIL, "secret1").getToken();
        server.getStore().grant(EMAIL, 1, "31/12/2029");
        QuestionResponse test = startModelTest(token, 1);
        Result answer = new Result();
        answer.setGroupStatus(false);
        answer.setQuestionId(101);
        // Answering question 101 with the store's correct option makes the attempt score one
        // correct answer. The assertion below reads correct and totalMarks back from the store and
        // also requires correct == 1.
        answer.setOption(server.getStore().questions.get(101).correctOption());
        answer.setDescriptive(false);
        ResultResponse result = new ResultResponse();
        // 4 is the test id these tests use for the model test, the same type that startModelTest
        // started.
        result.setTestId(4);
        result.setUserTestId(test.getUserTestId());
        result.setResult(Collections.singletonList(answer));
        RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class).postResult(result).execute();
        Store.Attempt last = server.getStore().attempts.get(test.getUserTestId());

        MainActivity main = openDashboard();
        String text = screenText(main);
        assertTrue(text, text.contains("Last Score | " + last.correct + "/" + last.totalMarks) && last.correct == 1);
        assertTrue(text, text.contains("Active Packages | 1 Packages") && text.contains("Remaining Tests | 11 Tests"));

        assertTileOpens(main, "Feedback", FeedbackActivity.class);
        assertTileOpens(main, "My Packages", DetailActivity.class);
        assertTileOpens(main, "My Test History", MyTestHistoryActivity.class);
        assertTileOpens(main, "My Profile", ProfileActivity.class);
    }

    @Test
    public void dashboardHidesRowsWithNothingToShow() throws Exception {
        signUpAndSave(EMAIL, "secret1");
        String text = screenText(openDashboard());
        assertFalse(text, text.contains("Last Score") || text.contains("Active Packages") || text.contains("Remaining Tests"));
    }

    @Test
    public void aFailedRequestWithNoMessageStillShowsTheDashboard() throws Exception {
        signUpAndSave(EMAIL, "secret1");
        MainActivity main = openHome();
        // CUT_OFF is set only after openHome, so home loads normally and only the requests made
        // for the dashboard fail.
        answerEveryRequestWith(CUT_OFF);
        clickDrawer(main, "Dashboard");
        // Idling the main looper runs the fragment change queued by the drawer click before the
        // fragment's view is fetched.
        shadowOf(main.getMainLooper()).idle();
        View dashboard = main.getSupportFragmentManager().findFragmentById(R.id.fragment_cont).getView();
        waitFor(() -> dashboard.findViewById(R.id.dashboard_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dashboard.findViewById(R.id.progress_bar).getVisibility());
    }
}
