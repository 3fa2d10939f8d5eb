/*
 * Mirrors CorrectAnswer for a single question parsed by Gson, using the same JSON keys for text,
 * images, solution, status, flags, timing, topic, subject and grouping. It differs by having no
 * question_id, user_test_id or description fields and by typing its options as OptionType rather
 * than Option, so the same option JSON is parsed into a different class. Like CorrectAnswer it has
 * only field accessors and no behavior.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CorrectAnswerResponse {

    /**
     * Fields are boxed, so a key missing from the JSON leaves null; with no question_id field, an
     * object of this class carries no question identifier of its own.
     */
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("image_icon")
    @Expose
    private Boolean imageIcon;
    @SerializedName("option_image_icon")
    @Expose
    private Boolean optionImageIcon;

    @SerializedName("descriptive")
    @Expose
    private Boolean descriptive;

    @SerializedName("visit")
    @Expose
    private Boolean visit;

    @SerializedName("solution")
    @Expose
    private String solution;
    @SerializedName("solution_icon")
    @Expose
    private Boolean solutionIcon;
    /**
     * Stored as parsed; no allowed values are defined or checked here.
     */
    @SerializedName("answer_status")
    @Expose
    private Integer answerStatus;
    @SerializedName("marked")
    @Expose
    private Boolean marked;

    /**
     * Starts as null rather than an empty list, so JSON without option makes getOption return
     * null; CorrectSubQuestion, which also holds OptionType entries, starts with an empty list
     * instead.
     */
    @SerializedName("option")
    @Expose
    private List<OptionType> option = null;

    /**
     * Integer seconds; a fractional JSON number here makes Gson reject the object.
     */
    @SerializedName("time_taken_seconds")
    @Expose
    private Integer timeTakenSeconds;

    @SerializedName("topic_name")
    @Expose
    private String topicName;

    @SerializedName("topic_id")
    @Expose
    private Integer topicId;

    @SerializedName("subject_name")
    @Expose
    private String subjectName;

    @SerializedName("subject_id")
    @Expose
    private Integer subjectId;

    /**
     * groupStatus, sub_question_id and the parent_* fields together describe grouping, but they
     * are independent fields and no consistency between them is enforced.
     */
    @SerializedName("group_status")
    @Expose
    private Boolean groupStatus;

    @SerializedName("sub_question_id")
    @Expose
    private Integer subQuestionId;

    @SerializedName("parent_question_id")
    @Expose
    private Integer parentQuestionId;

    @SerializedName("parent_image_icon")
    @Expose
    private Boolean parentImageIcon;

    @SerializedName("parent_question")
    @Expose
    private String parentQuestion;

    public Boolean getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(Boolean groupStatus) {
        this.groupStatus = groupStatus;
    }

    /**
     * getMarked and getVisit return a Boolean that may be null, so test with
     * Boolean.TRUE.equals(...) rather than unboxing.
     */
    public Boolean getMarked() {
        return marked;
    }

    public void setMarked(Boolean marked) {
        this.marked = marked;
    }

    public Boolean getVisit() {
        return visit;
    }

    public void setVisit(Boolean visit) {
        this.visit = visit;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public Integer getTimeTakenSeconds() {
        return timeTakenSeconds;
    }

    public void setTimeTakenSeconds(Integer timeTakenSeconds) {
        this.timeTakenSeconds = timeTakenSeconds;
    }

    public Integer getSubQuestionId() {
        return subQuestionId;
    }

    public void setSubQuestionId(Integer subQuestionId) {
        this.subQuestionId = subQuestionId;
    }

    public Integer getParentQuestionId() {
        return parentQuestionId;
    }

    public void setParentQuestionId(Integer parentQuestionId) {
        this.parentQuestionId = parentQuestionId;
    }

    public Boolean getParentImageIcon() {
        return parentImageIcon;
    }

    public void setParentImageIcon(Boolean parentImageIcon) {
        this.parentImageIcon = parentImageIcon;
    }

    public String getParentQuestion() {
        return parentQuestion;
    }

    public void setParentQuestion(String parentQuestion) {
        this.parentQuestion = parentQuestion;
    }

    public Boolean getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(Boolean imageIcon) {
        this.imageIcon = imageIcon;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Boolean getSolutionIcon() {
        return solutionIcon;
    }

    public void setSolutionIcon(Boolean solutionIcon) {
        this.solutionIcon = solutionIcon;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public Boolean getDescriptive() {
        return descriptive;
    }

    public void setDescriptive(Boolean descriptive) {
        this.descriptive = descriptive;
    }

    /**
     * Returns the live list or null, not a copy.
     */
    public List<OptionType> getOption() {
        return option;
    }

    /**
     * Accepts null and keeps the caller's list by reference.
     */
    public void setOption(List<OptionType> option) {
        this.option = option;
    }

    public Boolean getOptionImageIcon() {
        return optionImageIcon;
    }

    public void setOptionImageIcon(Boolean optionImageIcon) {
        this.optionImageIcon = optionImageIcon;
    }

    public Integer getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(Integer answerStatus) {
        this.answerStatus = answerStatus;
    }

}
