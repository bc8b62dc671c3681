package com.fenvitix.uccmobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.fenvitix.uccmobile.entity.Vacancy;

import java.util.ArrayList;

/**
 * Pages through an employer's vacancies, one VacancyFragment each, opening at the row that was
 * tapped in VacancysAdapter.
 */
public class VacancyDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacancy_detail);

        final ArrayList<Vacancy> vacancyList = getIntent().getParcelableArrayListExtra("vacancy_list");
        final String companyName = getIntent().getStringExtra("company_name");
        // VacancysAdapter sends the tapped position as a String.
        int position = Integer.parseInt(getIntent().getStringExtra("id_vacancy"));

        getSupportActionBar().setTitle(companyName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vacancy_viewpager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return VacancyFragment.newInstance(i, vacancyList, companyName);
            }

            @Override
            public int getCount() {
                return vacancyList.size();
            }
        });
        viewPager.setCurrentItem(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
