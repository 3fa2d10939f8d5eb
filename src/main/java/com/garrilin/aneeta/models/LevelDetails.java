/*
 * Plain holder of level values with no Gson annotations. Every field except state is a String, so
 * counts, marks and minutes are kept as text and must be parsed before any arithmetic. The fields
 * are package-private, so code in the same package can bypass the accessors.
 */
package com.garrilin.aneeta.models;

public class LevelDetails {

    String levelName;
    String expiresOn;
    String noOfQuestion;
    String marks;
    String minutes;
    /**
     * A primitive boolean that reads false until setState is called.
     */
    boolean state;

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public void setExpiresOn(String expiresOn) {
        this.expiresOn = expiresOn;
    }

    public String getNoOfQuestion() {
        return noOfQuestion;
    }

    public void setNoOfQuestion(String noOfQuestion) {
        this.noOfQuestion = noOfQuestion;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
