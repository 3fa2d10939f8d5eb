package com.garrilin.aneeta.realm_models;

import io.realm.RealmObject;

/**
 * One answer of the test in progress. questionId is the parent question of a sub-question and 0
 * for a question on its own; subQuestionId is the id of the question or sub-question answered.
 * answer is the chosen option id, 0 when none is chosen.
 */
public class Answer extends RealmObject {

    private int questionId;
    private int subQuestionId;
    private int answer;
    private String description;
    private boolean descriptive;
    private boolean groupStatus;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getSubQuestionId() {
        return subQuestionId;
    }

    public void setSubQuestionId(int subQuestionId) {
        this.subQuestionId = subQuestionId;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDescriptive() {
        return descriptive;
    }

    public void setDescriptive(boolean descriptive) {
        this.descriptive = descriptive;
    }

    public void setGroupStatus(boolean groupStatus) {
        this.groupStatus = groupStatus;
    }
}
