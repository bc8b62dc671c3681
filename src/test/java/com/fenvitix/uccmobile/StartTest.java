/*
 * Checks the app's start screen and its menu under Robolectric with the backend stub running. The
 * launcher intent must resolve to MainActivity, whose employer list loads from the stub and opens
 * VacancyActivity. A 500 answer shows its reason as a toast and stops the refresh indicator. The
 * menu's screens change with the login state, and the contact form offers its subjects.
 */
package com.fenvitix.uccmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        TestSupport.settle();
    }

    private MainActivity launch() {
        // Resolves the manifest's launcher entry, so the assertion checks that the app starts on
        // MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Which screen each visible menu entry opens, in menu order. */
    private static String screens(MainActivity main) {
        // onPrepareOptionsMenu runs after onCreateOptionsMenu because it sets which entries are
        // visible for the current login state.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        StringBuilder screens = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Logout is skipped, so selecting entries never ends the session midway through the
            // loop.
            if (menu.getItem(i).isVisible() && menu.getItem(i).getItemId() != R.id.action_logout) {
                main.onOptionsItemSelected(menu.getItem(i));
                // Each selected entry must start an activity, or getNextStartedActivity gives null
                // and the test fails; the short class name is relative to the package, as in
                // ".NewsActivity".
                screens.append(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName()).append(' ');
            }
        }
        // trim drops the space appended after the last name.
        return screens.toString().trim();
    }

    @Test
    public void homeListsEmployersAndOpensTheirVacancies() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.employers_recyclerview);
        // Waits for the stub's two employers to arrive asynchronously.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Lays the list out so its first row exists as a child view.
        View row = TestSupport.layOut(list).getChildAt(0);
        assertEquals("PT Nusantara Digital", ((TextView) row.findViewById(R.id.company_name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.available_vacancy)).getText().toString());
        assertEquals(app.getString(R.string.vacancies_available_label),
                ((TextView) row.findViewById(R.id.available_vacancy_label)).getText().toString());

        row.performClick();
        Intent vacancies = shadowOf(main).getNextStartedActivity();
        assertEquals(VacancyActivity.class.getName(), vacancies.getComponent().getClassName());
        assertEquals(1, vacancies.getIntExtra(VacancyActivity.KEY_ID_COMPANY, 0));
        assertEquals("PT Nusantara Digital", vacancies.getStringExtra(VacancyActivity.KEY_NAME_COMPANY));
        // The default is true, so a missing extra would fail as well; the home list must send
        // false explicitly.
        assertFalse(vacancies.getBooleanExtra(VacancyActivity.KEY_FROM_NOTIFICATION, true));
    }

    @Test
    public void employersAnsweredWithAnErrorStatusShowItsMessageAndStopRefreshing() throws ReflectiveOperationException {
        // Until the next startBackend, every call under "employers" gets status 500 with no body.
        TestSupport.failWith("employers", 500);
        MainActivity main = launch();
        // Waits for the failed call and runs its callback on the main looper before the toast is
        // read.
        TestSupport.settle();
        // The body is empty, so the toast shows the standard reason phrase for status 500.
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.employers_swipe_refresh)).isRefreshing());
    }

    @Test
    public void menuLeadsToTheScreensOfTheLoginState() {
        MainActivity main = launch();
        // Logged out, the last entry is the login screen; once logged in it gives way to four
        // member screens, and logout is excluded by screens().
        assertEquals(".NewsActivity .EventsActivity .MerchantsActivity .SearchActivity .ContactActivity .LoginActivity",
                screens(main));

        TestSupport.logIn(main);
        assertEquals(".NewsActivity .EventsActivity .MerchantsActivity .SearchActivity .ContactActivity"
                        + " .MyCVActivity .ApplicationHistoryActivity .NotificationsActivity .ChangePasswordActivity",
                screens(main));
    }

    @Test
    public void contactFormOffersItsSubjects() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        Spinner subjects = contact.findViewById(R.id.subject_spinner);
        // Four subjects, with "Info event" in the last position.
        assertEquals(4, subjects.getAdapter().getCount());
        assertEquals("Info event", subjects.getAdapter().getItem(3));

        contact.findViewById(R.id.submit_button).performClick();
        assertEquals("Submit Contact", ShadowToast.getTextOfLatestToast());
        assertTrue(contact.getSupportActionBar().isShowing());
    }
}
