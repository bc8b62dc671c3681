package com.fenvitix.uccmobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A vacancy as the list screens show it, built from a CareerVacancy. Parcelable so a list can go
 * to the detail pages; Gson also reads it from the "data" JSON of a vacancy push message.
 */
public class Vacancy implements Parcelable {

    @SerializedName("id")
    int id;

    @SerializedName("title")
    String title;

    @SerializedName("applicant_count")
    int applicantCount;

    @SerializedName("position")
    String position;

    /**
     * In JSON a "yyyy-MM-dd" date (ISO 8601), which Gson's built-in Date adapter reads as local
     * midnight, the same Date that Utils.stringToDate gives. No deadline is the date of
     * "0000-00-00".
     */
    @SerializedName("deadline")
    Date deadline;

    @SerializedName("education")
    String education;

    @SerializedName("type")
    String type;

    @SerializedName("assignment")
    String assignment;

    /**
     * "true" or "false", compared as text by the screens.
     */
    @SerializedName("allow_apply_online")
    String allowApplyOnline;

    @SerializedName("special_requirement")
    String specialRequirement;

    @SerializedName("industry")
    String industry;

    @SerializedName("requirement")
    String requirement;

    /**
     * The four keys below are those VacancyActivity reads as extras, which a vacancy push message
     * hands on.
     */
    @SerializedName("id_company")
    int idCompany;

    @SerializedName("name_company")
    String companyName;

    @SerializedName("logo_url")
    String logoURL;

    /**
     * The employer's number of vacancies, as text ("1" takes the singular label).
     */
    @SerializedName("number_vacancy")
    String numberVacancy;

    public Vacancy() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getApplicantCount() {
        return applicantCount;
    }

    public void setApplicantCount(int applicantCount) {
        this.applicantCount = applicantCount;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Date getDeadline() {
        return deadline;
    }

    public void setDeadline(Date deadline) {
        this.deadline = deadline;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAssignment() {
        return assignment;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    public String getAllowApplyOnline() {
        return allowApplyOnline;
    }

    public void setAllowApplyOnline(String allowApplyOnline) {
        this.allowApplyOnline = allowApplyOnline;
    }

    public String getSpecialRequirement() {
        return specialRequirement;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public int getIdCompany() {
        return idCompany;
    }

    public void setIdCompany(int idCompany) {
        this.idCompany = idCompany;
    }

    /**
     * Same value as getIdCompany.
     */
    public int getCompanyID() {
        return idCompany;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public String getNumberVacancy() {
        return numberVacancy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Vacancy(Parcel). The deadline goes as a presence byte and its time in
        // milliseconds, because a null Date has no time.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.applicantCount);
        dest.writeString(this.position);
        dest.writeByte((byte) (this.deadline != null ? 1 : 0));
        if (this.deadline != null) {
            dest.writeLong(this.deadline.getTime());
        }
        dest.writeString(this.education);
        dest.writeString(this.type);
        dest.writeString(this.assignment);
        dest.writeString(this.allowApplyOnline);
        dest.writeString(this.specialRequirement);
        dest.writeString(this.industry);
        dest.writeString(this.requirement);
        dest.writeInt(this.idCompany);
        dest.writeString(this.companyName);
        dest.writeString(this.logoURL);
        dest.writeString(this.numberVacancy);
    }

    protected Vacancy(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.applicantCount = in.readInt();
        this.position = in.readString();
        if (in.readByte() != 0) {
            this.deadline = new Date(in.readLong());
        }
        this.education = in.readString();
        this.type = in.readString();
        this.assignment = in.readString();
        this.allowApplyOnline = in.readString();
        this.specialRequirement = in.readString();
        this.industry = in.readString();
        this.requirement = in.readString();
        this.idCompany = in.readInt();
        this.companyName = in.readString();
        this.logoURL = in.readString();
        this.numberVacancy = in.readString();
    }

    public static final Creator<Vacancy> CREATOR = new Creator<Vacancy>() {
        @Override
        public Vacancy createFromParcel(Parcel source) {
            return new Vacancy(source);
        }

        @Override
        public Vacancy[] newArray(int size) {
            return new Vacancy[size];
        }
    };
}
