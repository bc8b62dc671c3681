/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications.
 * onMessageReceived hands the payload map to sendNotification, which reads a "type" key and a JSON
 * "data" string and parses the JSON with Gson into News, Vacancy or Notification. From the parsed
 * object it takes the title, body and target activity, then posts the notification under a random
 * id from 0 to 99. News messages also get a custom expanded layout whose image Glide loads after
 * posting, updating the same notification. New tokens are forwarded to
 * MyFirebaseInstanceIDService.
 */
package com.fenvitix.uccmobile.firebase.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.fenvitix.uccmobile.NewsActivity;
import com.fenvitix.uccmobile.NotificationsActivity;
import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.VacancyActivity;
import com.fenvitix.uccmobile.entity.News;
import com.fenvitix.uccmobile.entity.Notification;
import com.fenvitix.uccmobile.entity.Vacancy;
import com.fenvitix.uccmobile.utility.Formatter;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String MESSAGE = "message";
    /**
     * Payload key whose value selects the branch in sendNotification.
     */
    public static final String TYPE = "type";
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Kept as a field so the Runnable posted below can reach it; each news message overwrites it
     * with the target for the newest notification.
     */
    private NotificationTarget notificationTarget;

    /**
     * Called when message is received. Messages carrying a data payload of a known type are
     * shown as a notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Messages with an empty data map, such as notification-only messages, produce nothing
        // here.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();
            sendNotification(data);
        }
    }

    /**
     * The served Firebase messaging library announces a new token here, no longer to
     * FirebaseInstanceIdService, so the token service is started to send it on.
     */
    @Override
    public void onNewToken(String token) {
        startService(new Intent(this, MyFirebaseInstanceIDService.class));
    }

    /**
     * Create and show a notification built from the received FCM data payload.
     */
    private void sendNotification(Map notification) {
        String title = "";
        String messageBody = "";
        String url = "";
        Intent intent = null;
        RemoteViews remoteViews = null;

        String type = (String) notification.get(TYPE);
        Log.d(TAG, type);
        // The "data" value is a JSON string for the entity named by type; the branch below picks
        // the class Gson parses it into.
        String data = (String) notification.get("data");
        // equalsIgnoreCase lets "News" and "news" select the same branch.
        if (type.equalsIgnoreCase("news")) {
            News news = new Gson().fromJson(data, News.class);
            title = news.getTitle();
            messageBody = news.getSummary();
            url = news.getImageUrl();
            intent = new Intent(this, NewsActivity.class);
            // Only this branch builds remoteViews; the other branches leave it null, so their
            // notifications get no custom expanded view.
            remoteViews = new RemoteViews(getPackageName(),R.layout.notification_news_layout);
            remoteViews.setImageViewResource(R.id.notification_imageView, R.drawable.logo);
            remoteViews.setTextViewText(R.id.notification_title_textView, "UCC News - " + title);
            remoteViews.setTextViewText(R.id.notification_summary_textView, messageBody);


        } else if (type.equalsIgnoreCase("lowongan")) {
            Vacancy vacancy = new Gson().fromJson(data, Vacancy.class);
            title = vacancy.getCompanyName();
            // Builds "<title> - Deadline : <friendly date>"; for a vacancy titled "Engineer", the
            // body is "Engineer - Deadline : " followed by Formatter's rendering of the deadline.
            messageBody = vacancy.getTitle().concat(" - Deadline : ")
                    .concat(Formatter.getFriendlyDateFormat(vacancy.getDeadline()));
            intent = new Intent(this, VacancyActivity.class);

            intent.putExtra(VacancyActivity.KEY_NAME_COMPANY, vacancy.getCompanyName());
            intent.putExtra(VacancyActivity.KEY_ID_COMPANY, vacancy.getCompanyID());
            intent.putExtra(VacancyActivity.KEY_LOGO_URL, vacancy.getLogoURL());
            intent.putExtra(VacancyActivity.KEY_NUMBER_VACANCY, vacancy.getNumberVacancy());
            intent.putExtra(VacancyActivity.KEY_FROM_NOTIFICATION, true);
        } else if (type.equalsIgnoreCase("notifikasi")) {
            Notification notif = new Gson().fromJson(data, Notification.class);
            title = "UCC Notification";
            messageBody = notif.getSubject();
            intent = new Intent(this, NotificationsActivity.class);
            intent.putExtra(NotificationsActivity.KEY_FROM_NOTIFICATION, true);
        } else {
            Log.d("TYPE DATA ", "UNDEFINED");
            return;
        }


        Random rand = new Random();
        // nextInt(100) yields 0 to 99. The same number is used for the notification id, the
        // PendingIntent request code and the Glide target, so a later notification that draws the
        // same number replaces the earlier one.
        int notifID = rand.nextInt(100);

        // FLAG_ONE_SHOT means the pending intent can be sent only once. The request code is the
        // notification's id, so each shown notification keeps its own intent; one that replaces
        // another under the same id brings its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifID, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Uses the device's default notification sound.
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is built first because bigContentView is a field of the built
        // Notification, not a builder option here.
        android.app.Notification n = notificationBuilder.build();

        // The bigContentView field is available from API 16 (Jelly Bean) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            n.bigContentView = remoteViews;
        }

        notificationManager.notify(notifID, n);

        // News notifications load their image into the expanded view afterwards
        if (type.equalsIgnoreCase("news")) {
            // NotificationTarget puts the loaded bitmap into notification_imageView inside
            // remoteViews and re-posts n under notifID, so the already shown notification is
            // updated in place.
            notificationTarget = new NotificationTarget(this,
                    remoteViews,
                    R.id.notification_imageView,
                    n,
                    notifID);

            // Copied into a final local so the anonymous Runnable can capture it.
            final String finalUrl = url;
            // onMessageReceived runs off the main thread, while Glide requests must start on the
            // main thread, so the load is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(getApplicationContext())
                            .load(finalUrl)
                            .asBitmap()
                            .into(notificationTarget);
                }
            });
        }
    }

}
