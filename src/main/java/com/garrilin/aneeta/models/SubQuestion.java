/*
 * One question inside a question group, read from JSON. AppTestBase.submit answers each
 * sub-question of a grouped question by its questionId and options, and records that id as the
 * answer's sub-question. imageIcon, descriptive and descriptiveLength are primitives, so they read
 * as false or 0 when their keys are missing. The boxed questionId and optionImageIcon stay null
 * instead.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SubQuestion {

    @SerializedName("question_id")
    @Expose
    private Integer questionId;
    @SerializedName("image_icon")
    @Expose
    private boolean imageIcon;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("option_image_icon")
    @Expose
    private Boolean optionImageIcon;
    @SerializedName("options")
    @Expose
    private List<Option> options = new ArrayList<>();
    @SerializedName("descriptive")
    @Expose
    private boolean descriptive;
    @SerializedName("descriptive_length")
    @Expose
    private int descriptiveLength;

    public Integer getQuestionId() {
        return questionId;
    }

    public boolean getImageIcon() {
        return imageIcon;
    }

    public String getQuestion() {
        return question;
    }

    public Boolean getOptionImageIcon() {
        return optionImageIcon;
    }

    public List<Option> getOptions() {
        return options;
    }

    public boolean getDescriptive() {
        return descriptive;
    }

    public int getDescriptiveLength() {
        return descriptiveLength;
    }
}
