/*
 * Robolectric tests of AvailablePackagesActivity against the in-process server store. The first
 * test grants one package and reads the summary and the three-row list. It then expands an offered
 * row, opens its blueprint dialog and taps Buy Now a second time, which must be refused. The
 * second test blanks the organization name and reaches the store from the home drawer and from the
 * navigation item. The third makes every request fail and checks that the screen still leaves its
 * loading state.
 */
package com.garrilin.aneeta;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrilin.aneeta.activities.AvailablePackagesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AvailablePackagesTest extends AppTestBase {

    private static final String EMAIL = "store@example.com";

    @Test
    public void storeShowsSummaryPackagesAndBlueprintButRefusesPurchase() throws Exception {
        signUpAndSave(EMAIL, "secret1");
        // Only this grant creates an ownership. The assertions below expect that package's row at
        // position 2 to show Take Test, and row 0 to still offer Buy Now.
        server.getStore().grant(EMAIL, 3, "31/12/2029");
        AvailablePackagesActivity store = openStore();
        String summary = screenText(store);
        assertTrue(summary, summary.contains("Welcome, Test User!") && summary.contains("1 Packages") && summary.contains("18 Tests"));
        // No test result has been posted for this account, and with none the summary must leave
        // out the Last Score row.
        assertFalse(summary, summary.contains("Last Score"));

        RecyclerView list = store.findViewById(R.id.all_packages_view);
        assertEquals(3, list.getAdapter().getItemCount());
        View owned = row(list, 2);
        assertTrue(visibleTexts(owned).contains("Take Test"));
        assertFalse(visibleTexts(owned).contains("Buy Now"));

        View offered = row(list, 0);
        // The first Buy Now tap only expands the row. The price, validity and per-type test counts
        // are then read from the expanded row's text.
        tap(offered, "Buy Now");
        String details = textOf(offered);
        assertTrue(details, details.contains("Best seller | Offer ends soon | Rs. 499 | Rs. 999 | Available Till 31/12/2030"));
        assertTrue(details, details.contains("Previous Year Tests | 3 Tests | Subject Wise Tests | 3 Tests"
                + " | Topic Wise Tests | 4 Tests | Model Tests | 2 Tests"));

        tap(offered, "More Info");
        String blueprint = textOf(waitForDialog("Model Test"));
        assertTrue(blueprint, blueprint.contains("Topic Wise Test") && blueprint.contains("4") && blueprint.contains("45 mins"));

        // The second tap is the purchase itself. The app must answer with the refusal text, and
        // the store must still hold only the single ownership made by grant.
        tap(offered, "Buy Now");
        waitFor(() -> screenText(store).contains("Package Can't be Purchased."));
        assertEquals(1, server.getStore().ownerships.size());
    }

    @Test
    public void homeWithoutOrganizationAndTheNavItemOpenTheStore() throws Exception {
        // With an empty organization name, the HOME drawer entry must start
        // AvailablePackagesActivity, and so must the available_package menu item below.
        server.getStore().seed.organization.name = "";
        signUpAndSave(EMAIL, "secret1");
        MainActivity main = openHome();
        clickDrawer(main, "HOME");
        follow(main, AvailablePackagesActivity.class);
        main.onNavigationItemSelected(new RoboMenuItem(R.id.available_package));
        follow(main, AvailablePackagesActivity.class);
    }

    @Test
    public void failuresWithNoMessageHideTheProgressAndShowTheList() throws Exception {
        // No sign-up happens first, and every request gets CUT_OFF. The test waits until two
        // toasts have been shown, then requires a hidden progress bar and a visible list row.
        answerEveryRequestWith(CUT_OFF);
        AvailablePackagesActivity store = Robolectric.buildActivity(AvailablePackagesActivity.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(View.GONE, store.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, store.findViewById(R.id.recycler_view_row).getVisibility());
    }
}
