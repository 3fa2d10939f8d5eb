/*
 * Robolectric tests for the internal exam list on the home screen and for the engine's test-window
 * check. Most tests sign up, open home, wait for the InternalExamAdapter and expand a row through
 * start_now_dummy. They then drive the instructions dialog, question list, submission and result
 * screen, checking screen text and the fake server store's attempts. Other tests cover an exam
 * outside its window, results of an attempt posted straight through Retrofit, requests cut off
 * without a message, questions arriving after the home fragment is removed, and validStartEndTime
 * under a pinned default time zone.
 */
package com.garrilin.aneeta;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilin.aneeta.activities.FeedbackActivity;
import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.activities.ResultActivity;
import com.garrilin.aneeta.adapters.InternalExamAdapter;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.api.QuestionsAPICall;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.fragments.OrganizationHomeFragment;
import com.garrilin.aneeta.models.InternalExamDetails;
import com.garrilin.aneeta.models.QuestionResponse;
import com.garrilin.aneeta.models.Result;
import com.garrilin.aneeta.models.ResultResponse;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InternalExamTest extends AppTestBase {

    /**
     * Set by examRow or by the test itself, then used for started-activity checks and screen text.
     */
    private MainActivity main;

    /**
     * Leaves main set to the opened home activity. The returned row is already expanded, so its
     * take_test_1 button can be clicked next.
     */
    private View examRow(int position) throws Exception {
        signUpAndSave("inner@example.com", "secret1");
        main = openHome();
        RecyclerView list = main.findViewById(R.id.internal_exam_list);
        waitFor(() -> list.getAdapter() instanceof InternalExamAdapter);
        View row = row(list, position);
        row.findViewById(R.id.start_now_dummy).performClick();
        return row;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null if no descendant matches. It is used to click an answer option by its
     * label.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void openExamRunsThroughInstructionsQuestionsAndResult() throws Exception {
        View weekly = examRow(0);
        String rowText = String.join(" | ", visibleTexts(weekly));
        // rowText is passed as the message so that a failure prints the row's actual text.
        assertTrue(rowText, rowText.contains("Weekly Assessment | Open now; results published. | Total Questions : 5 | Duration : 20 mins | Valid : [ 01/01/2024 - 31/12/2099 ]"));

        weekly.findViewById(R.id.take_test_1).performClick();
        AlertDialog instructions = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(visibleTexts(instructions.getWindow().getDecorView()).contains("Each correct answer carries 2 marks; each wrong answer costs 1 mark."));
        // Accepting the instructions starts the question list only after a server reply, hence the
        // wait for a started activity.
        instructions.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        QuestionListViewActivity exam = follow(main, QuestionListViewActivity.class);
        assertTrue(screenText(exam).contains("Weekly Assessment"));

        // Only the first question is answered, by tapping the option labelled "27"; the other four
        // are left blank.
        withText(row(exam.findViewById(R.id.question_list), 0), "27").performClick();
        // Submitting goes through the options menu item and then the confirm button in the dialog
        // that item opens.
        exam.onOptionsItemSelected(new RoboMenuItem(R.id.quiz_sumbit));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
        ResultActivity result = follow(exam, ResultActivity.class);

        // The attempt stored under key 1 is the one this test created through the UI.
        Store.Attempt attempt = server.getStore().attempts.get(1);
        assertTrue(attempt.submitted);
        assertEquals(1, attempt.correct);
        assertEquals(4, attempt.skipped);
        assertTrue(screenText(result).contains("Weekly Assessment Result"));
        // Worked numbers: 5 questions at 2 marks each give a total of 10.0. One correct answer
        // with no wrong ones gives 2.0 obtained, because skipped answers cost nothing.
        assertEquals("Total : 10.0 \n Obtained : 2.0", ((PieChart) result.findViewById(R.id.pie_chart)).getDescription());
        assertEquals(View.VISIBLE, result.findViewById(R.id.answer_details).getVisibility());
    }

    @Test
    public void examOutsideItsWindowShowsTheWindowAndDoesNotStart() throws Exception {
        View halfYearly = examRow(1);
        halfYearly.findViewById(R.id.take_test_1).performClick();
        // Instead of starting, the screen shows the exam's date and time window. settle then gives
        // any pending work time before checking that no activity started and no attempt was
        // stored.
        waitFor(() -> screenText(main).contains("Test held between 01/03/2024 and 31/03/2024 at 10:00 AM to 01:00 PM."));
        settle(300);
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertTrue(server.getStore().attempts.isEmpty());
    }

    @Test
    public void attemptResultOpensFromTestOneResults() throws Exception {
        // An attempt is made without the UI: exam 1, test 5 is started, question 102 is answered
        // with option 1005, and the result is posted. The row's first button should then offer the
        // results instead of a start.
        String token = signUpAndSave("inner@example.com", "secret1").getToken();
        InternalExamDetails start = new InternalExamDetails();
        start.setToken(token);
        start.setInternalExamId(1);
        start.setTestId(5);
        QuestionResponse questions = RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getInternalExamQuestions(start).execute().body();
        Result answer = new Result();
        answer.setGroupStatus(false);
        answer.setQuestionId(102);
        answer.setOption(1005);
        answer.setDescriptive(false);
        ResultResponse submit = new ResultResponse();
        submit.setUserTestId(questions.getUserTestId());
        submit.setResult(Collections.singletonList(answer));
        RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class).postResult(submit).execute();

        main = openHome();
        RecyclerView list = main.findViewById(R.id.internal_exam_list);
        waitFor(() -> list.getAdapter() instanceof InternalExamAdapter);
        View weekly = row(list, 0);
        weekly.findViewById(R.id.start_now_dummy).performClick();
        TextView testOne = weekly.findViewById(R.id.take_test_1);
        assertEquals("Test 1 Results", testOne.getText().toString());
        testOne.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ResultActivity result = follow(main, ResultActivity.class);
        assertTrue(screenText(result).contains("Internal Exam Result"));
        // The same totals as the UI run, 10.0 and 2.0, come back for the attempt that was posted
        // directly.
        assertEquals("Total : 10.0 \n Obtained : 2.0", ((PieChart) result.findViewById(R.id.pie_chart)).getDescription());

        result.findViewById(R.id.feedback).performClick();
        follow(result, FeedbackActivity.class);
    }

    @Test
    public void requestsThatFailWithNoMessageEndTheirWait() throws Exception {
        View weekly = examRow(0);
        // The row is loaded first, and only the requests after it are cut off.
        answerEveryRequestWith(CUT_OFF);
        weekly.findViewById(R.id.take_test_1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Passes once the progress dialog shown for the failed start has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        main = openHome();
        // Reopening home with requests still cut off must bring the shown toast count to three,
        // keep the list visible and start no activity.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.internal_exam_list).getVisibility());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void questionsThatArriveAfterTheHomeIsLeftStillOpen() throws Exception {
        View weekly = examRow(0);
        weekly.findViewById(R.id.take_test_1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OrganizationHomeFragment home = (OrganizationHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_cont);
        // commitNow removes the home fragment at once, before the questions reply arrives, yet the
        // question list must still open.
        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(screenText(follow(main, QuestionListViewActivity.class)).contains("Weekly Assessment"));
    }

    @Test
    public void aTestWindowHoldsTheDaysAndTimesInsideIt() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where the clock reads 11:15 now.
        int offset = (int) ((675 - System.currentTimeMillis() / 60000 % 1440 + 1440) % 1440);
        // Worked example: if UTC minutes of the day are 600 (10:00), the offset is (675 - 600 +
        // 1440) % 1440 = 75, giving GMT+01:15. Adding 1440 keeps the value non-negative before the
        // modulo.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
        try {
            // validStartEndTime is given dates as dd/MM/yyyy strings and times as HH:mm:ss
            // strings.
            SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
            String today = day.format(new Date());
            // One month back plus one day, so the range started in the past and today still lies
            // inside it.
            Calendar lastMonth = Calendar.getInstance();
            lastMonth.add(Calendar.MONTH, -1);
            lastMonth.add(Calendar.DATE, 1);
            Calendar soon = Calendar.getInstance();
            soon.add(Calendar.DATE, 3);
            Calendar nextYear = Calendar.getInstance();
            nextYear.add(Calendar.YEAR, 1);
            ExamEngine engine = ExamEngine.getInstance();
            // With the clock at 11:15, 10:30–12:00 contains now, and so does a range from last
            // month to today at 10:00–12:59.
            assertTrue(engine.validStartEndTime(today, today, "10:30:00", "12:00:00"));
            assertTrue(engine.validStartEndTime(day.format(lastMonth.getTime()), today, "10:00:00", "12:59:00"));
            // An 11:30 start is still ahead of 11:15, and a start date three days away fails even
            // though the times fit.
            assertFalse(engine.validStartEndTime(today, today, "11:30:00", "12:00:00"));
            assertFalse(engine.validStartEndTime(day.format(soon.getTime()), day.format(nextYear.getTime()), "10:00:00", "12:59:00"));
        } finally {
            // Restoring the default zone keeps the shifted clock from leaking into later tests.
            TimeZone.setDefault(zone);
        }
    }
}
