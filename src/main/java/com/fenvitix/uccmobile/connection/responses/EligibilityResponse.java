package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Province;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of applications/check_eligibility/{id}. With status "ok", "data" holds the provinces to
 * choose from and the member's current one; otherwise the message says why the member may not
 * apply.
 */
public class EligibilityResponse extends UCCResponse {

    @SerializedName("data") EligibilityData eligibilityData;

    public String getStatus() {
        return status;
    }

    public EligibilityData getEligibilityData() {
        return eligibilityData;
    }

    public static class EligibilityData {
        @SerializedName("provinces") List<Province> provinces;
        @SerializedName("current_location") Province currentLocation;

        public List<Province> getProvinces() {
            return provinces;
        }

        public Province getCurrentLocation() {
            return currentLocation;
        }
    }
}
