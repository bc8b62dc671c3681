/*
 * Holds one portfolio entry: title, start and end date, description and URL under the keys shown,
 * plus two ints. idPortofolio comes from the list, while id_data has a setter and no getter.
 * writeToParcel and the Parcel constructor move both ids and the five strings in the same order,
 * so an entry keeps both ids when it passes between screens.
 */
package com.fenvitix.uccmobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One portfolio entry of the CV. The list names it by id_portofolio; edit and delete requests
 * carry that id as id_data. Dates are "yyyy-M-d" strings as the form writes them (the list may
 * send them zero-padded).
 */
public class Portofolio implements Parcelable {

    @SerializedName("id_portofolio")
    int idPortofolio;

    @SerializedName("id_data")
    int id_data;

    @SerializedName("judul")
    String judul;

    /**
     * Dates stay strings and are never parsed here, so "2020-3-5" and "2020-03-05" are both kept
     * exactly as given.
     */
    @SerializedName("tgl_mulai")
    String tglMulai;

    @SerializedName("tgl_selesai")
    String tglSelesai;

    @SerializedName("deskripsi")
    String deskripsi;

    @SerializedName("url")
    String url;

    /**
     * Leaves both ids at 0 and every string null.
     */
    public Portofolio() {
    }

    public int getIdPortofolio() {
        return idPortofolio;
    }

    public void setId_data(int id_data) {
        this.id_data = id_data;
    }

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public String getTglMulai() {
        return tglMulai;
    }

    public void setTglMulai(String tglMulai) {
        this.tglMulai = tglMulai;
    }

    public String getTglSelesai() {
        return tglSelesai;
    }

    public void setTglSelesai(String tglSelesai) {
        this.tglSelesai = tglSelesai;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Portofolio(Parcel).
        dest.writeInt(this.idPortofolio);
        dest.writeInt(this.id_data);
        dest.writeString(this.judul);
        dest.writeString(this.tglMulai);
        dest.writeString(this.tglSelesai);
        dest.writeString(this.deskripsi);
        dest.writeString(this.url);
    }

    /**
     * Must read in the order writeToParcel writes: both ints, then judul, tglMulai, tglSelesai,
     * deskripsi and url.
     */
    protected Portofolio(Parcel in) {
        this.idPortofolio = in.readInt();
        this.id_data = in.readInt();
        this.judul = in.readString();
        this.tglMulai = in.readString();
        this.tglSelesai = in.readString();
        this.deskripsi = in.readString();
        this.url = in.readString();
    }

    /**
     * Android calls this to rebuild a Portofolio from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<Portofolio> CREATOR = new Creator<Portofolio>() {
        @Override
        public Portofolio createFromParcel(Parcel source) {
            return new Portofolio(source);
        }

        @Override
        public Portofolio[] newArray(int size) {
            return new Portofolio[size];
        }
    };
}
