/*
 * Body of getFeedback, holding the token, the message text and a rating.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackRequest {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * rating is a Double, so 4 goes out as the JSON number 4.0. If it is left null, the key is
     * omitted.
     */
    @SerializedName("rating")
    @Expose
    private Double rating;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }
}
