/*
 * Declares the server's HTTP endpoints as a Retrofit interface: Retrofit generates the
 * implementation, and each method returns a Call that the caller enqueues or executes. Paths have
 * no leading slash, so they resolve against the base URL given to the Retrofit builder. Requests
 * use three encodings: form fields for login and a few actions, objects serialized as the body by
 * the converter registered on Retrofit for CV parts and verification, and path or query parameters
 * for lookups. CV sections follow one pattern: GET cv_part/X reads a section, and POST edit_, add_
 * or delete_cv_part/X writes it with the entity as the body.
 */
package com.fenvitix.uccmobile.connection;

import com.fenvitix.uccmobile.connection.responses.AchievementResponse;
import com.fenvitix.uccmobile.connection.responses.ApplicationHistoryResponse;
import com.fenvitix.uccmobile.connection.responses.ApplyVacancyResponse;
import com.fenvitix.uccmobile.connection.responses.CityResponse;
import com.fenvitix.uccmobile.connection.responses.CourseResponse;
import com.fenvitix.uccmobile.connection.responses.DetailMerchantResponse;
import com.fenvitix.uccmobile.connection.responses.DetailVacancyResponse;
import com.fenvitix.uccmobile.connection.responses.EligibilityResponse;
import com.fenvitix.uccmobile.connection.responses.EmployersResponse;
import com.fenvitix.uccmobile.connection.responses.EnglishResponse;
import com.fenvitix.uccmobile.connection.responses.EventDetailResponse;
import com.fenvitix.uccmobile.connection.responses.EventsResponse;
import com.fenvitix.uccmobile.connection.responses.FormalEducationResponse;
import com.fenvitix.uccmobile.connection.responses.IndustryResponse;
import com.fenvitix.uccmobile.connection.responses.LanguageResponse;
import com.fenvitix.uccmobile.connection.responses.LoginResponse;
import com.fenvitix.uccmobile.connection.responses.MerchantResponse;
import com.fenvitix.uccmobile.connection.responses.NewsResponse;
import com.fenvitix.uccmobile.connection.responses.NotificationDetailResponse;
import com.fenvitix.uccmobile.connection.responses.NotificationResponse;
import com.fenvitix.uccmobile.connection.responses.OrganizationResponse;
import com.fenvitix.uccmobile.connection.responses.PhotoProfileResponse;
import com.fenvitix.uccmobile.connection.responses.PortofolioResponse;
import com.fenvitix.uccmobile.connection.responses.PositionCategoryResponse;
import com.fenvitix.uccmobile.connection.responses.ProfileSummaryResponse;
import com.fenvitix.uccmobile.connection.responses.ProvinceResponse;
import com.fenvitix.uccmobile.connection.responses.PublicInformationResponse;
import com.fenvitix.uccmobile.connection.responses.RecommendationResponse;
import com.fenvitix.uccmobile.connection.responses.SkillResponse;
import com.fenvitix.uccmobile.connection.responses.StrengthWeaknessResponse;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.connection.responses.VacanciesResponse;
import com.fenvitix.uccmobile.connection.responses.WorkResponse;
import com.fenvitix.uccmobile.entity.Achievement;
import com.fenvitix.uccmobile.entity.Course;
import com.fenvitix.uccmobile.entity.English;
import com.fenvitix.uccmobile.entity.FormalEducation;
import com.fenvitix.uccmobile.entity.Language;
import com.fenvitix.uccmobile.entity.Organization;
import com.fenvitix.uccmobile.entity.PhotoProfile;
import com.fenvitix.uccmobile.entity.Portofolio;
import com.fenvitix.uccmobile.entity.PublicInformation;
import com.fenvitix.uccmobile.entity.Recommendation;
import com.fenvitix.uccmobile.entity.Skills;
import com.fenvitix.uccmobile.entity.StrengthWeakness;
import com.fenvitix.uccmobile.entity.VerificationContact;
import com.fenvitix.uccmobile.entity.Work;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * No method declares a header or token parameter, so whatever identifies the logged-in user is
 * attached outside this interface, for example by the HTTP client.
 */
public interface UCCService {

    /**
     * Returns the same LoginResponse type as login, so a caller can handle both results with the
     * same code.
     */
    @GET("auth/check")
    Call<LoginResponse> check();

    @FormUrlEncoded
    @POST("auth/login")
    Call<LoginResponse> login(@Field("auth_uname") String email, @Field("auth_passw") String password, @Field("client_ver") String appVersion, @Field("firebase_token") String firebase_token);

    /**
     * Logout is a plain GET with no parameters.
     */
    @GET("auth/logout")
    Call<UCCResponse> logout();

    /**
     * The new password is sent twice, as newpasswd1 and newpasswd2, and nothing here compares the
     * two copies.
     */
    @FormUrlEncoded
    @POST("auth/changepassword")
    Call<UCCResponse> changePassword(@Field("oldpasswd") String oldPassword, @Field("newpasswd1") String newPassword1, @Field("newpasswd2") String newPassword2);

    @FormUrlEncoded
    @POST("auth/forgotpassword")
    Call<UCCResponse> forgotPassword(@Field("auth_uname") String email);

    /**
     * The int query parameters are primitives, so they are always sent: a start_at of 0 goes out
     * as start_at=0 rather than being omitted.
     */
    @GET("news/list")
    Call<NewsResponse> getListNews(@Query("start_at") int start_at, @Query("per_page") int per_page, @Query("category") int category_id);

    @GET("merchant/list")
    Call<MerchantResponse> getMerchants();

    /**
     * The int is substituted into the path, so id 12 requests jobseekers/notification/12.
     */
    @GET("jobseekers/notification/{id_notifikasi}")
    Call<NotificationDetailResponse> getNotificationDetail(@Path("id_notifikasi") int id_notifikasi);

    @GET("jobseekers/notification")
    Call<NotificationResponse> getNotifications();

    @GET("location/provinces")
    Call<ProvinceResponse> getProvinces();

    /**
     * The short profile is read as a ProfileSummaryResponse but written back at 195 as a single
     * form field named profil.
     */
    @GET("jobseekers/cv_part/shortprofile")
    Call<ProfileSummaryResponse> getProfileSummary();

    @FormUrlEncoded
    @POST("jobseekers/edit_cv_part/shortprofile")
    Call<UCCResponse> postProfileSummary(@Field("profil") String summary);


    /**
     * Unlike most ids here, the province id is a String. Retrofit URL-encodes it into the path and
     * rejects a null value with an IllegalArgumentException.
     */
    @GET("location/cities/{id_province}")
    Call<CityResponse> getCities(@Path("id_province") String province_id);

    @GET("jobseekers/cv_part/education")
    Call<FormalEducationResponse> getFormalEducations();

    @POST("jobseekers/edit_cv_part/education")
    Call<UCCResponse> editFormalEducation(@Body FormalEducation formalEducation);

    @POST("jobseekers/add_cv_part/education")
    Call<UCCResponse> addFormalEducation(@Body FormalEducation formalEducation);

    /**
     * Deletion is a POST carrying the whole entity rather than an HTTP DELETE, so the body must
     * hold whatever the server uses to identify the entry.
     */
    @POST("jobseekers/delete_cv_part/education")
    Call<UCCResponse> deleteFormalEducation(@Body FormalEducation formalEducation);

    @GET("jobseekers/cv_part/foreignlanguage")
    Call<LanguageResponse> getLanguage();

    @POST("jobseekers/edit_cv_part/foreignlanguage")
    Call<UCCResponse> editLanguage(@Body Language language);

    @POST("jobseekers/add_cv_part/foreignlanguage")
    Call<UCCResponse> addLanguage(@Body Language language);

    @POST("jobseekers/delete_cv_part/foreignlanguage")
    Call<UCCResponse> deleteLanguage(@Body Language language);

    @GET("jobseekers/cv_part/courses")
    Call<CourseResponse> getCourse();

    @POST("jobseekers/edit_cv_part/courses")
    Call<UCCResponse> editCourse(@Body Course course);

    @POST("jobseekers/add_cv_part/courses")
    Call<UCCResponse> addCourse(@Body Course course);

    @POST("jobseekers/delete_cv_part/courses")
    Call<UCCResponse> deleteCourse(@Body Course course);

    @GET("jobseekers/cv_part/work")
    Call<WorkResponse> getWork();

    @POST("jobseekers/edit_cv_part/work")
    Call<UCCResponse> editWork(@Body Work work);

    @POST("jobseekers/add_cv_part/work")
    Call<UCCResponse> addWork(@Body Work work);

    @POST("jobseekers/delete_cv_part/work")
    Call<UCCResponse> deleteWork(@Body Work work);

    /**
     * Skills have only a read and an edit endpoint, with no add or delete, and the same holds for
     * English, character and public information.
     */
    @GET("jobseekers/cv_part/skill")
    Call<SkillResponse> getSkill();

    @POST("jobseekers/edit_cv_part/skill")
    Call<UCCResponse> editSkill(@Body Skills skill);

    @GET("jobseekers/cv_part/english")
    Call<EnglishResponse> getEnglish();

    @POST("jobseekers/edit_cv_part/english")
    Call<UCCResponse> editEnglish(@Body English english);

    @GET("jobseekers/cv_part/achievement")
    Call<AchievementResponse> getAchievements();

    /**
     * The achievement write methods keep a plural name although each one sends a single
     * Achievement body.
     */
    @POST("jobseekers/edit_cv_part/achievement")
    Call<UCCResponse> editAchievements(@Body Achievement achievement);

    @POST("jobseekers/add_cv_part/achievement")
    Call<UCCResponse> addAchievements(@Body Achievement achievement);

    @POST("jobseekers/delete_cv_part/achievement")
    Call<UCCResponse> deleteAchievements(@Body Achievement achievement);

    @GET("jobseekers/cv_part/organization")
    Call<OrganizationResponse> getOrganization();

    @POST("jobseekers/edit_cv_part/organization")
    Call<UCCResponse> editOrganization(@Body Organization organization);

    @POST("jobseekers/add_cv_part/organization")
    Call<UCCResponse> addOrganization(@Body Organization organization);

    @POST("jobseekers/delete_cv_part/organization")
    Call<UCCResponse> deleteOrganization(@Body Organization organization);

    @GET("jobseekers/cv_part/recommendation")
    Call<RecommendationResponse> getRecommendation();

    @POST("jobseekers/edit_cv_part/recommendation")
    Call<UCCResponse> editRecommendation(@Body Recommendation recommendation);

    @POST("jobseekers/add_cv_part/recommendation")
    Call<UCCResponse> addRecommendation(@Body Recommendation recommendation);

    @POST("jobseekers/delete_cv_part/recommendation")
    Call<UCCResponse> deleteRecommendation(@Body Recommendation recommendation);

    @GET("jobseekers/cv_part/character")
    Call<StrengthWeaknessResponse> getStrengthWeakness();

    @POST("jobseekers/edit_cv_part/character")
    Call<UCCResponse> editStrengthWeakness(@Body StrengthWeakness strengthWeakness);

    /**
     * Public information is read from the whole-CV path jobseekers/cv but written to
     * edit_cv_part/public.
     */
    @GET("jobseekers/cv")
    Call<PublicInformationResponse> getPublicInformation();

    @POST("jobseekers/edit_cv_part/public")
    Call<UCCResponse> editPublicInformation(@Body PublicInformation publicInformation);

    /**
     * The photo upload returns PhotoProfileResponse instead of the plain UCCResponse used by the
     * other edit methods.
     */
    @POST("jobseekers/edit_photo")
    Call<PhotoProfileResponse> editPhoto(@Body PhotoProfile photoProfile);

    @GET("jobseekers/cv_part/portofolio")
    Call<PortofolioResponse> getPortofolio();

    @POST("jobseekers/edit_cv_part/portofolio")
    Call<UCCResponse> editPortofolio(@Body Portofolio portofolio);

    @POST("jobseekers/add_cv_part/portofolio")
    Call<UCCResponse> addPortofolio(@Body Portofolio portofolio);

    @POST("jobseekers/delete_cv_part/portofolio")
    Call<UCCResponse> deletePortofolio(@Body Portofolio portofolio);

    /**
     * The member id is sent explicitly with the token instead of being taken from the session.
     */
    @FormUrlEncoded
    @POST("firebase/save_token")
    Call<UCCResponse> saveToken(@Field("firebase_token") String firebaseToken, @Field("id_member") String id_member);

    /**
     * All three verification calls post the same VerificationContact type, and the path picks the
     * action: verifyemail, verifycontact or do_verifycontact.
     */
    @POST("account/verifyemail")
    Call<UCCResponse> verifyEmail(@Body VerificationContact verificationContact);

    @POST("account/verifycontact")
    Call<UCCResponse> sendCode(@Body VerificationContact verificationContact);

    @POST("account/do_verifycontact")
    Call<UCCResponse> verifyCode(@Body VerificationContact verificationContact);

    @GET("others/industries")
    Call<IndustryResponse> getIndustries();

    @GET("others/category_position")
    Call<PositionCategoryResponse> getPositionCategories();

    @GET("employers")
    Call<EmployersResponse> getListEmployers();

    /**
     * Employer detail is parsed as a VacanciesResponse, so the employer page is built from that
     * vacancy type.
     */
    @GET("employers/detail/{id}")
    Call<VacanciesResponse> getDetailEmployer(@Path("id") int id_employer);

    @GET("vacancies/detail/{id}")
    Call<DetailVacancyResponse> getDetailVacancy(@Path("id") int id_vacancy);

    /**
     * Eligibility is keyed by the vacancy id, like getDetailVacancy.
     */
    @GET("applications/check_eligibility/{id}")
    Call<EligibilityResponse> getEligibility(@Path("id") int id_vacancy);

    /**
     * Applying POSTs to applications/list, the same path that getApplicationHistories reads with
     * GET. The province and city are ints and are always sent.
     */
    @FormUrlEncoded
    @POST("applications/list")
    Call<ApplyVacancyResponse> applyVacancy(@Field("offer_id") int id_vacancy, @Field("current_province") int current_province, @Field("current_city") int current_city, @Field("statement") String statement);

    @GET("applications/list")
    Call<ApplicationHistoryResponse> getApplicationHistories();

    /**
     * An application is removed with a real HTTP DELETE on applications/list/{id}, unlike the CV
     * deletions, which POST a body.
     */
    @DELETE("applications/list/{id_lowongan}")
    Call<UCCResponse> deleteApplication(@Path("id_lowongan") int id_lowongan);

    @GET("event/list")
    Call<EventsResponse> getListEvents();

    /**
     * Event detail takes its id as the query parameter id_event, so it requests
     * event/detail?id_event=5 instead of putting the id in the path.
     */
    @GET("event/detail")
    Call<EventDetailResponse> getDetailEvent(@Query("id_event") int id_event);

    /**
     * Both ids are primitives and always go into the query, so a caller without a promo still
     * sends some value for id_promo.
     */
    @GET("merchant/detail")
    Call<DetailMerchantResponse> getDetailMerchants(@Query("id_merchant") int id_merchant, @Query("id_promo") int id_promo);

}
