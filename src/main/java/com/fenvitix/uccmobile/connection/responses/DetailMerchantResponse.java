/*
 * Binds a single Merchants object from the reply's "data" key, unlike MerchantResponse, which
 * reads an array of them.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Merchants;
import com.google.gson.annotations.SerializedName;

public class DetailMerchantResponse extends UCCResponse {

    @SerializedName("data") Merchants merchants;

    public Merchants getMerchants() {
        return merchants;
    }
}
