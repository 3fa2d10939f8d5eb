/*
 * Request body shared by the model, year-wise, subject-wise and topic-wise question calls. Every
 * field is boxed, and Gson's default settings drop nulls. For example, a request built with only
 * setToken and setPackageId serializes to just token and package_id.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetQuestion {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("package_id")
    @Expose
    private Integer packageId;
    @SerializedName("complexity_level")
    @Expose
    private Integer complexityLevel;
    @SerializedName("test_id")
    @Expose
    private Integer testId;
    /**
     * Leaving yearId, subjectId or topicId unset removes that key from the body; it is not sent as
     * null.
     */
    @SerializedName("year_id")
    @Expose
    private Integer yearId;
    @SerializedName("subject_id")
    @Expose
    private Integer subjectId;
    @SerializedName("topic_id")
    @Expose
    private Integer topicId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public void setComplexityLevel(Integer complexityLevel) {
        this.complexityLevel = complexityLevel;
    }

    public void setTestId(Integer testId) {
        this.testId = testId;
    }

    public void setYearId(Integer yearId) {
        this.yearId = yearId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }
}
