package com.garrilin.aneeta.fragments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExamIDTestInfoID {

    @SerializedName("test_info_id")
    @Expose
    private Integer testInfoId;
    @SerializedName("token")
    @Expose
    private String token;

    public void setTestInfoId(Integer testInfoId) {
        this.testInfoId = testInfoId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
