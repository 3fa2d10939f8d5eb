/*
 * Aggregates results across tests as read by Gson: a test count, overall correct and wrong
 * percentages, a question total, and a per-test list of BarDetails taken from the JSON key test.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CumulativeDetails {

    @SerializedName("total_test")
    @Expose
    private Integer totalTest;
    /**
     * Double, so fractional percentages such as 62.5 parse, unlike the Integer percentages in
     * ChartDetails; nothing checks that correct and wrong sum to 100.
     */
    @SerializedName("overall_correct_percentage")
    @Expose
    private Double overallCorrectPercentage;
    @SerializedName("overall_wrong_percentage")
    @Expose
    private Double overallWrongPercentage;
    @SerializedName("all_questions")
    @Expose
    private Integer allQuestions;

    /**
     * Empty by default, so a missing test key yields an empty list instead of null; the getter
     * returns this same list without copying.
     */
    @SerializedName("test")
    @Expose
    private List<BarDetails> barDetails = new ArrayList<>();

    public List<BarDetails> getBarDetails() {
        return barDetails;
    }

    public void setBarDetails(List<BarDetails> barDetails) {
        this.barDetails = barDetails;
    }

    public Integer getTotalTest() {
        return totalTest;
    }

    public void setTotalTest(Integer totalTest) {
        this.totalTest = totalTest;
    }

    public Double getOverallCorrectPercentage() {
        return overallCorrectPercentage;
    }

    public void setOverallCorrectPercentage(Double overallCorrectPercentage) {
        this.overallCorrectPercentage = overallCorrectPercentage;
    }

    public Double getOverallWrongPercentage() {
        return overallWrongPercentage;
    }

    public void setOverallWrongPercentage(Double overallWrongPercentage) {
        this.overallWrongPercentage = overallWrongPercentage;
    }

    public Integer getAllQuestions() {
        return allQuestions;
    }

    public void setAllQuestions(Integer allQuestions) {
        this.allQuestions = allQuestions;
    }
}
