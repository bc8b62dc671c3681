/*
 * Plain holder for three display strings, with no JSON or parcel mapping. It can be created empty
 * and filled through the setters, or built with all three values at once.
 */
package com.fenvitix.uccmobile.entity;

public class Bookmark {
    private String vacancyName;
    private String companyName;
    /**
     * Stored as a String, so any day count arrives already formatted and no arithmetic is done
     * here.
     */
    private String remainsDay;

    public Bookmark(){

    }

    public Bookmark(String vacancyName, String companyName, String remainsDay) {
        this.vacancyName = vacancyName;
        this.companyName = companyName;
        this.remainsDay = remainsDay;
    }

    public String getVacancyName() {
        return vacancyName;
    }

    public void setVacancyName(String name) {
        this.vacancyName = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String name) {
        this.companyName = name;
    }

    public String getRemainsDay() {
        return remainsDay;
    }

    public void setRemainsDay(String day) {
        this.remainsDay = day;
    }
}
