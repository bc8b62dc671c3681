/*
 * Binds the reply's "data" object to one PhotoProfile, with status and message inherited from
 * UCCResponse.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.PhotoProfile;
import com.google.gson.annotations.SerializedName;

public class PhotoProfileResponse extends UCCResponse {

    @SerializedName("data") PhotoProfile photoProfile;

    public PhotoProfile getPhotoProfile() {
        return photoProfile;
    }
}
