/*
 * Holds the reply to a sign-up request, each field read from the JSON key in its @SerializedName:
 * a token, a message and the organization's name, website, contact, address, logo and logo status.
 * The class has no setters, so its values come only from parsing, and a missing key leaves its
 * field null. AppTestBase.signUpAndSave passes the whole object to SessionManager.setPreferences.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpDetails {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("organization_name")
    @Expose
    private String organizationName;
    @SerializedName("organization_website")
    @Expose
    private String organizationWebsite;
    @SerializedName("organization_contact")
    @Expose
    private String organizationContact;
    @SerializedName("organization_address")
    @Expose
    private String organizationAddress;
    @SerializedName("organization_logo")
    @Expose
    private String organizationLogo;
    @SerializedName("organization_logo_status")
    @Expose
    private String organizationLogoStatus;

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getOrganizationWebsite() {
        return organizationWebsite;
    }

    public String getOrganizationContact() {
        return organizationContact;
    }

    public String getOrganizationAddress() {
        return organizationAddress;
    }

    public String getOrganizationLogo() {
        return organizationLogo;
    }

    public String getOrganizationLogoStatus() {
        return organizationLogoStatus;
    }
}
