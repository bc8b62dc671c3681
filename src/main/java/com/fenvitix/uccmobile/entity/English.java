/*
 * Parcelable record of score and year values, filled through setters and carried between Android
 * components by writeToParcel and the Parcel constructor. Nine values cross the parcel in a fixed
 * order that both methods share. nilai_ielts is the only float, so its slot uses writeFloat and
 * readFloat, while every other slot holds an int.
 */
package com.fenvitix.uccmobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class English implements Parcelable{

    /**
     * id_bhs_inggris and id_member have getters but no setters. In this class only the Parcel
     * constructor assigns them, so a freshly made English() reports 0 for both.
     */
    private int id_bhs_inggris;
    private int id_member;
    private int tipe_toefl;
    private int nilai_toefl;
    private int thn_toefl;
    /**
     * A float, unlike the other scores. This lets a fractional score be stored, where an int would
     * truncate it.
     */
    private float nilai_ielts;
    private int thn_ielts;
    private int nilai_toeic;
    private int thn_toeic;

    /**
     * Set through setIdData, but it has no getter here and is not part of the parcel. An
     * unparceled copy therefore holds 0 in this field.
     */
    private int id_data;

    public English() {
    }


    public void setIdData(int id_data) {
        this.id_data =id_data;
    }

    public void setTipeToefl(int tipe_toefl) {
        this.tipe_toefl =tipe_toefl;
    }

    public void setNilaiToefl(int nilai_toefl) {
        this.nilai_toefl =nilai_toefl;
    }
    public void setTahunToefl(int thn_toefl) {
        this.thn_toefl =thn_toefl;
    }
    public void setNilaiIelts(float nilai_ielts) {
        this.nilai_ielts =nilai_ielts;
    }
    public void setTahunIelts(int thn_ielts) {
        this.thn_ielts =thn_ielts;
    }
    public void setNilaiToeic(int nilai_toeic) {
        this.nilai_toeic =nilai_toeic;
    }
    public void setTahunToeic(int thn_toeic) {
        this.thn_toeic =thn_toeic;
    }

    public int getIdBahasaInggris() {
        return id_bhs_inggris;
    }
    public int getIdMember() {
        return id_member;
    }
    public int getTipeToefl() {
        return tipe_toefl;
    }
    public int getNilaiToefl() {
        return nilai_toefl;
    }
    public int getTahunToefl() {
        return thn_toefl;
    }
    public float getNilaiIelts() {
        return nilai_ielts;
    }
    public int getTahunIelts() {
        return thn_ielts;
    }
    public int getNilaiToeic() {
        return nilai_toeic;
    }
    public int getTahunToeic() {
        return thn_toeic;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id_bhs_inggris);
        dest.writeInt(this.id_member);
        dest.writeInt(this.tipe_toefl);
        dest.writeInt(this.nilai_toefl);
        dest.writeInt(this.thn_toefl);
        dest.writeFloat(this.nilai_ielts);
        dest.writeInt(this.thn_ielts);
        dest.writeInt(this.nilai_toeic);
        dest.writeInt(this.thn_toeic);
    }

    /**
     * Reads back the nine values in the order writeToParcel wrote them. Any field added to one
     * method needs the same slot in the other.
     */
    protected English(Parcel in) {
        this.id_bhs_inggris = in.readInt();
        this.id_member = in.readInt();
        this.tipe_toefl = in.readInt();
        this.nilai_toefl = in.readInt();
        this.thn_toefl = in.readInt();
        this.nilai_ielts = in.readFloat();
        this.thn_ielts = in.readInt();
        this.nilai_toeic = in.readInt();
        this.thn_toeic = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray when it needs a typed
     * array of this class.
     */
    public static final Creator<English> CREATOR = new Creator<English>() {
        @Override
        public English createFromParcel(Parcel source) {
            return new English(source);
        }

        @Override
        public English[] newArray(int size) {
            return new English[size];
        }
    };
}
