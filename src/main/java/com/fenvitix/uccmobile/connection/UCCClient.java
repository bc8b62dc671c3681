package com.fenvitix.uccmobile.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fenvitix.uccmobile.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for UCCService. The backend keeps the member's session in a cookie,
 * which is stored in the app's SharedPreferences so that it lasts across calls and app restarts.
 */
public class UCCClient {

    private static final String PREF_NAME = "UCCClient";
    private static final String KEY_COOKIES = "cookies_";
    private static final int TIMEOUT_SECONDS = 30;

    /**
     * Shares its connection pool and threads with every client built from it; the cookie jar is
     * added per call, bound to the given Context.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    public static Retrofit getClient(Context context) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpClient client = BASE_CLIENT.newBuilder()
                .cookieJar(new PreferenceCookieJar(context.getApplicationContext()))
                .build();
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, where the screens update their views.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    /**
     * Keeps each host's cookies as their Set-Cookie text in SharedPreferences and reads them from
     * there on every request. A cookie that comes again replaces the stored one; one that comes expired
     * (the server ending the session) is removed.
     */
    private static class PreferenceCookieJar implements CookieJar {
        private final SharedPreferences pref;

        PreferenceCookieJar(Context context) {
            pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            Set<String> stored = new HashSet<>();
            for (Cookie old : load(url)) {
                if (!isReplaced(old, cookies)) {
                    stored.add(old.toString());
                }
            }
            for (Cookie cookie : cookies) {
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    stored.add(cookie.toString());
                }
            }
            pref.edit().putStringSet(KEY_COOKIES + url.host(), stored).commit();
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            for (Cookie cookie : load(url)) {
                if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }

        /**
         * The still valid cookies stored for the URL's host.
         */
        private List<Cookie> load(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            for (String text : pref.getStringSet(KEY_COOKIES + url.host(), new HashSet<String>())) {
                Cookie cookie = Cookie.parse(url, text);
                if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                    cookies.add(cookie);
                }
            }
            return cookies;
        }

        private static boolean isReplaced(Cookie old, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                if (cookie.name().equals(old.name()) && cookie.domain().equals(old.domain())
                        && cookie.path().equals(old.path())) {
                    return true;
                }
            }
            return false;
        }
    }
}
