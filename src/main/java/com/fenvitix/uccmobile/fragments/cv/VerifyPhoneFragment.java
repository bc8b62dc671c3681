/*
 * Verifies a phone number in two steps: request a code for a number, then send that code back.
 * Both steps share the verificationContact field. checkSubmit creates it from the typed number and
 * submitRequestCode posts it; checkSubmitVerifyCode then adds the code to the same object, which
 * submitVerifyCode posts. Two cards divide the screen, and updateView swaps the send card for the
 * verify card once a code has been sent. The PublicInformation from newInstance sets the starting
 * step, and the resend link reuses the number already held.
 */
package com.fenvitix.uccmobile.fragments.cv;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.DCSSimpleRetrofitCallback;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.PublicInformation;
import com.fenvitix.uccmobile.entity.VerificationContact;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;

public class VerifyPhoneFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreateView.
     */
    public static String KEY_PUBLIC_INFORMATION = "public_information";
    PublicInformation publicInformation;
    EditText phoneET, codeET;
    CardView sendCodeCV, verifyCodeCV;
    TextView successSendTV, phoneTV, resendCodeTV;

    /**
     * Null until a number is set, either from PublicInformation with status 99 or by checkSubmit;
     * the resend link and checkSubmitVerifyCode both read it.
     */
    VerificationContact verificationContact;

    public static VerifyPhoneFragment newInstance(PublicInformation publicInformation) {

        Bundle args = new Bundle();

        VerifyPhoneFragment fragment = new VerifyPhoneFragment();
        args.putSerializable(KEY_PUBLIC_INFORMATION, publicInformation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_phone, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.phone_verified_action));
        setHasOptionsMenu(true);

        // May be null; the branch below then leaves every view as inflated, and the user starts by
        // typing a number.
        publicInformation = (PublicInformation) getArguments().getSerializable(KEY_PUBLIC_INFORMATION);

        phoneET = view.findViewById(R.id.phone_edittext);
        codeET = view.findViewById(R.id.code_edittext);
        sendCodeCV = view.findViewById(R.id.send_code_cardview);
        verifyCodeCV = view.findViewById(R.id.verify_code_cardview);
        successSendTV = view.findViewById(R.id.verification_success);
        phoneTV = view.findViewById(R.id.phone_textview);

        resendCodeTV = view.findViewById(R.id.resend_verification_code);

        if (publicInformation != null) {
            // Status 99: a code was already sent, go straight to code entry
            if (publicInformation.getVerificationStatus().getPhoneStatus() == 99) {
                verificationContact = new VerificationContact();
                verificationContact.setNumber(publicInformation.getPhoneNumber());

                sendCodeCV.setVisibility(View.GONE);
                verifyCodeCV.setVisibility(View.VISIBLE);

                phoneTV.setText(publicInformation.getPhoneNumber());

                successSendTV.setVisibility(View.GONE);
            } else if (publicInformation.getVerificationStatus().getPhoneStatus() == 0) {
                if (publicInformation.getPhoneNumber() != null) {
                    phoneET.setText(publicInformation.getPhoneNumber());
                }
            }
        }

        // Asks for confirmation first; the negative button has no listener, so it only closes the
        // dialog.
        resendCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setMessage(getActivity().getString(R.string.resend_verification_code_confirmation));
                alertDialog.setTitle(null);

                alertDialog.setPositiveButton(getActivity().getString(R.string.alert_error_positive_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Checks the number that submitRequestCode sends: the one verificationContact
                        // holds.
                        if (verificationContact != null && !TextUtils.isEmpty(verificationContact.getNumber())) {
                            submitRequestCode();
                        } else {
                            Toast.makeText(getActivity(), "Please provide phone number", Toast.LENGTH_SHORT).show();
                            // With no number held, the screen goes back to the send card so a
                            // number can be typed.
                            sendCodeCV.setVisibility(View.VISIBLE);
                            verifyCodeCV.setVisibility(View.GONE);
                        }
                    }
                });
                alertDialog.setNegativeButton(getActivity().getString(R.string.alert_error_negative_cancel), null);
                alertDialog.create().show();
            }
        });

        view.findViewById(R.id.button_verify_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSubmitVerifyCode();
            }
        });

        view.findViewById(R.id.button_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSubmit();
            }
        });


        return view;
    }

    /**
     * Only the emptiness check trims; the number is stored as typed. Each call replaces
     * verificationContact, so a newly entered number starts with no code attached.
     */
    private void checkSubmit() {
        String number = phoneET.getText().toString();
        boolean isValid = true;

        if (number.trim().isEmpty()) {
            phoneET.setError(getString(R.string.error_field_required));
            isValid = false;
        }

        if (isValid) {
            verificationContact = new VerificationContact();
            verificationContact.setNumber(number);
            submitRequestCode();
        }
    }

    /**
     * Needs verificationContact to be set already, by status 99 or by a successful checkSubmit;
     * the code is stored as typed, with trimming only in the check.
     */
    private void checkSubmitVerifyCode() {
        String code = codeET.getText().toString();
        boolean isValid = true;

        if (code.trim().isEmpty()) {
            codeET.setError(getString(R.string.error_field_required));
            isValid = false;
        }

        if (isValid) {
            verificationContact.setVerificationcode(code);
            submitVerifyCode();
        }
    }

    /**
     * Runs after a code is sent; shows the number held in verificationContact, so the user sees
     * where the code went.
     */
    private void updateView() {
        sendCodeCV.setVisibility(View.GONE);
        verifyCodeCV.setVisibility(View.VISIBLE);

        phoneTV.setText(verificationContact.getNumber());
    }

    /**
     * Shared by the send button and the resend link; the activity and dialog go to the callback,
     * and on success updateView switches to code entry.
     */
    private void submitRequestCode() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        // A new service and Call are built for every request, so repeated sends never reuse a Call
        // that has already run.
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);

        Call<UCCResponse> call = uccService.sendCode(verificationContact);

        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(UCCResponse response) {
                updateView();
            }
        });
    }

    private void submitVerifyCode() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);

        // The number and the code travel together in the one VerificationContact object.
        Call<UCCResponse> call = uccService.verifyCode(verificationContact);

        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(UCCResponse response) {
                // Stops if the fragment was detached while the request ran, since getActivity and
                // getFragmentManager would then return null.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                // On success the fragment leaves through the activity's back stack, returning to
                // the previous screen; as first screen, it finishes the activity, as cancel does.
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().finish();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates menu_cancel, which supplies the cancel item handled below.
        inflater.inflate(R.menu.menu_cancel, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        if (item.getItemId() == R.id.action_cancel) {
            // Follows the same rule as the verify success path: finish the activity when this is
            // its first screen, otherwise pop back.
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
