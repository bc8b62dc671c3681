/*
 * Lists the user's work entries from UCCService and lets the user add, edit or delete them.
 * onCreateView builds the screen and calls getWork, whose asynchronous callback passes the
 * returned list to showWork. showWork either shows the empty-state card or fills the RecyclerView
 * with a WorkAdapter. Adding and editing both replace R.id.cv_container with a WorkFormFragment on
 * the back stack, so the host activity must contain that container. Deleting goes from
 * showDeleteAlert to deleteWork, and a successful delete calls getWork again to reload the list.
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
import com.fenvitix.uccmobile.adapter.WorkAdapter;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.connection.responses.WorkResponse;
import com.fenvitix.uccmobile.entity.Work;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkFragment extends Fragment {
    private CardView workCardView;
    private RecyclerView workRecyclerView;
    private WorkAdapter workAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Formats as day, abbreviated month name and four-digit year in the device locale.
     */
    SimpleDateFormat dateFormater = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    /**
     * getWork replaces this reference with the server's list as a whole; it never appends to it.
     */
    private List<Work> workList = new ArrayList<>();
    public WorkFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cv_work, container, false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_cv_work));
        // Without this, onCreateOptionsMenu is not called and the add action never appears in the
        // toolbar.
        setHasOptionsMenu(true);

        //set workCardView, workRecyclerView and layoutManager

        workCardView = (CardView)view.findViewById(R.id.work_cardview);
        // Only the card's first child gets the listener. The card is made visible when the list is
        // empty, so this works as the empty-state add button. It opens the form with a fresh Work
        // and false, where showWork passes an existing item and true.
        workCardView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Work work = new Work();
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = WorkFormFragment.newInstance(work, false);
                trans.replace(R.id.cv_container, fragment);
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Keeping the transaction on the back stack lets Back return here. The replace
                // destroys this view, so returning runs onCreateView again, which calls getWork
                // and reloads the list.
                trans.addToBackStack(null);
                trans.commit();
            }
        });

        workRecyclerView = (RecyclerView)view.findViewById(R.id.work_recyclerview);
        // Stops the list from taking part in nested scrolling with a scrolling parent.
        workRecyclerView.setNestedScrollingEnabled(false);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        workRecyclerView.setLayoutManager(mLayoutManager);
        workRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The request is asynchronous, so the view is returned empty and showWork fills it later
        // from the callback.
        getWork();
        return view;
    }

    /**
     * An empty list (size 0) shows the card and hides the RecyclerView. A non-empty list does not
     * change either view's visibility.
     */
    private void showWork(List<Work> workList){
        if(workList.size()<1){
            workCardView.setVisibility(View.VISIBLE);
            workRecyclerView.setVisibility(View.GONE);
        }else {
            // A new adapter is built on every call, so a reload after a delete replaces the old
            // rows entirely. Tapping a row opens the form in edit mode with true, and tapping
            // delete asks for confirmation first.
            workAdapter = new WorkAdapter(getActivity(), workList, new WorkAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Work item) {
                    FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment fragment = WorkFormFragment.newInstance(item, true);
                    trans.replace(R.id.cv_container, fragment);
                    trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    trans.addToBackStack(null);
                    trans.commit();
                }

                @Override
                public void onDeleteClick(Work item) {
                    showDeleteAlert(item);
                }
            });

            workRecyclerView.setAdapter(workAdapter);
            workAdapter.notifyDataSetChanged();
        }
    }

    private void getWork(){
        // The dialog is hidden in both callbacks before anything else, so it closes even if the
        // fragment has since been detached.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        final UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<WorkResponse> call = uccService.getWork();
        call.enqueue(new Callback<WorkResponse>() {
            @Override
            public void onResponse(Call<WorkResponse> call, final Response<WorkResponse> response) {
                progressDialog.hide();
                // The response can arrive after the user has left this screen, and getActivity
                // would then be null, so nothing touches the UI once the fragment is no longer
                // added.
                if (!isAdded()) return;
                WorkResponse uccResponse = response.body();
                // Retrofit returns a null body for non-2xx responses, so those go to the generic
                // HTTP error display.
                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if(uccResponse.isStatusOk()){
                    workList = uccResponse.getWorkList();
                    showWork(workList);
                }else{
                    Utils.showAlertNotSuccess(getActivity(), uccResponse);
                }
            }

            @Override
            public void onFailure(Call<WorkResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_cv_portofolio, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Does the same as the empty-state card: it opens the form with a fresh Work in add mode.
        // It returns true to consume the event, and every other item falls through to super.
        if (id == R.id.action_add) {
            Work work = new Work();
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment fragment = WorkFormFragment.newInstance(work, false);
            trans.replace(R.id.cv_container, fragment);
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            trans.addToBackStack(null);
            trans.commit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showDeleteAlert(final Work work){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.cv_work_delete_confirmation);
        // A cancelable dialog can also be dismissed by Back or an outside tap, which deletes
        // nothing.
        builder.setCancelable(true);

        builder.setPositiveButton(
                R.string.cv_work_yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the id is copied into a fresh Work, so the delete request carries
                        // that id and the new Work's default values for the other fields.
                        Work newWork = new Work();
                        newWork.setIdPekerjaan(work.getIdPekerjaan());

                        deleteWork(newWork);
                    }
                });

        builder.setNegativeButton(
                R.string.cv_work_no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void deleteWork(Work work){
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        final UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        // On an OK status the message is toasted and getWork reloads the list. A not-OK status
        // only toasts the message and leaves the list unchanged.
        Call<UCCResponse> call = uccService.deleteWork(work);
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, final Response<UCCResponse> response) {
                progressDialog.hide();
                if (!isAdded()) return;
                UCCResponse uccResponse = response.body();
                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if(uccResponse.isStatusOk()){
                    Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    getWork();
                }else{
                    Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UCCResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;
                // On a transport failure only the throwable's message is shown, with no retry.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
