/*
 * Holds one record that Gson fills from JSON through the SerializedName keys, and that Android
 * passes between components as a Parcelable. Callers can also build or edit an instance with the
 * setters. writeToParcel and the Parcel constructor copy six fields, two ints then four strings.
 * Both must keep the same order, because a Parcel stores values by position, not by name.
 */
package com.fenvitix.uccmobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Achievement implements Parcelable{

    @SerializedName("id_prestasi")
    int idPrestasi;

    @SerializedName("id_member")
    int idMember;

    @SerializedName("nama_prestasi")
    String namaPrestasi;

    @SerializedName("pemberi")
    String pemberi;

    @SerializedName("tahun")
    String tahun;

    @SerializedName("keterangan")
    String keterangan;

    /**
     * id_data has no SerializedName and is not among the values written to or read from a parcel,
     * so only the constructor or setId_data assigns it.
     */
    int id_data;

    public Achievement() {
        id_data = this.idPrestasi;
    }

    public int getIdPrestasi() {
        return idPrestasi;
    }

    public void setIdPrestasi(int idPrestasi) {
        this.idPrestasi = idPrestasi;
    }

    public int getIdMember() {
        return idMember;
    }

    public void setIdMember(int idMember) {
        this.idMember = idMember;
    }

    public String getNamaPrestasi() {
        return namaPrestasi;
    }

    public void setNamaPrestasi(String namaPrestasi) {
        this.namaPrestasi = namaPrestasi;
    }

    public String getPemberi() {
        return pemberi;
    }

    public void setPemberi(String pemberi) {
        this.pemberi = pemberi;
    }

    public String getTahun() {
        return tahun;
    }

    public void setTahun(String tahun) {
        this.tahun = tahun;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public void setId_data(int id_data) {
        this.id_data = id_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idPrestasi);
        dest.writeInt(this.idMember);
        dest.writeString(this.namaPrestasi);
        dest.writeString(this.pemberi);
        dest.writeString(this.tahun);
        dest.writeString(this.keterangan);
    }

    /**
     * Reads the values back exactly as writeToParcel wrote them. For example, swapping idPrestasi
     * and idMember here would silently exchange the two ids.
     */
    protected Achievement(Parcel in) {
        this.idPrestasi = in.readInt();
        this.idMember = in.readInt();
        this.namaPrestasi = in.readString();
        this.pemberi = in.readString();
        this.tahun = in.readString();
        this.keterangan = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray when it needs a typed
     * array of this class.
     */
    public static final Parcelable.Creator<Achievement> CREATOR = new Parcelable.Creator<Achievement>() {
        @Override
        public Achievement createFromParcel(Parcel source) {
            return new Achievement(source);
        }

        @Override
        public Achievement[] newArray(int size) {
            return new Achievement[size];
        }
    };
}
