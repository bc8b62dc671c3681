/*
 * Drives the account screens under Robolectric against the backend stub: log-in, log-out, password
 * reset and change, and the session check a new home screen makes. Each test starts the stub first
 * and lets TestSupport settle afterwards. Assertions read the stored session, the stub's stored
 * accounts, the latest toast, the next started activity or the latest alert's message.
 */
package com.fenvitix.uccmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /**
     * settle can throw a reflective exception, which the signature passes on so JUnit fails the
     * test.
     */
    @After
    public void tearDown() throws ReflectiveOperationException {
        TestSupport.settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the alert that a screen or the shared callback shows, and returns its message. */
    private static String alertMessage() {
        // Both checks matter: a framework progress dialog is not this AlertDialog type, and an
        // alert the test has already dismissed no longer shows.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog alert = ShadowDialog.getLatestDialog();
        // android.R.id.message is the alert's message view, so this returns the text exactly as
        // shown.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    private static String accountPassword() {
        // The first stored account's password in the stub shows whether a change reached the
        // server.
        return BackendStub.store().getAsJsonArray("accounts").get(0).getAsJsonObject().get("password").getAsString();
    }

    @Test
    public void logInOpensTheHomeAsTheMember() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_login_username, TestSupport.USER);
        type(login, R.id.edit_login_password, TestSupport.PASSWORD);
        login.findViewById(R.id.button_login).performClick();

        SessionPreference session = new SessionPreference(login);
        // The user is read only once the session is stored; its username comes from what was
        // typed, since the log-in answer lacks one.
        TestSupport.waitUntil(session::isLoggedIn);
        assertEquals("Budi Santoso", session.getUser().getFullname());
        assertEquals(TestSupport.USER, session.getUser().getUsername());
        // The next started activity is the home screen the log-in opened.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Logged in as Budi Santoso", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInRefusesEmptyFieldsAndShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.string_required),
                ((EditText) login.findViewById(R.id.edit_login_username)).getError().toString());
        // No dialog of any kind has opened, which the test takes as proof that the field check
        // stopped the request.
        assertNull("no request was made", ShadowDialog.getLatestDialog());

        type(login, R.id.edit_login_username, TestSupport.USER);
        type(login, R.id.edit_login_password, "wrong");
        login.findViewById(R.id.button_login).performClick();
        // A wrong password shows the server's own message, and no session is stored.
        assertEquals("Wrong email or password", alertMessage());
        assertFalse(new SessionPreference(login).isLoggedIn());

        login.findViewById(R.id.text_forget_password).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutEndsTheSession() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.logIn(main);
        // RoboMenuItem stands in for tapping the log-out entry of the options menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        SessionPreference session = new SessionPreference(main);
        TestSupport.waitUntil(() -> !session.isLoggedIn());
        // Log-out leaves no stored user, not only a false isLoggedIn.
        assertNull(session.getUser());
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordAnswersForKnownAndUnknownAccounts() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.edit_forget_email, "nobody@example.com");
        forget.findViewById(R.id.button_forget_reset).performClick();
        assertEquals("No account uses nobody@example.com", alertMessage());
        // Dismissed so that alertMessage, which requires a showing alert, waits for the next
        // answer rather than returning this one.
        ShadowDialog.getLatestDialog().dismiss();

        // The spaces around the address check that the screen trims it; the answer names the
        // trimmed address.
        type(forget, R.id.edit_forget_email, " " + TestSupport.USER + " ");
        forget.findViewById(R.id.button_forget_reset).performClick();
        assertEquals("A link to reset your password has been sent to " + TestSupport.USER, alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing the alert's positive button closes the screen.
        TestSupport.waitUntil(forget::isFinishing);
    }

    @Test
    public void aClientErrorWithNoBodyShowsTheStatusMessage() {
        // The stub answers this path with a bare 404, so the alert shows only the HTTP status
        // text.
        TestSupport.failWith("auth/forgotpassword", 404);
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.edit_forget_email, TestSupport.USER);
        forget.findViewById(R.id.button_forget_reset).performClick();
        assertEquals("Not Found", alertMessage());
    }

    @Test
    public void changePasswordChecksTheFieldsThenStoresTheNewOne() {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        TestSupport.logIn(change);
        type(change, R.id.edit_old_password, TestSupport.PASSWORD);
        type(change, R.id.edit_new_password, "baru12345");
        // A mismatched confirmation is caught on the screen itself: the field shows an error and
        // the stored password is unchanged.
        type(change, R.id.edit_new_password_confirmation, "baru54321");
        change.findViewById(R.id.button_change_password).performClick();
        assertEquals(change.getString(R.string.confirmation_error),
                ((EditText) change.findViewById(R.id.edit_new_password_confirmation)).getError().toString());
        assertEquals(TestSupport.PASSWORD, accountPassword());

        // Now the confirmation matches but the old password is wrong, which only the server can
        // tell.
        type(change, R.id.edit_old_password, "not-mine");
        type(change, R.id.edit_new_password_confirmation, "baru12345");
        change.findViewById(R.id.button_change_password).performClick();
        assertEquals("Your old password is wrong", alertMessage());
        ShadowDialog.getLatestDialog().dismiss();

        type(change, R.id.edit_old_password, TestSupport.PASSWORD);
        change.findViewById(R.id.button_change_password).performClick();
        assertEquals("Your password has been changed", alertMessage());
        // The stub's stored password shows the new one was saved.
        assertEquals("baru12345", accountPassword());
    }

    @Test
    public void sessionCheckOnResumeEndsAnExpiredSession() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.logIn(main);
        SessionPreference session = new SessionPreference(main);

        // The server forgets every session: the next member call answers 401.
        BackendStub.reset();
        // A second home screen going through its lifecycle makes the member call, gets 401 and
        // ends the stored session with a toast.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitUntil(() -> !session.isLoggedIn());
        assertEquals("Timeout session", ShadowToast.getTextOfLatestToast());
    }
}
