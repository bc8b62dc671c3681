package com.fenvitix.uccmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvitix.uccmobile.adapter.CareerVacancyAdapter;
import com.fenvitix.uccmobile.entity.Company;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.fenvitix.uccmobile.utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the employers with their open vacancy counts. The options menu leads to every
 * top-level screen; the member's screens show only while logged in.
 */
public class MainActivity extends AppCompatActivity {

    private List<Company> companyList = new ArrayList<>();
    private CareerVacancyAdapter careerVacancyAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout employersNoData;
    private SessionPreference sessionPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sessionPreference = new SessionPreference(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.employers_swipe_refresh);
        employersNoData = (LinearLayout) findViewById(R.id.employers_no_data);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.employers_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        careerVacancyAdapter = new CareerVacancyAdapter(companyList, this);
        recyclerView.setAdapter(careerVacancyAdapter);

        // The adapter's rows don't react to taps, so each row gets its click here.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = recyclerView.getChildAdapterPosition(v);
                        if (position != RecyclerView.NO_POSITION) {
                            openVacancies(companyList.get(position));
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEmployers();
            }
        });
        loadEmployers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sessionPreference.checkToken();
        invalidateOptionsMenu();
    }

    private void loadEmployers() {
        Utils.LoadListEmployers(this, companyList, careerVacancyAdapter, swipeRefreshLayout, employersNoData);
    }

    private void openVacancies(Company company) {
        Intent intent = new Intent(this, VacancyActivity.class);
        intent.putExtra(VacancyActivity.KEY_ID_COMPANY, company.getId());
        intent.putExtra(VacancyActivity.KEY_NAME_COMPANY, company.getName());
        intent.putExtra(VacancyActivity.KEY_NUMBER_VACANCY, String.valueOf(company.getVacancyCount().getOpen()));
        intent.putExtra(VacancyActivity.KEY_LOGO_URL, company.getLogoUrl());
        intent.putExtra(VacancyActivity.KEY_FROM_NOTIFICATION, false);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean loggedIn = sessionPreference.isLoggedIn();
        menu.findItem(R.id.action_login).setVisible(!loggedIn);
        menu.findItem(R.id.action_my_cv).setVisible(loggedIn);
        menu.findItem(R.id.action_application_history).setVisible(loggedIn);
        menu.findItem(R.id.action_notifications).setVisible(loggedIn);
        menu.findItem(R.id.action_change_password).setVisible(loggedIn);
        menu.findItem(R.id.action_logout).setVisible(loggedIn);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_logout) {
            sessionPreference.logoutUser();
            return true;
        }
        Class<?> screen = null;
        if (itemId == R.id.action_news) {
            screen = NewsActivity.class;
        } else if (itemId == R.id.action_events) {
            screen = EventsActivity.class;
        } else if (itemId == R.id.action_merchants) {
            screen = MerchantsActivity.class;
        } else if (itemId == R.id.action_search) {
            screen = SearchActivity.class;
        } else if (itemId == R.id.action_contact) {
            screen = ContactActivity.class;
        } else if (itemId == R.id.action_login) {
            screen = LoginActivity.class;
        } else if (itemId == R.id.action_my_cv) {
            screen = MyCVActivity.class;
        } else if (itemId == R.id.action_application_history) {
            screen = ApplicationHistoryActivity.class;
        } else if (itemId == R.id.action_notifications) {
            screen = NotificationsActivity.class;
        } else if (itemId == R.id.action_change_password) {
            screen = ChangePasswordActivity.class;
        }
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra(NotificationsActivity.KEY_FROM_NOTIFICATION, false);
        startActivity(intent);
        return true;
    }
}
