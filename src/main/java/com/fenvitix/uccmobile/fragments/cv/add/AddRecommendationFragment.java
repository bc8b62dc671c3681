/*
 * Collects a recommendation contact, with name, position, phone and address, and posts it to
 * UCCService. The submit button and the toolbar save action both call checkSubmit, which runs
 * every empty-field check. Only when all four are filled does it copy the text into the shared
 * Recommendation and call addRecommendation. On success the server's message is toasted and the
 * back stack is popped. The form uses the fragment_edit_recommendation layout.
 */
package com.fenvitix.uccmobile.fragments.cv.add;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.fenvitix.uccmobile.entity.Recommendation;
import com.fenvitix.uccmobile.utility.FormValidation;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 */
public class AddRecommendationFragment extends Fragment {
    EditText recNameEditText, recPositionEditText, recTelpEditText, recAddressEditText;
    Button btnSubmit;
    /**
     * One instance is reused, so its fields are overwritten on each valid submit.
     */
    Recommendation recommendation = new Recommendation();
    public AddRecommendationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Add " + getString(R.string.string_cv_rec));
        // Needed for onCreateOptionsMenu to run and add the save action.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_recommendation, container, false);
        recNameEditText = (EditText)view.findViewById(R.id.rec_name_edittext);
        recPositionEditText = (EditText)view.findViewById(R.id.rec_position_edittext);
        recTelpEditText = (EditText)view.findViewById(R.id.rec_telp_edittext);
        recAddressEditText = (EditText)view.findViewById(R.id.rec_address_edittext);

        btnSubmit = (Button)view.findViewById(R.id.submit_recommendation_button);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSubmit();
            }
        });
        return view;
    }

    /**
     * The checks run from address up to name without returning early, so every field is evaluated
     * even after one fails.
     */
    private void checkSubmit(){
        boolean valid = true;
        if (FormValidation.isEmptyEditText(getActivity(), recAddressEditText))
            valid = false;

        if(FormValidation.isEmptyEditText(getActivity(), recTelpEditText))
            valid = false;
        if(FormValidation.isEmptyEditText(getActivity(), recPositionEditText))
            valid = false;
        if(FormValidation.isEmptyEditText(getActivity(), recNameEditText))
            valid = false;

        // valid stays true only if none of the four fields was empty.
        if(valid){
            recommendation.setNamaRekomendasi(recNameEditText.getText().toString());
            recommendation.setPosisi(recPositionEditText.getText().toString());
            recommendation.setNoTelp(recTelpEditText.getText().toString());
            recommendation.setAlamat(recAddressEditText.getText().toString());

            addRecommendation();
        }

    }

    private void addRecommendation(){
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        final UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.addRecommendation(recommendation);
        // Only the success case is overridden. The activity and progress dialog go to
        // DCSSimpleRetrofitCallback.
        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(UCCResponse uccResponse) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), uccResponse.getMessage(), Toast.LENGTH_SHORT).show();
                // Returns to the screen that opened this form.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_save, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Same path as the submit button. It returns true to consume the event.
        if (id == R.id.action_save) {
            checkSubmit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
