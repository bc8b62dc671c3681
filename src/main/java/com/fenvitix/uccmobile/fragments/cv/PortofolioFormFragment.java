/*
 * Shows a form for creating or editing one portfolio entry (title, start date, end date,
 * description, URL) and sends it to the server. onCreateView wires the views, pre-fills them from
 * the passed entity in edit mode, and routes both the Save button and the toolbar save action into
 * one validation method. The date fields are filled through the nested picker dialog, which writes
 * into static fields because it holds no reference to the form instance. A valid form becomes a
 * new Portofolio that goes to either the add or the edit request, and success pops the back stack.
 */
package com.fenvitix.uccmobile.fragments.cv;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.Portofolio;
import com.fenvitix.uccmobile.utility.DateFormater;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PortofolioFormFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreateView; the writer and the reader must use the
     * same constants.
     */
    private static final String KEY_PORTOFOLIO = "portofolio";
    private static final String KEY_EDIT = "is_edit";
    EditText judulET, deskET, urlET;
    /**
     * Static so the static nested DatePickerFragment can update the labels without a reference to
     * the form; they point at whichever form instance last ran onCreateView.
     */
    static TextView tglMulaiTV, tglSelesaiTV;
    /**
     * Chosen dates as "year-month-day" strings, either built in onDateSet or copied from the
     * entity in edit mode; null means nothing picked, which validation rejects.
     */
    static String tglAwal, tglAkhir;
    SimpleDateFormat dateFormater = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    Button save;
    /**
     * Set by each date label's click listener just before the picker opens, so onDateSet knows
     * whether to fill the start or the end date.
     */
    static boolean isAwal;
    private boolean is_edit = false;
    private Portofolio portofolio;

    /**
     * The flag decides the toolbar title, pre-filling and whether the edit or the add request is
     * sent; the list screen passes an empty Portofolio with false for a new entry.
     */
    public static PortofolioFormFragment newInstance(Portofolio portofolio, boolean is_edit) {
        PortofolioFormFragment fragment = new PortofolioFormFragment();

        Bundle args = new Bundle();
        args.putBoolean(KEY_EDIT, is_edit);
        args.putParcelable(KEY_PORTOFOLIO, portofolio);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cv_portofolio_form, container, false);

        // Requires creation through newInstance, which supplies the arguments read here and below.
        is_edit = getArguments().getBoolean(KEY_EDIT);

        if(is_edit) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_cv_portofolio_edit));
        }else{
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_cv_portofolio_tambah));
        }

        // Lets onCreateOptionsMenu add the save action, which calls the same method as the Save
        // button.
        setHasOptionsMenu(true);

        judulET = (EditText) view.findViewById(R.id.judul_portofolio);
        tglMulaiTV = (TextView) view.findViewById(R.id.tgl_mulai_portofolio);
        tglSelesaiTV = (TextView) view.findViewById(R.id.tgl_selesai_portofolio);
        deskET = (EditText) view.findViewById(R.id.desk_portofolio);
        urlET = (EditText) view.findViewById(R.id.url_portofolio);
        save = (Button) view.findViewById(R.id.save_button);

        // The dates are static, so a new form starts without the last form's dates.
        tglAwal = null;
        tglAkhir = null;
        if(is_edit){
            // The parcel is read only in edit mode, so in add mode the portofolio field stays
            // null, and only the edit branch of attempTambahPortofolio reads it.
            portofolio = getArguments().getParcelable(KEY_PORTOFOLIO);
            judulET.setText(portofolio.getJudul());
            tglMulaiTV.setText(DateFormater.getDateForPortofolio(portofolio.getTglMulai()));
            tglAwal = portofolio.getTglMulai();
            tglSelesaiTV.setText(DateFormater.getDateForPortofolio(portofolio.getTglSelesai()));
            tglAkhir = portofolio.getTglSelesai();
            deskET.setText(portofolio.getDeskripsi());
            urlET.setText(portofolio.getUrl());
        }

        tglMulaiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAwal = true;
                showDatePickerDialog();
            }
        });

        tglSelesaiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAwal = false;
                showDatePickerDialog();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attempTambahPortofolio();
            }
        });

        return view;
    }

    /**
     * Posts a new entry while a progress dialog is shown; the callback hides the dialog before
     * doing anything else so it never stays up.
     */
    private void addPortofolio(Portofolio portofolio) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.addPortofolio(portofolio);
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                progressDialog.hide();
                // The reply can arrive after the user has left this screen; without this check
                // getActivity() would be null in the calls below.
                if (!isAdded()) return;
                UCCResponse uccResponse = response.body();
                // A null body means the HTTP response was not a success or could not be parsed, so
                // Utils reports it from the raw response; a parsed body with a non-OK status gets
                // the not-success alert instead.
                if(uccResponse == null){
                    Utils.showErrorResponse(getActivity(), response);
                }else if(uccResponse.isStatusOk()){
                    Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // Returns to the list screen, whose onCreateView fetches the list again, so
                    // the saved entry appears.
                    getFragmentManager().popBackStack();
                }else{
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
     * Same flow as addPortofolio, but calls the edit endpoint with an entity that carries the
     * existing id.
     */
    private void editPortofolio(Portofolio portofolio) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.editPortofolio(portofolio);
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                progressDialog.hide();
                if (!isAdded()) return;
                UCCResponse uccResponse = response.body();
                if(uccResponse == null){
                    Utils.showErrorResponse(getActivity(), response);
                }else if(uccResponse.isStatusOk()){
                    Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    getFragmentManager().popBackStack();
                }else{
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

        if(item.getItemId() == R.id.action_save) {
            attempTambahPortofolio();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the fields in form order and stops at the first empty one: for example, an empty
     * title and empty URL flag only the title, and the URL error appears on a later attempt.
     */
    private void attempTambahPortofolio() {

        // Text fields are trimmed, so input made only of spaces counts as empty.
        String judul = judulET.getText().toString().trim();
        String desk = deskET.getText().toString().trim();
        String url = urlET.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;

        if(TextUtils.isEmpty(judul)) {
            cancel = true;
            focusView = judulET;
            judulET.setError(getString(R.string.error_field_required));
        }else if(TextUtils.isEmpty(tglAwal)) {
            cancel = true;
            focusView = tglMulaiTV;
            tglMulaiTV.setError(getString(R.string.error_field_required));
        }else if(TextUtils.isEmpty(tglAkhir)) {
            cancel = true;
            focusView = tglSelesaiTV;
            tglSelesaiTV.setError(getString(R.string.error_field_required));
        }else if(TextUtils.isEmpty(desk)) {
            cancel = true;
            focusView = deskET;
            deskET.setError(getString(R.string.error_field_required));
        }else if(TextUtils.isEmpty(url)) {
            cancel = true;
            focusView = urlET;
            urlET.setError(getString(R.string.error_field_required));
        }

        if(!cancel) {
            // A fresh entity is built from the form instead of changing the one passed in, so the
            // list's object is left as it was.
            Portofolio newPortofolio = new Portofolio();
            newPortofolio.setJudul(judul);
            newPortofolio.setTglMulai(tglAwal);
            newPortofolio.setTglSelesai(tglAkhir);
            newPortofolio.setDeskripsi(desk);
            newPortofolio.setUrl(url);
            if(is_edit){
                // The id of the entry being edited is copied over; without it the edit request
                // would not name the record to change.
                newPortofolio.setId_data(portofolio.getIdPortofolio());
                editPortofolio(newPortofolio);
            }else{
                addPortofolio(newPortofolio);
            }
        }else{
            // focusView is set by every branch that sets cancel, so it is not null here.
            focusView.requestFocus();
        }

    }

    /**
     * Shown through the activity's fragment manager; isAwal must already be set by the caller.
     */
    public void showDatePickerDialog() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * The picker opens on today's date rather than on a date already chosen.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months run from 0, so January (index 0) becomes 1; no part is
            // zero-padded, so month 1 and day 7 appear as "1" and "7" in the string.
            int real_month = month + 1;
            String date = year + "-" + real_month + "-" + day;
            // Both the stored string and the visible label are updated, keeping what is shown in
            // line with what attempTambahPortofolio sends.
            if (isAwal) {
                tglAwal = date;
                tglMulaiTV.setText(DateFormater.getDateForPortofolio(date));
            } else {
                tglAkhir = date;
                tglSelesaiTV.setText(DateFormater.getDateForPortofolio(date));
            }

        }
    }
}
