/*
 * Collects an email address and asks the server to reset that account's password. The reset button
 * checks the trimmed field, then enqueues a forgotPassword call with a DCSSimpleRetrofitCallback
 * that is given the activity and a progress dialog. On success the server's message appears in an
 * alert whose OK button closes the screen.
 */
package com.fenvitix.uccmobile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.fenvitix.uccmobile.connection.DCSSimpleRetrofitCallback;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;

public class ForgetPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // Final so the click listener below can read the field each time the button is pressed.
        final EditText emailEditText = (EditText) findViewById(R.id.edit_forget_email);
        View resetButton  = findViewById(R.id.button_forget_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh dialog is made on each click and handed to the callback together with
                // the activity.
                final ProgressDialog progressDialog = new ProgressDialog(ForgetPasswordActivity.this);

                // Whitespace-only input counts as empty and only sets an inline error, with no
                // request sent; otherwise the same trimmed text is what gets sent.
                if(emailEditText.getText().toString().trim().isEmpty()) {
                    emailEditText.setError(ForgetPasswordActivity.this.getString(R.string.error_field_required));
                } else {
                    UCCService uccService   = UCCClient.getClient(ForgetPasswordActivity.this)
                            .create(UCCService.class);
                    Call<UCCResponse> call  = uccService.forgotPassword(emailEditText.getText().toString().trim());
                    call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(ForgetPasswordActivity.this, progressDialog) {
                        @Override
                        public void onSuccess(UCCResponse response) {
                            AlertDialog.Builder alertDialog   = new AlertDialog.Builder(ForgetPasswordActivity.this);
                            alertDialog.setMessage(response.getMessage());
                            // The alert reuses the error-title and OK strings for this success
                            // message.
                            alertDialog.setTitle(ForgetPasswordActivity.this.getString(R.string.alert_error_title));
                            alertDialog.setPositiveButton(ForgetPasswordActivity.this.getString(R.string.alert_error_positive_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Closing happens only from the OK button; dismissing the
                                    // alert any other way leaves the screen open.
                                    ForgetPasswordActivity.this.finish();
                                }
                            });
                            alertDialog.create().show();
                        }
                    });
                }
            }
        });
    }
}
