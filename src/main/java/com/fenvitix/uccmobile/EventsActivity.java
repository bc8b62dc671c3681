/*
 * Shows a swipe-to-refresh list of events fetched over the network, with a text view shown instead
 * when the list is empty. onCreate wires the views and triggers one refresh through SwipeListener,
 * which calls LoadListEvents. The asynchronous callback refills the shared eventsList and calls
 * showEvents, which switches visibility and attaches a new adapter whose item clicks open
 * EventDetailActivity with the event as a parcelable extra. The home button returns result code 1,
 * and each resume runs the session token check.
 */
package com.fenvitix.uccmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitix.uccmobile.adapter.EventsAdapter;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.EventsResponse;
import com.fenvitix.uccmobile.entity.Events;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.fenvitix.uccmobile.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EventsActivity extends AppCompatActivity {

    /**
     * Bundle key under which the clicked event is passed to EventDetailActivity; the receiving
     * screen needs the same key to read it back.
     */
    private static final String KEY_EVENT = "event";
    private RecyclerView eventsRecyclerView;
    private SwipeRefreshLayout mEmployersSwipeRefreshLayout;
    /**
     * One list object for the screen's lifetime: the network callback clears and refills it in
     * place, and showEvents reads it.
     */
    private List<Events> eventsList = new ArrayList<>();
    private EventsAdapter eventsAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private SwipeListener mEmployersSwipeListener;
    private TextView emptyEventTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mEmployersSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.events_swiperefreshlayout);

        emptyEventTextView  = (TextView) findViewById(R.id.empty_event_text_view);
        eventsRecyclerView  = (RecyclerView) findViewById(R.id.event_recyclerview);
        // init recycler view layout manager
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        eventsRecyclerView.setLayoutManager(mLayoutManager);
        eventsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // set on swipe refresh to swipe listener
        mEmployersSwipeListener = new SwipeListener();
        // Invoked directly so the first load happens on open without a swipe; the refresh layout
        // field is already assigned above, and LoadListEvents needs it to show the spinner.
        mEmployersSwipeListener.onRefresh();
        mEmployersSwipeRefreshLayout.setOnRefreshListener(mEmployersSwipeListener);
    }

    /**
     * Decides between the empty text and the list on every call, and on a non-empty list builds
     * and sets a new EventsAdapter over eventsList.
     */
    private void showEvents () {
        // A size of 0 hides the list and shows only the empty-state text.
        if(eventsList.size() < 1) {
            emptyEventTextView.setVisibility(View.VISIBLE);
            eventsRecyclerView.setVisibility(View.GONE);
        } else {
            emptyEventTextView.setVisibility(View.GONE);
            eventsRecyclerView.setVisibility(View.VISIBLE);
            eventsAdapter = new EventsAdapter(EventsActivity.this, eventsList, new EventsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Events item) {
                    Bundle bundle = new Bundle();
                    // putParcelable requires Events to be Parcelable; the item travels in the
                    // bundle under KEY_EVENT.
                    bundle.putParcelable(KEY_EVENT, item);
                    Intent intent = new Intent(EventsActivity.this, EventDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            eventsRecyclerView.setAdapter(eventsAdapter);
            eventsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home) {
            // Result code 1 goes back to whatever started this screen for a result, just before it
            // closes.
            int SUCCESS_RESULT = 1;
            setResult(SUCCESS_RESULT, new Intent());
            finish();
            return true;
        }
        // Any other menu item is reported as not handled.
        return false;
    }

    /*
    Method untuk load events list ke adapter dan recyclerview
     */
    public void LoadListEvents(final List<Events> eventsList, final EventsAdapter eventsAdapter, final SwipeRefreshLayout swipeRefreshLayout) {
        // check internet connection first
        if (Utils.isInternetConnected(this)) {
            // Posted to the view's queue rather than called directly, so the spinner is switched
            // on after the current work, including when this runs from onCreate.
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(true);
                                        }
                                    }
            );

            // get retrofit client using service
            UCCService uccService = UCCClient.getClient(this).create(UCCService.class);
            // enqueue sends the request off the main thread, and Retrofit delivers onResponse or
            // onFailure back on the main thread.
            Call<EventsResponse> call   = uccService.getListEvents();

            // init callback
            call.enqueue(new retrofit2.Callback<EventsResponse>() {
                @Override
                public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                    // body() is null for a non-2xx response, which goes to the shared error
                    // display and leaves the list as it was.
                    EventsResponse eventsResponse   = response.body();
                    // On an error status or a non-OK status the list keeps its previous contents
                    // and only a toast is shown.
                    if(eventsResponse == null) {
                        Utils.showErrorResponse(EventsActivity.this, response);
                    } else if(eventsResponse.isStatusOk()) {
                        eventsList.clear();
                        eventsList.addAll(eventsResponse.getEventsList());
                        // The list argument is the same object as the field, so this clear and
                        // addAll change exactly what showEvents reads.
                        showEvents();
                    } else {
                        // status not ok, show just toast alert not UCCResponse Message
                        Toast.makeText(EventsActivity.this, "Tidak ada data events", Toast.LENGTH_SHORT).show();
                    }
                    // Reached after all three branches above, so the spinner stops whatever the
                    // response was.
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<EventsResponse> call, Throwable t) {
                    t.printStackTrace();
                    // The throwable's own text is shown as the toast, and the list keeps its
                    // previous contents.
                    Toast.makeText(EventsActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // With no connection nothing is requested and the spinner is cleared; the user sees no
            // toast, only this log entry.
            Log.e(getPackageName(), "internet not connected");
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the session token check each time the screen returns to the foreground, not only
        // when it is created.
        new SessionPreference(this).checkToken();
    }

    // class listener for on swipe refresh
    private class SwipeListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Passes the fields as they are at the moment of the swipe or the first call in
            // onCreate.
            LoadListEvents(eventsList, eventsAdapter, mEmployersSwipeRefreshLayout);
        }
    }
}
