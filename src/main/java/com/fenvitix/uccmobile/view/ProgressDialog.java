package com.fenvitix.uccmobile.view;

import android.content.Context;

/**
 * The app's busy indicator while a request runs: a plain wrapper around the framework's progress
 * dialog.
 */
public class ProgressDialog {

    private final android.app.ProgressDialog dialog;

    public ProgressDialog(Context context) {
        dialog = new android.app.ProgressDialog(context);
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
