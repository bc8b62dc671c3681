/*
 * Pairs the int "id_bidang" key with its "deskripsi" text. Gson fills both from JSON, or callers
 * set them through the setters.
 */
package com.fenvitix.uccmobile.entity;

import com.google.gson.annotations.SerializedName;

public class Industry {

    @SerializedName("id_bidang")
    int idBidang;

    @SerializedName("deskripsi")
    String deskripsi;

    public int getIdBidang() {
        return idBidang;
    }

    public void setIdBidang(int idBidang) {
        this.idBidang = idBidang;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }
}
