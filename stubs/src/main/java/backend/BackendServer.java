// Stand-in backend (not part of the app): a plain HTTP server answering the app's 30 Retrofit calls
// (POST /<methodName>, JSON body) from the in-memory Store, and serving placeholder images at GET /images/<name>.
// Run: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer [-Dport=8085]
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    interface Handler {
        Object handle(JsonObject body);
    }

    private static final int PAGE_SIZE = 10;
    private static final int MAX_RETESTS = 10;

    private final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", backend::exchange);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(Integer.getInteger("port", 8085));
        System.out.println("Backend listening on http://127.0.0.1:" + backend.getPort() + "/");
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public Store getStore() {
        return store;
    }

    private BackendServer() {
        handlers.put("getLoginDetails", this::login);
        handlers.put("getSignUpDetails", this::signUp);
        handlers.put("getUserDetails", this::userDetails);
        handlers.put("changePassword", this::changePassword);
        handlers.put("getFeedback", this::feedback);
        handlers.put("getAllPackage", b -> allPackages(b));
        handlers.put("getExamPackage", b -> allPackages(b));
        handlers.put("getUserPackage", this::userPackages);
        handlers.put("getPackageDetails", this::packageDetails);
        handlers.put("getYear", this::years);
        handlers.put("getSubjects", this::subjects);
        handlers.put("getTopic", this::topics);
        handlers.put("getTrails", this::trails);
        handlers.put("getYearWiseQuestion", b -> packageQuestions(b, 1, "year_id"));
        handlers.put("getSubjectWiseQuestion", b -> packageQuestions(b, 2, "subject_id"));
        handlers.put("getTopicWiseQuestion", b -> packageQuestions(b, 3, "topic_id"));
        handlers.put("getModelQuestion", b -> packageQuestions(b, 4, null));
        handlers.put("getInternalExamQuestions", this::internalExamQuestions);
        handlers.put("getReTestQuestion", this::retestQuestions);
        handlers.put("getTrailExam", this::trialExamQuestions);
        handlers.put("getContinueTest", this::continueTest);
        handlers.put("postResult", this::postResult);
        handlers.put("getResultForTest", this::resultForTest);
        handlers.put("getInternalExams", this::internalExams);
        handlers.put("getTrialExam", this::trialExams);
        handlers.put("getTestHistoryPagination", this::history);
        handlers.put("getReTestHistory", this::retestHistory);
        handlers.put("getReTestDetails", b -> graph(b, false));
        handlers.put("getCumulativeTestDetails", b -> graph(b, true));
        handlers.put("getSubjectWiseResults", this::subjectWiseResults);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                InputStream in = BackendServer.class.getResourceAsStream("/backend/images/" + path.substring(8).replace("/", ""));
                if (in == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/png", readAll(in));
                }
                return;
            }
            Handler handler = handlers.get(path.substring(1));
            if (handler == null || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "application/json", json(m("message", list("Unknown method " + path))));
                return;
            }
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonElement parsed = text.trim().isEmpty() ? null : new JsonParser().parse(text);
            JsonObject body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            Object answer;
            synchronized (store) {
                answer = handler.handle(body);
            }
            send(ex, 200, "application/json; charset=utf-8", json(answer));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", json(m("message", list(String.valueOf(e)))));
        } finally {
            ex.close();
        }
    }

    private byte[] json(Object o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    // ---- small helpers ----

    private static Map<String, Object> m(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Integer num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null ? null : num(e);
    }

    private static Integer num(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        try {
            return p.isNumber() ? (int) p.getAsDouble() : (int) Double.parseDouble(p.getAsString().trim());
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private String img(String name) {
        return "http://127.0.0.1:" + getPort() + "/images/" + name;
    }

    private String text(String value, boolean image) {
        return image ? img(value) : value;
    }

    private Store.User user(JsonObject body) {
        return store.userByToken(str(body, "token"));
    }

    private static double percent(int part, int whole) {
        return whole == 0 ? 0.0 : Math.round(part * 10000.0 / whole) / 100.0;
    }

    // ---- users ----

    private Map<String, Object> session(Store.User u, String message) {
        Store.Organization org = store.seed.organization;
        return m("token", store.newToken(u), "message", message,
                "organization_name", org.name, "organization_website", org.website, "organization_contact", org.contact,
                "organization_address", org.address, "organization_logo", img(org.logo),
                "organization_logo_status", String.valueOf(org.logoStatus));
    }

    private Object login(JsonObject b) {
        String email = str(b, "email_id");
        Store.User u = email == null ? null : store.users.get(email.trim().toLowerCase());
        if (u == null || !u.password.equals(str(b, "password"))) {
            return m("message", "Invalid email or password");
        }
        return session(u, "Login successful");
    }

    private Object signUp(JsonObject b) {
        String email = str(b, "email_id");
        String name = str(b, "user_name");
        String password = str(b, "password");
        if (email == null || email.trim().isEmpty() || name == null || password == null || password.isEmpty()) {
            return m("message", "Please fill all the fields");
        }
        if (store.users.containsKey(email.trim().toLowerCase())) {
            return m("message", "Email already registered");
        }
        Store.User u = store.addUser(email.trim(), name, password, str(b, "phone_number"), str(b, "address"));
        return session(u, "Registration successful");
    }

    private Object userDetails(JsonObject b) {
        Store.User u = user(b);
        if (u == null) {
            return m("name", "", "user_name", "", "email_id", "", "contact_no", "", "address", "",
                    "total_active_packages", 0, "total_remaining_test", 0);
        }
        int active = 0;
        int remaining = 0;
        for (Store.Package p : store.seed.packages) {
            if (store.ownership(u, p.id) != null) {
                active++;
                for (Store.Blueprint bp : p.blueprint) {
                    remaining += store.remaining(u, p, bp);
                }
            }
        }
        Store.Attempt last = null;
        for (Store.Attempt a : store.attemptsOf(u)) {
            if (a.submitted && (last == null || a.submittedMillis >= last.submittedMillis)) {
                last = a;
            }
        }
        return m("name", u.name, "user_name", u.name, "email_id", u.email, "contact_no", u.phone, "address", u.address,
                "last_test", last == null ? null : testDetail(last),
                "total_active_packages", active, "total_remaining_test", remaining);
    }

    private Object changePassword(JsonObject b) {
        Store.User u = user(b);
        if (u == null) {
            return m("message", "Invalid session. Please log in again.");
        }
        if (!u.password.equals(str(b, "old_password"))) {
            return m("message", "Current password is incorrect");
        }
        String password = str(b, "new_password");
        if (password == null || password.trim().isEmpty()) {
            return m("message", "New password is empty");
        }
        u.password = password;
        return m("message", "Success");
    }

    private Object feedback(JsonObject b) {
        Store.User u = user(b);
        if (u == null) {
            return m("message", list("Invalid session. Please log in again."));
        }
        Store.Feedback f = new Store.Feedback();
        f.email = u.email;
        f.message = str(b, "message");
        JsonElement rating = b.get("rating");
        f.rating = rating == null || rating.isJsonNull() ? 0 : rating.getAsDouble();
        store.feedback.add(f);
        return m("message", list("Mail Sent"));
    }

    // ---- packages ----

    private Map<String, Object> packageMap(Store.Package p, Store.User u, String expiryDate) {
        List<Object> blueprints = new ArrayList<>();
        for (Store.Blueprint bp : p.blueprint) {
            int taken = store.taken(u, p.id, bp.testId);
            blueprints.add(m("test_id", bp.testId, "test_name", bp.testName, "description", bp.description,
                    "no_of_test", bp.noOfTest, "test_taken", taken, "test_pending", Math.max(0, bp.noOfTest - taken),
                    "duration_minutes", String.valueOf(bp.durationMinutes), "instruction_type", bp.instructionType,
                    "instruction", text(bp.instruction, bp.instructionType)));
        }
        return m("id", p.id, "name", p.name, "description", p.description, "price", p.price, "price_offer", p.priceOffer,
                "expiry_date", expiryDate, "message", p.message, "message2", p.message2, "blueprint", blueprints,
                "limit_exceed", store.packageTrialsExceeded(u, p), "store_package", store.ownership(u, p.id) != null);
    }

    private Object allPackages(JsonObject b) {
        Store.User u = user(b);
        List<Object> packages = new ArrayList<>();
        for (Store.Package p : store.seed.packages) {
            packages.add(packageMap(p, u, p.expiryDate));
        }
        return m("packages", packages);
    }

    private Object userPackages(JsonObject b) {
        Store.User u = user(b);
        List<Object> packages = new ArrayList<>();
        for (Store.Package p : store.seed.packages) {
            Store.Ownership o = store.ownership(u, p.id);
            if (o != null) {
                packages.add(packageMap(p, u, o.expiryDate));
            }
        }
        return m("packages", packages);
    }

    private Object packageDetails(JsonObject b) {
        Store.User u = user(b);
        Store.Package p = store.pkg(num(b, "package_id"));
        if (p == null) {
            return m("available_test", list(), "subjects", list());
        }
        Store.Ownership o = store.ownership(u, p.id);
        List<Object> tests = new ArrayList<>();
        for (Store.Blueprint bp : p.blueprint) {
            tests.add(m("test_id", bp.testId, "test_name", bp.testName, "no_of_test", bp.noOfTest,
                    "test_taken", store.taken(u, p.id, bp.testId), "remaining_test", o == null ? 0 : store.remaining(u, p, bp),
                    "duration_minutes", bp.durationMinutes, "instruction", text(bp.instruction, bp.instructionType)));
        }
        List<Object> subjects = new ArrayList<>();
        for (int id : p.subjectIds) {
            Store.Subject s = store.subject(id);
            subjects.add(m("name", s.name, "description", s.description, "image", img(s.image)));
        }
        return m("name", p.name, "description", p.description, "price", p.price, "price_offer", p.priceOffer,
                "expiry_date", o == null ? p.expiryDate : o.expiryDate, "available_test", tests, "subjects", subjects);
    }

    /** Top-level questions of a package for one test type and selection (year, subject or topic id; unused for model). */
    private List<Integer> pool(Store.Package p, int testType, Integer selection) {
        List<Integer> ids = new ArrayList<>();
        for (Store.Question q : store.seed.questions) {
            boolean match;
            switch (testType) {
                case 1:
                    match = p.yearIds.contains(q.year) && selection != null && q.year == selection;
                    break;
                case 2:
                    match = selection != null && q.subjectId == selection;
                    break;
                case 3:
                    match = selection != null && q.topicId == selection;
                    break;
                default:
                    match = true;
            }
            if (match && p.subjectIds.contains(q.subjectId)) {
                ids.add(q.id);
            }
        }
        return ids;
    }

    private List<Store.Question> items(List<Integer> questionIds) {
        List<Store.Question> items = new ArrayList<>();
        for (int id : questionIds) {
            Store.Question q = store.questions.get(id);
            if (q.isGroup()) {
                items.addAll(q.subQuestions);
            } else {
                items.add(q);
            }
        }
        return items;
    }

    private Map<String, Object> common(int id, String name, int totalQuestions, Store.Blueprint bp) {
        return m("id", id, "name", name, "total_questions", totalQuestions,
                "instruction", bp == null ? "No Instruction" : text(bp.instruction, bp.instructionType),
                "instruction_type", bp != null && bp.instructionType);
    }

    private Object years(JsonObject b) {
        List<Object> rows = new ArrayList<>();
        Store.Package p = store.pkg(num(b, "package_id"));
        if (p != null) {
            for (Store.Year y : store.seed.years) {
                int n = items(pool(p, 1, y.id)).size();
                if (n > 0) {
                    rows.add(common(y.id, y.name, n, p.blueprint(1)));
                }
            }
        }
        return rows;
    }

    private Object subjects(JsonObject b) {
        List<Object> rows = new ArrayList<>();
        Store.Package p = store.pkg(num(b, "package_id"));
        if (p != null) {
            Integer testId = num(b, "test_id");
            for (int id : p.subjectIds) {
                Store.Subject s = store.subject(id);
                rows.add(common(s.id, s.name, items(pool(p, 2, s.id)).size(), p.blueprint(testId == null ? 2 : testId)));
            }
        }
        return rows;
    }

    private Object topics(JsonObject b) {
        List<Object> rows = new ArrayList<>();
        Store.Package p = store.pkg(num(b, "package_id"));
        Integer subjectId = num(b, "subject_id");
        if (p != null && subjectId != null && p.subjectIds.contains(subjectId)) {
            for (Store.Topic t : store.seed.topics) {
                if (t.subjectId == subjectId) {
                    rows.add(common(t.id, t.name, items(pool(p, 3, t.id)).size(), p.blueprint(3)));
                }
            }
        }
        return rows;
    }

    private Object trails(JsonObject b) {
        List<Object> rows = new ArrayList<>();
        Integer packageId = num(b, "package_id");
        for (Store.TrialExam t : store.seed.trialExams) {
            if (packageId != null && t.packageId == packageId) {
                rows.add(m("id", t.id, "name", t.examName, "total_questions", items(t.questionIds).size(),
                        "instruction", text(t.instruction, t.instructionType), "instruction_type", t.instructionType));
            }
        }
        return rows;
    }

    private Object trialExams(JsonObject b) {
        Store.User u = user(b);
        List<Object> rows = new ArrayList<>();
        for (Store.TrialExam t : store.seed.trialExams) {
            rows.add(m("id", t.id, "exam_name", t.examName, "description", t.description, "duration_minutes", t.durationMinutes,
                    "no_of_questions", items(t.questionIds).size(), "limit_exceed", store.trialLimitExceeded(u, t)));
        }
        return rows;
    }

    // ---- internal exams ----

    private boolean published(Store.InternalExam e) {
        return !Store.before(Store.today(), e.resultDate);
    }

    /** Null when the user may start the exam now, else the reason. */
    private String internalRefusal(Store.User u, Store.InternalExam e) {
        String today = Store.today();
        String now = Store.format(Store.TIME, new Date());
        if (Store.before(today, e.fromDate) || Store.before(e.validTill, today)
                || now.compareTo(e.startTime) < 0 || now.compareTo(e.endTime) > 0) {
            return "Test held between " + e.fromDate + " and " + e.validTill + " at " + e.startTime + " to " + e.endTime + ".";
        }
        if (store.examAttempts(u, e.testId, e.id) >= e.maxAttempts) {
            return "You have used all attempts of this exam";
        }
        return null;
    }

    private Object internalExams(JsonObject b) {
        Store.User u = user(b);
        List<Object> rows = new ArrayList<>();
        for (Store.InternalExam e : store.seed.internalExams) {
            List<Object> infos = new ArrayList<>();
            for (Store.Attempt a : store.attemptsOf(u)) {
                if (a.submitted && a.rootId == null && a.testType == e.testId && a.selectionId == e.id) {
                    infos.add(m("test_info_id", a.id));
                }
            }
            int n = items(e.questionIds).size();
            rows.add(m("id", e.id, "exam_name", e.examName, "description", e.description, "test_id", e.testId,
                    "test_name", e.testName, "duration_minutes", e.durationMinutes, "no_of_questions", n,
                    "from_date", e.fromDate, "valid_till", e.validTill, "start_time", e.startTime, "end_time", e.endTime,
                    "result_date", e.resultDate, "canTakeTest", u != null && internalRefusal(u, e) == null,
                    "result", published(e), "total_marks", n * e.eachQuestionMark, "each_question_mark", e.eachQuestionMark,
                    "negative_marks", e.negativeMarks, "instruction_type", e.instructionType,
                    "instruction", text(e.instruction, e.instructionType), "test_infos", infos));
        }
        return rows;
    }

    // ---- starting tests ----

    private Map<String, Object> refuse(String message) {
        return m("message", list(message), "total_questions", 0, "duration_minutes", 0);
    }

    private Map<String, Object> questionResponse(Store.Attempt a, int durationMinutes) {
        List<Object> questions = new ArrayList<>();
        for (int id : a.questionIds) {
            Store.Question q = store.questions.get(id);
            if (q.isGroup()) {
                List<Object> subs = new ArrayList<>();
                for (Store.Question s : q.subQuestions) {
                    subs.add(m("question_id", s.id, "image_icon", s.imageIcon, "question", text(s.question, s.imageIcon),
                            "option_image_icon", s.optionImageIcon, "options", options(s), "descriptive", s.descriptive,
                            "descriptive_length", s.descriptiveLength));
                }
                questions.add(m("question_id", q.id, "group_status", true, "parent_question_id", q.id,
                        "parent_question", text(q.question, q.imageIcon), "parent_image_icon", q.imageIcon,
                        "sub_questions", subs, "descriptive", false, "year", q.year));
            } else {
                questions.add(m("question_id", q.id, "group_status", false, "question", text(q.question, q.imageIcon),
                        "image_icon", q.imageIcon, "option_image_icon", q.optionImageIcon, "option", options(q),
                        "descriptive", q.descriptive, "descriptive_length", q.descriptiveLength, "year", q.year));
            }
        }
        return m("message", list(), "user_test_id", a.id, "test_id", a.testType, "exam_title", a.title,
                "duration_minutes", durationMinutes, "total_questions", items(a.questionIds).size(), "questions", questions);
    }

    private List<Object> options(Store.Question q) {
        List<Object> options = new ArrayList<>();
        for (Store.Option o : q.options) {
            options.add(m("option_id", o.id, "name", text(o.name, q.optionImageIcon), "option_image_icon", q.optionImageIcon));
        }
        return options;
    }

    private Object packageQuestions(JsonObject b, int testType, String selectionKey) {
        Store.User u = user(b);
        if (u == null) {
            return refuse("Invalid session. Please log in again.");
        }
        Store.Package p = store.pkg(num(b, "package_id"));
        if (p == null) {
            return refuse("Package not found");
        }
        if (store.ownership(u, p.id) == null) {
            return refuse("You do not own this package or it has expired");
        }
        Store.Blueprint bp = p.blueprint(testType);
        if (bp == null || store.remaining(u, p, bp) <= 0) {
            return refuse("No tests remaining");
        }
        Integer selection = selectionKey == null ? Integer.valueOf(0) : num(b, selectionKey);
        List<Integer> ids = pool(p, testType, selection);
        if (ids.isEmpty()) {
            return refuse("No questions available");
        }
        String title;
        switch (testType) {
            case 1:
                title = String.valueOf(selection);
                for (Store.Year y : store.seed.years) {
                    if (y.id == selection) {
                        title = y.name;
                    }
                }
                break;
            case 2:
                title = store.subject(selection).name;
                break;
            case 3:
                title = store.topic(selection).name;
                break;
            default:
                title = bp.testName;
        }
        Store.Attempt a = store.newAttempt(u, p.id, testType, selection, title, bp.testName, ids, bp.durationMinutes, null);
        return questionResponse(a, a.durationMinutes);
    }

    private Object trialExamQuestions(JsonObject b) {
        Store.User u = user(b);
        if (u == null) {
            return refuse("Invalid session. Please log in again.");
        }
        Store.TrialExam t = store.trial(num(b, "exam_id"));
        if (t == null) {
            return refuse("Trial exam not found");
        }
        if (store.trialLimitExceeded(u, t)) {
            return refuse("You have exceeded the limit of this trial exam");
        }
        Store.Attempt a = store.newAttempt(u, t.packageId, 0, t.id, t.examName, t.testName, t.questionIds, t.durationMinutes, null);
        return questionResponse(a, a.durationMinutes);
    }

    private Object internalExamQuestions(JsonObject b) {
        Store.User u = user(b);
        if (u == null) {
            return refuse("Invalid session. Please log in again.");
        }
        Store.InternalExam e = store.internal(num(b, "internal_exam_id"));
        if (e == null) {
            return refuse("Exam not found");
        }
        String reason = internalRefusal(u, e);
        if (reason != null) {
            return refuse(reason);
        }
        Store.Attempt a = store.newAttempt(u, null, e.testId, e.id, e.examName, e.testName, e.questionIds, e.durationMinutes, null);
        return questionResponse(a, a.durationMinutes);
    }

    private Store.Attempt attemptOf(Store.User u, Integer id) {
        Store.Attempt a = id == null ? null : store.attempts.get(id);
        return a != null && u != null && a.email.equalsIgnoreCase(u.email) ? a : null;
    }

    /** Null when a retest of this root attempt may start, else the reason. */
    private String retestRefusal(Store.User u, Store.Attempt root) {
        if (root.testType == 0) {
            return "Retest is not available for trial exams";
        }
        if (root.testType == 5) {
            return "Retest is not available for internal exams";
        }
        if (!root.submitted) {
            return "Submit the test before a retest";
        }
        if (store.ownership(u, root.packageId) == null) {
            return "Your package has expired";
        }
        if (store.retestsOf(root).size() >= MAX_RETESTS) {
            return "Retest limit reached";
        }
        return null;
    }

    private Store.Attempt root(Store.Attempt a) {
        return a.rootId == null ? a : store.attempts.get(a.rootId);
    }

    private Object retestQuestions(JsonObject b) {
        Store.User u = user(b);
        if (u == null) {
            return refuse("Invalid session. Please log in again.");
        }
        Store.Attempt a = attemptOf(u, num(b, "test_info_id"));
        if (a == null) {
            return refuse("Test not found");
        }
        Store.Attempt root = root(a);
        String reason = retestRefusal(u, root);
        if (reason != null) {
            return refuse(reason);
        }
        Store.Attempt retest = store.newAttempt(u, root.packageId, root.testType, root.selectionId, root.title, root.testName,
                root.questionIds, root.durationMinutes, root.id);
        return questionResponse(retest, retest.durationMinutes);
    }

    private Object continueTest(JsonObject b) {
        Store.Attempt a = attemptOf(user(b), num(b, "test_info_id"));
        if (a == null) {
            Map<String, Object> answer = refuse("Test not found");
            answer.put("exam_title", "");
            return answer;
        }
        long left = a.startedMillis + a.durationMinutes * 60000L - System.currentTimeMillis();
        if (a.submitted || left <= 0) {
            Map<String, Object> answer = refuse(a.submitted ? "This test is already submitted" : "Time is over for this test");
            answer.put("exam_title", a.title);
            answer.put("user_test_id", a.id);
            answer.put("test_id", a.testType);
            return answer;
        }
        return questionResponse(a, (int) ((left + 59999) / 60000));
    }

    // ---- results ----

    private Object postResult(JsonObject b) {
        Store.Attempt a = store.attempts.get(num(b, "user_test_id"));
        if (a == null) {
            return m("user_test_id", num(b, "user_test_id"), "test_id", 0, "marks", 0f, "total_marks", 0f, "total_question", 0,
                    "answered_question", 0, "correct_question", 0, "skipped_question", 0, "wrong_question", 0, "descriptives", 0,
                    "result", false, "message", "Test not found", "retest", false, "questions", list());
        }
        if (!a.submitted) {
            List<Store.Question> items = items(a.questionIds);
            JsonElement results = b.get("result");
            if (results != null && results.isJsonArray()) {
                for (JsonElement e : (JsonArray) results) {
                    JsonObject r = e.getAsJsonObject();
                    JsonElement group = r.get("group_status");
                    boolean grouped = group != null && !group.isJsonNull() && group.getAsBoolean();
                    Integer id = num(r, grouped ? "sub_question" : "question_id");
                    Store.Question q = id == null ? null : store.questions.get(id);
                    if (q != null && items.contains(q)) {
                        Store.Answer answer = new Store.Answer();
                        Integer option = num(r, "option");
                        answer.option = option == null ? 0 : option;
                        answer.description = str(r, "description");
                        a.answers.put(id, answer);
                    }
                }
            }
            score(a, items);
        }
        return answerResponse(a);
    }

    private void score(Store.Attempt a, List<Store.Question> items) {
        Store.InternalExam exam = a.testType == 5 ? store.internal(a.selectionId) : null;
        a.total = items.size();
        for (Store.Question q : items) {
            Store.Answer answer = a.answers.get(q.id);
            float mark = exam != null ? exam.eachQuestionMark : q.mark;
            a.totalMarks += mark;
            if (q.descriptive) {
                if (answer != null && answer.description != null && !answer.description.trim().isEmpty()) {
                    a.descriptives++;
                    a.answered++;
                } else {
                    a.skipped++;
                }
            } else if (answer == null || answer.option == 0) {
                a.skipped++;
            } else {
                a.answered++;
                if (q.correctOption() != null && answer.option == q.correctOption()) {
                    a.correct++;
                    a.marks += mark;
                } else {
                    a.wrong++;
                    a.marks -= exam != null ? exam.negativeMarks : 0;
                }
            }
        }
        a.submitted = true;
        a.submittedMillis = System.currentTimeMillis();
    }

    private Map<String, Object> answerResponse(Store.Attempt a) {
        Store.InternalExam exam = a.testType == 5 ? store.internal(a.selectionId) : null;
        boolean visible = a.submitted && (exam == null || published(exam));
        String message = null;
        if (!a.submitted) {
            message = "This test has not been submitted";
        } else if (!visible) {
            message = "Results of " + exam.examName + " will be announced on " + exam.resultDate + ".";
        }
        List<Object> questions = new ArrayList<>();
        if (visible) {
            for (Store.Question q : items(a.questionIds)) {
                questions.add(correctAnswer(a, q));
            }
        }
        boolean retest = a.rootId != null;
        return m("user_test_id", retest ? a.rootId : a.id, "test_id", a.testType, "marks", a.marks, "total_marks", a.totalMarks,
                "total_question", a.total, "answered_question", a.answered, "correct_question", a.correct,
                "skipped_question", a.skipped, "wrong_question", a.wrong, "descriptives", a.descriptives,
                "result", visible, "message", message, "result_date", exam == null ? null : exam.resultDate,
                "retest", retest, "retest_id", retest ? a.id : null, "questions", questions);
    }

    private Map<String, Object> correctAnswer(Store.Attempt a, Store.Question q) {
        Store.Answer answer = a.answers.get(q.id);
        int chosen = answer == null ? 0 : answer.option;
        List<Object> options = new ArrayList<>();
        for (Store.Option o : q.options) {
            options.add(m("option_id", o.id, "name", text(o.name, q.optionImageIcon), "option_image_icon", q.optionImageIcon,
                    "selected_option", chosen == o.id, "answered_status", o.correct, "answered", chosen != 0));
        }
        int status;
        if (q.descriptive) {
            status = 2;
        } else if (chosen == 0) {
            status = 2;
        } else {
            status = q.correctOption() != null && chosen == q.correctOption() ? 0 : 1;
        }
        Store.Subject subject = store.subject(q.subjectId);
        Store.Topic topic = store.topic(q.topicId);
        Store.Question parent = q.parent;
        return m("question_id", q.id, "question", text(q.question, q.imageIcon), "image_icon", q.imageIcon,
                "option_image_icon", q.optionImageIcon, "descriptive", q.descriptive,
                "description", answer == null ? null : answer.description, "solution", q.solution, "solution_icon", false,
                "answer_status", status, "option", options, "group_status", parent != null,
                "sub_question_id", parent == null ? null : q.id, "parent_question_id", parent == null ? null : parent.id,
                "parent_question", parent == null ? null : text(parent.question, parent.imageIcon),
                "parent_image_icon", parent != null && parent.imageIcon,
                "subject_id", q.subjectId, "subject_name", subject == null ? null : subject.name,
                "topic_id", q.topicId, "topic_name", topic == null ? null : topic.name, "user_test_id", a.id);
    }

    private Object resultForTest(JsonObject b) {
        Store.Attempt a = store.attempts.get(num(b, "test_info_id"));
        if (a == null) {
            JsonObject missing = new JsonObject();
            missing.addProperty("user_test_id", num(b, "test_info_id"));
            return postResult(missing);
        }
        return answerResponse(a);
    }

    // ---- history and graphs ----

    private String packageName(Store.Attempt a) {
        Store.Package p = store.pkg(a.packageId);
        return p != null ? p.name : store.seed.organization.name;
    }

    private Map<String, Object> testDetail(Store.Attempt a) {
        Store.InternalExam exam = a.testType == 5 ? store.internal(a.selectionId) : null;
        Store.User u = store.users.get(a.email.toLowerCase());
        return m("test_info_id", a.id, "test_id", a.testType, "title_test", a.title, "test_name", a.testName,
                "package_name", packageName(a), "date", a.date, "start_time", a.startTime,
                "retest_count", store.retestsOf(a).size(), "can_retest", a.rootId == null && retestRefusal(u, a) == null,
                "test_graph", a.testType >= 1 && a.testType <= 4, "internal_exam", exam != null,
                "internal_exam_result", exam != null && published(exam), "year_test", a.testType == 1,
                "marks", a.marks, "total_marks", a.totalMarks, "correct_answer", a.correct, "wrong_answer", a.wrong,
                "skipped_answer", a.skipped);
    }

    private Object history(JsonObject b) {
        List<Store.Attempt> roots = new ArrayList<>();
        for (Store.Attempt a : store.attemptsOf(user(b))) {
            if (a.submitted && a.rootId == null) {
                roots.add(a);
            }
        }
        Collections.reverse(roots);
        Integer requested = num(b, "page");
        int page = requested == null || requested < 1 ? 1 : requested;
        int from = (page - 1) * PAGE_SIZE;
        List<Object> details = new ArrayList<>();
        if (from >= roots.size()) {
            return m("message", list(roots.isEmpty() ? "No test history" : "No more tests"), "page_no", page,
                    "next_page_status", false, "test_details", details);
        }
        int to = Math.min(roots.size(), from + PAGE_SIZE);
        for (Store.Attempt a : roots.subList(from, to)) {
            details.add(testDetail(a));
        }
        return m("message", list(), "page_no", page, "next_page_status", to < roots.size(), "test_details", details);
    }

    private List<Store.Attempt> withRetests(Store.Attempt root) {
        List<Store.Attempt> all = new ArrayList<>();
        all.add(root);
        for (Store.Attempt r : store.retestsOf(root)) {
            if (r.submitted) {
                all.add(r);
            }
        }
        return all;
    }

    private Object retestHistory(JsonObject b) {
        Store.Attempt a = attemptOf(user(b), num(b, "test_info_id"));
        List<Object> rows = new ArrayList<>();
        if (a == null) {
            return m("message", list("Test not found"), "re_test_history_details", rows);
        }
        List<Store.Attempt> all = withRetests(root(a));
        if (all.size() < 2) {
            return m("message", list("No retest taken"), "re_test_history_details", rows);
        }
        for (Store.Attempt x : all) {
            rows.add(m("test_info_id", x.id, "test_id", x.testType, "title_test", x.title, "package_name", packageName(x),
                    "date", x.date, "start_time", x.startTime, "retest", x.rootId != null, "year_test", x.testType == 1,
                    "marks", x.marks, "total_marks", x.totalMarks, "correct_answer", x.correct, "wrong_answer", x.wrong,
                    "skipped_answer", x.skipped));
        }
        return m("message", list(), "re_test_history_details", rows);
    }

    private Object graph(JsonObject b, boolean cumulative) {
        Store.Attempt a = attemptOf(user(b), num(b, "test_info_id"));
        List<Store.Attempt> tests = new ArrayList<>();
        String name = "";
        if (a != null) {
            Store.Attempt root = root(a);
            if (cumulative) {
                name = root.testName;
                for (Store.Attempt x : store.attemptsOf(user(b))) {
                    if (x.submitted && x.testType == root.testType && String.valueOf(x.packageId).equals(String.valueOf(root.packageId))) {
                        tests.add(x);
                    }
                }
            } else {
                name = root.title;
                tests = withRetests(root);
            }
        }
        int questions = 0;
        int correct = 0;
        int wrong = 0;
        List<Object> details = new ArrayList<>();
        for (Store.Attempt x : tests) {
            questions += x.total;
            correct += x.correct;
            wrong += x.wrong;
            details.add(m("test_id", x.id, "correct_answer", x.correct, "wrong_answer", x.wrong, "total_question", x.total,
                    "correct_percentage", percent(x.correct, x.total), "wrong_percentage", percent(x.wrong, x.total)));
        }
        return m("test_name", name, "total_test", tests.size(), "all_questions", questions,
                "overall_correct_percentage", percent(correct, questions), "overall_wrong_percentage", percent(wrong, questions),
                "test_details", details);
    }

    private Object subjectWiseResults(JsonObject b) {
        Store.Attempt a = attemptOf(user(b), num(b, "test_info_id"));
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        if (a != null) {
            for (Store.Question q : items(a.questionIds)) {
                Store.Answer answer = a.answers.get(q.id);
                boolean right = !q.descriptive && answer != null && q.correctOption() != null && answer.option == q.correctOption();
                counts.put(q.subjectId, (counts.containsKey(q.subjectId) ? counts.get(q.subjectId) : 0) + (right ? 1 : 0));
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            rows.add(m("name", store.subject(e.getKey()).name, "count", e.getValue()));
        }
        return rows;
    }
}
