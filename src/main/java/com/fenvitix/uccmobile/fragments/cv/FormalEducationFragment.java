/*
 * Lists the user's formal education entries and lets the user add, edit or delete them. One
 * FormalEducationAdapter is created in onCreateView over the educations list. getFormalEducation
 * clears and refills that same list, then notifies the adapter. The fetch runs in onResume, so the
 * list reloads each time the fragment resumes, including on return from
 * EditFormalEducationFragment, and again after each successful delete. Add and edit both go
 * through openEdit with TYPE_ADD or TYPE_EDIT, and a delete is confirmed in a dialog before
 * deleteFormalEducation sends only the entry's id.
 */
package com.fenvitix.uccmobile.fragments.cv;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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
import com.fenvitix.uccmobile.adapter.FormalEducationAdapter;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.FormalEducationResponse;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.FormalEducation;
import com.fenvitix.uccmobile.fragments.cv.edit.EditFormalEducationFragment;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormalEducationFragment extends Fragment {
    CardView formalEducationCardView;
    RecyclerView formalEducationRecyclerView;
    FormalEducationAdapter formalEducationAdapter;
    /**
     * Passed to the adapter once. getFormalEducation clears and refills this same instance instead
     * of assigning a new list, then calls notifyDataSetChanged.
     */
    ArrayList<FormalEducation> educations = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;

    public FormalEducationFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_cv_education));
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.fragment_formal_education, container, false);
        formalEducationCardView = (CardView) v.findViewById(R.id.formal_education_cardview);
        formalEducationRecyclerView = (RecyclerView) v.findViewById(R.id.formal_education_recyclerview);

        // The listener is set on the card's first child rather than on the card itself. It opens
        // an empty FormalEducation in add mode.
        formalEducationCardView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEdit(new FormalEducation(), EditFormalEducationFragment.TYPE_ADD);
            }
        });

        // Created over the still-empty list; the entries arrive later from getFormalEducation.
        formalEducationAdapter = new FormalEducationAdapter(getActivity(), educations, new FormalEducationAdapter.OnClickListener() {
            @Override
            public void onEditClicked(FormalEducation education) {
                openEdit(education, EditFormalEducationFragment.TYPE_EDIT);
            }

            @Override
            public void onDeleteClicked(final FormalEducation education) {
                //Konfirmasi hapus pendidikan formal
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.alert_confirmation_title);
                builder.setMessage(R.string.formal_education_delete);
                // With a null listener, the cancel button only closes the dialog and nothing is
                // sent.
                builder.setNegativeButton(R.string.alert_error_negative_cancel, null);
                builder.setPositiveButton(R.string.alert_error_positive_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request carries a new FormalEducation with only the id copied from
                        // the clicked entry.
                        FormalEducation edu = new FormalEducation();

                        edu.setIdPddk(education.getIdPddk());

                        deleteFormalEducation(edu);
                    }
                });

                builder.show();
            }
        });

        linearLayoutManager = new LinearLayoutManager(getActivity());

        formalEducationRecyclerView.setAdapter(formalEducationAdapter);
        formalEducationRecyclerView.setLayoutManager(linearLayoutManager);

        return  v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getFormalEducation();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_crud, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_add:
                openEdit(new FormalEducation(), EditFormalEducationFragment.TYPE_ADD);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // No single entry is selected on this screen, so the edit item is hidden; each row is
        // edited through the adapter's edit callback.
        menu.findItem(R.id.action_edit).setVisible(false);
    }

    /**
     * Empties the list and hides both the list and the empty card before the request, so nothing
     * stale shows while loading. Only an OK reply makes one of them visible again. A 401 ends the
     * session through SessionPreference, and any other non-200 code toasts the HTTP message. For
     * example, an OK reply with 0 entries shows the card, and one with 3 entries shows the list.
     */
    private void getFormalEducation() {
        educations.clear();
        formalEducationRecyclerView.setVisibility(View.GONE);
        formalEducationCardView.setVisibility(View.GONE);
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        UCCService service = UCCClient.getClient(getActivity()).create(UCCService.class);

        service.getFormalEducations().enqueue(new Callback<FormalEducationResponse>() {
            @Override
            public void onResponse(Call<FormalEducationResponse> call, Response<FormalEducationResponse> response) {
                progressDialog.dismiss();
                if (response.code()==200) {
                    FormalEducationResponse educationResponse = response.body();

                    if (educationResponse.isStatusOk()) {
                        // Appends after the clear at the start, so repeated fetches do not
                        // duplicate entries.
                        educations.addAll(educationResponse.getEducations());
                        formalEducationAdapter.notifyDataSetChanged();

                        if (educations.size()==0) {
                            formalEducationRecyclerView.setVisibility(View.GONE);
                            formalEducationCardView.setVisibility(View.VISIBLE);
                        } else {
                            formalEducationRecyclerView.setVisibility(View.VISIBLE);
                            formalEducationCardView.setVisibility(View.GONE);
                        }
                    } else {
                        Utils.showAlertNotSuccess(getActivity(), educationResponse);
                    }

                } else if (response.code()==401) {
                    new SessionPreference(getActivity()).destroyUserSession(true);
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FormalEducationResponse> call, Throwable t) {
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }

    /**
     * Passes the entry and the mode string to EditFormalEducationFragment.newInstance. The back
     * stack entry lets Back return here, where onResume reloads the list.
     */
    private void openEdit(FormalEducation education, String type) {
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment newFragment = EditFormalEducationFragment.newInstance(education, type);
        trans.replace(R.id.cv_container, newFragment);
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.addToBackStack(null);
        trans.commit();
    }

    /**
     * Deletes using the id-only entry built in the confirmation dialog. A 200 reply with OK status
     * toasts the server's message and calls getFormalEducation, which clears and reloads the list.
     * A 200 reply with any other status shows showAlertNotSuccess. A 401 ends the session as in
     * the fetch, and other codes toast the HTTP reason phrase.
     */
    private void deleteFormalEducation(FormalEducation education) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        UCCService service = UCCClient.getClient(getActivity()).create(UCCService.class);
        service.deleteFormalEducation(education).enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                progressDialog.dismiss();

                UCCResponse uccResponse = response.body();

                if (response.code()==200) {
                    if (uccResponse.isStatusOk()) {
                        Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        getFormalEducation();
                    } else {
                        Utils.showAlertNotSuccess(getActivity(), uccResponse);
                    }
                } else if (response.code()==401) {
                    new SessionPreference(getActivity()).destroyUserSession(true);
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UCCResponse> call, Throwable t) {
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }
}
