/*
 * Reply to a vacancy application that carries only the inherited status and message.
 */
package com.fenvitix.uccmobile.connection.responses;

public class ApplyVacancyResponse extends UCCResponse {

    public ApplyVacancyResponse() {
        super();
    }
}
