/*
 * Binds the reply's "data" array to an ArrayList of Merchants; DetailMerchantResponse handles the
 * single-object form of the same entity.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Merchants;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MerchantResponse extends UCCResponse {

    public MerchantResponse() {
    }

    @SerializedName("data") ArrayList<Merchants> merchantList;

    public ArrayList<Merchants> getMerchantList() {
        return merchantList;
    }
}
