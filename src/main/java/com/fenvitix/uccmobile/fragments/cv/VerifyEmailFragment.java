/*
 * Lets the user send an email address for verification. newInstance stores a PublicInformation in
 * the arguments; onCreateView reads it back and prefills the field with its email if there is one.
 * The verify button runs checkSubmit, which marks blank or malformed input with a field error and
 * otherwise calls submit to post a VerificationContact. A status-ok reply shows the server's
 * message and pops the back stack, while a null body or a not-ok reply is reported through Utils.
 */
package com.fenvitix.uccmobile.fragments.cv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.PublicInformation;
import com.fenvitix.uccmobile.entity.VerificationContact;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyEmailFragment extends Fragment {

    /**
     * Bundle key written by newInstance and read in onCreateView; both must use the same key.
     */
    public static String KEY_PUBLIC_INFORMATION = "public_information";
    PublicInformation publicInformation;
    EditText emailET;

    /**
     * Passing the value through arguments keeps it when the system recreates the fragment, which
     * constructor parameters would not.
     */
    public static VerifyEmailFragment newInstance(PublicInformation publicInformation) {

        Bundle args = new Bundle();

        VerifyEmailFragment fragment = new VerifyEmailFragment();
        args.putSerializable(KEY_PUBLIC_INFORMATION, publicInformation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_email, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.email_verified_action));
        setHasOptionsMenu(true);

        // Null when newInstance was given null; the check below then leaves the field empty.
        publicInformation = (PublicInformation) getArguments().getSerializable(KEY_PUBLIC_INFORMATION);

        emailET = view.findViewById(R.id.email_edittext);

        if (publicInformation != null && publicInformation.getEmail() != null) {
            emailET.setText(publicInformation.getEmail());
        }

        view.findViewById(R.id.button_verify_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSubmit();
            }
        });

        return view;
    }

    private void checkSubmit() {
        String email = emailET.getText().toString();
        boolean isValid = true;

        // Both tests use the trimmed text, so surrounding spaces are ignored, and a blank field
        // fails on the first test before the pattern runs.
        if (email.trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            emailET.setError(getString(R.string.error_invalid_email));
            isValid = false;
        }

        if (isValid) {
            submit();
        }
    }

    private void submit() {
        // Sends the address as checked: trimmed, as validation trimmed its copy.
        String email = emailET.getText().toString().trim();

        VerificationContact verificationContact = new VerificationContact();
        verificationContact.setEmail(email);

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);

        Call<UCCResponse> call = uccService.verifyEmail(verificationContact);

        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                // Hidden before the isAdded check, so the dialog is closed even if the fragment
                // was detached while the call ran.
                progressDialog.hide();
                // Once detached, getActivity returns null, so nothing below may run.
                if (!isAdded()) return;

                UCCResponse uccResponse = response.body();

                // Retrofit gives a null body for an unsuccessful HTTP reply; Utils receives the
                // raw response to report it.
                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if (uccResponse.isStatusOk()) {
                    Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // Leaves this screen and returns to the one that opened it.
                    getActivity().getSupportFragmentManager().popBackStack();

                } else {
                    Utils.showAlertNotSuccess(getActivity(), uccResponse);
                }
            }

            @Override
            public void onFailure(Call<UCCResponse> call, Throwable t) {
                // When detached, only the dialog is closed; otherwise Utils.showToastFailure gets
                // the call, the error and the dialog.
                if (!isAdded()) {
                    progressDialog.hide();
                    return;
                }
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_cancel, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        if (item.getItemId() == R.id.action_cancel) {
            // An empty back stack means this fragment is the activity's first screen, so the
            // activity is finished instead of popped.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
