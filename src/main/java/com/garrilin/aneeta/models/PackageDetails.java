/*
 * Reply of getPackageDetails. It has all of Package's fields plus lists of available tests and
 * subjects, parsed from the same JSON object.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PackageDetails extends Package {

    /**
     * Both lists start empty and stay empty when their keys are absent.
     */
    @SerializedName("available_test")
    @Expose
    private List<AvailableTest> availableTest = new ArrayList<>();
    @SerializedName("subjects")
    @Expose
    private List<Subject> subjects = new ArrayList<>();

    public List<AvailableTest> getAvailableTest() {
        return availableTest;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }
}
