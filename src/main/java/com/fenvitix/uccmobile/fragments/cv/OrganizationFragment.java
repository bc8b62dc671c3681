/*
 * Lists the user's organization CV entries and lets the user add, edit or delete them.
 * getOrganizations fetches the list through a DCSSimpleRetrofitCallback, whose onSuccess override
 * stores listOrganization and calls updateView. updateView shows either the list or an empty-state
 * card, and routes each row's edit and delete icons. One ProgressDialog, created in onCreateView,
 * is shown by both the fetch and the delete and handed to their callbacks. A successful delete
 * shows the server message and fetches the list again.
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
import com.fenvitix.uccmobile.adapter.OrganizationAdapter;
import com.fenvitix.uccmobile.connection.DCSSimpleRetrofitCallback;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.OrganizationResponse;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.Organization;
import com.fenvitix.uccmobile.fragments.cv.add.AddOrganizationFragment;
import com.fenvitix.uccmobile.fragments.cv.edit.EditOrganizationFragment;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.util.ArrayList;

import retrofit2.Call;

public class OrganizationFragment extends Fragment{

    RecyclerView organizationRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    OrganizationAdapter organizationAdapter;
    ArrayList<Organization> listOrganization;
    CardView orgCardView;
    /**
     * Created in onCreateView and shared by every request. getOrganizations and deleteOrganization
     * both assume onCreateView has already run.
     */
    ProgressDialog progressDialog;
    private static final String KEY_ORGANIZATION = "organization";

    public OrganizationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_organization, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_edit_cv_org));
        // Without this call the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu
        // for this fragment.
        setHasOptionsMenu(true);
        progressDialog = new ProgressDialog(getActivity());

        orgCardView = view.findViewById(R.id.organization_cardview);
        organizationRecyclerView = view.findViewById(R.id.organization_recyclerview);
        // The inline button opens the same add form as the action_add menu item, with the same
        // back-stack behaviour.
        view.findViewById(R.id.organization_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = new AddOrganizationFragment();
                trans.replace(R.id.cv_container, fragment);
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();
            }
        });
        // Runs each time the view is rebuilt, including after Back pops the add or edit form, so
        // changes made there show up.
        getOrganizations();
        return view;
    }

    private void getOrganizations(){
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<OrganizationResponse> call = uccService.getOrganization();
        call.enqueue(new DCSSimpleRetrofitCallback<OrganizationResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(OrganizationResponse response) {
                // Replaces the whole list. Only the success path is overridden here; what happens
                // on errors is decided by DCSSimpleRetrofitCallback.
                listOrganization = response.getOrganizationList();
                updateView();
            }
        });
    }

    private void updateView(){
        // The list must not be null, because size() is called on it. An empty list hides the
        // recycler and shows orgCardView as the empty state.
        if (listOrganization.size() <= 0){
            organizationRecyclerView.setVisibility(View.GONE);
            orgCardView.setVisibility(View.VISIBLE);
        }else{
            organizationRecyclerView.setVisibility(View.VISIBLE);
            orgCardView.setVisibility(View.GONE);

            // The layout manager, animator and adapter are all rebuilt on every non-empty refresh,
            // so nothing from the previous list is kept.
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            organizationRecyclerView.setLayoutManager(mLayoutManager);
            organizationRecyclerView.setItemAnimator(new DefaultItemAnimator());
            organizationAdapter = new OrganizationAdapter(getActivity(), listOrganization, new OrganizationAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Organization organization) {
                    // The listener receives the clicked child view, and its id picks the action.
                    // Clicks on any other view in the row are ignored.
                    int id = view.getId();
                    switch (id){
                        case R.id.edit_imageview:
                            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                            // The edit form gets the clicked Organization through newInstance and
                            // opens on the back stack, so Back returns here and refetches.
                            Fragment fragment = EditOrganizationFragment.newInstance(organization);
                            trans.replace(R.id.cv_container, fragment);
                            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            trans.addToBackStack(null);
                            trans.commit();
                            break;
                        case R.id.delete_imageview:
                            showDeleteAlert(organization);
                            break;
                    }
                }
            });
            organizationRecyclerView.setAdapter(organizationAdapter);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_crud, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Returns true only for action_add. Every other item falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_add:
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = new AddOrganizationFragment();
                trans.replace(R.id.cv_container, fragment);
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides action_edit because only action_add is handled. Editing happens per row through
        // the edit icon.
        menu.findItem(R.id.action_edit).setVisible(false);
    }

    private void showDeleteAlert(final Organization organization){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(getActivity().getString(R.string.string_cv_organization_delete_confirmation));
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Deletion starts only from the Yes button. No, Back, or a tap outside the
                        // dialog all close it without a request.
                        deleteOrganization(organization);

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

    private void deleteOrganization(Organization organization) {
        progressDialog.show();
        // Changes the Organization object passed in, which is the adapter's row item: its idOrg is
        // copied into idData before it is sent as the delete request body.
        organization.setIdData(organization.getIdOrg());
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.deleteOrganization(organization);
        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(UCCResponse response) {
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                // Shows the server message and then refetches, so the deleted row disappears and
                // the empty-state card appears if it was the last one.
                getOrganizations();
            }
        });
    }
}
