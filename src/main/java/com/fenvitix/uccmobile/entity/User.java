package com.fenvitix.uccmobile.entity;

import com.fenvitix.uccmobile.connection.responses.LoginResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in member. SessionPreference stores it as JSON under the keys below and reads it back
 * with Gson.
 */
public class User {

    @SerializedName("id")
    String id;

    @SerializedName("username")
    String username;

    @SerializedName("fullname")
    String fullname;

    @SerializedName("email")
    String email;

    @SerializedName("avatar")
    String avatar;

    @SerializedName("email_verified")
    boolean email_verified;

    public User() {
    }

    /**
     * Copies the member from a login or session-check answer. The user name is not in it, so the
     * caller sets it.
     */
    public User(LoginResponse response) {
        this.id = response.getId();
        this.fullname = response.getFullname();
        this.email = response.getEmail();
        this.avatar = response.getAvatar();
        this.email_verified = response.isEmailVerified();
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isEmail_verified() {
        return email_verified;
    }
}
