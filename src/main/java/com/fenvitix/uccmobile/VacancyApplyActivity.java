/*
 * Runs the vacancy application form. Provinces, the preselected province and the vacancy id come
 * in through the intent. Choosing a province empties the city list and fetches that province's
 * cities over Retrofit, and choosing a city records its id. The apply button needs both spinners
 * to have a selection and the checkbox ticked, then asks for confirmation before sending the
 * application. `idProvince`, `idCity` and `cityList` are shared between the spinner listener, the
 * network callbacks and the send step, so the ids sent are whatever was last matched when the user
 * confirms. A successful reply shows a dialog that closes the screen, while any other reply shows
 * a dismissable notice.
 */
package com.fenvitix.uccmobile;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.ApplyVacancyResponse;
import com.fenvitix.uccmobile.connection.responses.CityResponse;
import com.fenvitix.uccmobile.entity.City;
import com.fenvitix.uccmobile.entity.Province;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.fenvitix.uccmobile.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VacancyApplyActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    Button btnApplyVacancy;
    Spinner provinceSpinner,citySpinner;
    CheckBox applyVacancyCheckbox;

    ArrayList<Province> provinceList = new ArrayList<>();
    ArrayList<City> cityList = new ArrayList<>();
    Province currentProvince = new Province();
    /**
     * `idProvince` and `idCity` stay 0 until a spinner selection is matched to a loaded entry by
     * name.
     */
    int idProvince, idCity ,idVacancy;

    LinearLayout detailVacancyLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacancy_apply);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Apply Vacancy");

        btnApplyVacancy = (Button) findViewById(R.id.btn_send_vacancy);
        provinceSpinner = (Spinner) findViewById(R.id.province_spinner);
        citySpinner = (Spinner) findViewById(R.id.city_spinner);
        applyVacancyCheckbox = (CheckBox) findViewById(R.id.cb_apply_vacancy);
        detailVacancyLinearLayout = (LinearLayout) findViewById(R.id.detail_vacancy_linear_layout);

        // Tapping the vacancy detail area closes the form.
        detailVacancyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Replaces the empty default with the intent's list; `setSpinnerdata` reads its size, so
        // the caller must supply this extra.
        provinceList = getIntent().getParcelableArrayListExtra("provinces");
        currentProvince = getIntent().getParcelableExtra("current_province");
        idVacancy = getIntent().getIntExtra("vacancy_id",0);

        provinceSpinner.setOnItemSelectedListener(this);
        citySpinner.setOnItemSelectedListener(this);

        // Runs after both listeners are attached. The province spinner reports its initial
        // selection to `onItemSelected`, which starts the first city load.
        setSpinnerdata();

    btnApplyVacancy.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The city spinner has no selected item while its list is empty, for example during a
            // load or after a province with no cities, so this check blocks sending then.
            if(provinceSpinner == null || provinceSpinner.getSelectedItem()==null || citySpinner== null || citySpinner.getSelectedItem() == null)
            {
                Toast.makeText(VacancyApplyActivity.this,R.string.alert_select_all_fields,Toast.LENGTH_SHORT).show();
            } else {
                if(applyVacancyCheckbox.isChecked())
                {
                    createAlertApplyConfirmation();
                }
                else
                {
                    Toast.makeText(VacancyApplyActivity.this,R.string.alert_read_vacancy_requirement,Toast.LENGTH_SHORT).show();
                }
            }
        }
    });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // check token

        SessionPreference sessionPreference = new SessionPreference(this);
        sessionPreference.checkToken();
    }

    /**
     * Builds the names in list order, so a spinner position matches a `provinceList` index.
     * Example: provinces [A, B, C] with current B select position 1.
     */
    public void setSpinnerdata() {

        List<String> listProvince = new ArrayList<>();

        for(int i = 0; i < provinceList.size(); i++){
            listProvince.add(provinceList.get(i).getName());
        }

        ArrayAdapter<String> dataProvinceAdapter = new ArrayAdapter<>(VacancyApplyActivity.this, android.R.layout.simple_spinner_item,listProvince);
        dataProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(dataProvinceAdapter);
        provinceSpinner.setSelection(listProvince.indexOf(currentProvince.getName()));

    }

    /**
     * The later `setCancelable(true)` call on the same builder overrides the `false` set first, so
     * this dialog can be dismissed by back or an outside tap.
     */
    private void createAlertApplyConfirmation(){
        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Apply Vacancy Confirmation");
        alertDialogBuilder.setMessage(getString(R.string.apply_vacancy_confirmation_dialog));
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher1);
        alertDialogBuilder.setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Sends the ids held when Yes is tapped, together with the fixed statement "read".
                sendApplyVacancy(idVacancy,idProvince,idCity,"read",VacancyApplyActivity.this);
            }
        });
        alertDialogBuilder.setCancelable(true).setNegativeButton("No",null);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Returns true for every item, so nothing reaches the superclass handler.
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both spinners, told apart by view id.
        final Spinner spinner = (Spinner) parent;
        if(spinner.getId() == R.id.province_spinner)
        {
            String selectedProvince= String.valueOf(provinceSpinner.getSelectedItem());
            // Cleared before the new request, and the city spinner emptied with it, so no city of
            // the previous province can be sent.
            cityList.clear();
            setCitySpinnerData();
            // Matches by name and keeps the last match. Two provinces sharing a name would trigger
            // two city requests, both appending to the same `cityList`.
            for (int i=0; i< provinceList.size();i++)
            {
                if(selectedProvince.contentEquals(provinceList.get(i).getName()))
                {
                    idProvince = provinceList.get(i).getId();
                    getCityList(idProvince, this);
                }
            }
        } else if(spinner.getId() == R.id.city_spinner){
            String selectedCity= String.valueOf(citySpinner.getSelectedItem());
            // With no name match, `idCity` keeps its previous value.
            for(int j = 0;j<cityList.size(); j++)
            {
                if(selectedCity.contentEquals(cityList.get(j).getName()))
                {
                    idCity = cityList.get(j).getId();
                }
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Offline, the request is skipped and only logged, which leaves the city spinner empty.
     * Retrofit gives a null body for non-success replies, so those are dropped without a message.
     */
    public void getCityList(int id, final Context context)
    {
        if(Utils.isInternetConnected(context))
        {
            UCCService uccService = UCCClient.getClient(context).create(UCCService.class);
            Call<CityResponse> call = uccService.getCities(String.valueOf(id));

            Log.v("Res:", call.request().url().toString());
            call.enqueue(new retrofit2.Callback<CityResponse>() {
                @Override
                public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
                    CityResponse cityResponse = response.body();
                    if(cityResponse != null)
                    {
                        if(!cityResponse.getCities().isEmpty())
                        {
                            for (int i = 0; i< cityResponse.getCities().size(); i++)
                            {
                                City city = new City();
                                city.setId(cityResponse.getCities().get(i).getId());
                                city.setName(cityResponse.getCities().get(i).getName());

                                // Appends rather than replaces; clearing is left to the province
                                // selection that started this request.
                                cityList.add(city);
                            }
                            // A new adapter resets the city spinner. Its fresh selection reaches
                            // `onItemSelected`, which sets `idCity` to the first city when no
                            // later selection changes it.
                            setCitySpinnerData();
                        } else {

                            // The server's message is shown when the province has no cities.
                            Toast.makeText(context,cityResponse.getMessage(),Toast.LENGTH_SHORT).show();

                        }
                    }
                }

                @Override
                public void onFailure(Call<CityResponse> call, Throwable t) {
                    Toast.makeText(context,"Error: " + t.getMessage(),Toast.LENGTH_SHORT).show();
                    Log.v("Res:", t.getMessage());
                }
            });
        }
        else
        {
            Log.e(context.getPackageName(), "Internet not connected");
        }

    }

    /**
     * The parameters shadow the fields of the same names, so the values come from the caller, not
     * from the current spinner state.
     */
    public void sendApplyVacancy(int idVacancy,int idProvince, int idCity, String statement, final Context context){
        if(Utils.isInternetConnected(context)){
            UCCService uccService =  UCCClient.getClient(context).create(UCCService.class);
            Call<ApplyVacancyResponse> call = uccService.applyVacancy(idVacancy,idProvince,idCity,statement);

            Log.v("Res:", call.request().url().toString());
            call.enqueue(new retrofit2.Callback<ApplyVacancyResponse>() {
                @Override
                public void onResponse(Call<ApplyVacancyResponse> call, Response<ApplyVacancyResponse> response) {
                    ApplyVacancyResponse applyVacancyResponse = response.body();

                    // No dialog once the user has left the screen.
                    if(applyVacancyResponse!= null && !isFinishing())
                    {
                        if(applyVacancyResponse.isStatusOk()){
                            createAlertApply(applyVacancyResponse.getMessage());
                        } else {
                            createAlertInfo(applyVacancyResponse.getMessage());
                        }

                    }
                }

                @Override
                public void onFailure(Call<ApplyVacancyResponse> call, Throwable t) {
                    // Connection or parse failures show the exception message; no dialog is
                    // opened.
                    Toast.makeText(context,"Error: " + t.getMessage(),Toast.LENGTH_SHORT).show();
                    Log.v("Res:", t.getMessage());
                }
            });
        } else {
            Log.e(context.getPackageName(), "Internet not connected");

        }
    }

    /**
     * Not cancelable, so OK is the only way out, and it closes the form after a successful
     * application.
     */
    private void createAlertApply(String message){
        AlertDialog.Builder alertDialogBuilder ;
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("UCC Mobile Alert");
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher1);
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Dismissing leaves the form open so the user can change choices and try again.
     */
    private void createAlertInfo(String message){
        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("UCC Mobile Alert");
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher1);
        alertDialogBuilder.setCancelable(true).setPositiveButton("OK",null);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Rebuilds the adapter from `cityList` on every call, so an empty list clears the spinner,
     * which the emptying on province change relies on.
     */
    private void setCitySpinnerData(){
        ArrayList<String> listCity = new ArrayList<>();

        for (int j = 0; j < cityList.size(); j++){
            listCity.add(cityList.get(j).getName());
        }

        ArrayAdapter<String> dataCityAdapter = new ArrayAdapter<>(VacancyApplyActivity.this, android.R.layout.simple_spinner_item,listCity);
        dataCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataCityAdapter.notifyDataSetChanged();
        citySpinner.setAdapter(dataCityAdapter);

    }

}
