package com.garrilin.aneeta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.garrilin.aneeta.activities.AvailablePackagesActivity;
import com.garrilin.aneeta.activities.MyTestHistoryActivity;
import com.garrilin.aneeta.activities.SplashScreenActivity;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.api.QuestionsAPICall;
import com.garrilin.aneeta.api.UserAPICall;
import com.garrilin.aneeta.classes.SessionManager;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RealmController;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.ExamId;
import com.garrilin.aneeta.models.GetQuestion;
import com.garrilin.aneeta.models.Option;
import com.garrilin.aneeta.models.Question;
import com.garrilin.aneeta.models.QuestionResponse;
import com.garrilin.aneeta.models.ReTestDetails;
import com.garrilin.aneeta.models.Result;
import com.garrilin.aneeta.models.ResultResponse;
import com.garrilin.aneeta.models.SignUp;
import com.garrilin.aneeta.models.SignUpDetails;
import com.garrilin.aneeta.models.SubQuestion;
import com.garrilin.aneeta.realm_models.Answer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in backend on a free loopback port for each test, points the app at it and
 * resets the app's process-wide state (ExamEngine, the Realm answers).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** A reply with an error status and no body: Retrofit hands the app a null body. */
    protected static final String NO_BODY = "HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n";
    /** A reply cut off after its head: the app's request fails with an exception that has no message. */
    protected static final String CUT_OFF = "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n";

    protected BackendServer server;
    protected Context context;
    private ServerSocket rawServer;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        RetroFitEngine.baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        context = RuntimeEnvironment.getApplication();
        ExamEngine.ourInstance = new ExamEngine();
        RealmController.getInstance().getAnswerRealm(context).clear(Answer.class);
    }

    @After
    public void stopServer() throws IOException {
        server.stop();
        if (rawServer != null) {
            rawServer.close();
        }
    }

    /**
     * Points the app at a loopback server that reads each request, writes these raw bytes as its
     * reply and closes the connection ("" closes it with no reply). It replaces the previous one.
     */
    protected void answerEveryRequestWith(String reply) throws IOException {
        if (rawServer != null) {
            rawServer.close();
        }
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        rawServer = socket;
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket client = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                    int length = 0;
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        if (line.toLowerCase().startsWith("content-length:")) {
                            length = Integer.parseInt(line.substring(15).trim());
                        }
                    }
                    in.read(new char[length], 0, length);
                    client.getOutputStream().write(reply.getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        RetroFitEngine.baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    /**
     * Makes every request fail the way the app retries: the app compares a failure's text with
     * ExamEngine's socketTimeOutMessage, so that is set to the text of this server's failure.
     */
    protected void timeOutEveryRequest() throws IOException {
        answerEveryRequestWith("");
        Request request = new Request.Builder().url(RetroFitEngine.baseUrl + "any").post(RequestBody.create(null, "")).build();
        try {
            new OkHttpClient().newCall(request).execute();
            fail("the request should fail");
        } catch (IOException e) {
            ExamEngine.getInstance().socketTimeOutMessage = e.getMessage().trim();
        }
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

    /** The logged-in home (MainActivity with its organization home), as after the splash screen. */
    protected static MainActivity openHome() {
        ExamEngine.getInstance().splashScreen = true;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the drawer entry with this label, as the user does in MainActivity's expandable menu. */
    protected static void clickDrawer(MainActivity main, String label) {
        ExpandableListView menu = main.findViewById(R.id.navigationMenu);
        for (int i = 0; i < menu.getExpandableListAdapter().getChildrenCount(0); i++) {
            if (label.equals(menu.getExpandableListAdapter().getChild(0, i).toString())) {
                int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, i));
                menu.performItemClick(null, flat, 0);
                return;
            }
        }
        fail("no drawer entry " + label);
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

    /** Measures and lays out a view on a tall screen, so that its lists bind every row. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Lays out every visible list under the view, then returns its visible texts. */
    public static String textOf(View root) {
        layOutLists(root);
        return String.join(" | ", visibleTexts(root));
    }

    private static void layOutLists(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            layOut(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                layOutLists(group.getChildAt(i));
            }
        }
    }

    /**
     * Taps the visible text (a list row "text - n Questions" counts as text) under the view: the
     * click goes to the nearest view holding it that has a click listener.
     */
    public static void tap(View root, String text) {
        layOutLists(root);
        TextView found = findText(root, text);
        if (found == null) {
            fail("no visible \"" + text + "\" in " + visibleTexts(root));
        }
        View view = found;
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (shown.equals(text) || shown.startsWith(text + " - ")) {
                return (TextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row at the position of a list, laid out. */
    public static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the dialog shown last is showing the text, and returns its window. */
    public static View waitForDialog(String text) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && textOf(dialog.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits until the activity has started another one (after a request), then starts that one. */
    protected static <T extends Activity> T followWhenStarted(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, expected);
    }

    /** Opens "Available Tests" from the drawer of the home screen and waits for the package list. */
    protected static AvailablePackagesActivity openStore() {
        MainActivity main = openHome();
        clickDrawer(main, "Available Tests");
        AvailablePackagesActivity store = follow(main, AvailablePackagesActivity.class);
        RecyclerView list = store.findViewById(R.id.all_packages_view);
        waitFor(() -> list.getAdapter() != null && screenText(store).contains("Welcome, "));
        return store;
    }

    /** Starts a model test of a package through the app's API, as if taken on another device. */
    protected QuestionResponse startModelTest(String token, int packageId) throws Exception {
        GetQuestion request = new GetQuestion();
        request.setToken(token);
        request.setPackageId(packageId);
        request.setComplexityLevel(1);
        request.setTestId(4);
        return RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getModelQuestion(request).execute().body();
    }

    /** Opens the home screen through the splash, as a start with a saved session does. */
    protected ActivityController<MainActivity> homeController() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SplashScreenActivity splash = follow(main, SplashScreenActivity.class);
        waitFor(() -> ExamEngine.getInstance().splashScreen);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Opens the test history from the home toolbar's results item and waits for its list. */
    protected MyTestHistoryActivity openHistory() {
        MainActivity home = openHome();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.results));
        MyTestHistoryActivity history = follow(home, MyTestHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.test_history_view);
        waitFor(() -> list.getAdapter() != null);
        return history;
    }

    /** Measures and lays out a list at the given height so its rows get bound. */
    public static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** The row at a position of a list as it is laid out now. */
    public static View boundRow(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Takes a package's previous-year test through the app's question API and submits it. */
    protected int takeYearTest(String token, int packageId, int year, int correct) throws Exception {
        GetQuestion request = new GetQuestion();
        request.setToken(token);
        request.setPackageId(packageId);
        request.setComplexityLevel(1);
        request.setTestId(1);
        request.setYearId(year);
        return submit(RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getYearWiseQuestion(request), correct);
    }

    protected int takeTrial(String token, int examId, int correct) throws Exception {
        ExamId request = new ExamId();
        request.setToken(token);
        request.setExamId(examId);
        return submit(RetroFitEngine.getRetrofit().create(UserAPICall.class).getTrailExam(request), correct);
    }

    protected int takeRetest(String token, int testInfoId, int correct) throws Exception {
        ReTestDetails request = new ReTestDetails();
        request.setToken(token);
        request.setTestInfoId(testInfoId);
        return submit(RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getReTestQuestion(request), correct);
    }

    /**
     * Submits the served questions as QuestionListViewActivity does, the first `correct` items
     * answered right and the rest wrong; returns the attempt's id.
     */
    private int submit(Call<QuestionResponse> call, int correct) throws Exception {
        QuestionResponse questions = call.execute().body();
        List<Result> results = new ArrayList<>();
        for (Question q : questions.getQuestions()) {
            if (q.getGroupStatus()) {
                for (SubQuestion sub : q.getSubQuestions()) {
                    Result result = answer(sub.getQuestionId(), sub.getOptions(), results.size() < correct);
                    result.setGroupStatus(true);
                    result.setParentQuestionId(q.getParentQuestionId());
                    result.setSubQuestion(sub.getQuestionId());
                    results.add(result);
                }
            } else {
                Result result = answer(q.getQuestionId(), q.getOption(), results.size() < correct);
                result.setGroupStatus(false);
                result.setQuestionId(q.getQuestionId());
                results.add(result);
            }
        }
        ResultResponse response = new ResultResponse();
        response.setTestId(questions.getTestId());
        response.setUserTestId(questions.getUserTestId());
        response.setStartTime(ExamEngine.getInstance().getTime());
        response.setEndTime(ExamEngine.getInstance().getTime());
        response.setResult(results);
        RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class).postResult(response).execute();
        return questions.getUserTestId();
    }

    private Result answer(int questionId, List<Option> options, boolean right) {
        Integer correctOption = server.getStore().questions.get(questionId).correctOption();
        Result result = new Result();
        result.setOption(0);
        for (Option option : options) {
            if (option.getOptionId().equals(correctOption) == right) {
                result.setOption(option.getOptionId());
                break;
            }
        }
        result.setDescriptive(false);
        return result;
    }
}
