/*
 * Robolectric tests that fill the fake server's store with a user, a package grant and finished
 * tests through API helpers. They then open the graph screen from a history row and compare a
 * single string. openGraph builds that string: it lays out the history list so row 0 is bound,
 * clicks the given button, follows the started GraphChartActivity and waits for chart data. It
 * then joins the action-bar title, the summary fields and the first bar data set's values. A third
 * test cuts off every request and checks that the screen becomes visible once the progress dialog
 * closes.
 */
package com.garrilin.aneeta;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrilin.aneeta.activities.GraphChartActivity;
import com.garrilin.aneeta.activities.MyTestHistoryActivity;
import com.garrilin.aneeta.engine.ExamEngine;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class GraphChartTest extends AppTestBase {

    /** Opens the graph from the newest history row's button and returns its figures and bars. */
    private String openGraph(int button) {
        MyTestHistoryActivity history = openHistory();
        RecyclerView list = history.findViewById(R.id.test_history_view);
        // A RecyclerView creates no row views until it has been measured and laid out, so the list
        // is laid out 2000 tall before row 0 is read.
        layOut(list, 2000);
        boundRow(list, 0).findViewById(button).performClick();
        GraphChartActivity graph = follow(history, GraphChartActivity.class);
        CombinedChart chart = graph.findViewById(R.id.test_chart);
        // The chart data arrives asynchronously, and getData() is null until it does, so the bar
        // values are read only after this wait.
        waitFor(() -> chart.getData() != null);
        List<Float> bars = new ArrayList<>();
        // Only data set 0 of the combined data's bar part is read, so the resulting list holds one
        // float per bar, in entry order.
        for (BarEntry entry : ((CombinedData) chart.getData()).getBarData().getDataSets().get(0).getYVals()) {
            bars.add(entry.getVal());
        }
        // Joining every figure with " | " lets one assertEquals check the title, chart title, test
        // count, question total, both percentages and the bars together.
        return graph.getSupportActionBar().getTitle() + " | " + text(graph, R.id.txtChartTitle) + " | "
                + text(graph, R.id.txtNumberOfTest) + " | " + text(graph, R.id.txtTotalQuestions) + " | "
                + text(graph, R.id.txtCorrectPercentage) + " | " + text(graph, R.id.txtWrongPercentage) + " | " + bars;
    }

    private static String text(GraphChartActivity graph, int id) {
        return ((TextView) graph.findViewById(id)).getText().toString();
    }

    @Test
    public void retestGraphShowsTheTestAndItsRetestsOneBarEach() throws Exception {
        String token = signUpAndSave("graph@example.com", "secret1").getToken();
        server.getStore().grant("graph@example.com", 1, "31/12/2030");
        // The id returned for the year test is passed as the parent of both retests, so all three
        // belong to one graph.
        int root = takeYearTest(token, 1, 2017, 1);
        takeRetest(token, root, 2);
        takeRetest(token, root, 3);

        // The figures match 1, 2 and 3 correct answers on tests of 3 questions each: 6 of 9 gives
        // 66.67 and 3 of 9 gives 33.33. The bar list holds those three values followed by two zero
        // bars.
        assertEquals("Re-Test Graph Activity | 2017 | 3 | 9 | 66.67 | 33.33 | [1.0, 2.0, 3.0, 0.0, 0.0]",
                openGraph(R.id.retest_cumlative_image));
    }

    @Test
    public void cumulativeGraphCoversTheUsersTestsOfThatPackageAndType() throws Exception {
        String token = signUpAndSave("cumulative@example.com", "secret1").getToken();
        server.getStore().grant("cumulative@example.com", 1, "31/12/2030");
        server.getStore().grant("cumulative@example.com", 2, "31/12/2030");
        takeYearTest(token, 1, 2017, 3);
        takeTrial(token, 1, 3);
        takeYearTest(token, 2, 2017, 1);
        takeYearTest(token, 1, 2017, 0);

        // Only package 1's previous-year tests are counted: the trial and the package 2 test are
        // left out, which gives 2 tests and 6 questions. 3 of 6 correct gives 50.00 each way, and
        // the bars show 3 and then 0 for the second test.
        assertEquals("Previous Year Test Cumulative Graph | Previous Year Test | 2 | 6 | 50.00 | 50.00 | [3.0, 0.0, 0.0, 0.0, 0.0]",
                openGraph(R.id.test_cumlative_image));
    }

    @Test
    public void aFailureWithNoMessageClosesTheSpinnerAndShowsTheScreen() throws Exception {
        // Every request made from here on ends with the CUT_OFF failure, which carries no message.
        answerEveryRequestWith(CUT_OFF);
        // The activity is built directly rather than opened from history, so the title it reads is
        // set on the engine singleton first.
        ExamEngine.getInstance().examTitle = "Re-Test Graph Activity";
        GraphChartActivity graph = Robolectric.buildActivity(GraphChartActivity.class).setup().get();
        // The wait passes only once the progress dialog opened by the failed load has been
        // dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, graph.findViewById(R.id.parent_view).getVisibility());
    }
}
