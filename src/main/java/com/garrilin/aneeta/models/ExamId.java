package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExamId {

    @SerializedName("exam_id")
    @Expose
    private Integer examId;
    @SerializedName("token")
    @Expose
    private String token;

    public void setExamId(Integer examId) {
        this.examId = examId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
