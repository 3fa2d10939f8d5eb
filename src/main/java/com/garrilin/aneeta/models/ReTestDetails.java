/*
 * Adds the session token to TestInfoId's fields. BarChartRequest, PreviousResultRequest and
 * ExamIDTestInfoID extend it.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReTestDetails extends TestInfoId {

    @SerializedName("token")
    @Expose
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
