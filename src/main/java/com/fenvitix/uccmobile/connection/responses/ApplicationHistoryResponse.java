/*
 * Holds a server reply whose "data" array Gson binds to ApplicationHistory entries, with status
 * and message handling inherited from UCCResponse.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.ApplicationHistory;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApplicationHistoryResponse extends UCCResponse {

    @SerializedName("data") List<ApplicationHistory> applicationHistories;

    public List<ApplicationHistory> getApplicationHistories() {
        return applicationHistories;
    }
}
