/*
 * Unwraps the "profil" string nested inside the reply's "data" object, so callers get plain text;
 * getProfileSummary needs "data" to be present.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.google.gson.annotations.SerializedName;

public class ProfileSummaryResponse extends UCCResponse {

    @SerializedName("data") ProfileSummary profileSummary;

    public String getProfileSummary() {
        return profileSummary.getProfile();
    }

    private class ProfileSummary {

        @SerializedName("profil") String profile;

        public String getProfile() {
            return profile;
        }
    }
}
