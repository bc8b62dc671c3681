package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.CareerVacancy;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of vacancies/detail/{id}: the vacancy under "data" and, for a signed-in member, the
 * member's application to it under "application" (absent otherwise).
 */
public class DetailVacancyResponse extends UCCResponse {

    @SerializedName("data") CareerVacancy detailCareerVacancy;
    @SerializedName("application") ApplicationData applicationData;

    public CareerVacancy getDetailCareerVacancy() {
        return detailCareerVacancy;
    }

    public ApplicationData getApplicationData() {
        return applicationData;
    }

    public static class ApplicationData {
        /**
         * "true" when the member has applied, compared as text.
         */
        @SerializedName("applied") String applied;
        /**
         * A "yyyy-MM-dd" date.
         */
        @SerializedName("date_applied") String dateApplied;

        public String getApplied() {
            return applied;
        }

        public String getDateApplied() {
            return dateApplied;
        }
    }
}
