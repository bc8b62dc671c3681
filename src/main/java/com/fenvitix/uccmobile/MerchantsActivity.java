/*
 * Lists merchants fetched once when the screen is created, with a text view shown instead when the
 * list comes back empty. onCreate shows a progress dialog and starts getMerchants before looking
 * up the views; the callback runs later on the main thread, so the view fields are set by the time
 * updateView uses them. A failed request offers a retry dialog that calls getMerchants again, and
 * a tapped merchant opens MerchantsDetailActivity with the item as an extra. The home button
 * returns result code 1, and each resume checks the session token.
 */
package com.fenvitix.uccmobile;

import android.content.DialogInterface;
import android.content.Intent;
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

import com.fenvitix.uccmobile.adapter.MerchantsAdapter;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.MerchantResponse;
import com.fenvitix.uccmobile.entity.Merchants;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class MerchantsActivity extends AppCompatActivity {

    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Replaced, not refilled, by the list object from a successful response.
     */
    private ArrayList<Merchants> merchantList  = new ArrayList<>();
    private MerchantsAdapter merchantsAdapter;
    ProgressDialog progressDialog;
    RecyclerView merchantsRecyclerView;
    TextView merchantTextResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_merchants);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One dialog for the screen, shown at the start of each request and hidden in both
        // callbacks.
        progressDialog = new ProgressDialog(this);
        getMerchants();

        merchantsRecyclerView   = (RecyclerView) findViewById(R.id.merchants_recyclerview);
        merchantsRecyclerView.setNestedScrollingEnabled(false);

        merchantTextResponse    = (TextView) findViewById(R.id.text_response_merchant);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new SessionPreference(this).checkToken();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home) {
            int SUCCESS_RESULT = 1;
            setResult(SUCCESS_RESULT, new Intent());
            finish();
            return true;
        }
        return false;
    }

    private void getMerchants() {
        progressDialog.show();

        UCCService uccService   = UCCClient.getClient(MerchantsActivity.this).create(UCCService.class);
        Call<MerchantResponse> call    = uccService.getMerchants();
        call.enqueue(new retrofit2.Callback<MerchantResponse>() {
            @Override
            public void onResponse(Call<MerchantResponse> call, Response<MerchantResponse> response) {
                // Hidden before branching, so every response outcome clears it.
                progressDialog.hide();

                MerchantResponse merchantResponse  = response.body();
                // A null body means a non-2xx response, which goes to the shared error display.
                if(merchantResponse == null) {
                    Utils.showErrorResponse(MerchantsActivity.this, response);
                } else if(merchantResponse.isStatusOk()) {
                    // The response's list becomes the field; an empty one makes updateView show
                    // the text instead of the list.
                    merchantList   = merchantResponse.getMerchantList();
                    updateView();
                } else {
                    // A parsed response with a non-OK status goes to the shared not-success alert.
                    Utils.showAlertNotSuccess(MerchantsActivity.this, merchantResponse);
                }
            }

            @Override
            public void onFailure(Call<MerchantResponse> call, Throwable t) {
                progressDialog.hide();

                // Any transport failure, whatever its cause, is presented as a timeout with a
                // retry prompt.
                AlertDialog.Builder alertDialog   = new AlertDialog.Builder(MerchantsActivity.this);
                alertDialog.setMessage(getString(R.string.error_retry_request));
                alertDialog.setTitle(getString(R.string.error_timeout));
                alertDialog.setPositiveButton(getString(R.string.alert_error_positive_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // OK re-sends the whole request, which shows the progress dialog again;
                        // Cancel only closes the alert and leaves the screen as it was.
                        getMerchants();
                    }
                });
                alertDialog.setNegativeButton(getString(R.string.alert_error_negative_cancel), null);
                alertDialog.create().show();
            }
        });
    }

    private void updateView() {
        // The check catches the empty list, since a size is never negative.
        if(merchantList.size() <= 0) {
            merchantsRecyclerView.setVisibility(View.GONE);
            merchantTextResponse.setVisibility(View.VISIBLE);
        } else {
            merchantsRecyclerView.setVisibility(View.VISIBLE);
            merchantTextResponse.setVisibility(View.GONE);

            // Layout manager, animator and adapter are set up here rather than in onCreate, so
            // they exist only once there is data to show.
            mLayoutManager  = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            merchantsRecyclerView.setLayoutManager(mLayoutManager);
            merchantsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            merchantsAdapter    = new MerchantsAdapter(MerchantsActivity.this, merchantList, new MerchantsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Merchants item) {
                    Intent intent   = new Intent(MerchantsActivity.this, MerchantsDetailActivity.class);
                    // MerchantsDetailActivity reads the value back with getSerializableExtra.
                    intent.putExtra(MerchantsDetailActivity.KEY_MERCHANT, item);
                    startActivity(intent);
                }
            });
            merchantsRecyclerView.setAdapter(merchantsAdapter);
        }
    }
}
