/*
 * Reply of getFeedback whose message key holds a list of strings.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Message {

    /**
     * This list stays empty unless the JSON contains message.
     */
    @SerializedName("message")
    @Expose
    private List<String> message = new ArrayList<>();

    public List<String> getMessage() {
        return message;
    }
}
