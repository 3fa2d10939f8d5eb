/*
 * Keeps the login results in one private SharedPreferences file and reads them back. A login or
 * sign-up reply is written by setPreferences. The token is then read back to authorize requests,
 * and the organization fields are loaded into the ExamEngine singleton, whose fields are shared
 * state. The ids of the test in progress sit in the same file. Every write is committed
 * synchronously, and logoutSession wipes the whole file.
 */
package com.garrilin.aneeta.classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.models.SignUpDetails;

/**
 * Keeps the logged-in session in SharedPreferences: the token, the organization of the user and
 * the ids of the test in progress.
 */
public class SessionManager {

    /**
     * All keys share this one file, so clearing it on logout also drops the test ids.
     */
    private static final String PREFERENCES_NAME = "session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ORGANIZATION_NAME = "organization_name";
    private static final String KEY_ORGANIZATION_WEBSITE = "organization_website";
    private static final String KEY_ORGANIZATION_CONTACT = "organization_contact";
    private static final String KEY_ORGANIZATION_ADDRESS = "organization_address";
    private static final String KEY_ORGANIZATION_LOGO = "organization_logo";
    private static final String KEY_ORGANIZATION_LOGO_STATUS = "organization_logo_status";
    private static final String KEY_TEST_ID = "test_id";
    private static final String KEY_USER_TEST_ID = "user_test_id";

    public SessionManager() {
    }

    /**
     * Context.getSharedPreferences returns the same instance for the same name within a process,
     * so calling it on every access does not reload the file.
     */
    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Overwrites every organization key. Passing a null value to putString removes that key, so a
     * later getSetOrganizationPreferences falls back to its default for it.
     */
    public void setPreferences(Context context, SignUpDetails signUpDetails) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_TOKEN, signUpDetails.getToken());
        editor.putString(KEY_ORGANIZATION_NAME, signUpDetails.getOrganizationName());
        editor.putString(KEY_ORGANIZATION_WEBSITE, signUpDetails.getOrganizationWebsite());
        editor.putString(KEY_ORGANIZATION_CONTACT, signUpDetails.getOrganizationContact());
        editor.putString(KEY_ORGANIZATION_ADDRESS, signUpDetails.getOrganizationAddress());
        editor.putString(KEY_ORGANIZATION_LOGO, signUpDetails.getOrganizationLogo());
        editor.putString(KEY_ORGANIZATION_LOGO_STATUS, signUpDetails.getOrganizationLogoStatus());
        // commit writes synchronously on the calling thread, unlike apply, and its boolean result
        // is ignored.
        editor.commit();
    }

    /**
     * Returns null when nobody is logged in.
     */
    public String getPreferences(Context context) {
        return getSharedPreferences(context).getString(KEY_TOKEN, null);
    }

    /**
     * Copies the stored organization into ExamEngine, with empty texts for what is missing, and
     * returns whether an organization name was stored.
     */
    public boolean getSetOrganizationPreferences(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        ExamEngine examEngine = ExamEngine.getInstance();
        examEngine.organizationName = preferences.getString(KEY_ORGANIZATION_NAME, "");
        examEngine.organizationWebsite = preferences.getString(KEY_ORGANIZATION_WEBSITE, "");
        examEngine.organizationContact = preferences.getString(KEY_ORGANIZATION_CONTACT, "");
        examEngine.organizationAddress = preferences.getString(KEY_ORGANIZATION_ADDRESS, "");
        examEngine.organizationLogo = preferences.getString(KEY_ORGANIZATION_LOGO, "");
        // The logo status falls back to the text "false", not to an empty string as the other
        // fields do.
        examEngine.organizationLogoStatus = preferences.getString(KEY_ORGANIZATION_LOGO_STATUS, "false");
        // The ExamEngine fields are assigned before this check either way. A name of only spaces
        // trims to length 0, so "  " returns false.
        return examEngine.organizationName.trim().length() != 0;
    }

    public void logoutSession(Context context) {
        // Removes every key, so getPreferences then returns null and both test id getters return
        // 0.
        getSharedPreferences(context).edit().clear().commit();
    }

    public void setTestId(Context context, int testId) {
        getSharedPreferences(context).edit().putInt(KEY_TEST_ID, testId).commit();
    }

    public int getTestId(Context context) {
        // Returns 0 when nothing was stored, so a stored 0 cannot be told apart from no id.
        return getSharedPreferences(context).getInt(KEY_TEST_ID, 0);
    }

    public void setUserTestId(Context context, Integer userTestId) {
        // A null id removes the key instead of storing a value. Passing null to putInt would throw
        // a NullPointerException when it is unboxed.
        if (userTestId == null) {
            getSharedPreferences(context).edit().remove(KEY_USER_TEST_ID).commit();
        } else {
            getSharedPreferences(context).edit().putInt(KEY_USER_TEST_ID, userTestId).commit();
        }
    }

    public int getUserTestId(Context context) {
        // Returns 0 when the key is absent, for example after setUserTestId(context, null).
        return getSharedPreferences(context).getInt(KEY_USER_TEST_ID, 0);
    }
}
