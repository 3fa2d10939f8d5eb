/*
 * Describes one test as Gson reads it from JSON: its identity and name, a description, counts of
 * tests offered, taken and pending, a duration, and instruction data. It is a plain holder with
 * getters and setters and no logic, so no relation between the counts is enforced here; for
 * example, taken plus pending need not equal the total.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Blueprint {

    @SerializedName("test_id")
    @Expose
    private Integer testId;
    @SerializedName("test_name")
    @Expose
    private String testName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("no_of_test")
    @Expose
    private Integer noOfTest;
    @SerializedName("test_taken")
    @Expose
    private Integer testTaken;
    @SerializedName("test_pending")
    @Expose
    private Integer testPending;
    /**
     * Kept as a String, so a caller that needs the minutes as a number must parse it and handle
     * non-numeric text; Gson still accepts a JSON number in this key and stores its text.
     */
    @SerializedName("duration_minutes")
    @Expose
    private String durationMinutes;
    /**
     * A boxed Boolean: an absent key gives null, which is neither true nor false, so test it with
     * Boolean.TRUE.equals rather than unboxing.
     */
    @SerializedName("instruction_type")
    @Expose
    private Boolean instructionType;
    @SerializedName("instruction")
    @Expose
    private String instruction;

    public Integer getTestId() {
        return testId;
    }

    public void setTestId(Integer testId) {
        this.testId = testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getNoOfTest() {
        return noOfTest;
    }

    public void setNoOfTest(Integer noOfTest) {
        this.noOfTest = noOfTest;
    }

    public Integer getTestTaken() {
        return testTaken;
    }

    public void setTestTaken(Integer testTaken) {
        this.testTaken = testTaken;
    }

    public Integer getTestPending() {
        return testPending;
    }

    public void setTestPending(Integer testPending) {
        this.testPending = testPending;
    }

    public String getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(String durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public Boolean getInstructionType() {
        return instructionType;
    }

    public void setInstructionType(Boolean instructionType) {
        this.instructionType = instructionType;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
}
