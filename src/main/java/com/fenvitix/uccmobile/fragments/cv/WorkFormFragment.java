/*
 * Builds the form for adding or editing one work-history entry of a CV and sends it to the UCC
 * service. onCreateView binds the views and starts two asynchronous requests that fill the
 * industry and position-category spinners. In edit mode it also pre-fills the fields from the Work
 * passed in the arguments. The save button and the save menu item both run the same validation,
 * which builds a new Work, calls either the add or the edit endpoint, and pops the back stack on
 * success. Dates are chosen in a nested dialog fragment that writes through static fields shared
 * with the form.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.IndustryResponse;
import com.fenvitix.uccmobile.connection.responses.PositionCategoryResponse;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.Industry;
import com.fenvitix.uccmobile.entity.PositionCategory;
import com.fenvitix.uccmobile.entity.Work;
import com.fenvitix.uccmobile.utility.DateFormater;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps one form's state across its view, its network callbacks and the date dialog. The instance
 * fields are rebound each time onCreateView runs, while the static date fields are shared by every
 * instance.
 */
public class WorkFormFragment extends Fragment {
    private static final String KEY_WORK = "work";
    private static final String KEY_EDIT = "is_edit";

    /**
     * Static so the static DatePickerFragment can write the picked date back without a reference
     * to this fragment. These fields outlive the instance, so each new form sets the views and
     * clears the dates in onCreateView.
     */
    static TextView tglMasukTV;
    static TextView tglKeluarTV;
    TextView labelAktifTV;
    EditText perusahaanET;
    Spinner industriSpinner;
    /**
     * Like skala, kategori, tipe and level, this holds a spinner position as a string. It is
     * overwritten on every save attempt and read only within that attempt.
     */
    String industri;
    Spinner skalaSpinner;
    String skala;
    EditText posisiET;
    Spinner kategoriSpinner;
    String kategori;
    Spinner tipeSpinner;
    String tipe;
    Spinner levelSpinner;
    String level;
    EditText gajiET;
    EditText deskET;
    CheckBox aktifCheckBox;
    Button save;
    static String tglAwal;
    static String tglAkhir;
    /**
     * Tells the next picked date where to go: true targets the start date, false the end date. The
     * click listeners set it right before the dialog is shown, and onDateSet reads it.
     */
    static boolean isAwal;
    SimpleDateFormat dateFormater = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    /**
     * Read from the arguments in onCreateView. It decides the title, whether fields are
     * pre-filled, whether the server-backed spinners preselect the saved entry, and whether save
     * calls edit or add.
     */
    private boolean is_edit = false;
    /**
     * Set only in edit mode; its id is copied onto the Work built at save time.
     */
    private Work work;
    /**
     * Mirrors the checkbox, kept in step by its listener and by the edit pre-fill. When true,
     * attempTambahWork treats the job as current.
     */
    boolean isAktif = false;

    /**
     * Replaced by the server lists once they load. Entry i of each list is shown at spinner
     * position i + 1, after the placeholder.
     */
    List<Industry> industryList = new ArrayList<Industry>();
    List<PositionCategory> positionCategoryList = new ArrayList<PositionCategory>();

    /**
     * Packs the entry and the edit flag into the arguments bundle, which onCreateView and the
     * spinner fillers read back. Pass the existing Work with is_edit true to edit it, or is_edit
     * false to add a new entry.
     */
    public static WorkFormFragment newInstance(Work work, boolean is_edit){
        WorkFormFragment fragment = new WorkFormFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_EDIT, is_edit);
        bundle.putParcelable(KEY_WORK, work);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cv_work_form, container, false);

        // Assumes the fragment was built by newInstance; without arguments getArguments returns
        // null and this line throws.
        is_edit = getArguments().getBoolean(KEY_EDIT);
        if(is_edit){
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_cv_work_edit));
        } else {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_cv_work_tambah));
        }
        setHasOptionsMenu(true);

        // Both requests return asynchronously. Retrofit delivers their callbacks on the main
        // thread after this method has returned, so the spinner fields bound below are set before
        // either list is applied.
        getPositionCategories();
        getIndustries();

        tglMasukTV = (TextView) view.findViewById(R.id.tgl_masuk);
        tglKeluarTV = (TextView) view.findViewById(R.id.tgl_keluar);
        labelAktifTV = (TextView) view.findViewById(R.id.label_tanggal_keluar);
        perusahaanET = (EditText) view.findViewById(R.id.nama_perusahaan);
        industriSpinner = (Spinner) view.findViewById(R.id.industri);
        skalaSpinner = (Spinner) view.findViewById(R.id.skala_perusahaan);
        posisiET = (EditText) view.findViewById(R.id.posisi);
        kategoriSpinner = (Spinner) view.findViewById(R.id.kategori_posisi);
        tipeSpinner = (Spinner) view.findViewById(R.id.tipe_pekerjaan);
        levelSpinner = (Spinner) view.findViewById(R.id.level);
        gajiET = (EditText) view.findViewById(R.id.gaji_terakhir);
        deskET = (EditText) view.findViewById(R.id.deskripsi);
        aktifCheckBox = (CheckBox) view.findViewById(R.id.status_aktif);
        save = (Button) view.findViewById(R.id.save_button);

        // The fixed choices come from string-array resources, and the chosen position itself is
        // what gets saved and later reselected. Reordering these arrays therefore changes the
        // meaning of stored values.
        ArrayAdapter<CharSequence> tipePekerjaanAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.tipe_pekerjaan_array));
        ArrayAdapter<CharSequence> skalaAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.skala_array));
        ArrayAdapter<CharSequence> levelAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.level_array));
        tipePekerjaanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        skalaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        skalaSpinner.setAdapter(skalaAdapter);
        tipeSpinner.setAdapter(tipePekerjaanAdapter);
        levelSpinner.setAdapter(levelAdapter);

        tglAwal = null;
        tglAkhir = null;
        // Pre-fills every field except the two server-backed spinners, whose lists have not
        // arrived yet; those are selected by description in the populate methods.
        if(is_edit){
            work = getArguments().getParcelable(KEY_WORK);
            tglMasukTV.setText(DateFormater.getDateForPortofolio(work.getTglMasuk()));
            // The raw stored dates are kept so that saving without touching the pickers resends
            // them unchanged, while the text views show the formatted form.
            tglAwal = work.getTglMasuk();
            tglAkhir = work.getTglKeluar();
            if(work.getAktif() == 1){
                tglKeluarTV.setVisibility(View.GONE);
                labelAktifTV.setVisibility(View.GONE);
                aktifCheckBox.setChecked(true);
                // The checked-change listener is not attached yet, so keep the flag in sync here
                isAktif = true;
            } else{
                tglKeluarTV.setVisibility(View.VISIBLE);
                tglKeluarTV.setText(DateFormater.getDateForPortofolio(work.getTglKeluar()));
                aktifCheckBox.setChecked(false);
            }
            perusahaanET.setText(work.getPerusahaan());

            posisiET.setText(work.getPosisi());
            gajiET.setText(work.getGaji());
            deskET.setText(work.getDeskripsi());
            // Stored values are spinner positions, the same numbers attempTambahWork sends, so
            // they can be selected directly.
            skalaSpinner.setSelection(work.getSkala());
            tipeSpinner.setSelection(work.getTipe());
            levelSpinner.setSelection(work.getLevel());
        }



        // Each date field sets isAwal before opening the picker so onDateSet knows which static
        // field and view to update.
        tglMasukTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAwal = true;
                showDatePickerDialog();
            }
        });

        tglKeluarTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAwal = false;
                showDatePickerDialog();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attempTambahWork();
            }
        });

        // Attached after the pre-fill, so the setChecked calls above do not trigger it.
        aktifCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tglKeluarTV.setVisibility(View.GONE);
                    labelAktifTV.setVisibility(View.GONE);
                } else {
                    tglKeluarTV.setVisibility(View.VISIBLE);
                    labelAktifTV.setVisibility(View.VISIBLE);
                }
                isAktif = isChecked;
            }
        });
        return view;
    }

    /**
     * Posts a new entry. A null body, for example from an unsuccessful HTTP status, goes to the
     * generic error display. A body with a failing status shows the server's reply. Success shows
     * a toast and closes the form by popping the back stack.
     */
    private void addWork(Work work){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        UCCService service = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = service.addWork(work);

        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                // Hidden before the isAdded check so the dialog is dismissed even when the
                // fragment has gone. The check then stops calls to getActivity, which returns null
                // once the fragment is detached.
                progressDialog.hide();
                if (!isAdded()) return;
                UCCResponse res = response.body();
                if(res == null){
                    Utils.showErrorResponse(getActivity(), response);
                } else if(res.isStatusOk()){
                    Toast.makeText(getActivity(), res.getMessage(), Toast.LENGTH_SHORT).show();
                    getFragmentManager().popBackStack();
                } else {
                    Utils.showAlertNotSuccess(getActivity(), res);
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
     * Same flow as addWork but calls the edit endpoint; the Work passed in must carry the id of
     * the entry being changed.
     */
    private void editWork(Work work){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        UCCService service = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = service.editWork(work);

        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                progressDialog.hide();
                if (!isAdded()) return;
                UCCResponse res = response.body();
                if(res == null){
                    Utils.showErrorResponse(getActivity(), response);
                } else if(res.isStatusOk()){
                    Toast.makeText(getActivity(), res.getMessage(), Toast.LENGTH_SHORT).show();
                    getFragmentManager().popBackStack();
                } else {
                    Utils.showAlertNotSuccess(getActivity(), res);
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

        // The toolbar save item runs the same validation as the save button.
        if (item.getItemId() == R.id.action_save) {
            attempTambahWork();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, marking only that field: text
     * fields get an error, spinners get a toast, and the failing view gets focus. For example,
     * with the dates and company filled but industry left at position 0, it toasts about industry
     * and never reaches the later checks.
     */
    private void attempTambahWork(){
        String perusahaan = perusahaanET.getText().toString().trim();

        String posisi= posisiET.getText().toString().trim();
        String gaji= gajiET.getText().toString().trim();
        String desk = deskET.getText().toString().trim();

        // Positions are kept as strings so the checks below can compare them against "0", the
        // first entry, which counts as no choice. They are parsed back to int when the Work is
        // built.
        industri = String.valueOf(industriSpinner.getSelectedItemPosition());
        skala = String.valueOf(skalaSpinner.getSelectedItemPosition());
        kategori = String.valueOf(kategoriSpinner.getSelectedItemPosition());
        tipe = String.valueOf(tipeSpinner.getSelectedItemPosition());
        level = String.valueOf(levelSpinner.getSelectedItemPosition());

        boolean cancel = false;
        View focusView = null;

        // A current job has no visible end-date field, so the start date is copied into the end
        // date. This lets the end-date check pass and sends a non-empty end date.
        if(isAktif){
            tglAkhir = tglAwal;
        }

        if (TextUtils.isEmpty(tglAwal)) {
            cancel = true;
            focusView = tglMasukTV;
            tglMasukTV.setError(getString(R.string.error_field_required));
        } else if (TextUtils.isEmpty(tglAkhir)) {
            cancel = true;
            focusView = tglKeluarTV;
            tglKeluarTV.setError(getString(R.string.error_field_required));
        } else if (TextUtils.isEmpty(perusahaan)){
            cancel = true;
            focusView = perusahaanET;
            perusahaanET.setError(getString(R.string.error_field_required));
        } else if(industri.equals("0")){
            cancel = true;
            focusView = industriSpinner;
            Toast.makeText(getActivity(), "Industri is required", Toast.LENGTH_SHORT).show();
        } else if(skala.equals("0")){
            cancel = true;
            focusView = skalaSpinner;
            Toast.makeText(getActivity(), "Skala is required", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(posisi)){
            cancel = true;
            focusView = posisiET;
            posisiET.setError(getString(R.string.error_field_required));
        } else if(kategori.equals("0")){
            cancel = true;
            focusView = kategoriSpinner;
            Toast.makeText(getActivity(), "Kategori posisi is required", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(desk)){
            cancel = true;
            focusView = deskET;
            deskET.setError(getString(R.string.error_field_required));
        } else if(tipe.equals("0")){
            cancel = true;
            focusView = tipeSpinner;
            Toast.makeText(getActivity(), "Tipe pekerjaan is required", Toast.LENGTH_SHORT).show();
        } else if(level.equals("0")){
            cancel = true;
            focusView = levelSpinner;
            Toast.makeText(getActivity(), "Level is required", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(gaji)){
            cancel = true;
            focusView = gajiET;
            gajiET.setError(getString(R.string.error_field_required));
        }

        if(cancel){
            focusView.requestFocus();
        } else{
            // A fresh Work is built instead of updating the one from the arguments, so every field
            // comes from the form.
            Work work = new Work();
            work.setTglMasuk(tglAwal);
            work.setTglKeluar(tglAkhir);
            work.setPerusahaan(perusahaan);
            work.setIndustri(Integer.parseInt(industri));
            work.setSkala(Integer.parseInt(skala));
            work.setPosisi(posisi);
            work.setKategori_posisi(Integer.parseInt(kategori));
            work.setTipe(Integer.parseInt(tipe));
            work.setLevel(Integer.parseInt(level));
            work.setGaji(gaji);
            work.setDeskripsi(desk);
            int aktif = 0;
            if(isAktif){
                aktif = 1;
            }
            work.setAktif(aktif);
            if(is_edit){
                // Only the id is taken from the original entry, so the server can tell which
                // record to update.
                work.setIdPekerjaan(this.work.getIdPekerjaan());
                editWork(work);
            } else {
                addWork(work);
            }
        }
    }

    /**
     * Shown with the activity's fragment manager. The dialog reports back only through the static
     * fields, not through this instance.
     */
    public void showDatePickerDialog() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Loads industries for the spinner and puts a placeholder in front of them. It shows its own
     * progress dialog, separate from the one in getPositionCategories.
     */
    private void getIndustries(){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        UCCService service = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<IndustryResponse> call = service.getIndustries();

        call.enqueue(new Callback<IndustryResponse>() {
            @Override
            public void onResponse(Call<IndustryResponse> call, Response<IndustryResponse> response) {
                progressDialog.hide();
                if (!isAdded()) return;
                IndustryResponse res = response.body();
                if(res == null){
                    Utils.showErrorResponse(getActivity(), response);
                } else if(res.isStatusOk()){
                    industryList = res.getIndustryList();
                    // One extra slot holds the placeholder. With three industries the array has
                    // four entries: the placeholder, then the descriptions of list entries 0, 1
                    // and 2 at positions 1 to 3.
                    String[] industry_array = new String[industryList.size()+1];
                    for(int i=0;i<=industryList.size();i++){
                        if(i==0){
                            industry_array[i] = "- Choose -";
                        } else{
                            industry_array[i] = industryList.get(i-1).getDeskripsi();
                        }
                    }
                    populateIndustrySpinner(industry_array);
                } else {
                    Utils.showAlertNotSuccess(getActivity(), res);
                }
            }

            @Override
            public void onFailure(Call<IndustryResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }

    /**
     * Same flow as getIndustries, but for position categories; it fills kategoriSpinner with a
     * placeholder at position 0.
     */
    private void getPositionCategories(){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        UCCService service = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<PositionCategoryResponse> call = service.getPositionCategories();

        call.enqueue(new Callback<PositionCategoryResponse>() {
            @Override
            public void onResponse(Call<PositionCategoryResponse> call, Response<PositionCategoryResponse> response) {
                progressDialog.hide();
                if (!isAdded()) return;
                PositionCategoryResponse res = response.body();
                if(res == null){
                    Utils.showErrorResponse(getActivity(), response);
                } else if(res.isStatusOk()){
                    positionCategoryList = res.getPositionCategoryList();
                    String[] position_category_array = new String[positionCategoryList.size()+1];
                    for(int i=0;i<=positionCategoryList.size();i++){
                        if(i==0){
                            position_category_array[i] = "- Choose -";
                        } else{
                            position_category_array[i] = positionCategoryList.get(i-1).getDeskripsi();
                        }
                    }
                    populatePositionCAtegorySpinner(position_category_array);
                } else {
                    Utils.showAlertNotSuccess(getActivity(), res);
                }
            }

            @Override
            public void onFailure(Call<PositionCategoryResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }

    /**
     * Replaces the spinner's empty state with the loaded list. In edit mode it selects the entry
     * whose text equals the saved industry description, ignoring case.
     */
    private void populateIndustrySpinner(String[] array){
        ArrayAdapter<CharSequence> industriAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_item, array);

        industriAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        industriSpinner.setAdapter(industriAdapter);
        if(is_edit){
            Work work = getArguments().getParcelable(KEY_WORK);
            int position = 0;
            // The last matching index wins. With no match, position stays 0, the placeholder, so
            // the save check will ask for an industry again.
            for (int i=0; i<array.length; i++) {
                if (array[i].equalsIgnoreCase(work.getIndustri_deskripsi()) ) {
                    position = i;
                }
            }
            industriSpinner.setSelection(position);
        }

    }

    /**
     * Mirrors populateIndustrySpinner for position categories, matching on the saved category
     * description.
     */
    private void populatePositionCAtegorySpinner(String[] array){
        ArrayAdapter<CharSequence> positionCategoryAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_item, array);

        positionCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        kategoriSpinner.setAdapter(positionCategoryAdapter);
        if(is_edit){
            Work work = getArguments().getParcelable(KEY_WORK);
            int position = 0;
            for (int i=0; i<array.length; i++) {
                if (array[i].equalsIgnoreCase(work.getKategoriPosisiDeskripsi()) ) {
                    position = i;
                }
            }
            kategoriSpinner.setSelection(position);
        }

    }

    /**
     * A static nested class, so the framework can recreate it without the outer fragment; it
     * reaches the form only through the static fields.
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
            return new DatePickerDialog(getActivity(), this,
                    year, month, day);
        }

        /**
         * Picker months start at 0, so one is added. The parts are joined without zero padding:
         * picking the fifth day when the picker reports month index 2 stores year-3-5. isAwal
         * decides whether the start or the end date and its view are updated.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            int real_month = month+1;
            String date = year+"-"+real_month+"-"+day;
            if(isAwal){
                tglAwal = date;
                tglMasukTV.setText(DateFormater.getDateForPortofolio(date));
            } else{
                tglAkhir = date;
                tglKeluarTV.setText(DateFormater.getDateForPortofolio(date));
            }
        }
    }
}
