/*
 * Request body for getPackageDetails and for the four lookup calls, carrying package_id, token,
 * test_id and subject_id.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageWithToken {

    @SerializedName("package_id")
    @Expose
    private Integer packageId;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * testId and subjectId are Integer, and Gson's default settings drop them when they are null.
     * A body built with only the package id and token therefore carries two keys.
     */
    @SerializedName("test_id")
    @Expose
    private Integer testId;
    @SerializedName("subject_id")
    @Expose
    private Integer subjectId;

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTestId(Integer testId) {
        this.testId = testId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }
}
