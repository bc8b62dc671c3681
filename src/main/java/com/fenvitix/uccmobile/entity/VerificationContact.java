package com.fenvitix.uccmobile.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the account verification calls: the email to verify, or the phone number that gets a
 * code and, for the second step, the code received.
 */
public class VerificationContact {

    @SerializedName("email")
    String email;

    @SerializedName("number")
    String number;

    @SerializedName("verificationcode")
    String verificationcode;

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setVerificationcode(String verificationcode) {
        this.verificationcode = verificationcode;
    }
}
