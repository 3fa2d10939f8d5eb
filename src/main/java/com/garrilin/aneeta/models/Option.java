/*
 * Gson-mapped answer choice with an integer id, a name and four Boolean flags, read from
 * option_id, option_image_icon, name, answered, answered_status and selected_option. All fields
 * are boxed types or a String, so a flag missing from the JSON reads back as null rather than
 * false. OptionAnswered and OptionType in this package declare the same six keys with the same
 * types, so the same JSON object maps onto any of the three.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Option {

    @SerializedName("option_id")
    @Expose
    private Integer optionId;
    @SerializedName("option_image_icon")
    @Expose
    private Boolean optionImageIcon;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("answered")
    @Expose
    private Boolean answered;
    @SerializedName("answered_status")
    @Expose
    private Boolean answeredStatus;
    @SerializedName("selected_option")
    @Expose
    private Boolean selectedOption;

    public Boolean getAnswered() {
        return answered;
    }

    public void setAnswered(Boolean answered) {
        this.answered = answered;
    }

    public Boolean getAnsweredStatus() {
        return answeredStatus;
    }

    public void setAnsweredStatus(Boolean answeredStatus) {
        this.answeredStatus = answeredStatus;
    }

    public Boolean getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(Boolean selectedOption) {
        this.selectedOption = selectedOption;
    }

    public Integer getOptionId() {
        return optionId;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    public Boolean getOptionImageIcon() {
        return optionImageIcon;
    }

    public void setOptionImageIcon(Boolean optionImageIcon) {
        this.optionImageIcon = optionImageIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
