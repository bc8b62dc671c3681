/*
 * Standalone reply type, not derived from UCCResponse, that declares its own status field and
 * binds the "data" array to Company entries.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Company;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmployersResponse {

    @SerializedName("status") String status;
    @SerializedName("data") List<Company> employersData;

    /**
     * Gson calls this no-arg constructor, so when the reply has no "data" key the getter returns
     * an empty list instead of null.
     */
    public EmployersResponse() {
        employersData = new ArrayList<>();
    }

    public List<Company> getEmployersData() {
        return employersData;
    }

    public void setEmployersData(List<Company> employersData) {
        this.employersData = employersData;
    }

    public boolean isStatusOk() {
        return status.equals("ok");
    }
}
