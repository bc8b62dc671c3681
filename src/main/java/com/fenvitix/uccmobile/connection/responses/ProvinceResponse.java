/*
 * Maps the reply's "data" array to a list of Province, alongside the inherited status and message.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Province;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceResponse extends UCCResponse {

    @SerializedName("data") List<Province> provinces;

    public List<Province> getProvinces() {
        return provinces;
    }
}
