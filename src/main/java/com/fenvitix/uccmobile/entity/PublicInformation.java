/*
 * Holds the member's public CV record, filled by Gson from the keys shown and sent back in the
 * edit body, with a nested verification status. It uses Java serialization, so VerificationStatus
 * must be Serializable too, and there is no hand-written field order. Personal fields have getter
 * and setter pairs, while the id fields go only one way. idMemberDetail is only read; idData and
 * the four province and city id fields are only written, and their names are read through the name
 * fields instead.
 */
package com.fenvitix.uccmobile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The member's public CV data (jobseekers/cv), also the body of the public part's edit.
 * Serializable so it can travel in fragment arguments; the nested verification status travels
 * with it.
 */
public class PublicInformation implements Serializable {

    /**
     * The member's detail record, which the edit request names as id_data.
     */
    @SerializedName("id_member_detail")
    String idMemberDetail;

    /**
     * Gson fills this only if the answer contains id_data; otherwise it stays null until setIdData
     * is called.
     */
    @SerializedName("id_data")
    String idData;

    @SerializedName("fullname")
    String fullname;

    @SerializedName("academic_title")
    String academicTitle;

    @SerializedName("birthplace")
    String birthplace;

    /**
     * A "yyyy-MM-dd" date (the edit form may send it unpadded, such as "1990-1-5").
     */
    @SerializedName("birthdate")
    String birthdate;

    /**
     * "L" (male) or "P" (female).
     */
    @SerializedName("gender")
    String gender;

    @SerializedName("religion")
    String religion;

    @SerializedName("marriage_status")
    String marriageStatus;

    /**
     * Height in centimetres, as text.
     */
    @SerializedName("body_height")
    String bodyHeight;

    @SerializedName("id_number")
    String idNumber;

    @SerializedName("phone_number")
    String phoneNumber;

    @SerializedName("email")
    String email;

    @SerializedName("hobby")
    String hobby;

    @SerializedName("blog")
    String blog;

    @SerializedName("hospital_sheet")
    String hospitalSheet;

    @SerializedName("current_address")
    String currentAddress;

    @SerializedName("current_zip")
    String currentZip;

    /**
     * The current-address block has address, zip and country text, then paired name and id fields
     * for province and city.
     */
    @SerializedName("current_country")
    String currentCountry;

    /**
     * Province and city are names; their ids go under the *_id keys, empty outside Indonesia.
     */
    @SerializedName("current_province")
    String currentProvince;

    /**
     * Unlike the int province and city of FormalEducation, this is a String, so it can be left
     * empty instead of holding 0.
     */
    @SerializedName("current_province_id")
    String currentProvinceID;

    @SerializedName("current_city")
    String currentCity;

    @SerializedName("current_city_id")
    String currentCityID;

    /**
     * The origin block has the same shape as the current block, but has no zip field.
     */
    @SerializedName("origin_address")
    String originAddress;

    @SerializedName("origin_country")
    String originCountry;

    @SerializedName("origin_province")
    String originProvince;

    @SerializedName("origin_province_id")
    String originProvinceID;

    @SerializedName("origin_city")
    String originCity;

    @SerializedName("origin_city_id")
    String originCityID;

    /**
     * Stays null if the answer has no verification_status, and getVerificationStatus then returns
     * null, so callers must check it before reading the codes.
     */
    @SerializedName("verification_status")
    VerificationStatus verificationStatus;

    /**
     * This is the only id with a getter, and it has no setter. Its value comes only from parsing
     * or deserialization.
     */
    public String getIdMemberDetail() {
        return idMemberDetail;
    }

    public void setIdData(String idData) {
        this.idData = idData;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAcademicTitle() {
        return academicTitle;
    }

    public void setAcademicTitle(String academicTitle) {
        this.academicTitle = academicTitle;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getMarriageStatus() {
        return marriageStatus;
    }

    public void setMarriageStatus(String marriageStatus) {
        this.marriageStatus = marriageStatus;
    }

    public String getBodyHeight() {
        return bodyHeight;
    }

    public void setBodyHeight(String bodyHeight) {
        this.bodyHeight = bodyHeight;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getBlog() {
        return blog;
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    public String getHospitalSheet() {
        return hospitalSheet;
    }

    public void setHospitalSheet(String hospitalSheet) {
        this.hospitalSheet = hospitalSheet;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public String getCurrentZip() {
        return currentZip;
    }

    public void setCurrentZip(String currentZip) {
        this.currentZip = currentZip;
    }

    public String getCurrentCountry() {
        return currentCountry;
    }

    public void setCurrentCountry(String currentCountry) {
        this.currentCountry = currentCountry;
    }

    public String getCurrentProvince() {
        return currentProvince;
    }

    public void setCurrentProvince(String currentProvince) {
        this.currentProvince = currentProvince;
    }

    /**
     * Setter only: the id goes into the edit body, while getCurrentProvince returns the name.
     */
    public void setCurrentProvinceID(String currentProvinceID) {
        this.currentProvinceID = currentProvinceID;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setCurrentCityID(String currentCityID) {
        this.currentCityID = currentCityID;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public String getOriginCountry() {
        return originCountry;
    }

    public void setOriginCountry(String originCountry) {
        this.originCountry = originCountry;
    }

    public String getOriginProvince() {
        return originProvince;
    }

    public void setOriginProvince(String originProvince) {
        this.originProvince = originProvince;
    }

    public void setOriginProvinceID(String originProvinceID) {
        this.originProvinceID = originProvinceID;
    }

    public String getOriginCity() {
        return originCity;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }

    /**
     * Like the other id setters, this has no getter, so a value set here is sent out and never
     * read back through this class.
     */
    public void setOriginCityID(String originCityID) {
        this.originCityID = originCityID;
    }

    public VerificationStatus getVerificationStatus() {
        return verificationStatus;
    }

    /**
     * Verification state of the email and the phone number: 0 not verified, 99 a code was sent
     * and awaits entry (phone), 1 verified.
     */
    public static class VerificationStatus implements Serializable {
        /**
         * Holds 0, 99 or 1 as listed above. For example, a phoneStatus of 99 means a code was sent
         * and not yet entered, which is neither unverified nor verified.
         */
        @SerializedName("email_status")
        int emailStatus;

        @SerializedName("phone_status")
        int phoneStatus;

        /**
         * Getters only; this class never changes the status after parsing.
         */
        public int getEmailStatus() {
            return emailStatus;
        }

        public int getPhoneStatus() {
            return phoneStatus;
        }
    }
}
