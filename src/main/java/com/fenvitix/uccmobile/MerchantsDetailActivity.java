/*
 * Shows one merchant's promotion. The Merchants item passed in the starting intent supplies the
 * merchant and promo ids for a detail request, and a successful response fills the logo, banner,
 * name, description, address and a reformatted expiry date. The contact dialog opened from the
 * details text receives the intent's item, not the fetched details. Home closes the screen, and
 * each resume checks the session token.
 */
package com.fenvitix.uccmobile;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.DetailMerchantResponse;
import com.fenvitix.uccmobile.entity.Merchants;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class MerchantsDetailActivity extends AppCompatActivity {

    /**
     * The same key is used by MerchantsActivity and by MerchantsDetailFragment's arguments.
     */
    public final static String KEY_MERCHANT    = "merchant";
    /**
     * merchants comes from the intent and is needed before the request starts; merchantDetails
     * stays null until a successful response arrives.
     */
    Merchants merchants, merchantDetails;
    ImageView bannerIV, logoIV;
    ProgressDialog progressDialog;
    TextView nameTV, addressTV, detailsTV, expDateTV, descTV;
    /**
     * Display format for dates: day, short month name in the default locale, four-digit year.
     */
    SimpleDateFormat dateFormater   = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_merchants_detail);

        progressDialog  = new ProgressDialog(this);
        // Read as a Serializable under KEY_MERCHANT, matching how MerchantsActivity puts the item
        // into the intent.
        merchants       = (Merchants) getIntent().getSerializableExtra(KEY_MERCHANT);

        // Guarded because an action bar may not exist for this layout.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        nameTV          = (TextView) findViewById(R.id.name_textview);
        addressTV       = (TextView) findViewById(R.id.address_textview);
        detailsTV       = (TextView) findViewById(R.id.detail_textview);
        descTV          = (TextView) findViewById(R.id.desc_textview);
        expDateTV       = (TextView) findViewById(R.id.valid_date_textview);
        logoIV          = (ImageView) findViewById(R.id.logo_imageview);
        bannerIV        = (ImageView) findViewById(R.id.banner_imageview);

        detailsTV.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // The dialog is built from the intent's item, so it
                                             // shows the contact fields that item already carries.
                                             DialogFragment newFragment = MerchantsDetailFragment.newInstance(merchants);
                                             newFragment.show(getSupportFragmentManager(), "dialog");
                                             newFragment.setCancelable(true);
                                         }
                                     }
        );

        getDetailsMerchant();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
        }

        // Reports every menu item as handled, not only home.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        new SessionPreference(this).checkToken();
    }

    /*
    Method to handle Merchants details
     */
    private void getDetailsMerchant() {
        // The dialog is hidden in onResponse; on failure it is passed to showToastFailure.
        progressDialog.show();

        UCCService uccService   = UCCClient.getClient(this).create(UCCService.class);
        // Both ids come from the item passed in the intent, so the request depends on onCreate
        // having read that extra first.
        Call<DetailMerchantResponse> call   = uccService.getDetailMerchants(merchants.getIdMerchant(),
                merchants.getIdPromo());

        call.enqueue(new retrofit2.Callback<DetailMerchantResponse>() {
            @Override
            public void onResponse(Call<DetailMerchantResponse> call, Response<DetailMerchantResponse> response) {
                // Hidden before checking the body, so every response outcome clears it.
                progressDialog.hide();
                DetailMerchantResponse merchantResponse  = response.body();
                if(merchantResponse == null) {
                    Utils.showErrorResponse(MerchantsDetailActivity.this, response);
                } else if(merchantResponse.isStatusOk()) {
                    // Stored in its own field, kept apart from the intent's item, and read only by
                    // updateView.
                    merchantDetails = merchantResponse.getMerchants();
                    updateView();
                } else {
                    Utils.showAlertNotSuccess(MerchantsDetailActivity.this, merchantResponse);
                }
            }

            @Override
            public void onFailure(Call<DetailMerchantResponse> call, Throwable t) {
                Utils.showToastFailure(MerchantsDetailActivity.this, call, t, progressDialog);
            }
        });
    }

    private void updateView() {
        // merchant logo
        String urlLogo  = merchantDetails.getLogoUrl();
        // The app logo drawable is shown while the image loads and again if loading fails.
        Glide.with(this).load(urlLogo).dontAnimate().placeholder(R.drawable.ic_logo_ucc_putih)
                .error(R.drawable.ic_logo_ucc_putih).into(logoIV);

        // promotions banner image
        String urlBanner  = merchantDetails.getBannerImg();
        Glide.with(this).load(urlBanner).dontAnimate().placeholder(R.drawable.ic_logo_ucc_putih)
                .error(R.drawable.ic_logo_ucc_putih).into(bannerIV);

        // date expired
        SimpleDateFormat sdf    = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Stays empty if parsing fails, so the expiry view is cleared rather than showing the raw
        // server text.
        String dateExp  = "";
        try {
            Date date   = sdf.parse(merchantDetails.getDateExpired());
            dateExp     = dateFormater.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        expDateTV.setText(dateExp);
        nameTV.setText(merchantDetails.getName());
        descTV.setText(merchantDetails.getPromoDesc());
        addressTV.setText(merchantDetails.getAddress());
    }
}
