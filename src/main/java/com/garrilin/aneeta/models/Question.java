/*
 * Gson-mapped question that can stand alone, with its text, an option list and flags, or act as a
 * group through the parent_question fields and a nested list of SubQuestion objects. Both lists
 * start as empty ArrayLists, so a reply without those keys still gives lists to iterate, though an
 * explicit JSON null replaces them with null. Most values are boxed and stay null when absent, but
 * year, imageIcon and descriptiveLength are primitives that fall back to 0 or false. One field
 * carries no Gson annotations at all.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Question {

    @SerializedName("descriptive")
    @Expose
    private Boolean descriptive;
    @SerializedName("group_status")
    @Expose
    private Boolean groupStatus;
    @SerializedName("parent_question_id")
    @Expose
    private Integer parentQuestionId;
    @SerializedName("parent_question")
    @Expose
    private String parentQuestion;
    @SerializedName("sub_questions")
    @Expose
    private List<SubQuestion> subQuestions = new ArrayList<>();
    @SerializedName("parent_image_icon")
    @Expose
    private Boolean parentImageIcon;
    @SerializedName("question_id")
    @Expose
    private Integer questionId;

    /**
     * year is an int while its accessors use Integer, so getYear always returns a non-null boxed
     * value, and setYear(null) throws NullPointerException when the argument is unboxed.
     */
    @SerializedName("year")
    @Expose
    private int year;

    /**
     * Because this is a primitive boolean, getImageIcon returns false when image_icon is absent,
     * unlike optionImageIcon and parentImageIcon, which return null.
     */
    @SerializedName("image_icon")
    @Expose
    private boolean imageIcon;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("option_image_icon")
    @Expose
    private Boolean optionImageIcon;
    @SerializedName("option")
    @Expose
    private List<Option> option = new ArrayList<>();
    @SerializedName("descriptive_length")
    @Expose
    private int descriptiveLength;
    private boolean isTamilNeed;
    public boolean isTamilNeed() {
        return isTamilNeed;
    }

    public void setTamilNeed(boolean isTamilNeed) {
        this.isTamilNeed = isTamilNeed;
    }

    public int getDescriptiveLength() {
        return descriptiveLength;
    }

    public void setDescriptiveLength(int descriptiveLength) {
        this.descriptiveLength = descriptiveLength;
    }

    public Boolean getDescriptive() {
        return descriptive;
    }

    public void setDescriptive(Boolean descriptive) {
        this.descriptive = descriptive;
    }

    public Boolean getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(Boolean groupStatus) {
        this.groupStatus = groupStatus;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public boolean getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(boolean imageIcon) {
        this.imageIcon = imageIcon;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Boolean getOptionImageIcon() {
        return optionImageIcon;
    }

    public void setOptionImageIcon(Boolean optionImageIcon) {
        this.optionImageIcon = optionImageIcon;
    }

    public List<Option> getOption() {
        return option;
    }

    public void setOption(List<Option> option) {
        this.option = option;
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

    /**
     * Both list getters return the stored lists themselves, so edits made through them change this
     * question.
     */
    public List<SubQuestion> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(List<SubQuestion> subQuestions) {
        this.subQuestions = subQuestions;
    }

}
