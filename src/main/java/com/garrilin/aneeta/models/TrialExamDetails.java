package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrialExamDetails {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("exam_name")
    @Expose
    private String examName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("duration_minutes")
    @Expose
    private Integer durationMinutes;
    @SerializedName("no_of_questions")
    @Expose
    private Integer noOfQuestions;
    @SerializedName("limit_exceed")
    @Expose
    private boolean limitExceed;

    public Integer getId() {
        return id;
    }

    public String getExamName() {
        return examName;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDurationMinutes() {
        return durationMinutes;
    }

    public Integer getNoOfQuestions() {
        return noOfQuestions;
    }

    public boolean getLimitExceed() {
        return limitExceed;
    }
}
