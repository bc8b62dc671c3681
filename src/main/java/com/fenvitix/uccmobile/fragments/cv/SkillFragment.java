/*
 * Shows the user's CV skills, loaded from the UCC service, and opens an editor for them.
 * onCreateView binds the views, builds the request and starts getSkills. When the reply arrives,
 * its Skills object is stored in the skills field, and setResult then chooses between the filled
 * list and the card. The card's button and the menu's edit item both hand that same field, which
 * may still be null, to EditSkillFragment. The request is built in onCreateView, so the data is
 * fetched again each time the view is rebuilt, as on return from the editor by back.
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
import com.fenvitix.uccmobile.connection.responses.SkillResponse;
import com.fenvitix.uccmobile.entity.Skills;
import com.fenvitix.uccmobile.fragments.cv.edit.EditSkillFragment;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;

public class SkillFragment extends Fragment {

    /**
     * Last Skills from the server; null until the request succeeds, or when the response holds
     * none.
     */
    Skills skills;

    TextView teknikTV, nonteknikTV, computerTV, otherTV;
    LinearLayout containerLinearLayout;
    CardView skillCardView;
    UCCService uccService;
    /**
     * Built in onCreateView and enqueued once by getSkills; a Retrofit Call can run only once, so
     * each new view must build its own.
     */
    Call<SkillResponse> call;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_skill, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.string_cv_skills));
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);

        teknikTV = view.findViewById(R.id.teknik_textview);
        nonteknikTV = view.findViewById(R.id.nonteknik_textview);
        computerTV = view.findViewById(R.id.computer_textview);
        otherTV = view.findViewById(R.id.other_textview);
        containerLinearLayout = view.findViewById(R.id.skill_list_container);
        skillCardView = view.findViewById(R.id.skill_cardview);

        uccService = UCCClient.getClient(getActivity()).create(UCCService.class);

        call = uccService.getSkill();

        view.findViewById(R.id.skill_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen in cv_container and records the step on the back stack, so
                // back returns here and this view is rebuilt and reloaded.
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = EditSkillFragment.newInstance(skills);
                trans.replace(R.id.cv_container, fragment);
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();
            }
        });

        getSkills();

        return view;
    }

    /**
     * A null skills field hides the list and shows the card; otherwise the list is shown and
     * filled with the four text values of the Skills object.
     */
    private void setResult() {

        if (skills != null) {
            containerLinearLayout.setVisibility(View.VISIBLE);
            skillCardView.setVisibility(View.GONE);

            teknikTV.setText(skills.getTeknis());
            nonteknikTV.setText(skills.getNonTeknis());
            computerTV.setText(skills.getKomputer());
            otherTV.setText(skills.getLainnya());
        } else {
            containerLinearLayout.setVisibility(View.GONE);
            skillCardView.setVisibility(View.VISIBLE);
        }


    }

    private void getSkills() {
        // Shown before the call starts and handed to the callback together with the activity.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        call.enqueue(new DCSSimpleRetrofitCallback<SkillResponse>(getActivity(), progressDialog) {
            @Override
            public void onSuccess(SkillResponse response) {
                // Runs only on the callback's success path; setResult must follow, since setting
                // the field alone changes nothing on screen.
                skills = response.getSkills();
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

        // Same transaction as the card button, passing the same possibly null skills.
        if (item.getItemId() == R.id.action_edit) {
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment fragment = EditSkillFragment.newInstance(skills);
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

        // menu_crud is a shared menu; this screen keeps its edit item but hides add.
        menu.findItem(R.id.action_add).setVisible(false);
    }
}
