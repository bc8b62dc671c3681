/*
 * Maps the "data" array of a server reply to a list of City, alongside the inherited status and
 * message.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.City;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityResponse extends UCCResponse {

    @SerializedName("data") List<City> cities;

    public List<City> getCities() {
        return cities;
    }

}
