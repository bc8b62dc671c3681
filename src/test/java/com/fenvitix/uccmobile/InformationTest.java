/*
 * Robolectric tests of the news, events, merchant promo and notification screens opened from the
 * home menu, run against the stub backend. setUp starts the stub and builds MainActivity. fromMenu
 * selects a menu item, and open builds the activity from the intent that was started after
 * checking its class. list waits until a RecyclerView holds the expected number of rows and no
 * dialog is still showing. row scrolls, measures and lays out the list so that a bound item view
 * can be returned. Error tests make a request fail with TestSupport.failWith, settle, and read the
 * toast. The notification tests log in first and clear the intents the login started.
 */
package com.fenvitix.uccmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendStub;

/** Jobs 7 to 10: news, events, merchant promos and notifications, opened from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    /**
     * A fresh home screen is built for each test, and every menu-driven screen starts from it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        TestSupport.settle();
    }

    private <T extends Activity> T open(Activity from, Class<T> screen) {
        // This takes the next started intent, so each call consumes one intent. The class check
        // makes a wrong screen fail with a clear message.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private <T extends Activity> T fromMenu(int item, Class<T> screen) {
        main.onOptionsItemSelected(new RoboMenuItem(item));
        return open(main, screen);
    }

    private static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        // every request answered (the notifications screen asks twice: on create and on resume)
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first, then laying out at 1080 by 300, makes the list bind the row at that
        // position. findViewHolderForAdapterPosition would return null for a row that was never
        // laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void newsPagesLoadOnScrollAndAnItemOpensItsDetail() {
        NewsActivity news = fromMenu(R.id.action_news, NewsActivity.class);
        // The first news page holds 10 items.
        RecyclerView list = list(news, R.id.news_recyclerview, 10);
        assertEquals("Job Fair Kampus 2026 Dibuka", text(row(list, 0), R.id.news_item_title_textview));

        // Scrolling 200 pixels asks for the next page, which brings the list to 12 items.
        list.scrollBy(0, 200);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // the second page came without a next start: no further page is asked for
        assertEquals(-1, news.startAt);

        // Row 11 is the last item. Its detail title must match the stub's twelfth news entry under
        // key "1".
        row(list, 11).performClick();
        NewsDetailActivity detail = open(news, NewsDetailActivity.class);
        JsonObject last = BackendStub.store().getAsJsonObject("news").getAsJsonArray("1").get(11).getAsJsonObject();
        assertEquals(last.get("title").getAsString(), text(detail, R.id.news_title_textview));
        assertEquals("Tim Pusat Karier", text(detail, R.id.news_author_textview));
    }

    @Test
    public void newsAnsweredWithAnErrorStatusShowItsMessage() throws ReflectiveOperationException {
        // A 500 on the news list is reported as a toast with the status text "Internal Server
        // Error".
        TestSupport.failWith("news/list", 500);
        fromMenu(R.id.action_news, NewsActivity.class);
        TestSupport.settle();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsListAndEventDetail() {
        EventsActivity events = fromMenu(R.id.action_events, EventsActivity.class);
        // The stub has two events, and the first one's day and month are shown apart as "10" and
        // "Sep".
        View first = row(list(events, R.id.event_recyclerview, 2), 0);
        assertEquals("10", text(first, R.id.date_event_textview));
        assertEquals("Sep", text(first, R.id.month_event_textview));
        assertEquals("Gedung Serbaguna", text(first, R.id.location_event_textview));

        first.performClick();
        EventDetailActivity detail = open(events, EventDetailActivity.class);
        // The detail loads on its own, so the wait is on its title. The date then shows as "10
        // September 2026, 09:00".
        TestSupport.waitUntil(() -> text(detail, R.id.title_event_textview).equals("Job Fair Kampus 2026"));
        assertEquals("10 September 2026, 09:00", text(detail, R.id.date_event_textview));
        assertEquals("Gedung Serbaguna Kampus C, Surabaya", text(detail, R.id.location_event_textview));
    }

    @Test
    public void eventsAnsweredWithAnErrorStatusShowItsMessage() throws ReflectiveOperationException {
        TestSupport.failWith("event/list", 500);
        fromMenu(R.id.action_events, EventsActivity.class);
        TestSupport.settle();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventDetailAnsweredWithAnErrorStatusShowsItsMessage() throws ReflectiveOperationException {
        EventsActivity events = fromMenu(R.id.action_events, EventsActivity.class);
        // The failure is set after the events list has loaded, so only the detail request is
        // answered 404.
        TestSupport.failWith("event/detail", 404);
        row(list(events, R.id.event_recyclerview, 2), 0).performClick();
        open(events, EventDetailActivity.class);
        TestSupport.settle();
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsShownAgainWhenARefreshAfterAnEmptyOneBringsSome() throws ReflectiveOperationException {
        // The stub's events are kept aside and replaced with an empty array, so the first load
        // shows the empty text.
        JsonArray all = BackendStub.store().getAsJsonArray("events");
        BackendStub.store().add("events", new JsonArray());
        EventsActivity events = fromMenu(R.id.action_events, EventsActivity.class);
        TestSupport.settle();
        assertEquals(View.VISIBLE, events.findViewById(R.id.empty_event_text_view).getVisibility());

        BackendStub.store().add("events", all);
        // The refresh listener is read from a private field by reflection and called directly, in
        // place of a swipe gesture. After the events are restored, the list is shown again and the
        // empty text is hidden.
        Field refresh = EventsActivity.class.getDeclaredField("mEmployersSwipeListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(events)).onRefresh();
        assertEquals(View.VISIBLE, list(events, R.id.event_recyclerview, 2).getVisibility());
        assertEquals(View.GONE, events.findViewById(R.id.empty_event_text_view).getVisibility());
    }

    @Test
    public void promoDetailAndItsContactDialogHideWhatTheMerchantLacks() {
        MerchantsActivity merchants = fromMenu(R.id.action_merchants, MerchantsActivity.class);
        // The merchants list has three rows, and the third shows its validity date as "30 Sep
        // 2030".
        View third = row(list(merchants, R.id.merchants_recyclerview, 3), 2);
        assertEquals("30 Sep 2030", text(third, R.id.valid_date_textview));

        third.findViewById(R.id.detail_merchant_button).performClick();
        MerchantsDetailActivity detail = open(merchants, MerchantsDetailActivity.class);
        TestSupport.waitUntil(() -> text(detail, R.id.name_textview).equals("Toko Buku Cerdas"));
        assertEquals("Potongan 15% untuk buku persiapan kerja.", text(detail, R.id.desc_textview));

        detail.findViewById(R.id.detail_textview).performClick();
        // Executing pending transactions adds the contact dialog fragment at once, so its view can
        // be found under the "dialog" tag.
        detail.getSupportFragmentManager().executePendingTransactions();
        View contact = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        assertEquals("031-5550404", text(contact, R.id.phone_textview));
        assertEquals("Joined since 10 May 2025", text(contact, R.id.join_textview));
        // This merchant has a phone number but no email or website, so only the phone row stays
        // visible.
        assertEquals(View.VISIBLE, contact.findViewById(R.id.phone_container).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.email_container).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.web_container).getVisibility());
    }

    @Test
    public void merchantsAndPromoDetailAnsweredWithAnErrorStatusShowItsMessage() throws ReflectiveOperationException {
        MerchantsActivity merchants = fromMenu(R.id.action_merchants, MerchantsActivity.class);
        // The detail failure is set before the row is clicked. A second screen then meets a 500 on
        // the merchants list.
        TestSupport.failWith("merchant/detail", 404);
        row(list(merchants, R.id.merchants_recyclerview, 3), 0).findViewById(R.id.detail_merchant_button).performClick();
        open(merchants, MerchantsDetailActivity.class);
        TestSupport.settle();
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());

        TestSupport.failWith("merchant/list", 500);
        fromMenu(R.id.action_merchants, MerchantsActivity.class);
        TestSupport.settle();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsListMarksUnreadAndOpensOneNotification() {
        TestSupport.logIn(main);
        shadowOf(main).clearNextStartedActivities();
        NotificationsActivity notifications = fromMenu(R.id.action_notifications, NotificationsActivity.class);
        RecyclerView list = list(notifications, R.id.notifications_recyclerview, 3);
        TextView unread = row(list, 0).findViewById(R.id.judul_notifikasi);
        TextView read = row(list, 1).findViewById(R.id.judul_notifikasi);
        assertEquals("Lamaran Anda sedang diproses", unread.getText().toString());
        // The unread notification's title is bold, and the read one's title is not.
        assertTrue(unread.getTypeface() != null && unread.getTypeface().getStyle() == Typeface.BOLD);
        assertFalse(read.getTypeface() != null && read.getTypeface().isBold());

        row(list, 0).findViewById(R.id.item_linerlayout).performClick();
        NotificationDetailActivity detail = open(notifications, NotificationDetailActivity.class);
        TestSupport.waitUntil(() -> text(detail, R.id.title_notification).equals("Lamaran Anda sedang diproses"));
        assertEquals("20 Jul 2026 09:00", text(detail, R.id.date_notification));
        // Opening the detail marks the notification read in the stub's store.
        assertTrue(BackendStub.store().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonArray("notifications").get(0).getAsJsonObject().get("read").getAsBoolean());

        // opened from the menu, not from a push message: going back does not start the home screen again
        notifications.onBackPressed();
        assertNull(shadowOf(notifications).getNextStartedActivity());
    }

    @Test
    public void aRowRecycledFromAnUnreadToAReadNotificationLooksRead() {
        TestSupport.logIn(main);
        shadowOf(main).clearNextStartedActivities();
        RecyclerView list = list(fromMenu(R.id.action_notifications, NotificationsActivity.class),
                R.id.notifications_recyclerview, 3);
        // The holder of the unread row 0 is bound again with position 1, which is a read
        // notification. The raw Adapter cast allows calling onBindViewHolder without knowing the
        // holder type. The rebound row must drop the bold title and the icon's colour filter.
        RecyclerView.ViewHolder unread = list.getChildViewHolder(row(list, 0));
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(unread, 1);
        Typeface title = ((TextView) unread.itemView.findViewById(R.id.judul_notifikasi)).getTypeface();
        assertFalse(title != null && title.getStyle() == Typeface.BOLD);
        assertNull(((ImageView) unread.itemView.findViewById(R.id.type_imageview)).getColorFilter());
    }

    @Test
    public void notificationsAndOneNotificationAnsweredWithAnErrorStatusShowItsMessage() throws ReflectiveOperationException {
        TestSupport.logIn(main);
        shadowOf(main).clearNextStartedActivities();
        // Both the list and the detail for id 1 are set to fail. The list toast shows the 500
        // status text.
        TestSupport.failWith("jobseekers/notification", 500);
        TestSupport.failWith("jobseekers/notification/1", 404);
        NotificationsActivity notifications = fromMenu(R.id.action_notifications, NotificationsActivity.class);
        TestSupport.settle();
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());

        // The detail is built directly with id_notification 1, and its 404 shows as "Not Found".
        Robolectric.buildActivity(NotificationDetailActivity.class,
                new Intent(notifications, NotificationDetailActivity.class).putExtra("id_notification", 1)).setup();
        TestSupport.settle();
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsShownAgainWhenAResumeAfterAnEmptyLoadBringsSome() throws ReflectiveOperationException {
        TestSupport.logIn(main);
        shadowOf(main).clearNextStartedActivities();
        JsonObject account = BackendStub.store().getAsJsonArray("accounts").get(0).getAsJsonObject();
        JsonArray all = account.getAsJsonArray("notifications");
        // The account's notifications are set aside, so the first load is empty and shows the
        // no-notifications text.
        account.add("notifications", new JsonArray());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_notifications));
        ActivityController<NotificationsActivity> controller =
                Robolectric.buildActivity(NotificationsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        TestSupport.settle();
        NotificationsActivity notifications = controller.get();
        assertEquals(View.VISIBLE, notifications.findViewById(R.id.dont_have_notifications).getVisibility());

        account.add("notifications", all);
        // The controller is kept so that pause and resume can be driven. Resuming asks for the
        // notifications again, so the restored three rows appear and the empty text is hidden.
        controller.pause().resume();
        assertEquals(View.VISIBLE, list(notifications, R.id.notifications_recyclerview, 3).getVisibility());
        assertEquals(View.GONE, notifications.findViewById(R.id.dont_have_notifications).getVisibility());
    }
}
