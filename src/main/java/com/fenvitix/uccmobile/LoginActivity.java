package com.fenvitix.uccmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.fenvitix.uccmobile.utility.FormValidation;
import com.fenvitix.uccmobile.utility.SessionPreference;

/**
 * Log in with user name and password; SessionPreference.login stores the session and opens
 * MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        final EditText usernameEditText = (EditText) findViewById(R.id.edit_login_username);
        final EditText passwordEditText = (EditText) findViewById(R.id.edit_login_password);

        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked, so each empty one shows its error.
                boolean emptyUsername = FormValidation.isEmptyEditText(LoginActivity.this, usernameEditText);
                boolean emptyPassword = FormValidation.isEmptyEditText(LoginActivity.this, passwordEditText);
                if (!emptyUsername && !emptyPassword) {
                    new SessionPreference(LoginActivity.this).login(usernameEditText.getText().toString().trim(),
                            passwordEditText.getText().toString());
                }
            }
        });

        findViewById(R.id.text_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });
    }
}
