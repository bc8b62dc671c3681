/*
 * Collects a new organization entry, with name, position, description, start date and either an
 * end date or an "active" flag, and posts it to UCCService. One DatePickerDialog serves both
 * dates: onClick shows it with the tag "start" or "end", and onDateSet reads the tag back to
 * decide which field and which Organization property to fill. Checking the active box, or tapping
 * its row, hides the end-date row. The submit button runs checkSubmit, which validates every field
 * and then calls addOrganization. On success the server's message is toasted and the back stack is
 * popped.
 */
package com.fenvitix.uccmobile.fragments.cv.add;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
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
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 */
public class AddOrganizationFragment extends Fragment implements DatePickerDialog.OnDateSetListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    EditText orgNameEditText, orgPositionEditText, orgDescriptionEditText;
    TextView orgYearStartTextView, orgYearEndTextView;
    LinearLayout yearEndLinearLayout, activeLinearLayout;
    CheckBox activeCheckBox;
    Button btnSubmit;
    /**
     * The same instance gathers dates as they are picked and text fields at submit, and it is
     * reused if the user submits again after a failure.
     */
    Organization organization = new Organization();
    /**
     * Used only for the on-screen text. The value sent to the server is the unpadded
     * year-month-day string built in onDateSet.
     */
    SimpleDateFormat dateFormater = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
    /**
     * Created in onCreateView with today's date preselected and shared by both date fields.
     */
    DatePickerDialog dpd;
    /**
     * dateStartStr and dateEndStr keep the unpadded server-format strings, and displayDateStr
     * keeps the last formatted label.
     */
    String displayDateStr, dateStartStr, dateEndStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Add " + getString(R.string.string_cv_org));
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_add_organization, container, false);
        orgNameEditText = (EditText) view.findViewById(R.id.org_name_edittext);
        orgPositionEditText = (EditText) view.findViewById(R.id.org_position_edittext);
        orgDescriptionEditText = (EditText) view.findViewById(R.id.org_desk_edittext);
        orgYearStartTextView = (TextView) view.findViewById(R.id.org_year_start_edittext);
        orgYearEndTextView = (TextView) view.findViewById(R.id.org_year_end_edittext);
        yearEndLinearLayout = (LinearLayout) view.findViewById(R.id.year_end_linearlayout);
        activeLinearLayout = (LinearLayout) view.findViewById(R.id.active_linearlayout);
        activeCheckBox = (CheckBox) view.findViewById(R.id.active_checkbox);
        btnSubmit = (Button)view.findViewById(R.id.submit_organization_button);

        activeCheckBox.setOnCheckedChangeListener(this);
        activeLinearLayout.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        orgYearEndTextView.setOnClickListener(this);
        orgYearStartTextView.setOnClickListener(this);

        Calendar now = Calendar.getInstance();
        dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_cancel, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_cancel) {
            // An empty back stack means this form is the activity's root, so cancelling closes the
            // activity instead of popping.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The tag is the one passed to dpd.show in onClick, so it tells a start-date pick from an
        // end-date pick.
        String tag = view.getTag();
        // The picker's month is zero-based, so 1 is added, and no parts are zero-padded: the first
        // month, day 7, gives "<year>-1-7".
        String date = year + "-" + (monthOfYear+1) + "-" +dayOfMonth;

        Date tempDate = Utils.stringToDate(date);
        displayDateStr = dateFormater.format(tempDate);

        // Tags other than "start" and "end" fall through with nothing stored.
        switch (tag){
            case "start":
                orgYearStartTextView.setText(displayDateStr);
                // Clears the required-field error that checkSubmit may have set earlier.
                orgYearStartTextView.setError(null);
                dateStartStr = date;
                organization.setTanggalMasuk(dateStartStr);
                break;
            case "end":
                orgYearEndTextView.setText(displayDateStr);
                orgYearEndTextView.setError(null);
                dateEndStr = date;
                organization.setTanggalKeluar(dateEndStr);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id = compoundButton.getId();
        switch (id) {
            case R.id.active_checkbox:
                // An active membership has no end date, so the end-date row is hidden while the
                // box is checked and shown again when it is unchecked.
                if(isChecked){
                    yearEndLinearLayout.setVisibility(LinearLayout.GONE);

                }else{
                    yearEndLinearLayout.setVisibility(LinearLayout.VISIBLE);
                }

                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.active_linearlayout:
                // Toggling the box fires onCheckedChanged, so tapping the row also updates the
                // end-date row's visibility.
                if(activeCheckBox.isChecked()){
                    activeCheckBox.setChecked(false);
                }else{
                    activeCheckBox.setChecked(true);
                }
                break;
            case R.id.org_year_end_edittext:
                dpd.show(getActivity().getFragmentManager(), "end");
                break;
            case R.id.org_year_start_edittext:
                dpd.show(getActivity().getFragmentManager(), "start");
                break;
            case R.id.submit_organization_button:
                checkSubmit();
                break;
        }
    }

    /**
     * Every check runs without returning early, so all failing fields are evaluated in one pass.
     * Because the start date is checked after the end date, the start field ends up with focus
     * when both are missing.
     */
    private void checkSubmit(){
        boolean valid = true;
        if(!activeCheckBox.isChecked()){
            // The end date is required only when the box is unchecked. Both the displayed text and
            // the stored value must be present.
            if(FormValidation.isEmptyEditText(getActivity(), orgYearEndTextView) || organization.getTanggalKeluar() == null) {
                orgYearEndTextView.requestFocus();
                orgYearEndTextView.setError(getActivity().getString(R.string.string_required));
                valid = false;
            }
        }
        if(FormValidation.isEmptyEditText(getActivity(), orgYearStartTextView) || organization.getTanggalMasuk() == null) {
            orgYearStartTextView.requestFocus();
            orgYearStartTextView.setError(getActivity().getString(R.string.string_required));
            valid = false;
        }

        if(FormValidation.isEmptyEditText(getActivity(), orgDescriptionEditText))
            valid = false;
        if(FormValidation.isEmptyEditText(getActivity(), orgPositionEditText))
            valid = false;
        if(FormValidation.isEmptyEditText(getActivity(), orgNameEditText))
            valid = false;
        if(valid) {
            organization.setNamaOrganisasi(orgNameEditText.getText().toString());
            organization.setPosisi(orgPositionEditText.getText().toString());
            organization.setDeskripsi(orgDescriptionEditText.getText().toString());
            organization.setTanggalMasuk(dateStartStr);
            if(activeCheckBox.isChecked()){
                organization.setAktif("1");
                // For an active entry the end date is set equal to the start date and aktif is
                // "1", so the request never has a null end date. An inactive entry gets "0" and
                // the picked end date.
                organization.setTanggalKeluar(organization.getTanggalMasuk());
            }
            else {
                organization.setAktif("0");
                organization.setTanggalKeluar(dateEndStr);
            }

            addOrganization();
        }
    }

    private void addOrganization(){
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        final UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.addOrganization(organization);
        // Only the success case is overridden here. The activity and progress dialog are handed to
        // DCSSimpleRetrofitCallback.
        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(UCCResponse response) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                // Returns to the screen that opened this form.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }
}
