/*
 * One retest history row: the TestDetail fields plus a retest flag.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RetestHistoryDetail extends TestDetail {

    /**
     * A missing retest key reads as false.
     */
    @SerializedName("retest")
    @Expose
    private boolean reTest;

    public boolean getReTest() {
        return reTest;
    }
}
