/*
 * Collects the old password, a new password and its confirmation, checks them locally, then posts
 * all three Base64-encoded. The button calls postChangePassword only when isValid returns true.
 * The progressDialog created in onCreate is handed to DCSSimpleRetrofitCallback. The onSuccess
 * override shows the server's message, and pressing OK leaves the screen through onBackPressed.
 */
package com.fenvitix.uccmobile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.fenvitix.uccmobile.connection.DCSSimpleRetrofitCallback;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;

public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and passed to the callback of each change request.
     */
    ProgressDialog progressDialog;
    EditText oldPasswordEditText;
    EditText newPasswordEditText;
    EditText newPasswordConfirmationEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);

        oldPasswordEditText = (EditText) findViewById(R.id.edit_old_password);
        newPasswordEditText = (EditText) findViewById(R.id.edit_new_password);
        newPasswordConfirmationEditText = (EditText) findViewById(R.id.edit_new_password_confirmation);
        findViewById(R.id.button_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    postChangePassword();
                }
            }
        });
    }

    /**
     * Every check runs without stopping early, so all empty fields get an error at once. The
     * mismatch check runs even when a field is empty. With new "abc" and confirmation "", the
     * confirmation first gets the required error, then the mismatch error replaces it.
     */
    private boolean isValid() {
        boolean valid = true;

        if (TextUtils.isEmpty(getString(oldPasswordEditText))) {
            oldPasswordEditText.setError(getString(R.string.require_error_));
            valid = false;
        }

        if (TextUtils.isEmpty(getString(newPasswordEditText))) {
            newPasswordEditText.setError(getString(R.string.require_error_));
            valid = false;
        }

        if (TextUtils.isEmpty(getString(newPasswordConfirmationEditText))) {
            newPasswordConfirmationEditText.setError(getString(R.string.require_error_));
            valid = false;
        }

        if (!getString(newPasswordEditText).equals(getString(newPasswordConfirmationEditText))) {
            newPasswordConfirmationEditText.setError(getString(R.string.confirmation_error));
            valid = false;
        }

        return valid;
    }

    /**
     * Trims, so a field holding only spaces counts as empty, and outer spaces are never sent. This
     * overload sits beside Activity.getString(int), which is still used for the resource strings.
     */
    private String getString(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void postChangePassword() {
        UCCService uccService = UCCClient.getClient(this).create(UCCService.class);
        // Each value is the trimmed text's bytes in the platform default charset, encoded with
        // NO_WRAP so the Base64 string has no line breaks.
        Call<UCCResponse> call = uccService.changePassword(Base64.encodeToString(getString(oldPasswordEditText).getBytes(), Base64.NO_WRAP),
                Base64.encodeToString(getString(newPasswordEditText).getBytes(), Base64.NO_WRAP), Base64.encodeToString(getString(newPasswordConfirmationEditText).getBytes(), Base64.NO_WRAP));
        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(this, progressDialog) {
            @Override
            public void onSuccess(UCCResponse response) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChangePasswordActivity.this);
                alertDialog.setMessage(response.getMessage());
                alertDialog.setTitle(getString(R.string.alert_success_title));
                alertDialog.setPositiveButton(getString(R.string.alert_error_positive_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK leaves the screen only after a successful change; errors are left to
                        // DCSSimpleRetrofitCallback.
                        onBackPressed();
                    }
                });
                alertDialog.create().show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        // The up arrow acts as back; other items go to the superclass.
        if (itemId == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
