/*
 * One Robolectric test walks every drawer row, navigation-view item and toolbar item of
 * MainActivity and checks each label against SCREENS. Depending on the label, the expected result
 * is a fragment in fragment_cont, a started activity, a toast or the sign-out dialog, each with a
 * text that must appear. Setup grants package 1 and posts a trial result so that the history,
 * dashboard and package screens have server data. check replaces main when nav "Home" starts a new
 * MainActivity, so later items act on the newest one. The item counts are asserted after the
 * loops.
 */
package com.garrilin.aneeta;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garrilin.aneeta.activities.AvailablePackagesActivity;
import com.garrilin.aneeta.activities.CommingSoonActivity;
import com.garrilin.aneeta.activities.DetailActivity;
import com.garrilin.aneeta.activities.MyTestHistoryActivity;
import com.garrilin.aneeta.activities.ProfileActivity;
import com.garrilin.aneeta.activities.TrialExamListActivity;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.fragments.DashBoardFragment;
import com.garrilin.aneeta.fragments.OrganizationHomeFragment;
import com.garrilin.aneeta.models.ExamId;
import com.garrilin.aneeta.models.ResultResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestBase {

    /**
     * Marker strings that check compares by reference against the first element of a SCREENS
     * entry, to tell them apart from class objects.
     */
    private static final String TOAST = "toast", DIALOG = "dialog";
    private MainActivity main;

    @Test
    public void everyDrawerNavigationAndToolbarItemOpensItsScreenWithTheServersData() throws Exception {
        String token = signUpAndSave("menu@example.com", "secret1").getToken();
        server.getStore().grant("menu@example.com", 1, "31/12/2030");
        takeTrial(token);
        ExamEngine.getInstance().splashScreen = true;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ExpandableListView drawer = main.findViewById(R.id.navigationMenu);
        // The drawer is measured and laid out tall enough that every row has a child view.
        // Subtracting the first visible position maps an adapter position to its child index.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 5000);
        // Position 0 is skipped, so the loop visits positions 1 through count - 1.
        int drawerItems = drawer.getCount() - 1;
        for (int pos = 1; pos <= drawerItems; pos++) {
            View row = drawer.getChildAt(pos - drawer.getFirstVisiblePosition());
            Fragment before = shownFragment();
            drawer.performItemClick(row, pos, drawer.getItemIdAtPosition(pos));
            check(((TextView) row.findViewById(R.id.expandedListItem)).getText().toString(), before);
        }
        int navItems = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().size();
        for (int i = 0; i < navItems; i++) {
            // The menu is fetched again on each pass because check may have replaced main with a
            // newly started MainActivity.
            Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
            MenuItem item = menu.getItem(i);
            Fragment before = shownFragment();
            menu.performIdentifierAction(item.getItemId(), 0);
            check(item.getTitle().toString(), before);
        }
        Menu options = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < options.size(); i++) {
            options.performIdentifierAction(options.getItem(i).getItemId(), 0);
            // Toolbar items are checked with a null previous fragment, so a fragment label would
            // only need any matching fragment to be shown.
            check(options.getItem(i).getTitle().toString(), null);
        }
        // These counts fix how many entries were walked: 11 drawer rows, 9 navigation items and 2
        // toolbar options.
        assertEquals(11, drawerItems);
        assertEquals(9, navItems);
        assertEquals(2, options.size());
    }

    /** What each label must open (MainActivity's handlers), and a text from the server it must show there. */
    private static final Map<String, Object[]> SCREENS = new HashMap<>();
    static {
        // Some arrays are shared, so "HOME" and "Internal Exam", and "Trail Exam" and "Trial
        // Exam", each expect the same screen and text.
        Object[] home = {OrganizationHomeFragment.class, "Weekly Assessment"};
        Object[] trials = {TrialExamListActivity.class, "Science Sample Test"};
        SCREENS.put("HOME", home);
        SCREENS.put("Internal Exam", home);
        SCREENS.put("Home", new Object[]{MainActivity.class, "Weekly Assessment"});
        SCREENS.put("Available Tests", new Object[]{AvailablePackagesActivity.class, "Maths and Science Pack"});
        SCREENS.put("Dashboard", new Object[]{DashBoardFragment.class, "1 Packages"});
        SCREENS.put("My Packages", new Object[]{DetailActivity.class, "Maths and Science Pack"});
        SCREENS.put("Trail Exam", trials);
        SCREENS.put("Trial Exam", trials);
        SCREENS.put("My Test History", new Object[]{MyTestHistoryActivity.class, "Maths Sample Test"});
        SCREENS.put("My Profile", new Object[]{ProfileActivity.class, "menu@example.com"});
        SCREENS.put("About Us", new Object[]{CommingSoonActivity.class, "Coming Soon"});
        SCREENS.put("Submit Previous Test", new Object[]{TOAST, "You didn't attend the test"});
        SCREENS.put("Sign Out", new Object[]{DIALOG, "Are you sure. Do you want to Sign Out?"});
    }

    /**
     * Fails if the label is missing from SCREENS. The toast and dialog branches clean up after
     * themselves, and the fragment branch waits for a new fragment of the expected class that
     * shows the text. The activity branch returns early and skips the final check that nothing
     * else was started.
     */
    private void check(String label, Fragment before) {
        Object[] expected = SCREENS.get(label);
        assertNotNull("no screen expected for " + label, expected);
        String text = (String) expected[1];
        // Reference comparison works because the SCREENS entries hold these same constant strings.
        if (expected[0] == TOAST) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
            // Clearing the toasts makes sure the next toast check reads only what the next item
            // shows.
            ShadowToast.reset();
        } else if (expected[0] == DIALOG) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(text, ((TextView) dialog.findViewById(R.id.desp_text)).getText().toString());
            // Answering no closes the dialog without signing out, so the walk can continue as the
            // same user.
            dialog.findViewById(R.id.btn_no).performClick();
        } else if (Fragment.class.isAssignableFrom((Class<?>) expected[0])) {
            waitFor(() -> shownFragment() != before && ((Class<?>) expected[0]).isInstance(shownFragment())
                    && screenText(main).contains(text));
        } else {
            @SuppressWarnings("unchecked")
            Activity opened = follow(main, (Class<? extends Activity>) expected[0]);
            waitFor(() -> screenText(opened).contains(text));
            // nav "Home" starts a new MainActivity on top; the user goes on from there
            if (opened instanceof MainActivity) {
                main = (MainActivity) opened;
            }
            return;
        }
        // getNextStartedActivity also removes the activity it returns from Robolectric's queue, so
        // for toast, dialog and fragment items this asserts that nothing was started.
        assertNull(label, shadowOf(main).getNextStartedActivity());
    }

    private Fragment shownFragment() {
        // Returns null while no fragment sits in the container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_cont);
    }

    /**
     * Starts trial exam 1 for the token and posts an empty answer list under the returned
     * user-test id. It fails the test unless the post succeeds.
     */
    private static void takeTrial(String token) throws Exception {
        ExamId exam = new ExamId();
        exam.setToken(token);
        exam.setExamId(1);
        ResultResponse result = new ResultResponse();
        result.setTestId(0);
        result.setUserTestId(RetroFitEngine.getRetrofit().create(UserAPICall.class).getTrailExam(exam).execute().body().getUserTestId());
        result.setStartTime(" ");
        result.setEndTime("10:00:00");
        result.setResult(new ArrayList<>());
        assertTrue(RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class).postResult(result).execute().isSuccessful());
    }
}
