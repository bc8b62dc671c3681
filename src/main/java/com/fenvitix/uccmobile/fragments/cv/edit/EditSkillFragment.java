/*
 * Shows a form for editing the four skill categories of a CV and sends them to the server. The
 * Skills object comes from the argument Bundle, or is created empty when none was passed, and its
 * values fill the text fields. The submit button and the save menu item both call checkSubmit,
 * which copies every field back into the object and calls submit. submit enqueues the edit
 * request, and a successful response shows the server's message and pops the fragment off the back
 * stack.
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
import com.fenvitix.uccmobile.entity.Skills;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;

public class EditSkillFragment extends Fragment {

    EditText teknikET;
    EditText nonTeknikET;
    EditText computerET;
    EditText otherET;
    Button submitButton;

    Skills skills;

    /**
     * Bundle key shared by newInstance and onCreateView; changing it on one side only loses the
     * passed skills.
     */
    public static String KEY_PUBLIC_SKILL = "skill";

    public EditSkillFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the skills in the arguments so they survive recreation of the fragment;
     * newInstance(null) is allowed because onCreateView replaces a null value.
     */
    public static EditSkillFragment newInstance(Skills skills) {

        Bundle args = new Bundle();
        EditSkillFragment fragment = new EditSkillFragment();
        args.putSerializable(KEY_PUBLIC_SKILL,skills);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Edit "+getString(R.string.string_cv_skills));
        // Needed for the save item from menu_save to be shown and routed to onOptionsItemSelected.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_edit_skills, container, false);
        skills = (Skills) getArguments().getSerializable(KEY_PUBLIC_SKILL);
        // A null argument gets a fresh Skills, so setView and checkSubmit always have an object to
        // read and write.
        if (skills==null){
            skills = new Skills();
        }
        teknikET = (EditText)view.findViewById(R.id.teknik_edittext);
        nonTeknikET = (EditText)view.findViewById(R.id.nonteknik_edittext);
        computerET = (EditText)view.findViewById(R.id.computer_edittext);
        otherET = (EditText)view.findViewById(R.id.lainnya_edittext);
        submitButton = (Button)view.findViewById(R.id.submit_skill_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSubmit();
            }
        });
        setView();
        return view;
    }

    private void setView() {
        if (skills!=null){
            teknikET.setText(skills.getTeknis());
            nonTeknikET.setText(skills.getNonTeknis());
            computerET.setText(skills.getKomputer());
            otherET.setText(skills.getLainnya());
        }else{
            teknikET.setText("");
            nonTeknikET.setText("");
            computerET.setText("");
            otherET.setText("");
        }
    }

    /**
     * No field is required here: blank fields are stored as empty strings and the request is still
     * sent. The object is changed on every call, before the server has answered.
     */
    private void checkSubmit(){
        skills.setTeknis(teknikET.getText().toString());
        skills.setNonTeknis(nonTeknikET.getText().toString());
        skills.setKomputer(computerET.getText().toString());
        skills.setLainnya(otherET.getText().toString());
        // The idData sent with the request is taken from the skill record's own id.
        skills.setIdData(skills.getIdKeahlian());
        submit();
    }

    private void submit() {
        ProgressDialog pd = new ProgressDialog(getActivity());
        pd.show();
        UCCService uccService= UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<UCCResponse> call = uccService.editSkill(skills);
        call.enqueue(new DCSSimpleRetrofitCallback<UCCResponse>(getActivity(),pd) {
            @Override
            public void onSuccess(UCCResponse data) {
                // If the fragment was detached while the request ran, getActivity() would give
                // null, so nothing more is done.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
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
        // Saving from the menu runs the same path as the submit button; true tells the framework
        // the item was handled.
        if (item.getItemId()==R.id.action_save){
            checkSubmit();
            response = true;
        }else{
            response = super.onOptionsItemSelected(item);
        }
        return response;
    }
}
