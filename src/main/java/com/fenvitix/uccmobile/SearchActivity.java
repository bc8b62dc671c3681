/*
 * Builds a vacancy search form with a keyword field, five drop-down lists, eight check boxes in
 * two groups, and a filter panel that shows or hides when its header is tapped. Each drop-down
 * shows a list that onCreate creates and a loader method fills: an "All ..." entry first, then a
 * string array resource. When the search button is pressed, submitSearch reads every control and
 * packs the values into one JSON object. It then passes that object's text to SearchResultActivity
 * as an intent extra.
 */
package com.fenvitix.uccmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.fenvitix.uccmobile.utility.SessionPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    private EditText keywordEditText;
    private LinearLayout educationLinearLayout;
    private LinearLayout typeLinearLayout;
    private Spinner deadlineMonthSpinner;
    private Spinner deadlineYearSpinner;
    private Spinner positionSpinner;
    private Spinner industrySpinner;
    private Spinner assignmentSpinner;
    /**
     * Each list is the backing store of the adapter with the matching name. The loaders append to
     * the list and then call notifyDataSetChanged on that adapter field, so the lists and adapters
     * must both exist before any loader runs.
     */
    private List<String> deadlineMonthList;
    private List<String> deadlineYearList;
    private List<String> positionList;
    private List<String> industryList;
    private List<String> educationList;
    private List<String> typeList;
    private List<String> assignmentList;
    ArrayAdapter<String> deadlineMonthAdapter;
    ArrayAdapter<String> deadlineYearAdapter;
    ArrayAdapter<String> positionAdapter;
    ArrayAdapter<String> industryAdapter;
    ArrayAdapter<String> educationAdapter;
    ArrayAdapter<String> typeAdapter;
    ArrayAdapter<String> assignmentAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar has run, so these
        // two lines must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        keywordEditText = (EditText) findViewById(R.id.search_keyword_edittext);
        educationLinearLayout = (LinearLayout) findViewById(R.id.search_education_linearlayout);
        typeLinearLayout = (LinearLayout) findViewById(R.id.search_type_linearlayout);
        deadlineMonthSpinner = (Spinner) findViewById(R.id.search_deadline_month_spinner);
        deadlineYearSpinner = (Spinner) findViewById(R.id.search_deadline_year_spinner);
        positionSpinner = (Spinner) findViewById(R.id.search_position_spinner);
        industrySpinner = (Spinner) findViewById(R.id.search_industry_spinner);
        assignmentSpinner = (Spinner) findViewById(R.id.search_assignment_spinner);

        deadlineMonthList = new ArrayList<>();
        deadlineYearList = new ArrayList<>();
        positionList = new ArrayList<>();
        industryList = new ArrayList<>();
        educationList = new ArrayList<>();
        typeList = new ArrayList<>();
        assignmentList = new ArrayList<>();


        deadlineMonthAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, deadlineMonthList);
        deadlineYearAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, deadlineYearList);
        positionAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, positionList);
        industryAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, industryList);
        educationAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, educationList);
        typeAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, typeList);
        assignmentAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, assignmentList);



        // simple_spinner_item styles the closed spinner, and this resource styles the rows of the
        // opened list.
        deadlineMonthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        deadlineYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        positionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        industryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        assignmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        deadlineMonthSpinner.setAdapter(deadlineMonthAdapter);
        deadlineYearSpinner.setAdapter(deadlineYearAdapter);
        positionSpinner.setAdapter(positionAdapter);
        industrySpinner.setAdapter(industryAdapter);
        assignmentSpinner.setAdapter(assignmentAdapter);



        // The listener only calls submitSearch, which reads the controls at tap time, so it sees
        // whatever the user has chosen by then.
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSearch();
            }
        });

        //load spinner data
        loaddeadlineMonth();
        // The month loader above and these loaders run after the adapters are built because each
        // one notifies its adapter field. Each leaves its "All" entry at position 0 and shifts
        // every resource entry up by one.
        loaddeadlineYear();
        loadposition();
        loadindustry();
        loadeducation();
        loadtype();
        loadassignment();


        findViewById(R.id.search_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View collapseIcon = findViewById(R.id.search_filter_collapse_imageview);
                View expandIcon = findViewById(R.id.search_filter_expand_imageview);
                View filterScrollView = findViewById(R.id.search_filter_scrollview);

                // The collapse icon's visibility is the only record of the panel's state. GONE
                // means the panel is hidden, so this branch opens it and the else branch closes
                // it, and both switch all three views together.
                if (collapseIcon.getVisibility() == View.GONE) {
                    collapseIcon.setVisibility(View.VISIBLE);
                    expandIcon.setVisibility(View.GONE);
                    filterScrollView.setVisibility(View.VISIBLE);
                } else {
                    collapseIcon.setVisibility(View.GONE);
                    expandIcon.setVisibility(View.VISIBLE);
                    filterScrollView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on every resume, including when the user comes back from the results screen, not
        // only on first start.
        new SessionPreference(this).checkToken();
    }

    /**
     * The array's first entry ends up at position 1 and the n-th at position n, because "All
     * Month" takes position 0.
     */
    private void loaddeadlineMonth() {
        String [] deadlineMonths = getResources().getStringArray(R.array.array_string_search_deadline_month);
        deadlineMonthList.add("All Month");
        for (String deadlineMonth : deadlineMonths) {
            deadlineMonthList.add(deadlineMonth);
        }
        deadlineMonthAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the year list with "All Year" followed by the current year and the next year.
     */
    private void loaddeadlineYear() {
        Calendar calendar = Calendar.getInstance();
        deadlineYearList.add("All Year\t");
        for (int i = 0; i < 2 ; i++) {
            // add changes the same calendar each pass. When i is 0 nothing is added and year Y is
            // listed, and when i is 1 one year is added and Y+1 is listed. Raising the bound to 3
            // would add 2 more on the third pass and list Y+3, skipping Y+2.
            calendar.add(Calendar.YEAR, i);
            deadlineYearList.add(calendar.get(Calendar.YEAR)+"");
        }
        deadlineYearAdapter.notifyDataSetChanged();
    }

    private void loadposition() {
        String [] positions = getResources().getStringArray(R.array.array_string_search_position);
        positionList.add("All Position");
        for (String position : positions) {
            positionList.add(position);
        }
        positionAdapter.notifyDataSetChanged();
    }

    private void loadindustry() {
        String [] industrys = getResources().getStringArray(R.array.array_string_search_industry);
        industryList.add("All Industry");
        for (String industry : industrys) {
            industryList.add(industry);
        }
        industryAdapter.notifyDataSetChanged();
    }

    private void loadeducation() {
        String [] educations = getResources().getStringArray(R.array.array_string_search_education);
        educationList.add("All Education");
        for (String education : educations) {
            educationList.add(education);
        }
        educationAdapter.notifyDataSetChanged();
    }

    private void loadtype() {
        String [] types = getResources().getStringArray(R.array.array_string_search_type);
        typeList.add("All Type");
        for (String type : types) {
            typeList.add(type);
        }
        typeAdapter.notifyDataSetChanged();
    }

    private void loadassignment() {
        String [] assignments = getResources().getStringArray(R.array.array_string_search_assignment);
        assignmentList.add("All Assignment");
        for (String assignment : assignments) {
            assignmentList.add(assignment);
        }
        assignmentAdapter.notifyDataSetChanged();
    }

    /**
     * Sends spinner positions, not labels, so 0 stands for the "All" entry. For example, picking
     * the first year after "All Year" sends 1, and the receiver has to map positions back through
     * the same resource arrays.
     */
    private void submitSearch() {
        String keywordStr = keywordEditText.getText().toString();
        int monthDeadlineInt = deadlineMonthSpinner.getSelectedItemPosition();
        int yearDeadlineInt = deadlineYearSpinner.getSelectedItemPosition();
        int positionInt = positionSpinner.getSelectedItemPosition();
        int industryInt = industrySpinner.getSelectedItemPosition();
        int assignmentInt = assignmentSpinner.getSelectedItemPosition();
        // The check boxes are looked up again on each submit rather than kept in fields, and each
        // one becomes a single boolean key.
        boolean educationDiplomaBool = ((CheckBox) findViewById(R.id.search_education_diploma_checkbox)).isChecked();
        boolean educationS1Bool = ((CheckBox) findViewById(R.id.search_education_s1_checkbox)).isChecked();
        boolean educationS2Bool = ((CheckBox) findViewById(R.id.search_education_s2_checkbox)).isChecked();
        boolean educationS3Bool = ((CheckBox) findViewById(R.id.search_education_s3_checkbox)).isChecked();
        boolean typeInternshipBool = ((CheckBox) findViewById(R.id.search_type_internship_checkbox)).isChecked();
        boolean typeParttimeBool = ((CheckBox) findViewById(R.id.search_type_parttime_checkbox)).isChecked();
        boolean typeFulltimeBool = ((CheckBox) findViewById(R.id.search_type_fulltime_checkbox)).isChecked();
        boolean typeVolunteerBool = ((CheckBox) findViewById(R.id.search_type_volunteer_checkbox)).isChecked();


        // Keeps keyword, five integer positions and two nested objects of four booleans each.
        // SearchResultActivity.loadResults reads the same key names with getString, getInt and
        // getBoolean, so renaming a key here means changing it there too.
        JSONObject query = new JSONObject();
        try {
            JSONObject educationJSON = new JSONObject();
            educationJSON.put("diploma", educationDiplomaBool);
            educationJSON.put("s1", educationS1Bool);
            educationJSON.put("s2", educationS2Bool);
            educationJSON.put("s3", educationS3Bool);
            JSONObject typeJSON = new JSONObject();
            typeJSON.put("internship", typeInternshipBool);
            typeJSON.put("parttime", typeParttimeBool);
            typeJSON.put("fulltime", typeFulltimeBool);
            typeJSON.put("volunteer", typeVolunteerBool);

            query.put("keyword", keywordStr);
            query.put("deadline_month", monthDeadlineInt);
            query.put("deadline_year", yearDeadlineInt);
            query.put("position", positionInt);
            query.put("industry", industryInt);
            query.put("assignment", assignmentInt);
            query.put("education", educationJSON);
            query.put("type", typeJSON);

        } catch (JSONException je) {
            je.printStackTrace();
        }

        Intent intent = new Intent(this, SearchResultActivity.class);
        // The query travels as a String extra because JSONObject itself can't be put into an
        // Intent. The receiver turns it back into JSON with new JSONObject.
        intent.putExtra(SearchResultActivity.SEARCH_QUERY_KEY, query.toString());
        startActivity(intent);
    }


}
