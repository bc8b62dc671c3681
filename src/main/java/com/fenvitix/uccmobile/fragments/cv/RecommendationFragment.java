/*
 * Lists the user's CV recommendations and lets the user add, edit or delete them. Each time the
 * view is created, getRecommendation fetches the list and updateView shows either the list or an
 * empty-state card. Add and edit open other screens in cv_container on the back stack. Delete
 * first asks for confirmation, then sends the request and reloads the whole list when it succeeds.
 * One progress dialog is created per view and handed to both the load and the delete callbacks.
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

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.adapter.RecommendationAdapter;
import com.fenvitix.uccmobile.connection.DCSSimpleRetrofitCallback;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.RecommendationResponse;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.Recommendation;
import com.fenvitix.uccmobile.fragments.cv.add.AddRecommendationFragment;
import com.fenvitix.uccmobile.fragments.cv.edit.EditRecommendationFragment;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.util.ArrayList;

import retrofit2.Call;

public class RecommendationFragment extends Fragment {

    /**
     * Shared by the load and delete requests and passed to each callback object; it is created
     * again every time the view is created.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced with the list from each successful fetch; it is never edited in place.
     */
    ArrayList<Recommendation> listRecommendation;

    CardView recommendationCardView;
    RecyclerView recommendationRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    RecommendationAdapter recommendationAdapter;

    private static final String KEY_RECOMMENDATION = "recommendation";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recommendation, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity()
                .getString(R.string.string_cv_rec));

        setHasOptionsMenu(true);

        progressDialog = new ProgressDialog(getActivity());

        recommendationCardView = (CardView) view.findViewById(R.id.recommendation_cardview);
        recommendationRecyclerView = (RecyclerView) view.findViewById(R.id.recommendation_recyclerview);

        // This in-layout button and the menu's add item open the same empty add form.
        view.findViewById(R.id.recommendation_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();

                Fragment fragment = new AddRecommendationFragment();

                trans.replace(R.id.cv_container, fragment);
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();
            }
        });

        // Runs on every view creation, including a return from the add or edit screens through the
        // back stack, so changes made there show up here.
        getRecommendation();

        return view;
    }

    /**
     * A new service and call are built for each request. The success handler only stores the list
     * and redraws; error handling is left to DCSSimpleRetrofitCallback, which receives the
     * activity and the progress dialog.
     */
    private void getRecommendation() {
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<RecommendationResponse> call = uccService.getRecommendation();
        call.enqueue(new DCSSimpleRetrofitCallback<RecommendationResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(RecommendationResponse response) {
                listRecommendation = response.getRecommendationList();
                updateView();
            }
        });
    }

    private void updateView() {
        // An empty list hides the recycler and shows the empty-state card, so the add button on
        // that card is the visible way to start.
        if (listRecommendation.size() <= 0) {
            recommendationRecyclerView.setVisibility(View.GONE);
            recommendationCardView.setVisibility(View.VISIBLE);
        } else {

            recommendationRecyclerView.setVisibility(View.VISIBLE);
            recommendationCardView.setVisibility(View.GONE);
            // Each non-empty refresh builds a new layout manager and adapter instead of updating
            // the old ones, so a reload after a deletion fully replaces the rows shown.
            mLayoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false);
            recommendationRecyclerView.setLayoutManager(mLayoutManager);
            recommendationRecyclerView.setItemAnimator(new DefaultItemAnimator());

            recommendationAdapter = new RecommendationAdapter(getActivity(), listRecommendation,
                    new RecommendationAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, Recommendation recommendation) {
                            // The adapter reports which child view was tapped. The edit icon opens
                            // the editor for that item, the delete icon asks for confirmation, and
                            // any other view id is ignored.
                            switch (view.getId()) {
                                case R.id.edit_imageview:
                                    FragmentTransaction trans = getActivity().getSupportFragmentManager()
                                            .beginTransaction();

                                    Fragment fragment = EditRecommendationFragment.newInstance(recommendation);

                                    trans.replace(R.id.cv_container, fragment);
                                    trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    trans.addToBackStack(null);
                                    trans.commit();
                                    break;
                                case R.id.delete_imageview:
                                    showDeleteAlert(recommendation);
                                    break;
                            }
                        }
                    });
            recommendationRecyclerView.setAdapter(recommendationAdapter);
        }
    }

    private void showDeleteAlert(final Recommendation recommendation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getActivity().getString(R.string.string_cv_recommendation_delete_confirmation));
        // Tapping outside the dialog or pressing "No" dismisses it without deleting; only "Yes"
        // sends the request.
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteRecommendation(recommendation);
                    }
                });
        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void deleteRecommendation(Recommendation recommendation) {
        progressDialog.show();
        // The delete request carries the item's identifier in its idData field, so that field is
        // filled from getIdRekomendasi before the object is sent.
        recommendation.setIdData(recommendation.getIdRekomendasi());
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.deleteRecommendation(recommendation);
        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(UCCResponse response) {
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                // The list is fetched again instead of dropping the item locally; if it is now
                // empty, updateView switches to the empty-state card.
                getRecommendation();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_crud, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();

            Fragment fragment = new AddRecommendationFragment();

            trans.replace(R.id.cv_container, fragment);
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            trans.addToBackStack(null);
            trans.commit();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Recommendations are edited one at a time through the item's edit icon, so the menu-level
        // edit action is hidden.
        menu.findItem(R.id.action_edit).setVisible(false);
    }
}
