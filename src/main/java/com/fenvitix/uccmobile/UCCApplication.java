package com.fenvitix.uccmobile;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * No setup beyond the framework's own; process-wide initialization goes in onCreate after super.
 */
public class UCCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase messaging needs the default FirebaseApp, made from the option values in
        // res/values. Where the manifest's FirebaseInitProvider already made it, this returns it.
        FirebaseApp.initializeApp(this);
    }
}
