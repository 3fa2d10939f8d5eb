/*
 * Drives the account screens under Robolectric against the BackendServer that AppTestBase starts
 * for each test: sign-up checks, a duplicate email, a failed sign-up request, login and sign-out.
 * Each test types into fields, taps RippleView buttons through tapRipple, then runs the main
 * looper with waitFor or settle so network callbacks arrive. Only then does it check form errors,
 * the server's user store, the session kept by SessionManager and the activity started next.
 */
package com.garrilin.aneeta;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrilin.aneeta.activities.LoginActivity;
import com.garrilin.aneeta.activities.RegistrationActivity;
import com.garrilin.aneeta.activities.SignUpActivity;
import com.garrilin.aneeta.activities.SplashScreenActivity;
import com.garrilin.aneeta.classes.SessionManager;
import com.garrilin.aneeta.engine.ExamEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * Three passes over one email: a form with three bad fields sends nothing, a valid form
     * creates the user and logs in, and a second sign-up with that email is refused.
     */
    @Test
    public void signUpChecksTheFormCreatesTheUserAndRefusesTheSameEmail() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The email, the empty name and the five-digit phone are each wrong; the assertions expect
        // an error on those three and none on the six-character password.
        fill(signUp, "new.user@example", "", "secret1", "98765", "1 Main Street");
        tapRipple(signUp.findViewById(R.id.rv_sign_up));
        // settle is used instead of waitFor because nothing should happen: the looper runs for 300
        // ms, and the still-empty store then shows no request was sent.
        settle(300);
        assertEquals("Invalid Email Address", error(signUp, R.id.txt_emial_id));
        assertEquals(ExamEngine.getInstance().errorText, error(signUp, R.id.txt_name));
        assertEquals("Invalid Phone Number", error(signUp, R.id.txt_phone_number));
        assertNull(error(signUp, R.id.txt_password));
        assertTrue(server.getStore().users.isEmpty());

        fill(signUp, "new.user@example.com", "New User", "secret1", "9876543210", "1 Main Street");
        tapRipple(signUp.findViewById(R.id.rv_sign_up));
        // peek leaves the intent queued so that opensMainLoggedIn can still take it.
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        assertEquals("New User", server.getStore().users.get("new.user@example.com").name);
        String token = new SessionManager().getPreferences(context);
        // Mapping the saved token back through the store shows the app kept the token the server
        // issued for this email.
        assertEquals("new.user@example.com", server.getStore().userByToken(token).email);
        opensMainLoggedIn(signUp);

        SignUpActivity again = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fill(again, "new.user@example.com", "Other", "other12", "9876543211", "2 Main Street");
        tapRipple(again.findViewById(R.id.rv_sign_up));
        waitFor(() -> screenText(again).contains("Email already registered"));
        // get consumes the intent; null means the refusal started no screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(1, server.getStore().users.size());
    }

    @Test
    public void signUpTakesADomainWithSubdomainDigitsOrCapitalsAndSurvivesAFailureWithNoMessage() throws Exception {
        // From here every request gets the CUT_OFF reply, so the sign-up fails with an exception
        // whose message is null.
        answerEveryRequestWith(CUT_OFF);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fill(signUp, "jane@Mail2.Example.com", "Jane", "secret1", "9876543210", "1 Main Street");
        tapRipple(signUp.findViewById(R.id.rv_sign_up));
        // Capitals, a digit and a subdomain in the email still pass the form's check.
        assertNull(error(signUp, R.id.txt_emial_id));
        // The failure shows exactly one toast, and the dialog shown last is closed again.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginChecksTheFieldsRefusesAWrongPasswordAndSavesTheSession() throws Exception {
        // The account is made through the API and then logged out, so LoginActivity starts with no
        // saved session.
        signUpAndSave("login@example.com", "secret1");
        new SessionManager().logoutSession(context);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapRipple(login.findViewById(R.id.rv_login));
        assertEquals(ExamEngine.getInstance().errorText, error(login, R.id.txt_name));
        assertEquals(ExamEngine.getInstance().errorText, error(login, R.id.txt_password));

        type(login, R.id.txt_name, "login@example.com");
        type(login, R.id.txt_password, "wrong");
        tapRipple(login.findViewById(R.id.rv_login));
        // A wrong password shows the server's message, starts nothing and saves no session.
        waitFor(() -> screenText(login).contains("Invalid email or password"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(new SessionManager().getPreferences(context));

        type(login, R.id.txt_password, "secret1");
        tapRipple(login.findViewById(R.id.rv_login));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        String token = new SessionManager().getPreferences(context);
        assertEquals("login@example.com", server.getStore().userByToken(token).email);
        opensMainLoggedIn(login);
    }

    @Test
    public void signOutAsksFirstAndYesClearsTheSession() throws Exception {
        signUpAndSave("out@example.com", "secret1");
        // Set as openHome does, so MainActivity opens its home instead of starting the splash
        // screen.
        ExamEngine.getInstance().splashScreen = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View logout = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.logout_text);
        logout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure. Do you want to Sign Out?", ((TextView) dialog.findViewById(R.id.desp_text)).getText().toString());
        // No closes only the dialog: the activity stays, nothing starts and the session is kept.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(new SessionManager().getPreferences(context));

        logout.performClick();
        // Yes clears the session, finishes MainActivity and starts RegistrationActivity, which
        // follow requires.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_yes).performClick();
        assertNull(new SessionManager().getPreferences(context));
        assertTrue(main.isFinishing());
        follow(main, RegistrationActivity.class);
    }

    /** MainActivity opens and, finding the session, goes on to the splash screen (not to registration). */
    private static void opensMainLoggedIn(Activity from) {
        MainActivity main = follow(from, MainActivity.class);
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void fill(Activity activity, String email, String name, String password, String phone, String address) {
        type(activity, R.id.txt_emial_id, email);
        type(activity, R.id.txt_name, name);
        type(activity, R.id.txt_password, password);
        type(activity, R.id.txt_phone_number, phone);
        type(activity, R.id.txt_address, address);
    }

    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Clearing the error first means any error read later comes only from the next tap.
        field.setError(null);
        field.setText(text);
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Turns the CharSequence into a String while keeping null, so assertNull and assertEquals
        // can compare it directly.
        return error == null ? null : error.toString();
    }
}
