/*
 * Request body holding the session token and an exam id. A null examId is left out of the JSON
 * under Gson's default settings.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExamIdWithToken {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("exam_id")
    @Expose
    private Integer examId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setExamId(Integer examId) {
        this.examId = examId;
    }
}
