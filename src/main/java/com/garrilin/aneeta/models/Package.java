/*
 * Gson model of one package. It holds an id, name and description, a price and an offer price, an
 * expiry text, two message texts, a blueprint list and two flags. PackageDetails extends it, so
 * every field here is parsed from a package details reply as well.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Package {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * price and priceOffer are Integer, so either can be null when the key is absent. Compare them
     * with equals, or unbox them only after a null check.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("price_offer")
    @Expose
    private Integer priceOffer;
    /**
     * The expiry date is kept as the raw text from the server; nothing here parses it.
     */
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("message2")
    @Expose
    private String message2;
    /**
     * A missing key keeps this empty list, but an explicit JSON null replaces it with null.
     */
    @SerializedName("blueprint")
    @Expose
    private List<Blueprint> blueprint = new ArrayList<>();
    /**
     * These are primitive booleans, so a missing or null limit_exceed or store_package reads as
     * false.
     */
    @SerializedName("limit_exceed")
    @Expose
    private boolean limitExceed;
    @SerializedName("store_package")
    @Expose
    private boolean storePackage;

    public Integer getId() {
        return id;
    }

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

    public String getMessage() {
        return message;
    }

    public String getMessage2() {
        return message2;
    }

    public List<Blueprint> getBlueprint() {
        return blueprint;
    }

    public boolean getLimitExceed() {
        return limitExceed;
    }

    public boolean getStorePackage() {
        return storePackage;
    }
}
