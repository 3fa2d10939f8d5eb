/*
 * Describes one test attempt as read from JSON, and arrives nested as the lastTest of UserDetails.
 * It carries ids, the test and package names, date and start time as text, a retest count with a
 * can-retest flag, and flags for graph, internal exam, internal exam result and year test, along
 * with the scores. Primitive fields read as 0 or false when their key is missing, while the boxed
 * ones stay null. Unboxing getMarks or getCorrectAnswer into a float or int then throws
 * NullPointerException.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestDetail {

    /**
     * Boxed, unlike the int testId below, so an absent test_info_id shows as null rather than 0.
     */
    @SerializedName("test_info_id")
    @Expose
    private Integer testInfoId;
    @SerializedName("test_id")
    @Expose
    private int testId;
    @SerializedName("title_test")
    @Expose
    private String titleTest;
    @SerializedName("test_name")
    @Expose
    private String testName;
    @SerializedName("package_name")
    @Expose
    private String packageName;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("retest_count")
    @Expose
    private int retestCount;
    @SerializedName("can_retest")
    @Expose
    private boolean canRetest;
    @SerializedName("test_graph")
    @Expose
    private boolean testGraph;
    @SerializedName("internal_exam")
    @Expose
    private boolean internalExam;
    @SerializedName("internal_exam_result")
    @Expose
    private boolean internalExamResult;
    @SerializedName("year_test")
    @Expose
    private boolean yearTest;
    /**
     * marks and totalMarks are Float. A ratio such as marks / totalMarks needs both to be
     * non-null, or unboxing throws. It also needs totalMarks to be non-zero, or the result is
     * Infinity or NaN.
     */
    @SerializedName("marks")
    @Expose
    private Float marks;
    @SerializedName("total_marks")
    @Expose
    private Float totalMarks;
    /**
     * The three answer counts are Integer and stay null when their keys are absent.
     */
    @SerializedName("correct_answer")
    @Expose
    private Integer correctAnswer;
    @SerializedName("wrong_answer")
    @Expose
    private Integer wrongAnswer;
    @SerializedName("skipped_answer")
    @Expose
    private Integer skippedAnswer;

    public Integer getTestInfoId() {
        return testInfoId;
    }

    public int getTestId() {
        return testId;
    }

    public String getTitleTest() {
        return titleTest;
    }

    public String getTestName() {
        return testName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getRetestCount() {
        return retestCount;
    }

    public boolean getCanRetest() {
        return canRetest;
    }

    public boolean getTestGraph() {
        return testGraph;
    }

    public boolean getInternalExam() {
        return internalExam;
    }

    public boolean getInternalExamResult() {
        return internalExamResult;
    }

    public boolean getYearTest() {
        return yearTest;
    }

    public Float getMarks() {
        return marks;
    }

    public Float getTotalMarks() {
        return totalMarks;
    }

    public Integer getCorrectAnswer() {
        return correctAnswer;
    }

    public Integer getWrongAnswer() {
        return wrongAnswer;
    }

    public Integer getSkippedAnswer() {
        return skippedAnswer;
    }
}
