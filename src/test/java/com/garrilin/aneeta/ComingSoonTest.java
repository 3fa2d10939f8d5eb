/*
 * Checks that the About Us drawer entry and the three latest-news links each open
 * CommingSoonActivity with a screen whose text pairs "Coming Soon" with that entry's title. The
 * links are checked both on the dashboard and on the package store. The helper clicks a view by
 * id, follows the activity it starts and matches "Coming Soon | " plus the title.
 */
package com.garrilin.aneeta;

import android.app.Activity;

import com.garrilin.aneeta.activities.AvailablePackagesActivity;
import com.garrilin.aneeta.activities.CommingSoonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

public class ComingSoonTest extends AppTestBase {

    private static void assertOpensComingSoon(Activity from, int link, String title) {
        from.findViewById(link).performClick();
        String text = screenText(follow(from, CommingSoonActivity.class));
        assertTrue(text, text.contains("Coming Soon | " + title));
    }

    @Test
    public void aboutUsFromTheDrawerOpensComingSoon() throws Exception {
        signUpAndSave("soon@example.com", "secret1");
        MainActivity main = openHome();
        clickDrawer(main, "About Us");
        String text = screenText(follow(main, CommingSoonActivity.class));
        assertTrue(text, text.contains("Coming Soon | About Us"));
    }

    @Test
    public void latestLinksOnDashboardAndPackagesOpenComingSoonWithTheirTitle() throws Exception {
        signUpAndSave("soon@example.com", "secret1");
        MainActivity main = openHome();
        clickDrawer(main, "Dashboard");
        // Runs the main looper's pending work after the drawer click, before the dashboard's link
        // views are looked up on the activity.
        ShadowLooper.idleMainLooper();
        assertOpensComingSoon(main, R.id.latest_results, "Latest Results");
        assertOpensComingSoon(main, R.id.latest_announcements, "Latest Announcements");
        assertOpensComingSoon(main, R.id.latest_articles, "Latest Articles");

        clickDrawer(main, "Available Tests");
        // The same three ids are then looked up on the store screen, so its layout must carry
        // these links too.
        AvailablePackagesActivity packages = follow(main, AvailablePackagesActivity.class);
        assertOpensComingSoon(packages, R.id.latest_results, "Latest Results");
        assertOpensComingSoon(packages, R.id.latest_announcements, "Latest Announcements");
        assertOpensComingSoon(packages, R.id.latest_articles, "Latest Articles");
    }
}
