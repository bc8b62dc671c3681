package backend;

import static backend.BackendStub.array;
import static backend.BackendStub.error;
import static backend.BackendStub.find;
import static backend.BackendStub.now;
import static backend.BackendStub.object;
import static backend.BackendStub.ok;
import static backend.BackendStub.text;
import static backend.BackendStub.today;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;

/** Part of the backend stand-in: picks the handler of each call of the app's UCCService. */
final class Router {

    private Router() {
    }

    /** The answer to the call, or null when no such call exists. */
    static JsonObject route(BackendStub.Call c) {
        switch (c.method + " " + c.path) {
            case "POST auth/login": return login(c);
            case "GET auth/check": return ok(memberData(c, c.member()));
            case "GET auth/logout": c.member(); c.endSession(); return ok("You have logged out");
            case "POST auth/changepassword": return changePassword(c, c.member());
            case "POST auth/forgotpassword": return forgotPassword(c.param("auth_uname"));
            case "POST firebase/save_token": return saveToken(c.param("firebase_token"), c.param("id_member"));
            case "GET news/list": return news(c.intParam("start_at"), c.intParam("per_page"), c.intParam("category"));
            case "GET event/list": return ok(array("events"));
            case "GET event/detail": return event(c.param("id_event"));
            case "GET merchant/list": return ok(array("merchants"));
            case "GET merchant/detail": return merchant(c.param("id_merchant"), c.param("id_promo"));
            case "GET employers": return employers();
            case "GET location/provinces": return ok(array("provinces"));
            case "GET others/industries": return ok(array("industries"));
            case "GET others/category_position": return ok(array("position_categories"));
            case "GET jobseekers/notification": return ok(c.member().get("notifications"));
            case "GET jobseekers/cv": return Cv.get(c.member(), "public");
            case "POST jobseekers/edit_photo": return editPhoto(c, c.member());
            case "GET applications/list": return applications(c.member());
            case "POST applications/list": return apply(c, c.member());
            case "POST account/verifyemail": return verifyEmail(c.member(), text(c.body, "email"));
            case "POST account/verifycontact": return sendCode(c.member(), text(c.body, "number"));
            case "POST account/do_verifycontact": return verifyCode(c.member(), c.body);
            default: break;
        }
        int slash = c.path.lastIndexOf('/');
        String id = c.path.substring(slash + 1);
        switch (c.method + " " + (slash < 0 ? "" : c.path.substring(0, slash))) {
            case "GET location/cities": return cityList(id);
            case "GET employers/detail": return employer(id);
            case "GET vacancies/detail": return vacancy(c.account, id);
            case "GET applications/check_eligibility": return eligibility(c.member(), id);
            case "DELETE applications/list": return cancel(c.member(), id);
            case "GET jobseekers/notification": return notification(c.member(), id);
            case "GET jobseekers/cv_part": return Cv.get(c.member(), id);
            case "POST jobseekers/add_cv_part": return Cv.add(c.member(), id, c.body);
            case "POST jobseekers/edit_cv_part": return Cv.edit(c.member(), id, c);
            case "POST jobseekers/delete_cv_part": return Cv.delete(c.member(), id, c.body);
            case "GET avatars": return avatar(c, id);
            default: return null;
        }
    }

    private static JsonObject withMessage(JsonObject answer, String message) {
        answer.addProperty("message", message);
        return answer;
    }


    // ---- auth and firebase ----------------------------------------------------------------------

    private static JsonObject login(BackendStub.Call c) {
        String email = c.param("auth_uname").toLowerCase();
        if (email.isEmpty() || c.param("auth_passw").isEmpty()) {
            return error("Please fill in your email and password");
        }
        JsonObject account = find(array("accounts"), "email", email);
        if (account == null || !text(account, "password").equals(decode(c.param("auth_passw")))) {
            return error("Wrong email or password");
        }
        c.openSession(account);
        if (!c.param("firebase_token").isEmpty()) {
            saveToken(c.param("firebase_token"), text(account, "id"));
        }
        return withMessage(ok(memberData(c, account)), "Welcome, " + text(Cv.part(account, "public"), "fullname"));
    }

    /** The member as LoginResponse reads it; name and email are those of the CV's public part. */
    private static JsonObject memberData(BackendStub.Call c, JsonObject account) {
        JsonObject info = Cv.part(account, "public");
        JsonObject member = new JsonObject();
        member.addProperty("id", text(account, "id"));
        member.addProperty("fullname", text(info, "fullname"));
        member.addProperty("email", text(info, "email"));
        member.addProperty("avatar", avatarUrl(c, account));
        member.addProperty("email_verified", Cv.verification(account).get("email_status").getAsInt() == 1);
        return member;
    }

    /** The app sends passwords Base64-encoded (with a line break at the end at login). */
    private static String decode(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonObject changePassword(BackendStub.Call c, JsonObject account) {
        String old = decode(c.param("oldpasswd"));
        String new1 = decode(c.param("newpasswd1"));
        String new2 = decode(c.param("newpasswd2"));
        if (old == null || old.isEmpty() || new1 == null || new1.isEmpty() || new2 == null || new2.isEmpty()) {
            return error("Please fill in every password field");
        }
        if (!old.equals(text(account, "password"))) {
            return error("Your old password is wrong");
        }
        if (!new1.equals(new2)) {
            return error("The new password and its confirmation differ");
        }
        account.addProperty("password", new1);
        return ok("Your password has been changed");
    }

    private static JsonObject forgotPassword(String email) {
        if (email.isEmpty()) {
            return error("Please fill in your email");
        }
        if (find(array("accounts"), "email", email.toLowerCase()) == null) {
            return error("No account uses " + email);
        }
        return ok("A link to reset your password has been sent to " + email);
    }

    /** Keeps the token with the member id it came with (empty when nobody is logged in). */
    private static JsonObject saveToken(String token, String memberId) {
        if (token.isEmpty()) {
            return error("No token was sent");
        }
        if (!memberId.isEmpty() && find(array("accounts"), "id", memberId) == null) {
            return error("Unknown member " + memberId);
        }
        object("firebase_tokens").addProperty(token, memberId);
        return ok("Token saved");
    }

    // ---- information ----------------------------------------------------------------------------

    /** A page of a news category; -1 is the default category, which the answer names. */
    private static JsonObject news(int start, int perPage, int category) {
        if (category == -1) {
            category = object("news").get("default_category").getAsInt();
        }
        JsonArray all = object("news").getAsJsonArray(String.valueOf(category));
        if (all == null) {
            return error("Unknown news category " + category);
        }
        if (start < 0 || perPage < 1) {
            return error("Bad page: start_at " + start + ", per_page " + perPage);
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + perPage); i++) {
            page.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("per_page", perPage);
        data.addProperty("start_at", start);
        if (start + perPage < all.size()) {
            data.addProperty("next_start", start + perPage);
        }
        if (start > 0) {
            data.addProperty("prev_start", Math.max(0, start - perPage));
        }
        data.addProperty("category_id", category);
        data.add("news", page);
        return ok(data);
    }

    private static JsonObject merchant(String idMerchant, String idPromo) {
        for (JsonElement item : array("merchants")) {
            JsonObject promo = item.getAsJsonObject();
            if (idMerchant.equals(text(promo, "id_merchant")) && idPromo.equals(text(promo, "id_promo"))) {
                return ok(promo);
            }
        }
        return error("Promo not found");
    }

    private static JsonObject event(String id) {
        JsonObject event = find(array("events"), "id_event", id);
        return event == null ? error("Event not found") : ok(event);
    }

    /** The province's cities; none (with a message the app shows) for an unknown province. */
    private static JsonObject cityList(String provinceId) {
        JsonArray cities = cities(provinceId);
        return withMessage(ok(cities), cities.size() > 0 ? null : "No cities found");
    }

    private static JsonArray cities(String provinceId) {
        JsonArray cities = object("cities").getAsJsonArray(provinceId);
        return cities == null ? new JsonArray() : cities;
    }

    // ---- employers and vacancies ----------------------------------------------------------------

    /** Every employer as a Company, with its industry's name and its open and closed vacancies counted. */
    private static JsonObject employers() {
        JsonArray companies = new JsonArray();
        for (JsonElement item : array("employers")) {
            JsonObject employer = item.getAsJsonObject();
            JsonObject industry = new JsonObject();
            industry.add("id", employer.get("industry"));
            JsonObject named = find(array("industries"), "id_bidang", text(employer, "industry"));
            industry.addProperty("label", text(named, "deskripsi"));
            int open = 0;
            int closed = 0;
            for (JsonElement vacancy : employer.getAsJsonArray("vacancies")) {
                if (isClosed(vacancy.getAsJsonObject())) {
                    closed++;
                } else {
                    open++;
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("open", open);
            count.addProperty("closed", closed);
            JsonObject company = new JsonObject();
            company.add("id", employer.get("id"));
            company.add("name", employer.get("name"));
            company.add("logo_url", employer.get("logo"));
            company.add("industry", industry);
            company.add("vacancy_count", count);
            company.add("last_update", employer.get("last_update"));
            companies.add(company);
        }
        return ok(companies);
    }

    /** The employer's profile with its vacancies (VacanciesResponse.Employer). */
    private static JsonObject employer(String id) {
        JsonObject employer = find(array("employers"), "id", id);
        if (employer == null) {
            return error("Employer not found");
        }
        JsonObject data = employer.deepCopy();
        data.remove("industry");
        data.remove("last_update");
        JsonArray vacancies = new JsonArray();
        for (JsonElement vacancy : employer.getAsJsonArray("vacancies")) {
            vacancies.add(careerVacancy(vacancy.getAsJsonObject()));
        }
        data.add("vacancies", vacancies);
        return ok(data);
    }

    /** The vacancy, with the member's application state when a member asks. */
    private static JsonObject vacancy(JsonObject account, String id) {
        JsonObject vacancy = findVacancy(id);
        if (vacancy == null) {
            return error("Vacancy not found");
        }
        JsonObject answer = ok(careerVacancy(vacancy));
        if (account != null) {
            JsonObject application = find(account.getAsJsonArray("applications"), "id_offer", id);
            JsonObject state = new JsonObject();
            state.addProperty("applied", String.valueOf(application != null));
            if (application != null) {
                state.addProperty("date_applied", text(application, "date_apply").substring(0, 10));
            }
            answer.add("application", state);
        }
        return answer;
    }

    private static JsonObject careerVacancy(JsonObject vacancy) {
        JsonObject copy = vacancy.deepCopy();
        copy.addProperty("closed", String.valueOf(isClosed(vacancy)));
        return copy;
    }

    /** Closed by the employer, or past its deadline ("yyyy-MM-dd"; none means open). */
    private static boolean isClosed(JsonObject vacancy) {
        String deadline = text(vacancy, "deadline");
        return "true".equals(text(vacancy, "closed"))
                || deadline != null && LocalDate.parse(deadline).isBefore(today());
    }

    private static JsonObject findVacancy(String id) {
        JsonObject employer = employerOf(id);
        return employer == null ? null : find(employer.getAsJsonArray("vacancies"), "id", id);
    }

    private static JsonObject employerOf(String vacancyId) {
        for (JsonElement employer : array("employers")) {
            if (find(employer.getAsJsonObject().getAsJsonArray("vacancies"), "id", vacancyId) != null) {
                return employer.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- applications ---------------------------------------------------------------------------

    /** Why the member may not apply for the vacancy, or null when they may. */
    private static String refusal(JsonObject account, JsonObject vacancy, String id) {
        if (vacancy == null) {
            return "Vacancy not found";
        }
        if (isClosed(vacancy)) {
            return "This vacancy is closed";
        }
        if (!"true".equals(text(vacancy, "allow_apply_online"))) {
            return "This vacancy takes no applications online";
        }
        if (find(account.getAsJsonArray("applications"), "id_offer", id) != null) {
            return "You have already applied for this vacancy";
        }
        return null;
    }

    private static JsonObject eligibility(JsonObject account, String id) {
        String refusal = refusal(account, findVacancy(id), id);
        if (refusal != null) {
            return error(refusal);
        }
        JsonObject data = new JsonObject();
        data.add("provinces", array("provinces"));
        data.add("current_location", currentProvince(account));
        return ok(data);
    }

    /** The province of the member's current address (by id, else by name), else the first one. */
    private static JsonObject currentProvince(JsonObject account) {
        JsonObject info = Cv.part(account, "public");
        JsonObject province = find(array("provinces"), "id", String.valueOf(text(info, "current_province_id")));
        for (JsonElement item : array("provinces")) {
            String name = text(item.getAsJsonObject(), "name");
            if (province == null && name.equalsIgnoreCase(text(info, "current_province"))) {
                province = item.getAsJsonObject();
            }
        }
        return province != null ? province : array("provinces").get(0).getAsJsonObject();
    }

    private static JsonObject apply(BackendStub.Call c, JsonObject account) {
        String id = c.param("offer_id");
        JsonObject vacancy = findVacancy(id);
        String refusal = refusal(account, vacancy, id);
        if (refusal != null) {
            return error(refusal);
        }
        if (find(cities(c.param("current_province")), "id", c.param("current_city")) == null) {
            return error("Please choose the province and city where you live");
        }
        if (!"read".equals(c.param("statement"))) {
            return error("Please confirm that you have read the vacancy's requirements");
        }
        JsonObject application = new JsonObject();
        application.addProperty("id_offer", vacancy.get("id").getAsInt());
        application.addProperty("date_apply", now());
        application.addProperty("status", 99);
        application.addProperty("cancelable", true);
        application.addProperty("current_province", c.intParam("current_province"));
        application.addProperty("current_city", c.intParam("current_city"));
        application.addProperty("statement", c.param("statement"));
        account.getAsJsonArray("applications").add(application);
        vacancy.addProperty("applicants", vacancy.get("applicants").getAsInt() + 1);
        return ok("Your application for " + text(vacancy, "name") + " has been sent");
    }

    /** The member's applications, newest first, as ApplicationHistory. */
    private static JsonObject applications(JsonObject account) {
        JsonArray applications = account.getAsJsonArray("applications");
        JsonArray list = new JsonArray();
        for (int i = applications.size() - 1; i >= 0; i--) {
            JsonObject application = applications.get(i).getAsJsonObject();
            String id = text(application, "id_offer");
            JsonObject employer = employerOf(id);
            JsonObject item = new JsonObject();
            item.add("id_offer", application.get("id_offer"));
            item.addProperty("offer_name", text(findVacancy(id), "name"));
            item.add("offer_company", employer.get("name"));
            item.add("offer_company_logo", employer.get("logo"));
            item.add("date_apply", application.get("date_apply"));
            item.add("status", application.get("status"));
            item.add("cancelable", application.get("cancelable"));
            list.add(item);
        }
        return ok(list);
    }

    private static JsonObject cancel(JsonObject account, String id) {
        JsonArray applications = account.getAsJsonArray("applications");
        JsonObject application = find(applications, "id_offer", id);
        if (application == null) {
            return error("You have not applied for this vacancy");
        }
        if (!application.get("cancelable").getAsBoolean()) {
            return error("This application is being processed and can no longer be cancelled");
        }
        applications.remove(application);
        JsonObject vacancy = findVacancy(id);
        vacancy.addProperty("applicants", Math.max(0, vacancy.get("applicants").getAsInt() - 1));
        return ok("Your application has been cancelled");
    }

    // ---- notifications, photo and verification ----------------------------------------------------

    /** One of the member's notifications; reading it marks it read. */
    private static JsonObject notification(JsonObject account, String id) {
        JsonObject notification = find(account.getAsJsonArray("notifications"), "id", id);
        if (notification == null) {
            return error("Notification not found");
        }
        notification.addProperty("read", true);
        return ok(notification);
    }

    private static String avatarUrl(BackendStub.Call c, JsonObject account) {
        String photo = text(account, "photo");
        return photo == null ? "" : "http://" + c.host + "/avatars/" + text(account, "id")
                + "?v=" + Integer.toHexString(photo.hashCode());
    }

    /** Stores the Base64 photo the app sends and answers the avatar URL that serves it. */
    private static JsonObject editPhoto(BackendStub.Call c, JsonObject account) {
        String photo = text(c.body, "photo");
        if (photo == null || photo.trim().isEmpty()) {
            return error("Please choose a photo");
        }
        if (image(photo).length == 0) {
            return error("The photo could not be read");
        }
        account.addProperty("photo", photo);
        JsonObject data = new JsonObject();
        data.addProperty("avatar", avatarUrl(c, account));
        return withMessage(ok(data), "Your photo has been changed");
    }

    /** The bytes of a Base64 photo (line breaks allowed), none if it isn't Base64. */
    private static byte[] image(String base64) {
        try {
            return Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    /** Serves a member's photo (the avatar URL). */
    private static JsonObject avatar(BackendStub.Call c, String id) {
        String photo = text(find(array("accounts"), "id", id), "photo");
        if (photo == null) {
            return null;
        }
        c.raw = image(photo);
        c.rawType = c.raw.length > 0 && c.raw[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
        return ok("");
    }

    /** Sends a verification link to the email (here: notes it as sent, status 99). */
    private static JsonObject verifyEmail(JsonObject account, String email) {
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error("Please enter a valid email address");
        }
        Cv.part(account, "public").addProperty("email", email.trim());
        Cv.verification(account).addProperty("email_status", 99);
        return ok("A verification link has been sent to " + email.trim());
    }

    /** Sends a code to the number (here: stores it with the account) and marks the phone pending (99). */
    private static JsonObject sendCode(JsonObject account, String number) {
        if (number == null || number.trim().isEmpty()) {
            return error("Please enter your phone number");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("number", number.trim());
        sent.addProperty("code", String.format("%06d", BackendStub.RANDOM.nextInt(1000000)));
        account.add("phone_verification", sent);
        Cv.part(account, "public").addProperty("phone_number", number.trim());
        Cv.verification(account).addProperty("phone_status", 99);
        return ok("A verification code has been sent to " + number.trim());
    }

    private static JsonObject verifyCode(JsonObject account, JsonObject body) {
        JsonObject sent = account.getAsJsonObject("phone_verification");
        if (sent == null) {
            return error("Please ask for a verification code first");
        }
        String code = text(body, "verificationcode");
        if (code == null || !code.trim().equals(text(sent, "code"))
                || !text(sent, "number").equals(String.valueOf(text(body, "number")).trim())) {
            return error("The verification code is wrong");
        }
        account.remove("phone_verification");
        Cv.verification(account).addProperty("phone_status", 1);
        return ok("Your phone number has been verified");
    }
}
