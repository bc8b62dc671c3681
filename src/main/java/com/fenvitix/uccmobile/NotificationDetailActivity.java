/*
 * Loads a single notification by the int id passed in the Intent and fills in its subject,
 * formatted creation date, type icon and HTML content. onCreate reads the id, and a value of 0
 * means no request is made. getNotificationsDetail sends an asynchronous Retrofit call and fills
 * the views in its callback, or shows an error alert or toast when the request fails.
 */
package com.fenvitix.uccmobile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.NotificationDetailResponse;
import com.fenvitix.uccmobile.entity.Notification;
import com.fenvitix.uccmobile.utility.DateFormater;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationDetailActivity extends AppCompatActivity {

    /**
     * NotificationsActivity uses the same key when it opens this screen.
     */
    private static final String KEY_ID_NOTIFICATION = "id_notification";

    TextView title;
    TextView date;
    WebView content;
    ImageView status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title = (TextView) findViewById(R.id.title_notification);
        date = (TextView) findViewById(R.id.date_notification);
        status = (ImageView) findViewById(R.id.type_image);
        content = (WebView) findViewById(R.id.content_notifications);

        // 0 is both the default for a missing extra and the value that skips loading, so a
        // notification whose id is 0 cannot be shown.
        int id_notif = getIntent().getIntExtra(KEY_ID_NOTIFICATION,0);
        if (id_notif!=0) {
            getNotificationsDetail(id_notif);
        }
    }

    private void getNotificationsDetail(int id) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();

        // get notification detail
        UCCService uccService = UCCClient.getClient(this).create(UCCService.class);
        Call<NotificationDetailResponse> call = uccService.getNotificationDetail(id);
        call.enqueue(new Callback<NotificationDetailResponse>() {
            @Override
            public void onResponse(Call<NotificationDetailResponse> call, Response<NotificationDetailResponse> response) {
                // The dialog is hidden, not dismissed, before any outcome is handled, here and in
                // onFailure.
                progressDialog.hide();
                NotificationDetailResponse uccResponse = response.body();
                // A null body means a non-2xx response or an empty body, and it is shown through
                // the shared error helper.
                if (uccResponse == null) {
                    Utils.showErrorResponse(NotificationDetailActivity.this, response);
                } else if (uccResponse.isStatusOk()) {
                    Notification notification = uccResponse.getNotification();
                    title.setText(notification.getSubject());
                    date.setText(DateFormater.getDateForNotification(notification.getDateCreated()));

                    // The match ignores case, so "INFO" and "info" both choose the info icon. Any
                    // other type leaves the image unchanged.
                    if (notification.getType().equalsIgnoreCase("info")) status.setImageResource(R.drawable.ic_info_24dp);
                    else if (notification.getType().equalsIgnoreCase("warning")) status.setImageResource(R.drawable.ic_warning_24dp);
                    else if (notification.getType().equalsIgnoreCase("error")) status.setImageResource(R.drawable.ic_error_24dp);

                    // The content is loaded as UTF-8 HTML as it is, so non-ASCII text and '%' or '#'
                    // show as written.
                    content.loadDataWithBaseURL(null,notification.getContentHtml(),"text/html","UTF-8",null);
                } else {
                    Utils.showAlertNotSuccess(NotificationDetailActivity.this,uccResponse);
                }

            }

            @Override
            public void onFailure(Call<NotificationDetailResponse> call, Throwable t) {
                progressDialog.hide();
                Utils.showToastFailure(NotificationDetailActivity.this,call,t,progressDialog);
            }
        });

    }
}
