/*
 * Handles a refreshed Firebase Cloud Messaging registration token. The refresh fetches the current
 * token, sends it with the logged-in member's id to the backend through Retrofit, stores it in the
 * session preferences and subscribes the device to the "user" topic. The service can also be
 * started as a plain service; onStartCommand then runs one refresh and stops itself.
 */
package com.fenvitix.uccmobile.firebase.fcm;

import android.content.Intent;
import android.util.Log;

import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.User;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FirebaseIIDService";

    /**
     * Started by MyFirebaseMessagingService.onNewToken when Firebase has a new token.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The refresh work here runs on the calling thread up to the point where the network
        // request is enqueued; stopSelf(startId) then ends this start, and START_NOT_STICKY keeps
        // the system from restarting the service if it is killed.
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        saveToken(refreshedToken);

        saveTokenToSession(refreshedToken);

        FirebaseMessaging.getInstance().subscribeToTopic("user");
    }

    private void saveToken(String token) {
        SessionPreference sessionPreference = new SessionPreference(getApplicationContext());
        User user = sessionPreference.getUser();
        UCCService uccService = UCCClient.getClient(getApplicationContext()).create(UCCService.class);
        // idMember stays null when no user is stored in the session, so the token is still sent,
        // just without a member id.
        String idMember = null;
        if (user!=null) {
            idMember = user.getId();
        }
        Call<UCCResponse> call = uccService.saveToken(token, idMember);

        // The request runs asynchronously, so onTokenRefresh returns before the result arrives. A
        // 200 reply whose body reports a non-OK status logs the server message; any other HTTP
        // code logs the status message. Transport failures only print the stack trace.
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                if (response.code() == 200) {
                    UCCResponse message = response.body();
                    if (!message.isStatusOk()) {
                        Log.e("Error firebase : ", message.getMessage());
                    }
                } else {
                    if (response.message() !=  null) {
                        Log.d(TAG, response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<UCCResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void saveTokenToSession(String token) {
        SessionPreference sessionPreference = new SessionPreference(getApplicationContext());
        sessionPreference.setTokenFCM(token);
    }
}
