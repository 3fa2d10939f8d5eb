/*
 * Gson-mapped summary of one test attempt with counts of correct, wrong and total questions and
 * two percentages. The JSON key test_id fills the field retestId, so the Java name and the JSON
 * name differ; renaming the field keeps the mapping as long as the annotation string stays the
 * same. Percentages are Double and counts are Integer, all null when absent, and none of them is
 * computed or cross-checked here.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReTestDetail {

    /**
     * getRetestId and setRetestId read and write the value that arrives as test_id.
     */
    @SerializedName("test_id")
    @Expose
    private Integer retestId;

    @SerializedName("correct_answer")
    @Expose
    private Integer correctAnswer;
    @SerializedName("wrong_answer")
    @Expose
    private Integer wrongAnswer;
    @SerializedName("total_question")
    @Expose
    private Integer totalQuestion;
    @SerializedName("correct_percentage")
    @Expose
    private Double correctPercentage;
    @SerializedName("wrong_percentage")
    @Expose
    private Double wrongPercentage;

    public Integer getRetestId() {
        return retestId;
    }

    public void setRetestId(Integer retestId) {
        this.retestId = retestId;
    }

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

    public Double getCorrectPercentage() {
        return correctPercentage;
    }

    public void setCorrectPercentage(Double correctPercentage) {
        this.correctPercentage = correctPercentage;
    }

    public Double getWrongPercentage() {
        return wrongPercentage;
    }

    public void setWrongPercentage(Double wrongPercentage) {
        this.wrongPercentage = wrongPercentage;
    }

}
