/*
 * Binds the reply's "data" object to one PublicInformation, which is exposed under the generic
 * getter name getData.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.PublicInformation;
import com.google.gson.annotations.SerializedName;

public class PublicInformationResponse extends UCCResponse {

    @SerializedName("data") PublicInformation publicInformation;

    public PublicInformation getData() {
        return publicInformation;
    }
}
