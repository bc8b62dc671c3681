/*
 * Pairs "id_kat_posisi" with its "deskripsi" text, filled by Gson from JSON. The Java field names
 * differ from the keys, so the SerializedName values are what must match the JSON.
 */
package com.fenvitix.uccmobile.entity;

import com.google.gson.annotations.SerializedName;

public class PositionCategory {

    @SerializedName("id_kat_posisi")
    int idKatPosisi;

    @SerializedName("deskripsi")
    String deskripsi;

    public int getIdKatPosisi() {
        return idKatPosisi;
    }

    public void setIdKatPosisi(int idKatPosisi) {
        this.idKatPosisi = idKatPosisi;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }
}
