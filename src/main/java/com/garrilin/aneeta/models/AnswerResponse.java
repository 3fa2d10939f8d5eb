/*
 * Holds one test-result payload that Gson fills from JSON, binding each field by its
 * @SerializedName key, so changing a key string changes what is read while renaming a Java field
 * does not. Scores arrive as Float marks and totals, question tallies as Integer counts, and
 * per-question detail as a list of CorrectAnswer entries. Nothing here computes or cross-checks
 * values, so each getter returns whatever was parsed or last set.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AnswerResponse {

    /**
     * Every field is a boxed type, so a key missing from the JSON leaves it null rather than 0 or
     * false; a caller that unboxes one, for example in an int comparison, must check for null
     * first or get a NullPointerException.
     */
    @SerializedName("user_test_id")
    @Expose
    private Integer userTestId;
    @SerializedName("test_id")
    @Expose
    private Integer testId;
    /**
     * Float rather than Integer, so fractional scores such as 7.5 parse; an Integer field would
     * make Gson reject that value and fail the whole response.
     */
    @SerializedName("marks")
    @Expose
    private Float marks;
    @SerializedName("total_marks")
    @Expose
    private Float totalMarks;
    @SerializedName("total_question")
    @Expose
    private Integer totalQuestion;
    @SerializedName("answered_question")
    @Expose
    private Integer answeredQuestion;
    @SerializedName("correct_question")
    @Expose
    private Integer correctQuestion;
    @SerializedName("skipped_question")
    @Expose
    private Integer skippedQuestion;
    @SerializedName("wrong_question")
    @Expose
    private Integer wrongQuestion;
    @SerializedName("result")
    @Expose
    private Boolean result;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("descriptives")
    @Expose
    private Integer descriptives;
    @SerializedName("result_date")
    @Expose
    private String resultDate;
    @SerializedName("retest_id")
    @Expose
    private Integer retestId;
    @SerializedName("retest")
    @Expose
    private Boolean retest;

    public Integer getDescriptives() {
        return descriptives;
    }

    public void setDescriptives(Integer descriptives) {
        this.descriptives = descriptives;
    }

    public Integer getRetestId() {
        return retestId;
    }

    public void setRetestId(Integer retestId) {
        this.retestId = retestId;
    }

    public Boolean getRetest() {
        return retest;
    }

    public void setRetest(Boolean retest) {
        this.retest = retest;
    }

    /**
     * Read from the JSON key questions. It starts as an empty list, so a response without that key
     * yields an empty list instead of null; an explicit JSON null or setQuestionAnswer(null) still
     * leaves it null.
     */
    @SerializedName("questions")
    @Expose
    private List<CorrectAnswer> questionAnswer = new ArrayList<>();

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getResultDate() {
        return resultDate;
    }

    public void setResultDate(String resultDate) {
        this.resultDate = resultDate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getTestId() {
        return testId;
    }

    public void setTestId(Integer testId) {
        this.testId = testId;
    }

    public Integer getUserTestId() {
        return userTestId;
    }

    public void setUserTestId(Integer userTestId) {
        this.userTestId = userTestId;
    }

    public Float getMarks() {
        return marks;
    }

    public void setMarks(Float marks) {
        this.marks = marks;
    }

    public Float getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(Float totalMarks) {
        this.totalMarks = totalMarks;
    }

    public Integer getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(Integer totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public Integer getAnsweredQuestion() {
        return answeredQuestion;
    }

    public void setAnsweredQuestion(Integer answeredQuestion) {
        this.answeredQuestion = answeredQuestion;
    }

    public Integer getCorrectQuestion() {
        return correctQuestion;
    }

    public void setCorrectQuestion(Integer correctQuestion) {
        this.correctQuestion = correctQuestion;
    }

    public Integer getSkippedQuestion() {
        return skippedQuestion;
    }

    public void setSkippedQuestion(Integer skippedQuestion) {
        this.skippedQuestion = skippedQuestion;
    }

    public Integer getWrongQuestion() {
        return wrongQuestion;
    }

    public void setWrongQuestion(Integer wrongQuestion) {
        this.wrongQuestion = wrongQuestion;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object's contents.
     */
    public List<CorrectAnswer> getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(List<CorrectAnswer> questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

}
