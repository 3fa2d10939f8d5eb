package com.garrilin.aneeta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.classes.SessionManager;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RealmController;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.SignUp;
import com.garrilin.aneeta.models.SignUpDetails;
import com.garrilin.aneeta.realm_models.Answer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in backend on a free loopback port for each test, points the app at it and
 * resets the app's process-wide state (ExamEngine, the Realm answers).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        RetroFitEngine.baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        context = RuntimeEnvironment.getApplication();
        ExamEngine.ourInstance = new ExamEngine();
        RealmController.getInstance().getAnswerRealm(context).clear(Answer.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, giving network callbacks time to arrive. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Runs the main looper for a while (e.g. to let a request finish whose effect is nothing). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs a user up through the app's own API and saves the session as the sign-up screen does. */
    protected SignUpDetails signUpAndSave(String email, String password) throws Exception {
        SignUp signUp = new SignUp();
        signUp.setEmailId(email);
        signUp.setUserName("Test User");
        signUp.setPassword(password);
        signUp.setPhoneNumber("9876543210");
        signUp.setAddress("1 Main Street");
        SignUpDetails details = RetroFitEngine.getRetrofit().create(UserAPICall.class).getSignUpDetails(signUp).execute().body();
        new SessionManager().setPreferences(context, details);
        return details;
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The texts of the visible TextViews (buttons included) under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Taps a RippleView: its completion listener runs, as it does once the ripple animation has ended. */
    public static void tapRipple(View view) {
        try {
            Field listener = RippleView.class.getDeclaredField("onCompletionListener");
            listener.setAccessible(true);
            ((RippleView.OnRippleCompleteListener) listener.get(view)).onComplete((RippleView) view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static String screenText(Activity activity) {
        return String.join(" | ", visibleTexts(activity.getWindow().getDecorView()));
    }
}
