/*
 * Finds the first screen through the manifest's launch intent rather than by name, so it follows
 * whichever activity is the launcher. It waits for the employer list to fill from the stub and
 * lays the window out. Then it walks the content view depth-first, collecting every visible
 * non-empty text, followed by the titles of visible options-menu items.
 */
package com.fenvitix.uccmobile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * The app's start (README): runs the backend stand-in, launches the app through its launch intent
 * under Robolectric, and prints what the first screen shows. Run with mvn -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView list = first.findViewById(R.id.employers_recyclerview);
        // The list fills from the backend, so printing before it has items would show an empty
        // screen.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        TestSupport.layOut(first.getWindow().getDecorView());

        StringBuilder screen = new StringBuilder("== " + launcher.getSimpleName() + ": " + first.getTitle() + "\n");
        texts(first.findViewById(android.R.id.content), screen);
        RoboMenu menu = new RoboMenu(first);
        // Both menu callbacks run, since onPrepareOptionsMenu may hide items that
        // onCreateOptionsMenu added.
        first.onCreateOptionsMenu(menu);
        first.onPrepareOptionsMenu(menu);
        screen.append("== menu:");
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                screen.append(" [").append(menu.getItem(i).getTitle()).append(']');
            }
        }
        System.out.println(screen);
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not visible drops its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
