/*
 * Gson-mapped record for one answered question: ids for the question, its parent and a
 * sub-question, two flags, free-text description and an option value of no fixed type. Because
 * option is declared as Object, Gson picks its Java type from the shape of the JSON, so callers
 * must check with instanceof before casting.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("descriptive")
    @Expose
    private Boolean descriptive;
    @SerializedName("group_status")
    @Expose
    private Boolean groupStatus;
    @SerializedName("question_id")
    @Expose
    private Integer questionId;
    /**
     * With Gson's default handling, a JSON object becomes a LinkedTreeMap, an array an ArrayList,
     * a number a Double and true or false a Boolean. An integer option id such as 3 therefore
     * reads back as 3.0.
     */
    @SerializedName("option")
    @Expose
    private Object option;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("parent_question_id")
    @Expose
    private Integer parentQuestionId;
    @SerializedName("sub_question")
    @Expose
    private Integer subQuestion;

    public Boolean getDescriptive() {
        return descriptive;
    }

    public void setDescriptive(Boolean descriptive) {
        this.descriptive = descriptive;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(Boolean groupStatus) {
        this.groupStatus = groupStatus;
    }



    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public Object getOption() {
        return option;
    }

    public void setOption(Object option) {
        this.option = option;
    }

    public Integer getParentQuestionId() {
        return parentQuestionId;
    }

    public void setParentQuestionId(Integer parentQuestionId) {
        this.parentQuestionId = parentQuestionId;
    }

    public Integer getSubQuestion() {
        return subQuestion;
    }

    public void setSubQuestion(Integer subQuestion) {
        this.subQuestion = subQuestion;
    }


}
