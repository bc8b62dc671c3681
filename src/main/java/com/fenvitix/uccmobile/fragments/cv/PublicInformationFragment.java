/*
 * Shows the signed-in user's public CV profile as read-only labelled fields and links to screens
 * that edit it or verify the email and phone. When the view is created, the fragment sets the
 * title, wires the two verify links, starts an asynchronous fetch and writes the field labels; the
 * values arrive later. A successful response is stored in publicInformation, and setResult copies
 * it into the fields, mostly through checkString. Every navigation replaces the cv_container
 * content and adds to the back stack, so pressing Back recreates this view and fetches the profile
 * again.
 */
package com.fenvitix.uccmobile.fragments.cv;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.PublicInformationResponse;
import com.fenvitix.uccmobile.customview.FieldView;
import com.fenvitix.uccmobile.entity.PublicInformation;
import com.fenvitix.uccmobile.entity.User;
import com.fenvitix.uccmobile.fragments.cv.edit.EditPublicInformationFragment;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublicInformationFragment extends Fragment {

    User user;
    UCCService uccService;
    Call<PublicInformationResponse> call;

    FieldView nameFieldView, titleFieldView, birthDateFieldView, birthPlacaFieldView, genderFieldView,
            religionFieldView, statusFieldView, heightFieldView, phoneFieldView, emailFieldView, nikFieldView,
            addressFieldView, cityFieldView, provinceFieldView, codeFieldView, countryFieldView;
    /**
     * These links keep their layout visibility unless the matching verification status is 1, in
     * which case setResult hides them.
     */
    TextView verifyEmail, verifyPhone;

    /**
     * Formats the parsed birth date as day, short month name and four-digit year in the device
     * locale, so a date in March 2001 shows as "5 Mar 2001" under an English locale.
     */
    SimpleDateFormat dateFormater = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

    /**
     * Set only by a successful response; the verify links and the edit menu item pass whatever
     * this holds when they are tapped.
     */
    PublicInformation publicInformation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_public_information, container, false);
        user = new SessionPreference(getActivity()).getUser();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity()
                .getString(R.string.string_cv_public_information));

        // Without this call, the options menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true);

        uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        // A fresh call is built each time the view is created; the timeout retry in
        // getPublicInformation later replaces it with a clone.
        call = uccService.getPublicInformation();

        nameFieldView = (FieldView) view.findViewById(R.id.nama_lengkap_fieldview);
        titleFieldView = (FieldView) view.findViewById(R.id.gelar_fieldview);
        birthPlacaFieldView = (FieldView) view.findViewById(R.id.tempat_lahir_fieldview);
        birthDateFieldView = (FieldView) view.findViewById(R.id.tanggal_lahir_fieldview);
        genderFieldView = (FieldView) view.findViewById(R.id.jenkel_fieldview);
        religionFieldView = (FieldView) view.findViewById(R.id.agama_fieldview);
        statusFieldView = (FieldView) view.findViewById(R.id.status_nikah_fieldview);
        heightFieldView = (FieldView) view.findViewById(R.id.tinggi_badan_fieldview);
        phoneFieldView = (FieldView) view.findViewById(R.id.hp_fieldview);
        emailFieldView = (FieldView) view.findViewById(R.id.email_fieldview);
        nikFieldView = (FieldView) view.findViewById(R.id.nik_fieldview);
        addressFieldView = (FieldView) view.findViewById(R.id.alamat_fieldview);
        cityFieldView = (FieldView) view.findViewById(R.id.kota_fieldview);
        provinceFieldView = (FieldView) view.findViewById(R.id.provinsi_fieldview);
        codeFieldView = (FieldView) view.findViewById(R.id.kodepos_fieldview);
        countryFieldView = (FieldView) view.findViewById(R.id.negara_fieldview);

        verifyEmail = (TextView) view.findViewById(R.id.verify_email);
        verifyPhone = (TextView) view.findViewById(R.id.verify_phone);

        verifyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();

                // The verify screen receives the loaded profile rather than re-reading it, so it
                // sees the values from the last successful fetch.
                Fragment fragment = VerifyPhoneFragment.newInstance(publicInformation);

                trans.replace(R.id.cv_container, fragment);
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();
            }
        });

        verifyEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();

                Fragment fragment = VerifyEmailFragment.newInstance(publicInformation);

                trans.replace(R.id.cv_container, fragment);
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();
            }
        });

        // The fetch is only enqueued here and its callback runs after this method returns, so the
        // labels from initView are in place before any value is written.
        getPublicInformation();
        initView();
        return view;
    }

    /**
     * Sets only the captions; the values are left to setResult, which depends on the network
     * response.
     */
    private void initView() {
        nameFieldView.setTextLabel(getActivity().getString(R.string.string_cv_full_name));
        titleFieldView.setTextLabel(getActivity().getString(R.string.string_cv_title));
        birthDateFieldView.setTextLabel(getActivity().getString(R.string.string_cv_birth));
        birthPlacaFieldView.setTextLabel(getActivity().getString(R.string.string_cv_birth_place));
        genderFieldView.setTextLabel(getActivity().getString(R.string.string_cv_sex));
        religionFieldView.setTextLabel(getActivity().getString(R.string.string_cv_religion));
        statusFieldView.setTextLabel(getActivity().getString(R.string.string_cv_marital_status));
        heightFieldView.setTextLabel(getActivity().getString(R.string.string_cv_height));
        phoneFieldView.setTextLabel(getActivity().getString(R.string.string_cv_phone_number));
        emailFieldView.setTextLabel(getActivity().getString(R.string.string_cv_email));
        nikFieldView.setTextLabel(getActivity().getString(R.string.string_cv_id_number));
        addressFieldView.setTextLabel(getActivity().getString(R.string.string_cv_address));
        cityFieldView.setTextLabel(getActivity().getString(R.string.string_cv_city));
        provinceFieldView.setTextLabel(getActivity().getString(R.string.string_cv_province));
        codeFieldView.setTextLabel(getActivity().getString(R.string.string_cv_zip_code));
        countryFieldView.setTextLabel(getActivity().getString(R.string.string_cv_country));
    }

    /**
     * Must run only after publicInformation holds response data; it overwrites every field value,
     * so calling it again after a new fetch fully refreshes the screen.
     */
    private void setResult() {
        checkString(publicInformation.getFullname(), nameFieldView, 0, false);
        checkString(publicInformation.getAcademicTitle(), titleFieldView, 0, false);

        // A missing birth date leaves the field blank instead of passing null to the parser.
        String date = "";
        if (publicInformation.getBirthdate() != null) {
            date = dateFormater.format(Utils.stringToDate(publicInformation.getBirthdate()));
        }
        birthDateFieldView.setTextValue(date);

        checkString(publicInformation.getBirthplace(), birthPlacaFieldView, 0, false);

        // The value "l", in any letter case, shows the male label; any other non-null value,
        // including an empty string, shows the female label, and null leaves the field blank.
        if (publicInformation.getGender() != null) {
            if (publicInformation.getGender().equalsIgnoreCase("l")) {
                genderFieldView.setTextValue(getActivity().getString(R.string.string_cv_sex_male));
            } else {
                genderFieldView.setTextValue(getActivity().getString(R.string.string_cv_sex_female));
            }
        } else {
            genderFieldView.setTextValue("");
        }

        // Religion, marital status, country, city and province are capitalized, while names,
        // numbers and the address are shown exactly as received.
        checkString(publicInformation.getReligion(), religionFieldView, 0, true);

        checkString(publicInformation.getMarriageStatus(), statusFieldView, 0, true);

        // The height is placed into the string_cv_height_value format resource before display, so
        // a unit or suffix comes from that resource and not from the data.
        checkString(publicInformation.getBodyHeight(), heightFieldView,
                R.string.string_cv_height_value, false);

        checkString(publicInformation.getIdNumber(), nikFieldView, 0, false);

        checkString(publicInformation.getCurrentAddress(), addressFieldView, 0, false);

        checkString(publicInformation.getCurrentZip(), codeFieldView, 0, false);

        // A country of "indonesia", in any case, shows the zip, province and city fields, and any
        // other country hides all three. A null country leaves whatever visibility the fields
        // already had.
        if (publicInformation.getCurrentCountry() != null) {
            if (publicInformation.getCurrentCountry().equalsIgnoreCase("indonesia")) {
                codeFieldView.setVisibility(View.VISIBLE);
                provinceFieldView.setVisibility(View.VISIBLE);
                cityFieldView.setVisibility(View.VISIBLE);
            } else {
                codeFieldView.setVisibility(View.GONE);
                provinceFieldView.setVisibility(View.GONE);
                cityFieldView.setVisibility(View.GONE);
            }
        }

        // City and province are written even when hidden, so switching the country back to
        // Indonesia in a later refresh shows current values.
        checkString(publicInformation.getCurrentCountry(), countryFieldView, 0, true);

        checkString(publicInformation.getCurrentCity(), cityFieldView, 0, true);

        checkString(publicInformation.getCurrentProvince(), provinceFieldView, 0, true);

        // Status 1 counts as verified: the verify link is hidden and the plain email is shown. Any
        // other status keeps the link and appends the localized "unverified" text in parentheses,
        // even when the email is null and the field would otherwise be empty.
        if (publicInformation.getVerificationStatus().getEmailStatus() == 1) {
            verifyEmail.setVisibility(View.GONE);
            checkString(publicInformation.getEmail(), emailFieldView, 0, false);
        } else {
            String email = "";
            if (publicInformation.getEmail() != null) {
                email = publicInformation.getEmail();
            }
            emailFieldView.setTextValue(email + " (" + getActivity().getString(R.string.unverified) + ")");
        }

        // The phone field uses the same rule as email: only status 1 hides the verify link and
        // drops the "unverified" suffix.
        if (publicInformation.getVerificationStatus().getPhoneStatus() == 1) {
            verifyPhone.setVisibility(View.GONE);
            checkString(publicInformation.getPhoneNumber(), phoneFieldView, 0, false);
        } else {
            String phone = "";
            if (publicInformation.getPhoneNumber() != null) {
                phone = publicInformation.getPhoneNumber();
            }
            phoneFieldView.setTextValue(phone + " (" + getActivity().getString(R.string.unverified) + ")");
        }
    }

    /**
     * Writes a possibly null value into a field. Null becomes an empty string and skips both the
     * formatting and the capitalizing steps. An IDstring of 0 means no format resource; any other
     * value is used as a format string with the value as its single argument. Capitalizing happens
     * after formatting, so it affects the first character of the formatted text.
     */
    private void checkString(String string, FieldView fieldView, int IDstring, boolean capitalize) {
        if (string == null) {
            string = "";
        } else {

            if (IDstring != 0) {
                string = getActivity().getString(IDstring, string);
            }

            // An empty value (a foreign address has no province or city) has no letter to capitalize.
            if (capitalize && !string.isEmpty()) {
                string = Utils.capitalizeFirstLetter(string);
            }
        }
        fieldView.setTextValue(string);
    }

    /**
     * Shows a blocking progress dialog and enqueues the shared call field. Each outcome hides the
     * dialog first, then leaves if the fragment is no longer attached, because later steps need
     * getActivity().
     */
    private void getPublicInformation() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        progressDialog.show();

        call.enqueue(new Callback<PublicInformationResponse>() {
            @Override
            public void onResponse(Call<PublicInformationResponse> call, Response<PublicInformationResponse> response) {
                progressDialog.hide();
                // The dialog is hidden before this check, so it does not stay on screen when the
                // user has left the fragment before the reply arrives.
                if (!isAdded()) return;
                PublicInformationResponse uccResponse = response.body();
                // Retrofit gives a null body for non-success HTTP codes, so that case is reported
                // from the raw response. A body whose status is not OK is reported with its own
                // message.
                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if (uccResponse.isStatusOk()) {
                    publicInformation = uccResponse.getData();
                    setResult();
                } else {
                    Utils.showAlertNotSuccess(getActivity(), uccResponse);
                }
            }

            @Override
            public void onFailure(final Call<PublicInformationResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;

                // Only a socket timeout offers a retry. Confirming it clones the failed call and
                // re-enters this method, which shows a new progress dialog; cancelling leaves the
                // fields empty.
                if (t instanceof SocketTimeoutException) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setMessage(getActivity().getString(R.string.error_retry_request));
                    alertDialog.setTitle(getActivity().getString(R.string.error_timeout));
                    alertDialog.setPositiveButton(getActivity().getString(R.string.alert_error_positive_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // A call runs once: the retry sends a copy of it.
                                    PublicInformationFragment.this.call = call.clone();
                                    getPublicInformation();
                                }
                            });
                    alertDialog.setNegativeButton(getActivity().getString(R.string.alert_error_negative_cancel), null);
                    alertDialog.create().show();

                } else {
                    Utils.showToastFailure(getActivity(), call, t, progressDialog);
                    // Log.d receives the throwable's message, which some exceptions leave null.
                    Log.d("ErrorFailure :", t.getMessage());
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared create/read/update/delete menu is reused; this screen hides its add item in
        // onPrepareOptionsMenu, so only edit applies.
        inflater.inflate(R.menu.menu_crud, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();

            // The editor receives the currently loaded profile; coming back through the back stack
            // recreates this view, which fetches the profile again.
            Fragment fragment = EditPublicInformationFragment.newInstance(publicInformation);

            trans.replace(R.id.cv_container, fragment);
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            trans.addToBackStack(null);
            trans.commit();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The profile is a single record, so the add action is hidden.
        menu.findItem(R.id.action_add).setVisible(false);
    }
}
