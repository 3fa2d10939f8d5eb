/*
 * Checks where MainActivity sends a user at launch. With no saved session it goes straight to
 * registration. With a saved session it goes through the splash screen, which shows the seeded
 * organization's name, and back to MainActivity, which ends on the organization home fragment.
 */
package com.garrilin.aneeta;

import com.garrilin.aneeta.activities.RegistrationActivity;
import com.garrilin.aneeta.activities.SplashScreenActivity;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.fragments.OrganizationHomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class StartUpTest extends AppTestBase {

    @Test
    public void newInstallGoesToRegistration() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RegistrationActivity registration = follow(main, RegistrationActivity.class);
        String text = screenText(registration);
        assertTrue(text, text.contains("Online Exam"));
    }

    @Test
    public void savedSessionGoesThroughSplashToOrganizationHome() throws Exception {
        signUpAndSave("start@example.com", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SplashScreenActivity splash = follow(main, SplashScreenActivity.class);
        String name = server.getStore().seed.organization.name;
        assertTrue(screenText(splash), screenText(splash).contains(name));
        // The splash screen sets this engine flag when it is done. Following MainActivity before
        // then would find nothing started.
        waitFor(() -> ExamEngine.getInstance().splashScreen);
        MainActivity home = follow(splash, MainActivity.class);
        waitFor(() -> screenText(home).contains("Welcome, Test User!"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_cont) instanceof OrganizationHomeFragment);
    }
}
