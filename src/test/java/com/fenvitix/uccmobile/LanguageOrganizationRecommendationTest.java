/*
 * Drives the CV activity's foreign language, organization and recommendation screens under
 * Robolectric against the backend started before each test. Each test opens the CV with openCv,
 * taps a menu row, and then adds, edits and deletes entries through the real forms. It checks the
 * rendered list rows and, for some steps, the JSON the backend stored for the first account. The
 * helpers all read the cv field and whatever fragment is shown at that moment, so a test must set
 * cv before calling any of them. Other tests use failWith, answerLate or an early back press to
 * check toasts and which screen the user ends on.
 */
package com.fenvitix.uccmobile;

import static com.fenvitix.uccmobile.EnglishSkillStrengthTest.form;
import static com.fenvitix.uccmobile.EnglishSkillStrengthTest.stored;
import static com.fenvitix.uccmobile.EnglishSkillStrengthTest.text;
import static com.fenvitix.uccmobile.EnglishSkillStrengthTest.type;
import static com.fenvitix.uccmobile.TestSupport.openCv;
import static com.fenvitix.uccmobile.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvitix.uccmobile.fragments.cv.LanguageFragment;
import com.fenvitix.uccmobile.fragments.cv.MenuCVFragment;
import com.fenvitix.uccmobile.fragments.cv.OrganizationFragment;
import com.fenvitix.uccmobile.fragments.cv.RecommendationFragment;
import com.fenvitix.uccmobile.fragments.cv.add.AddOrganizationFragment;
import com.fenvitix.uccmobile.fragments.cv.edit.EditLanguageFragment;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 25, 27 and 29: foreign languages, organizations and recommendations, from the CV menu. */
@RunWith(RobolectricTestRunner.class)
public class LanguageOrganizationRecommendationTest {

    /**
     * Set at the start of every test by openCv; the helpers dereference it with no null check, so
     * calling one earlier throws.
     */
    private MyCVActivity cv;

    @Before
    public void setUp() {
        // Runs before each test, so every test begins from what startBackend sets up. For
        // TestSupport.USER the tests expect two languages, two organizations and two
        // recommendations.
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // JUnit runs @After methods whether the test passed or failed, so settle is reached after
        // every test.
        TestSupport.settle();
    }

    /**
     * Looks the list up in the fragment shown now instead of keeping a reference, so it finds the
     * new list after a screen is replaced. Returns null while that fragment has no view yet.
     */
    private RecyclerView list(int id) {
        Fragment screen = shown(cv);
        return screen.getView() == null ? null : (RecyclerView) screen.getView().findViewById(id);
    }

    private void waitRows(final Class<?> screen, final int id, final int count) {
        // The screen class is checked first so list(id) is not asked of a form fragment that lacks
        // this list. The adapter null check covers the time before any data has been bound. The
        // wait ends only on an exact row count, so waitRows(..., 3) keeps polling while two rows
        // are still shown.
        TestSupport.waitUntil(() -> screen.isInstance(shown(cv)) && list(id).getAdapter() != null
                && list(id).getAdapter().getItemCount() == count);
    }

    private View row(int id, int position) {
        // layOut runs before the holder lookup because findViewHolderForAdapterPosition returns
        // null for a position that has no laid-out holder, and reading itemView would then throw.
        return TestSupport.layOut(list(id)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void add() {
        // Calls onOptionsItemSelected on the shown fragment with a fake item carrying action_add,
        // rather than going through the activity's menu.
        shown(cv).onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
    }

    private void confirmDelete(View row) {
        // The positive button is taken from the latest dialog right after the click, so the delete
        // confirmation must open synchronously when the icon is clicked.
        row.findViewById(R.id.delete_imageview).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String language(int position) {
        View row = row(R.id.language_recyclerview, position);
        // Joins the language name and skill level with one space. The first seeded row, for
        // example, reads "Inggris Mahir".
        return text(row, R.id.language_textview) + " " + text(row, R.id.language_skill_textview);
    }

    @Test
    public void languagesAreAddedListedEditedAndDeleted() throws ReflectiveOperationException {
        cv = openCv(TestSupport.USER, TestSupport.PASSWORD);
        cv.findViewById(R.id.language_linearlayout).performClick();
        waitRows(LanguageFragment.class, R.id.language_recyclerview, 2);
        // Row 0 is the first of the two stored languages.
        assertEquals("Inggris Mahir", language(0));

        add();
        View form = form(cv);
        // Submitting with nothing chosen must show the required-language toast and no request is
        // awaited.
        form.findViewById(R.id.add_language_button).performClick();
        assertEquals(cv.getString(R.string.cv_required_language), ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.language_spinner)).setSelection(4);
        ((Spinner) form.findViewById(R.id.language_skill_spinner)).setSelection(2);
        // Language position 4 with skill position 2 shows as "Korea Menengah", appended as the
        // third row at index 2.
        form.findViewById(R.id.add_language_button).performClick();
        waitRows(LanguageFragment.class, R.id.language_recyclerview, 3);
        assertEquals("Korea Menengah", language(2));

        // The edit form opened from that row must preselect language position 4, so the stored
        // choice maps back to the same spinner index.
        row(R.id.language_recyclerview, 2).findViewById(R.id.edit_imageview).performClick();
        form = form(cv);
        assertEquals(4, ((Spinner) form.findViewById(R.id.language_spinner)).getSelectedItemPosition());
        ((Spinner) form.findViewById(R.id.language_skill_spinner)).setSelection(3);
        // The row count stays at three after an edit, so waitRows cannot detect it; the wait
        // re-reads row 2 until its skill reads "Mahir" (skill position 3).
        form.findViewById(R.id.add_language_button).performClick();
        TestSupport.waitUntil(() -> shown(cv) instanceof LanguageFragment && list(R.id.language_recyclerview)
                .getAdapter() != null && language(2).equals("Korea Mahir"));

        // The delete endpoint is set up with answerLate before the first row is deleted; the test
        // then polls until the list has shrunk to two rows.
        TestSupport.answerLate("jobseekers/delete_cv_part/foreignlanguage");
        confirmDelete(row(R.id.language_recyclerview, 0));
        TestSupport.waitUntil(() -> list(R.id.language_recyclerview).getAdapter().getItemCount() == 2);
        // Once "Inggris Mahir" is removed, the former second row moves to index 0, and the
        // foreignlanguage array stored for account 0 also holds two entries.
        assertEquals("Jepang Pemula", language(0));
        assertEquals(2, stored(0, "foreignlanguage").getAsJsonArray().size());
    }

    @Test
    public void languagesAnsweredWithAnErrorStatusShowItsMessage() throws ReflectiveOperationException {
        cv = openCv(TestSupport.USER, TestSupport.PASSWORD);
        cv.findViewById(R.id.language_linearlayout).performClick();
        waitRows(LanguageFragment.class, R.id.language_recyclerview, 2);
        // The delete call and the list call both get status 500, so neither the delete nor the
        // reload that follows it succeeds.
        TestSupport.failWith("jobseekers/delete_cv_part/foreignlanguage", 500);
        TestSupport.failWith("jobseekers/cv_part/foreignlanguage", 500);
        // The toast count is reset here so the count below covers only what happens after the
        // delete.
        ShadowToast.reset();
        confirmDelete(row(R.id.language_recyclerview, 0));
        TestSupport.settle();
        TestSupport.settle();
        // Exactly two toasts are expected, and the latest carries the HTTP reason phrase for 500.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languagesLeftBeforeTheirAnswer() throws ReflectiveOperationException {
        // A second account is used; the empty-CV test below expects this account to have no
        // languages.
        cv = openCv("sari@example.com", "sari12345");
        TestSupport.answerLate("jobseekers/cv_part/foreignlanguage");
        cv.findViewById(R.id.language_linearlayout).performClick();
        shown(cv);
        // Back is pressed before the language list has been answered.
        cv.onBackPressed();
        TestSupport.settle();
        // The late answer must not move the user off the menu they returned to.
        assertTrue(shown(cv) instanceof MenuCVFragment);
    }

    @Test
    public void organizationsAreAddedListedEditedAndDeleted() {
        cv = openCv(TestSupport.USER, TestSupport.PASSWORD);
        cv.findViewById(R.id.organization_linearlayout).performClick();
        waitRows(OrganizationFragment.class, R.id.organization_recyclerview, 2);
        View first = row(R.id.organization_recyclerview, 0);
        assertEquals("Himpunan Mahasiswa Sistem Informasi", text(first, R.id.nama_organisasi_fieldview));
        // End dates are shown as day, short month and year. The second row has no end date in the
        // list, so it shows the active string instead.
        assertEquals("31 Aug 2018", text(first, R.id.tahun_selesai_organisasi_fieldview));
        assertEquals(cv.getString(R.string.string_cv_active),
                text(row(R.id.organization_recyclerview, 1), R.id.tahun_selesai_organisasi_fieldview));

        add();
        View form = form(cv);
        form.findViewById(R.id.submit_organization_button).performClick();
        // An empty submit sets an error on the name field instead of sending the form.
        assertNotNull(((EditText) form.findViewById(R.id.org_name_edittext)).getError());
        type(form, R.id.org_name_edittext, "Karang Taruna");
        type(form, R.id.org_position_edittext, "Bendahara");
        type(form, R.id.org_desk_edittext, "Mengelola kas.");
        form.findViewById(R.id.org_year_start_edittext).performClick();
        // Clicking the start field adds a date picker fragment tagged "start"; committing pending
        // transactions makes findFragmentByTag able to return it.
        cv.getFragmentManager().executePendingTransactions();
        ((AddOrganizationFragment) shown(cv)).onDateSet(
                (DatePickerDialog) cv.getFragmentManager().findFragmentByTag("start"), 2020, 0, 15);
        form.findViewById(R.id.active_linearlayout).performClick();
        // Marking the organization as active hides the whole end-date block.
        assertEquals(View.GONE, form.findViewById(R.id.year_end_linearlayout).getVisibility());
        form.findViewById(R.id.submit_organization_button).performClick();
        waitRows(OrganizationFragment.class, R.id.organization_recyclerview, 3);
        assertEquals("15 Jan 2020", text(row(R.id.organization_recyclerview, 2), R.id.tahun_mulai_organisasi_fieldview));
        JsonObject added = stored(0, "organization").getAsJsonArray().get(2).getAsJsonObject();
        assertEquals("1", added.get("aktif").getAsString());
        // The entry is stored with aktif "1", and tgl_keluar holds the start date written as year,
        // one-based month and day without zero padding.
        assertEquals("2020-1-15", added.get("tgl_keluar").getAsString());

        row(R.id.organization_recyclerview, 0).findViewById(R.id.edit_imageview).performClick();
        form = form(cv);
        // The edit form is filled from row 0, whose stored position is "Ketua".
        assertEquals("Ketua", text(form, R.id.org_position_edittext));
        type(form, R.id.org_position_edittext, "Wakil Ketua");
        form.findViewById(R.id.submit_organization_button).performClick();
        // An edit keeps three rows, so this wait passes once the list screen is back; the assert
        // below then checks the new position.
        waitRows(OrganizationFragment.class, R.id.organization_recyclerview, 3);
        assertEquals("Wakil Ketua", text(row(R.id.organization_recyclerview, 0), R.id.posisi_organisasi_fieldview));

        // Deleting the middle row moves the new "Karang Taruna" entry from index 2 up to 1.
        confirmDelete(row(R.id.organization_recyclerview, 1));
        waitRows(OrganizationFragment.class, R.id.organization_recyclerview, 2);
        assertEquals("Karang Taruna", text(row(R.id.organization_recyclerview, 1), R.id.nama_organisasi_fieldview));
    }

    @Test
    public void recommendationsAreAddedListedEditedAndDeleted() {
        cv = openCv(TestSupport.USER, TestSupport.PASSWORD);
        cv.findViewById(R.id.recommendation_linear_layout).performClick();
        waitRows(RecommendationFragment.class, R.id.recommendation_recyclerview, 2);
        assertEquals("Dr. Andi Wijaya", text(row(R.id.recommendation_recyclerview, 0), R.id.nama_rekomendasi_textview));

        add();
        View form = form(cv);
        form.findViewById(R.id.submit_recommendation_button).performClick();
        // An empty submit marks the name field with an error.
        assertNotNull(((EditText) form.findViewById(R.id.rec_name_edittext)).getError());
        type(form, R.id.rec_name_edittext, "Bambang Hartono");
        type(form, R.id.rec_position_edittext, "Kepala Lab");
        type(form, R.id.rec_telp_edittext, "0315550000");
        type(form, R.id.rec_address_edittext, "Jl. Mulyosari 1, Surabaya");
        form.findViewById(R.id.submit_recommendation_button).performClick();
        waitRows(RecommendationFragment.class, R.id.recommendation_recyclerview, 3);
        // The new recommendation is appended as the third row.
        assertEquals("Kepala Lab", text(row(R.id.recommendation_recyclerview, 2), R.id.posisi_rekomendasi_fieldview));

        row(R.id.recommendation_recyclerview, 1).findViewById(R.id.edit_imageview).performClick();
        form = form(cv);
        type(form, R.id.rec_telp_edittext, "081399900000");
        form.findViewById(R.id.submit_recommendation_button).performClick();
        // The row count does not change on an edit, so the wait polls row 1's phone text until it
        // shows the new number.
        TestSupport.waitUntil(() -> shown(cv) instanceof RecommendationFragment
                && list(R.id.recommendation_recyclerview).getAdapter() != null
                && text(row(R.id.recommendation_recyclerview, 1), R.id.telp_rekomendasi_fieldview).equals("081399900000"));

        confirmDelete(row(R.id.recommendation_recyclerview, 0));
        waitRows(RecommendationFragment.class, R.id.recommendation_recyclerview, 2);
        // With row 0 deleted, the former second row, "Rina Kusuma", moves to index 0.
        assertEquals("Rina Kusuma", text(row(R.id.recommendation_recyclerview, 0), R.id.nama_rekomendasi_textview));
    }

    @Test
    public void languageSavesAnsweredWithAnErrorStatusShowItsMessage() throws ReflectiveOperationException {
        cv = openCv(TestSupport.USER, TestSupport.PASSWORD);
        cv.findViewById(R.id.language_linearlayout).performClick();
        waitRows(LanguageFragment.class, R.id.language_recyclerview, 2);
        // Both the add and the edit endpoints answer 500, so one test covers both save paths.
        TestSupport.failWith("jobseekers/add_cv_part/foreignlanguage", 500);
        TestSupport.failWith("jobseekers/edit_cv_part/foreignlanguage", 500);
        add();
        View form = form(cv);
        ((Spinner) form.findViewById(R.id.language_spinner)).setSelection(4);
        ((Spinner) form.findViewById(R.id.language_skill_spinner)).setSelection(2);
        form.findViewById(R.id.add_language_button).performClick();
        TestSupport.settle();
        // A failed add shows the reason phrase as a toast.
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());

        cv.onBackPressed();
        // Going back must still show the original two rows, since the failed add stored nothing.
        waitRows(LanguageFragment.class, R.id.language_recyclerview, 2);
        row(R.id.language_recyclerview, 0).findViewById(R.id.edit_imageview).performClick();
        // The edit form is submitted unchanged; the content does not matter because the endpoint
        // fails anyway.
        form(cv).findViewById(R.id.add_language_button).performClick();
        // The reset comes after the click and before settle, so the asserted toast comes from the
        // edit request's answer.
        ShadowToast.reset();
        TestSupport.settle();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        // After a failed edit the form stays open instead of returning to the list.
        assertTrue(shown(cv) instanceof EditLanguageFragment);
    }

    @Test
    public void organizationFormsLeftBeforeTheAnswerLeaveTheUserWhereTheyWent() throws ReflectiveOperationException {
        cv = openCv(TestSupport.USER, TestSupport.PASSWORD);
        cv.findViewById(R.id.organization_linearlayout).performClick();
        waitRows(OrganizationFragment.class, R.id.organization_recyclerview, 2);
        add();
        View form = form(cv);
        type(form, R.id.org_name_edittext, "Karang Taruna");
        type(form, R.id.org_position_edittext, "Bendahara");
        type(form, R.id.org_desk_edittext, "Mengelola kas.");
        form.findViewById(R.id.org_year_start_edittext).performClick();
        cv.getFragmentManager().executePendingTransactions();
        ((AddOrganizationFragment) shown(cv)).onDateSet(
                (DatePickerDialog) cv.getFragmentManager().findFragmentByTag("start"), 2020, 0, 15);
        form.findViewById(R.id.active_linearlayout).performClick();
        form.findViewById(R.id.submit_organization_button).performClick();
        // Back is pressed right after submitting, before the add is answered.
        cv.onBackPressed();
        TestSupport.settle();

        // Three rows after reopening means the add was stored even though the user left the form
        // first.
        waitRows(OrganizationFragment.class, R.id.organization_recyclerview, 3);
        row(R.id.organization_recyclerview, 0).findViewById(R.id.edit_imageview).performClick();
        form(cv).findViewById(R.id.submit_organization_button).performClick();
        // The same early back press is repeated on an edit form.
        cv.onBackPressed();
        TestSupport.settle();
        // The later answer must leave the user on the organization list, not open another screen.
        assertTrue(shown(cv) instanceof OrganizationFragment);
    }

    @Test
    public void recommendationFormsLeftBeforeTheAnswerLeaveTheUserWhereTheyWent() throws ReflectiveOperationException {
        cv = openCv(TestSupport.USER, TestSupport.PASSWORD);
        cv.findViewById(R.id.recommendation_linear_layout).performClick();
        waitRows(RecommendationFragment.class, R.id.recommendation_recyclerview, 2);
        add();
        View form = form(cv);
        type(form, R.id.rec_name_edittext, "Bambang Hartono");
        type(form, R.id.rec_position_edittext, "Kepala Lab");
        type(form, R.id.rec_telp_edittext, "0315550000");
        type(form, R.id.rec_address_edittext, "Jl. Mulyosari 1, Surabaya");
        // The form is submitted and immediately left.
        form.findViewById(R.id.submit_recommendation_button).performClick();
        cv.onBackPressed();
        TestSupport.settle();

        // The add still lands as a third row.
        waitRows(RecommendationFragment.class, R.id.recommendation_recyclerview, 3);
        row(R.id.recommendation_recyclerview, 1).findViewById(R.id.edit_imageview).performClick();
        form(cv).findViewById(R.id.submit_recommendation_button).performClick();
        cv.onBackPressed();
        TestSupport.settle();
        // An edit answered after the user left must not change the screen they are on.
        assertTrue(shown(cv) instanceof RecommendationFragment);
    }

    @Test
    public void anEmptyCvOffersTheFirstLanguageAndOrganization() {
        cv = openCv("sari@example.com", "sari12345");
        cv.findViewById(R.id.language_linearlayout).performClick();
        // Waiting for zero rows works because waitRows requires an adapter, which is set even when
        // the list is empty.
        waitRows(LanguageFragment.class, R.id.language_recyclerview, 0);
        // An empty language list shows the no_language toast and hides the column header row.
        assertEquals(cv.getString(R.string.no_language), ShadowToast.getTextOfLatestToast());
        View languages = shown(cv).getView();
        assertEquals(View.GONE, languages.findViewById(R.id.language_header_linear_layout).getVisibility());
        // The empty screen has its own add button, which opens EditLanguageFragment, the same
        // class the edit icon opens.
        languages.findViewById(R.id.add_language_button).performClick();
        assertTrue(shown(cv) instanceof EditLanguageFragment);

        cv.onBackPressed();
        // Two back presses go from the form to the list and then to the menu.
        cv.onBackPressed();
        shown(cv);
        cv.findViewById(R.id.organization_linearlayout).performClick();
        final View organizations = shown(cv).getView();
        // The organization screen's empty-state card only appears after the empty answer arrives,
        // so the test polls for it before using its button.
        TestSupport.waitUntil(() -> organizations.findViewById(R.id.organization_cardview).getVisibility() == View.VISIBLE);
        organizations.findViewById(R.id.organization_button).performClick();
        // The empty-state button opens the add form directly.
        assertTrue(shown(cv) instanceof AddOrganizationFragment);
    }
}
