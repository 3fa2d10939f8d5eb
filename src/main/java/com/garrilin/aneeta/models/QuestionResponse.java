/*
 * Question reply shared by every question call and by getTrailExam. It adds a message list, an
 * exam title and a test id to what InternalExamResponse holds.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuestionResponse extends InternalExamResponse {

    @SerializedName("message")
    @Expose
    private List<String> message = new ArrayList<>();
    @SerializedName("exam_title")
    @Expose
    private String examTitle;
    /**
     * testId is an Integer and stays null when the reply has no test_id.
     */
    @SerializedName("test_id")
    @Expose
    private Integer testId;

    public List<String> getMessage() {
        return message;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public Integer getTestId() {
        return testId;
    }
}
