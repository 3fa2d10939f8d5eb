package com.garrilin.aneeta;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app against the stand-in server (started by AppTestBase on a free loopback
 * port), follows the screens a new user goes through and prints what each shows.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        System.out.println("Server: http://127.0.0.1:" + server.getPort() + "/");
        Activity registration = walk(new Intent(context, MainActivity.class));
        tapRipple(registration.findViewById(R.id.sign_up_ripple_view));
        Activity signUp = walk(nextStarted(registration));
        type(signUp, R.id.txt_emial_id, "demo@example.com");
        type(signUp, R.id.txt_name, "Demo User");
        type(signUp, R.id.txt_password, "demo123");
        type(signUp, R.id.txt_phone_number, "9876543210");
        type(signUp, R.id.txt_address, "1 Main Street");
        tapRipple(signUp.findViewById(R.id.rv_sign_up));
        walk(nextStarted(signUp));
    }

    /** Starts the activity, then each one it hands on to, until none starts; returns the last. */
    private static Activity walk(Intent next) {
        Activity activity = null;
        while (next != null) {
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            next = nextStarted(activity);
            System.out.println("== " + activity.getClass().getSimpleName() + "\n" + screenText(activity));
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits up to 3 s (the splash shows for 2 s) for the activity to start another one. */
    private static Intent nextStarted(Activity activity) {
        long end = System.currentTimeMillis() + 3000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            settle(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
