/*
 * Maps the reply's "data" array to a list of Portofolio entries, alongside the inherited status
 * and message fields.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Portofolio;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PortofolioResponse extends UCCResponse {

    @SerializedName("data") List<Portofolio> portofolioList;

    public List<Portofolio> getPortofolioList() {
        return portofolioList;
    }
}
