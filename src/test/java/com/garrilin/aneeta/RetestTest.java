/*
 * Checks retests of a year test: starting one from a history row, starting one from a past
 * result's menu, and being refused past the server's retest limit. Each test signs up, grants
 * package 1 and takes a test through the API helpers before opening MyTestHistoryActivity. latest
 * reads the attempt a retest created from the server store, and popupItems reads the labels of a
 * row's options popup. A retest must be a new attempt whose rootId is the first attempt and whose
 * question ids are the same.
 */
package com.garrilin.aneeta;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilin.aneeta.activities.MyRetestHistoryActivity;
import com.garrilin.aneeta.activities.MyTestHistoryActivity;
import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.activities.ResultActivity;
import com.garrilin.aneeta.engine.ExamEngine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RetestTest extends AppTestBase {

    /**
     * Returns the last attempt in the store's iteration order, or null when there is none. The
     * tests treat that attempt as the newest one.
     */
    private Store.Attempt latest() {
        Store.Attempt last = null;
        for (Store.Attempt a : server.getStore().attempts.values()) {
            last = a;
        }
        return last;
    }

    private static String popupItems() {
        // Reads the most recently shown popup window's content as a ListView and joins its item
        // strings, giving for example "[Attend Retest, Retest Graph, Cumulative Graph]".
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.add(items.getAdapter().getItem(i).toString());
        }
        return titles.toString();
    }

    @Test
    public void retestFromTheHistoryRowIsANewAttemptThatThenShowsInTheRetestHistory() throws Exception {
        String token = signUpAndSave("retest@example.com", "secret1").getToken();
        server.getStore().grant("retest@example.com", 1, "31/12/2030");
        // root is the id of the first attempt, which every retest must point back to.
        int root = takeYearTest(token, 1, 2017, 2);

        MyTestHistoryActivity history = openHistory();
        RecyclerView list = history.findViewById(R.id.test_history_view);
        layOut(list, 2000);
        boundRow(list, 0).findViewById(R.id.textViewOptions).performClick();
        // Under the limit, the options popup offers Attend Retest first.
        assertEquals("[Attend Retest, Retest Graph, Cumulative Graph]", popupItems());
        boundRow(list, 0).findViewById(R.id.retest_image).performClick();
        // The history screen finishes as the retest's question screen opens.
        waitFor(history::isFinishing);
        QuestionListViewActivity exam = follow(history, QuestionListViewActivity.class);
        Store.Attempt retest = latest();
        assertEquals(Integer.valueOf(root), retest.rootId);
        assertEquals(server.getStore().attempts.get(root).questionIds, retest.questionIds);

        // The retest is submitted through the menu item and then the summary dialog's submit
        // button.
        exam.onOptionsItemSelected(new RoboMenuItem(R.id.quiz_sumbit));
        Dialog summary = ShadowDialog.getLatestDialog();
        summary.findViewById(R.id.btn_submit).performClick();
        waitFor(exam::isFinishing);
        ResultActivity result = follow(exam, ResultActivity.class);
        // The home button on the result screen leads back to the test history, which is rebuilt
        // and has to show the new retest.
        result.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        MyTestHistoryActivity again = follow(result, MyTestHistoryActivity.class);
        RecyclerView rows = again.findViewById(R.id.test_history_view);
        waitFor(() -> rows.getAdapter() != null);
        layOut(rows, 2000);
        // The retest count on the original row goes up to 1.
        assertEquals("1", ((TextView) boundRow(rows, 0).findViewById(R.id.txt_retest_count)).getText().toString());
        boundRow(rows, 0).findViewById(R.id.history_row).performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        MyRetestHistoryActivity retests = follow(again, MyRetestHistoryActivity.class);
        RecyclerView retestRows = retests.findViewById(R.id.re_test_history_view);
        layOut(retestRows, 2000);
        // The retest history lists two rows for the same pack, one for each attempt, with their
        // obtained marks.
        assertEquals("[Maths and Science Pack( 2017 ), Obtained Marks : , 2.0 / 3.0, Just Now, "
                        + "Maths and Science Pack( 2017 ), Obtained Marks : , 0.0 / 3.0, Just Now]",
                visibleTexts(retestRows).toString());
    }

    @Test
    public void retestFromAPastResultsMenuStartsTheSameQuestionsAgain() throws Exception {
        String token = signUpAndSave("menu@example.com", "secret1").getToken();
        server.getStore().grant("menu@example.com", 1, "31/12/2030");
        int root = takeYearTest(token, 1, 2017, 1);

        MyTestHistoryActivity history = openHistory();
        RecyclerView list = history.findViewById(R.id.test_history_view);
        layOut(list, 2000);
        boundRow(list, 0).findViewById(R.id.history_row).performClick();
        waitFor(history::isFinishing);
        ResultActivity result = follow(history, ResultActivity.class);
        result.onOptionsItemSelected(new RoboMenuItem(R.id.re_test));
        waitFor(result::isFinishing);
        QuestionListViewActivity exam = follow(result, QuestionListViewActivity.class);
        Store.Attempt retest = latest();
        assertEquals(Integer.valueOf(root), retest.rootId);
        // The engine's current test id switches to the new attempt, so answers are sent for the
        // retest and not for the root.
        assertEquals(retest.id, (int) ExamEngine.getInstance().userTestId);
        assertEquals(server.getStore().attempts.get(root).questionIds, retest.questionIds);
    }

    @Test
    public void pastTheRetestLimitTheServersMessageShowsAndNoAttemptStarts() throws Exception {
        String token = signUpAndSave("limit@example.com", "secret1").getToken();
        server.getStore().grant("limit@example.com", 1, "31/12/2030");
        int root = takeYearTest(token, 1, 2017, 1);
        // Ten retests on the same root are made through the API, which uses up the retests the
        // server allows.
        for (int i = 0; i < 10; i++) {
            takeRetest(token, root, i % 4);
        }

        MyTestHistoryActivity history = openHistory();
        RecyclerView list = history.findViewById(R.id.test_history_view);
        layOut(list, 2000);
        assertEquals("[Maths and Science Pack( 2017 ), \u22ee, Obtained Marks :,  1.0 / 3.0, Just Now, 10, "
                + "Cumulative Graph, Retest Graph]", visibleTexts(boundRow(list, 0)).toString());
        boundRow(list, 0).findViewById(R.id.textViewOptions).performClick();
        // Past the limit, Attend Retest no longer appears in the popup.
        assertEquals("[Retest Graph, Cumulative Graph]", popupItems());
        boundRow(list, 0).findViewById(R.id.history_row).performClick();
        waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        MyRetestHistoryActivity retests = follow(history, MyRetestHistoryActivity.class);
        // The attempt count is taken before the refused retest, to show that no new attempt is
        // added.
        int attempts = server.getStore().attempts.size();

        retests.onOptionsItemSelected(new RoboMenuItem(R.id.retest));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's refusal text is shown in the toast.
        assertEquals("[Retest limit reached]", ShadowToast.getTextOfLatestToast());
        assertEquals(attempts, server.getStore().attempts.size());
        assertNull(shadowOf(retests).getNextStartedActivity());
    }
}
