/*
 * Carries counts and percentages of correct and wrong answers, read by Gson from JSON, with no
 * logic beyond getters and setters.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChartDetails {
    /**
     * All fields are boxed Integers, so missing keys stay null, and nothing here checks that
     * correct plus wrong matches the total.
     */
    @SerializedName("correct_answer")
    @Expose
    private Integer correctAnswer;
    @SerializedName("wrong_answer")
    @Expose
    private Integer wrongAnswer;
    @SerializedName("total_question")
    @Expose
    private Integer totalQuestion;
    /**
     * Integer percentages mean Gson accepts whole numbers such as 40 but fails the parse on a
     * fractional value such as 40.5, unlike the Double percentages in CumulativeDetails.
     */
    @SerializedName("correct_percentage")
    @Expose
    private Integer correctPercentage;
    @SerializedName("wrong_percentage")
    @Expose
    private Integer wrongPercentage;

    public Integer getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(Integer correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public Integer getWrongAnswer() {
        return wrongAnswer;
    }

    public void setWrongAnswer(Integer wrongAnswer) {
        this.wrongAnswer = wrongAnswer;
    }

    public Integer getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(Integer totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public Integer getCorrectPercentage() {
        return correctPercentage;
    }

    public void setCorrectPercentage(Integer correctPercentage) {
        this.correctPercentage = correctPercentage;
    }

    public Integer getWrongPercentage() {
        return wrongPercentage;
    }

    public void setWrongPercentage(Integer wrongPercentage) {
        this.wrongPercentage = wrongPercentage;
    }
}
