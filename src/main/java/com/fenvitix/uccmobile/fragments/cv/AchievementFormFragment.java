/*
 * Shows a form for one Achievement that either creates a new record or edits an existing one,
 * depending on the boolean passed to newInstance. onCreateView reads the arguments, fills the
 * fields in edit mode, and wires the year label and the save button. The action-bar save item and
 * the button both call attempTambahAchievement. That method validates the inputs and then calls
 * addAchievement or editAchievement, which post through UCCService and pop the back stack when the
 * status is ok. The chosen year lives in the static tahun: the picker dialog writes it, validation
 * reads it, and "0" means no year has been picked yet.
 */
package com.fenvitix.uccmobile.fragments.cv;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.Achievement;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AchievementFormFragment extends Fragment {

    EditText namaET;
    /**
     * Static, so every instance of this fragment shares one label reference; each onCreateView
     * rebinds it to the view just inflated.
     */
    static TextView tahunTV;
    EditText ketET;
    EditText pemberiET;
    Button save;

    SimpleDateFormat dateFormater = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    /**
     * The picked year as a digit string, or "0" when none has been chosen. validation rejects "0",
     * and showNumberPicker opens at the current year when it sees "0".
     */
    static String tahun = "0";

    private static final String KEY_ACHIEVEMENT = "achievement";
    private static final String KEY_EDIT = "is_edit";
    private Achievement achievement;
    private boolean is_edit = false;

    /**
     * Puts the mode and the record into the argument bundle, which Android keeps when it
     * re-creates the fragment. onCreateView always reads KEY_EDIT but reads KEY_ACHIEVEMENT only
     * in edit mode, so add-mode callers can pass an empty record.
     */
    public static AchievementFormFragment newInstance(Achievement achievement, boolean is_edit) {
        AchievementFormFragment fragment = new AchievementFormFragment();

        Bundle args = new Bundle();
        args.putBoolean(KEY_EDIT, is_edit);
        args.putParcelable(KEY_ACHIEVEMENT, achievement);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cv_achievement_form, container, false);

        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance or it throws here.
        is_edit = getArguments().getBoolean(KEY_EDIT);
        if (is_edit) {
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(getActivity().getString(R.string.string_cv_achievement_edit));
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(getActivity().getString(R.string.string_cv_achievement_tambah));
        }

        setHasOptionsMenu(true);

        namaET = (EditText) view.findViewById(R.id.nama_achievement);
        tahunTV = (TextView) view.findViewById(R.id.tahun_achievement);
        ketET = (EditText) view.findViewById(R.id.keterangan_achievement);
        pemberiET = (EditText) view.findViewById(R.id.pemberi_achievement);
        save = (Button) view.findViewById(R.id.save_button);

        // The year is static, so a new form starts without the last form's year.
        tahun = "0";
        // In edit mode tahun is seeded from the record, so saving without reopening the picker
        // keeps the stored year. showNumberPicker later parses this value with Integer.parseInt,
        // so it must be a digit string or "0".
        if (is_edit) {
            achievement = getArguments().getParcelable(KEY_ACHIEVEMENT);
            namaET.setText(achievement.getNamaPrestasi());
            tahunTV.setText(achievement.getTahun());
            tahun = achievement.getTahun();
            ketET.setText(achievement.getKeterangan());
            pemberiET.setText(achievement.getPemberi());
        }

        tahunTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current tahun so the picker opens at the year last picked or loaded,
                // not always at the current year.
                showNumberPicker(tahun);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attempTambahAchievement();
            }
        });


        return view;
    }

    /**
     * Posts a new record. The progress dialog is hidden before the isAdded check, so it is
     * dismissed even if the user has already left the screen. A null body (Retrofit's result for a
     * non-2xx response) goes to showErrorResponse. An ok status toasts the server message and
     * returns to the previous screen, and any other status shows an alert.
     */
    private void addAchievement(Achievement achievement) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.addAchievements(achievement);
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                progressDialog.hide();
                // The callback can arrive after the fragment is detached, when getActivity()
                // returns null; returning here skips all UI work in that case.
                if (!isAdded()) return;
                UCCResponse uccResponse = response.body();
                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if (uccResponse.isStatusOk()) {
                    Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    getFragmentManager().popBackStack();
                } else {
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
     * Same flow as addAchievement but calls editAchievements. The record it receives already
     * carries the loaded record's id, set by attempTambahAchievement.
     */
    private void editAchievement(Achievement achievement) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.editAchievements(achievement);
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
                    getFragmentManager().popBackStack();
                } else {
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.action_save) {
            attempTambahAchievement();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Checks the fields in the order nama, tahun, pemberi, keterangan and stops at the first
     * failure, so each attempt marks and focuses only one field. For example, an empty nama
     * together with no year marks only namaET. On success it builds a fresh Achievement instead of
     * changing the loaded one.
     */
    private void attempTambahAchievement() {
        // mengambil data dari ediit text
        boolean cancel = false;
        View focusView = null;
        // Because the text is trimmed, input made only of whitespace counts as empty and fails the
        // check below.
        String nama = namaET.getText().toString().trim();
        String keterangan = ketET.getText().toString().trim();
        String pemberi = pemberiET.getText().toString().trim();

        if (TextUtils.isEmpty(nama)) {
            namaET.setError(getString(R.string.error_field_required));
            focusView = namaET;
            cancel = true;
        } else if (tahun.equalsIgnoreCase("0")) {
            tahunTV.setError(getString(R.string.error_field_required));
            focusView = tahunTV;
            cancel = true;
        } else if (TextUtils.isEmpty(pemberi)) {
            pemberiET.setError(getString(R.string.error_field_required));
            focusView = pemberiET;
            cancel = true;
        } else if (TextUtils.isEmpty(keterangan)) {
            ketET.setError(getString(R.string.error_field_required));
            focusView = ketET;
            cancel = true;
        }

        if (!cancel) {
            Achievement newAchievement = new Achievement();
            newAchievement.setNamaPrestasi(nama);
            newAchievement.setTahun(tahun);
            newAchievement.setKeterangan(keterangan);
            newAchievement.setPemberi(pemberi);

            if (is_edit) {
                // achievement is assigned only in edit mode, so this id copy must stay inside the
                // is_edit branch.
                newAchievement.setId_data(achievement.getIdPrestasi());
                editAchievement(newAchievement);
            } else {
                addAchievement(newAchievement);
            }

        } else {
            // focusView is non-null here because every branch that sets cancel also sets
            // focusView.
            focusView.requestFocus();
        }
    }

    /**
     * Opens a dialog that picks a year from the current year back ten years. If the current year
     * is Y, the range is Y-10 to Y, which is eleven values.
     */
    public void showNumberPicker(String activeYear) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.number_picker_dialog);

        Button okBut = (Button) dialog.findViewById(R.id.button_ok);
        Button cancelBut = (Button) dialog.findViewById(R.id.button_cancel);

        final NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.numberPicker);

        Calendar cal = Calendar.getInstance();
        int this_year = cal.get(Calendar.YEAR);
        numberPicker.setMaxValue(this_year);
        numberPicker.setMinValue(this_year - 10);
        if (activeYear.equalsIgnoreCase("0")) {
            numberPicker.setValue(this_year);
        } else {
            // parseInt throws on text that is not a number, which is why "0" is checked first and
            // handled separately.
            numberPicker.setValue(Integer.parseInt(activeYear));
        }
        // Without wrapping, scrolling stops at Y-10 and at Y instead of cycling between them.
        numberPicker.setWrapSelectorWheel(false);

        okBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK updates both the label and tahun; Cancel only closes the dialog and leaves
                // tahun as it was.
                tahunTV.setText(String.valueOf(numberPicker.getValue()));
                tahun = String.valueOf(numberPicker.getValue());
                dialog.dismiss();
            }
        });
        cancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
