/*
 * Gson-mapped record for one exam entry: names, a linked test id, timing and marking figures,
 * flags, instruction text and a nested list of TestInfo objects. Every field is a boxed type, a
 * String or a List, so any key absent from the JSON stays null instead of taking a default. Dates
 * and times stay as the raw strings from the JSON, and nothing here parses or compares them. The
 * accessors only read and write fields and derive no values.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InternalExamList {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("exam_name")
    @Expose
    private String examName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("test_id")
    @Expose
    private Integer testId;
    @SerializedName("test_name")
    @Expose
    private String testName;
    @SerializedName("duration_minutes")
    @Expose
    private Integer durationMinutes;
    @SerializedName("no_of_questions")
    @Expose
    private Integer noOfQuestions;
    /**
     * fromDate, validTill, startTime, endTime and resultDate are plain strings, so any ordering or
     * range check between them must first parse them in the format the JSON supplies.
     */
    @SerializedName("from_date")
    @Expose
    private String fromDate;
    @SerializedName("valid_till")
    @Expose
    private String validTill;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("result_date")
    @Expose
    private String resultDate;
    @SerializedName("canTakeTest")
    @Expose
    private Boolean canTakeTest;
    @SerializedName("result")
    @Expose
    private Boolean result;
    /**
     * total_marks, each_question_mark and negative_marks are stored independently, and this class
     * neither computes nor checks one from the others.
     */
    @SerializedName("total_marks")
    @Expose
    private Integer totalMarks;
    @SerializedName("each_question_mark")
    @Expose
    private Integer eachQuestionMark;
    @SerializedName("negative_marks")
    @Expose
    private Integer negativeMarks;
    /**
     * Held as a Boolean, so a missing key leaves null, and using it directly in an if statement
     * unboxes it and needs a null check first.
     */
    @SerializedName("instruction_type")
    @Expose
    private Boolean instructionType;
    @SerializedName("instruction")
    @Expose
    private String instruction;
    /**
     * The explicit null initializer means that when test_infos is missing, getTestInfos returns
     * null rather than an empty list, so loops over it must guard against null.
     */
    @SerializedName("test_infos")
    @Expose
    private List<TestInfo> testInfos = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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

    public Integer getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(Integer durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public Integer getNoOfQuestions() {
        return noOfQuestions;
    }

    public void setNoOfQuestions(Integer noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Boolean getCanTakeTest() {
        return canTakeTest;
    }

    public void setCanTakeTest(Boolean canTakeTest) {
        this.canTakeTest = canTakeTest;
    }

    public Integer getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(Integer totalMarks) {
        this.totalMarks = totalMarks;
    }

    public Integer getEachQuestionMark() {
        return eachQuestionMark;
    }

    public void setEachQuestionMark(Integer eachQuestionMark) {
        this.eachQuestionMark = eachQuestionMark;
    }

    public Integer getNegativeMarks() {
        return negativeMarks;
    }

    public void setNegativeMarks(Integer negativeMarks) {
        this.negativeMarks = negativeMarks;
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

    /**
     * Returns the stored list itself, so changes made through the returned reference are visible
     * in this object.
     */
    public List<TestInfo> getTestInfos() {
        return testInfos;
    }

    public void setTestInfos(List<TestInfo> testInfos) {
        this.testInfos = testInfos;
    }

    public String getResultDate() {
        return resultDate;
    }

    public void setResultDate(String resultDate) {
        this.resultDate = resultDate;
    }

    /**
     * Returns null when the result key was absent, so Boolean.TRUE.equals(getResult()) avoids
     * unboxing a null value.
     */
    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
