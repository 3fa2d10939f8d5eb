package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RetestHistoryDetail {

    @SerializedName("test_info_id")
    @Expose
    private Integer testInfoId;
    @SerializedName("test_id")
    @Expose
    private int testId;
    @SerializedName("title_test")
    @Expose
    private String titleTest;
    @SerializedName("package_name")
    @Expose
    private String packageName;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("retest")
    @Expose
    private boolean reTest;
    @SerializedName("year_test")
    @Expose
    private boolean yearTest;
    @SerializedName("marks")
    @Expose
    private Float marks;
    @SerializedName("total_marks")
    @Expose
    private Float totalMarks;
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

    public String getPackageName() {
        return packageName;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean getReTest() {
        return reTest;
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
