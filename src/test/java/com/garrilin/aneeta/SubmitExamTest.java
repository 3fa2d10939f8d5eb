/*
 * Checks how exams are submitted and what the result screen then shows. One test goes from the
 * summary dialog's counts, through the server's scored pie chart, to the colour-coded answer grid
 * and its solution dialogs. Others resubmit after an automatic submit at time-out failed, keep the
 * result screen when a retest keeps failing, submit when the time runs out, confirm on the back
 * button, and hide answers until a result's publish date.
 */
package com.garrilin.aneeta;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.activities.ResultActivity;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubmitExamTest extends ExamTestBase {

    @Test
    public void summarySubmitAndServerScoredResultWithSolutions() throws Exception {
        // Question 210 is changed in the server store to plain text, so the solution dialog opened
        // later at grid position 7 has to show this text.
        Store.Question passage = server.getStore().questions.get(210);
        passage.imageIcon = false;
        passage.question = "Levers and ramps are simple machines.";
        QuestionListViewActivity exam = startModelTest();
        tap(exam, 0, 1003);
        tap(exam, 1, 1006);
        ((EditText) row(exam, 4).findViewById(R.id.description)).setText("Alternate angles.");
        shadowOf(exam).clickMenuItem(R.id.quiz_sumbit);
        Dialog summary = latestDialog();
        assertEquals(Arrays.asList("10", "3", "7"), Arrays.asList(text(summary.findViewById(R.id.total_question)),
                text(summary.findViewById(R.id.answer_question)), text(summary.findViewById(R.id.unanswer_question))));
        summary.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
        ResultActivity result = follow(exam, ResultActivity.class);

        Store.Attempt attempt = server.getStore().attempts.values().iterator().next();
        assertTrue(attempt.submitted);
        assertEquals("Alternate angles.", attempt.answers.get(105).description);
        PieChart pie = result.findViewById(R.id.pie_chart);
        waitFor(() -> pie.getData() != null);
        // The server's total of 11 marks and the 1 obtained are shown in the chart description.
        assertEquals("Total : 11.0 \n Obtained : 1.0", pie.getDescription());
        assertEquals(Arrays.asList("Correct(1)", "Wrong(1)", "Unanswered(7)", "Descriptive(1)"), pie.getData().getXVals());

        // layoutAll binds every grid cell, so any position can be read or clicked.
        RecyclerView grid = layoutAll(result.findViewById(R.id.result_view));
        assertEquals(10, grid.getAdapter().getItemCount());
        // Grid colours: the correct first answer is green, the wrong second answer is red, and the
        // unanswered third is white.
        assertEquals(Color.parseColor("#019002"), badgeColor(grid, 0));
        assertEquals(Color.parseColor("#FF0000"), badgeColor(grid, 1));
        assertEquals(Color.WHITE, badgeColor(grid, 2));
        // Position 1 is the wrong answer. Its dialog shows the question, the solution and the
        // options, with the correct option and the wrong chosen one marked by their backgrounds.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.question_no_bg).performClick();
        Dialog answer = latestAlert();
        RecyclerView options = layoutAll(answer.findViewById(R.id.option_recycler_view));
        String shown = dialogText(answer);
        assertTrue(shown, shown.contains("What is 9 x 8?") && shown.contains("9 x 8 = 72.") && shown.contains(" (B) 81"));
        assertEquals(R.drawable.option_correct_bg, optionBackground(options, 0));
        assertEquals(R.drawable.option_wrong_bg, optionBackground(options, 1));
        assertEquals(R.drawable.option_defalut_bg, optionBackground(options, 2));

        grid.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.question_no_bg).performClick();
        shown = dialogText(latestAlert());
        assertTrue(shown, shown.contains("Levers and ramps are simple machines."));
    }

    @Test
    public void aTimedOutSubmitThatFailsCanBeSubmittedAgain() throws Exception {
        submitAgainAfterTheTimedOutSubmitGets(CUT_OFF);
    }

    @Test
    public void aTimedOutSubmitWithNoBodyCanBeSubmittedAgain() throws Exception {
        submitAgainAfterTheTimedOutSubmitGets(NO_BODY);
    }

    @Test
    public void aRetestThatKeepsFailingGivesTheResultScreenBack() throws Exception {
        // The first retest times out and the second is cut off, and the result screen must stay
        // with no new screen started.
        ResultActivity result = submit(startModelTest());
        timeOutEveryRequest();
        shadowOf(result).clickMenuItem(R.id.re_test);
        waitFor(() -> !latestDialog().isShowing());
        answerEveryRequestWith(CUT_OFF);
        shadowOf(result).clickMenuItem(R.id.re_test);
        waitFor(() -> !latestDialog().isShowing());
        assertNull(shadowOf(result).peekNextStartedActivity());
    }

    @Test
    public void timeRunningOutSubmitsByItself() throws Exception {
        QuestionListViewActivity exam = startTrialExam();
        tap(exam, 0, 1003);
        // Ten minutes of looper time is enough for the trial exam's timer to end, which submits
        // the kept answer of option 1003 as correct.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
        PieChart pie = follow(exam, ResultActivity.class).findViewById(R.id.pie_chart);
        assertTrue(server.getStore().attempts.values().iterator().next().submitted);
        waitFor(() -> pie.getData() != null);
        assertEquals(Arrays.asList("Correct(1)", "Wrong(0)", "Unanswered(2)"), pie.getData().getXVals());
    }

    @Test
    public void backAsksFirstThenYesOpensTheSummaryAndSubmits() throws Exception {
        QuestionListViewActivity exam = startTrialExam();
        exam.onBackPressed();
        Dialog ask = latestDialog();
        ask.findViewById(R.id.no_btn).performClick();
        assertFalse(ask.isShowing());
        // No closes the prompt and opens nothing new, so the latest dialog is still the same one.
        assertSame(ask, latestDialog());

        exam.onBackPressed();
        latestDialog().findViewById(R.id.yes_btn).performClick();
        Dialog summary = latestDialog();
        assertEquals("3", text(summary.findViewById(R.id.unanswer_question)));
        summary.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
        follow(exam, ResultActivity.class);
        // Submitting with nothing answered records all 3 questions as skipped on the server.
        assertEquals(3, server.getStore().attempts.values().iterator().next().skipped);
    }

    @Test
    public void unpublishedResultHidesTheAnswersUntilItsDate() throws Exception {
        QuestionListViewActivity exam = startInternalExam(3);
        tap(exam, 0, 1010);
        ResultActivity result = submit(exam);
        assertEquals(View.GONE, result.findViewById(R.id.answer_details).getVisibility());
        // The result screen hides the answer details and shows the publish date of exam 3.
        assertEquals(" Answers will be announced on 31/12/2099.", text(result.findViewById(R.id.message)));
    }

    private void submitAgainAfterTheTimedOutSubmitGets(String reply) throws Exception {
        QuestionListViewActivity exam = startTrialExam();
        tap(exam, 0, 1003);
        answerEveryRequestWith(reply);
        // When the timer runs out, the automatic submit meets the broken reply. Its dialog then
        // closes and the test continues on the same question screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitFor(() -> !latestDialog().isShowing());
        // Points requests back at the local test server on its port, so the manual submit can get
        // through.
        RetroFitEngine.baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        submit(exam);
        // The resubmitted answer reaches the server, so the failed automatic submit had kept it.
        assertEquals(1003, server.getStore().attempts.values().iterator().next().answers.get(101).option);
    }

    private static int optionBackground(RecyclerView options, int position) {
        View row = options.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.option_row);
        // Returns the drawable resource the option row's background was created from, which the
        // grid test compares with the correct, wrong and default option backgrounds.
        return shadowOf(row.getBackground()).getCreatedFromResId();
    }
}
