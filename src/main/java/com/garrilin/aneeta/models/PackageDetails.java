package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PackageDetails {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("price_offer")
    @Expose
    private Integer priceOffer;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    @SerializedName("available_test")
    @Expose
    private List<AvailableTest> availableTest = new ArrayList<>();
    @SerializedName("subjects")
    @Expose
    private List<Subject> subjects = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getPriceOffer() {
        return priceOffer;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public List<AvailableTest> getAvailableTest() {
        return availableTest;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }
}
