/*
 * Robolectric tests of the My Packages screen, DetailActivity, reached from the home drawer or the
 * navigation view. With two granted packages, the list shows both, with price, expiry and test
 * counts. With no packages it shows the empty message. When requests are cut off, no adapter is
 * set once the loading dialog closes.
 */
package com.garrilin.aneeta;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrilin.aneeta.activities.DetailActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyPackagesTest extends AppTestBase {

    private static final String EMAIL = "owner@example.com";

    @Test
    public void myPackagesListsTheOwnedPackagesWithTheirCounts() throws Exception {
        String token = signUpAndSave(EMAIL, "secret1").getToken();
        server.getStore().grant(EMAIL, 1, "31/12/2029");
        server.getStore().grant(EMAIL, 3, "30/06/2029");
        // Starting one model test in package 1 is what makes it show one taken test.
        startModelTest(token, 1);
        MainActivity main = openHome();
        clickDrawer(main, "My Packages");
        DetailActivity mine = follow(main, DetailActivity.class);
        RecyclerView list = mine.findViewById(R.id.my_package_list);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        tap(first, "View Details");
        // The row text is read after tapping View Details. Worked counts: 12 total tests minus 1
        // taken leaves 11 pending.
        String text = textOf(first);
        assertTrue(text, text.contains("Maths and Science Pack") && text.contains("Rs. 499 | Rs. 999 | Valid Till 31/12/2029"
                + " | 12 Total Tests | 1 Taken Tests | 11 Pending Tests"));
        assertTrue(textOf(row(list, 1)).contains("Complete Exam Pack"));
    }

    @Test
    public void myPackagesWithoutAnyShowsNoPackageAvailable() throws Exception {
        signUpAndSave(EMAIL, "secret1");
        MainActivity main = openHome();
        // Uses the navigation item rather than the drawer, which reaches the same screen.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.my_package));
        DetailActivity mine = follow(main, DetailActivity.class);
        waitFor(() -> textOf(mine.findViewById(R.id.my_package_list)).contains("No Package Available"));
    }

    @Test
    public void aFailedRequestWithNoMessageClosesTheLoadingDialog() throws Exception {
        signUpAndSave(EMAIL, "secret1");
        MainActivity main = openHome();
        answerEveryRequestWith(CUT_OFF);
        clickDrawer(main, "My Packages");
        DetailActivity mine = follow(main, DetailActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed request leaves the list without any adapter.
        assertNull(((RecyclerView) mine.findViewById(R.id.my_package_list)).getAdapter());
    }
}
