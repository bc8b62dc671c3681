/*
 * Binds a single Skills object from the reply's "data" key, plus the inherited status and message.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Skills;
import com.google.gson.annotations.SerializedName;

public class SkillResponse extends UCCResponse {

    @SerializedName("data") Skills skills;

    public Skills getSkills() {
        return skills;
    }
}
