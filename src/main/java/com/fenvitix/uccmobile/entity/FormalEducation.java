/*
 * Holds one formal-education record under the JSON keys shown, with plain getters and setters for
 * each field. The graduated field is read through isGraduated as a boolean. writeToParcel writes
 * eight strings and eight ints in field order, and the Parcel constructor reads them back in that
 * same order, so the record survives being passed between screens.
 */
package com.fenvitix.uccmobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One formal education entry of the CV. The same id_pddk names the entry in the list, the edit
 * and the delete. Months run from 1 to 12, 0 when unset.
 */
public class FormalEducation implements Parcelable {

    @SerializedName("id_pddk")
    int idPddk;

    @SerializedName("degree")
    String degree;

    @SerializedName("university")
    String university;

    @SerializedName("major")
    String major;

    @SerializedName("accreditation")
    String accreditation;

    @SerializedName("concentration")
    String concentration;

    @SerializedName("thesis_title")
    String thesisTitle;

    /**
     * Grade point average as typed, such as "3.50".
     */
    @SerializedName("gpa")
    String gpa;

    @SerializedName("country")
    String country;

    /**
     * Province and city ids, 0 outside Indonesia.
     */
    @SerializedName("province")
    int province;

    @SerializedName("city")
    int city;

    /**
     * 1 graduated, 0 still studying (the month out is then an estimate).
     */
    @SerializedName("graduated")
    int graduated;

    /**
     * Month and year are kept apart; for example, an entry starting in March 2015 has monthIn 3
     * and yearIn 2015.
     */
    @SerializedName("month_in")
    int monthIn;

    @SerializedName("year_in")
    int yearIn;

    @SerializedName("month_out")
    int monthOut;

    @SerializedName("year_out")
    int yearOut;

    /**
     * Leaves every int at 0 and every string null, so a new entry starts not graduated, with unset
     * months and province and city 0.
     */
    public FormalEducation() {
    }

    public int getIdPddk() {
        return idPddk;
    }

    public void setIdPddk(int idPddk) {
        this.idPddk = idPddk;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getAccreditation() {
        return accreditation;
    }

    public void setAccreditation(String accreditation) {
        this.accreditation = accreditation;
    }

    public String getConcentration() {
        return concentration;
    }

    public void setConcentration(String concentration) {
        this.concentration = concentration;
    }

    public String getThesisTitle() {
        return thesisTitle;
    }

    public void setThesisTitle(String thesisTitle) {
        this.thesisTitle = thesisTitle;
    }

    public String getGpa() {
        return gpa;
    }

    public void setGpa(String gpa) {
        this.gpa = gpa;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setGraduated(int graduated) {
        this.graduated = graduated;
    }

    public int getMonthIn() {
        return monthIn;
    }

    public void setMonthIn(int monthIn) {
        this.monthIn = monthIn;
    }

    public int getYearIn() {
        return yearIn;
    }

    public void setYearIn(int yearIn) {
        this.yearIn = yearIn;
    }

    public int getMonthOut() {
        return monthOut;
    }

    public void setMonthOut(int monthOut) {
        this.monthOut = monthOut;
    }

    public int getYearOut() {
        return yearOut;
    }

    public void setYearOut(int yearOut) {
        this.yearOut = yearOut;
    }

    /**
     * Only the exact value 1 counts as graduated; 0 or any other number, such as 2 or -1, gives
     * false.
     */
    public boolean isGraduated() {
        return graduated == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as FormalEducation(Parcel).
        dest.writeInt(this.idPddk);
        dest.writeString(this.degree);
        dest.writeString(this.university);
        dest.writeString(this.major);
        dest.writeString(this.accreditation);
        dest.writeString(this.concentration);
        dest.writeString(this.thesisTitle);
        dest.writeString(this.gpa);
        dest.writeString(this.country);
        // Province and city stay ints through the Parcel, so a 0 for an entry outside Indonesia
        // comes back as 0.
        dest.writeInt(this.province);
        dest.writeInt(this.city);
        // The raw int is written rather than the boolean, so a value other than 0 or 1 is kept as
        // it is.
        dest.writeInt(this.graduated);
        dest.writeInt(this.monthIn);
        dest.writeInt(this.yearIn);
        dest.writeInt(this.monthOut);
        dest.writeInt(this.yearOut);
    }

    /**
     * Reads the eight strings and then the eight ints in the writer's order. Adding a field to
     * only one of the two methods shifts every later value, for example putting the gpa text into
     * country.
     */
    protected FormalEducation(Parcel in) {
        this.idPddk = in.readInt();
        this.degree = in.readString();
        this.university = in.readString();
        this.major = in.readString();
        this.accreditation = in.readString();
        this.concentration = in.readString();
        this.thesisTitle = in.readString();
        this.gpa = in.readString();
        this.country = in.readString();
        this.province = in.readInt();
        this.city = in.readInt();
        this.graduated = in.readInt();
        this.monthIn = in.readInt();
        this.yearIn = in.readInt();
        this.monthOut = in.readInt();
        this.yearOut = in.readInt();
    }

    /**
     * Android calls this to rebuild a FormalEducation from a Parcel and to allocate typed arrays
     * of them.
     */
    public static final Creator<FormalEducation> CREATOR = new Creator<FormalEducation>() {
        @Override
        public FormalEducation createFromParcel(Parcel source) {
            return new FormalEducation(source);
        }

        @Override
        public FormalEducation[] newArray(int size) {
            return new FormalEducation[size];
        }
    };
}
