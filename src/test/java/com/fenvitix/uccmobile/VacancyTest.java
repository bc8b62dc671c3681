/*
 * Drives the employer and vacancy screens under Robolectric against BackendStub. A tap on a
 * home-list row starts VacancyActivity, whose company header opens CompanyInfoActivity and whose
 * rows open VacancyDetailActivity at the tapped page. Robolectric only records started intents, so
 * openEmployer and openDetail build each next activity from the intent read off the shadow of the
 * current one. Both helpers wait for loaded content before returning. Each test starts the backend
 * in setUp and settles pending work in tearDown.
 */
package com.fenvitix.uccmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvitix.uccmobile.entity.Vacancy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

import java.util.ArrayList;
import java.util.Collections;

/** Jobs 13 and 14: an employer's vacancies, its company profile and the vacancy detail pages. */
@RunWith(RobolectricTestRunner.class)
public class VacancyTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Settling here lets answers still pending from this test run now rather than during the
        // next test.
        TestSupport.settle();
    }

    /** Opens the employer at this row of the home list, the way a tap on the row does. */
    static VacancyActivity openEmployer(int row) {
        // The home list fills after setup, so the helper waits for its two employer rows and lays
        // the list out before tapping; getChildAt only finds row views that are attached.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView employers = main.findViewById(R.id.employers_recyclerview);
        TestSupport.waitUntil(() -> employers.getAdapter().getItemCount() == 2);
        TestSupport.layOut(employers).getChildAt(row).performClick();
        // The tap only queues an intent, so VacancyActivity is built from that intent and gets the
        // extras the row put on it.
        Intent next = shadowOf(main).getNextStartedActivity();
        VacancyActivity activity = Robolectric.buildActivity(VacancyActivity.class, next).setup().get();
        RecyclerView vacancies = activity.findViewById(R.id.vacancy_recyclerview);
        // The vacancy list is laid out once it has rows, so callers can reach its rows with
        // getChildAt.
        TestSupport.waitUntil(() -> vacancies.getAdapter().getItemCount() > 0);
        TestSupport.layOut(vacancies);
        return activity;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void employerVacanciesAndCompanyProfile() {
        VacancyActivity activity = openEmployer(0);
        assertEquals("PT Nusantara Digital", text(activity.findViewById(R.id.company_name_textview)));
        assertEquals("2 Vacancies", text(activity.findViewById(R.id.vacancy_number_textview)));
        RecyclerView vacancies = activity.findViewById(R.id.vacancy_recyclerview);
        assertEquals(3, vacancies.getAdapter().getItemCount());
        View first = vacancies.getChildAt(0);
        assertEquals("Android Developer", text(first.findViewById(R.id.title_textview)));
        assertEquals(": IT / Software", text(first.findViewById(R.id.position_textview)));
        // Row 2 of the first employer is the closed vacancy, and the tests below rely on that
        // fixture row.
        assertEquals("Closed", text(vacancies.getChildAt(2).findViewById(R.id.remains_day_textview)));

        activity.findViewById(R.id.company_linearlayout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        CompanyInfoActivity info = Robolectric.buildActivity(CompanyInfoActivity.class, next).setup().get();
        assertEquals("PT Nusantara Digital", text(info.findViewById(R.id.name_company_textview)));
        assertEquals("Jl. Raya Darmo 45, Surabaya", text(info.findViewById(R.id.location_company_textview)));
        assertTrue(text(info.findViewById(R.id.description_company_textview)).startsWith("Perusahaan pengembang"));
    }

    @Test
    public void vacanciesAnsweredWithAnErrorStatusShowItsMessage() throws ReflectiveOperationException {
        // Only the employer detail request fails. The activity is built directly with the extras a
        // row tap would pass, so no home-list request is involved. The toast carries the reason
        // phrase of status 500.
        TestSupport.failWith("employers/detail", 500);
        Intent employer = new Intent(RuntimeEnvironment.getApplication(), VacancyActivity.class)
                .putExtra(VacancyActivity.KEY_ID_COMPANY, 1).putExtra(VacancyActivity.KEY_FROM_NOTIFICATION, false);
        Robolectric.buildActivity(VacancyActivity.class, employer).setup();
        TestSupport.settle();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowRecycledFromAClosedVacancyToOneWithNoDeadlineLooksOpen() {
        // Removing the deadline from the stub's store before opening makes vacancy 1 of the first
        // employer one without a deadline.
        BackendStub.store().getAsJsonArray("employers").get(0).getAsJsonObject()
                .getAsJsonArray("vacancies").get(1).getAsJsonObject().remove("deadline");
        RecyclerView vacancies = openEmployer(0).findViewById(R.id.vacancy_recyclerview);
        // Binding row 1's data into the holder that showed closed row 2 mimics recycling. The raw
        // Adapter cast lets a plain ViewHolder reach the generic onBindViewHolder. The asserts
        // check that the bind undoes every closed style: the infinity sign, text size 24, the
        // visible days-left label and the open background colour.
        RecyclerView.ViewHolder closed = vacancies.findViewHolderForAdapterPosition(2);
        ((RecyclerView.Adapter) vacancies.getAdapter()).onBindViewHolder(closed, 1);
        TextView remaining = closed.itemView.findViewById(R.id.remains_day_textview);
        assertEquals("\u221e", text(remaining));
        assertEquals(24, remaining.getTextSize(), 0);
        assertEquals(View.VISIBLE, closed.itemView.findViewById(R.id.days_left_textview).getVisibility());
        assertEquals(Color.parseColor("#162953"),
                ((ColorDrawable) closed.itemView.findViewById(R.id.sub_vacancy_linear_layout).getBackground()).getColor());
    }

    /** Taps the detail link of the row and returns the page the detail screen opens at. */
    static View openDetail(VacancyActivity activity, int row) {
        RecyclerView vacancies = activity.findViewById(R.id.vacancy_recyclerview);
        vacancies.getChildAt(row).findViewById(R.id.detail_textview).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        VacancyDetailActivity detail = Robolectric.buildActivity(VacancyDetailActivity.class, next).setup().get();
        ViewPager pager = detail.findViewById(R.id.vacancy_viewpager);
        // The pager must start at the tapped row, not at page 0.
        assertEquals(row, pager.getCurrentItem());
        // instantiateItem returns the fragment the pager already holds for that position, so its
        // view is the page on screen.
        View page = ((VacancyFragment) pager.getAdapter().instantiateItem(pager, row)).getView();
        // Text appearing in closed_textview is taken as the sign that the page has been filled
        // from its detail answer.
        TestSupport.waitUntil(() -> text(page.findViewById(R.id.closed_textview)).length() > 0);
        return page;
    }

    @Test
    public void detailPagesOpenAtTheTappedVacancy() {
        View page = openDetail(openEmployer(0), 1);
        assertEquals("Backend Engineer", text(page.findViewById(R.id.title_textview)));
        assertEquals("PT Nusantara Digital", text(page.findViewById(R.id.vacancy_company_name_textview)));
        assertEquals(": IT / Software", text(page.findViewById(R.id.position_category_textview)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.table_layout_detail).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.apply_now_button).getVisibility());
    }

    @Test
    public void applyButtonHiddenWhenClosedOrOffline_disabledOnceApplied() {
        assertEquals(View.GONE, openDetail(openEmployer(0), 2).findViewById(R.id.apply_now_button).getVisibility());
        // The first employer's closed row and this vacancy of the second employer both hide the
        // apply button, and this one also hides the applicants row.
        View offline = openDetail(openEmployer(1), 1);
        assertEquals(View.GONE, offline.findViewById(R.id.apply_now_button).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.applicants_linear_layout_detail).getVisibility());

        VacancyActivity activity = openEmployer(0);
        TestSupport.logIn(activity);
        TextView applied = openDetail(activity, 1).findViewById(R.id.apply_now_button);
        // The applied state arrives only after logIn, so the test waits for the button to be
        // disabled before reading its text.
        TestSupport.waitUntil(() -> !applied.isEnabled());
        assertEquals("Applied on 18 July 2026", text(applied));
    }

    @Test
    public void appliedPageLeftBeforeItsDetailAnswer() throws ReflectiveOperationException {
        VacancyActivity activity = openEmployer(0);
        TestSupport.logIn(activity);
        // Clearing intents queued earlier lets getNextStartedActivity return the detail intent
        // from the tap below.
        shadowOf(activity).clearNextStartedActivities();
        RecyclerView vacancies = activity.findViewById(R.id.vacancy_recyclerview);
        vacancies.getChildAt(0).findViewById(R.id.detail_textview).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // the applied vacancy on the third page, two pages away from the first one
        ArrayList<Vacancy> rows = next.getParcelableArrayListExtra("vacancy_list");
        Collections.swap(rows, 1, 2);
        // The reordered list is written back into the intent, so the detail screen is built with
        // the new order.
        next.putParcelableArrayListExtra("vacancy_list", rows);
        VacancyDetailActivity detail = Robolectric.buildActivity(VacancyDetailActivity.class, next).setup().get();
        ViewPager pager = detail.findViewById(R.id.vacancy_viewpager);
        // With ViewPager's default offscreen limit of one, jumping from page 2 straight back to
        // page 0 without smooth scrolling drops page 2 before its detail request answers. settle
        // then delivers that late answer, and the test passes if handling it does not throw.
        pager.setCurrentItem(2);
        pager.setCurrentItem(0, false);
        TestSupport.settle();
    }
}
