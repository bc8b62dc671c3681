/*
 * Shows a subject spinner with four fixed entries, the first being a prompt, and a submit button
 * whose handler shows a short toast. The session token is checked on each resume, and the up arrow
 * finishes with result code 1.
 */
package com.fenvitix.uccmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fenvitix.uccmobile.utility.SessionPreference;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends AppCompatActivity {


    private Spinner informationSpinner;
    private EditText keywordEditText;

    private List<String> informationList;
    ArrayAdapter<String> informationAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        // Keeps the soft keyboard hidden when the screen opens, even if a field takes focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        informationSpinner = (Spinner) findViewById(R.id.subject_spinner);

        informationList = new ArrayList<String>();
        // The adapter holds the same list object, so entries added to informationList show after
        // notifyDataSetChanged.
        informationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, informationList);
        informationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        informationSpinner.setAdapter(informationAdapter);
        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitContact();
            }
        });


        loadInformation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new SessionPreference(this).checkToken();
    }

    /**
     * Index 0 is a prompt entry, so it is what the spinner shows selected at first.
     */
    private void loadInformation(){
        informationList.add("Pilih");
        informationList.add("Info member gold/ premium");
        informationList.add("Info company member");
        informationList.add("Info event");
        informationAdapter.notifyDataSetChanged();
    }

    private void submitContact(){
        Toast.makeText(getApplicationContext(),"Submit Contact",Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Up finishes with result code 1; other items return false.
            int SUCCESS_RESULT = 1;
            setResult(SUCCESS_RESULT, new Intent());
            finish();
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
