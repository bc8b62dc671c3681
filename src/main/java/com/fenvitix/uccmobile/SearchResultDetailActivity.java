/*
 * Shows one vacancy in full along with its company's name and logo. onCreate takes the Vacancy and
 * Company objects that SearchResultActivity put in the intent. It writes each vacancy field into
 * its own TextView, formats the deadline through Formatter both as remaining days and as a date,
 * and loads the logo with Glide. The home button ends the screen with result code 1, the same as
 * on the results screen.
 */
package com.fenvitix.uccmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvitix.uccmobile.entity.Company;
import com.fenvitix.uccmobile.entity.Vacancy;
import com.fenvitix.uccmobile.imagetransformation.CropSquareTransformation;
import com.fenvitix.uccmobile.utility.Formatter;
import com.fenvitix.uccmobile.utility.SessionPreference;

public class SearchResultDetailActivity extends AppCompatActivity {
    /**
     * These keys must match the ones SearchResultActivity uses in putExtra.
     */
    public static final String SEARCH_RESULT_VACANCY_KEY = "result_vacancy";
    public static final String SEARCH_RESULT_COMPANY_KEY = "result_company";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Bundle args = getIntent().getExtras();
        // Both extras must be present. A missing company comes back null and would throw at
        // getName below.
        Vacancy vacancy = args.getParcelable(SEARCH_RESULT_VACANCY_KEY);
        Company company=args.getParcelable(SEARCH_RESULT_COMPANY_KEY);

        ((TextView) findViewById(R.id.vacancy_company_name)).setText(company.getName());
        ((TextView) findViewById(R.id.vacancy_title)).setText(vacancy.getTitle());
        ((TextView) findViewById(R.id.vacancy_applicants_count)).setText(String.valueOf(vacancy.getApplicantCount()));
        ((TextView) findViewById(R.id.vacancy_remaining_days)).setText(Formatter.getRemainingDay(vacancy.getDeadline()));
        ((TextView) findViewById(R.id.vacancy_position)).setText(": " +vacancy.getPosition());
        ((TextView) findViewById(R.id.vacancy_deadline)).setText(": "+Formatter.getFriendlyDateFormat(vacancy.getDeadline()));
        ((TextView) findViewById(R.id.vacancy_industry)).setText(": "+vacancy.getIndustry());
        ((TextView) findViewById(R.id.vacancy_education)).setText(": "+vacancy.getEducation());
        ((TextView) findViewById(R.id.vacancy_type)).setText(": "+vacancy.getType());
        ((TextView) findViewById(R.id.vacancy_assignment)).setText(": "+vacancy.getAssignment());
        ((TextView) findViewById(R.id.vacancy_requirement)).setText( ": "+vacancy.getRequirement());
        // Glide.with(this) ties the image request to this activity's lifecycle, so the load is
        // dropped when the screen is destroyed.
        Glide.with(this)
                .load(company.getLogoUrl())
                .bitmapTransform(new CropSquareTransformation(this))
                .into((ImageView) findViewById(R.id.vacancy_company_logo));

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs again each time this screen returns to the foreground, not only when it is created.
        new SessionPreference(this).checkToken();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            case android.R.id.home: {
                // Gives the caller RESULT_FIRST_USER with an empty Intent, then closes. Returning
                // true marks the tap as handled.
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
}
