/*
 * Holds one sub-question read by Gson from JSON: its id, its text, flags for a question image and
 * for option images, and its answer options as OptionType entries, with plain accessors only.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CorrectSubQuestion {
    @SerializedName("sub_question_id")
    @Expose
    private Integer subQuestionId;
    @SerializedName("sub_question_image")
    @Expose
    private Boolean subQuestionImage;
    @SerializedName("sub_question")
    @Expose
    private String subQuestion;
    @SerializedName("sub_question_option_icon")
    @Expose
    private Boolean subQuestionOptionIcon;
    /**
     * Initialized to an empty list, so a sub-question whose JSON lacks option still iterates as
     * empty; setOption(null) or an explicit JSON null can still leave it null.
     */
    @SerializedName("option")
    @Expose
    private List<OptionType> option = new ArrayList<>();

    public Integer getSubQuestionId() {
        return subQuestionId;
    }

    public void setSubQuestionId(Integer subQuestionId) {
        this.subQuestionId = subQuestionId;
    }

    public Boolean getSubQuestionImage() {
        return subQuestionImage;
    }

    public void setSubQuestionImage(Boolean subQuestionImage) {
        this.subQuestionImage = subQuestionImage;
    }

    public String getSubQuestion() {
        return subQuestion;
    }

    public void setSubQuestion(String subQuestion) {
        this.subQuestion = subQuestion;
    }

    public Boolean getSubQuestionOptionIcon() {
        return subQuestionOptionIcon;
    }

    public void setSubQuestionOptionIcon(Boolean subQuestionOptionIcon) {
        this.subQuestionOptionIcon = subQuestionOptionIcon;
    }

    /**
     * Returns the list itself, so edits made by the caller show through this object.
     */
    public List<OptionType> getOption() {
        return option;
    }

    public void setOption(List<OptionType> option) {
        this.option = option;
    }
}
