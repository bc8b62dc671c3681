package com.fenvitix.uccmobile.connection.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of auth/login and auth/check: the signed-in member under "data". User(LoginResponse)
 * copies it; the user name is not part of it.
 */
public class LoginResponse extends UCCResponse {

    @SerializedName("data") MemberData data;

    public LoginResponse() {
    }

    public String getId() {
        return data.id;
    }

    public String getFullname() {
        return data.fullname;
    }

    public String getEmail() {
        return data.email;
    }

    public String getAvatar() {
        return data.avatar;
    }

    public boolean isEmailVerified() {
        return data.emailVerified;
    }

    private class MemberData {
        /**
         * The member id, kept as text because it is sent back as the id_member form field.
         */
        @SerializedName("id") String id;
        @SerializedName("fullname") String fullname;
        @SerializedName("email") String email;
        /**
         * URL of the member's photo.
         */
        @SerializedName("avatar") String avatar;
        @SerializedName("email_verified") boolean emailVerified;
    }
}
