/*
 * Shows a form for editing one recommendation entry of a CV and sends the changes to the server.
 * The entry arrives in the argument Bundle written by newInstance, is copied into four text fields
 * in onCreateView, and is read back from them only after the form passes validation. Both the
 * submit button and the save menu item lead to checkSubmit, which on success calls
 * editRecommendation to enqueue the request. A successful response shows the server's message and
 * pops this fragment off the back stack.
 */
package com.fenvitix.uccmobile.fragments.cv.edit;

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

public class EditRecommendationFragment extends Fragment {

    Button btnSubmit;
    EditText recNameEditText;
    EditText recPositionEditText;
    EditText recTelpEditText;
    EditText recAddressEditText;

    /**
     * The entry being edited; the same instance is filled from the fields and sent, so it is
     * changed in place.
     */
    Recommendation recommendation;
    /**
     * Bundle key that newInstance writes and onCreateView reads, so both sides must use this same
     * constant.
     */
    public static String KEY_PUBLIC_RECOMMENDATION = "recommendation";

    public EditRecommendationFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the entry in the argument Bundle rather than a field, so it is restored when the
     * system recreates the fragment through the empty constructor.
     */
    public static EditRecommendationFragment newInstance(Recommendation recommendation) {

        Bundle args = new Bundle();
        EditRecommendationFragment fragment = new EditRecommendationFragment();
        args.putSerializable(KEY_PUBLIC_RECOMMENDATION,recommendation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Edit "+getString(R.string.string_cv_rec));
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called, and the
        // save action would not appear.
        setHasOptionsMenu(true);
        recommendation = (Recommendation)getArguments().getSerializable(KEY_PUBLIC_RECOMMENDATION);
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
        setView();
        return view;
    }

    private void setView() {
        recNameEditText.setText(recommendation.getNamaRekomendasi());
        recPositionEditText.setText(recommendation.getPosisi());
        recTelpEditText.setText(recommendation.getNoTelp());
        recAddressEditText.setText(recommendation.getAlamat());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response;
        // The save item takes the same validation path as the submit button; returning true marks
        // it handled, and other items get the default handling.
        if (item.getItemId()==R.id.action_save){
            checkSubmit();
            response = true;
        }else{
            response = super.onOptionsItemSelected(item);
        }
        return response;
    }

    /**
     * Every field is checked, even after one fails, so FormValidation sees each empty field in a
     * single pass. For example, a filled name with an empty phone leaves valid false, and nothing
     * is copied or sent.
     */
    private void checkSubmit() {
        boolean valid = true;
        if (FormValidation.isEmptyEditText(getActivity(),recAddressEditText)){
            valid = false;
        }

        if (FormValidation.isEmptyEditText(getActivity(),recTelpEditText)){
            valid = false;
        }

        if (FormValidation.isEmptyEditText(getActivity(),recPositionEditText)){
            valid = false;
        }

        if (FormValidation.isEmptyEditText(getActivity(),recNameEditText)){
            valid = false;
        }

        // Fields are copied into recommendation only after all four checks pass, so a rejected
        // form leaves the object untouched.
        if (valid){
            recommendation.setNamaRekomendasi(recNameEditText.getText().toString());
            recommendation.setPosisi(recPositionEditText.getText().toString());
            recommendation.setNoTelp(recTelpEditText.getText().toString());
            recommendation.setAlamat(recAddressEditText.getText().toString());
            editRecommendation();
        }
    }

    private void editRecommendation() {
        ProgressDialog pd = new ProgressDialog(getActivity());
        pd.show();
        // Puts the entry's own id into the idData field that travels with the request.
        recommendation.setIdData(recommendation.getIdRekomendasi());
        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.editRecommendation(recommendation);
        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(),pd) {
            @Override
            public void onSuccess(UCCResponse data) {
                // The response can arrive after the user has left this screen; a detached fragment
                // has no activity, so the callback stops here.
                if (!isAdded()) return;
                Toast.makeText(getActivity(),data.getMessage(),Toast.LENGTH_SHORT).show();
                // Returns to the screen that opened this form.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }
}
