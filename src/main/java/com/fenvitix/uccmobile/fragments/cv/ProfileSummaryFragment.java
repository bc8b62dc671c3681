/*
 * Shows the user's profile summary text, or a button to write one when it is empty. The summary is
 * fetched in onResume, so it loads again each time the screen comes back, including after the edit
 * screen is closed. The button and the toolbar edit action both open the edit fragment, which gets
 * the text shown at that moment.
 */
package com.fenvitix.uccmobile.fragments.cv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.DCSSimpleRetrofitCallback;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.ProfileSummaryResponse;
import com.fenvitix.uccmobile.fragments.cv.edit.EditProfileSummaryFragment;
import com.fenvitix.uccmobile.view.ProgressDialog;

public class ProfileSummaryFragment extends Fragment {

    Button profileSummaryButton;
    TextView profileSummaryTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_summary, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_cv_summary_profile));
        setHasOptionsMenu(true);

        profileSummaryTextView = (TextView) view.findViewById(R.id.profile_summary_textview);
        profileSummaryButton = (Button) view.findViewById(R.id.profile_summary_button);
        profileSummaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEdit();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // Fetching here and not in onCreateView means that returning from the edit screen shows
        // the saved text.
        super.onResume();
        getProfileSummary();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_crud, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.action_edit) {
            openEdit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The shared CRUD menu has an add action, which this single-value screen hides and keeps
        // only edit.
        menu.findItem(R.id.action_add).setVisible(false);
    }

    private void getProfileSummary() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        UCCService service = UCCClient.getClient(getActivity()).create(UCCService.class);

        // The success handler only updates the views; the progress dialog and the error cases are
        // left to the callback class.
        service.getProfileSummary().enqueue(new DCSSimpleRetrofitCallback<ProfileSummaryResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(ProfileSummaryResponse response) {
                // The text is shown first and checked afterwards: a summary of "" hides the text
                // view and shows the button, anything else leaves the text visible.
                profileSummaryTextView.setText(response.getProfileSummary());
                profileSummaryTextView.setVisibility(View.VISIBLE);
                profileSummaryButton.setVisibility(View.GONE);
                if ( profileSummaryTextView.getText().toString().isEmpty() ) {
                    profileSummaryTextView.setVisibility(View.GONE);
                    profileSummaryButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void openEdit() {
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        // The current label text is handed to the edit screen as its starting value, so an empty
        // summary opens an empty editor.
        Fragment fragment = EditProfileSummaryFragment.newInstance(profileSummaryTextView .getText().toString());
        trans.replace(R.id.cv_container, fragment);
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.addToBackStack(null);
        trans.commit();
    }
}
