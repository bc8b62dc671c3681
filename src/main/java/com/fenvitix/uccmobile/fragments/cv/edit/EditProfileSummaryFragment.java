/*
 * Edits the CV profile summary as a single block of text. newInstance puts the current text in the
 * arguments, and onCreateView prefills the edit field from them. The Save menu item and the save
 * button both call submit. submit posts the field's text through postProfileSummary and, on
 * success, shows the server's message and pops the back stack.
 */
package com.fenvitix.uccmobile.fragments.cv.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.DCSSimpleRetrofitCallback;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;

public class EditProfileSummaryFragment extends Fragment implements View.OnClickListener {
    public static final String KEY_PROFILE_SUMMARY = "profile_summary";

    EditText profileSummaryEditText;
    Button profileSummaryButton;

    public EditProfileSummaryFragment() {
    }

    public static EditProfileSummaryFragment newInstance(String profileSummaryText) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PROFILE_SUMMARY, profileSummaryText);

        EditProfileSummaryFragment editProfileSummaryFragment = new EditProfileSummaryFragment();
        editProfileSummaryFragment.setArguments(bundle);
        return editProfileSummaryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.string_cv_summary_profile_edit));
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_edit_profile_summary, container, false);

        profileSummaryEditText = (EditText) view.findViewById(R.id.cv_profile_summary_edittext);
        profileSummaryButton = (Button) view.findViewById(R.id.cv_profile_summary_save_button);

        profileSummaryButton.setOnClickListener(this);

        // Without arguments the field simply stays empty; with them but no stored text, it also
        // falls back to empty.
        if(getArguments() != null) {
            profileSummaryEditText.setText(getArguments().getString(KEY_PROFILE_SUMMARY, ""));
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;

        // Saving from the menu takes the same path as the save button.
        if (item.getItemId() == R.id.action_save) {
            submit();
            isHandled = true;
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cv_profile_summary_save_button:
                submit();
                break;
        }
    }

    /**
     * The text is sent as is with no validation here, so an empty field posts an empty string.
     */
    private void submit() {
        // The dialog is only handed to DCSSimpleRetrofitCallback; nothing in this method shows it.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        UCCService service = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> uccServiceCall = service.postProfileSummary(profileSummaryEditText.getText().toString());
        uccServiceCall.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(UCCResponse response) {
                // The isAdded check runs before getActivity() and getFragmentManager(), because
                // the response can arrive after the fragment is detached.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                getFragmentManager().popBackStack();
            }
        });
    }
}
