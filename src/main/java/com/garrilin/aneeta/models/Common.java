/*
 * Gson model shared by the year, subject, topic and trails lookups: an id and a name, with an
 * optional question count and instruction.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Common {

    /**
     * Every field is boxed, so any key absent from the reply leaves its field null rather than 0
     * or false.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("total_questions")
    @Expose
    private Integer totalQuestions;
    /**
     * instructionType has three states: true, false, and null when the key is missing. Unboxing it
     * into a boolean while it is null throws a NullPointerException.
     */
    @SerializedName("instruction_type")
    @Expose
    private Boolean instructionType;
    @SerializedName("instruction")
    @Expose
    private String instruction;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(Integer totalQuestions) {
        this.totalQuestions = totalQuestions;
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
