/*
 * Wraps the single test_info_id of a JSON reply; it is null when the key is absent.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestInfo {

    @SerializedName("test_info_id")
    @Expose
    private Integer testInfoId;

    public Integer getTestInfoId() {
        return testInfoId;
    }
}
