/*
 * Lists achievements fetched from UCCService and is the starting point for adding, editing and
 * deleting them. onCreateView wires an add card and an add menu item, which both open
 * AchievementFormFragment in add mode, then calls getAchievements. showAchievement then either
 * shows the empty-state card or builds an adapter whose callbacks open the form in edit mode or
 * ask to delete. Delete sends only the id and, on success, reloads through getAchievements. Form
 * screens replace this one in cv_container with a back-stack entry, so when the user comes back,
 * onCreateView runs again and fetches a fresh list.
 */
package com.fenvitix.uccmobile.fragments.cv;

import android.content.Context;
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
import com.fenvitix.uccmobile.adapter.AchievementAdapter;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.AchievementResponse;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.Achievement;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AchievementFragment extends Fragment {

    private RecyclerView achievementRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private AchievementAdapter achievementAdapter;
    private CardView achievementCardView;
    /**
     * Holds the last fetched list; each successful load replaces the whole list rather than
     * updating it in place.
     */
    private List<Achievement> achievementList = new ArrayList<>();
    SimpleDateFormat dateFormater = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cv_achievement, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(getActivity().getString(R.string.string_cv_achievement));
        setHasOptionsMenu(true);

        achievementCardView = (CardView) view.findViewById(R.id.achievement_cardview);
        // Only the card's first child acts as the add control, so the layout must keep that view
        // at index 0.
        View addAchievementView = achievementCardView.getChildAt(0);
        addAchievementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is left empty because the form ignores it in add mode.
                Achievement achievement = new Achievement();

                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                AchievementFormFragment fragment = AchievementFormFragment.newInstance(achievement, false);
                trans.replace(R.id.cv_container, fragment);
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();
            }
        });

        achievementRecyclerView = (RecyclerView) view.findViewById(R.id.achievement_recyclerview);
        achievementRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        achievementRecyclerView.setLayoutManager(mLayoutManager);
        achievementRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs on every view creation, including the return from a form, so edits saved there
        // appear in the list.
        getAchievements();

        return view;
    }

    /**
     * With zero items, the card is shown and the RecyclerView is set to GONE. Otherwise a new
     * adapter is built on each call, with callbacks that send edit clicks to the form in edit mode
     * and delete clicks to a confirmation dialog.
     */
    private void showAchievement(List<Achievement> achievementList) {
        if (achievementList.size() < 1) {
            achievementCardView.setVisibility(View.VISIBLE);
            achievementRecyclerView.setVisibility(View.GONE);
        } else {
            achievementAdapter = new AchievementAdapter(getActivity(), achievementList, new AchievementAdapter.OnClickListener() {
                @Override
                public void onEditItemClick(Achievement item) {
                    FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                    AchievementFormFragment fragment = AchievementFormFragment.newInstance(item, true);
                    trans.replace(R.id.cv_container, fragment);
                    trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    trans.addToBackStack(null);
                    trans.commit();
                }

                @Override
                public void onDeleteItemClick(Achievement item) {
                    showDeleteAlert(item, getActivity());
                }
            });
            achievementRecyclerView.setAdapter(achievementAdapter);
            achievementAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the dialog first, then drops the result if the fragment is detached. A null body goes
     * to showErrorResponse, an ok status feeds the list to showAchievement, and any other status
     * shows an alert.
     */
    private void getAchievements() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<AchievementResponse> call = uccService.getAchievements();
        call.enqueue(new Callback<AchievementResponse>() {
            @Override
            public void onResponse(Call<AchievementResponse> call, Response<AchievementResponse> response) {
                progressDialog.hide();
                if (!isAdded()) return;
                AchievementResponse uccResponse = response.body();
                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if (uccResponse.isStatusOk()) {
                    // Stores the server's list in the field and hands the same reference to the
                    // adapter.
                    achievementList = uccResponse.getAchievements();
                    showAchievement(achievementList);
                } else {
                    Utils.showAlertNotSuccess(getActivity(), uccResponse);
                }
            }

            @Override
            public void onFailure(Call<AchievementResponse> call, Throwable t) {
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
        boolean result;
        // Opens the form exactly as the add card does, so both entry points lead to the same
        // add-mode screen.
        if (item.getItemId() == R.id.action_add) {
            Achievement achievement = new Achievement();

            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            AchievementFormFragment fragment = AchievementFormFragment.newInstance(achievement, false);
            trans.replace(R.id.cv_container, fragment);
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            trans.addToBackStack(null);
            trans.commit();

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * The Context is captured when the dialog opens because the later asynchronous callbacks use
     * it instead of getActivity(). Only Yes sends a request; No, or a tap outside the dialog (it
     * is cancelable), closes it without any call.
     */
    private void showDeleteAlert(final Achievement achievement, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Anda yakin akan menghapus achievement ini ?");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Sends a new object that carries only the id, copied from getIdPrestasi
                        // into id_data, rather than the full record.
                        Achievement deleteTarget = new Achievement();
                        deleteTarget.setId_data(achievement.getIdPrestasi());
                        deleteAchievement(context, deleteTarget);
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

    /**
     * An ok status toasts the message and reloads the list. A non-ok status shows the server
     * message as a toast, not the alert that the other calls use. A failure toasts the throwable's
     * message.
     */
    private void deleteAchievement(final Context context, Achievement achievement) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(context).create(UCCService.class);
        Call<UCCResponse> call = uccService.deleteAchievements(achievement);
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                progressDialog.hide();
                if (!isAdded()) return;
                UCCResponse uccResponse = response.body();
                if (uccResponse == null) {
                    Utils.showErrorResponse(context, response);
                } else if (uccResponse.isStatusOk()) {
                    Toast.makeText(context, uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // Reloads from the server instead of removing the item locally, so the list,
                    // or the empty-state card when nothing is left, matches what the server
                    // returns.
                    getAchievements();
                } else {
                    Toast.makeText(context, uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UCCResponse> call, Throwable t) {
                progressDialog.hide();
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
