/*
 * Exercises the CV menu activity and its public information, profile summary, email and phone
 * verification and photo screens under Robolectric. setUp starts the backend and opens the CV for
 * the default user. Tests then tap rows, read FieldView values and spinner selections through
 * small helpers, and compare both the screens and what BackendStub stored for the first account.
 * Several tests change the stored public CV JSON before opening a screen, or use failWith,
 * answerLate or a shortened read timeout. This reaches the unverified, error, timeout and
 * leave-early paths.
 */
package com.fenvitix.uccmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.customview.FieldView;
import com.fenvitix.uccmobile.entity.User;
import com.fenvitix.uccmobile.fragments.cv.*;
import com.fenvitix.uccmobile.fragments.cv.edit.EditProfileSummaryFragment;
import com.fenvitix.uccmobile.fragments.cv.edit.EditPublicInformationFragment;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import backend.BackendStub;
import okhttp3.OkHttpClient;

/** Jobs 17-19, 31, 32: the CV menu, public information, profile summary, verification, photo. */
@RunWith(RobolectricTestRunner.class)
public class MyCVTest {

    /**
     * Opened in setUp before every test with the default user, so tests start on the CV menu.
     */
    private MyCVActivity cv;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // Every test here runs as TestSupport.USER; the menu header test expects this user's name
        // and email.
        cv = TestSupport.openCv(TestSupport.USER, TestSupport.PASSWORD);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        TestSupport.settle();
    }

    @Test
    public void menuShowsTheMemberAndOpensEachSection() {
        assertEquals("Budi Santoso", text(R.id.cv_name_textview));
        assertEquals("budi@example.com", text(R.id.cv_email_textview));
        // The email status line on the menu is hidden for this user.
        assertEquals(View.GONE, cv.findViewById(R.id.text_status_email).getVisibility());

        // The rows and sections arrays are parallel: the click on rows[i] must show an instance of
        // sections[i], and the failure message names the expected class.
        int[] rows = {R.id.public_information_linearlayout, R.id.profile_summary_linearlayout,
                R.id.formal_education_linearlayout, R.id.work_linearlayout, R.id.organization_linearlayout,
                R.id.portofolio_linearlayout, R.id.course_linear_layout, R.id.achievement_liearlayout,
                R.id.english_linearlayout, R.id.language_linearlayout, R.id.skill_linearlayout,
                R.id.strength_weakness_linear_layout, R.id.recommendation_linear_layout};
        Class<?>[] sections = {PublicInformationFragment.class, ProfileSummaryFragment.class,
                FormalEducationFragment.class, WorkFragment.class, OrganizationFragment.class,
                PortofolioFragment.class, CourseFragment.class, AchievementFragment.class,
                EnglishFragment.class, LanguageFragment.class, SkillFragment.class,
                StrengthWeaknessFragment.class, RecommendationFragment.class};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(sections[i].getSimpleName(), sections[i].isInstance(open(rows[i])));
            // The home item on the activity returns to the menu before the next row is tried.
            cv.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(shown() instanceof MenuCVFragment);
        }
        cv.onBackPressed();
        // Back from the menu itself finishes the activity.
        assertTrue(cv.isFinishing());
    }

    @Test
    public void menuHeaderFollowsTheStoredUser() {
        // Saving a changed user through the session must update the menu header; it is read
        // straight away without reopening the menu.
        SessionPreference session = new SessionPreference(cv);
        User user = session.getUser();
        user.setFullname("Budi S.");
        session.updateUserSession(user);
        assertEquals("Budi S.", text(R.id.cv_name_textview));
    }

    @Test
    public void aSectionAnswered401EndsTheSession() {
        // The stub is reset before the section is opened. The test then expects the session to be
        // logged out, a "Timeout session" toast, and MainActivity as the next started activity.
        BackendStub.reset();
        open(R.id.profile_summary_linearlayout);
        TestSupport.waitUntil(() -> !new SessionPreference(cv).isLoggedIn());
        assertEquals("Timeout session", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(cv).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publicInformationShowsAndAnEditIsSaved() {
        open(R.id.public_information_linearlayout);
        TestSupport.waitUntil(() -> value(R.id.nama_lengkap_fieldview).equals("Budi Santoso"));
        // The birth date is shown as "12 Apr 1998", the height gets a " cm" suffix, and the
        // unverified phone gets " (unverified)" appended.
        assertEquals("12 Apr 1998", value(R.id.tanggal_lahir_fieldview));
        assertEquals("170 cm", value(R.id.tinggi_badan_fieldview));
        assertEquals("081234567890 (unverified)", value(R.id.hp_fieldview));
        assertEquals(View.GONE, cv.findViewById(R.id.verify_email).getVisibility());

        shown().onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        assertTrue(shown() instanceof EditPublicInformationFragment);
        // Both city spinners are filled after the editor opens, so the test polls for both stored
        // cities instead of asserting them at once.
        TestSupport.waitUntil(() -> "Surabaya".equals(selected(R.id.edit_cv_city_spinner))
                && "Malang".equals(selected(R.id.edit_cv_ori_city_spinner)));
        EditText name = cv.findViewById(R.id.edit_cv_name_edittext);
        // A name of one space is treated as empty: the required toast appears and the field gets
        // an error.
        name.setText(" ");
        cv.findViewById(R.id.submit_cv_public_information_button).performClick();
        assertEquals(cv.getString(R.string.require_error_), ShadowToast.getTextOfLatestToast());
        assertNotNull(name.getError());

        name.setText("Budi Pratama");
        ((Spinner) cv.findViewById(R.id.edit_cv_religion_spinner)).setSelection(2);
        cv.findViewById(R.id.submit_cv_public_information_button).performClick();
        TestSupport.waitUntil(() -> shown() instanceof PublicInformationFragment
                && value(R.id.nama_lengkap_fieldview).equals("Budi Pratama"));
        assertEquals("Katolik", value(R.id.agama_fieldview));
        JsonObject stored = publicPart();
        // The current city stays Surabaya, stored as id 301, and the untouched origin city keeps
        // the name "Malang".
        assertEquals("301", stored.get("current_city_id").getAsString());
        assertEquals("Malang", stored.get("origin_city").getAsString());
        // A saved name is also copied into the session user.
        assertEquals("Budi Pratama", new SessionPreference(cv).getUser().getFullname());
    }

    @Test
    public void publicInformationTakesEachCityFromItsOwnList() throws ReflectiveOperationException {
        // The origin province and city are changed so the origin list differs from the
        // current-city list; the test checks that each spinner fills from its own province.
        publicPart().addProperty("origin_province", "Jawa Barat");
        publicPart().addProperty("origin_city", "Bogor");
        open(R.id.public_information_linearlayout);
        TestSupport.waitUntil(() -> value(R.id.nama_lengkap_fieldview).equals("Budi Santoso"));
        shown().onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        shown();
        TestSupport.waitUntil(() -> "Surabaya".equals(selected(R.id.edit_cv_city_spinner))
                && "Bogor".equals(selected(R.id.edit_cv_ori_city_spinner)));
        // A province selection may be reported twice: let its later city answers come in too.
        TestSupport.settle();
        TestSupport.settle();
        ((Spinner) cv.findViewById(R.id.edit_cv_city_spinner)).setSelection(2);
        ((Spinner) cv.findViewById(R.id.edit_cv_ori_city_spinner)).setSelection(1);
        // The main looper is idled so the selection callbacks run before the submit reads the
        // spinners.
        shadowOf(Looper.getMainLooper()).idle();
        cv.findViewById(R.id.submit_cv_public_information_button).performClick();
        TestSupport.waitUntil(() -> shown() instanceof PublicInformationFragment);
        assertEquals("302", publicPart().get("current_city_id").getAsString());
        assertEquals("201", publicPart().get("origin_city_id").getAsString());
    }

    @Test
    public void publicInformationWithoutProvincesKeepsTheStoredNames() throws ReflectiveOperationException {
        // The province list answers 500, so the spinners cannot be filled.
        TestSupport.failWith("location/provinces", 500);
        open(R.id.public_information_linearlayout);
        TestSupport.waitUntil(() -> value(R.id.nama_lengkap_fieldview).equals("Budi Santoso"));
        shown().onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        shown();
        TestSupport.settle();
        cv.findViewById(R.id.submit_cv_public_information_button).performClick();
        TestSupport.waitUntil(() -> shown() instanceof PublicInformationFragment);
        // Saving without province data keeps the stored names: current province "Jawa Timur" and
        // origin city "Malang".
        assertEquals("Jawa Timur", publicPart().get("current_province").getAsString());
        assertEquals("Malang", publicPart().get("origin_city").getAsString());
    }

    @Test
    public void editorsLeftBeforeTheAnswerLeaveTheUserWhereTheyWent() throws ReflectiveOperationException {
        open(R.id.public_information_linearlayout);
        TestSupport.waitUntil(() -> value(R.id.nama_lengkap_fieldview).equals("Budi Santoso"));
        shown().onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        shown();
        // Idling lets the editor's requests start, so the back press below happens while they are
        // still unanswered.
        shadowOf(Looper.getMainLooper()).idle();
        cv.onBackPressed();
        TestSupport.settle();
        // The user stays on the public information screen they went back to.
        assertTrue(shown() instanceof PublicInformationFragment);

        cv.onBackPressed();
        open(R.id.profile_summary_linearlayout);
        TestSupport.waitUntil(() -> text(R.id.profile_summary_textview).startsWith("Lulusan"));
        shown().onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        shown();
        ((EditText) cv.findViewById(R.id.cv_profile_summary_edittext)).setText("Android developer");
        // A summary save is started and left at once.
        cv.findViewById(R.id.cv_profile_summary_save_button).performClick();
        cv.onBackPressed();
        TestSupport.settle();
        // The save's answer must leave the user on the summary screen.
        assertTrue(shown() instanceof ProfileSummaryFragment);
    }

    @Test
    public void publicInformationLeftBeforeItsAnswerThenAnswered401() throws ReflectiveOperationException {
        // The CV request is set up with answerLate, and home is pressed before it is answered.
        TestSupport.answerLate("jobseekers/cv");
        open(R.id.public_information_linearlayout);
        cv.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        TestSupport.settle();
        assertTrue(shown() instanceof MenuCVFragment);

        // The second opening gets 401, which must log the session out.
        TestSupport.failWith("jobseekers/cv", 401);
        open(R.id.public_information_linearlayout);
        TestSupport.settle();
        assertFalse(new SessionPreference(cv).isLoggedIn());
    }

    @Test
    public void publicInformationTimedOutIsAskedAgainOnOk() throws ReflectiveOperationException {
        // UCCClient's static BASE_CLIENT is shared by every request, so its OkHttp readTimeout is
        // set to 200 ms by reflection. With the late answer the read times out and an alert
        // appears.
        Field base = UCCClient.class.getDeclaredField("BASE_CLIENT");
        base.setAccessible(true);
        Field timeout = OkHttpClient.class.getDeclaredField("readTimeout");
        timeout.setAccessible(true);
        int before = timeout.getInt(base.get(null));
        timeout.setInt(base.get(null), 200);
        try {
            TestSupport.answerLate("jobseekers/cv");
            open(R.id.public_information_linearlayout);
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.waitUntil(() -> value(R.id.nama_lengkap_fieldview).equals("Budi Santoso"));
        } finally {
            // The old timeout is restored in finally; the client is static, so later tests would
            // otherwise keep the 200 ms value.
            timeout.setInt(base.get(null), before);
        }
    }

    @Test
    public void publicInformationWithAForeignAddressIsShownAfterItsSave() {
        open(R.id.public_information_linearlayout);
        TestSupport.waitUntil(() -> value(R.id.nama_lengkap_fieldview).equals("Budi Santoso"));
        shown().onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        shown();
        TestSupport.waitUntil(() -> "Surabaya".equals(selected(R.id.edit_cv_city_spinner)));
        ((Spinner) cv.findViewById(R.id.edit_cv_country_spinner)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        cv.findViewById(R.id.submit_cv_public_information_button).performClick();
        TestSupport.waitUntil(() -> shown() instanceof PublicInformationFragment
                && value(R.id.negara_fieldview).equals("Malaysia"));
        assertEquals("", value(R.id.provinsi_fieldview));
    }

    @Test
    public void profileSummaryIsEdited() {
        open(R.id.profile_summary_linearlayout);
        TestSupport.waitUntil(() -> text(R.id.profile_summary_textview).startsWith("Lulusan"));
        shown().onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        assertTrue(shown() instanceof EditProfileSummaryFragment);
        // The edit form starts with the current summary text.
        assertTrue(text(R.id.cv_profile_summary_edittext).startsWith("Lulusan"));

        ((EditText) cv.findViewById(R.id.cv_profile_summary_edittext)).setText("");
        cv.findViewById(R.id.cv_profile_summary_save_button).performClick();
        // An empty summary: the screen offers a button to write one.
        TestSupport.waitUntil(() -> shown() instanceof ProfileSummaryFragment
                && cv.findViewById(R.id.profile_summary_button).getVisibility() == View.VISIBLE);
        // An empty summary hides the text view while the write button is shown.
        assertEquals(View.GONE, cv.findViewById(R.id.profile_summary_textview).getVisibility());

        cv.findViewById(R.id.profile_summary_button).performClick();
        assertTrue(shown() instanceof EditProfileSummaryFragment);
        ((EditText) cv.findViewById(R.id.cv_profile_summary_edittext)).setText("Android developer");
        cv.findViewById(R.id.cv_profile_summary_save_button).performClick();
        TestSupport.waitUntil(() -> shown() instanceof ProfileSummaryFragment
                && text(R.id.profile_summary_textview).equals("Android developer"));
        // Once a summary exists, the write button is hidden again.
        assertEquals(View.GONE, cv.findViewById(R.id.profile_summary_button).getVisibility());
    }

    @Test
    public void verifyEmail() {
        // email_status 0 makes the email field read "(unverified)" and lets the verify link open
        // the email form.
        publicPart().getAsJsonObject("verification_status").addProperty("email_status", 0);
        open(R.id.public_information_linearlayout);
        TestSupport.waitUntil(() -> value(R.id.email_fieldview).equals("budi@example.com (unverified)"));
        cv.findViewById(R.id.verify_email).performClick();
        assertTrue(shown() instanceof VerifyEmailFragment);
        EditText email = cv.findViewById(R.id.email_edittext);
        // The form is prefilled with the account's current email.
        assertEquals("budi@example.com", email.getText().toString());

        email.setText("budi@");
        // "budi@" is rejected in the form: the field gets an error and no screen change happens.
        cv.findViewById(R.id.button_verify_email).performClick();
        assertNotNull(email.getError());
        assertTrue(shown() instanceof VerifyEmailFragment);

        email.setText("budi.baru@example.com");
        cv.findViewById(R.id.button_verify_email).performClick();
        TestSupport.waitUntil(() -> shown() instanceof PublicInformationFragment);
        assertEquals("A verification link has been sent to budi.baru@example.com", ShadowToast.getTextOfLatestToast());
        // After a link is sent the stored email_status becomes 99.
        assertEquals(99, publicPart().getAsJsonObject("verification_status").get("email_status").getAsInt());
    }

    @Test
    public void verifyEmailAnsweredWithAnErrorStatusShowsItsMessage() throws ReflectiveOperationException {
        publicPart().getAsJsonObject("verification_status").addProperty("email_status", 0);
        open(R.id.public_information_linearlayout);
        TestSupport.waitUntil(() -> value(R.id.email_fieldview).endsWith("(unverified)"));
        cv.findViewById(R.id.verify_email).performClick();
        shown();
        ((EditText) cv.findViewById(R.id.email_edittext)).setText("budi.baru@example.com");
        // Set up after the form is filled, so only the send request gets 500.
        TestSupport.failWith("account/verifyemail", 500);
        cv.findViewById(R.id.button_verify_email).performClick();
        TestSupport.settle();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        // A failed send keeps the user on the email form.
        assertTrue(shown() instanceof VerifyEmailFragment);
    }

    @Test
    public void verifyPhoneResendsTheCodeToATypedNumber() throws ReflectiveOperationException {
        // With the phone number removed, the field shows only the " (unverified)" suffix.
        publicPart().remove("phone_number");
        publicPart().getAsJsonObject("verification_status").addProperty("phone_status", 0);
        open(R.id.public_information_linearlayout);
        TestSupport.waitUntil(() -> value(R.id.hp_fieldview).equals(" (unverified)"));
        cv.findViewById(R.id.verify_phone).performClick();
        shown();
        ((EditText) cv.findViewById(R.id.phone_edittext)).setText("081298765432");
        cv.findViewById(R.id.button_send_code).performClick();
        TestSupport.waitUntil(() -> cv.findViewById(R.id.verify_code_cardview).getVisibility() == View.VISIBLE);
        // A reference to the stored phone_verification object is kept for comparison after the
        // resend.
        JsonObject account = BackendStub.store().getAsJsonArray("accounts").get(0).getAsJsonObject();
        JsonObject sent = account.getAsJsonObject("phone_verification");

        cv.findViewById(R.id.resend_verification_code).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(View.VISIBLE, cv.findViewById(R.id.verify_code_cardview).getVisibility());
        // The store now holds a different phone_verification object, which shows the resend wrote
        // a new one.
        assertNotSame(sent, account.getAsJsonObject("phone_verification"));
    }

    @Test
    public void verifyPhoneSendsACodeThenChecksIt() {
        open(R.id.public_information_linearlayout);
        TestSupport.waitUntil(() -> value(R.id.hp_fieldview).startsWith("081234567890"));
        cv.findViewById(R.id.verify_phone).performClick();
        assertTrue(shown() instanceof VerifyPhoneFragment);
        assertEquals("081234567890", text(R.id.phone_edittext));
        cv.findViewById(R.id.button_send_code).performClick();
        TestSupport.waitUntil(() -> cv.findViewById(R.id.verify_code_cardview).getVisibility() == View.VISIBLE);
        // Sending a code swaps the send card for the code entry card.
        assertEquals(View.GONE, cv.findViewById(R.id.send_code_cardview).getVisibility());

        // Back and in again: the code was sent (status 99), so the code entry shows at once.
        cv.onBackPressed();
        shown();
        TestSupport.waitUntil(() -> value(R.id.hp_fieldview).endsWith("(unverified)"));
        cv.findViewById(R.id.verify_phone).performClick();
        shown();
        assertEquals(View.VISIBLE, cv.findViewById(R.id.verify_code_cardview).getVisibility());
        // On reopening, the number is shown as text rather than as an editable field.
        assertEquals("081234567890", text(R.id.phone_textview));

        String code = BackendStub.store().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonObject("phone_verification").get("code").getAsString();
        // A six-digit code that differs from the stored one is built so the first check must fail.
        verifyCode(code.equals("000000") ? "111111" : "000000");
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The verification code is wrong",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(shown() instanceof VerifyPhoneFragment);

        verifyCode(code);
        TestSupport.waitUntil(() -> shown() instanceof PublicInformationFragment
                && value(R.id.hp_fieldview).equals("081234567890"));
        // A verified number loses its suffix and its verify button.
        assertEquals(View.GONE, cv.findViewById(R.id.verify_phone).getVisibility());
    }

    @Test
    public void editPhotoUpdatesTheAvatar() {
        String before = new SessionPreference(cv).getUser().getAvatar();
        cv.findViewById(R.id.photo_user_imageview).performClick();
        // Clicking the avatar starts EditPhotoActivity; it is built from that same intent so it
        // gets the caller's extras.
        Intent next = shadowOf(cv).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), next.getComponent().getClassName());
        EditPhotoActivity photo = Robolectric.buildActivity(EditPhotoActivity.class, next).setup().get();

        photo.findViewById(R.id.button_choose_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        // Choosing a photo must launch an ACTION_GET_CONTENT picker for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // A content URI is registered with a few bytes and returned as the picker's result, so the
        // activity reads those bytes as the image.
        shadowOf(photo.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        TestSupport.waitUntil(photo::isFinishing);
        // The backend stores the image bytes Base64-encoded, and the activity finishes once the
        // upload is done.
        assertEquals(java.util.Base64.getEncoder().encodeToString(image),
                BackendStub.store().getAsJsonArray("accounts").get(0).getAsJsonObject().get("photo").getAsString());
        String after = new SessionPreference(cv).getUser().getAvatar();
        assertNotEquals(before, after);
        // The session's avatar URL changes and points to the first account's avatar.
        assertTrue(after, after.contains("/avatars/1"));
    }

    /**
     * Clicks a menu row and returns the fragment then shown; shown() is used right after the click
     * so the fragment is in place before it is returned.
     */
    private Fragment open(int row) {
        cv.findViewById(row).performClick();
        return shown();
    }

    private Fragment shown() {
        return TestSupport.shown(cv);
    }

    private void verifyCode(String code) {
        ((EditText) cv.findViewById(R.id.code_edittext)).setText(code);
        cv.findViewById(R.id.button_verify_phone).performClick();
    }

    private String text(int id) {
        return ((TextView) cv.findViewById(id)).getText().toString();
    }

    /**
     * Reads the FieldView's second child, where the tests find the displayed value.
     */
    private String value(int id) {
        return ((TextView) ((FieldView) cv.findViewById(id)).getChildAt(1)).getText().toString();
    }

    private String selected(int spinner) {
        // String.valueOf turns an empty selection into "null" instead of throwing, so the polling
        // waits above keep retrying.
        return String.valueOf(((Spinner) cv.findViewById(spinner)).getSelectedItem());
    }

    /**
     * Returns the store's own JsonObject; Gson returns the member itself rather than a copy. Tests
     * change it here before opening a screen and read it afterwards to see what was saved.
     */
    private static JsonObject publicPart() {
        return BackendStub.store().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonObject("cv").getAsJsonObject("public");
    }
}
