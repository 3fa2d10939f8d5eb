/*
 * Request body of postResult, holding the test id, the user test id, the start and end time
 * strings, and the list of results.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultResponse {

    @SerializedName("test_id")
    @Expose
    private Integer testId;
    /**
     * userTestId may be left null; Gson's default settings then leave user_test_id out of the
     * body.
     */
    @SerializedName("user_test_id")
    @Expose
    private Integer userTestId;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    /**
     * result has no initializer, so an unset list stays null and is omitted rather than sent as an
     * empty array.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result;

    public void setTestId(Integer testId) {
        this.testId = testId;
    }

    public void setUserTestId(Integer userTestId) {
        this.userTestId = userTestId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }
}
