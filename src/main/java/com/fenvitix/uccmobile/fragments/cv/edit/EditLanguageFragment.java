/*
 * Shows a form with two spinners, for a language and a skill level, that either adds a new
 * language entry or edits an existing one, depending on the isEdit flag passed to newInstance.
 * onCreateView reads the arguments, fills both spinners from string-array resources and, in edit
 * mode, preselects them from the passed Language. The Save menu item and the add button both go
 * through saveLanguage. saveLanguage validates the spinners, copies the selected positions into
 * mLanguage and calls addLanguage or updateLanguage. Those two send an asynchronous request and
 * pop the back stack when the server reports success.
 */
package com.fenvitix.uccmobile.fragments.cv.edit;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.Language;
import com.fenvitix.uccmobile.utility.FormValidation;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EditLanguageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EditLanguageFragment extends Fragment {


    public static final String KEY_TYPE_FORM = "type_form";

    /**
     * Stays a fresh empty Language in add mode; in edit mode onCreateView replaces it with the
     * parcelled Language, so an update keeps that object's other fields.
     */
    Language mLanguage = new Language();

    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_EDIT = "is_edit";

    private Spinner languageSpinner;
    private int languageInt;


    private Spinner languageSkillSpinner;
    private int languageSkillInt;

    private Button addLanguageButton;

    ProgressDialog progressDialog;
    private boolean is_edit = false;

    public EditLanguageFragment() {
        // Required empty public constructor
    }

    /**
     * The form-type string is always "Edit ", so the action bar title starts with "Edit " even
     * when isEdit is false.
     */
    public static EditLanguageFragment newInstance(Language language, boolean isEdit) {
        EditLanguageFragment fragment = new EditLanguageFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE_FORM, "Edit ");
        args.putBoolean(KEY_EDIT, isEdit);
        args.putParcelable(KEY_LANGUAGE, language);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // getArguments() is dereferenced without a null check, so the fragment must be created
        // through newInstance.
        Bundle args = getArguments();
        String typeForm = args.getString(KEY_TYPE_FORM);
        this.is_edit = args.getBoolean(KEY_EDIT);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(typeForm + getString(R.string.string_cv_lang));
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_language, container, false);

        progressDialog = new ProgressDialog(getActivity());
        languageSpinner = (Spinner) view.findViewById(R.id.language_spinner);
        languageSkillSpinner = (Spinner) view.findViewById(R.id.language_skill_spinner);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.array_string_cv_language, android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        languageSpinner.setAdapter(adapter);

        // The skill spinner gets its own adapter because it reads a different string array; each
        // spinner's positions index only its own array.
        ArrayAdapter<CharSequence> adapterSkill = ArrayAdapter.createFromResource(getActivity(),
                R.array.array_string_cv_lang_skill, android.R.layout.simple_spinner_item);
        adapterSkill.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSkillSpinner.setAdapter(adapterSkill);

        // The stored getBahasa and getKemampuan values are spinner positions (saveLanguage writes
        // positions back), so reordering either string array changes which entry an existing value
        // means.
        if(is_edit) {
            mLanguage = getArguments().getParcelable(KEY_LANGUAGE);
            languageSpinner.setSelection(mLanguage.getBahasa());
            languageSkillSpinner.setSelection(mLanguage.getKemampuan());
            // Copies the value of getIdBahasa into setIdBahasaAsing, so the object later sent by
            // updateLanguage carries that id in both fields.
            mLanguage.setIdBahasaAsing(mLanguage.getIdBahasa());
        }

        addLanguageButton = (Button) view.findViewById(R.id.add_language_button);
        addLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLanguage();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        // Saving from the menu takes the same path as the add button, so validation and the
        // add-or-update choice behave the same for both.
        if (item.getItemId() == R.id.action_save) {
            saveLanguage();
            isHandled = true;
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    /**
     * Positions are read at save time rather than tracked through selection listeners, so whatever
     * the spinners show when saving is what gets sent.
     */
    private void saveLanguage() {
        languageInt = languageSpinner.getSelectedItemPosition();
        languageSkillInt = languageSkillSpinner.getSelectedItemPosition();

        // mLanguage is changed only after validation passes, so a rejected attempt leaves it as it
        // was.
        if(addLanguageValidation()) {
            mLanguage.setBahasa(languageInt);
            mLanguage.setKemampuan(languageSkillInt);

            if(is_edit) {
                updateLanguage(mLanguage);
            }
            else {
                addLanguage(mLanguage);
            }
        }
    }

    /**
     * The checks are chained with else-if, so at most one toast is shown: if both spinners fail
     * FormValidation.isSpinnerSelected, only the language message appears.
     */
    private boolean addLanguageValidation() {
        boolean isValidateOk = true;
        if(!FormValidation.isSpinnerSelected(getActivity(), languageSpinner)) {
            isValidateOk = false;
            Toast.makeText(getActivity(), getString(R.string.cv_required_language), Toast.LENGTH_SHORT).show();
        }
        else if(!FormValidation.isSpinnerSelected(getActivity(), languageSkillSpinner)) {
            isValidateOk = false;
            Toast.makeText(getActivity(), getString(R.string.cv_required_language_skill), Toast.LENGTH_SHORT).show();
        }
        return isValidateOk;
    }

    /**
     * A new service is created from UCCClient on every call, and the request runs on Retrofit's
     * background queue, so the result arrives later through the callback.
     */
    private void addLanguage(Language language) {
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.addLanguage(language);
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                // The dialog is hidden before the isAdded check so it does not stay up if the
                // fragment was detached while the request was running. The check then keeps
                // getActivity() from being used after detachment.
                progressDialog.hide();
                if (!isAdded()) return;
                UCCResponse uccResponse = response.body();
                // A null body comes from a response Retrofit could not turn into a UCCResponse,
                // for example an error status, so the raw response goes to
                // Utils.showErrorResponse. A parsed body with a non-OK status goes to
                // showAlertNotSuccess instead.
                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if (uccResponse.isStatusOk()) {
                    Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // Popping the back stack returns to the previous screen only after the server
                    // confirms, so the user stays on the form after any failure.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                else {
                    Utils.showAlertNotSuccess(getActivity(), uccResponse);
                }
            }

            @Override
            public void onFailure(Call<UCCResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }

    /**
     * Mirrors addLanguage step for step; the only difference is that it calls editLanguage instead
     * of addLanguage.
     */
    private void updateLanguage(Language language) {
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.editLanguage(language);
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                progressDialog.hide();
                if (!isAdded()) return;
                UCCResponse uccResponse = response.body();
                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if (uccResponse.isStatusOk()) {
                    Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                else {
                    Utils.showAlertNotSuccess(getActivity(), uccResponse);
                }
            }

            @Override
            public void onFailure(Call<UCCResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }
}
