/*
 * Groups the results of repeated attempts at one named test as Gson reads them: the test name, an
 * attempt count, overall correct and wrong percentages, a question total, and a list of
 * ReTestDetail entries from the JSON key test_details.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GraphModel {

    @SerializedName("test_name")
    @Expose
    private String testName;
    /**
     * Filled from the JSON key total_test, the same key CumulativeDetails maps to totalTest, so
     * getTotalRetest returns that value; renaming the Java field does not change which key is
     * read.
     */
    @SerializedName("total_test")
    @Expose
    private Integer totalRetest;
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
     * Starts empty, so a missing test_details key still yields an iterable list; the getter hands
     * back this same list.
     */
    @SerializedName("test_details")
    @Expose
    private List<ReTestDetail> reTestDetail = new ArrayList<ReTestDetail>();

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public List<ReTestDetail> getReTestDetail() {
        return reTestDetail;
    }

    public void setReTestDetail(List<ReTestDetail> reTestDetail) {
        this.reTestDetail = reTestDetail;
    }

    public Integer getTotalRetest() {
        return totalRetest;
    }

    public void setTotalRetest(Integer totalRetest) {
        this.totalRetest = totalRetest;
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
