/*
 * Edits an existing organization entry passed in as a Serializable. onCreateView binds the views
 * and calls setView, which fills them from the Organization. The start and end date fields open
 * date pickers tagged "start" and "end". onDateSet uses that tag to update both the displayed text
 * and the raw date strings kept in dateStartStr and dateEndStr. The active checkbox, or its
 * surrounding row, shows or hides the end-date row. The submit button runs checkSubmit, which
 * validates the fields, copies them into the Organization and sends it through editOrganization.
 */
package com.fenvitix.uccmobile.fragments.cv.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.DCSSimpleRetrofitCallback;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.Organization;
import com.fenvitix.uccmobile.utility.FormValidation;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;

public class EditOrganizationFragment extends Fragment implements DatePickerDialog.OnDateSetListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public static String KEY_PUBLIC_ORGANIZATION = "organization";

    EditText orgNameEditText;
    EditText orgPositionEditText;
    EditText orgDescriptionEditText;
    TextView orgYearStartTextView;
    TextView orgYearEndTextView;
    Button btnSubmit;
    LinearLayout yearEndLinearLayout, activeLinearLayout;
    CheckBox activeCheckBox;

    /**
     * Used only for display. The raw strings in dateStartStr and dateEndStr are what get sent, so
     * the text in the date views never goes back to the server.
     */
    SimpleDateFormat dateFormater = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
    /**
     * dateStartStr and dateEndStr hold dates in the form Utils.stringToDate parses. dateEndStr
     * stays null until setView finds an inactive entry or the user picks an end date.
     */
    String dateStartStr, dateEndStr, displayDateStr;

    DatePickerDialog dpd;

    Organization organization;

    public EditOrganizationFragment() {
    }

    public static EditOrganizationFragment newInstance(Organization organization) {
        Bundle arg = new Bundle();
        EditOrganizationFragment fragment = new EditOrganizationFragment();
        arg.putSerializable(KEY_PUBLIC_ORGANIZATION, organization);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Edit " + getString(R.string.string_cv_org));
        setHasOptionsMenu(true);

        // Arguments must come from newInstance; the Organization from them is held and changed in
        // place by checkSubmit.
        organization = (Organization) getArguments().getSerializable(KEY_PUBLIC_ORGANIZATION);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_organization, container, false);

        orgNameEditText = (EditText) view.findViewById(R.id.org_name_edittext);
        orgPositionEditText = (EditText) view.findViewById(R.id.org_position_edittext);
        orgDescriptionEditText = (EditText) view.findViewById(R.id.org_desk_edittext);
        orgYearStartTextView = (TextView) view.findViewById(R.id.org_year_start_edittext);
        orgYearEndTextView = (TextView) view.findViewById(R.id.org_year_end_edittext);

        yearEndLinearLayout = (LinearLayout) view.findViewById(R.id.year_end_linearlayout);
        activeLinearLayout = (LinearLayout) view.findViewById(R.id.active_linearlayout);

        activeCheckBox = (CheckBox) view.findViewById(R.id.active_checkbox);

        btnSubmit = (Button) view.findViewById(R.id.submit_organization_button);

        activeCheckBox.setOnCheckedChangeListener(this);

        activeLinearLayout.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        orgYearStartTextView.setOnClickListener(this);
        orgYearEndTextView.setOnClickListener(this);

        setView();
        return view;
    }

    /**
     * With a non-empty date, the picker opens on that parsed day; with null or empty, it opens on
     * today. The Calendar month is zero-based, which is the same convention
     * DatePickerDialog.newInstance takes.
     */
    private DatePickerDialog setDpd(String date) {
        DatePickerDialog dpd;
        if (date != null && !TextUtils.isEmpty(date)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(Utils.stringToDate(date));
            dpd = DatePickerDialog.newInstance(this,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));

        } else {
            Calendar cal = Calendar.getInstance();
            dpd = DatePickerDialog.newInstance(this,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));
        }
        return dpd;
    }

    /**
     * Must run after the views are bound, since it writes into every one of them. It also parses
     * getTanggalMasuk unconditionally, so the entry is expected to have a start date.
     */
    private void setView() {
        dateStartStr = organization.getTanggalMasuk();
        orgNameEditText.setText(organization.getNamaOrganisasi());
        orgPositionEditText.setText(organization.getPosisi());
        orgDescriptionEditText.setText(organization.getDeskripsi());
        orgYearStartTextView.setText(dateFormater.format(Utils.stringToDate(organization.getTanggalMasuk())));

        // Only the exact value "0" (case ignored) counts as inactive. Any other value hides the
        // end-date row and leaves dateEndStr null.
        if (organization.getAktif().equalsIgnoreCase("0")) {
            dateEndStr = organization.getTanggalKeluar();
            yearEndLinearLayout.setVisibility(View.VISIBLE);
            orgYearEndTextView.setText(dateFormater.format(Utils.stringToDate(organization.getTanggalKeluar())));
            // setChecked also fires onCheckedChanged, which sets the same end-row visibility
            // again.
            this.activeCheckBox.setChecked(false);
        } else {
            yearEndLinearLayout.setVisibility(View.GONE);
            this.activeCheckBox.setChecked(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_cancel, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        if (item.getItemId() == R.id.action_cancel) {
            // With nothing on the back stack, the fragment is the activity's root content, so
            // cancelling closes the activity instead of popping.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
            isHandled = true;
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The tag is the one passed to dpd.show in onClick, which tells whether the start or the
        // end date was picked.
        String tag = view.getTag();
        // monthOfYear is zero-based, so it is shifted by one. Parts are not zero-padded: month
        // index 2 and day 5 give a string ending in "-3-5".
        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        displayDateStr = dateFormater.format(Utils.stringToDate(date));

        switch (tag) {
            case "start":
                orgYearStartTextView.setText(displayDateStr);
                dateStartStr = date;
                break;
            case "end":
                orgYearEndTextView.setText(displayDateStr);
                dateEndStr = date;
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id = compoundButton.getId();
        switch (id) {
            // Checked means the entry is active, so there is no end date to show.
            case R.id.active_checkbox:
                if (isChecked) {
                    yearEndLinearLayout.setVisibility(View.GONE);
                } else {
                    yearEndLinearLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            case (R.id.org_year_start_edittext):
                // The picker starts from the date stored in the Organization, not from
                // dateStartStr. The Organization is only updated in checkSubmit, so a date picked
                // earlier in this visit is not where the picker reopens.
                dpd = setDpd(organization.getTanggalMasuk());
                dpd.show(getActivity().getFragmentManager(), "start");
                break;
            case (R.id.active_linearlayout):
                // Toggling the checkbox here fires onCheckedChanged, so tapping the row also
                // updates the end-date row visibility.
                if (activeCheckBox.isChecked()) activeCheckBox.setChecked(false);
                else activeCheckBox.setChecked(true);
                break;
            case R.id.org_year_end_edittext:
                dpd = setDpd(organization.getTanggalKeluar());
                dpd.show(getActivity().getFragmentManager(), "end");
                break;
            case R.id.submit_organization_button:
                checkSubmit();
                break;
        }
    }

    /**
     * Every check runs instead of stopping at the first failure, so FormValidation.isEmptyEditText
     * is called for each field in one pass.
     */
    private void checkSubmit() {
        boolean isValidateOk = true;

        // The end date is required only when the entry is inactive. setView leaves the end text
        // empty for an active entry, so after unchecking, the user must pick a date, and that pick
        // also sets dateEndStr.
        if(!activeCheckBox.isChecked()) {
            if (FormValidation.isEmptyEditText(getActivity(), orgYearEndTextView)) {
                isValidateOk = false;
            }
        }

        if (FormValidation.isEmptyEditText(getActivity(), orgYearStartTextView)) {
            isValidateOk = false;
        }

        if (FormValidation.isEmptyEditText(getActivity(), orgDescriptionEditText)) {
            isValidateOk = false;
        }

        if (FormValidation.isEmptyEditText(getActivity(), orgPositionEditText)) {
            isValidateOk = false;
        }

        if (FormValidation.isEmptyEditText(getActivity(), orgNameEditText)) {
            isValidateOk = false;
        }

        if(isValidateOk) {
            organization.setNamaOrganisasi(orgNameEditText.getText().toString());
            organization.setPosisi(orgPositionEditText.getText().toString());
            organization.setDeskripsi(orgDescriptionEditText.getText().toString());
            organization.setTanggalMasuk(dateStartStr);

            // An active entry still sends an end date: it is set to the start date, and aktif
            // becomes "1".
            if(activeCheckBox.isChecked()) {
                organization.setAktif("1");
                organization.setTanggalKeluar(organization.getTanggalMasuk());
            }
            else {
                organization.setAktif("0");
                organization.setTanggalKeluar(dateEndStr);
            }
            editOrganization();
        }
    }

    private void editOrganization() {
        // A new dialog is created per submission and handed to DCSSimpleRetrofitCallback along
        // with the activity.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        // The organization's own id is copied into setIdData before sending, so the request
        // carries it in that field.
        organization.setIdData(organization.getIdOrg());
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.editOrganization(organization);
        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(UCCResponse response) {
                // onSuccess is called by DCSSimpleRetrofitCallback. The isAdded check stops
                // getActivity() from being used if the fragment was detached during the request.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }
}
