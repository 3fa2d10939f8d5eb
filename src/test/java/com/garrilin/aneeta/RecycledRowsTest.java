/*
 * Checks that a list row's opened state, text and colours stay with that row and do not carry over
 * to the row its view is reused for, and that opening one row closes the row opened before it.
 * Each test reaches a list through the base-class helpers, then runs the shared helpers. shown
 * lays the list out one row high with no view cache, so a view that leaves the screen is bound to
 * the next row. recycledOpenRow uses this to open row 0 and get the same view back bound to row 1.
 * assertCollapsed then checks that this view shows its own closed state.
 */
package com.garrilin.aneeta;

import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrilin.aneeta.activities.AvailablePackagesActivity;
import com.garrilin.aneeta.activities.DetailActivity;
import com.garrilin.aneeta.activities.TrialExamListActivity;
import com.garrilin.aneeta.adapters.InternalExamAdapter;
import com.garrilin.aneeta.adapters.PackageAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Rows whose views are reused for other rows as a list scrolls. */
public class RecycledRowsTest extends ExamTestBase {

    @Test
    public void availablePackagesRowsStartCollapsedAndOnlyOneStaysOpen() throws Exception {
        signIn();
        RecyclerView list = openStore().findViewById(R.id.all_packages_view);
        // The reused view must arrive closed, even though it was opened while it showed row 0.
        assertCollapsed(recycledOpenRow(list, R.id.buy_now_button_dummy), R.id.package_details_row);
        assertOnlyLastOpened(list, R.id.buy_now_button_dummy, R.id.package_details_row);
    }

    @Test
    public void myPackagesRowsStartCollapsedAndOnlyOneStaysOpen() throws Exception {
        signIn();
        // Granting packages 1 to 3 gives the list at least three rows, which assertOnlyLastOpened
        // needs because it opens row 2.
        for (int id = 1; id <= 3; id++) {
            server.getStore().grant(EMAIL, id, "31/12/2029");
        }
        MainActivity main = openHome();
        clickDrawer(main, "My Packages");
        RecyclerView list = follow(main, DetailActivity.class).findViewById(R.id.my_package_list);
        // Rows are only read once the list holds a PackageAdapter.
        waitFor(() -> list.getAdapter() instanceof PackageAdapter);
        assertCollapsed(recycledOpenRow(list, R.id.details_dummy), R.id.package_details_row);
        assertOnlyLastOpened(list, R.id.details_dummy, R.id.package_details_row);
    }

    @Test
    public void trialExamRowsStartCollapsed() throws Exception {
        signIn();
        RecyclerView list = Robolectric.buildActivity(TrialExamListActivity.class).setup().get().findViewById(R.id.type_question_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertCollapsed(recycledOpenRow(list, R.id.details_dummy), R.id.package_details_row);
    }

    @Test
    public void internalExamRowOfAnExamWithoutAttemptsShowsItsOwnStateAndColours() throws Exception {
        // Submitting exam 1 first makes row 0 show its results label, so the reused view has to
        // replace that label when it shows the next exam.
        submit(startInternalExam(1));
        RecyclerView list = openHome().findViewById(R.id.internal_exam_list);
        waitFor(() -> list.getAdapter() instanceof InternalExamAdapter);
        // Row 0, laid out alone, carries the results label before it is opened and reused.
        assertEquals("Test 1 Results", text(shown(list, 0).findViewById(R.id.take_test_1)));
        View row = recycledOpenRow(list, R.id.start_now_dummy);
        assertCollapsed(row, R.id.exam_details_row);
        // The same view, now bound to an exam with no attempt, has to show its own label and the
        // default title colour instead of what row 0 set.
        assertEquals("Take Test 1", text(row.findViewById(R.id.take_test_1)));
        assertEquals(Color.parseColor("#212121"), ((TextView) row.findViewById(R.id.title_dummy)).getCurrentTextColor());
    }

    @Test
    public void optionImagesArriveThoughNothingElseHoldsTheirTargets() throws Exception {
        // 1013 is the view id of one option on row 3 of the model test.
        RadioButton option = row(startModelTest(), 3).findViewById(1013);
        // The collection happens before any image has arrived, so the image can still arrive only
        // if something keeps its load target reachable.
        System.gc();
        // The image library hands over its finished loads in batches, on the looper clock.
        waitFor(() -> {
            // Each poll advances the main looper by 300 ms. Index 2 of getCompoundDrawables is the
            // drawable on the right, whose width becomes 100 once the image is in place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return option.getCompoundDrawables()[2].getBounds().width() == 100;
        });
    }

    /** Opens row 0, shown alone, then shows its view for row 1 and returns it. */
    private static View recycledOpenRow(RecyclerView list, int open) {
        // Opening row 0, then jumping to row 2, sends that opened view to the reuse pool, so the
        // layout for row 1 takes it from there.
        View view = shown(list, 0);
        view.findViewById(open).performClick();
        shown(list, 2);
        // Without this check, the later assertions could pass against a freshly inflated view that
        // was never opened.
        assertSame(view, shown(list, 1));
        return view;
    }

    /** Opens row 2, scrolls row 0 out and back in, opens row 1: row 2 has closed. */
    private static void assertOnlyLastOpened(RecyclerView list, int open, int details) {
        // A 20000-high layout binds every row at once, so rows 1 and 2 can be clicked directly.
        list.scrollToPosition(0);
        layOut(list, 20000);
        boundRow(list, 2).findViewById(open).performClick();
        // The one-row layout of row 2 moves every other row's view off screen, and the next tall
        // layout binds them again.
        shown(list, 2);
        list.scrollToPosition(0);
        layOut(list, 20000);
        boundRow(list, 1).findViewById(open).performClick();
        // Opening row 1 must have closed row 2, which was opened first.
        assertEquals(View.GONE, boundRow(list, 2).findViewById(details).getVisibility());
    }

    private static void assertCollapsed(View row, int details) {
        assertEquals(View.VISIBLE, row.findViewById(R.id.heading_drop).getVisibility());
        assertEquals(View.GONE, row.findViewById(details).getVisibility());
    }

    /** The row, scrolled to in a list one row high whose rows leaving the screen are reused at once. */
    private static View shown(RecyclerView list, int position) {
        // With no view cache, a view that leaves the screen goes straight to the reuse pool
        // instead of being kept for its old position.
        list.setItemViewCacheSize(0);
        list.scrollToPosition(position);
        // A height of 60 fits exactly one row, so only the row at the given position is bound.
        layOut(list, 60);
        return boundRow(list, position);
    }
}
