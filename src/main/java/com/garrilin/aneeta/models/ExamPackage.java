/*
 * Reply wrapper around a packages list, returned by three of the package calls.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExamPackage {

    /**
     * This list stays empty when the key is missing, but becomes null when the server sends null.
     */
    @SerializedName("packages")
    @Expose
    private List<Package> packages = new ArrayList<>();

    public List<Package> getPackages() {
        return packages;
    }
}
