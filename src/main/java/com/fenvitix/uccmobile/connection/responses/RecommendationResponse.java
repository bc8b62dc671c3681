/*
 * Binds the reply's "data" array to an ArrayList of Recommendation; the field stays null when the
 * reply has no such key.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Recommendation;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecommendationResponse extends UCCResponse {

    @SerializedName("data") ArrayList<Recommendation> recommendationList;

    public ArrayList<Recommendation> getRecommendationList() {
        return recommendationList;
    }
}
