/*
 * Gson model pairing a test name with its chart details.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BarDetails {

    @SerializedName("test_name")
    @Expose
    private String testName;
    /**
     * A missing key keeps this empty list, but an explicit JSON null replaces it with null.
     */
    @SerializedName("chart_details")
    @Expose
    private List<ChartDetails> chartDetails = new ArrayList<>();

    public String getTestName() {
        return testName;
    }

    public List<ChartDetails> getChartDetails() {
        return chartDetails;
    }
}
