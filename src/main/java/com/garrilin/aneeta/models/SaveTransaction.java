/*
 * Gson-mapped pair of a package id and a token, written under the JSON keys user_package_id and
 * token. Both values can be null, and the accessors only store and return them.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveTransaction {

    @SerializedName("user_package_id")
    @Expose
    private Integer userPackageId;

    @SerializedName("token")
    @Expose
    private String token;

    public Integer getUserPackageId() {
        return userPackageId;
    }

    public void setUserPackageId(Integer userPackageId) {
        this.userPackageId = userPackageId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
