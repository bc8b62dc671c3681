/*
 * Keeps the login session in a private shared-preferences file: a logged-in flag, the user
 * serialized to JSON with Gson, and the Firebase messaging token. login, checkToken and logoutUser
 * each send a request through the service client and change the stored session only in the success
 * callback; login and logout also switch the member topic subscription and reopen MainActivity.
 * The context must be an Activity for those three calls and for destroyUserSession, since each
 * casts it.
 */
package com.fenvitix.uccmobile.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import com.fenvitix.uccmobile.MainActivity;
import com.fenvitix.uccmobile.connection.DCSSimpleRetrofitCallback;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.LoginResponse;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.User;
import com.fenvitix.uccmobile.view.ProgressDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import retrofit2.Call;

public class SessionPreference {

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    public static final String PREF_NAME = "UCCMobile";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // Users data
    public static final String TAG_USER = "user";

    /**
     * Key of the Firebase messaging token, written by setTokenFCM and sent to the server with each
     * login.
     */
    public static final String TAG_TOKEN_FCM = "token_fcm";

    // Constructor
    public SessionPreference(Context context) {
        this._context = context;
        // Mode 0 is Context.MODE_PRIVATE; the single editor made here is reused by every write
        // method, each ending in a synchronous commit.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    public void login(final String username, final String password) {
        final ProgressDialog progressDialog = new ProgressDialog(_context);
        UCCService uccService = UCCClient.getClient(this._context).create(UCCService.class);
        String tokenFirebase = new SessionPreference(this._context).getTokenFCM();
        // Base64.DEFAULT wraps the encoded password into lines and ends it with a newline, and
        // getBytes uses the platform default charset, so the server receives exactly that form.
        Call<LoginResponse> call = uccService.login(username, Base64.encodeToString(password.getBytes(), Base64.DEFAULT), "android-1.1", tokenFirebase);
        call.enqueue(new DCSSimpleRetrofitCallback<LoginResponse>((Activity) this._context, progressDialog) {
            @Override
            public void onSuccess(LoginResponse response) {
                // The username comes from the login argument and is set on the User before it is
                // serialized with Gson.
                User user = new User(response);
                user.setUsername(username);

                Gson gson = new Gson();
                String json = gson.toJson(user);

                // Writes the same flag and user JSON as saveUserSession and commits before
                // MainActivity starts, so the new screen reads a logged-in state.
                editor.putBoolean(IS_LOGIN, true);
                editor.putString(TAG_USER, json);
                editor.commit();
                
                // Subscribe topic
                FirebaseMessaging.getInstance().subscribeToTopic("member");

                Intent i = new Intent(_context, MainActivity
                        .class);
                Toast.makeText(_context, "Logged in as " + user.getFullname(), Toast.LENGTH_SHORT).show();
                // CLEAR_TOP closes activities above an existing MainActivity, and the zero
                // transition arguments turn off the animation.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(i);
                ((Activity) _context).overridePendingTransition(0, 0);
            }
        });
    }

    public void checkToken() {
        if (this.isLoggedIn()) {
            UCCService uccService = UCCClient.getClient(this._context).create(UCCService.class);
            Call<LoginResponse> call = uccService.check();
            call.enqueue(new DCSSimpleRetrofitCallback<LoginResponse>((Activity) this._context) {
                @Override
                public void onSuccess(LoginResponse response) {
                    // Copies the username stored at login onto the user rebuilt from the response;
                    // this relies on stored user JSON, which this class always writes together
                    // with the logged-in flag.
                    User oldUser = getUser();
                    User user = new User(response);
                    user.setUsername(oldUser.getUsername());
                    saveUserSession(user);
                }
            });
        }
    }

    public void logoutUser() {
        final ProgressDialog progressDialog = new ProgressDialog(_context);
        UCCService uccService = UCCClient.getClient(this._context).create(UCCService.class);
        Call<UCCResponse> call = uccService.logout();
        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>((Activity) this._context, progressDialog) {
            @Override
            public void onSuccess(UCCResponse response) {
                // Unsubscribe topic
                FirebaseMessaging.getInstance().unsubscribeFromTopic("member");
                // false selects the logout toast rather than the timeout one.
                destroyUserSession(false);
            }
        });
    }

    public void saveUserSession(User user) {
        Gson gson = new Gson();
        String json = gson.toJson(user);

        editor.putBoolean(IS_LOGIN, true);
        editor.putString(TAG_USER, json);

        editor.commit();
    }

    public void updateUserSession(User user) {
        Gson gson = new Gson();
        String json = gson.toJson(user);

        // Unlike saveUserSession, leaves the logged-in flag as it is and only replaces the stored
        // user.
        editor.putString(TAG_USER, json);

        editor.commit();
    }

    public void destroyUserSession(boolean isTimeout) {
        // Only the flag and user are removed; the messaging token stays for the next login.
        editor.remove(IS_LOGIN);
        editor.remove(TAG_USER);

        editor.commit();

        Intent i = new Intent(_context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isTimeout) {
            Toast.makeText(_context, "Timeout session", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(_context, "Logged out successfully", Toast.LENGTH_SHORT).show();
        }

        _context.startActivity(i);
        ((Activity) _context).overridePendingTransition(0, 0);
    }

    public User getUser() {
        Gson gson = new Gson();
        String json = pref.getString(TAG_USER, "");
        // With no stored user the default empty string makes Gson return null, so callers get
        // null.
        return gson.fromJson(json, User.class);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void setTokenFCM(String fcm) {
        editor.putString(TAG_TOKEN_FCM, fcm);

        editor.commit();
    }

    public String getTokenFCM() {
        return pref.getString(TAG_TOKEN_FCM, "");
    }
}
