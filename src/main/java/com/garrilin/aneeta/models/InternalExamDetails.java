/*
 * Holds a token and three integer identifiers that Gson maps to and from the JSON keys token,
 * internal_exam_id, test_id and complexity_level. The class runs no checks and only stores what it
 * is given.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InternalExamDetails {

    @SerializedName("token")
    @Expose
    private String token;

    /**
     * This and the next two fields are Integer rather than int, so a key that is missing from the
     * JSON leaves the field null, and callers that unbox it must check for null first.
     */
    @SerializedName("internal_exam_id")
    @Expose
    private Integer internalExamId;

    @SerializedName("test_id")
    @Expose
    private Integer testId;

    @SerializedName("complexity_level")
    @Expose
    private Integer complexityLevel;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getInternalExamId() {
        return internalExamId;
    }

    public void setInternalExamId(Integer internalExamId) {
        this.internalExamId = internalExamId;
    }

    public Integer getTestId() {
        return testId;
    }

    public void setTestId(Integer testId) {
        this.testId = testId;
    }

    public Integer getComplexityLevel() {
        return complexityLevel;
    }

    public void setComplexityLevel(Integer complexityLevel) {
        this.complexityLevel = complexityLevel;
    }

}
