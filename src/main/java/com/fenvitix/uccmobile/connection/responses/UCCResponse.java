/*
 * Base reply that holds the server's status and message, which subclasses extend with a "data"
 * field of their own type.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.google.gson.annotations.SerializedName;

public class UCCResponse {

    @SerializedName("status") protected String status;
    @SerializedName("message") protected String message;

    public UCCResponse() {
    }

    public UCCResponse(String status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * Only the exact lowercase "ok" counts as success; status must be non-null, or equals throws.
     */
    public boolean isStatusOk() {
        return status.equals("ok");
    }

    public String getMessage() {
        return message;
    }
}
