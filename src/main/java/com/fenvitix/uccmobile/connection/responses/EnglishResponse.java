/*
 * Binds the reply's "data" object to a single English value, with status and message taken from
 * UCCResponse.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.English;
import com.google.gson.annotations.SerializedName;

public class EnglishResponse extends UCCResponse {

    @SerializedName("data") English englishData;

    public English getEnglishData() {
        return englishData;
    }

}
