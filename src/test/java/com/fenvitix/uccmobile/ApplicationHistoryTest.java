/*
 * Robolectric tests of the application history screen, run against a stub backend that setUp
 * starts before each test. openHistory logs an account in on the home screen, opens the history
 * through the home menu, and builds the history activity from the intent that menu item started.
 * The tests wait on the UI until the asynchronous answers arrive, then check both the rows shown
 * and the stub's stored account. They cover cancelling a pending application, an account with no
 * applications, a 401 answer to a cancel and a 500 answer to the list request.
 */
package com.fenvitix.uccmobile;

import static com.fenvitix.uccmobile.VacancyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvitix.uccmobile.utility.SessionPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/** Job 16: the member's applications, and cancelling one. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationHistoryTest {

    @Before
    public void setUp() {
        // Each test begins with the stub backend running, so every activity the test builds gets
        // its answers from the stub.
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // settle runs after each test, the same call the tests use to wait for outstanding answers
        // before they assert.
        TestSupport.settle();
    }

    /** Logs the account in on the home screen and opens the history from its menu. */
    private static ApplicationHistoryActivity openHistory(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.logIn(main, user, password);
        // Clearing the intents that the login started makes getNextStartedActivity below return
        // the one the menu item starts.
        shadowOf(main).clearNextStartedActivities();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_application_history));
        Intent next = shadowOf(main).getNextStartedActivity();
        // Building the history activity from the captured intent passes on whatever extras the
        // home screen put in it.
        return Robolectric.buildActivity(ApplicationHistoryActivity.class, next).setup().get();
    }

    @Test
    public void cancelAPendingApplication() {
        ApplicationHistoryActivity history = openHistory(TestSupport.USER, TestSupport.PASSWORD);
        RecyclerView list = history.findViewById(R.id.application_history_recyclerview);
        // The list gets its adapter only once the history answer is in, so this wait stands for
        // waiting on that request.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        // Rows exist as children of the RecyclerView only after a measure and layout, so
        // getChildAt would find nothing without this call.
        TestSupport.layOut(list);
        // The stub's first account has two applications. The pending Backend Engineer one comes
        // first, with its status hidden. The processed one comes second, with its cancel button
        // hidden.
        View pending = list.getChildAt(0);
        View processed = list.getChildAt(1);
        assertEquals("Backend Engineer", text(pending.findViewById(R.id.name_offer)));
        assertEquals(View.GONE, pending.findViewById(R.id.status_offer).getVisibility());
        assertEquals("Processed", text(processed.findViewById(R.id.status_offer)));
        assertEquals(View.GONE, processed.findViewById(R.id.cancel_imageview).getVisibility());

        // The cancel button only opens a confirmation dialog; the request is sent when its
        // positive button is pressed.
        pending.findViewById(R.id.cancel_imageview).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One row left means the cancel answer came back and the list was rebuilt. The remaining
        // row and the stub's store both show that only the pending application was removed.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Management Trainee", text(TestSupport.layOut(list).getChildAt(0).findViewById(R.id.name_offer)));
        assertEquals(1, BackendStub.store().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonArray("applications").size());
    }

    @Test
    public void noApplicationsShowsTheEmptyMessage() {
        // This account has no applications in the stub, so the history answer is empty.
        ApplicationHistoryActivity history = openHistory("sari@example.com", "sari12345");
        View empty = history.findViewById(R.id.dont_have_histories);
        TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.application_history_recyclerview).getVisibility());
    }

    @Test
    public void cancelAndHistoryAnsweredWithAnErrorStatus() throws ReflectiveOperationException {
        ApplicationHistoryActivity history = openHistory(TestSupport.USER, TestSupport.PASSWORD);
        RecyclerView list = history.findViewById(R.id.application_history_recyclerview);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        // the session ended on the server: the cancel is answered 401, which ends it in the app too
        BackendStub.reset();
        // The list is laid out again before the click, since its rows are only reachable as
        // children after a layout.
        TestSupport.layOut(list).getChildAt(0).findViewById(R.id.cancel_imageview).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After settling, the 401 has logged the app out, and both rows are still shown because
        // nothing was removed.
        TestSupport.settle();
        assertFalse(new SessionPreference(history).isLoggedIn());
        assertEquals(2, list.getAdapter().getItemCount());

        // The next applications/list request is answered 500. The history built without an intent
        // then shows the status text as a toast.
        TestSupport.failWith("applications/list", 500);
        Robolectric.buildActivity(ApplicationHistoryActivity.class).setup();
        TestSupport.settle();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }
}
