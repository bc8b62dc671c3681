/*
 * Lists the user's notifications from the server and opens a detail screen for the one that is
 * tapped. getNotifications runs in onCreate and again in every onResume, so the list refreshes
 * when the user comes back from a detail screen. Each successful response replaces the list and
 * builds a new adapter. Back and Up both go through onBackPressed, which, unless the Intent says
 * otherwise, also starts MainActivity with CLEAR_TOP.
 */
package com.fenvitix.uccmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenvitix.uccmobile.adapter.NotificationsAdapter;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.NotificationResponse;
import com.fenvitix.uccmobile.entity.Notification;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends AppCompatActivity {

    /**
     * onBackPressed reads this flag. When the flag is absent it counts as true.
     */
    public static final String KEY_FROM_NOTIFICATION = "from_notification";
    /**
     * It must match the key NotificationDetailActivity reads the id from.
     */
    private static final String KEY_ID_NOTIFICATION = "id_notification";

    private RecyclerView.LayoutManager mLayoutManager;
    private NotificationsAdapter notificationsAdapter;
    private RecyclerView notificationsRecyclerView;

    private TextView emptyTextView;

    /**
     * Each successful response replaces this list instead of adding to it.
     */
    private List<Notification> notificationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notificationsRecyclerView = (RecyclerView) findViewById(R.id.notifications_recyclerview);
        emptyTextView = (TextView) findViewById(R.id.dont_have_notifications);

        notificationsRecyclerView.setNestedScrollingEnabled(false);
        // A vertical list that is not reversed, so the first notification is at the top.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        notificationsRecyclerView.setLayoutManager(mLayoutManager);
        notificationsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // onResume also calls getNotifications, so on first launch two requests are sent one after
        // the other.
        getNotifications();
    }

    private void showNotifications(List<Notification> notificationList) {
        // The else branch restores both views, so a later response with items undoes the empty
        // state.
        if (notificationList.size() < 1) {
            emptyTextView.setVisibility(View.VISIBLE);
            notificationsRecyclerView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            notificationsRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter and click handler are built for every successful response.
            notificationsAdapter = new NotificationsAdapter(this, notificationList, new NotificationsAdapter.OnClickListener() {
                @Override
                public void onItemClick(Notification item) {
                    Intent i = new Intent(NotificationsActivity.this, NotificationDetailActivity.class);
                    // The item's id is sent, and an id of 0 would make the detail screen skip its
                    // request.
                    i.putExtra(KEY_ID_NOTIFICATION,item.getId());
                    startActivity(i);
                }
            });
            notificationsRecyclerView.setAdapter(notificationsAdapter);
            notificationsAdapter.notifyDataSetChanged();
        }
    }

    private void getNotifications() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();

        // get list notifications
        UCCService uccService = UCCClient.getClient(this).create(UCCService.class);
        Call<NotificationResponse> call = uccService.getNotifications();
        call.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                // The dialog is hidden, not dismissed, in both callbacks.
                progressDialog.hide();
                NotificationResponse uccResponse = response.body();
                if (uccResponse == null) {
                    Utils.showErrorResponse(NotificationsActivity.this, response);
                } else if (uccResponse.isStatusOk()) {
                    // update recyclerview
                    notificationList = uccResponse.getNotifications();
                    showNotifications(notificationList);
                } else {
                    Utils.showAlertNotSuccess(NotificationsActivity.this,uccResponse);
                }

            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                progressDialog.hide();
                Utils.showToastFailure(NotificationsActivity.this,call,t,progressDialog);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        getNotifications();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so that it gets the same MainActivity relaunch as the
            // Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Defaults to true, so any launcher that does not set the flag to false returns to
        // MainActivity.
        boolean fromNotification = getIntent().getBooleanExtra(KEY_FROM_NOTIFICATION,true);
        if (fromNotification) {
            Intent intent = new Intent(this,MainActivity.class);
            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
            // removed and it comes to the front.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
