/*
 * Reads an Events object from the intent extras under "event" and uses only its id to fetch that
 * event's details from the server. The fetched event, not the one passed in, fills the title,
 * date, location, description and banner. The progressDialog is shown before the request and
 * hidden in both callbacks. The session token is checked on each resume.
 */
package com.fenvitix.uccmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.EventDetailResponse;
import com.fenvitix.uccmobile.entity.Events;
import com.fenvitix.uccmobile.utility.DateFormater;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventDetailActivity extends AppCompatActivity {

    private static final String KEY_EVENT = "event";


    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        Intent intent = getIntent();
        // Assumes both the extras and the event are present; only the id is taken from it.
        Events event = intent.getExtras().getParcelable(KEY_EVENT);
        LoadDetailEvent(event.getId_event());
    }

    private void setView(Events event){
        TextView titleTextView = (TextView) findViewById(R.id.title_event_textview);
        TextView dateTextView = (TextView) findViewById(R.id.date_event_textview);
        TextView locationTextView = (TextView) findViewById(R.id.location_event_textview);
        TextView descTextView = (TextView) findViewById(R.id.description_event_textview);
        ImageView bannerImageView = (ImageView) findViewById(R.id.banner_event_imageview);

        titleTextView.setText(event.getEvent_name());
        // The start date goes through DateFormater.getDateHour before display.
        dateTextView.setText(DateFormater.getDateHour(event.getDate_start()));
        locationTextView.setText(event.getDesc_location());
        descTextView.setText(event.getEvent_desc());

        // Glide shows ic_logo_ucc_putih while the banner loads and keeps it if loading fails.
        Glide.with(this).load(event.getSmallbanner_url())
                .error(R.drawable.ic_logo_ucc_putih)
                .placeholder(R.drawable.ic_logo_ucc_putih)
                .into(bannerImageView);
    }

    public void LoadDetailEvent(int id_event) {
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(this).create(UCCService.class);
        Call<EventDetailResponse> call = uccService.getDetailEvent(id_event);
        // call.request() builds the request without sending it, so the URL is logged at verbose
        // level before enqueue runs.
        Log.v("Res:", call.request().url().toString());
        call.enqueue(new Callback<EventDetailResponse>() {

            @Override
            public void onResponse(Call<EventDetailResponse> call, Response<EventDetailResponse> response) {
                progressDialog.hide();

                EventDetailResponse eventsResponse = response.body();

                // An error status shows its message; a status that is not ok shows a generic "no
                // data" toast rather than the server's message.
                if (eventsResponse == null) {
                    Utils.showErrorResponse(EventDetailActivity.this, response);
                } else if (eventsResponse.isStatusOk()) {
                    setView(eventsResponse.getEvent());
                } else {
                    // The fetched view stays unfilled in this case.
                    Toast.makeText(EventDetailActivity.this, "Tidak ada data event", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EventDetailResponse> call, Throwable t) {
                progressDialog.hide();
                // A failure prints the stack trace and toasts the throwable's toString, which is
                // its class name followed by its message.
                t.printStackTrace();
                Toast.makeText(EventDetailActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        new SessionPreference(this).checkToken();
    }
}
