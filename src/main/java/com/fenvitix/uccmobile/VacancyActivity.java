/*
 * Shows one employer's vacancies in a list, with the employer's name, vacancy count and logo taken
 * from the launching intent. The employer id, the shared `employer` object, `vacancyList`, the
 * adapter and the refresh layout are all handed to `Utils.LoadListVacancies`. That call runs once
 * during creation and again on every swipe-to-refresh. The adapter must exist before that first
 * call, because the same list and adapter instances are passed in. Back navigation can reopen the
 * main screen, depending on how this screen was launched.
 */
package com.fenvitix.uccmobile;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvitix.uccmobile.adapter.VacancysAdapter;
import com.fenvitix.uccmobile.connection.responses.VacanciesResponse;
import com.fenvitix.uccmobile.entity.Vacancy;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.fenvitix.uccmobile.utility.Utils;

import java.util.ArrayList;

public class VacancyActivity extends AppCompatActivity {


    public static final String KEY_ID_COMPANY = "id_company";
    public static final String KEY_NAME_COMPANY = "name_company";
    public static final String KEY_NUMBER_VACANCY = "number_vacancy";
    public static final String KEY_LOGO_URL = "logo_url";
    public static final String KEY_FROM_NOTIFICATION = "from_notification";
    private RecyclerView vacancysRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Owned by this activity but filled through `Utils.LoadListVacancies`; the adapter is built
     * over this same instance, so it must not be replaced with a new list.
     */
    private ArrayList<Vacancy> vacancyList = new ArrayList<>();
    private VacancysAdapter vacancysAdapter;

    private ProgressBar mVacanciesLoadingIndicator;
    private LinearLayout mVacanciesNoData;
    private TextView mVacanciesNotification;

    /**
     * Read from the intent; stays 0 when the launcher gave no company id.
     */
    private int idEmployer;

    private SwipeRefreshLayout mVacanciesSwipeRefreshLayout;
    /**
     * The same instance goes to the load call and to the company-profile screen, so both see one
     * shared object.
     */
    private VacanciesResponse.Employer employer = new VacanciesResponse.Employer();
    private SwipeListener mVacanciesSwipeListener;

    private ImageView companyLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacancy);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final TextView companyNameTextView = (TextView) findViewById(R.id.company_name_textview);
        final TextView numberVacancyTextView = (TextView) findViewById(R.id.vacancy_number_textview);

        TextView seeCompanyProfileTextView = (TextView) findViewById(R.id.see_company_profile_textview);
        seeCompanyProfileTextView.setPaintFlags(seeCompanyProfileTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // A missing extra yields 0, which is also the value the display check below treats as
        // absent.
        idEmployer = getIntent().getIntExtra(KEY_ID_COMPANY, 0);
        String companyNameStr = getIntent().getStringExtra(KEY_NAME_COMPANY);
        // Set on the adapter class rather than on an instance, and before the adapter is created
        // below.
        VacancysAdapter.setCompanyName(companyNameStr);
        String numberVacancyStr = getIntent().getStringExtra(KEY_NUMBER_VACANCY);

        String logoUrl = getIntent().getStringExtra(KEY_LOGO_URL);
        companyLogo = (ImageView) findViewById(R.id.company_logo);
        Glide.with(getApplicationContext())
                .load(logoUrl)
                .placeholder(R.drawable.logo_2)
                .dontAnimate()
                .into(companyLogo);

        // Labels are filled when any one of the three extras is present, so a lone id still writes
        // the (possibly null) name and count. Example: count "1" gives "1 " plus the singular
        // label; "3" gives "3 " plus the plural label.
        if ( idEmployer != 0 || companyNameStr != null || numberVacancyStr != null ) {
            companyNameTextView.setText(companyNameStr);
            if("1".equals(numberVacancyStr))
                numberVacancyTextView.setText(numberVacancyStr + " " + getString(R.string.vacancy_detail_label));
            else
                numberVacancyTextView.setText(numberVacancyStr + " " + getString(R.string.vacancies_detail_label));
        }
        findViewById(R.id.company_linearlayout).setOnClickListener
                ( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(VacancyActivity.this, CompanyInfoActivity.class);
                        // Sends `employer` as it stands when tapped, so before the first load
                        // finishes it carries only what the default constructor set.
                        i.putExtra("employer_profile", employer);
                        startActivity(i);
                    }
                }
                );



        vacancysRecyclerView = (RecyclerView) findViewById(R.id.vacancy_recyclerview);
        vacancysRecyclerView.setNestedScrollingEnabled(false);

        mVacanciesSwipeRefreshLayout = (SwipeRefreshLayout) findViewById
                ( R.id.vacancies_swiperefreshlayout
                );

        mVacanciesNoData = (LinearLayout) findViewById(R.id.no_data_vacancies);

        mVacanciesNotification = (TextView) findViewById(R.id.vacancies_notification);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        vacancysRecyclerView.setLayoutManager(mLayoutManager);
        vacancysRecyclerView.setItemAnimator(new DefaultItemAnimator()); // using animator

        // The item listener has an empty body, so tapping a vacancy has no effect from this
        // screen.
        vacancysAdapter = new VacancysAdapter(this, vacancyList,
                new VacancysAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Vacancy item) {
                    }
                });
        vacancysRecyclerView.setAdapter(vacancysAdapter);

        mVacanciesSwipeListener = new SwipeListener();
        // Called directly for the initial load; the same object then handles later swipe gestures
        // once it is registered.
        mVacanciesSwipeListener.onRefresh();
        mVacanciesSwipeRefreshLayout.setOnRefreshListener(
                mVacanciesSwipeListener
        );

    }

    @Override
    protected void onResume() {
        super.onResume();

        SessionPreference sessionPreference = new SessionPreference(this);
        sessionPreference.checkToken();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Home closes the screen but is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Defaults to true, so a launch without this extra is handled like one from a
        // notification.
        boolean fromNotification = getIntent().getBooleanExtra(KEY_FROM_NOTIFICATION, true);

        if ( fromNotification ) {
            // This activity has already been finished by the superclass call. `CLEAR_TOP` removes
            // any activities above an existing `MainActivity` in the task before showing it.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Inner class, so each refresh reads the activity's current fields rather than copies taken
     * when it was built.
     */
    private class SwipeListener
            implements SwipeRefreshLayout.OnRefreshListener {

        SwipeListener () {
        }

        @Override
        public void onRefresh() {
            Utils.LoadListVacancies(getApplicationContext(), idEmployer, employer, vacancyList, vacancysAdapter, mVacanciesSwipeRefreshLayout);
        }
    }


}
