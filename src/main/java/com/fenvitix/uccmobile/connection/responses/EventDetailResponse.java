/*
 * Standalone reply that binds one Events object from "data" along with its own status field;
 * isStatusOk compares that status to "ok", so status must be present.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Events;
import com.google.gson.annotations.SerializedName;

public class EventDetailResponse {

    @SerializedName("data") Events event;
    @SerializedName("status")
    String status;

    public Events getEvent() {
        return event;
    }

    public boolean isStatusOk() {
        return status.equals("ok");
    }
}
