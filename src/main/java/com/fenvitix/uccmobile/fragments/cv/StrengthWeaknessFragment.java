/*
 * Shows the user's CV strengths and weaknesses from the UCC service and opens an editor for them.
 * onCreateView binds the views, builds the request and calls getStrengthWeakness. The success
 * callback stores the StrengthWeakness object in a field and calls setResult, which shows either
 * the two filled text views or the card. The card's button and the edit menu item both pass that
 * field, null if nothing has loaded, to EditStrengthWeaknessFragment. Since the request is created
 * with the view, returning from the editor rebuilds the view and fetches fresh data.
 */
package com.fenvitix.uccmobile.fragments.cv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.DCSSimpleRetrofitCallback;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.StrengthWeaknessResponse;
import com.fenvitix.uccmobile.entity.StrengthWeakness;
import com.fenvitix.uccmobile.fragments.cv.edit.EditStrengthWeaknessFragment;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;

public class StrengthWeaknessFragment extends Fragment {

    TextView strengthTV, weaknessTV;
    /**
     * Holds the server's reply; null before the first successful load or when the reply carries
     * none.
     */
    StrengthWeakness strengthWeakness;
    LinearLayout containerLinearLayout;
    CardView strengthWeaknessCardView;
    UCCService uccService;
    /**
     * Created in onCreateView and enqueued once; a Retrofit Call cannot be enqueued twice, so a
     * rebuilt view needs a new one.
     */
    Call<StrengthWeaknessResponse> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_strength_weakness, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_cv_strength_weakness));
        // Required for this fragment's menu callbacks to run.
        setHasOptionsMenu(true);

        strengthTV = view.findViewById(R.id.strength_textview);
        weaknessTV = view.findViewById(R.id.weakness_textview);
        containerLinearLayout = view.findViewById(R.id.strength_weakness_list_container);
        strengthWeaknessCardView = view.findViewById(R.id.strength_weakness_cardview);

        uccService = UCCClient.getClient(getActivity()).create(UCCService.class);

        call = uccService.getStrengthWeakness();

        view.findViewById(R.id.strength_weakness_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the editor into cv_container and adds the step to the back stack, so back
                // brings this screen back and reloads it.
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = EditStrengthWeaknessFragment.newInstance(strengthWeakness);
                trans.replace(R.id.cv_container, fragment);
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();
            }
        });

        getStrengthWeakness();

        return view;
    }

    /**
     * When the field is null, the list is hidden and the card shown; otherwise the list shows the
     * strength and weakness texts.
     */
    private void setResult() {

        if (strengthWeakness != null) {
            containerLinearLayout.setVisibility(View.VISIBLE);
            strengthWeaknessCardView.setVisibility(View.GONE);

            strengthTV.setText(strengthWeakness.getKelebihan());
            weaknessTV.setText(strengthWeakness.getKekurangan());
        } else {
            containerLinearLayout.setVisibility(View.GONE);
            strengthWeaknessCardView.setVisibility(View.VISIBLE);
        }
    }

    private void getStrengthWeakness() {
        // Created and shown here, then passed to the callback together with the activity.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        call.enqueue(new DCSSimpleRetrofitCallback<StrengthWeaknessResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(StrengthWeaknessResponse response) {
                // Reached only on the callback's success path; setResult is what actually updates
                // the screen from the new field.
                strengthWeakness = response.getStrengthWeakness();
                setResult();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_crud, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        if (item.getItemId() == R.id.action_edit) {
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            // Mirrors the card button, including a null value when no data has loaded.
            Fragment fragment = EditStrengthWeaknessFragment.newInstance(strengthWeakness);
            trans.replace(R.id.cv_container, fragment);
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            trans.addToBackStack(null);
            trans.commit();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The shared menu_crud also holds an add item, which this screen hides, leaving edit.
        menu.findItem(R.id.action_add).setVisible(false);
    }
}
