/*
 * Runs a CV form for adding or editing one formal-education entry. newInstance packs the entry and
 * the mode into the arguments, and onCreateView reads them back, binds the views and fills the
 * form in edit mode. Spinner choices and month picks are written straight into the shared
 * education object as the user makes them, while the text fields are copied only at save. Choosing
 * Indonesia shows a province and city section: provinces are fetched from the service, then the
 * cities of the chosen province, and item 0 of each list is a prompt. Saving checks the required
 * fields, then sends an add or an edit request and pops back on success.
 */
package com.fenvitix.uccmobile.fragments.cv.edit;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.DCSSimpleRetrofitCallback;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.CityResponse;
import com.fenvitix.uccmobile.connection.responses.ProvinceResponse;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.City;
import com.fenvitix.uccmobile.entity.FormalEducation;
import com.fenvitix.uccmobile.entity.Province;
import com.fenvitix.uccmobile.view.MonthYearPickerDialog;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * One instance serves as the listener for both the click events and the spinner selections, so
 * each callback tells its source apart by view id.
 */
public class EditFormalEducationFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * KEY_FORMAL_EDUCATION and KEY_TYPE name the argument entries that newInstance writes and
     * onCreateView reads.
     */
    public static final String KEY_FORMAL_EDUCATION = "formal_education";
    public static final String KEY_TYPE = "type";
    public static final String TYPE_ADD = "add";
    public static final String TYPE_EDIT = "edit";
    /**
     * Only the exact value TYPE_EDIT selects edit behaviour, and any other value is handled as an
     * add.
     */
    String type = TYPE_ADD;

    UCCService service;
    MonthYearPickerDialog monthYearPickerDialog;
    ProgressDialog progressDialog;
    String[] degrees;
    String[] countries;
    String[] months;
    /**
     * The default is replaced by the argument parcel whenever arguments exist, so this fresh
     * object is used only for a fragment built without arguments.
     */
    FormalEducation education = new FormalEducation();
    /**
     * Starts empty, and the country branch fetches provinces only while the list is still empty,
     * so they load once per fragment.
     */
    List<Province> provinces = new ArrayList<>();
    List<City> cities = new ArrayList<>();
    ScrollView scrollView;
    Spinner degreeSpinner;
    Spinner countrySpinner;
    Spinner provinceSpinner;
    Spinner citySpinner;
    SpinnerAdapter provinceAdapter;
    SpinnerAdapter cityAdapter;
    Spinner graduatedSpinner;
    EditText universityEditText;
    EditText majorEditText;
    EditText accreditationEditText;
    EditText concentrationEditText;
    EditText thesisEditText;
    EditText gpaEditText;
    EditText monthEntryEditText;
    EditText monthGraduatedEditText;
    LinearLayout indonesiaLinearLayout;
    Button saveButton;
    TextView monthGraduatedTextView;

    /**
     * Arguments put on a fragment are kept by the platform when the fragment is recreated, so the
     * entry and mode outlive configuration changes.
     */
    public static EditFormalEducationFragment newInstance(FormalEducation education, String type) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_FORMAL_EDUCATION, education);
        args.putString(KEY_TYPE, type);
        EditFormalEducationFragment fragment = new EditFormalEducationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_edit_cv_education));
        // Without this call the menu callbacks below would never run.
        setHasOptionsMenu(true);
        degrees = getResources().getStringArray(R.array.cv_degree);
        countries = getResources().getStringArray(R.array.cv_country);
        months = getResources().getStringArray(R.array.months);
        monthYearPickerDialog = new MonthYearPickerDialog();
        progressDialog = new ProgressDialog(getActivity());
        service = UCCClient.getClient(getActivity()).create(UCCService.class);
        View view = inflater.inflate(R.layout.fragment_edit_formal_education, container, false);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        degreeSpinner = (Spinner) view.findViewById(R.id.formal_education_degree_spinner);
        countrySpinner = (Spinner) view.findViewById(R.id.formal_education_country_spinner);
        provinceSpinner = (Spinner) view.findViewById(R.id.formal_education_province_spinner);
        citySpinner = (Spinner) view.findViewById(R.id.formal_education_city_spinner);
        graduatedSpinner = (Spinner) view.findViewById(R.id.formal_education_graduated_spinner);
        universityEditText = (EditText) view.findViewById(R.id.formal_education_university_edittext);
        majorEditText = (EditText) view.findViewById(R.id.formal_education_major_edittext);
        accreditationEditText = (EditText) view.findViewById(R.id.formal_education_accreditation_edittext);
        concentrationEditText = (EditText) view.findViewById(R.id.formal_education_concentration_edittext);
        thesisEditText = (EditText) view.findViewById(R.id.formal_education_thesis_edittext);
        gpaEditText = (EditText) view.findViewById(R.id.formal_education_gpa_edittext);
        monthEntryEditText = (EditText) view.findViewById(R.id.formal_education_month_entry_edittext);
        monthGraduatedEditText = (EditText) view.findViewById(R.id.formal_education_month_graduated_edittext);
        indonesiaLinearLayout = (LinearLayout) view.findViewById(R.id.formal_education_indonesia_linearlayout);
        saveButton = (Button) view.findViewById(R.id.formal_education_save_button);
        monthGraduatedTextView = (TextView) view.findViewById(R.id.formal_education_month_graduated_textview);

        // These listeners are registered before populateEducation runs, so its setSelection calls
        // are reported back through onItemSelected.
        degreeSpinner.setOnItemSelectedListener(this);
        countrySpinner.setOnItemSelectedListener(this);
        provinceSpinner.setOnItemSelectedListener(this);
        citySpinner.setOnItemSelectedListener(this);
        graduatedSpinner.setOnItemSelectedListener(this);

        monthEntryEditText.setOnClickListener(this);
        monthGraduatedEditText.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The error only marks the field. validateAndSubmit tests GPA only for emptiness.
        gpaEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Checked only when focus leaves the field. An empty field is skipped, and 4
                    // itself is accepted. A lone separator holds no number, so it is flagged as empty.
                    try {
                        if (!TextUtils.isEmpty(gpaEditText.getText().toString()) && Float.valueOf(gpaEditText.getText().toString()) > 4) {
                            gpaEditText.setError(getString(R.string.error_gpa_max));
                        }
                    } catch (NumberFormatException e) {
                        gpaEditText.setError(getString(R.string.error_field_required));
                    }
                }
            }
        });

        // In edit mode the selections chain like this: the restored country Indonesia triggers
        // getProvinces; its reply selects the stored province, which triggers getCity; that reply
        // selects the stored city.
        if (getArguments() != null) {
            education = getArguments().getParcelable(KEY_FORMAL_EDUCATION);
            // If the key is absent the mode falls back to add, and an add keeps any passed entry
            // as the base object to submit.
            type = getArguments().getString(KEY_TYPE, TYPE_ADD);
            if (type.equals(TYPE_EDIT)) {
                populateEducation();
            }
        }


        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu's save item leads to the same validateAndSubmit as the save button.
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            validateAndSubmit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both month fields share one dialog, so the listener is replaced before each show to route
     * the result to the field that was tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.formal_education_month_entry_edittext:
                monthYearPickerDialog.setListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker month is zero-based and the stored month is one-based.
                        // Picking index 2 shows months[2] and stores monthIn 3.
                        monthEntryEditText.setText(getResources().getStringArray(R.array.months)[month] + " " + year);
                        education.setMonthIn(month + 1);
                        education.setYearIn(year);
                    }
                });
                // The stored month is converted back to the picker's zero-based index, so a stored
                // 3 opens the picker on index 2.
                monthYearPickerDialog.show(getFragmentManager(), "MonthYearPickerDialog", education.getMonthIn() - 1, education.getYearIn());
                break;
            case R.id.formal_education_month_graduated_edittext:
                monthYearPickerDialog.setListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        monthGraduatedEditText.setText(getResources().getStringArray(R.array.months)[month] + " " + year);
                        education.setMonthOut(month + 1);
                        education.setYearOut(year);
                    }
                });
                // Same conversion as for the entry date, applied to the graduation month and year.
                monthYearPickerDialog.show(getFragmentManager(), "MonthYearPickerDialog", education.getMonthOut()-1, education.getYearOut());
                break;
            case R.id.formal_education_save_button:
                validateAndSubmit();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The selected item view can be null, and then the event is ignored. Otherwise the source
        // spinner is taken as that view's parent.
        if (view != null) {
            Spinner spinner = (Spinner) view.getParent();
            switch (spinner.getId()) {
                case R.id.formal_education_degree_spinner:
                    education.setDegree((String) spinner.getSelectedItem());
                    break;
                case R.id.formal_education_country_spinner:
                    // The country name is compared case-insensitively with "indonesia".
                    if (((String) spinner.getSelectedItem()).equalsIgnoreCase("indonesia")) {
                        indonesiaLinearLayout.setVisibility(View.VISIBLE);
                        if (provinces.size() == 0)
                            getProvinces();
                    } else {
                        // Leaving Indonesia zeroes the stored province and city and cuts the city
                        // spinner down to its prompt. Setting the province spinner to 0 fires the
                        // province branch, which ignores position 0.
                        indonesiaLinearLayout.setVisibility(View.GONE);
                        education.setProvince(0);
                        provinceSpinner.setSelection(0);
                        education.setCity(0);
                        clearSpinner(citySpinner);

                    }
                    // The country is stored after the branch, whichever way the branch went.
                    education.setCountry((String) spinner.getSelectedItem());
                    break;
                case R.id.formal_education_province_spinner:
                    if (provinces.size() > 0 && spinner.getSelectedItemPosition() > 0) {
                        // Item 0 of the province spinner is the "choose" prompt, so position p
                        // maps to provinces.get(p - 1); position 3 selects provinces.get(2).
                        // Picking another province resets the stored city; the city list is
                        // reloaded for the province either way, so a restored province keeps its city.
                        if (education.getProvince() != provinces.get(spinner.getSelectedItemPosition() - 1).getId())
                            education.setCity(0);
                        education.setProvince(provinces.get(spinner.getSelectedItemPosition() - 1).getId());
                        // The city spinner is cleared before the new list arrives, so only the
                        // prompt can be picked meanwhile. The city branch ignores position 0, so
                        // the old cities list is never indexed.
                        clearSpinner(citySpinner);
                        getCity(provinces.get(spinner.getSelectedItemPosition() - 1).getId());
                    }
                    break;
                case R.id.formal_education_city_spinner:
                    // Position p maps to cities.get(p - 1), because item 0 is the prompt.
                    if (cities.size() > 0 && spinner.getSelectedItemPosition() > 0) {
                        education.setCity(cities.get(spinner.getSelectedItemPosition() - 1).getId());
                    }
                    break;
                case R.id.formal_education_graduated_spinner:
                    // Position 1 means not yet graduated, so the label switches to the estimation
                    // text and graduated becomes 0. Every other position, the prompt at 0
                    // included, sets graduated to 1.
                    if (spinner.getSelectedItemPosition() == 1) {
                        monthGraduatedTextView.setText(getString(R.string.cv_education_month_graduated_estimation));
                        education.setGraduated(0);
                    } else {
                        monthGraduatedTextView.setText(getString(R.string.cv_education_month_graduated));
                        education.setGraduated(1);
                    }
                    break;
            }
        }
    }

    /**
     * Losing the selection leaves the stored values as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Replaces the adapter with a one-item copy of the current first item, keeping the prompt text
     * and dropping the rest. The spinner must already hold an adapter with at least one item. The
     * new adapter leaves the selection at position 0.
     */
    private void clearSpinner(Spinner spinner) {
        String[] items = new String[1];
        items[0] = (String) spinner.getAdapter().getItem(0);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Degree and country are matched case-insensitively against the resource arrays. A null or
     * unmatched value leaves the spinner at the prompt, and validateAndSubmit will then flag it.
     */
    private void populateEducation() {
        for (int i = 0; i < degrees.length; i++) {
            if (degrees[i].equalsIgnoreCase(education.getDegree())) {
                degreeSpinner.setSelection(i);
                break;
            }
        }
        for (int i = 0; i < countries.length; i++) {
            if (countries[i].equalsIgnoreCase(education.getCountry())) {
                countrySpinner.setSelection(i);
                break;
            }
        }

        // The section is only shown here. The province list arrives later, through the country
        // selection callback.
        if (education.getCountry() != null && education.getCountry().equalsIgnoreCase("indonesia")) {
            indonesiaLinearLayout.setVisibility(View.VISIBLE);
        }


        universityEditText.setText(education.getUniversity());
        majorEditText.setText(education.getMajor());
        accreditationEditText.setText(education.getAccreditation());
        concentrationEditText.setText(education.getConcentration());
        thesisEditText.setText(education.getThesisTitle());
        gpaEditText.setText(education.getGpa());

        // The graduated flag maps back to spinner position 2 for graduated and 1 for not
        // graduated, the reverse of the mapping in onItemSelected.
        if (education.isGraduated()) {
            graduatedSpinner.setSelection(2);
            monthGraduatedTextView.setText(getString(R.string.cv_education_month_graduated));
        } else {
            graduatedSpinner.setSelection(1);
            monthGraduatedTextView.setText(getString(R.string.cv_education_month_graduated_estimation));
        }

        // A stored month of 0 means no date and leaves the field blank. For example, monthIn 8
        // shows months[7] followed by a space and the year.
        if (education.getMonthIn() != 0)
            monthEntryEditText.setText(months[education.getMonthIn() - 1] + " " + education.getYearIn());
        if (education.getMonthOut() != 0)
            monthGraduatedEditText.setText(months[education.getMonthOut() - 1] + " " + education.getYearOut());
    }

    /**
     * The reply may come after the fragment is detached, so onSuccess returns early unless the
     * fragment is still added, because getString and getActivity need the fragment attached.
     */
    private void getProvinces() {
        service.getProvinces().enqueue(new DCSSimpleRetrofitCallback<ProvinceResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(ProvinceResponse response) {
                if (!isAdded()) return;
                provinces = response.getProvinces();
                // The array is one longer than the list so the prompt can sit at index 0. If the
                // stored id equals provinces.get(4).getId(), positionSelection becomes 5. With no
                // match it stays 0.
                String[] items = new String[provinces.size() + 1];
                items[0] = getString(R.string.province_choose);
                int positionSelection = 0;
                for (int i = 0; i < provinces.size(); i++) {
                    items[i + 1] = provinces.get(i).getName();
                    if (education.getProvince() == provinces.get(i).getId())
                        positionSelection = i + 1;
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                provinceSpinner.setAdapter(adapter);
                // Selecting the restored province fires the province branch, which stores the
                // province again and loads its cities.
                provinceSpinner.setSelection(positionSelection);
            }
        });
    }

    /**
     * The province id is sent to the service as a string.
     */
    private void getCity(int idProvinsi) {
        service.getCities(String.valueOf(idProvinsi)).enqueue(new DCSSimpleRetrofitCallback<CityResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(CityResponse response) {
                if (!isAdded()) return;
                cities = response.getCities();
                String[] items = new String[cities.size() + 1];
                items[0] = getString(R.string.city_choose);
                // The city is restored only if the stored id is in the new list. A province change
                // has already zeroed it, so a newly chosen province normally opens on the prompt.
                int positionSelection = 0;
                for (int i = 0; i < cities.size(); i++) {
                    items[i + 1] = cities.get(i).getName();
                    Log.e("city", education.getCity() + " - " + cities.get(i).getId());
                    if (education.getCity() == cities.get(i).getId())
                        positionSelection = i + 1;
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner.setAdapter(adapter);
                citySpinner.setSelection(positionSelection);
            }
        });
    }

    /**
     * Because && short-circuits, checking stops at the first empty field, so only that field gets
     * an error and the scroll. Province and city are not checked.
     */
    private void validateAndSubmit() {
        if (!isEmpty(degreeSpinner) && !isEmpty(countrySpinner) && !isEmpty(universityEditText) && !isEmpty(majorEditText) && !isEmpty(accreditationEditText)
                && !isEmpty(concentrationEditText) && !isEmpty(thesisEditText) && !isEmpty(gpaEditText) && !isEmpty(graduatedSpinner)
                && !isEmpty(monthEntryEditText) && !isEmpty(monthGraduatedEditText)) {
            // Only the text fields are copied here. Degree, country, graduated status and dates
            // were stored by the listeners as they changed.
            education.setUniversity(universityEditText.getText().toString());
            education.setMajor(majorEditText.getText().toString());
            education.setAccreditation(accreditationEditText.getText().toString());
            education.setConcentration(concentrationEditText.getText().toString());
            education.setThesisTitle(thesisEditText.getText().toString());
            education.setGpa(gpaEditText.getText().toString());
            // A Retrofit call does nothing until it is enqueued, so the add call that edit mode
            // replaces is never sent.
            Call<UCCResponse> caller = service.addFormalEducation(education);
            if (type.equals(TYPE_EDIT)) {
                caller = service.editFormalEducation(education);
            }
            caller.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(), progressDialog) {
                @Override
                public void onSuccess(UCCResponse response) {
                    if (!isAdded()) return;
                    // On success the server's message is shown and the back stack is popped,
                    // returning to the previous screen.
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    getFragmentManager().popBackStack();
                }
            });
        }

    }

    /**
     * An EditText counts as empty only when its text has zero length, so whitespace passes. A
     * Spinner counts as empty when it sits on position 0, the prompt.
     */
    private boolean isEmpty(View view) {
        boolean isEmpty = false;
        if (view instanceof EditText) {
            isEmpty = ((EditText) view).getText().toString().isEmpty();
            if (isEmpty) {
                ((EditText) view).setError(getString(R.string.error_field_required));
                scrollView.scrollTo(0, view.getTop());
            }
        } else if (view instanceof Spinner) {
            isEmpty = ((Spinner) view).getSelectedItemPosition() == 0;
            if (isEmpty) {
                ((TextView) ((Spinner) view).getSelectedView()).setError(getString(R.string.error_field_required));
                // The form is scrolled to the field's top offset, taken relative to the field's
                // parent.
                scrollView.scrollTo(0, view.getTop());
            }
        }
        return isEmpty;
    }

}
