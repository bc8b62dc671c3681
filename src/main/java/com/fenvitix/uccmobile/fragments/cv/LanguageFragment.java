/*
 * Shows the user's foreign-language CV entries in a vertical list fetched from UCCService, and
 * lets the user add or delete entries. onCreateView wires the views and starts getLanguage. Its
 * callback stores the server list and passes it to showLanguages, which toggles the header and add
 * button and builds a fresh LanguageAdapter. A delete click on a row goes through showDeleteAlert
 * for confirmation and then to deleteLanguage, which reloads the list through getLanguage after
 * any server reply. The inline add button and the action_add menu item both open
 * EditLanguageFragment in cv_container on the back stack.
 */
package com.fenvitix.uccmobile.fragments.cv;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.adapter.LanguageAdapter;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.LanguageResponse;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.entity.Language;
import com.fenvitix.uccmobile.fragments.cv.edit.EditLanguageFragment;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageFragment extends Fragment {

    private LinearLayout languageHeaderLinearLayout;
    private View languageHeaderLine;
    private Button addLanguageButton;
    private RecyclerView languageRecyclerView;
    private LanguageAdapter languageAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts empty and is replaced, not appended to, by the server list on each successful fetch.
     * showLanguages takes the list as a parameter of the same name, so inside that method the
     * parameter hides this field.
     */
    private List<Language> languageList = new ArrayList<>();

    public LanguageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_cv_lang));
        // Without this call the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu
        // for this fragment.
        setHasOptionsMenu(true);

        languageHeaderLinearLayout = view.findViewById(R.id.language_header_linear_layout);
        languageHeaderLine = view.findViewById(R.id.language_header_line);

        languageRecyclerView = view.findViewById(R.id.language_recyclerview);
        languageRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        languageRecyclerView.setLayoutManager(mLayoutManager);
        languageRecyclerView.setItemAnimator(new DefaultItemAnimator());

        addLanguageButton = view.findViewById(R.id.add_language_button);
        addLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openForm();
            }
        });

        // Runs on every onCreateView. When Back pops the edit form off the back stack, this view
        // is rebuilt, so the list is fetched again and shows any entry that was just added.
        getLanguage();
        return view;
    }

    /**
     * Opens the add form with replace plus addToBackStack(null), so Back returns to this list
     * instead of leaving the CV container.
     */
    private void openForm(){
        // Membuat bundle untuk mengirim extra data
        Bundle bundle = new Bundle();
        // The form type is passed as the literal "Add ", with its trailing space.
        bundle.putString(EditLanguageFragment.KEY_TYPE_FORM, "Add ");

        // Membuat fragment untuk di buka
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new EditLanguageFragment();

        // Set extra data ke fragment
        fragment.setArguments(bundle);

        // Replace fragment
        trans.replace(R.id.cv_container, fragment);
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.addToBackStack(null);
        trans.commit();
    }
    private void getLanguage(){
        // Each fetch creates its own dialog, so a reload started from deleteLanguage shows a new
        // one rather than reusing the delete dialog.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<LanguageResponse> call = uccService.getLanguage();
        call.enqueue(new Callback<LanguageResponse>() {
            @Override
            public void onResponse(Call<LanguageResponse> call, Response<LanguageResponse> response) {
                progressDialog.hide();
                // The dialog is hidden before this check, so it closes even when the fragment has
                // been detached meanwhile. The early return avoids UI work while getActivity() may
                // be null.
                if (!isAdded()) return;
                LanguageResponse uccResponse = response.body();
                // Retrofit leaves body() null for non-2xx replies, so that case shows the raw
                // response error. A parsed body whose status is not OK goes to showAlertNotSuccess
                // instead.
                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if (uccResponse.isStatusOk()){
                    languageList = uccResponse.getLanguageList();
                    showLanguages(languageList);
                }else{
                    Utils.showAlertNotSuccess(getActivity(), uccResponse);
                }
            }

            @Override
            public void onFailure(Call<LanguageResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;
                // The dialog is hidden above and is also handed to the helper, which gets it in
                // its hidden state.
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }

    /**
     * An empty list shows the no_language toast, hides the header row and its divider, and reveals
     * the inline add button. A non-empty list does the reverse. The menu add action stays
     * available in both cases. The list must not be null, because size() is called on it first.
     */
    private void showLanguages(List<Language> languageList){
        if (languageList.size()<1){
            Toast.makeText(getActivity(), getString(R.string.no_language), Toast.LENGTH_SHORT).show();
            languageHeaderLinearLayout.setVisibility(View.GONE);
            languageHeaderLine.setVisibility(View.GONE);
            addLanguageButton.setVisibility(View.VISIBLE);

        }else{
            languageHeaderLinearLayout.setVisibility(View.VISIBLE);
            languageHeaderLine.setVisibility(View.VISIBLE);
            addLanguageButton.setVisibility(View.GONE);
        }
        // A new adapter is built on every call. Its delete callback routes each row's delete click
        // to the confirmation dialog.
        languageAdapter = new LanguageAdapter(getActivity(), languageList, new LanguageAdapter.OnClickListener() {
            @Override
            public void onDeleteClicked(final Language language) {
                showDeleteAlert(language);
            }
        });
        languageRecyclerView.setAdapter(languageAdapter);
        languageAdapter.notifyDataSetChanged();
    }

    private void showDeleteAlert(final Language language){
        // The activity is captured once so that the dialog callbacks and deleteLanguage use the
        // same context after the dialog closes.
        final Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        String deleteLanguageMessage = context.getString(R.string.string_delete_language_message);

        builder.setMessage(deleteLanguageMessage);
        // Back or a tap outside also dismisses the dialog, and no request is sent then.
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The delete request carries a fresh Language. The only field set here is
                        // idBahasaAsing, copied from the row's idBahasa, so the row object itself
                        // is left unchanged.
                        Language mLanguage = new Language();
                        mLanguage.setIdBahasaAsing(language.getIdBahasa());
                        deleteLanguage(context, mLanguage);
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
     * Takes the context as a parameter because it is called from the dialog. The server message is
     * shown on both OK and non-OK status, then the list is reloaded; the exception message is
     * shown on failure.
     */
    private void deleteLanguage(final Context context, Language language){
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();
        UCCService uccService = UCCClient.getClient(context).create(UCCService.class);
        Call<UCCResponse> call = uccService.deleteLanguage(language);
        call.enqueue(new Callback<UCCResponse>() {
            @Override
            public void onResponse(Call<UCCResponse> call, Response<UCCResponse> response) {
                progressDialog.hide();
                // Same detachment guard as in getLanguage. When it returns early, no toast is
                // shown and the list is not reloaded.
                if (!isAdded()) return;
                UCCResponse uccResponse = response.body();
                if (uccResponse == null) {
                    Utils.showErrorResponse(context, response);
                } else if (uccResponse.isStatusOk()){
                    Toast.makeText(context, uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The reload runs after every reply that is received, including a null body and a
                // non-OK status, so the list always reflects what the server now holds.
                getLanguage();
            }

            @Override
            public void onFailure(Call<UCCResponse> call, Throwable t) {
                progressDialog.hide();
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_crud, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.action_add:
                openForm();
                break;
        }
        // Returns the superclass result even after handling action_add, rather than returning
        // true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides action_edit because onOptionsItemSelected acts only on action_add. Rows are
        // deleted from their own controls, not from the menu.
        menu.findItem(R.id.action_edit).setVisible(false);
    }
}
