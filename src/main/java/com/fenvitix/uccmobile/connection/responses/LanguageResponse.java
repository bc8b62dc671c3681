/*
 * Binds the reply's "data" array to a list of Language, with status and message inherited from
 * UCCResponse.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Language;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LanguageResponse extends UCCResponse {

    @SerializedName("data") List<Language> languageList;

    public List<Language> getLanguageList() {
        return languageList;
    }
}
