// Stand-in backend (not part of the app): the in-memory store of BackendServer, loaded from backend/seed.json.
// Tests grant package ownership with grant(email, packageId, expiryDate); nothing else creates ownership.
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Loads the seed catalogue from the classpath when built, indexes top-level questions and their
 * sub-questions by id, and keeps users, tokens, ownerships, attempts and feedback in memory.
 * Sub-questions take subject, topic and year from their group and get a parent link, which Gson
 * skips because it is transient. Users and tokens key on the lower-cased email, so lookups ignore
 * case. Counts of tests taken and trial limits are worked out on each call by scanning attempts,
 * with retests left out, and dates are compared by parsing dd/MM/yyyy strings each time.
 */
public class Store {

    public static class Organization {
        public String name, website, contact, address, logo;
        public boolean logoStatus;
    }

    public static class Subject {
        public int id;
        public String name, description, image;
    }

    public static class Topic {
        public int id, subjectId;
        public String name;
    }

    public static class Year {
        public int id;
        public String name;
    }

    public static class Option {
        public int id;
        public String name;
        public boolean correct;
    }

    public static class Question {
        public int id, subjectId, topicId, year, descriptiveLength;
        public String question, solution;
        public boolean imageIcon, optionImageIcon, descriptive;
        public float mark = 1;
        public List<Option> options = new ArrayList<>();
        public List<Question> subQuestions = new ArrayList<>();
        public transient Question parent;

        public boolean isGroup() {
            return !subQuestions.isEmpty();
        }

        public Integer correctOption() {
            for (Option o : options) {
                if (o.correct) {
                    return o.id;
                }
            }
            return null;
        }
    }

    public static class Blueprint {
        public int testId, noOfTest, durationMinutes;
        public String testName, description, instruction;
        public boolean instructionType;
    }

    public static class Package {
        public int id, price, priceOffer;
        public String name, description, message, message2, expiryDate;
        public List<Integer> subjectIds = new ArrayList<>();
        public List<Integer> yearIds = new ArrayList<>();
        public List<Blueprint> blueprint = new ArrayList<>();

        public Blueprint blueprint(int testId) {
            for (Blueprint b : blueprint) {
                if (b.testId == testId) {
                    return b;
                }
            }
            return null;
        }
    }

    public static class TrialExam {
        public int id, packageId, durationMinutes, attemptLimit;
        public String examName, testName, description, instruction;
        public boolean instructionType;
        public List<Integer> questionIds = new ArrayList<>();
    }

    public static class InternalExam {
        public int id, testId, durationMinutes, eachQuestionMark, negativeMarks, maxAttempts;
        public String examName, testName, description, fromDate, validTill, startTime, endTime, resultDate, instruction;
        public boolean instructionType;
        public List<Integer> questionIds = new ArrayList<>();
    }

    public static class Seed {
        public Organization organization;
        public List<Subject> subjects = new ArrayList<>();
        public List<Topic> topics = new ArrayList<>();
        public List<Year> years = new ArrayList<>();
        public List<Question> questions = new ArrayList<>();
        public List<Package> packages = new ArrayList<>();
        public List<TrialExam> trialExams = new ArrayList<>();
        public List<InternalExam> internalExams = new ArrayList<>();
    }

    public static class User {
        public String email, name, password, phone, address;
    }

    public static class Ownership {
        public String email, expiryDate;
        public int packageId;
    }

    public static class Feedback {
        public String email, message;
        public double rating;
    }

    public static class Answer {
        public int option;
        public String description;
    }

    /** One test taken by a user: testType 0 trial, 1..4 package tests, 5 internal; rootId set for retests. */
    public static class Attempt {
        public int id, testType, selectionId, durationMinutes;
        public Integer packageId, rootId;
        public String email, title, testName, date, startTime;
        public long startedMillis, submittedMillis;
        public List<Integer> questionIds = new ArrayList<>();
        public boolean submitted;
        public Map<Integer, Answer> answers = new LinkedHashMap<>();
        public int total, answered, correct, wrong, skipped, descriptives;
        public float marks, totalMarks;
    }

    public static final String DATE = "dd/MM/yyyy";
    public static final String TIME = "HH:mm:ss";

    public final Seed seed;
    public final Map<Integer, Question> questions = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new LinkedHashMap<>();
    public final List<Ownership> ownerships = new ArrayList<>();
    public final Map<Integer, Attempt> attempts = new LinkedHashMap<>();
    public final List<Feedback> feedback = new ArrayList<>();
    private int nextAttemptId = 1;

    public Store() {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read backend/seed.json", e);
        }
        for (Question q : seed.questions) {
            questions.put(q.id, q);
            for (Question sub : q.subQuestions) {
                sub.parent = q;
                sub.subjectId = q.subjectId;
                sub.topicId = q.topicId;
                sub.year = q.year;
                questions.put(sub.id, sub);
            }
        }
    }

    /** Gives a user a package until expiryDate (dd/MM/yyyy); the only way ownership comes about. */
    public synchronized void grant(String email, int packageId, String expiryDate) {
        Ownership o = new Ownership();
        o.email = email;
        o.packageId = packageId;
        o.expiryDate = expiryDate;
        ownerships.add(o);
    }

    public synchronized User addUser(String email, String name, String password, String phone, String address) {
        User u = new User();
        u.email = email;
        u.name = name;
        u.password = password;
        u.phone = phone;
        u.address = address;
        users.put(email.toLowerCase(), u);
        return u;
    }

    public synchronized String newToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.email.toLowerCase());
        return token;
    }

    public User userByToken(String token) {
        return token == null ? null : users.get(tokens.get(token));
    }

    public Package pkg(Integer id) {
        for (Package p : seed.packages) {
            if (id != null && p.id == id) {
                return p;
            }
        }
        return null;
    }

    public TrialExam trial(Integer id) {
        for (TrialExam t : seed.trialExams) {
            if (id != null && t.id == id) {
                return t;
            }
        }
        return null;
    }

    public InternalExam internal(Integer id) {
        for (InternalExam e : seed.internalExams) {
            if (id != null && e.id == id) {
                return e;
            }
        }
        return null;
    }

    public Subject subject(int id) {
        for (Subject s : seed.subjects) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    public Topic topic(int id) {
        for (Topic t : seed.topics) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /** The user's unexpired ownership of the package, or null. */
    public Ownership ownership(User user, int packageId) {
        if (user == null) {
            return null;
        }
        for (Ownership o : ownerships) {
            if (o.email.equalsIgnoreCase(user.email) && o.packageId == packageId && !before(o.expiryDate, today())) {
                return o;
            }
        }
        return null;
    }

    public List<Attempt> attemptsOf(User user) {
        List<Attempt> list = new ArrayList<>();
        for (Attempt a : attempts.values()) {
            if (user != null && a.email.equalsIgnoreCase(user.email)) {
                list.add(a);
            }
        }
        return list;
    }

    /** Tests of one type started on a package, retests not counted. */
    public int taken(User user, int packageId, int testType) {
        int n = 0;
        for (Attempt a : attemptsOf(user)) {
            if (a.rootId == null && a.packageId != null && a.packageId == packageId && a.testType == testType) {
                n++;
            }
        }
        return n;
    }

    public int remaining(User user, Package p, Blueprint b) {
        return Math.max(0, b.noOfTest - taken(user, p.id, b.testId));
    }

    public int examAttempts(User user, int testType, int examId) {
        int n = 0;
        for (Attempt a : attemptsOf(user)) {
            if (a.rootId == null && a.testType == testType && a.selectionId == examId) {
                n++;
            }
        }
        return n;
    }

    public boolean trialLimitExceeded(User user, TrialExam t) {
        return examAttempts(user, 0, t.id) >= t.attemptLimit;
    }

    public boolean packageTrialsExceeded(User user, Package p) {
        for (TrialExam t : seed.trialExams) {
            if (t.packageId == p.id && !trialLimitExceeded(user, t)) {
                return false;
            }
        }
        return true;
    }

    public List<Attempt> retestsOf(Attempt root) {
        List<Attempt> list = new ArrayList<>();
        for (Attempt a : attempts.values()) {
            if (a.rootId != null && a.rootId == root.id) {
                list.add(a);
            }
        }
        return list;
    }

    public synchronized Attempt newAttempt(User user, Integer packageId, int testType, int selectionId, String title, String testName,
                                           List<Integer> questionIds, int durationMinutes, Integer rootId) {
        Attempt a = new Attempt();
        a.id = nextAttemptId++;
        a.email = user.email;
        a.packageId = packageId;
        a.testType = testType;
        a.selectionId = selectionId;
        a.title = title;
        a.testName = testName;
        a.questionIds = new ArrayList<>(questionIds);
        a.durationMinutes = durationMinutes;
        a.rootId = rootId;
        a.startedMillis = System.currentTimeMillis();
        a.date = format(DATE, new Date(a.startedMillis));
        a.startTime = format(TIME, new Date(a.startedMillis));
        attempts.put(a.id, a);
        return a;
    }

    public static String today() {
        return format(DATE, new Date());
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date parse(String pattern, String value) {
        try {
            return new SimpleDateFormat(pattern).parse(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException(value, e);
        }
    }

    /** a before b, both dd/MM/yyyy. */
    public static boolean before(String a, String b) {
        return parse(DATE, a).before(parse(DATE, b));
    }
}
