/*
 * Robolectric tests of applying for a vacancy, run against the stub backend. openApplyForm chains
 * the steps a user takes: it opens the first employer page, logs in, opens the first vacancy's
 * detail page, taps Apply, waits for the intent that tap starts, and builds the apply form from
 * it. It then settles and lays out the city spinner so the city list is in place. One test takes
 * an application through the confirm and result dialogs and finds it in the history and the stub's
 * store. The rest check refusals: an unticked requirement box, a logged-out user, a province
 * without cities, and a page or form left before its answer arrives.
 */
package com.fenvitix.uccmobile;

import static com.fenvitix.uccmobile.VacancyTest.openDetail;
import static com.fenvitix.uccmobile.VacancyTest.openEmployer;
import static com.fenvitix.uccmobile.VacancyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.fenvitix.uccmobile.entity.Province;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendStub;

/** Job 15: applying for a vacancy from its detail page. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        TestSupport.settle();
    }

    /** Logs in, taps Apply on the Android Developer page and opens the apply form it asks for. */
    private static VacancyApplyActivity openApplyForm() throws ReflectiveOperationException {
        VacancyActivity employer = openEmployer(0);
        TestSupport.logIn(employer);
        // Clearing the intents the login started leaves only the one that Apply asks for.
        shadowOf(employer).clearNextStartedActivities();
        openDetail(employer, 0).findViewById(R.id.apply_now_button).performClick();
        // Apply starts the form only after an answer from the backend. peekNextStartedActivity
        // waits without taking the intent, and getNextStartedActivity then takes it.
        TestSupport.waitUntil(() -> shadowOf(employer).peekNextStartedActivity() != null);
        Intent next = shadowOf(employer).getNextStartedActivity();
        VacancyApplyActivity form = Robolectric.buildActivity(VacancyApplyActivity.class, next).setup().get();
        // Robolectric's spinner reports the province at setSelection and again at the first layout,
        // so the cities are asked for twice, and may come in twice: wait for both answers.
        TestSupport.settle();
        layOut(form.findViewById(R.id.city_spinner));
        return form;
    }

    /** A spinner takes a new adapter or selection, and reports it, in its next layout. */
    private static void layOut(Spinner spinner) {
        // Exact sizes of 1000 by 100 make the measure and layout run with fixed bounds. Idling the
        // main looper then runs the selection callbacks that the layout posts.
        spinner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 1000, 100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void applyWithProvinceAndCityThenTheApplicationIsInTheHistory() throws ReflectiveOperationException {
        VacancyApplyActivity form = openApplyForm();
        Spinner provinces = form.findViewById(R.id.province_spinner);
        // The form opens with Jawa Timur selected and Surabaya first in its city list.
        assertEquals("Jawa Timur", provinces.getSelectedItem());
        Spinner cities = form.findViewById(R.id.city_spinner);
        assertEquals("Surabaya", cities.getItemAtPosition(0));
        // Choosing city position 1 only reaches the form after the spinner's next layout.
        cities.setSelection(1);
        layOut(cities);

        ((CheckBox) form.findViewById(R.id.cb_apply_vacancy)).setChecked(true);
        // Send opens a confirmation dialog; Yes sends the application. The wait ends when a
        // different dialog becomes the latest, which is the answer dialog, and its positive button
        // finishes the form.
        form.findViewById(R.id.btn_send_vacancy).performClick();
        AlertDialog confirm = latestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> latestDialog() != confirm);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(form::isFinishing);

        ApplicationHistoryActivity history = Robolectric.buildActivity(ApplicationHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.application_history_recyclerview);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        // The history now has three rows, with the new Android Developer application first. The
        // stub stores it as the account's third application, with current_city 302.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Android Developer", text(TestSupport.layOut(list).getChildAt(0).findViewById(R.id.name_offer)));
        assertEquals(302, BackendStub.store().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonArray("applications").get(2).getAsJsonObject().get("current_city").getAsInt());
    }

    @Test
    public void untickedRequirementBoxIsRefused() throws ReflectiveOperationException {
        VacancyApplyActivity form = openApplyForm();
        // With the requirement box left unticked, send shows the requirement toast and opens no
        // confirmation dialog.
        form.findViewById(R.id.btn_send_vacancy).performClick();
        assertEquals(form.getString(R.string.alert_read_vacancy_requirement), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void loggedOutApplyPromptsForLogin() {
        VacancyActivity employer = openEmployer(0);
        // Without a login, Apply shows a dialog whose message ends in "Login required.", and its
        // positive button starts LoginActivity.
        openDetail(employer, 0).findViewById(R.id.apply_now_button).performClick();
        TestSupport.waitUntil(() -> latestDialog() != null);
        assertTrue(text(latestDialog().findViewById(android.R.id.message)).endsWith("Login required."));
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> shadowOf(employer).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(employer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void provinceWithoutCitiesCannotBeSent() {
        // This form is built directly from an intent, not through the detail page. The intent
        // carries a one-province list, that province as the current one, and vacancy id 11. The
        // stub has no cities for this province, so a "No cities found" toast appears, and sending
        // with the box ticked is refused with the select-all-fields message.
        Province papua = new Province();
        papua.setId(9);
        papua.setName("Papua");
        ArrayList<Province> provinces = new ArrayList<>();
        provinces.add(papua);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VacancyApplyActivity.class)
                .putParcelableArrayListExtra("provinces", provinces)
                .putExtra("current_province", papua)
                .putExtra("vacancy_id", 11);
        VacancyApplyActivity form = Robolectric.buildActivity(VacancyApplyActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> "No cities found".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) form.findViewById(R.id.cb_apply_vacancy)).setChecked(true);
        form.findViewById(R.id.btn_send_vacancy).performClick();
        assertEquals(form.getString(R.string.alert_select_all_fields), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageLeftBeforeTheEligibilityAnswerOpensNoForm() throws ReflectiveOperationException {
        VacancyActivity employer = openEmployer(0);
        TestSupport.logIn(employer);
        shadowOf(employer).clearNextStartedActivities();
        View page = openDetail(employer, 0);
        // The pager moves to page 2 without animation right after the tap, so the detail page is
        // left before the answer arrives. After settling, no activity has been started.
        page.findViewById(R.id.apply_now_button).performClick();
        ((ViewPager) ((Activity) page.getContext()).findViewById(R.id.vacancy_viewpager)).setCurrentItem(2, false);
        TestSupport.settle();
        assertNull(shadowOf((Activity) page.getContext()).getNextStartedActivity());
    }

    @Test
    public void provinceWithoutCitiesAfterAnotherCannotBeSentWithTheOldCity() throws ReflectiveOperationException {
        VacancyApplyActivity form = openApplyForm();
        // The stub's cities entry under key "1" is removed before province 0 is chosen. The new
        // province then loads no cities, and the city held from the earlier province must not be
        // sent.
        BackendStub.store().getAsJsonObject("cities").remove("1");
        Spinner provinces = form.findViewById(R.id.province_spinner);
        provinces.setSelection(0);
        // The spinner reports the new province, and the cities request goes out, only after this
        // layout.
        layOut(provinces);
        TestSupport.waitUntil(() -> "No cities found".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) form.findViewById(R.id.cb_apply_vacancy)).setChecked(true);
        form.findViewById(R.id.btn_send_vacancy).performClick();
        assertEquals(form.getString(R.string.alert_select_all_fields), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formLeftBeforeTheApplyAnswerShowsNoDialog() throws ReflectiveOperationException {
        VacancyApplyActivity form = openApplyForm();
        ((CheckBox) form.findViewById(R.id.cb_apply_vacancy)).setChecked(true);
        form.findViewById(R.id.btn_send_vacancy).performClick();
        AlertDialog confirm = latestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the user leaves right after Yes: the apply is sent, then the form finishes
        new Handler(Looper.getMainLooper()).post(form::finish);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.settle();
        assertSame(confirm, latestDialog());
    }
}
