/*
 * Gson model of one test in a package's available_test list: its id, name, number of tests, how
 * many were taken and remain, its duration in minutes and its instruction text.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableTest {

    @SerializedName("test_id")
    @Expose
    private int testId;
    @SerializedName("test_name")
    @Expose
    private String testName;
    @SerializedName("no_of_test")
    @Expose
    private int noOfTest;
    /**
     * testTaken is an Integer, so a missing or null test_taken leaves it null and getTestTaken
     * returns null. The int fields read 0 in that case instead.
     */
    @SerializedName("test_taken")
    @Expose
    private Integer testTaken;
    @SerializedName("remaining_test")
    @Expose
    private int remainingTest;
    @SerializedName("duration_minutes")
    @Expose
    private int durationMinutes;
    @SerializedName("instruction")
    @Expose
    private String instruction;

    public int getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }

    public int getNoOfTest() {
        return noOfTest;
    }

    public Integer getTestTaken() {
        return testTaken;
    }

    public int getRemainingTest() {
        return remainingTest;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public String getInstruction() {
        return instruction;
    }
}
