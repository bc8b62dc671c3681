/*
 * Shows a form for a CV's English test results, TOEFL, IELTS and TOEIC, each with a score and a
 * year, plus a type for TOEFL, and sends it through editEnglish. onCreateView builds one year
 * list, a placeholder followed by the last five years, and uses it for all three year spinners. It
 * prefills the form from the passed English when there is one, and wires the clear icons and the
 * save button. saveEnglish runs englishValidation, which also stores the chosen years in the year
 * fields. saveEnglish then uses the non-zero years to decide which test values to copy into a new
 * English object. updateEnglish sends that object and pops the back stack on success.
 */
package com.fenvitix.uccmobile.fragments.cv.edit;

import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.DCSSimpleRetrofitCallback;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.English;
import com.fenvitix.uccmobile.utility.FormValidation;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.util.Calendar;

import retrofit2.Call;

public class EditEnglishFragment extends Fragment implements View.OnClickListener {

    public static final String KEY_ENGLISH = "english";

    /**
     * The record passed in, which may be null; when null, the form starts empty and no id is sent.
     */
    English english;

    EditText toeflScoreEditText;
    EditText ieltsScoreEditText;
    EditText toeicScoreEditText;

    Spinner toeflTypeSpinner;
    Spinner toeflYearSpinner;
    Spinner ieltsYearSpinner;
    Spinner toeicYearSpinner;

    ImageView clearToeflImageView;
    ImageView clearIeltsImageView;
    ImageView clearToeicImageView;

    Button saveButton;

    // validation input
    int toeflTypeInt;
    /**
     * Besides holding the chosen year, a non-zero value here after englishValidation marks that
     * test as accepted for sending.
     */
    int toeflYearInt;
    int ieltsYearInt;
    int toeicYearInt;
    int toeflScoreInt;
    int toeicScoreInt;
    float ieltsScoreFloat;

    /**
     * Index 0 is the placeholder text, and indexes 1 to 5 hold years counting down from the
     * current one.
     */
    String[] yearList;

    /**
     * Built fresh on each valid save; it holds only the tests that passed validation.
     */
    English updateEnglish;

    public static EditEnglishFragment newInstance(English english) {
        Bundle args = new Bundle();
        EditEnglishFragment fragment = new EditEnglishFragment();
        args.putParcelable(KEY_ENGLISH, english);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // actionbar title
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Edit " + getString(R.string.string_cv_english));
        setHasOptionsMenu(true);

        Bundle data = getArguments();
        // getParcelable may yield null here, which the check before initView handles.
        english = data.getParcelable(KEY_ENGLISH);

        View v = inflater.inflate(R.layout.fragment_edit_english, container, false);

        // Initialize EditText
        toeflScoreEditText = (EditText) v.findViewById(R.id.edit_cv_toefl_score_edittext);
        ieltsScoreEditText = (EditText) v.findViewById(R.id.edit_cv_ielts_score_edittext);
        toeicScoreEditText = (EditText) v.findViewById(R.id.edit_cv_toeic_score_edittext);

        // Initialize Spinner
        toeflTypeSpinner = (Spinner) v.findViewById(R.id.edit_cv_toefl_type_spinner);
        toeflYearSpinner = (Spinner) v.findViewById(R.id.edit_cv_toefl_year_spinner);
        ieltsYearSpinner = (Spinner) v.findViewById(R.id.edit_cv_ielts_year_spinner);
        toeicYearSpinner = (Spinner) v.findViewById(R.id.edit_cv_toeic_year_spinner);

        // Add item on spinner for the last 5 years, current year included
        yearList = getLastYears();

        // Array Adapter with item
        ArrayAdapter<CharSequence> yearSpinnerAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, yearList);
        yearSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Assign to spinner
        toeflYearSpinner.setAdapter(yearSpinnerAdapter);
        // One adapter serves all three spinners, so a given position means the same year in each.
        ieltsYearSpinner.setAdapter(yearSpinnerAdapter);
        toeicYearSpinner.setAdapter(yearSpinnerAdapter);

        // Clear buttons for each score
        clearToeflImageView = (ImageView) v.findViewById(R.id.clear_toefl_imageview);
        clearIeltsImageView = (ImageView) v.findViewById(R.id.clear_ielts_imageview);
        clearToeicImageView = (ImageView) v.findViewById(R.id.clear_toeic_imageview);

        // Clicks on all three clear icons go to this fragment's onClick.
        clearToeflImageView.setOnClickListener(this);
        clearIeltsImageView.setOnClickListener(this);
        clearToeicImageView.setOnClickListener(this);

        if (english != null) {
            // Show to view
            initView(yearSpinnerAdapter);
        }

        // Save button
        saveButton = (Button) v.findViewById(R.id.save_english_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the save menu item.
                saveEnglish();
            }
        });

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resetting a test to the placeholder positions and an empty score makes
            // englishValidation treat that test as not taken.
            case R.id.clear_toefl_imageview:
                toeflTypeSpinner.setSelection(0);
                toeflScoreEditText.setText("");
                toeflYearSpinner.setSelection(0);
                break;
            case R.id.clear_ielts_imageview:
                ieltsScoreEditText.setText("");
                ieltsYearSpinner.setSelection(0);
                break;
            case R.id.clear_toeic_imageview:
                toeicScoreEditText.setText("");
                toeicYearSpinner.setSelection(0);
                break;
        }
    }

    /**
     * Fills the form from english. The TOEFL type is restored as a spinner position, matching
     * saveEnglish, which sends the selected position as the type. Scores are written with
     * String.valueOf even when zero, and validation treats "0" for TOEFL and TOEIC, and "0.0" for
     * IELTS, the same as empty.
     */
    private void initView(ArrayAdapter<CharSequence> yearSpinnerAdapter) {
        // Show current TOEFL Type
        toeflTypeSpinner.setSelection(english.getTipeToefl());

        // Show current score data
        toeflScoreEditText.setText(String.valueOf(english.getNilaiToefl()));
        ieltsScoreEditText.setText(String.valueOf(english.getNilaiIelts()));
        toeicScoreEditText.setText(String.valueOf(english.getNilaiToeic()));

        // Show current year for each score year
        // TOEFL Year
        toeflYearInt = english.getTahunToefl();

        // Check if toeflYearInt is NOT 0
        if (toeflYearInt != 0) {
            // Get spinner position
            int toeflSpinnerPosition = yearSpinnerAdapter.getPosition(String.valueOf(toeflYearInt));
            // Only years within the last five are in the adapter. For an older year getPosition
            // returns -1, and the placeholder stays selected so the year must be chosen again.
            toeflYearSpinner.setSelection(Math.max(toeflSpinnerPosition, 0));
        }

        // IELTS Year
        ieltsYearInt = english.getTahunIelts();

        // Check if ieltsYearInt is NOT 0
        if (ieltsYearInt != 0) {
            // Get spinner position
            int ieltsSpinnerPosition = yearSpinnerAdapter.getPosition(String.valueOf(ieltsYearInt));
            // The same fallback to the placeholder applies here as for the TOEFL year.
            ieltsYearSpinner.setSelection(Math.max(ieltsSpinnerPosition, 0));
        }

        // TOEIC Year
        toeicYearInt = english.getTahunToeic();

        // Check if toeicYearInt is NOT 0
        if (toeicYearInt != 0) {
            // Get spinner position
            int toeicSpinnerPosition = yearSpinnerAdapter.getPosition(String.valueOf(toeicYearInt));
            // A year outside the last five falls back to the placeholder here as well.
            toeicYearSpinner.setSelection(Math.max(toeicSpinnerPosition, 0));
        }
    }

    /**
     * Builds the year list for the spinners. With current year Y, it returns the placeholder
     * followed by Y, Y-1, Y-2, Y-3 and Y-4.
     */
    private String[] getLastYears() {
        // Limitation of array
        int yearsLimit = 5;
        // The length 6 is yearsLimit plus the placeholder slot, so the two must change together.
        String[] lastYears = new String[6];

        lastYears[0] = getString(R.string.string_cv_course_choose_year);

        for (int i = 1; i <= yearsLimit; i++) {
            // Starting at q = 0 puts the current year first, at index 1.
            int q = i - 1;
            // A new Calendar is taken each pass, so each year is counted back from now rather than
            // from the previous pass.
            Calendar prevYear = Calendar.getInstance();
            prevYear.add(Calendar.YEAR, -q);

            int year = prevYear.get(Calendar.YEAR);
            lastYears[i] = String.valueOf(year);
        }

        return lastYears;
    }

    /**
     * isValid stays true only when every check passes. All three test blocks run, so several toasts
     * can appear at once. The year ints are reset to 0 and set only for a test accepted with a
     * score; saveEnglish treats a non-zero year as the sign to send that test.
     */
    private boolean englishValidation() {
        // Validation result
        boolean isValid = true;

        // Initialize edit int
        toeflYearInt = 0;
        ieltsYearInt = 0;
        toeicYearInt = 0;

        // Get string value from EditText
        String toeflScore = toeflScoreEditText.getText().toString();
        String ieltsScore = ieltsScoreEditText.getText().toString();
        String toeicScore = toeicScoreEditText.getText().toString();

        // Validation TOEFL
        if (toeflScore.matches("0") || toeflScore.matches("")) {
            if (toeflTypeSpinner.getSelectedItemPosition() == 0 && toeflYearSpinner.getSelectedItemPosition() == 0) {
                // Do nothing
            } else {
                isValid = false;

                // Point error to toeflScoreEditText
                FormValidation.isEmptyOrZeroEditText(getActivity(), toeflScoreEditText);
                Toast.makeText(getActivity(), getString(R.string.toefl_score_required), Toast.LENGTH_SHORT).show();
            }
        } else {
            // A TOEFL score needs both a type and a year. The type is checked first, so only one
            // of the two errors is shown per attempt.
            if (toeflTypeSpinner.getSelectedItemPosition() == 0 || toeflYearSpinner.getSelectedItemPosition() == 0) {
                isValid = false;

                // Point error to toeflTypeSpinner or toeflYearSpinner
                if (toeflTypeSpinner.getSelectedItemPosition() == 0) {
                    FormValidation.isSpinnerSelected(getActivity(), toeflTypeSpinner);
                    Toast.makeText(getActivity(), getString(R.string.toefl_type_required), Toast.LENGTH_SHORT).show();
                } else {
                    FormValidation.isSpinnerSelected(getActivity(), toeflYearSpinner);
                    Toast.makeText(getActivity(), getString(R.string.toefl_year_required), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Get TOEFL Type int position
                toeflTypeInt = toeflTypeSpinner.getSelectedItemPosition();
                // Get TOEFL Year
                toeflYearInt = Integer.valueOf(toeflYearSpinner.getSelectedItem().toString());
            }
        }

        // Validation IELTS
        if (ieltsScore.matches("0.0") || ieltsScore.matches("")) {
            if (ieltsYearSpinner.getSelectedItemPosition() == 0) {
                // Do nothing
            } else {
                isValid = false;

                // Point error to ieltsScoreEditText
                FormValidation.isEmptyOrZeroEditText(getActivity(), ieltsScoreEditText);
                Toast.makeText(getActivity(), getString(R.string.ielts_score_required), Toast.LENGTH_SHORT).show();
            }
        } else {
            // A score without a year fails, and ieltsYearInt stays 0.
            if (ieltsYearSpinner.getSelectedItemPosition() == 0) {
                isValid = false;

                // Point error to ieltsYearSpinner
                FormValidation.isSpinnerSelected(getActivity(), ieltsYearSpinner);
                Toast.makeText(getActivity(), getString(R.string.ielts_year_required), Toast.LENGTH_SHORT).show();
            } else {
                // Get IELTS Year
                ieltsYearInt = Integer.valueOf(ieltsYearSpinner.getSelectedItem().toString());
            }
        }

        // Validation TOEIC
        if (toeicScore.matches("0") || toeicScore.matches("")) {
            if (toeicYearSpinner.getSelectedItemPosition() == 0) {
                // Do nothing
            } else {
                isValid = false;

                // Point error to toeicScoreEditText
                FormValidation.isEmptyOrZeroEditText(getActivity(), toeicScoreEditText);
                Toast.makeText(getActivity(), getString(R.string.toeic_score_required), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (toeicYearSpinner.getSelectedItemPosition() == 0) {
                isValid = false;

                // Point error to toeicYearSpinner
                FormValidation.isSpinnerSelected(getActivity(), toeicYearSpinner);
                Toast.makeText(getActivity(), getString(R.string.toeic_year_required), Toast.LENGTH_SHORT).show();
            } else {
                // Get TOEIC Year
                toeicYearInt = Integer.valueOf(toeicYearSpinner.getSelectedItem().toString());
            }
        }

        // At least one input of score
        if ((toeflScore.matches("0") || toeflScore.matches("")) && (ieltsScore.matches("0.0") || ieltsScore.matches("")) && (toeicScore.matches("0") || toeicScore.matches(""))) {
            isValid = false;
            Toast.makeText(getActivity(), getString(R.string.english_error_validation), Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }

    /**
     * Response checks and the dialog are left to DCSSimpleRetrofitCallback, which receives the
     * activity and the dialog; only the success path is written here.
     */
    private void updateEnglish(English english) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.editEnglish(english);
        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(UCCResponse response) {
                // After the fragment is detached, getActivity would be null, so the result is
                // dropped.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                // Returns to the previous screen once the server accepts the update.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    private void saveEnglish() {
        if (englishValidation()) {
            // Initialize new English
            updateEnglish = new English();

            // Without an existing record, the object is sent without an id, still through
            // editEnglish.
            if (english != null) {
                // Set id_bahasa_inggris
                updateEnglish.setIdData(english.getIdBahasaInggris());
            }

            // This runs only for a TOEFL test accepted by englishValidation. For example, a score
            // of "550" with type position 2 sends score 550, type 2 and the chosen year. Tests
            // that were not accepted are left unset in updateEnglish.
            if (toeflYearInt != 0) {
                toeflScoreInt = Integer.valueOf(toeflScoreEditText.getText().toString());
                updateEnglish.setTipeToefl(toeflTypeInt);
                updateEnglish.setNilaiToefl(toeflScoreInt);
                updateEnglish.setTahunToefl(toeflYearInt);
            }

            if (ieltsYearInt != 0) {
                // Parsed as a float, so "6.5" becomes 6.5f.
                ieltsScoreFloat = Float.valueOf(ieltsScoreEditText.getText().toString());
                updateEnglish.setNilaiIelts(ieltsScoreFloat);
                updateEnglish.setTahunIelts(ieltsYearInt);
            }

            // After the TOEIC values are copied, the assembled object is sent through
            // updateEnglish.
            if (toeicYearInt != 0) {
                toeicScoreInt = Integer.valueOf(toeicScoreEditText.getText().toString());
                updateEnglish.setNilaiToeic(toeicScoreInt);
                updateEnglish.setTahunToeic(toeicYearInt);
            }

            // finally update
            updateEnglish(updateEnglish);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds action_save, which onOptionsItemSelected routes to saveEnglish.
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item runs the same validate-and-send path as the save button.
        if (item.getItemId() == R.id.action_save) {
            saveEnglish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
