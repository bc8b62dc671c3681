/*
 * Parcelable record that callers fill through setters and that Android copies between components
 * via writeToParcel and the Parcel constructor. Accessor names do not always match field names.
 * setTahunKursus and getTahunKursus work on thn, which is a different field from tahun, the one
 * setTahun writes.
 */
package com.fenvitix.uccmobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Course implements Parcelable {
    /**
     * id_kursus and id_member have getters or parcel slots but no setters. In this class they are
     * assigned only when an instance is read from a parcel.
     */
    private int id_kursus;
    private int id_member;
    private int id_data;
    private String thn;
    private int sertifikat;
    private String nama_kursus;
    private String penyelenggara;

    private String tahun;

    public Course() {

    }

    public void setIdData(int id_data) {
        this.id_data =id_data;
    }

    public void setNamaKursus(String nama_kursus) {
        this.nama_kursus = nama_kursus;
    }

    public void setTahunKursus(String thn) {
        this.thn = thn;
    }

    public void setPenyelenggara(String penyelenggara) {
        this.penyelenggara = penyelenggara;
    }

    public void setSertifikat(int sertifikat) {
        this.sertifikat = sertifikat;
    }

    public void setTahun(String tahun) {
        this.tahun = tahun;
    }

    public int getIdData() {
        return id_data;
    }

    public int getIdKursus() {
        return id_kursus;
    }

    public String getNamaKursus() {
        return nama_kursus;
    }

    public String getTahunKursus() {
        return thn;
    }

    public String getPenyelenggara() {
        return penyelenggara;
    }

    public int getSertifikat() {
        return sertifikat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id_kursus);
        dest.writeInt(this.id_member);
        dest.writeInt(this.id_data);
        dest.writeString(this.thn);
        dest.writeInt(this.sertifikat);
        dest.writeString(this.nama_kursus);
        dest.writeString(this.penyelenggara);
    }

    /**
     * Mirrors writeToParcel value by value, so id_data does come back from a parcel, unlike tahun,
     * which has no slot.
     */
    protected Course(Parcel in) {
        this.id_kursus = in.readInt();
        this.id_member = in.readInt();
        this.id_data = in.readInt();
        this.thn = in.readString();
        this.sertifikat = in.readInt();
        this.nama_kursus = in.readString();
        this.penyelenggara = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray when it needs a typed
     * array of this class.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
