package com.fenvitix.uccmobile;

import android.app.Application;

/**
 * No setup beyond the framework's own; process-wide initialization goes in onCreate after super.
 */
public class UCCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
