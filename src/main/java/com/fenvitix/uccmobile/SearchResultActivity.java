/*
 * Shows the vacancies for a search as a list and opens a detail screen for the one tapped.
 * onCreate gives the adapter an empty vacancy list and a company map keyed by id, then calls
 * loadResults with the query string from the intent. loadResults reads the query, adds 50
 * vacancies and five companies, then has the adapter redraw. A tap finds the vacancy's company in
 * the map and passes both to SearchResultDetailActivity.
 */
package com.fenvitix.uccmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.fenvitix.uccmobile.adapter.SearchResultAdapter;
import com.fenvitix.uccmobile.entity.Company;
import com.fenvitix.uccmobile.entity.Vacancy;
import com.fenvitix.uccmobile.utility.SessionPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends AppCompatActivity {
    /**
     * SearchActivity writes the query under this key and onCreate reads it back, so both sides
     * must use this constant.
     */
    public static final String SEARCH_QUERY_KEY = "query";
    int perPage = 20;

    RecyclerView resultsRecyclerView;

    SearchResultAdapter resultsAdapter;
    ArrayList<Vacancy> resultsList;
    /**
     * Keyed by company id, so a tap can find a vacancy's company through getIdCompany.
     */
    Map<Integer, Company> companyList;
    LinearLayoutManager resultsLayoutManager;

    ProgressBar loadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadMore = (ProgressBar) findViewById(R.id.news_load_more);

        resultsRecyclerView = (RecyclerView) findViewById(R.id.search_result_recyclerview);

        // With nested scrolling off, the list doesn't run its own nested scroll, so it won't pass
        // scroll events to a scrolling parent.
        resultsRecyclerView.setNestedScrollingEnabled(false);

        resultsList = new ArrayList<Vacancy>();
        companyList=new HashMap<Integer, Company>();

        resultsLayoutManager = new LinearLayoutManager(this);

        resultsRecyclerView.setLayoutManager(resultsLayoutManager);
        resultsRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        resultsAdapter = new SearchResultAdapter(this, resultsList, companyList, new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Vacancy result) {

                Intent intent = new Intent(SearchResultActivity.this, SearchResultDetailActivity.class);
                // SearchResultDetailActivity reads both extras with getParcelable, so Vacancy and
                // Company must be Parcelable for this hand-off.
                intent.putExtra(SearchResultDetailActivity.SEARCH_RESULT_VACANCY_KEY, result);
                // The map returns null for an id it lacks, and the detail screen then calls
                // getName on that value. Every generated id lies in 1..5 and all five are in the
                // map.
                intent.putExtra(SearchResultDetailActivity.SEARCH_RESULT_COMPANY_KEY, companyList.get(result.getIdCompany()));
                startActivity(intent);
            }
        });

        resultsRecyclerView.setAdapter(resultsAdapter);
        // getExtras returns null for an intent with no extras, so this screen must be started the
        // way SearchActivity starts it.
        String queryStr=getIntent().getExtras().getString(SEARCH_QUERY_KEY);
        loadResults(queryStr);
    }

    @Override
    protected void onResume() {
        super.onResume();

        new SessionPreference(this).checkToken();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            case android.R.id.home: {
                // The value 1 equals Activity.RESULT_FIRST_USER. The Intent is empty, so the
                // caller gets only the code.
                int SUCCESS_RESULT = 1;
                setResult(SUCCESS_RESULT, new Intent());
                finish();
                retValue = true;

                break;
            }
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    public void loadResults(String queryStr)
    {
        try {
            // If the string fails to parse, the exception is printed and execution goes on to the
            // loops below, so the list is filled either way.
            JSONObject queryJSON=new JSONObject(queryStr);
            String keywordStr=queryJSON.getString("keyword");
            int monthDeadlineInt = queryJSON.getInt("deadline_month");
            int yearDeadlineInt= queryJSON.getInt("deadline_year");
            int positionInt = queryJSON.getInt("position");
            int industryInt= queryJSON.getInt("industry");
            int assignmentInt = queryJSON.getInt("assignment");
            JSONObject educationJSON = queryJSON.getJSONObject("education");
            boolean educationDiplomaBool = educationJSON.getBoolean("diploma");
            boolean educationS1Bool = educationJSON.getBoolean("s1");
            boolean educationS2Bool = educationJSON.getBoolean("s2");
            boolean educationS3Bool= educationJSON.getBoolean("s3");
            JSONObject typeJSON = queryJSON.getJSONObject("type");
            boolean typeInternshipBool = typeJSON.getBoolean("internship");
            boolean typeParttimeBool = typeJSON.getBoolean("parttime");
            boolean typeFulltimeBool = typeJSON.getBoolean("fulltime");
            boolean typeVolunteerBool = typeJSON.getBoolean("volunteer");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 1; i <= 50; i++) {

            Vacancy cv = new Vacancy();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Moves the deadline 1 to 50 days ahead, because Math.random() * 50 + 1 truncates to
            // 1..50. The default lenient Calendar carries overflow into the next year, for example
            // day 360 plus 10 becomes day 5 of the following year in a 365-day year.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)+(int)(Math.random() * 50 + 1));
            cv.setId(i);
            cv.setTitle("Job " + " "+i);
            cv.setAssignment("Indonesia");
            cv.setDeadline(calendar.getTime());
            cv.setEducation("Sarjana");
            cv.setPosition("Developer");
            cv.setIndustry("Information Technology");
            cv.setRequirement("inf enfjienfeinfioner fnie fijfer fei fie fe");
            cv.setType("Full Time");
            // Cycles company ids through 1..5. For example, vacancy 7 gives (7-1)%5+1 = 2, and
            // vacancy 10 gives 5.
            cv.setIdCompany((i-1)%5+1);
            cv.setApplicantCount((int)(Math.random() * 50 + 1));
            resultsList.add(cv);

        }
        for (int i = 1; i <= 5; i++) {

            Company company = new Company();
            company.setId(i);
            company.setName("Company " +i);
            company.setLastUpdate("Company " +i+" description here");
            company.setLogoUrl("http://www.welivesecurity.com/wp-content/uploads/2014/05/android-malware-623x360.jpg");
            companyList.put(i,company);

        }
        // Called once both the list and the map are full, so no row is drawn before its company
        // exists.
        resultsAdapter.notifyDataSetChanged();
        return;
    }
}
