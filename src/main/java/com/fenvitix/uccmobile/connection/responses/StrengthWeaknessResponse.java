/*
 * Binds the reply's "data" object to one StrengthWeakness value, with status and message inherited
 * from UCCResponse.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.StrengthWeakness;
import com.google.gson.annotations.SerializedName;

public class StrengthWeaknessResponse extends UCCResponse {

    @SerializedName("data") StrengthWeakness strengthWeakness;

    public StrengthWeakness getStrengthWeakness() {
        return strengthWeakness;
    }
}
