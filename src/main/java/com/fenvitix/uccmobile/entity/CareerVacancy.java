package com.fenvitix.uccmobile.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A vacancy as the server sends it: in an employer's list (employers/detail) and as the
 * vacancy detail (vacancies/detail). Dates are "yyyy-MM-dd" strings; the true/false flags are
 * strings too, compared with "true" by the screens.
 */
public class CareerVacancy {

    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    @SerializedName("applicants")
    int applicants;

    @SerializedName("position_category")
    Label positionCategory;

    @SerializedName("education")
    Label education;

    @SerializedName("vacancy_type")
    Label vacancyType;

    @SerializedName("placement")
    Label placement;

    /**
     * Null when the vacancy has no deadline.
     */
    @SerializedName("deadline")
    String deadline;

    @SerializedName("allow_apply_online")
    String allowApplyOnline;

    @SerializedName("date_published")
    String datePublished;

    @SerializedName("valid_days")
    int validDays;

    @SerializedName("global_requirement_html")
    String globalRequirementHtml;

    /**
     * HTML, or null when the vacancy has no special requirement.
     */
    @SerializedName("special_requirement")
    String specialRequirement;

    @SerializedName("more_information_html")
    String moreInformationHtml;

    @SerializedName("closed")
    String closed;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getApplicants() {
        return applicants;
    }

    public Label getPositionCategory() {
        return positionCategory;
    }

    public Label getEducation() {
        return education;
    }

    public Label getVacancyType() {
        return vacancyType;
    }

    public Label getPlacement() {
        return placement;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getAllowApplyOnline() {
        return allowApplyOnline;
    }

    public String getDatePublished() {
        return datePublished;
    }

    public int getValidDays() {
        return validDays;
    }

    public String getGlobalRequirementHtml() {
        return globalRequirementHtml;
    }

    public String getSpecialRequirement() {
        return specialRequirement;
    }

    public String getMoreInformationHtml() {
        return moreInformationHtml;
    }

    public String getClosed() {
        return closed;
    }

    /**
     * A named choice (position category, education, vacancy type, placement); only its text is
     * shown.
     */
    public static class Label {
        @SerializedName("label")
        String label;

        public String getLabel() {
            return label;
        }
    }
}
