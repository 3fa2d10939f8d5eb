/*
 * Carries one test_info_id set through setTestInfoId; with no getter, the value leaves only by
 * serialization.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestInfoId {

    @SerializedName("test_info_id")
    @Expose
    private Integer testInfoId;

    public void setTestInfoId(Integer testInfoId) {
        this.testInfoId = testInfoId;
    }
}
