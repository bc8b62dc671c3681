/*
 * Maps the reply's "data" array to a list of Work, alongside the inherited status and message.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Work;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkResponse extends UCCResponse {

    @SerializedName("data") List<Work> workList;

    public List<Work> getWorkList() {
        return workList;
    }
}
