/*
 * One page of test history: the messages, the page number, that page's test details and whether
 * another page follows.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaginatedTestHistory {

    @SerializedName("message")
    @Expose
    private List<String> message = new ArrayList<>();
    @SerializedName("page_no")
    @Expose
    private int pageNo;
    @SerializedName("test_details")
    @Expose
    private List<TestDetail> testDetails = new ArrayList<>();
    /**
     * These are primitives, so a missing next_page_status reads as false, the same as no next
     * page, and a missing page_no reads as 0.
     */
    @SerializedName("next_page_status")
    @Expose
    private boolean nextPageStatus;

    public List<String> getMessage() {
        return message;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<TestDetail> getTestDetails() {
        return testDetails;
    }

    public boolean getNextPageStatus() {
        return nextPageStatus;
    }
}
