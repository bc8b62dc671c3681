/*
 * Binds the reply's "data" array to a list of Industry, with status and message inherited from
 * UCCResponse.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Industry;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndustryResponse extends UCCResponse {

    @SerializedName("data") List<Industry> industryList;

    public List<Industry> getIndustryList() {
        return industryList;
    }
}
