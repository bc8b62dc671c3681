/*
 * Shows a form for editing the strength and weakness text of a CV and sends it to the server. The
 * StrengthWeakness object comes from the argument Bundle, or is created empty if none was passed,
 * and its two values fill the text fields. The submit button and the save menu item both call
 * checkSubmit, which requires both fields and only then copies them into the object and calls
 * submit. submit enqueues the edit request, and a successful response shows the server's message
 * and pops the fragment off the back stack.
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
import com.fenvitix.uccmobile.entity.StrengthWeakness;
import com.fenvitix.uccmobile.utility.FormValidation;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;

public class EditStrengthWeaknessFragment extends Fragment {

    EditText strengthET;
    EditText weaknessET;
    Button submitButton;

    StrengthWeakness strengthWeakness;

    /**
     * Bundle key written by newInstance and read back in onCreateView.
     */
    public static String KEY_PUBLIC_STRENGTH_WEAKNESS = "strength_weakness";

    public EditStrengthWeaknessFragment() {
        // Required empty public constructor
    }

    /**
     * The value travels in the arguments so it is restored when the system recreates the fragment;
     * a null value is accepted because onCreateView substitutes an empty object.
     */
    public static EditStrengthWeaknessFragment newInstance(StrengthWeakness strengthWeakness) {

        Bundle args = new Bundle();
        EditStrengthWeaknessFragment fragment = new EditStrengthWeaknessFragment();
        args.putSerializable(KEY_PUBLIC_STRENGTH_WEAKNESS,strengthWeakness);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Edit "+getString(R.string.string_cv_strength_weakness));
        // Enables onCreateOptionsMenu, without which the save item is never added.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_edit_advantages, container, false);
        strengthWeakness = (StrengthWeakness)getArguments().getSerializable(KEY_PUBLIC_STRENGTH_WEAKNESS);
        // Guarantees a non-null object for setView and checkSubmit when newInstance was given
        // null.
        if (strengthWeakness==null){
            strengthWeakness = new StrengthWeakness();
        }
        strengthET = (EditText)view.findViewById(R.id.strength_edittext);
        weaknessET = (EditText)view.findViewById(R.id.weakness_edittext);
        submitButton = (Button)view.findViewById(R.id.submit_strength_weakness_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSubmit();
            }
        });
        setView();
        return view;
    }

    /**
     * Both checks always run, weakness first, so each empty field goes through FormValidation. For
     * example, strength "patient" with an empty weakness leaves valid false and no request is
     * made.
     */
    private void checkSubmit() {
        boolean valid = true;
        if (FormValidation.isEmptyEditText(getActivity(),weaknessET)){
            valid = false;
        }
        if (FormValidation.isEmptyEditText(getActivity(),strengthET)){
            valid = false;
        }

        // Values are copied only after both checks pass, so a rejected form leaves
        // strengthWeakness unchanged.
        if (valid){
            strengthWeakness.setKelebihan(strengthET.getText().toString());
            strengthWeakness.setKekurangan(weaknessET.getText().toString());
            // The record's own id is sent again in the idData field with the request.
            strengthWeakness.setIdData(strengthWeakness.getIdKarakter());
            submit();
        }
    }

    private void setView() {
        if (strengthWeakness!=null){
            strengthET.setText(strengthWeakness.getKelebihan());
            weaknessET.setText(strengthWeakness.getKekurangan());
        }else{
            strengthET.setText("");
            weaknessET.setText("");
        }
    }

    /**
     * Shows the progress dialog before enqueuing and passes it to the callback together with the
     * activity.
     */
    private void submit() {
        ProgressDialog pd = new ProgressDialog(getActivity());
        pd.show();
        UCCService uccService= UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.editStrengthWeakness(strengthWeakness);
        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(),pd) {
            @Override
            public void onSuccess(UCCResponse data) {
                // The reply may come after the fragment is detached, when getActivity() is null;
                // returning here skips the toast and the back-stack change.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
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
        inflater.inflate(R.menu.menu_save,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response;
        // The save item shares checkSubmit with the button; true consumes the event, and other
        // items fall back to the default handling.
        if (item.getItemId()==R.id.action_save){
            checkSubmit();
            response = true;
        }else{
            response = super.onOptionsItemSelected(item);
        }
        return response;
    }
}
