/*
 * Lists the user's portfolio entries and is the entry point for adding, editing and deleting them.
 * onCreateView sets up the list and requests the entries; the reply goes to showPortfolios, which
 * shows either the empty-state card or the list. Tapping the card, the add menu action or a list
 * item replaces this fragment with the form on the back stack, so coming back recreates the view
 * and fetches again. Deleting first asks for confirmation, then sends a request and fetches the
 * list again on success.
 */
package com.fenvitix.uccmobile.fragments.cv;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvitix.uccmobile.MyCVActivity;
import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.adapter.PortofolioAdapter;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.PortofolioResponse;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.Portofolio;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PortofolioFragment extends Fragment {

    SimpleDateFormat dateFormater = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    private PortofolioAdapter portofolioAdapter;
    /**
     * Replaced by the server's list on each successful fetch.
     */
    private List<Portofolio> portofolioList = new ArrayList<Portofolio>();
    private RecyclerView portofolioRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private CardView portofolioCardView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cv_portofolio, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_cv_portofolio));

        setHasOptionsMenu(true);

        portofolioCardView = (CardView) view.findViewById(R.id.portofolio_cardview);
        // Only the card's first child gets the click listener; it opens an empty form in add mode,
        // like the add action in the menu.
        portofolioCardView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Portofolio portofolio = new Portofolio();
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = PortofolioFormFragment.newInstance(portofolio, false);
                trans.replace(R.id.cv_container, fragment);
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();
            }
        });

        portofolioRecyclerView = (RecyclerView) view.findViewById(R.id.prtofolio_recyclerview);
        // Turned off so the list scrolls together with its surrounding layout rather than on its
        // own.
        portofolioRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        portofolioRecyclerView.setLayoutManager(mLayoutManager);
        portofolioRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs each time the view is created, including when the user returns from the form via
        // the back stack, so changes made there are loaded.
        getPortofolio();

        return view;
    }

    /**
     * An empty list shows the card and hides the RecyclerView; a non-empty list gets a new adapter
     * on every call, so the last fetch replaces the items.
     */
    private void showPortfolios(List<Portofolio> portofolioList) {

        if(portofolioList.size()<1){
            portofolioCardView.setVisibility(View.VISIBLE);
            portofolioRecyclerView.setVisibility(View.GONE);
        }else{
            portofolioAdapter = new PortofolioAdapter(getActivity(), portofolioList, new PortofolioAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Portofolio item) {
                    // The cast assumes this fragment lives in MyCVActivity; the form goes into
                    // that activity's cv_container.
                    MyCVActivity myActivity = (MyCVActivity) getActivity();
                    FragmentTransaction trans = myActivity.getSupportFragmentManager().beginTransaction();
                    // true puts the form in edit mode, so it pre-fills from this item and keeps
                    // its id.
                    Fragment fragment = PortofolioFormFragment.newInstance(item, true);
                    trans.replace(R.id.cv_container, fragment);
                    trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    trans.addToBackStack(null);
                    trans.commit();
                }

                @Override
                public void onDeleteClick(Portofolio item) {
                    showDeleteAlert(item);
                }
            });

            portofolioRecyclerView.setAdapter(portofolioAdapter);
            portofolioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a progress dialog, requests the entries and passes a successful list to
     * showPortfolios; the dialog is hidden first in both callbacks.
     */
    private void getPortofolio() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<PortofolioResponse> call = uccService.getPortofolio();
        call.enqueue(new Callback<PortofolioResponse>() {
            @Override
            public void onResponse(Call<PortofolioResponse> call, Response<PortofolioResponse> response) {
                progressDialog.hide();
                // Skips UI work if the reply arrives after the fragment has left its activity,
                // when getActivity() would be null.
                if (!isAdded()) return;
                PortofolioResponse uccResponse = response.body();
                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if(uccResponse.isStatusOk()){
                    // The list is passed straight on, so any empty list takes the empty-state
                    // branch.
                    portofolioList = uccResponse.getPortofolioList();
                    showPortfolios(portofolioList);
                }else{
                    Utils.showAlertNotSuccess(getActivity(), uccResponse);
                }
            }

            @Override
            public void onFailure(Call<PortofolioResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_cv_portofolio, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.action_add) {

            Portofolio portofolio = new Portofolio();
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment fragment = PortofolioFormFragment.newInstance(portofolio, false);
            trans.replace(R.id.cv_container, fragment);
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            trans.addToBackStack(null);
            trans.commit();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation before deleting; "No" only cancels the dialog, and nothing is sent.
     */
    private void showDeleteAlert(final Portofolio portofolio){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Anda yakin akan menghapus portofolio ini ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The delete request carries only the id, copied onto a new entity.
                Portofolio newPortofolio = new Portofolio();
                newPortofolio.setId_data(portofolio.getIdPortofolio());
                deletePortofolio(newPortofolio);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * On success the list is fetched again instead of removing the item locally, so the screen
     * matches the server.
     */
    private void deletePortofolio(Portofolio portofolio) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.deletePortofolio(portofolio);
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                progressDialog.hide();
                if (!isAdded()) return;
                UCCResponse uccResponse = response.body();
                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if(uccResponse.isStatusOk()){
                    Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    getPortofolio();
                }else{
                    // Unlike the form screen, a non-OK status here shows just the server message
                    // in a toast.
                    Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UCCResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;
                // A transport failure shows the exception message directly.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
