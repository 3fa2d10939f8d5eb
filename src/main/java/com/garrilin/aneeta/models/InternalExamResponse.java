/*
 * Gson-mapped reply carrying an id, a question count, a duration in minutes and a list of Question
 * objects. The questions field starts as an empty ArrayList, so a reply without that key still
 * yields a list, while an explicit null in the JSON replaces it with null.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InternalExamResponse {

    @SerializedName("user_test_id")
    @Expose
    private Integer userTestId;
    @SerializedName("total_questions")
    @Expose
    private Integer totalQuestions;
    @SerializedName("duration_minutes")
    @Expose
    private Integer durationMinutes;
    @SerializedName("questions")
    @Expose
    private List<Question> questions = new ArrayList<>();


    public Integer getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(Integer durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public Integer getUserTestId() {
        return userTestId;
    }

    public void setUserTestId(Integer userTestId) {
        this.userTestId = userTestId;
    }

    /**
     * totalQuestions is stored as sent and is not checked against the size of the questions list.
     */
    public Integer getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(Integer totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
