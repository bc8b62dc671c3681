package com.fenvitix.uccmobile.connection.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvitix.uccmobile.entity.CareerVacancy;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of employers/detail/{id}: one employer with its profile and vacancies under "data".
 */
public class VacanciesResponse extends UCCResponse {

    @SerializedName("data") Employer employerData;

    public Employer getEmployerData() {
        return employerData;
    }

    /**
     * Parcelable so the company profile screen can receive it. Only the profile fields travel in
     * the parcel: the vacancies stay behind, as the profile screen does not show them.
     */
    public static class Employer implements Parcelable {

        @SerializedName("id")
        int id;

        @SerializedName("name")
        String name;

        @SerializedName("logo")
        String logo;

        @SerializedName("address")
        String address;

        @SerializedName("profile_html")
        String profileHtml;

        @SerializedName("website")
        String website;

        @SerializedName("company_email")
        String companyEmail;

        @SerializedName("company_contact")
        String companyContact;

        @SerializedName("vacancies")
        List<CareerVacancy> vacancies;

        public Employer() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProfileHtml() {
            return profileHtml;
        }

        public void setProfileHtml(String profileHtml) {
            this.profileHtml = profileHtml;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getCompanyEmail() {
            return companyEmail;
        }

        public void setCompanyEmail(String companyEmail) {
            this.companyEmail = companyEmail;
        }

        public String getCompanyContact() {
            return companyContact;
        }

        public void setCompanyContact(String companyContact) {
            this.companyContact = companyContact;
        }

        public List<CareerVacancy> getVacancies() {
            return vacancies;
        }

        public void setVacancies(List<CareerVacancy> vacancies) {
            this.vacancies = vacancies;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as Employer(Parcel).
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.logo);
            dest.writeString(this.address);
            dest.writeString(this.profileHtml);
            dest.writeString(this.website);
            dest.writeString(this.companyEmail);
            dest.writeString(this.companyContact);
        }

        protected Employer(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.logo = in.readString();
            this.address = in.readString();
            this.profileHtml = in.readString();
            this.website = in.readString();
            this.companyEmail = in.readString();
            this.companyContact = in.readString();
        }

        public static final Creator<Employer> CREATOR = new Creator<Employer>() {
            @Override
            public Employer createFromParcel(Parcel source) {
                return new Employer(source);
            }

            @Override
            public Employer[] newArray(int size) {
                return new Employer[size];
            }
        };
    }
}
