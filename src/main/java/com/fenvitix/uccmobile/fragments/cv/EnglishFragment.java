/*
 * Shows the user's single English-test record, with TOEFL, IELTS and TOEIC scores and years, as
 * labelled FieldViews, or a card in their place when the server has no record. onCreateView finds
 * the views, sets their labels in initView and calls getEnglish. An OK reply stores the record in
 * the english field and renders it through setResult. Both english_button and the menu's edit
 * action open EditEnglishFragment with whatever english holds at that moment, which is null until
 * a record arrives.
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

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.EnglishResponse;
import com.fenvitix.uccmobile.customview.FieldView;
import com.fenvitix.uccmobile.entity.English;
import com.fenvitix.uccmobile.fragments.cv.edit.EditEnglishFragment;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnglishFragment extends Fragment {
    /**
     * Each FieldView gets its label in initView and its value in setResult.
     */
    FieldView toeflTypeFieldView, toeflScoreFieldView, toeflYearFieldView;
    FieldView ieltsScoreFieldView, ieltsYearFieldView;
    FieldView toeicScoreFieldView, toeicYearFieldView;
    CardView englishCardView;
    LinearLayout containerLinearLayout;
    /**
     * The last record received; it is null before the first OK reply and whenever getEnglishData
     * returns null, which setResult treats as having no data.
     */
    English english;

    public static EnglishFragment newInstance(String param1, String param2) {
        EnglishFragment fragment = new EnglishFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public EnglishFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_english, container, false);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.string_cv_english));
        setHasOptionsMenu(true);

        toeflTypeFieldView = (FieldView) v.findViewById(R.id.tipe_toefl_fieldview);
        toeflScoreFieldView = (FieldView) v.findViewById(R.id.nilai_toefl_fieldview);
        toeflYearFieldView = (FieldView) v.findViewById(R.id.tahun_toefl_fieldview);

        ieltsScoreFieldView = (FieldView) v.findViewById(R.id.nilai_ielts_fieldview);
        ieltsYearFieldView = (FieldView) v.findViewById(R.id.tahun_ielts_fieldview);

        toeicScoreFieldView = (FieldView) v.findViewById(R.id.nilai_toeic_fieldview);
        toeicYearFieldView = (FieldView) v.findViewById(R.id.tahun_toeic_fieldview);

        englishCardView = (CardView) v.findViewById(R.id.english_cardview);
        containerLinearLayout = (LinearLayout) v.findViewById(R.id.english_cardview_container);

        // This button and the edit menu item build the same transaction. Because this fragment is
        // replaced, not hidden, Back recreates the view and fetches the record again.
        v.findViewById(R.id.english_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment newFragment = EditEnglishFragment.newInstance(english);
                trans.replace(R.id.cv_container, newFragment);
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();
            }
        });

        // Labels are set before the request starts, so they are in place whatever the fetch
        // returns.
        initView();
        getEnglish();

        return v;
    }

    private void initView() {
        toeflTypeFieldView.setTextLabel(getActivity().getString(R.string.string_toefl_type));
        toeflScoreFieldView.setTextLabel(getActivity().getString(R.string.string_toefl_score));
        toeflYearFieldView.setTextLabel(getActivity().getString(R.string.string_toefl_year));

        ieltsScoreFieldView.setTextLabel(getActivity().getString(R.string.string_ielts_score));
        ieltsYearFieldView.setTextLabel(getActivity().getString(R.string.string_ielts_year));

        toeicScoreFieldView.setTextLabel(getActivity().getString(R.string.string_toeic_score));
        toeicYearFieldView.setTextLabel(getActivity().getString(R.string.string_toeic_year));
    }

    /**
     * Uses the same request pattern as the course screen: the dialog is hidden first, and the UI
     * is not touched if the fragment is no longer attached. Only an OK reply replaces english. A
     * null body or a status that is not OK leaves the previous value and the current display
     * unchanged.
     */
    private void getEnglish() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        UCCService uccService = UCCClient.getClient(getActivity()).create(UCCService.class);
        Call<EnglishResponse> call = uccService.getEnglish();
        call.enqueue(new Callback<EnglishResponse>() {
            @Override
            public void onResponse(Call<EnglishResponse> call, Response<EnglishResponse> response) {
                progressDialog.hide();
                if (!isAdded()) return;

                EnglishResponse uccResponse = response.body();

                if (uccResponse == null) {
                    Utils.showErrorResponse(getActivity(), response);
                } else if (uccResponse.isStatusOk()) {
                    english = uccResponse.getEnglishData();
                    setResult();
                } else {
                    Utils.showAlertNotSuccess(getActivity(), uccResponse);
                }
            }

            @Override
            public void onFailure(Call<EnglishResponse> call, Throwable t) {
                progressDialog.hide();
                if (!isAdded()) return;
                Utils.showToastFailure(getActivity(), call, t, progressDialog);
            }
        });
    }

    /**
     * Shows either the empty-state card or the details container, depending on whether english is
     * null.
     */
    private void setResult() {
        if (english!=null) {
            englishCardView.setVisibility(View.GONE);
            containerLinearLayout.setVisibility(View.VISIBLE);

            String toeflScore;
            String toeflYear;
            String ieltsScore;
            String ieltsYear;
            String toeicScore;
            String toeicYear;

            // Maps the TOEFL type code 1 to PBT, 2 to CBT and 3 to IBT. Any other code, including
            // 0, shows an empty value.
            int toeflType = english.getTipeToefl();

            switch (toeflType) {
                case 1:
                    toeflTypeFieldView.setTextValue("PBT");
                    break;
                case 2:
                    toeflTypeFieldView.setTextValue("CBT");
                    break;
                case 3:
                    toeflTypeFieldView.setTextValue("IBT");
                    break;
                default:
                    toeflTypeFieldView.setTextValue("");
                    break;
            }

            // Every value is turned into text with String.valueOf before the year checks below.
            toeflScore = String.valueOf(english.getNilaiToefl());
            ieltsScore = String.valueOf(english.getNilaiIelts());
            toeicScore = String.valueOf(english.getNilaiToeic());

            toeflYear = String.valueOf(english.getTahunToefl());
            ieltsYear = String.valueOf(english.getTahunIelts());
            toeicYear = String.valueOf(english.getTahunToeic());

            // A year whose text is exactly "0" marks that test as absent, so both its score and
            // its year are blanked. matches needs the whole string to equal 0, so a year such as
            // 2010 stays. For example, an IELTS year of 0 hides the IELTS score as well, even if a
            // score is stored.
            if (toeflYear.matches("0")) {
                toeflScore="";
                toeflYear="";
            }

            if (ieltsYear.matches("0")) {
                ieltsScore="";
                ieltsYear="";
            }

            if (toeicYear.matches("0")) {
                toeicScore="";
                toeicYear="";
            }

            toeflScoreFieldView.setTextValue(toeflScore);
            toeflYearFieldView.setTextValue(toeflYear);

            ieltsScoreFieldView.setTextValue(ieltsScore);
            ieltsYearFieldView.setTextValue(ieltsYear);

            toeicScoreFieldView.setTextValue(toeicScore);
            toeicYearFieldView.setTextValue(toeicYear);
        } else {
            // With no record, the card is shown and the details are hidden.
            englishCardView.setVisibility(View.VISIBLE);
            containerLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_crud, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result;

        // Only the edit action is consumed here and returns true. Every other item goes to the
        // superclass, including add, which onPrepareOptionsMenu hides.
        if (id==R.id.action_edit) {
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment newFragment = EditEnglishFragment.newInstance(english);
            trans.replace(R.id.cv_container, newFragment);
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            trans.addToBackStack(null);
            trans.commit();

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The screen holds at most one record, so the add item is hidden and edit is the only
        // action left.
        menu.findItem(R.id.action_add).setVisible(false);
    }

}
