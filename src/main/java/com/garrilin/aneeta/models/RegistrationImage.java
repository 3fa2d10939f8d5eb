/*
 * Plain holder of a text and an int image. Unlike the other models, it has no serialized names.
 */
package com.garrilin.aneeta.models;

public class RegistrationImage {

    private String text;
    private int image;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
