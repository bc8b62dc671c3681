/*
 * Robolectric tests of three CV parts reached from MyCVActivity: English scores, skills, and
 * strengths and weaknesses, run against the stub backend. Each test opens the CV with
 * TestSupport.openCv and keeps it in the cv field, which open, edit and waitShown all read. It
 * then taps a part's row, waits until the fragment returned by TestSupport.shown displays the
 * stub's data, and switches to the edit form through the action_edit menu item. The assertions
 * check validation toasts and field errors, then check that a save reaches both the fragment and
 * the stub's stored CV, which stored reads.
 */
package com.fenvitix.uccmobile;

import static com.fenvitix.uccmobile.TestSupport.openCv;
import static com.fenvitix.uccmobile.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvitix.uccmobile.fragments.cv.EnglishFragment;
import com.fenvitix.uccmobile.fragments.cv.SkillFragment;
import com.fenvitix.uccmobile.fragments.cv.StrengthWeaknessFragment;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import backend.BackendStub;

/** Jobs 24, 26 and 30: English scores, skills, strengths and weaknesses, from the CV menu. */
@RunWith(RobolectricTestRunner.class)
public class EnglishSkillStrengthTest {

    private MyCVActivity cv;

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        TestSupport.settle();
    }

    /** The form after a frame has laid it out, as the spinners' checks need. */
    static View form(MyCVActivity cv) {
        // Calling shown before idling lets any pending fragment change complete. Idling for 100 ms
        // then runs the frame that lays the form out, and shown is called again so the view comes
        // from the fragment on screen after that frame.
        shown(cv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shown(cv).getView();
    }

    /**
     * Reads one part of the "cv" object of the stub account at the given index. In these tests
     * index 0 is TestSupport.USER and index 1 is the sari account.
     */
    static JsonElement stored(int account, String part) {
        return BackendStub.store().getAsJsonArray("accounts").get(account).getAsJsonObject()
                .getAsJsonObject("cv").get(part);
    }

    /**
     * Clicking a row swaps the shown fragment and returns its view at once, before its data
     * arrives, so callers still wait for the text they expect.
     */
    private View open(int row) {
        cv.findViewById(row).performClick();
        return shown(cv).getView();
    }

    /**
     * The edit item goes to the fragment currently shown, and form then waits a frame for the edit
     * screen that replaces it.
     */
    private View edit() {
        shown(cv).onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        return form(cv);
    }

    /** The text of a TextView, or the value of a FieldView. */
    static String text(View screen, int id) {
        // A FieldView is a ViewGroup whose value sits in child 1, so that child is read. A plain
        // TextView is read directly, and any other view fails the cast.
        View found = screen.findViewById(id);
        if (found instanceof ViewGroup) {
            found = ((ViewGroup) found).getChildAt(1);
        }
        return ((TextView) found).getText().toString();
    }

    static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void select(View screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
    }

    private void waitShown(final Class<?> screen, final int id, final String text) {
        // Checking the fragment type together with the text makes the wait last until the saved
        // result is on screen, not just any screen that shows matching text.
        TestSupport.waitUntil(() -> screen.isInstance(shown(cv)) && text.equals(text(shown(cv).getView(), id)));
    }

    @Test
    public void englishScoresAreShownAndEdited() {
        cv = openCv(TestSupport.USER, TestSupport.PASSWORD);
        final View english = open(R.id.english_linearlayout);
        // The TOEFL type arrives with the stub's answer, so the wait for it covers the whole
        // request. The TOEIC score is empty because the stub has none.
        TestSupport.waitUntil(() -> text(english, R.id.tipe_toefl_fieldview).equals("IBT"));
        assertEquals("95", text(english, R.id.nilai_toefl_fieldview));
        assertEquals("6.5", text(english, R.id.nilai_ielts_fieldview));
        assertEquals("", text(english, R.id.nilai_toeic_fieldview));

        View form = edit();
        // For the stored IBT type, the form selects type-spinner position 3.
        assertEquals(3, ((Spinner) form.findViewById(R.id.edit_cv_toefl_type_spinner)).getSelectedItemPosition());
        assertEquals("95", text(form, R.id.edit_cv_toefl_score_edittext));
        // Years are given for TOEFL and IELTS but not for the newly typed TOEIC score, so the save
        // is refused with the TOEIC-year toast.
        select(form, R.id.edit_cv_toefl_year_spinner, 1);
        select(form, R.id.edit_cv_ielts_year_spinner, 1);
        type(form, R.id.edit_cv_toeic_score_edittext, "750");
        form.findViewById(R.id.save_english_button).performClick();
        assertEquals(cv.getString(R.string.toeic_year_required), ShadowToast.getTextOfLatestToast());

        // Year position 1 is the current calendar year, as the shown TOEIC year confirms below.
        select(form, R.id.edit_cv_toeic_year_spinner, 1);
        form.findViewById(R.id.save_english_button).performClick();
        TestSupport.waitUntil(() -> shown(cv) instanceof EnglishFragment
                && text(shown(cv).getView(), R.id.nilai_toeic_fieldview).equals("750"));
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals(year, text(shown(cv).getView(), R.id.tahun_toeic_fieldview));
        // The stub stores the TOEIC score as the number 750.
        assertEquals(750, stored(0, "english").getAsJsonObject().get("nilai_toeic").getAsInt());
    }

    @Test
    public void englishFormRefusesAnOldYearAndAFormWithoutScores() {
        cv = openCv(TestSupport.USER, TestSupport.PASSWORD);
        final View english = open(R.id.english_linearlayout);
        TestSupport.waitUntil(() -> text(english, R.id.tipe_toefl_fieldview).equals("IBT"));
        View form = edit();
        // 2021 is older than the five years the form offers: the year must be chosen again.
        assertEquals(0, ((Spinner) form.findViewById(R.id.edit_cv_toefl_year_spinner)).getSelectedItemPosition());
        // With an IELTS year chosen but the TOEFL year still unset, the save is refused with the
        // TOEFL-year toast.
        select(form, R.id.edit_cv_ielts_year_spinner, 1);
        form.findViewById(R.id.save_english_button).performClick();
        assertEquals(cv.getString(R.string.toefl_year_required), ShadowToast.getTextOfLatestToast());

        // Once all three scores are cleared, the form refuses to save anything. The stub still
        // holds the TOEFL year 2021, showing that neither refused save was sent.
        form.findViewById(R.id.clear_toefl_imageview).performClick();
        form.findViewById(R.id.clear_ielts_imageview).performClick();
        form.findViewById(R.id.clear_toeic_imageview).performClick();
        form.findViewById(R.id.save_english_button).performClick();
        assertEquals(cv.getString(R.string.english_error_validation), ShadowToast.getTextOfLatestToast());
        assertEquals(2021, stored(0, "english").getAsJsonObject().get("thn_toefl").getAsInt());
    }

    @Test
    public void englishAnswered401EndsTheSession() throws ReflectiveOperationException {
        cv = openCv(TestSupport.USER, TestSupport.PASSWORD);
        // The English request is answered 401 when the row opens it. The app then logs out and
        // shows "Timeout session".
        TestSupport.failWith("jobseekers/cv_part/english", 401);
        open(R.id.english_linearlayout);
        TestSupport.settle();
        assertFalse(new SessionPreference(cv).isLoggedIn());
        assertEquals("Timeout session", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyCvOffersTheFirstEnglishScore() {
        // The sari account has an empty CV, so the English part shows its empty card and hides the
        // score container. Its button opens the form directly.
        cv = openCv("sari@example.com", "sari12345");
        final View english = open(R.id.english_linearlayout);
        TestSupport.waitUntil(() -> english.findViewById(R.id.english_cardview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, english.findViewById(R.id.english_cardview_container).getVisibility());

        english.findViewById(R.id.english_button).performClick();
        View form = form(cv);
        type(form, R.id.edit_cv_ielts_score_edittext, "7.5");
        select(form, R.id.edit_cv_ielts_year_spinner, 1);
        // Saving only an IELTS score is accepted. The TOEFL field stays empty, and the stub
        // creates the record with an id_bhs_inggris.
        form.findViewById(R.id.save_english_button).performClick();
        TestSupport.waitUntil(() -> shown(cv) instanceof EnglishFragment
                && text(shown(cv).getView(), R.id.nilai_ielts_fieldview).equals("7.5"));
        assertEquals("", text(shown(cv).getView(), R.id.nilai_toefl_fieldview));
        assertNotNull(stored(1, "english").getAsJsonObject().get("id_bhs_inggris"));
    }

    @Test
    public void skillsAreShownAndEdited() {
        cv = openCv(TestSupport.USER, TestSupport.PASSWORD);
        View skills = open(R.id.skill_linearlayout);
        // The skills fragment shows the stub's technical and other skills, and the edit form is
        // filled with the computer skills.
        waitShown(SkillFragment.class, R.id.teknik_textview, "Java, Kotlin, SQL");
        assertEquals("SIM A", text(skills, R.id.other_textview));

        View form = edit();
        assertEquals("Linux, Git", text(form, R.id.computer_edittext));
        type(form, R.id.teknik_edittext, "Java, Go");
        form.findViewById(R.id.submit_skill_button).performClick();
        // Only the technical skills are changed, and the new text reaches both the screen and the
        // stub's "teknis" field.
        waitShown(SkillFragment.class, R.id.teknik_textview, "Java, Go");
        assertEquals("Java, Go", stored(0, "skill").getAsJsonObject().get("teknis").getAsString());
    }

    @Test
    public void strengthsAndWeaknessesAreShownAndEditedNotEmpty() {
        cv = openCv(TestSupport.USER, TestSupport.PASSWORD);
        open(R.id.strength_weakness_linear_layout);
        waitShown(StrengthWeaknessFragment.class, R.id.strength_textview, "Teliti dan cepat belajar");

        View form = edit();
        // A strength of a single space is refused like an empty one: the field gets an error and
        // the stub keeps the old strength.
        type(form, R.id.strength_edittext, " ");
        type(form, R.id.weakness_edittext, "");
        form.findViewById(R.id.submit_strength_weakness_button).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.strength_edittext)).getError());
        assertEquals("Teliti dan cepat belajar",
                stored(0, "character").getAsJsonObject().get("kelebihan").getAsString());

        // Non-empty strength and weakness texts are saved. Waiting on the weakness text also
        // confirms that the strength shown was refreshed.
        type(form, R.id.strength_edittext, "Tekun");
        type(form, R.id.weakness_edittext, "Pemalu");
        form.findViewById(R.id.submit_strength_weakness_button).performClick();
        waitShown(StrengthWeaknessFragment.class, R.id.weakness_textview, "Pemalu");
        assertEquals("Tekun", text(shown(cv).getView(), R.id.strength_textview));
    }
}
