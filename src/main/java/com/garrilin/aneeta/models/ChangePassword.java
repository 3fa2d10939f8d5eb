/*
 * Request body for changePassword, carrying the session token and the old and new passwords.
 */
package com.garrilin.aneeta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePassword {

    /**
     * There are no getters; Gson reads the fields directly when it serializes the body.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("new_password")
    @Expose
    private String newPassword;
    @SerializedName("old_password")
    @Expose
    private String oldPassword;

    public void setToken(String token) {
        this.token = token;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
