package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BarChartRequest {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("test_info_id")
    @Expose
    private Integer testInfoId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setTestInfoId(Integer testInfoId) {
        this.testInfoId = testInfoId;
    }
}
