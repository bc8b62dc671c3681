package com.fenvitix.uccmobile.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Body and answer of jobseekers/edit_photo. The request carries the picked image, Base64-encoded;
 * the answer carries the URL of the stored photo, the value the session user keeps as avatar.
 */
public class PhotoProfile {

    @SerializedName("photo")
    String photo;

    @SerializedName("avatar")
    String avatar;

    public PhotoProfile() {
    }

    public PhotoProfile(String photo) {
        this.photo = photo;
    }

    public String getAvatar() {
        return avatar;
    }
}
