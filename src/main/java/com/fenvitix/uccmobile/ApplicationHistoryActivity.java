/*
 * Fetches the user's application histories once when the screen is created and shows them in a
 * vertical list, or a text instead of the list when none come back. Tapping an item opens a Yes/No
 * dialog; Yes sends a delete request for that item's offer id. On success the item is removed from
 * applicationHistoryList and the adapter is refreshed. The adapter was built on that same list
 * object, so the removal is what it redraws. Each request shows its own progress dialog and hides
 * it in both callbacks.
 */
package com.fenvitix.uccmobile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenvitix.uccmobile.adapter.ApplicationHistoryAdapter;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.ApplicationHistoryResponse;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.ApplicationHistory;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplicationHistoryActivity extends AppCompatActivity {
    private RecyclerView applicationHistoryRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView emptyTextView;

    private ApplicationHistoryAdapter applicationHistoryAdapter;
    /**
     * Starts empty and is replaced, not filled, by the server's list in getHistories;
     * deleteHistory later removes entries from that same object.
     */
    private List<ApplicationHistory> applicationHistoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_history);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applicationHistoryRecyclerView = (RecyclerView) findViewById(R.id.application_history_recyclerview);
        emptyTextView = (TextView) findViewById(R.id.dont_have_histories);

        // Turned off so this RecyclerView does not take part in nested scrolling with an enclosing
        // scrolling view.
        applicationHistoryRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        applicationHistoryRecyclerView.setLayoutManager(mLayoutManager);
        applicationHistoryRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs once per creation; there is no reload on resume, so the list reflects only what the
        // server returned when the screen was built.
        getHistories();
    }

    /**
     * Expects a non-null list. A size of 0 (the check is size < 1) shows the text and hides the
     * list. Otherwise a new adapter is built over the given list, and the views' visibility is
     * left as it is.
     */
    private void showHistories(List<ApplicationHistory> applicationHistories) {
        if (applicationHistories.size() < 1) {
            emptyTextView.setVisibility(View.VISIBLE);
            applicationHistoryRecyclerView.setVisibility(View.GONE);
        } else {
            // The listener is how an item reaches deleteHistory: the tapped item is captured as
            // final so the Yes button's handler can pass it on.
            applicationHistoryAdapter = new ApplicationHistoryAdapter(this, applicationHistories, new ApplicationHistoryAdapter.OnClickListener() {
                @Override
                public void onItemClick(final ApplicationHistory item) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ApplicationHistoryActivity.this);
                    builder.setMessage("Anda yakin akan membatalkan lamaran ini ?");
                    builder.setCancelable(true);

                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    deleteHistory(item);
                                }
                            });

                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // cancel() only dismisses the dialog; no request is sent and
                                    // the list stays unchanged.
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

            applicationHistoryRecyclerView.setAdapter(applicationHistoryAdapter);
            applicationHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Enqueues the call, so the callbacks run later; onCreate has already returned when the data
     * arrives.
     */
    private void getHistories() {
        final ProgressDialog progressDialog = new ProgressDialog(ApplicationHistoryActivity.this);
        progressDialog.show();

        UCCService uccService = UCCClient.getClient(this).create(UCCService.class);
        Call<ApplicationHistoryResponse> call = uccService.getApplicationHistories();
        call.enqueue(new Callback<ApplicationHistoryResponse>() {
            @Override
            public void onResponse(Call<ApplicationHistoryResponse> call, Response<ApplicationHistoryResponse> response) {
                progressDialog.hide();
                ApplicationHistoryResponse uccResponse = response.body();

                // An error status shows its message; otherwise the server status decides between
                // showing the list and showing the server's own message.
                if (uccResponse == null) {
                    Utils.showErrorResponse(ApplicationHistoryActivity.this, response);
                } else if (uccResponse.isStatusOk()) {
                    // The adapter created next wraps this exact list object, which lets
                    // deleteHistory update the screen by editing the field.
                    applicationHistoryList = uccResponse.getApplicationHistories();
                    showHistories(applicationHistoryList);
                } else {
                    Utils.showAlertNotSuccess(ApplicationHistoryActivity.this, uccResponse);
                }
            }

            @Override
            public void onFailure(Call<ApplicationHistoryResponse> call, Throwable t) {
                progressDialog.hide();
                Utils.showToastFailure(ApplicationHistoryActivity.this, call, t, progressDialog);
            }
        });
    }

    /**
     * The local list changes only after the server answers with an ok status, so a failed or
     * refused delete leaves the row in place.
     */
    private void deleteHistory(final ApplicationHistory applicationHistory) {
        final ProgressDialog progressDialog = new ProgressDialog(ApplicationHistoryActivity.this);
        progressDialog.show();

        UCCService uccService = UCCClient.getClient(this).create(UCCService.class);
        Call<UCCResponse> call = uccService.deleteApplication(applicationHistory.getIdOffer());
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                progressDialog.hide();
                UCCResponse uccResponse = response.body();

                if (uccResponse == null) {
                    Utils.showErrorResponse(ApplicationHistoryActivity.this, response);
                } else if (uccResponse.isStatusOk()) {
                    // List.remove(Object) finds the entry by equals. notifyDataSetChanged then
                    // redraws the whole list instead of animating a single removal.
                    applicationHistoryList.remove(applicationHistory);
                    applicationHistoryAdapter.notifyDataSetChanged();

                    // Removing the last entry, going from 1 to 0, swaps to the empty text; any
                    // other count keeps the list visible.
                    if (applicationHistoryList.size() == 0) {
                        emptyTextView.setVisibility(View.VISIBLE);
                        applicationHistoryRecyclerView.setVisibility(View.GONE);
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                        applicationHistoryRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utils.showAlertNotSuccess(ApplicationHistoryActivity.this, uccResponse);
                }
            }

            @Override
            public void onFailure(Call<UCCResponse> call, Throwable t) {
                progressDialog.hide();
                Utils.showToastFailure(ApplicationHistoryActivity.this, call, t, progressDialog);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        // The toolbar's up arrow behaves like the back button; every other item goes to the
        // superclass.
        if (itemId == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
