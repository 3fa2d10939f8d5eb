/*
 * Robolectric tests of the profile screen and its change-password dialog against the fake server.
 * openProfile opens the profile from home's user icon and waits for the e-mail to appear.
 * openChangePassword then captures the dialog that changePassword and dialogText use. The tests
 * cover shown details, refusal of empty, mismatched and wrong-current inputs, a successful change
 * checked by logging in through the API, and requests that keep timing out.
 */
package com.garrilin.aneeta;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.garrilin.aneeta.activities.ProfileActivity;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.Login;
import com.garrilin.aneeta.models.SignUpDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTestBase {

    private ProfileActivity profile;
    /**
     * Set by openChangePassword, or directly in the timeout test, before changePassword or
     * dialogText runs.
     */
    private AlertDialog dialog;

    private ProfileActivity openProfile() throws Exception {
        signUpAndSave("profile@example.com", "secret1");
        MainActivity main = openHome();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.user_icon));
        profile = follow(main, ProfileActivity.class);
        waitFor(() -> screenText(profile).contains("profile@example.com"));
        return profile;
    }

    /**
     * Fills all three fields and presses save on whichever dialog is stored in the field.
     */
    private void changePassword(String current, String fresh, String confirm) {
        ((EditText) dialog.findViewById(R.id.current_password)).setText(current);
        ((EditText) dialog.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.confirm_password)).setText(confirm);
        dialog.findViewById(R.id.save).performClick();
    }

    private String dialogText() {
        return String.join(" | ", visibleTexts(dialog.getWindow().getDecorView()));
    }

    private void openChangePassword() throws Exception {
        openProfile().findViewById(R.id.change_password).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Logs in straight through the API. The tests below expect the token to be null when the
     * password is refused.
     */
    private SignUpDetails login(String password) throws Exception {
        Login login = new Login();
        login.setEmailId("profile@example.com");
        login.setPassword(password);
        return RetroFitEngine.getRetrofit().create(UserAPICall.class).getLoginDetails(login).execute().body();
    }

    @Test
    public void profileShowsTheUsersDetailsFromTheServer() throws Exception {
        String text = screenText(openProfile());
        assertTrue(text, text.contains("Test User | profile@example.com | 9876543210 | 1 Main Street"));
    }

    @Test
    public void changePasswordRefusesEmptyMismatchedAndWrongCurrent() throws Exception {
        openChangePassword();
        changePassword("", "", "");
        // With every field empty, each field carries its own error.
        assertEquals("Please Fill Current Password", ((EditText) dialog.findViewById(R.id.current_password)).getError().toString());
        assertEquals("Please Fill New Password", ((EditText) dialog.findViewById(R.id.new_password)).getError().toString());
        assertEquals("Please Fill Confirm Password", ((EditText) dialog.findViewById(R.id.confirm_password)).getError().toString());

        // The current password is right but the confirmation differs, which must show "Password
        // Invalid".
        changePassword("secret1", "newpass1", "newpass2");
        waitFor(() -> dialogText().contains("Password Invalid"));

        changePassword("wrong", "newpass1", "newpass1");
        waitFor(() -> dialogText().contains("Current password is incorrect"));
        // The store still holds the original password after both refusals.
        assertEquals("secret1", server.getStore().users.get("profile@example.com").password);
    }

    @Test
    public void rightCurrentPasswordChangesItAndTheNewOneLogsIn() throws Exception {
        openChangePassword();
        changePassword("secret1", "newpass1", "newpass1");
        waitFor(() -> screenText(profile).contains("Password Change Successfully"));
        assertTrue(!dialog.isShowing());
        assertNotNull(login("newpass1").getToken());
        // After the change, only the new password yields a token.
        assertNull(login("secret1").getToken());
    }

    @Test
    public void requestsThatKeepTimingOutCloseTheProgressDialog() throws Exception {
        timeOutEveryRequest();
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Under repeated timeouts, the profile load ends with exactly one toast, a closed spinner
        // and the layout still visible.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_layout).getVisibility());

        profile.findViewById(R.id.change_password).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        changePassword("secret1", "newpass1", "newpass1");
        // Saving opens a progress dialog that stays up until the second toast, after which it must
        // be closed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
