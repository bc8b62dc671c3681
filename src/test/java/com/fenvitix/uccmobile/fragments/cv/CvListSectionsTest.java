/*
 * Runs add, edit and delete flows of the CV list sections (formal education, work, portfolio,
 * achievement and courses) through MyCVActivity. Each flow checks both the rows shown and the
 * entries BackendStub keeps in the first account's CV. setUp opens the CV with the test account's
 * credentials. A section is opened by clicking its menu row, and forms are reached through the
 * list fragment's add option or a row's edit icon. The helpers idle the main looper after most
 * actions so fragment changes and dialogs take effect. row waits until a list shows an expected
 * count, which is how each save or delete is awaited. Some tests make BackendStub fail or answer
 * late, then check the toast, dialog or fragment that results.
 */
package com.fenvitix.uccmobile.fragments.cv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvitix.uccmobile.MyCVActivity;
import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.TestSupport;
import com.fenvitix.uccmobile.fragments.cv.edit.EditFormalEducationFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.BackendStub;

/**
 * Jobs 20 to 23 and 28: the CV's list sections, opened from the CV menu, against the stand-in. A new
 * form after an edit starts with no dates or year; a form answered with an error status shows its
 * message, and one answered after the user left it leaves the list shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CvListSectionsTest {

    /**
     * Every helper looks views up through this activity, so a lookup finds the matching view in
     * whichever fragment is shown at the time.
     */
    private MyCVActivity cv;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        cv = TestSupport.openCv(TestSupport.USER, TestSupport.PASSWORD);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Settling here lets answers still pending from this test run before the next test starts
        // its backend.
        TestSupport.settle();
    }

    @Test
    public void formalEducationAddEditDelete() {
        Fragment list = open(R.id.formal_education_linearlayout);
        // The seeded section holds two entries. Row 0 is the entry with id 1, which the edit and
        // delete below change.
        assertEquals("S1", text(row(R.id.formal_education_recyclerview, 2, 0), R.id.formal_education_degree_textview));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        // current() idles the looper so the form fragment is attached before its views are looked
        // up.
        current();
        click(R.id.formal_education_save_button);
        // An empty save marks the degree spinner's selected view with an error, and the store
        // still has two entries, so nothing was sent.
        assertNotNull(((TextView) spinner(R.id.formal_education_degree_spinner).getSelectedView()).getError());
        assertEquals(2, stored("education").size());

        // Per the asserts below, degree position 4 is stored as S2, country position 2 as Malaysia
        // and graduated position 1 as 0.
        select(R.id.formal_education_degree_spinner, 4);
        type(R.id.formal_education_university_edittext, "Universitas Indonesia");
        type(R.id.formal_education_major_edittext, "Ilmu Komputer");
        type(R.id.formal_education_accreditation_edittext, "A");
        type(R.id.formal_education_concentration_edittext, "Data");
        type(R.id.formal_education_thesis_edittext, "Tesis");
        type(R.id.formal_education_gpa_edittext, "3.80");
        select(R.id.formal_education_country_spinner, 2);
        select(R.id.formal_education_graduated_spinner, 1);
        // Picker months are 0-based: picking 8 stores month_in 9, and picking 1 shows February and
        // stores month_out 2.
        pickNumbers(R.id.formal_education_month_entry_edittext, 8, 2021);
        pickNumbers(R.id.formal_education_month_graduated_edittext, 1, 2024);
        assertEquals("February 2024", text(cv.findViewById(android.R.id.content), R.id.formal_education_month_graduated_edittext));
        click(R.id.formal_education_save_button);
        // Waiting for a third row is how the save's answer is awaited. The new entry gets id 3.
        row(R.id.formal_education_recyclerview, 3, 0);
        JsonObject added = entry("education", "id_pddk", 3);
        assertEquals("S2", added.get("degree").getAsString());
        assertEquals("Malaysia", added.get("country").getAsString());
        assertEquals(9, added.get("month_in").getAsInt());
        assertEquals(2, added.get("month_out").getAsInt());
        assertEquals(0, added.get("graduated").getAsInt());

        click(row(R.id.formal_education_recyclerview, 3, 0), R.id.formal_education_edit_imageview);
        assertTrue(current() instanceof EditFormalEducationFragment);
        // Waiting until the city spinner holds more than one item lets the stored city be selected
        // before saving; the assert on 301 shows the edit kept it.
        TestSupport.waitUntil(() -> spinner(R.id.formal_education_city_spinner).getCount() > 1);
        type(R.id.formal_education_university_edittext, "Universitas Airlangga Surabaya");
        click(R.id.formal_education_save_button);
        row(R.id.formal_education_recyclerview, 3, 0);
        assertEquals("Universitas Airlangga Surabaya", entry("education", "id_pddk", 1).get("university").getAsString());
        assertEquals(301, entry("education", "id_pddk", 1).get("city").getAsInt());

        click(row(R.id.formal_education_recyclerview, 3, 0), R.id.formal_education_delete_imageview);
        confirm();
        // The delete takes effect only after confirm() accepts its dialog, and the list then drops
        // back to two rows.
        row(R.id.formal_education_recyclerview, 2, 0);
        assertEquals(2, stored("education").size());
    }

    @Test
    public void workAddEditDelete() {
        Fragment list = open(R.id.work_linearlayout);
        View first = row(R.id.work_recyclerview, 2, 0);
        assertEquals("Manufaktur", text(first, R.id.industri));
        assertEquals("Junior Developer", text(first, R.id.posisi));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        click(R.id.save_button);
        // An empty work form is rejected first on its start date.
        assertNotNull(((TextView) cv.findViewById(R.id.tgl_masuk)).getError());

        // DatePicker months are 0-based, so (2023, 0, 2) is stored as "2023-1-2".
        pickDate(R.id.tgl_masuk, 2023, 0, 2);
        click(R.id.status_aktif);
        type(R.id.nama_perusahaan, "PT Bank Maju");
        // Both spinners are filled from the server, so selecting before they reach five items
        // could pick from an unloaded list.
        TestSupport.waitUntil(() -> spinner(R.id.industri).getCount() == 5 && spinner(R.id.kategori_posisi).getCount() == 5);
        select(R.id.industri, 2);
        select(R.id.skala_perusahaan, 3);
        type(R.id.posisi, "Analyst");
        select(R.id.kategori_posisi, 2);
        type(R.id.deskripsi, "Analisis kredit.");
        select(R.id.tipe_pekerjaan, 1);
        select(R.id.level, 1);
        type(R.id.gaji_terakhir, "8000000");
        click(R.id.save_button);
        // The new entry is the last row, index 2, and industri position 2 shows as Perbankan.
        assertEquals("Perbankan", text(row(R.id.work_recyclerview, 3, 2), R.id.industri));
        JsonObject added = entry("work", "id_pekerjaan", 3);
        assertEquals(1, added.get("aktif").getAsInt());
        // With status_aktif clicked, aktif is stored as 1 and tgl_keluar holds the same value as
        // the start date.
        assertEquals("2023-1-2", added.get("tgl_keluar").getAsString());

        click(row(R.id.work_recyclerview, 3, 0), R.id.edit_imageview);
        current();
        // The edit form selects the stored industri, position 3, once its list loads. Waiting for
        // that makes the save below keep 3, as the assert after it checks.
        TestSupport.waitUntil(() -> spinner(R.id.industri).getSelectedItemPosition() == 3);
        type(R.id.posisi, "Senior Developer");
        click(R.id.save_button);
        assertEquals("Senior Developer", text(row(R.id.work_recyclerview, 3, 0), R.id.posisi));
        assertEquals(3, entry("work", "id_pekerjaan", 1).get("industri").getAsInt());

        click(row(R.id.work_recyclerview, 3, 0), R.id.delete_imageview);
        confirm();
        row(R.id.work_recyclerview, 2, 0);
        assertNull(entry("work", "id_pekerjaan", 1));

        // A new form opened after the edit and delete must start without a start date, so an empty
        // save is rejected on it again.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        click(R.id.save_button);
        assertNotNull(((TextView) cv.findViewById(R.id.tgl_masuk)).getError());
    }

    @Test
    public void portofolioAddEditDelete() {
        Fragment list = open(R.id.portofolio_linearlayout);
        // The list shows the stored "2019-02-01" as "1 Feb 2019".
        assertEquals("1 Feb 2019", text(row(R.id.prtofolio_recyclerview, 2, 0), R.id.tgl_mulai_portofolio));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        click(R.id.save_button);
        assertNotNull(((TextView) cv.findViewById(R.id.judul_portofolio)).getError());

        type(R.id.judul_portofolio, "Aplikasi Absensi");
        // With 0-based months, (2024, 2, 5) shows as "5 Mar 2024" and (2024, 5, 30) is stored as
        // "2024-6-30".
        pickDate(R.id.tgl_mulai_portofolio, 2024, 2, 5);
        pickDate(R.id.tgl_selesai_portofolio, 2024, 5, 30);
        type(R.id.desk_portofolio, "Absensi dengan QR.");
        type(R.id.url_portofolio, "https://git.example.com/budi/absensi");
        click(R.id.save_button);
        assertEquals("5 Mar 2024", text(row(R.id.prtofolio_recyclerview, 3, 2), R.id.tgl_mulai_portofolio));
        assertEquals("2024-6-30", entry("portofolio", "id_portofolio", 3).get("tgl_selesai").getAsString());

        click(row(R.id.prtofolio_recyclerview, 3, 0), R.id.edit_imageview);
        current();
        type(R.id.judul_portofolio, "Aplikasi Kasir");
        click(R.id.save_button);
        assertEquals("Aplikasi Kasir", text(row(R.id.prtofolio_recyclerview, 3, 0), R.id.nama_portofolio));
        // Editing only the title leaves the start date in its zero-padded stored form, unlike the
        // unpadded date of the new entry.
        assertEquals("2019-02-01", entry("portofolio", "id_portofolio", 1).get("tgl_mulai").getAsString());

        click(row(R.id.prtofolio_recyclerview, 3, 0), R.id.delete_imageview);
        confirm();
        row(R.id.prtofolio_recyclerview, 2, 0);
        assertNull(entry("portofolio", "id_portofolio", 1));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        type(R.id.judul_portofolio, "Aplikasi Gudang");
        click(R.id.save_button);
        // A title alone is not enough: the save is rejected on the start date.
        assertNotNull(((TextView) cv.findViewById(R.id.tgl_mulai_portofolio)).getError());
    }

    @Test
    public void achievementAddEditDelete() {
        Fragment list = open(R.id.achievement_liearlayout);
        assertEquals("2019", text(row(R.id.achievement_recyclerview, 2, 0), R.id.tahun_achievement));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        click(R.id.save_button);
        assertNotNull(((TextView) cv.findViewById(R.id.nama_achievement)).getError());

        // The year is taken from the clock minus one so the test does not hard-code a year.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        type(R.id.nama_achievement, "Juara 2 Lomba UI");
        pickNumbers(R.id.tahun_achievement, 0, lastYear);
        type(R.id.pemberi_achievement, "Dinas Kominfo");
        type(R.id.keterangan_achievement, "Desain aplikasi.");
        click(R.id.save_button);
        assertEquals(String.valueOf(lastYear), text(row(R.id.achievement_recyclerview, 3, 2), R.id.tahun_achievement));

        click(row(R.id.achievement_recyclerview, 3, 0), R.id.edit_imageview);
        current();
        type(R.id.pemberi_achievement, "Rektor Universitas Airlangga");
        click(R.id.save_button);
        assertEquals("Rektor Universitas Airlangga", text(row(R.id.achievement_recyclerview, 3, 0), R.id.pemberi_achievement));
        // The edit changes only the giver, so the stored year of entry 1 stays 2019.
        assertEquals("2019", entry("achievement", "id_prestasi", 1).get("tahun").getAsString());

        click(row(R.id.achievement_recyclerview, 3, 0), R.id.delete_imageview);
        confirm();
        row(R.id.achievement_recyclerview, 2, 0);
        assertNull(entry("achievement", "id_prestasi", 1));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        type(R.id.nama_achievement, "Juara 1 Hackathon");
        click(R.id.save_button);
        assertNotNull(((TextView) cv.findViewById(R.id.tahun_achievement)).getError());
    }

    @Test
    public void courseAddEditDelete() throws ReflectiveOperationException {
        Fragment list = open(R.id.course_linear_layout);
        assertEquals("2019", text(row(R.id.course_recyclerview, 2, 0), R.id.course_item_title_textview));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        click(R.id.save_course_button);
        assertNotNull(((TextView) cv.findViewById(R.id.cv_course_name_edittext)).getError());

        type(R.id.cv_course_name_edittext, "Kotlin Dasar");
        pickNumbers(R.id.cv_course_year_edittext, 0, 2022);
        type(R.id.cv_course_organizer_edittext, "Dicoding");
        click(R.id.cv_course_certificate_checkbox);
        click(R.id.save_course_button);
        assertEquals("2022", text(row(R.id.course_recyclerview, 3, 2), R.id.course_item_title_textview));
        // Clicking the certificate checkbox stores sertifikat as 1, and the edit below keeps it at
        // 1.
        assertEquals(1, entry("courses", "id_kursus", 3).get("sertifikat").getAsInt());

        click(row(R.id.course_recyclerview, 3, 0), R.id.edit_imageview);
        current();
        type(R.id.cv_course_organizer_edittext, "Google");
        click(R.id.save_course_button);
        row(R.id.course_recyclerview, 3, 0);
        assertEquals("Google", entry("courses", "id_kursus", 1).get("penyelenggara").getAsString());
        assertEquals(1, entry("courses", "id_kursus", 1).get("sertifikat").getAsInt());

        // With the delete answered late, the list still drops to two rows and the entry leaves the
        // store once the answer arrives.
        TestSupport.answerLate("jobseekers/delete_cv_part/courses");
        click(row(R.id.course_recyclerview, 3, 0), R.id.delete_imageview);
        confirm();
        row(R.id.course_recyclerview, 2, 0);
        assertNull(entry("courses", "id_kursus", 1));
    }

    @Test
    public void courseSavesLeftBeforeTheAnswerOrAnsweredWithAnErrorStatus() throws ReflectiveOperationException {
        open(R.id.course_linear_layout);
        click(row(R.id.course_recyclerview, 2, 0), R.id.edit_imageview);
        current();
        // performClick is called without idling, so the back press runs before the save's answer.
        // settle then delivers the answer to a form that is gone, and the test passes if that does
        // not throw.
        cv.findViewById(R.id.save_course_button).performClick();
        cv.onBackPressed();
        TestSupport.settle();

        TestSupport.failWith("jobseekers/edit_cv_part/courses", 500);
        TestSupport.failWith("jobseekers/add_cv_part/courses", 500);
        click(row(R.id.course_recyclerview, 2, 0), R.id.edit_imageview);
        current();
        click(R.id.save_course_button);
        TestSupport.settle();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());

        cv.onBackPressed();
        // After back, current() is the course list again, and its add option opens an empty form.
        current().onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        type(R.id.cv_course_name_edittext, "Kotlin Dasar");
        pickNumbers(R.id.cv_course_year_edittext, 0, 2022);
        type(R.id.cv_course_organizer_edittext, "Dicoding");
        // Toasts from the failed edit are cleared, so the assert below sees the add's own toast.
        ShadowToast.reset();
        click(R.id.save_course_button);
        TestSupport.settle();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        // The failed add leaves the store at two courses.
        assertEquals(2, stored("courses").size());
    }

    @Test
    public void aGpaOfALoneSeparatorIsFlagged() {
        open(R.id.formal_education_linearlayout).onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        TextView gpa = cv.findViewById(R.id.formal_education_gpa_edittext);
        gpa.setText(".");
        // The focus listener is called directly, as if the field had lost focus, because
        // validation runs there; a lone "." must be flagged.
        gpa.getOnFocusChangeListener().onFocusChange(gpa, false);
        assertNotNull(gpa.getError());
    }

    @Test
    public void editOfAnEntryGoneFromTheServerShowsWhyAndStaysOnTheForm() {
        open(R.id.portofolio_linearlayout);
        click(row(R.id.prtofolio_recyclerview, 2, 0), R.id.edit_imageview);
        current();
        // Removing the first stored entry, the one being edited, makes the save target an id the
        // server no longer has. The dialog then gives the reason and the form stays open.
        stored("portofolio").remove(0);
        click(R.id.save_button);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("This entry no longer exists", message.getText().toString());
        assertTrue(current() instanceof PortofolioFormFragment);
    }

    @Test
    public void workFormAnsweredWithAnErrorStatusShowsItsMessage() throws ReflectiveOperationException {
        TestSupport.failWith("jobseekers/add_cv_part/work", 500);
        TestSupport.failWith("jobseekers/edit_cv_part/work", 500);
        Fragment list = open(R.id.work_linearlayout);
        click(row(R.id.work_recyclerview, 2, 0), R.id.edit_imageview);
        current();
        // The save must carry the restored industri, so the test waits for it as in
        // workAddEditDelete.
        TestSupport.waitUntil(() -> spinner(R.id.industri).getSelectedItemPosition() == 3);
        saveAnsweredWithAnErrorStatus();

        cv.onBackPressed();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        fillWork();
        saveAnsweredWithAnErrorStatus();

        // With both lookups failing, opening a new form shows exactly two toasts, one per failed
        // lookup, and the form stays shown.
        TestSupport.failWith("others/industries", 500);
        TestSupport.failWith("others/category_position", 500);
        cv.onBackPressed();
        ShadowToast.reset();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        TestSupport.settle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(current() instanceof WorkFormFragment);
    }

    @Test
    public void workSavedAfterLeavingTheFormLeavesTheListShown() throws ReflectiveOperationException {
        Fragment list = open(R.id.work_linearlayout);
        row(R.id.work_recyclerview, 2, 0);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        fillWork();
        // Clicking without idling and pressing back leaves the form before the save answers. The
        // entry is still stored and the list stays shown.
        cv.findViewById(R.id.save_button).performClick();
        cv.onBackPressed();
        TestSupport.settle();
        assertEquals(3, stored("work").size());
        assertTrue(current() instanceof WorkFragment);
    }

    @Test
    public void portofolioSaveAnsweredWithAnErrorStatusShowsItsMessage() throws ReflectiveOperationException {
        TestSupport.failWith("jobseekers/add_cv_part/portofolio", 500);
        TestSupport.failWith("jobseekers/edit_cv_part/portofolio", 500);
        Fragment list = open(R.id.portofolio_linearlayout);
        click(row(R.id.prtofolio_recyclerview, 2, 0), R.id.edit_imageview);
        current();
        saveAnsweredWithAnErrorStatus();

        cv.onBackPressed();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        type(R.id.judul_portofolio, "Aplikasi Absensi");
        pickDate(R.id.tgl_mulai_portofolio, 2024, 2, 5);
        pickDate(R.id.tgl_selesai_portofolio, 2024, 5, 30);
        type(R.id.desk_portofolio, "Absensi dengan QR.");
        type(R.id.url_portofolio, "https://git.example.com/budi/absensi");
        saveAnsweredWithAnErrorStatus();
        assertTrue(current() instanceof PortofolioFormFragment);
    }

    @Test
    public void achievementSaveAnsweredWithAnErrorStatusShowsItsMessage() throws ReflectiveOperationException {
        TestSupport.failWith("jobseekers/add_cv_part/achievement", 500);
        TestSupport.failWith("jobseekers/edit_cv_part/achievement", 500);
        Fragment list = open(R.id.achievement_liearlayout);
        click(row(R.id.achievement_recyclerview, 2, 0), R.id.edit_imageview);
        current();
        saveAnsweredWithAnErrorStatus();

        cv.onBackPressed();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        fillAchievement();
        saveAnsweredWithAnErrorStatus();
        assertTrue(current() instanceof AchievementFormFragment);
    }

    @Test
    public void achievementSavedAfterLeavingTheFormLeavesTheListShown() throws ReflectiveOperationException {
        Fragment list = open(R.id.achievement_liearlayout);
        row(R.id.achievement_recyclerview, 2, 0);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        current();
        fillAchievement();
        cv.findViewById(R.id.save_button).performClick();
        cv.onBackPressed();
        TestSupport.settle();
        assertEquals(3, stored("achievement").size());
        assertTrue(current() instanceof AchievementFragment);
    }

    @Test
    public void errorStatusesOfTheListsShowTheirMessage() throws ReflectiveOperationException {
        // Each call starts at the CV menu and returns to it, so the four sections run in turn.
        errorStatusesShowTheirMessage(R.id.course_linear_layout, "courses", R.id.course_recyclerview);
        errorStatusesShowTheirMessage(R.id.portofolio_linearlayout, "portofolio", R.id.prtofolio_recyclerview);
        errorStatusesShowTheirMessage(R.id.work_linearlayout, "work", R.id.work_recyclerview);
        errorStatusesShowTheirMessage(R.id.achievement_liearlayout, "achievement", R.id.achievement_recyclerview);
    }

    @Test
    public void workLeftBeforeTheDeleteAnswers() throws ReflectiveOperationException {
        open(R.id.work_linearlayout);
        // answerLate is set after the dialog opens but before confirm(), so the delete's answer
        // comes after the home action has left the list. The menu must then be shown and the entry
        // still removed.
        click(row(R.id.work_recyclerview, 2, 0), R.id.delete_imageview);
        TestSupport.answerLate("jobseekers/delete_cv_part/work");
        confirm();
        cv.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        TestSupport.settle();
        assertTrue(current() instanceof MenuCVFragment);
        assertNull(entry("work", "id_pekerjaan", 1));
    }

    /** A delete, then the list's load, answered with an error status: each shows the status's message. */
    private void errorStatusesShowTheirMessage(int rowId, String part, int listId) throws ReflectiveOperationException {
        // The helper opens the section with both rows present, then fails the delete and checks
        // its toast.
        open(rowId);
        TestSupport.failWith("jobseekers/delete_cv_part/" + part, 500);
        click(row(listId, 2, 0), R.id.delete_imageview);
        confirm();
        TestSupport.settle();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // The list load is failed before the section is reopened, so the reopened list's load gets
        // the error.
        TestSupport.failWith("jobseekers/cv_part/" + part, 500);
        cv.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        open(rowId);
        TestSupport.settle();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        // Going home again lets the next call start from the menu.
        cv.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    }

    private Fragment open(int rowId) {
        cv.findViewById(rowId).performClick();
        return current();
    }

    private Fragment current() {
        // Idling first runs pending fragment transactions, so shown() sees the fragment the last
        // action opened.
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.shown(cv);
    }

    /** Waits until the list shows count rows, then gives the row at index. */
    private View row(int listId, int count, int index) {
        // During a transition the list can be missing, hidden or without an adapter, so all three
        // are checked before its count. The count must match exactly: for example, 3 after an add
        // and 2 after a delete.
        TestSupport.waitUntil(() -> {
            RecyclerView list = cv.findViewById(listId);
            return list != null && list.isShown() && list.getAdapter() != null
                    && list.getAdapter().getItemCount() == count;
        });
        // The list is laid out before the holder is looked up, because
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder.
        RecyclerView list = TestSupport.layOut(cv.findViewById(listId));
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        click(cv.findViewById(android.R.id.content), id);
    }

    private void click(View root, int id) {
        // Idling after the click runs posted work such as fragment changes and dialog shows before
        // the caller reads views.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((TextView) cv.findViewById(id)).setText(text);
    }

    private Spinner spinner(int id) {
        return cv.findViewById(id);
    }

    private void select(int id, int position) {
        // Idling lets selection callbacks that run on the looper happen before the next step.
        spinner(id).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field and picks the month (0-based, where shown) and year in number_picker_dialog. */
    private void pickNumbers(int fieldId, int month, int year) {
        click(fieldId);
        // The latest dialog is the picker that the field's click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker_month)).setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.numberPicker)).setValue(year);
        dialog.findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickDate(int fieldId, int year, int month, int day) {
        click(fieldId);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a 0-based month, as DatePicker does.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the form against a failing stand-in: the status's message shows once. */
    private void saveAnsweredWithAnErrorStatus() throws ReflectiveOperationException {
        // Toasts are reset so the count covers only this save, and it must be exactly one.
        ShadowToast.reset();
        click(R.id.save_button);
        TestSupport.settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    private void fillWork() {
        // These are the same values workAddEditDelete enters, and they pass the form's checks.
        pickDate(R.id.tgl_masuk, 2023, 0, 2);
        click(R.id.status_aktif);
        type(R.id.nama_perusahaan, "PT Bank Maju");
        TestSupport.waitUntil(() -> spinner(R.id.industri).getCount() == 5 && spinner(R.id.kategori_posisi).getCount() == 5);
        select(R.id.industri, 2);
        select(R.id.skala_perusahaan, 3);
        type(R.id.posisi, "Analyst");
        select(R.id.kategori_posisi, 2);
        type(R.id.deskripsi, "Analisis kredit.");
        select(R.id.tipe_pekerjaan, 1);
        select(R.id.level, 1);
        type(R.id.gaji_terakhir, "8000000");
    }

    private void fillAchievement() {
        type(R.id.nama_achievement, "Juara 2 Lomba UI");
        // As in achievementAddEditDelete, the year is the current year minus one.
        pickNumbers(R.id.tahun_achievement, 0, Calendar.getInstance().get(Calendar.YEAR) - 1);
        type(R.id.pemberi_achievement, "Dinas Kominfo");
        type(R.id.keterangan_achievement, "Desain aplikasi.");
    }

    private void confirm() {
        // The latest dialog is the delete confirmation the row's icon opened, and its positive
        // button accepts it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonArray stored(String part) {
        // Reads the live store, so removing from the returned array, as one test does, changes
        // what the server sees.
        JsonObject budi = BackendStub.store().getAsJsonArray("accounts").get(0).getAsJsonObject();
        return budi.getAsJsonObject("cv").getAsJsonArray(part);
    }

    private static JsonObject entry(String part, String idKey, int id) {
        // Scans the part's entries by the given id key. stored(part) is re-read on each pass.
        for (int i = 0; i < stored(part).size(); i++) {
            JsonObject entry = stored(part).get(i).getAsJsonObject();
            if (entry.get(idKey).getAsInt() == id) {
                return entry;
            }
        }
        // A null result is how a test asserts that an entry was deleted.
        return null;
    }
}
