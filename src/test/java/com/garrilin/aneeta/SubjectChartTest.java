package com.garrilin.aneeta;

import android.view.View;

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

    @Test
    public void chartShowsEachSubjectsCorrectCountFromTheServer() throws Exception {
        QuestionListViewActivity exam = startTrialExam();
        tap(exam, 0, 1003);
        tap(exam, 1, 1005);
        tap(exam, 2, 2002);
        ResultActivity result = submit(exam);
        result.findViewById(R.id.subject_wise_validation).performClick();
        SubjectWiseResultChartActivity chart = follow(result, SubjectWiseResultChartActivity.class);
        PieChart pie = chart.findViewById(R.id.pie_chart);
        waitFor(() -> pie.getData() != null);
        List<Float> counts = new ArrayList<>();
        for (Entry entry : pie.getData().getDataSets().get(0).getYVals()) {
            counts.add(entry.getVal());
        }
        assertEquals(Arrays.asList(2f), counts);
        String text = screenText(chart);
        assertTrue(text, text.contains("Mathematics") && text.contains("Science"));
    }

    @Test
    public void noMarksHidesTheSubjectButton() throws Exception {
        ResultActivity result = submit(startTrialExam());
        assertEquals(View.GONE, result.findViewById(R.id.subject_wise_validation).getVisibility());
    }
}
