/*
 * Checks the subject-wise pie chart opened from the result screen. chartAfter takes the trial exam
 * with one option id per question in order, submits it, presses the subject button and waits until
 * the chart holds data. The tests check the slice values, that each slice matches its subject's
 * legend colour, that the chart stays hidden when its load fails, and that the button is hidden
 * when no marks were scored.
 */
package com.garrilin.aneeta;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.activities.ResultActivity;
import com.garrilin.aneeta.activities.SubjectWiseResultChartActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SubjectChartTest extends ExamTestBase {

    /** Takes the trial exam choosing these options in turn, then opens the subject chart. */
    private PieChart chartAfter(int... optionIds) throws Exception {
        QuestionListViewActivity exam = startTrialExam();
        // optionIds[i] is tapped on row i, so the number of ids decides how many questions are
        // answered.
        for (int i = 0; i < optionIds.length; i++) {
            tap(exam, i, optionIds[i]);
        }
        ResultActivity result = submit(exam);
        result.findViewById(R.id.subject_wise_validation).performClick();
        SubjectWiseResultChartActivity chart = follow(result, SubjectWiseResultChartActivity.class);
        PieChart pie = chart.findViewById(R.id.pie_chart);
        waitFor(() -> pie.getData() != null);
        return pie;
    }

    @Test
    public void chartShowsEachSubjectsCorrectCountFromTheServer() throws Exception {
        // These choices give one slice with a value of 2, while both subject names still appear on
        // screen.
        PieChart pie = chartAfter(1003, 1005, 2002);
        List<Float> counts = new ArrayList<>();
        // Only the first data set is read, since it holds one value per slice.
        for (Entry entry : pie.getData().getDataSets().get(0).getYVals()) {
            counts.add(entry.getVal());
        }
        assertEquals(Arrays.asList(2f), counts);
        String text = screenText((Activity) pie.getContext());
        assertTrue(text, text.contains("Mathematics") && text.contains("Science"));
    }

    @Test
    public void eachSliceTakesItsSubjectsLegendColour() throws Exception {
        // Mathematics 0, Science 1: the only slice is Science's.
        PieChart pie = chartAfter(1001, 1006, 2001);
        ViewGroup legend = ((Activity) pie.getContext()).findViewById(R.id.activity_subject_wise_result_chart);
        // Stays 0 if no legend row names Science, which would make the colour assertion fail.
        int scienceColour = 0;
        for (int i = 0; i < legend.getChildCount(); i++) {
            View row = legend.getChildAt(i);
            TextView name = row.findViewById(R.id.subjectName);
            // Legend children without a subjectName view are skipped.
            if (name != null && name.getText().toString().equals("Science")) {
                scienceColour = ((ColorDrawable) row.findViewById(R.id.colorOfSubject).getBackground()).getColor();
            }
        }
        // With these choices a single slice is expected, Science's, so its colour is compared with
        // the colour of the Science legend row.
        assertEquals(1, pie.getData().getDataSets().get(0).getYVals().size());
        assertEquals(scienceColour, (int) pie.getData().getDataSets().get(0).getColors().get(0));
    }

    @Test
    public void aLoadThatFailsWithNoMessageLeavesTheChartHidden() throws Exception {
        QuestionListViewActivity exam = startTrialExam();
        tap(exam, 0, 1003);
        ResultActivity result = submit(exam);
        // Requests are cut off only after the submit, so only the chart's load fails.
        answerEveryRequestWith(CUT_OFF);
        result.findViewById(R.id.subject_wise_validation).performClick();
        SubjectWiseResultChartActivity chart = follow(result, SubjectWiseResultChartActivity.class);
        // The load has finished once its progress dialog closes.
        waitFor(() -> !latestDialog().isShowing());
        assertEquals(View.GONE, chart.findViewById(R.id.activity_subject_wise_result_chart).getVisibility());
    }

    @Test
    public void noMarksHidesTheSubjectButton() throws Exception {
        // Submitting with nothing answered scores no marks, which hides the subject button.
        ResultActivity result = submit(startTrialExam());
        assertEquals(View.GONE, result.findViewById(R.id.subject_wise_validation).getVisibility());
    }
}
