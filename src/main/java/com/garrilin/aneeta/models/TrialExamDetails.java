/*
 * Adds one limit_exceed flag to what InternalExamList carries; a missing key reads as false.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrialExamDetails extends InternalExamList {

    @SerializedName("limit_exceed")
    @Expose
    private boolean limitExceed;

    public boolean getLimitExceed() {
        return limitExceed;
    }
}
