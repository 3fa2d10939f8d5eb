/*
 * Reply of getReTestHistory, holding a message list and the retest history rows.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RetestResponse {

    @SerializedName("message")
    @Expose
    private List<String> message = new ArrayList<>();
    /**
     * Both lists start empty, so a reply lacking either key still gives an empty list rather than
     * null.
     */
    @SerializedName("re_test_history_details")
    @Expose
    private List<RetestHistoryDetail> reTestHistoryDetails = new ArrayList<>();

    public List<String> getMessage() {
        return message;
    }

    public List<RetestHistoryDetail> getReTestHistoryDetails() {
        return reTestHistoryDetails;
    }
}
