/*
 * Drives the exam screen through Robolectric with package 1's model test, and once with a trial
 * exam. The tests check how each kind of row renders: plain, image question, image options,
 * descriptive, and passage sub-questions. They also check that taps and typed text are kept per
 * question id, that the question-number grid and countdown work, that rows recycled by
 * RecyclerView keep their own text, and that a recreated screen keeps its answers and time.
 * ExamTestBase supplies starting, row lookup, tapping and reading of kept answers. The helpers
 * here lay the list out at a fixed 480 by 800 size and parse the H:MM:SS timer.
 */
package com.garrilin.aneeta;

import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.activities.ResultActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Rows of package 1's model test: 0..6 = 101..105, 201, 202 (2 image question, 3 image options,
// 4 descriptive); 7..9 = sub-questions 211..213 of the image passage 210 (213 descriptive).
public class TakeExamTest extends ExamTestBase {

    @Test
    public void showsStandaloneImageGroupedAndDescriptiveQuestions() throws Exception {
        QuestionListViewActivity exam = startModelTest();
        assertEquals("Model Test", text(exam.findViewById(R.id.title)));
        // Row 0's visible texts, joined with "|", give the question followed by its four option
        // labels in order.
        String first = String.join("|", visibleTexts(row(exam, 0)));
        assertTrue(first, first.contains("What is 12 + 15?|25|26|27|28"));
        // An image question shows its picture and hides the text view instead of showing both.
        assertEquals(View.VISIBLE, row(exam, 2).findViewById(R.id.question_image).getVisibility());
        assertEquals(View.GONE, row(exam, 2).findViewById(R.id.question_text).getVisibility());
        // Option ids double as the RadioButton view ids. With image options the button has empty
        // text and carries the picture as its right-hand compound drawable (index 2).
        RadioButton imageOption = row(exam, 3).findViewById(1013);
        assertEquals("", text(imageOption));
        assertNotNull(imageOption.getCompoundDrawables()[2]);
        // Question 105 is descriptive: a text box limited to 300 characters and no options.
        assertLimit(row(exam, 4), 300);

        // Sub-question 211 is the first row of passage 210, so it shows the passage image with its
        // own text in sub_question_text.
        assertEquals(View.VISIBLE, row(exam, 7).findViewById(R.id.question_image).getVisibility());
        assertEquals("According to the passage, what does a lever multiply?", text(row(exam, 7).findViewById(R.id.sub_question_text)));
        // Later sub-questions hide the passage image; their "view parent question" button opens an
        // alert that shows it.
        assertEquals(View.GONE, row(exam, 8).findViewById(R.id.question_image).getVisibility());
        row(exam, 8).findViewById(R.id.view_parent_question).performClick();
        assertEquals(View.VISIBLE, latestAlert().findViewById(R.id.view_question_image).getVisibility());
        // Sub-question 213 is descriptive with its own limit of 200, not the 300 of question 105.
        assertLimit(row(exam, 9), 200);
    }

    @Test
    public void choosingChangingUnchoosingAndTypingAreKeptPerSubQuestion() throws Exception {
        QuestionListViewActivity exam = startModelTest();
        // Ten kept entries, one per row, so each sub-question of the passage counts separately.
        assertEquals(10, keptRows());
        tap(exam, 0, 1002);
        assertEquals(1002, kept(101).getAnswer());
        // Choosing another option replaces the kept answer and unchecks the earlier button.
        tap(exam, 0, 1003);
        assertEquals(1003, kept(101).getAnswer());
        assertFalse(((RadioButton) row(exam, 0).findViewById(1002)).isChecked());
        // Tapping the chosen option again unchooses it, and the kept answer goes back to 0.
        tap(exam, 0, 1003);
        assertEquals(0, kept(101).getAnswer());
        assertFalse(((RadioButton) row(exam, 0).findViewById(1003)).isChecked());

        // Sub-question 212's answer is kept under its own id but records the passage id 210 as its
        // question id.
        tap(exam, 8, 2016);
        assertEquals(2016, kept(212).getAnswer());
        assertEquals(210, kept(212).getQuestionId());
        ((EditText) row(exam, 4).findViewById(R.id.description)).setText(new String(new char[350]).replace('\0', 'x'));
        // The 350 typed characters are cut to 300 by the length filter before they are kept.
        assertEquals(300, kept(105).getDescription().length());
        ((EditText) row(exam, 9).findViewById(R.id.description)).setText("Scissors");
        assertEquals("Scissors", kept(213).getDescription());
    }

    @Test
    public void numberGridMarksAnsweredJumpsToQuestionAndTimerCountsDown() throws Exception {
        QuestionListViewActivity exam = startModelTest();
        TextView timer = exam.findViewById(R.id.timer);
        // The timer must read just under 45:00. For example, 0:44:55 is 2695 seconds, which lies
        // between 2690 and 2700.
        assertTrue(text(timer), seconds(timer) <= 45 * 60 && seconds(timer) > 45 * 60 - 10);
        tap(exam, 0, 1003);
        tap(exam, 7, 2011);

        RecyclerView list = exam.findViewById(R.id.question_list);
        // At phone height row 9 is below the screen and not laid out yet.
        assertNull(layoutSmall(list).getLayoutManager().findViewByPosition(9));
        // The floating button opens a grid with one number per row, ten in all.
        exam.findViewById(R.id.fab).performClick();
        RecyclerView grid = layoutAll(latestDialog().findViewById(R.id.question_no_list));
        assertEquals(10, grid.getAdapter().getItemCount());
        // Rows 0 and 7 were answered above and show blue; unanswered row 1 stays white.
        assertEquals(Color.parseColor("#0091EA"), badgeColor(grid, 0));
        assertEquals(Color.WHITE, badgeColor(grid, 1));
        assertEquals(Color.parseColor("#0091EA"), badgeColor(grid, 7));
        // Tapping number 9 closes the grid and scrolls the list, so after the next layout row 9
        // exists.
        grid.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.question_no_bg).performClick();
        assertFalse(latestDialog().isShowing());
        assertNotNull(layoutSmall(list).getLayoutManager().findViewByPosition(9));

        // Advancing the main looper by one minute must lower the shown time by exactly 60 seconds.
        int before = seconds(timer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(before - 60, seconds(timer));
    }

    @Test
    public void aKeptDescriptiveAnswerStaysWithItsQuestionWhenRowsAreRecycled() throws Exception {
        // Package 3's model test: questions 5 (105) and 13 (303) are descriptive. At phone height,
        // scrolling down to question 7 shows questions 5 to 7; question 13 then reuses a row.
        RecyclerView list = startModelTest(3).findViewById(R.id.question_list);
        // Scrolled to row 6, rows 4 to 6 are on screen, so row 4 (question 105) can be found and
        // typed into.
        scrolledTo(list, 6);
        ((EditText) list.getLayoutManager().findViewByPosition(4).findViewById(R.id.description)).setText("Angles");
        // Going back to the top first means row 12 is bound into a holder that an earlier row
        // used.
        scrolledTo(list, 0);
        ((EditText) scrolledTo(list, 12).findViewById(R.id.description)).setText("Rivers");
        // Each text stays with its question id, not with the reused row.
        assertEquals("Angles", kept(105).getDescription());
        assertEquals("Rivers", kept(303).getDescription());
    }

    @Test
    public void aRecreatedScreenKeepsItsAnswersAndTimeAndTheOldTimerStops() throws Exception {
        QuestionListViewActivity exam = startTrialExam();
        tap(exam, 0, 1003);
        // 60.5 seconds pass, so the trial's ten minutes drop below 9:00 before recreation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60500));
        // Reads the "controller" field of the activity's Robolectric shadow; it is needed to
        // recreate the activity.
        ActivityController<QuestionListViewActivity> controller = ReflectionHelpers.getField(shadowOf(exam), "controller");
        QuestionListViewActivity again = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1003, kept(101).getAnswer());
        int left = seconds(again.findViewById(R.id.timer));
        // The new screen resumes from the time left rather than restarting: just under 9:00,
        // within ten seconds.
        assertTrue(left + "s", left <= 9 * 60 && left > 9 * 60 - 10);
        // Text of the old screen's timer, compared again once the time has run out.
        String stopped = text(exam.findViewById(R.id.timer));

        // Nine more minutes use up the time, so the new screen starts the next activity by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // The old screen's timer text never changed, so its countdown stopped when the screen was
        // replaced.
        assertEquals(stopped, text(exam.findViewById(R.id.timer)));
        follow(again, ResultActivity.class);
        // The attempt submitted to the server still carries option 1003 for question 101, chosen
        // before recreation.
        assertEquals(1003, server.getStore().attempts.values().iterator().next().answers.get(101).option);
    }

    /**
     * Checks that a row is descriptive: the text box is shown, the options are hidden, and the
     * first input filter is a LengthFilter with the given maximum. The cast fails if the first
     * filter is any other kind.
     */
    private static void assertLimit(View row, int max) {
        EditText description = row.findViewById(R.id.description);
        assertEquals(View.VISIBLE, description.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.option_radio_group).getVisibility());
        assertEquals(max, ((InputFilter.LengthFilter) description.getFilters()[0]).getMax());
    }

    private static RecyclerView layoutSmall(RecyclerView view) {
        // Measures and lays out at exactly 480 by 800 pixels, phone size, so only the rows that
        // fit are bound. Returns the same view for chaining.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    /** Scrolls the list, laid out at phone height, to the row and returns it. */
    private static View scrolledTo(RecyclerView list, int position) {
        // scrollToPosition only requests the scroll; the row exists only after the following
        // layout pass.
        list.scrollToPosition(position);
        return layoutSmall(list).getLayoutManager().findViewByPosition(position);
    }

    /**
     * Parses H:MM:SS into seconds, for example 1:02:03 gives 3600 + 120 + 3 = 3723. Exactly three
     * colon-separated numbers are needed.
     */
    private static int seconds(TextView timer) {
        String[] hms = text(timer).split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }
}
