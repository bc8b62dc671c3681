/*
 * Lets the user edit the public section of a CV (name, birth data, gender, religion, marital
 * status, contacts, current and origin address, height and a hospital-sheet field) and sends it to
 * the server. The form is filled from a PublicInformation passed in the arguments, and each
 * spinner reports to onItemSelected. When a country spinner shows Indonesia, that handler loads
 * provinces and then cities over Retrofit into the matching spinners, recording their IDs on the
 * same object. Saving runs checkSubmit, which validates the fields, writes them back into that
 * object and calls submit. onDetach copies the resulting email and name into the stored session
 * user.
 */
package com.fenvitix.uccmobile.fragments.cv.edit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import com.fenvitix.uccmobile.entity.Province;
import com.fenvitix.uccmobile.entity.PublicInformation;
import com.fenvitix.uccmobile.entity.User;
import com.fenvitix.uccmobile.utility.FormValidation;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own date-set listener for the birthdate picker and as the item-selected listener for
 * all six country, province and city spinners, telling them apart by view ID.
 */
public class EditPublicInformationFragment extends Fragment
        implements DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {

    /**
     * Bundle key under which newInstance stores the serialized PublicInformation and onCreateView
     * reads it back.
     */
    public static String KEY_PUBLIC_INFORMATION = "public_information";

    EditText cvFullNameEditText, cvTitleEditText, cvPlaceBirthEditText, cvHobbyEditText, cvEmailEditText, cvIDEditText;
    EditText cvPhoneEditText, cvBlogEditText, cvCurAddressEditText, cvZipcodeEditText, cvOriAddressEditText;
    EditText cvHeightEditText, cvHospitalEditText;
    TextView cvDateTextView;
    LinearLayout cvCurrentLinearLayout, cvOriginLinearLayout;
    RadioGroup cvSexRadioGroup;

    Spinner cvReligionSpinner, cvMaritalStatusSpinner, cvCurCountrSpinner, cvCurProvinceSpinner, cvCurCitySpinner;
    Spinner cvOriCountrySpinner, cvOriProvinceSpinner, cvOriCitySpinner;

    Button submitButton;
    /**
     * Indexes found by initView for the stored religion, marital status and countries; they stay
     * -1 when the stored text matches no entry in the array searched.
     */
    int selectedReligion = -1, selectedStatus = -1, selectedCurCountry = -1, selectedOriCountry = -1, radioIndex;
    /**
     * After onCreateView both fields refer to the same object, so every setter called on
     * publicInformation also changes what submit sends as publicInformationRequest.
     */
    PublicInformation publicInformation, publicInformationRequest;
    String nameStr, titleStr, placeStr, displayDateStr, hobbyStr, emailStr, idStr, phoneStr, blogStr, curAddressStr;
    String zipCodeStr, oriAddressStr, heightStr, hospitalSheetStr, dateStr;

    /**
     * Formats birthdates for display only, in the device's language, e.g. "7 March 1990"; the
     * value sent is built separately in onDateSet.
     */
    SimpleDateFormat dateFormater = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
    ProgressDialog progressDialog;
    UCCService service;

    /**
     * checkSubmit uses the selected spinner positions as indexes into these arrays, so each
     * array's order must match its spinner's entries. listReligion is replaced by a string
     * resource in onCreateView before it is used.
     */
    String[] listReligion = {"Islam", "Kristen", "Katolik", "Hindu", "Buddha", "Lainnya"};
    String[] listStatus = {"Lajang", "Menikah", "Janda", "Duda"};
    String[] listCountry = {"Malaysia", "China", "Indonesia", "Saudi Arabia"};

    /**
     * Provinces from the last successful getProvinces call, shared by the current and origin
     * province spinners. Index i here is spinner position i + 1, because position 0 holds the
     * placeholder.
     */
    List<Province> provinces = new ArrayList<>();
    /**
     * Cities from the most recent getCity response, whichever spinner asked; setCityAdapter and
     * setInitCity read this list.
     */
    List<City> cities = new ArrayList<>();
    /**
     * Per-spinner copies of the city list, so that a city index is resolved against the list
     * actually shown in that spinner even after the other spinner has loaded different cities.
     */
    List<City> curCities = new ArrayList<>(), oriCities = new ArrayList<>();

    /**
     * Builds the fragment with the model to edit stored as a Serializable argument; onCreateView
     * requires this argument to be present.
     */
    public static EditPublicInformationFragment newInstance(PublicInformation publicInformationModel) {
        Bundle args = new Bundle();
        EditPublicInformationFragment fragment = new EditPublicInformationFragment();
        args.putSerializable(KEY_PUBLIC_INFORMATION, publicInformationModel);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_public_information, container, false);

        // getArguments is only non-null when the fragment was created through newInstance, so that
        // is the required way to create it.
        publicInformation = (PublicInformation) getArguments().getSerializable(KEY_PUBLIC_INFORMATION);

        // A plain reference assignment, not a copy: both names now point to one PublicInformation.
        publicInformationRequest = publicInformation;

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Edit " + getString(R.string.string_cv_public_information));
        setHasOptionsMenu(true);

        progressDialog = new ProgressDialog(getActivity());
        // Retrofit service used by getProvinces and getCity; submit creates its own instance.
        service = UCCClient.getClient(getActivity()).create(UCCService.class);

        // Replaces the inline religion list with the resource array, so religion matching in
        // initView and checkSubmit follows the resource's order.
        listReligion = getActivity().getResources().getStringArray(R.array.array_string_cv_religion);

        cvFullNameEditText = (EditText) view.findViewById(R.id.edit_cv_name_edittext);
        cvTitleEditText = (EditText) view.findViewById(R.id.edit_cv_title_edittext);
        cvPlaceBirthEditText = (EditText) view.findViewById(R.id.edit_cv_place_edittext);

        cvDateTextView = (TextView) view.findViewById(R.id.edit_cv_date_textview);

        cvSexRadioGroup = (RadioGroup) view.findViewById(R.id.cv_edit_sex_radiogroup);
        cvReligionSpinner = (Spinner) view.findViewById(R.id.edit_cv_religion_spinner);
        cvHobbyEditText = (EditText) view.findViewById(R.id.edit_cv_hobby_edittext);

        cvMaritalStatusSpinner = (Spinner) view.findViewById(R.id.edit_cv_marital_spinner);

        cvEmailEditText = (EditText) view.findViewById(R.id.edit_cv_email_edittext);
        cvIDEditText = (EditText) view.findViewById(R.id.edit_cv_id_number_edittext);
        cvPhoneEditText = (EditText) view.findViewById(R.id.edit_cv_phone_edittext);
        cvBlogEditText = (EditText) view.findViewById(R.id.edit_cv_blog_edittext);

        cvCurAddressEditText = (EditText) view.findViewById(R.id.edit_cv_current_address_edittext);
        cvCurCountrSpinner = (Spinner) view.findViewById(R.id.edit_cv_country_spinner);
        cvCurProvinceSpinner = (Spinner) view.findViewById(R.id.edit_cv_province_spinner);
        cvCurCitySpinner = (Spinner) view.findViewById(R.id.edit_cv_city_spinner);
        cvZipcodeEditText = (EditText) view.findViewById(R.id.edit_cv_zip_edittext);

        cvOriAddressEditText = (EditText) view.findViewById(R.id.edit_cv_origin_address_edittext);
        cvOriCountrySpinner = (Spinner) view.findViewById(R.id.edit_cv_origin_country_spinner);

        cvOriProvinceSpinner = (Spinner) view.findViewById(R.id.edit_cv_ori_province_spinner);
        cvOriCitySpinner = (Spinner) view.findViewById(R.id.edit_cv_ori_city_spinner);

        cvHeightEditText = (EditText) view.findViewById(R.id.edit_cv_height_edittext);
        cvHospitalEditText = (EditText) view.findViewById(R.id.edit_cv_hospital_sheet_edittext);

        cvCurrentLinearLayout = (LinearLayout) view.findViewById(R.id.cv_current_layout);
        cvOriginLinearLayout = (LinearLayout) view.findViewById(R.id.cv_origin_layout);

        submitButton = (Button) view.findViewById(R.id.submit_cv_public_information_button);

        // Birthdate Picker
        DatePickerDialog dpd;
        // The picker opens on the stored birthdate when there is one, otherwise on today's date.
        if (publicInformation.getBirthdate() != null && !TextUtils.isEmpty(publicInformation.getBirthdate())) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(Utils.stringToDate(publicInformation.getBirthdate()));
            dpd = DatePickerDialog.newInstance(this,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        } else {
            Calendar cal = Calendar.getInstance();
            dpd = DatePickerDialog.newInstance(this,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        }

        // The anonymous click listener can only capture a final local, hence the copy of dpd.
        final DatePickerDialog finalDpd = dpd;

        cvDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDpd.show(getActivity().getFragmentManager(), "s");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSubmit();
            }
        });

        // Registered before initView so that the country selections initView makes reach
        // onItemSelected. That call shows the Indonesian address block and starts the province
        // load.
        cvOriCountrySpinner.setOnItemSelectedListener(this);
        cvOriProvinceSpinner.setOnItemSelectedListener(this);
        cvOriCitySpinner.setOnItemSelectedListener(this);
        cvCurCountrSpinner.setOnItemSelectedListener(this);
        cvCurProvinceSpinner.setOnItemSelectedListener(this);
        cvCurCitySpinner.setOnItemSelectedListener(this);

        // Both province/city blocks start hidden; the country handler in onItemSelected shows a
        // block only for Indonesia.
        cvCurrentLinearLayout.setVisibility(View.GONE);
        cvOriginLinearLayout.setVisibility(View.GONE);

        // Runs after all views and listeners exist, because it writes into the views and triggers
        // the spinner listeners.
        initView();

        return view;
    }

    /**
     * Copies the stored model into the form. Empty or null values leave a field untouched. Text
     * values go through checkString, while religion, status and countries are matched to array
     * indexes and applied as spinner selections.
     */
    private void initView() {
        checkString(publicInformation.getFullname(), cvFullNameEditText);
        checkString(publicInformation.getAcademicTitle(), cvTitleEditText);
        checkString(publicInformation.getBirthplace(), cvPlaceBirthEditText);

        if (publicInformation.getBirthdate() != null && !TextUtils.isEmpty(publicInformation.getBirthdate())) {
            // dateStr keeps the raw stored form; it is written back into the model by checkSubmit
            // even when the picker is never used.
            dateStr = publicInformation.getBirthdate();
            displayDateStr = dateFormater.format(Utils.stringToDate(dateStr));

            cvDateTextView.setText(displayDateStr);
        }

        // Gender "L" (any case) checks the first radio button; any other non-empty value checks
        // the second. This mirrors the "L"/"P" codes checkSubmit writes.
        if (publicInformation.getGender() != null && !TextUtils.isEmpty(publicInformation.getGender())) {
            if (publicInformation.getGender().equalsIgnoreCase("l"))
                ((RadioButton) cvSexRadioGroup.getChildAt(0)).setChecked(true);
            else
                ((RadioButton) cvSexRadioGroup.getChildAt(1)).setChecked(true);
        }

        checkString(publicInformation.getHobby(), cvHobbyEditText);
        checkString(publicInformation.getEmail(), cvEmailEditText);
        checkString(publicInformation.getIdNumber(), cvIDEditText);
        checkString(publicInformation.getPhoneNumber(), cvPhoneEditText);
        checkString(publicInformation.getBlog(), cvBlogEditText);
        checkString(publicInformation.getCurrentAddress(), cvCurAddressEditText);
        checkString(publicInformation.getCurrentZip(), cvZipcodeEditText);

        checkString(publicInformation.getOriginAddress(), cvOriAddressEditText);

        checkString(publicInformation.getBodyHeight(), cvHeightEditText);
        checkString(publicInformation.getHospitalSheet(), cvHospitalEditText);


        // Religion and marital status use an exact, case-sensitive match, while countries below
        // are matched ignoring case, e.g. a stored "indonesia" still selects index 2.
        if (publicInformation.getReligion() != null && !TextUtils.isEmpty(publicInformation.getReligion())) {
            for (int i = 0; i < listReligion.length; i++) {
                if (listReligion[i].equals(publicInformation.getReligion())) {
                    selectedReligion = i;
                    break;
                }
            }
            cvReligionSpinner.setSelection(selectedReligion);
        }

        if (publicInformation.getMarriageStatus() != null && !TextUtils.isEmpty(publicInformation.getMarriageStatus())) {
            for (int i = 0; i < listStatus.length; i++) {
                if (listStatus[i].equals(publicInformation.getMarriageStatus())) {
                    selectedStatus = i;
                    break;
                }
            }
            cvMaritalStatusSpinner.setSelection(selectedStatus);
        }

        // Selecting a country here fires onItemSelected, which for Indonesia fetches provinces and
        // preselects the stored province by name.
        if (publicInformation.getCurrentCountry() != null && !TextUtils.isEmpty(publicInformation.getCurrentCountry())) {
            for (int i = 0; i < listCountry.length; i++) {
                if (listCountry[i].equalsIgnoreCase(publicInformation.getCurrentCountry())) {
                    selectedCurCountry = i;
                    break;
                }
            }
            cvCurCountrSpinner.setSelection(selectedCurCountry);
        }

        if (publicInformation.getOriginCountry() != null && !TextUtils.isEmpty(publicInformation.getOriginCountry())) {
            for (int i = 0; i < listCountry.length; i++) {
                if (listCountry[i].equalsIgnoreCase(publicInformation.getOriginCountry())) {
                    selectedOriCountry = i;
                    break;
                }
            }
            cvOriCountrySpinner.setSelection(selectedOriCountry);
        }
    }

    /**
     * Sets the text only for a non-null, non-empty value, so the layout's own content stays in
     * place for blank fields.
     */
    private void checkString(String string, TextView textView) {
        if (string != null) {
            if (!TextUtils.isEmpty(string))
                textView.setText(string);
        }
    }


    /**
     * Checks are run one after another without stopping early, so every invalid field gets flagged
     * in a single pass. Only when all pass does it copy the form and spinner values into
     * publicInformation and call submit; otherwise it shows one toast.
     */
    private void checkSubmit() {
        Context context = getActivity().getApplicationContext();
        boolean isValid = true;

        if (FormValidation.isEmptyEditText(context, cvHeightEditText))
            isValid = false;

        if (FormValidation.isEmptyEditText(context, cvOriAddressEditText))
            isValid = false;
        if (FormValidation.isEmptyEditText(context, cvCurAddressEditText))
            isValid = false;
        if (FormValidation.isEmptyEditText(context, cvPhoneEditText))
            isValid = false;
        if (FormValidation.isEmptyEditText(context, cvIDEditText))
            isValid = false;
        if (!FormValidation.isValidEmail(context, cvEmailEditText))
            isValid = false;
        if (FormValidation.isEmptyEditText(context, cvEmailEditText))
            isValid = false;
        // The birthdate is required both as visible text and as a model value; onDateSet fills
        // both. The error is set directly on the TextView and its parent is asked to bring it into
        // view.
        if (FormValidation.isEmptyEditText(context, cvDateTextView) || publicInformation.getBirthdate() == null) {
            cvDateTextView.setError(getActivity().getString(R.string.string_required));
            cvDateTextView.getParent().requestChildFocus(cvDateTextView, cvDateTextView);
            isValid = false;
        }
        if (FormValidation.isEmptyEditText(context, cvPlaceBirthEditText))
            isValid = false;
        if (FormValidation.isEmptyEditText(context, cvFullNameEditText))
            isValid = false;
        if (isValid) {
            nameStr = cvFullNameEditText.getText().toString();
            titleStr = cvTitleEditText.getText().toString();
            placeStr = cvPlaceBirthEditText.getText().toString();
            hobbyStr = cvHobbyEditText.getText().toString();
            emailStr = cvEmailEditText.getText().toString();
            idStr = cvIDEditText.getText().toString();
            phoneStr = cvPhoneEditText.getText().toString();
            blogStr = cvBlogEditText.getText().toString();
            curAddressStr = cvCurAddressEditText.getText().toString();
            zipCodeStr = cvZipcodeEditText.getText().toString();

            oriAddressStr = cvOriAddressEditText.getText().toString();

            heightStr = cvHeightEditText.getText().toString();
            hospitalSheetStr = cvHospitalEditText.getText().toString();

            // The position indexes the arrays directly, e.g. marital position 1 stores
            // listStatus[1] = "Menikah".
            publicInformation.setReligion(listReligion[cvReligionSpinner.getSelectedItemPosition()]);
            publicInformation.setMarriageStatus(listStatus[cvMaritalStatusSpinner.getSelectedItemPosition()]);

            // First radio button means "L", anything else "P", including the case where neither is
            // checked.
            if (((RadioButton) cvSexRadioGroup.getChildAt(0)).isChecked())
                publicInformation.setGender("L");
            else
                publicInformation.setGender("P");


            publicInformation.setCurrentCountry(listCountry[cvCurCountrSpinner.getSelectedItemPosition()]);
            // Province and city are taken from the spinners only when the current country is
            // Indonesia; otherwise they are sent as empty strings. A spinner still on its
            // placeholder (e.g. the list failed to load) keeps the stored name, as it keeps the ID.
            if (!publicInformation.getCurrentCountry().equalsIgnoreCase("Indonesia")) {
                publicInformation.setCurrentProvince("");
                publicInformation.setCurrentCity("");
                publicInformation.setCurrentZip("");
                zipCodeStr = "";
            }
            else {
                if (cvCurProvinceSpinner.getSelectedItemPosition() > 0)
                    publicInformation.setCurrentProvince(cvCurProvinceSpinner.getSelectedItem().toString());
                if (cvCurCitySpinner.getSelectedItemPosition() > 0)
                    publicInformation.setCurrentCity(cvCurCitySpinner.getSelectedItem().toString());
                publicInformation.setCurrentZip(zipCodeStr);
            }


            // The origin address follows the same Indonesia-only rule as the current one, except
            // that it has no zip field to clear.
            publicInformation.setOriginCountry(listCountry[cvOriCountrySpinner.getSelectedItemPosition()]);
            if (!publicInformation.getOriginCountry().equalsIgnoreCase("Indonesia")) {
                publicInformation.setOriginProvince("");
                publicInformation.setOriginCity("");
            }
            else {
                if (cvOriProvinceSpinner.getSelectedItemPosition() > 0)
                    publicInformation.setOriginProvince(cvOriProvinceSpinner.getSelectedItem().toString());
                if (cvOriCitySpinner.getSelectedItemPosition() > 0)
                    publicInformation.setOriginCity(cvOriCitySpinner.getSelectedItem().toString());
            }

            // Set on the request object, which is the same instance as publicInformation;
            // setIdData copies the member-detail ID into the field the edit call carries.
            publicInformationRequest.setFullname(nameStr);
            publicInformationRequest.setIdData(publicInformation.getIdMemberDetail());

            publicInformation.setAcademicTitle(titleStr);
            publicInformation.setBirthplace(placeStr);
            publicInformation.setHobby(hobbyStr);
            publicInformation.setEmail(emailStr);
            publicInformation.setIdNumber(idStr);
            publicInformation.setPhoneNumber(phoneStr);
            publicInformation.setBlog(blogStr);
            publicInformation.setCurrentAddress(curAddressStr);
            publicInformation.setCurrentZip(zipCodeStr);
            publicInformation.setOriginAddress(oriAddressStr);
            // dateStr is either the stored birthdate from initView or the "yyyy-M-d" string from
            // onDateSet, so this never replaces a picked date with an older one.
            publicInformation.setBirthdate(dateStr);
            publicInformation.setBodyHeight(heightStr);
            publicInformation.setHospitalSheet(hospitalSheetStr);

            submit();

        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.require_error_), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selects the province whose name equals initProvince ignoring case, offset by one for the
     * placeholder. Example: provinces [Aceh, Bali, Jambi] and "bali" match idx 1, so position 2 is
     * selected. A name not in the list selects 0, and a null or empty name changes nothing.
     */
    private void setInitProvince(String initProvince, Spinner spinner) {
        int currentProvinceSelection = 0;
        if (initProvince != null && !TextUtils.isEmpty(initProvince)){
            for (int idx=0; idx<provinces.size(); idx++) {
                if (provinces.get(idx).getName().equalsIgnoreCase(initProvince)) {
                    currentProvinceSelection = idx+1;
                    break;
                }
            }
            spinner.setSelection(currentProvinceSelection);
        }
    }

    /**
     * Same lookup as setInitProvince but against cities, the list from the latest getCity
     * response, so it has to run directly after that list is stored and the adapter is built from
     * it.
     */
    private void setInitCity(String initCity, Spinner spinner) {
        int currentCitiSelection = 0;
        if (initCity != null && !TextUtils.isEmpty(initCity)){
            for (int idx=0; idx<cities.size(); idx++) {
                if (cities.get(idx).getName().equalsIgnoreCase(initCity)) {
                    currentCitiSelection = idx+1;
                    break;
                }
            }
            spinner.setSelection(currentCitiSelection);
        }
    }

    /**
     * Called by the picker with a zero-based month, e.g. year 1990, month 2, day 7 gives
     * "1990-3-7" with no zero padding. It also writes the model's birthdate, which satisfies the
     * null check in checkSubmit.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        int real_month = monthOfYear + 1;
        dateStr = year + "-" + real_month + "-" + dayOfMonth;
        // Removes the required-field error that checkSubmit may have set on this view.
        cvDateTextView.setError(null);
        publicInformation.setBirthdate(dateStr);
        displayDateStr = dateFormater.format(Utils.stringToDate(dateStr));

        cvDateTextView.setText(displayDateStr);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        int idView = adapterView.getId();
        // The position is read from the spinner that fired the event.
        Spinner parentSpinner = (Spinner) adapterView;

        switch (idView) {
            case R.id.edit_cv_country_spinner: {
                if (cvCurCountrSpinner.getSelectedItem().toString().equalsIgnoreCase("indonesia")) {
                    cvCurrentLinearLayout.setVisibility(View.VISIBLE);
                    // Provinces are fetched only once; after that the cached list is rebound, so
                    // switching current and origin to Indonesia costs one request.
                    if (provinces.size() == 0) {
                        getProvinces(cvCurProvinceSpinner, publicInformation.getCurrentProvince());
                    } else {
                        setProvinceAdapter(cvCurProvinceSpinner);
                        setInitProvince(publicInformation.getCurrentProvince(), cvCurProvinceSpinner);
                    }
                } else {
                    cvCurrentLinearLayout.setVisibility(View.GONE);
                    // Leaving Indonesia clears the stored IDs and resets the province spinner to
                    // its placeholder. The city spinner is cut down to its placeholder, so stale
                    // names and IDs are not kept.
                    publicInformation.setCurrentProvinceID("");
                    publicInformation.setCurrentCityID("");
                    cvCurProvinceSpinner.setSelection(0);
                    clearSpinner(cvCurCitySpinner);
                }
                break;
            }
            case R.id.edit_cv_province_spinner: {
                // Position minus one maps back into provinces, e.g. position 3 gives
                // provinces.get(2). The size check keeps the placeholder-only adapter from being
                // indexed.
                if (provinces.size() > 0 && parentSpinner.getSelectedItemPosition() > 0) {
                    publicInformation.setCurrentProvinceID(
                            Integer.toString(provinces.get(parentSpinner.getSelectedItemPosition() - 1).getId()));
                    // The city ID is cleared first because the old city belongs to a different
                    // province; getCity then preselects by the stored city name, and that
                    // selection sets the new ID.
                    publicInformation.setCurrentCityID("");
                    getCity(provinces.get(parentSpinner.getSelectedItemPosition() - 1).getId(),
                            cvCurCitySpinner, publicInformation.getCurrentCity());
                }
                break;
            }

            case R.id.edit_cv_city_spinner: {
                // curCities holds the list last loaded into this spinner (oriCities the origin
                // one's). The index is resolved against that list, with the same minus-one
                // placeholder offset.
                if (curCities.size() > 0 && parentSpinner.getSelectedItemPosition() > 0)
                    publicInformation.setCurrentCityID(
                            Integer.toString(curCities.get(parentSpinner.getSelectedItemPosition() - 1).getId()));
                break;
            }

            case R.id.edit_cv_origin_country_spinner: {
                if (cvOriCountrySpinner.getSelectedItem().toString().equalsIgnoreCase("indonesia")) {
                    cvOriginLinearLayout.setVisibility(View.VISIBLE);
                    if (provinces.size() == 0) {
                        getProvinces(cvOriProvinceSpinner, publicInformation.getOriginProvince());
                    } else {
                        setProvinceAdapter(cvOriProvinceSpinner);
                        setInitProvince(publicInformation.getOriginProvince(), cvOriProvinceSpinner);
                    }
                } else {
                    cvOriginLinearLayout.setVisibility(View.GONE);
                    publicInformation.setOriginProvinceID("");
                    publicInformation.setOriginCityID("");
                    cvOriProvinceSpinner.setSelection(0);
                    clearSpinner(cvOriCitySpinner);
                }
                break;
            }
            case R.id.edit_cv_ori_province_spinner: {
                if (provinces.size() > 0 && parentSpinner.getSelectedItemPosition() > 0) {
                    publicInformation.setOriginProvinceID(
                            Integer.toString(provinces.get(parentSpinner.getSelectedItemPosition() - 1).getId()));
                    publicInformation.setOriginCityID("");
                    getCity(provinces.get(parentSpinner.getSelectedItemPosition() - 1).getId(),
                            cvOriCitySpinner, publicInformation.getOriginCity());
                }
                break;
            }

            case R.id.edit_cv_ori_city_spinner: {
                if (oriCities.size() > 0 && parentSpinner.getSelectedItemPosition() > 0)
                    publicInformation.setOriginCityID(
                            Integer.toString(oriCities.get(parentSpinner.getSelectedItemPosition() - 1).getId()));
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
    }

    /**
     * The toolbar save item runs the same validation and submit path as the form's button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        if (item.getItemId() == R.id.action_save) {
            checkSubmit();
            retValue = true;
        } else
            retValue = super.onOptionsItemSelected(item);

        return retValue;
    }

    /**
     * Sends publicInformationRequest, which by then holds every value checkSubmit wrote. Only
     * onSuccess is handled here; on success the message from the response is shown and the
     * fragment is popped off the back stack.
     */
    private void submit() {
        // This local dialog hides the field of the same name and is handed to the callback
        // together with the activity.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.editPublicInformation(publicInformationRequest);
        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(UCCResponse response) {
                // The response can arrive after the fragment has left its activity, in which case
                // getActivity would give nothing to show a toast on or to pop.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Keeps the session user's email and full name in line with publicInformation. It runs on
     * every detach and uses whatever that object holds then: the values checkSubmit wrote, or the
     * originals if checkSubmit never passed validation.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        User user = new SessionPreference(getActivity()).getUser();
        user.setEmail(publicInformation.getEmail());
        user.setFullname(publicInformation.getFullname());
        SessionPreference preference = new SessionPreference(getActivity());
        preference.updateUserSession(user);
    }

    /**
     * Replaces the adapter with one holding only the current first entry (the placeholder), which
     * drops the loaded cities; the adapter must already have at least one item.
     */
    private void clearSpinner(Spinner spinner) {
        String[] array = new String[1];
        array[0] = (String) spinner.getAdapter().getItem(0);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Loads all provinces into the shared cache, binds them to the given spinner and preselects
     * selectedProvince by name. A 401 ends the user session, other HTTP codes show the status
     * message, and a body with a failed status shows an alert.
     */
    private void getProvinces(final Spinner provinceSpinner, final String selectedProvince) {
        progressDialog.show();
        service.getProvinces().enqueue(new Callback<ProvinceResponse>() {
            @Override
            public void onResponse(Call<ProvinceResponse> call, Response<ProvinceResponse> response) {
                // The dialog is dismissed before the isAdded check so it never stays open when the
                // fragment has already gone.
                progressDialog.dismiss();
                if (!isAdded()) return;
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    ProvinceResponse provinceResponse = response.body();
                    if (provinceResponse.isStatusOk()) {
                        // Replaces the cache, so later country switches reuse this list instead of
                        // requesting it again.
                        provinces = provinceResponse.getProvinces();
                        setProvinceAdapter(provinceSpinner);
                        setInitProvince(selectedProvince, provinceSpinner);
                    } else {
                        Utils.showAlertNotSuccess(getActivity(), provinceResponse);
                    }

                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    new SessionPreference(getActivity()).destroyUserSession(true);
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProvinceResponse> call, Throwable t) {
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }

    /**
     * Loads the cities of province id and binds them to the given spinner, preselecting
     * selectedCity by name. Error handling matches getProvinces.
     */
    private void getCity(int id, final Spinner citySpinner, final String selectedCity) {
        progressDialog.show();
        service.getCities(String.valueOf(id)).enqueue(new Callback<CityResponse>() {
            @Override
            public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    CityResponse cityResponse = response.body();
                    if (cityResponse.isStatusOk()) {
                        cities = cityResponse.getCities();
                        // Identity comparison picks the spinner-specific copy, so the city handler
                        // resolves its own spinner's positions even if the other spinner loads a
                        // different province later.
                        if (citySpinner == cvOriCitySpinner) oriCities = cities; else curCities = cities;

                        setCityAdapter(citySpinner);
                        setInitCity(selectedCity, citySpinner);
                    } else {
                        Utils.showAlertNotSuccess(getActivity(), cityResponse);
                    }

                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    new SessionPreference(getActivity()).destroyUserSession(true);
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CityResponse> call, Throwable t) {
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }

    /**
     * Builds a list with the placeholder at index 0 and province i at index i + 1, e.g. 34
     * provinces give 35 entries. Setting a new adapter resets the selection to the placeholder
     * until setInitProvince moves it.
     */
    private void setProvinceAdapter(Spinner spinner) {
        String[] provinceArray = new String[provinces.size() + 1];

        provinceArray[0] = getString(R.string.province_choose);

        int selection = 0;

        for (int i = 0; i < provinces.size(); i++) {
            provinceArray[i + 1] = provinces.get(i).getName();
        }

        ArrayAdapter<String> adapterProvince = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, provinceArray);
        adapterProvince.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapterProvince);
        spinner.setSelection(selection);
    }

    /**
     * Same layout as setProvinceAdapter, using the latest cities list and the city placeholder
     * string.
     */
    private void setCityAdapter(Spinner spinner) {
        String[] cityArray = new String[cities.size() + 1];

        cityArray[0] = getString(R.string.city_choose);

        int selection = 0;

        for (int i = 0; i < cities.size(); i++) {
            cityArray[i + 1] = cities.get(i).getName();
        }

        ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, cityArray);
        adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapterCity);
        spinner.setSelection(selection);
    }
}
