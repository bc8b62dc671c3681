/*
 * Maps the reply's "data" array to FormalEducation entries; the list stays null when the key is
 * absent, because no constructor sets it.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.FormalEducation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormalEducationResponse extends UCCResponse {

    @SerializedName("data") List<FormalEducation> educations;

    public List<FormalEducation> getEducations() {
        return educations;
    }
}
