/*
 * Pairs a name with a count; a missing count reads as 0 because the field is a primitive int.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectWiseResultModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("count")
    @Expose
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
