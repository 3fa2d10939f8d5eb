/*
 * Plain, unannotated holder that gathers one question's text and flags, its parent and
 * sub-question ids, texts and icon flags, a year, a position and an option list into a single
 * object. Most numbers and flags are primitives, so unset ids read as 0 and unset flags as false,
 * while year and position are Integer and stay null until set. The options list starts empty and
 * its getter returns that same list, so callers can add to it directly.
 */
package com.garrilin.aneeta.models;

import java.util.ArrayList;
import java.util.List;

public class QuestionModel {

    /**
     * position is reached only through getParentPosition and setParentPosition; no accessor uses
     * the plain field name.
     */
    private Integer position;
    private Integer  year;
    /**
     * questionId, parentQuestionId and subQuestionId are ints that default to 0, so a 0 here
     * cannot be told apart from an id that was never set.
     */
    private int questionId;
    private int parentQuestionId;
    private int subQuestionId;
    private String question;
    private String parentQuestion;
    private String subQuestion;
    private boolean questionIcon;
    private boolean parentQuestionIcon;
    private boolean subQuestionIcon;
    private String description;
    private int descriptiveLength;
    private boolean descriptive;
    private boolean optionIcon;
    private boolean groupStatus;
    private boolean isTamilNeeded;

    public boolean isTamilNeeded() {
        return isTamilNeeded;
    }

    public void setTamilNeeded(boolean isTamilNeeded) {
        this.isTamilNeeded = isTamilNeeded;
    }

    public int getDescriptiveLength() {
        return descriptiveLength;
    }

    public void setDescriptiveLength(int descriptiveLength) {
        this.descriptiveLength = descriptiveLength;
    }

    public boolean isDescriptive() {
        return descriptive;
    }

    public void setDescriptive(boolean descriptive) {
        this.descriptive = descriptive;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isOptionIcon() {
        return optionIcon;
    }

    public void setOptionIcon(boolean optionIcon) {
        this.optionIcon = optionIcon;
    }

    public boolean isGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(boolean groupStatus) {
        this.groupStatus = groupStatus;
    }


    /**
     * Declared after the accessors above it but initialized at construction like any other field,
     * so getOptions never returns null unless setOptions(null) was called.
     */
    private List<Option> options = new ArrayList<>();

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public String getParentQuestion() {
        return parentQuestion;
    }

    public void setParentQuestion(String parentQuestion) {
        this.parentQuestion = parentQuestion;
    }

    public boolean isParentQuestionIcon() {
        return parentQuestionIcon;
    }

    /**
     * Can return null, and unboxing the result into an int then throws unless the year was set
     * first.
     */
    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }
    public Integer getParentPosition() {
        return position;
    }

    public void setParentPosition(Integer position) {
        this.position = position;
    }

    public void setParentQuestionIcon(boolean parentQuestionIcon) {
        this.parentQuestionIcon = parentQuestionIcon;
    }

    public int getParentQuestionId() {
        return parentQuestionId;
    }

    public void setParentQuestionId(int parentQuestionId) {
        this.parentQuestionId = parentQuestionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean isQuestionIcon() {
        return questionIcon;
    }

    public void setQuestionIcon(boolean questionIcon) {
        this.questionIcon = questionIcon;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getSubQuestion() {
        return subQuestion;
    }

    public void setSubQuestion(String subQuestion) {
        this.subQuestion = subQuestion;
    }

    public boolean isSubQuestionIcon() {
        return subQuestionIcon;
    }

    public void setSubQuestionIcon(boolean subQuestionIcon) {
        this.subQuestionIcon = subQuestionIcon;
    }

    public int getSubQuestionId() {
        return subQuestionId;
    }

    public void setSubQuestionId(int subQuestionId) {
        this.subQuestionId = subQuestionId;
    }
}
