/*
 * Shows an employer profile passed in the intent under "employer_profile": logo, name, and
 * optional address, contact, email and website, plus the profile HTML reduced to plain text. Each
 * optional row becomes visible only when its value is non-null and not blank after trimming. If
 * the extra is missing, no field is filled. The session token is checked each time the screen
 * resumes, and the up arrow finishes with result code 1.
 */
package com.fenvitix.uccmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvitix.uccmobile.connection.responses.VacanciesResponse;
import com.fenvitix.uccmobile.utility.SessionPreference;

public class CompanyInfoActivity extends AppCompatActivity {
    private ImageView bannerCompanyImageView;
    private TextView nameCompanyTextView;
    private TextView contactCompanyTextView;
    private TextView emailCompanyTextView;
    private TextView websiteCompanyTextView;
    private TextView locationCompanyTextView;
    private TextView descriptionCompanyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bannerCompanyImageView = (ImageView) findViewById(R.id.banner_company_imageview);
        nameCompanyTextView = (TextView) findViewById(R.id.name_company_textview);
        contactCompanyTextView = (TextView) findViewById(R.id.contact_company_textview);
        emailCompanyTextView = (TextView) findViewById(R.id.email_company_textview);
        websiteCompanyTextView = (TextView) findViewById(R.id.website_company_textview);
        locationCompanyTextView = (TextView) findViewById(R.id.location_company_textview);
        descriptionCompanyTextView = (TextView) findViewById(R.id.description_company_textview);

        Intent intent = getIntent();
        VacanciesResponse.Employer employer = intent.getParcelableExtra("employer_profile");
        if (employer != null) {
            // Glide loads the logo asynchronously, showing logo_2 until it arrives; dontAnimate
            // skips the fade-in.
            Glide.with(this).load(employer.getLogo())
                    .placeholder(R.drawable.logo_2)
                    .dontAnimate()
                    .into(bannerCompanyImageView);

            nameCompanyTextView.setText(employer.getName());

            // A value such as "  " trims to empty, so its view keeps the visibility it has in the
            // layout.
            if (employer.getAddress() != null && !employer.getAddress().trim().equals("")) {
                locationCompanyTextView.setVisibility(View.VISIBLE);
                locationCompanyTextView.setText(employer.getAddress());
            }

            if (employer.getCompanyContact() != null && !employer.getCompanyContact().trim().equals("")) {
                contactCompanyTextView.setVisibility(View.VISIBLE);
                contactCompanyTextView.setText(employer.getCompanyContact());
            }

            if (employer.getCompanyEmail() != null && !employer.getCompanyEmail().trim().equals("")) {
                emailCompanyTextView.setVisibility(View.VISIBLE);
                emailCompanyTextView.setText(employer.getCompanyEmail());
            }

            if (employer.getWebsite() != null && !employer.getWebsite().trim().equals("")) {
                websiteCompanyTextView.setVisibility(View.VISIBLE);
                websiteCompanyTextView.setText(employer.getWebsite());
            }

            String defaultCompanyDescription = "Terjadi kesalahan saat menampilkan deskripsi perusahaan";

            // Html.fromHtml parses the profile markup, and String.valueOf keeps only the text,
            // dropping styling and links.
            String companyDescription = String.valueOf(Html.fromHtml(employer.getProfileHtml()));

            // If setting the text throws, the fixed fallback message is shown instead.
            try {
                descriptionCompanyTextView.setText(companyDescription);
            } catch (Exception e) {
                descriptionCompanyTextView.setText(defaultCompanyDescription);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        new SessionPreference(this).checkToken();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Up finishes with result code 1 and an empty intent; any other item returns false
            // without going to the superclass.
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
