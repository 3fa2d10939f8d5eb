/*
 * Profile of a user as read from JSON: name, user name, email, contact number and address as text,
 * the last test as a nested TestDetail, and counts of active packages and remaining tests. Both
 * counts read as 0 when their keys are missing.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetails {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("email_id")
    @Expose
    private String emailId;
    @SerializedName("contact_no")
    @Expose
    private String contactNo;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Null when the reply has no last_test object, so check it before calling TestDetail getters.
     */
    @SerializedName("last_test")
    @Expose
    private TestDetail lastTest;
    @SerializedName("total_active_packages")
    @Expose
    private int totalActivePackages;
    @SerializedName("total_remaining_test")
    @Expose
    private int totalRemainingTest;

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getAddress() {
        return address;
    }

    public TestDetail getLastTest() {
        return lastTest;
    }

    public int getTotalActivePackages() {
        return totalActivePackages;
    }

    public int getTotalRemainingTest() {
        return totalRemainingTest;
    }
}
