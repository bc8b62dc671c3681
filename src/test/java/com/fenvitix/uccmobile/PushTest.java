/*
 * Exercises the app's Firebase push handling under Robolectric against the local backend stub. One
 * test drives a new token from MyFirebaseMessagingService through the MyFirebaseInstanceIDService
 * it starts. It then checks that the token reaches the stub's firebase_tokens object and the
 * session, and that a later login updates the stored entry. The other tests pass RemoteMessages
 * carrying a type and a JSON data field through the post helper. They read the shadow
 * NotificationManager and the intents saved in each notification's content PendingIntent.
 */
package com.fenvitix.uccmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvitix.uccmobile.firebase.fcm.MyFirebaseInstanceIDService;
import com.fenvitix.uccmobile.firebase.fcm.MyFirebaseMessagingService;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Metadata;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import backend.BackendStub;

/** Jobs 33 and 34: a new Firebase token is sent on; a received message shows a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Reassigned in setUp for every test; used to read system services and the shadow's queue of
     * started services.
     */
    private Application app;

    @Before
    public void setUp() {
        // The stub has to be up before the services and activities built below send their calls,
        // or the token upload and login would get no answer.
        TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Drains the main looper and waits for OkHttp calls still running, so their callbacks land
        // in this test rather than the next one.
        TestSupport.settle();
    }

    /**
     * Puts the token into Firebase's own token store, as a finished registration leaves it there
     * (no push server here), so that FirebaseInstanceId.getToken() hands it out.
     */
    private void registered(String token) throws Exception {
        // Calling getInstance first loads FirebaseInstanceId, whose static store field is then
        // read with a null receiver.
        FirebaseInstanceId.getInstance();
        Field field = FirebaseInstanceId.class.getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(null);
        // saveToken is looked up on the store's runtime class by its five String parameters;
        // setAccessible lets the invoke below reach it whatever its visibility.
        Method save = store.getClass().getMethod("saveToken",
                String.class, String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        save.invoke(store, "", Metadata.getDefaultSenderId(FirebaseApp.getInstance()), "*", token,
                new Metadata(app).getAppVersionCode());
    }

    /**
     * The stub keeps one entry per uploaded token in this object, so a test can check both that a
     * token arrived and its current value.
     */
    private JsonObject tokens() {
        return BackendStub.store().getAsJsonObject("firebase_tokens");
    }

    @Test
    public void aNewTokenReachesTheStandInAndTheSessionAndTheNextLoginSendsIt() throws Exception {
        // Registering first means the ID service, once started, finds token-1 as Firebase's
        // current token.
        registered("token-1");
        // onNewToken does not upload anything itself: it starts MyFirebaseInstanceIDService, whose
        // intent is taken from the shadow's started-service queue and checked.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyFirebaseInstanceIDService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, which is where the
        // upload is sent from.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, started).create().startCommand(0, 1);

        // The upload answers on another thread, so the main looper is idled until the stub holds
        // the key.
        TestSupport.waitUntil(() -> tokens().has("token-1"));
        assertEquals("", tokens().get("token-1").getAsString());
        // The token is also saved in the session; the later login reads it from there.
        assertEquals("token-1", new SessionPreference(app).getTokenFCM());

        TestSupport.logIn(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The entry's value changes from its pre-login value to "1" only because logging in sent
        // the session's token again.
        assertEquals("1", tokens().get("token-1").getAsString());
    }

    /** Hands the message to the service and gives every notification shown so far. */
    private List<Notification> post(String type, String json) {
        // Each call builds a fresh service, so no state carries over between posts inside one test
        // except what the NotificationManager already holds.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("100000000001@gcm.googleapis.com")
                        .addData("type", type).addData("data", json).build());
        // Anything the service posted to the main thread runs before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives every notification still shown in this test, so a second post's result also holds
        // the first one unless it was replaced.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification receive(String type, String json) {
        List<Notification> posted = post(type, json);
        // Asserts exactly one notification, so this helper only fits a test's first post.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static String text(Notification notification, String key) {
        // getCharSequence gives null for a missing key, so an absent extra fails the test with a
        // NullPointerException rather than an assertion.
        return notification.extras.getCharSequence(key).toString();
    }

    private static Intent opened(Notification notification, Class<?> screen) {
        // The shadow returns the Intent the PendingIntent was built from; the target activity is
        // checked here and the intent is returned for extra checks.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aNewsMessageShowsTheNewsWithItsOwnLayoutAndOpensTheNews() {
        // Takes the first item of the stub's news list under key "1", so the expected summary
        // comes from the same data the app is served.
        JsonObject news = BackendStub.store().getAsJsonObject("news").getAsJsonArray("1").get(0).getAsJsonObject();
        Notification shown = receive("news", news.toString());
        assertEquals("Job Fair Kampus 2026 Dibuka", text(shown, Notification.EXTRA_TITLE));
        opened(shown, NewsActivity.class);

        // bigContentView is a RemoteViews; applying it inflates real views under a throwaway
        // FrameLayout so its TextViews can be read. The title gets the "UCC News - " prefix.
        View big = shown.bigContentView.apply(app, new FrameLayout(app));
        assertEquals("UCC News - Job Fair Kampus 2026 Dibuka",
                ((TextView) big.findViewById(R.id.notification_title_textView)).getText().toString());
        assertEquals(news.get("summary").getAsString(),
                ((TextView) big.findViewById(R.id.notification_summary_textView)).getText().toString());
    }

    @Test
    public void aVacancyMessageParsesItsDeadlineAndOpensTheEmployersVacancies() {
        // The deadline arrives in year-month-day form and is shown as day, full month name and
        // year after " - Deadline : ".
        Notification shown = receive("lowongan", "{\"id\":11,\"title\":\"Android Developer\","
                + "\"deadline\":\"2030-12-31\",\"id_company\":1,\"name_company\":\"PT Nusantara Digital\","
                + "\"logo_url\":\"http://localhost:8089/logo.png\",\"number_vacancy\":\"2\"}");
        assertEquals("PT Nusantara Digital", text(shown, Notification.EXTRA_TITLE));
        assertEquals("Android Developer - Deadline : 31 December 2030", text(shown, Notification.EXTRA_TEXT));

        // The extras carry everything VacancyActivity needs without a lookup, and the
        // from-notification flag is true; the home list sends it as false.
        Intent intent = opened(shown, VacancyActivity.class);
        assertEquals(1, intent.getIntExtra(VacancyActivity.KEY_ID_COMPANY, 0));
        assertEquals("PT Nusantara Digital", intent.getStringExtra(VacancyActivity.KEY_NAME_COMPANY));
        assertEquals("2", intent.getStringExtra(VacancyActivity.KEY_NUMBER_VACANCY));
        assertEquals("http://localhost:8089/logo.png", intent.getStringExtra(VacancyActivity.KEY_LOGO_URL));
        assertTrue(intent.getBooleanExtra(VacancyActivity.KEY_FROM_NOTIFICATION, false));
    }

    /** Two notifications that draw the same random id replace each other; then one is left. */
    @Test
    public void twoVacancyMessagesEachOpenTheirOwnEmployer() {
        // Format slots in order: vacancy id, company id, company name.
        String vacancy = "{\"id\":%d,\"title\":\"Staff\",\"deadline\":\"2030-12-31\",\"id_company\":%d,"
                + "\"name_company\":\"%s\",\"logo_url\":\"\",\"number_vacancy\":\"1\"}";
        post("lowongan", String.format(vacancy, 11, 1, "PT Nusantara Digital"));
        // Holds one or two notifications, depending on whether the random ids collided.
        List<Notification> shown = post("lowongan", String.format(vacancy, 12, 2, "CV Sinar Jaya"));
        for (Notification notification : shown) {
            // Each notification left must open its own company: the name in its content intent
            // matches its title, so one intent's extras have not been taken over by the other's.
            assertEquals(text(notification, Notification.EXTRA_TITLE), opened(notification, VacancyActivity.class)
                    .getStringExtra(VacancyActivity.KEY_NAME_COMPANY));
        }
    }

    @Test
    public void aMessageOfAnUnknownTypeShowsNothing() {
        // An unknown type such as "survey" posts nothing at all.
        assertEquals(0, post("survey", "{}").size());
    }

    @Test
    public void aNotificationMessageOpensTheNotificationsAndLeavingThemLeadsHome() {
        // Logged in first, since the notifications screen lists the account's notifications from
        // the backend.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.logIn(main);
        // Uses the third notification of the stub's first account; the shown text is its content,
        // while the title is always "UCC Notification".
        JsonObject notification = BackendStub.store().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonArray("notifications").get(2).getAsJsonObject();
        Notification shown = receive("notifikasi", notification.toString());
        assertEquals("UCC Notification", text(shown, Notification.EXTRA_TITLE));
        assertEquals("Dokumen tidak terbaca", text(shown, Notification.EXTRA_TEXT));

        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class,
                opened(shown, NotificationsActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.notifications_recyclerview);
        // The list fills asynchronously from the backend; three is the number of notifications
        // that account holds.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Robolectric keeps one started-activity queue for the app, so clearing it through main
        // drops the MainActivity start that the login queued. The back press's start is then the
        // next one read.
        shadowOf(main).clearNextStartedActivities();
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
