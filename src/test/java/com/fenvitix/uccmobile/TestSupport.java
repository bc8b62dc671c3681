package com.fenvitix.uccmobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.utility.SessionPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import backend.BackendStub;

/** What the tests share: the backend stand-in, waiting for its answers, and a logged-in member. */
public final class TestSupport {

    public static final String USER = "budi@example.com";
    public static final String PASSWORD = "budi12345";

    private static final List<String> failing = new ArrayList<>();

    private TestSupport() {
    }

    /** Starts the stand-in on the port of the app's base URL, with its starting data. */
    public static void startBackend() {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        BackendStub.start(Uri.parse(baseUrl).getPort());
        for (String path : failing) {
            server().removeContext(path);
        }
        failing.clear();
    }

    /** Until the next startBackend, the stand-in answers the calls under the path with the status and no body. */
    public static void failWith(String path, final int status) {
        server().createContext("/" + path, exchange -> {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        failing.add("/" + path);
    }

    /**
     * The stand-in answers the next call under the path half a second late, and the calls after it
     * at once: a call sent after it is answered first.
     */
    public static void answerLate(final String path) throws ReflectiveOperationException {
        final HttpServer server = server();
        final Method answer = BackendStub.class.getDeclaredMethod("exchange", HttpExchange.class);
        answer.setAccessible(true);
        server.createContext("/" + path, exchange -> {
            server.removeContext("/" + path);
            new Thread(() -> {
                try {
                    Thread.sleep(500);
                    answer.invoke(null, exchange);
                } catch (ReflectiveOperationException | InterruptedException e) {
                    exchange.close();
                }
            }).start();
        });
    }

    private static HttpServer server() {
        try {
            Field server = BackendStub.class.getDeclaredField("server");
            server.setAccessible(true);
            return (HttpServer) server.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs what the main looper holds (a dialog button's listener, say, which may send a call), then
     * waits for the app's calls still under way, and runs their callbacks: in this test, not in the
     * next one, whose main looper they would otherwise reach after the reset between tests.
     */
    public static void settle() throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idle();
        Field client = UCCClient.class.getDeclaredField("BASE_CLIENT");
        client.setAccessible(true);
        final Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        waitUntil(() -> dispatcher.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: answers arrive on it from other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Logs the first account in the way the login screen does, and waits for the session. */
    public static void logIn(Activity activity) {
        logIn(activity, USER, PASSWORD);
    }

    /** Logs the account in the way the login screen does (which starts MainActivity), and waits. */
    public static void logIn(Activity activity, String user, String password) {
        final SessionPreference session = new SessionPreference(activity);
        session.login(user, password);
        waitUntil(session::isLoggedIn);
    }

    /** Logs the account in on the home screen and opens My CV from its menu. */
    public static MyCVActivity openCv(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(main, user, password);
        shadowOf(main).clearNextStartedActivities();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_my_cv));
        return Robolectric.buildActivity(MyCVActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The fragment that My CV shows now. */
    public static Fragment shown(MyCVActivity cv) {
        cv.getSupportFragmentManager().executePendingTransactions();
        return cv.getSupportFragmentManager().findFragmentById(R.id.cv_container);
    }

    /** Lays the view out on a phone-sized screen, so that a list has its rows. */
    public static <T extends View> T layOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }
}
