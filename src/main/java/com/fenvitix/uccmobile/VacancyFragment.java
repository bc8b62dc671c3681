/*
 * Shows the full detail page for one vacancy taken from a list passed in by the caller.
 * newInstance stores the list, the index to show and the company name in the fragment arguments,
 * and onCreateView reads them back, fills the summary fields from that Vacancy and starts
 * getDetailVacancy. The detail callback fills the lower table and decides the final state of the
 * apply button from isAllowedApplyOnline, the closed flag and any earlier application. Tapping the
 * button calls checkEligibility, which either opens VacancyApplyActivity with the province data
 * and vacancyId or shows an alert.
 */
package com.fenvitix.uccmobile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.DetailVacancyResponse;
import com.fenvitix.uccmobile.connection.responses.EligibilityResponse;
import com.fenvitix.uccmobile.entity.Province;
import com.fenvitix.uccmobile.entity.Vacancy;
import com.fenvitix.uccmobile.utility.Formatter;
import com.fenvitix.uccmobile.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The shared state is the view references bound in onCreateView plus the flags set there and in
 * the detail callback, so the network methods must only run after onCreateView has bound the
 * views.
 */
public class VacancyFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Each view field below is bound once in onCreateView and written to later by the Retrofit
     * callbacks.
     */
    private TextView titleTextView;
    private TextView positionTextView;
    private TextView deadlineTextView;
    private TextView educationTextView;
    private TextView typeTextView;
    private TextView assignmentTextView;
    private TextView applicantsTextView;
    private TextView allowApplyOnlineTextView;
    private Button applyNowBtn;
    /**
     * The initial empty list is replaced in onCreateView by the list from the arguments, which may
     * be null.
     */
    private ArrayList<Vacancy> vacancyList = new ArrayList<>();
    private LinearLayout applicantsLinearLayout;
    private TableLayout detailTableLayout;
    private TextView datePublishedTextView, positionCategoryTextView, validDaysTextView, globalRequirementTextView, specialRequirementTextView, moreInformationTextView, closedTextView;
    private TextView companyNameTextView;
    private String companyName;
    private TextView appliedDateTextView;
    /**
     * Set only by a successful detail response and read right after, in the same callback, to
     * decide the button visibility.
     */
    private boolean isVacancyClosed;
    /**
     * Set synchronously in onCreateView. The detail callback reads it later, once the enqueued
     * call returns.
     */
    private boolean isAllowedApplyOnline;
    /**
     * Copied from the shown vacancy and sent as the vacancy_id extra to VacancyApplyActivity,
     * instead of the id passed to checkEligibility.
     */
    int vacancyId;

    public VacancyFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static VacancyFragment newInstance(int sectionNumber, ArrayList<Vacancy> vacancyArrayList, String companyName) {
        VacancyFragment fragment = new VacancyFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putString("company_name", companyName);
        // Storing the values in arguments rather than fields lets the platform restore them when
        // it recreates the fragment.
        args.putParcelableArrayList("vacancy_list", vacancyArrayList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vacancy_detail, container, false);
        titleTextView = (TextView) rootView.findViewById(R.id.title_textview);
        positionTextView = (TextView) rootView.findViewById(R.id.position_textview);
        deadlineTextView = (TextView) rootView.findViewById(R.id.deadline_textview);
        educationTextView = (TextView) rootView.findViewById(R.id.education_textview);
        typeTextView = (TextView) rootView.findViewById(R.id.type_textview);
        assignmentTextView = (TextView) rootView.findViewById(R.id.assigmant_textview);
        applicantsTextView = (TextView) rootView.findViewById(R.id.applicants_textview);
        allowApplyOnlineTextView = (TextView) rootView.findViewById(R.id.allow_apply_online_textview);
        applyNowBtn = (Button) rootView.findViewById(R.id.apply_now_button);
        applicantsLinearLayout = (LinearLayout) rootView.findViewById(R.id.applicants_linear_layout_detail);
        detailTableLayout = (TableLayout) rootView.findViewById(R.id.table_layout_detail);
        datePublishedTextView = (TextView) rootView.findViewById(R.id.date_published_textview);
        positionCategoryTextView = (TextView) rootView.findViewById(R.id.position_category_textview);
        validDaysTextView = (TextView) rootView.findViewById(R.id.valid_days_textview);
        globalRequirementTextView = (TextView) rootView.findViewById(R.id.global_requirement_textview);
        specialRequirementTextView = (TextView) rootView.findViewById(R.id.special_requirement_textview);
        moreInformationTextView = (TextView) rootView.findViewById(R.id.more_information_textview);
        closedTextView = (TextView) rootView.findViewById(R.id.closed_textview);
        companyNameTextView = (TextView) rootView.findViewById(R.id.vacancy_company_name_textview);

        // The keys read here must match the ones written in newInstance. If the list is missing,
        // only the company name is filled in and no request is made.
        vacancyList = getArguments().getParcelableArrayList("vacancy_list");
        companyName = getArguments().getString("company_name");
        companyNameTextView.setText(companyName);
        if (vacancyList != null){
            // Final so the click listener below can capture it.
            final Vacancy vacancy = vacancyList.get(getArguments().getInt(ARG_SECTION_NUMBER));
            vacancyId = vacancy.getId();
            // The request is only enqueued here, and its callback runs after this method returns,
            // so the fields set further down are ready when it runs.
            getDetailVacancy(vacancy.getId(), getContext());

            titleTextView.setText(vacancy.getTitle());
            // The ": " prefix follows the label text laid out beside each value in the layout.
            positionTextView.setText(": " + vacancy.getPosition());
            // A deadline equal to the date parsed from "0000-00-00" is shown with the no-deadline
            // label instead of being formatted.
            if (vacancy.getDeadline() .equals(Utils.stringToDate("0000-00-00"))){
                deadlineTextView.setText(R.string.no_deadline_label);
            }else{
                deadlineTextView.setText(": " + Formatter.getFriendlyDateFormat(vacancy.getDeadline()));
            }
            educationTextView.setText(": " + vacancy.getEducation());
            typeTextView.setText(": " + vacancy.getType());
            if (vacancy.getAssignment() != null){
                assignmentTextView.setText(": " + vacancy.getAssignment());
            }else{
                assignmentTextView.setText(R.string.not_set_yet_label);
            }
            // Appending "" turns the count into a String so setText shows the number instead of
            // looking it up as a string resource id.
            applicantsTextView.setText(vacancy.getApplicantCount() + "");
            applyNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkEligibility(vacancy.getId(), getContext());
                }
            });
            // The flag arrives as text and is compared with "true", so any other value, such as
            // "1", counts as not allowed.
            if (vacancy.getAllowApplyOnline() .equals("true")){
                applicantsLinearLayout.setVisibility(View.VISIBLE);
                allowApplyOnlineTextView.setText(R.string.yes_vacancy_label);
                applyNowBtn.setVisibility(View.VISIBLE);
                isAllowedApplyOnline = true;
            }else {
                applicantsLinearLayout.setVisibility(View.GONE);
                allowApplyOnlineTextView.setText(R.string.no_vacancy_label);
                isAllowedApplyOnline = false;
            }

            // Hides the detail table when the summary has no special requirement. A successful
            // detail response makes the table visible again.
            if (vacancy.getSpecialRequirement() == null){
                detailTableLayout.setVisibility(View.GONE);
            }

            // Shows the button when online applying is allowed or the vacancy already has
            // applicants, and hides it when neither holds. The detail callback can change this
            // again.
            if (isAllowedApplyOnline){
                applyNowBtn.setVisibility(View.VISIBLE);
            }else if (!isAllowedApplyOnline && vacancy.getApplicantCount() != 0){
                applyNowBtn.setVisibility(View.VISIBLE);
            }else if (!isAllowedApplyOnline && vacancy.getApplicantCount() == 0){
                applyNowBtn.setVisibility(View.GONE);
            }else{
                applyNowBtn.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    /**
     * Fetches the full vacancy by id and fills the detail table. Without a connection it only
     * logs, so the table keeps whatever state onCreateView gave it.
     */
    public void getDetailVacancy(final int id, final Context context){
        if (Utils.isInternetConnected(context)) {
            UCCService uccService = UCCClient.getClient(context).create(UCCService.class);
            Call<DetailVacancyResponse> call = uccService.getDetailVacancy(id);
            // Logs the full request URL for debugging.
            Log.v("Res:", call.request().url().toString());
            call.enqueue(new Callback<DetailVacancyResponse>() {
                @Override
                public void onResponse(Call<DetailVacancyResponse> call, Response<DetailVacancyResponse> response) {
                    // The page was left (paged away or closed) before the answer came.
                    if (!isAdded()) return;
                    DetailVacancyResponse detailVacancyResponse = response.body();
                    if (detailVacancyResponse != null) {
                        if (detailVacancyResponse.isStatusOk()) {
                            // A missing publish date leaves only the ": " prefix.
                            if (detailVacancyResponse.getDetailCareerVacancy().getDatePublished() != null) {
                                datePublishedTextView.setText(": " + Formatter.getFriendlyDateFormat(Utils.stringToDate(detailVacancyResponse.getDetailCareerVacancy().getDatePublished())));
                            }else {
                                datePublishedTextView.setText(": ");
                            }
                            positionCategoryTextView.setText(": " + detailVacancyResponse.getDetailCareerVacancy().getPositionCategory().getLabel());
                            validDaysTextView.setText(": " + detailVacancyResponse.getDetailCareerVacancy().getValidDays());
                            // The leading newline puts the rendered HTML on its own line below the
                            // label. Only this field is trimmed before parsing.
                            globalRequirementTextView.setText("\n" + Html.fromHtml(detailVacancyResponse.getDetailCareerVacancy().getGlobalRequirementHtml().trim()));
                            // The special requirement may be absent. Then the text view keeps its
                            // layout default.
                            if (detailVacancyResponse.getDetailCareerVacancy().getSpecialRequirement() != null) {
                                specialRequirementTextView.setText("\n" + Html.fromHtml(detailVacancyResponse.getDetailCareerVacancy().getSpecialRequirement()));
                            }
                            moreInformationTextView.setText("\n" + Html.fromHtml(detailVacancyResponse.getDetailCareerVacancy().getMoreInformationHtml()));
                            // Closed is also compared as the text "true".
                            if (detailVacancyResponse.getDetailCareerVacancy().getClosed().equals("true")) {
                                closedTextView.setText(R.string.yes_vacancy_label);
                                isVacancyClosed = true;
                            } else {
                                closedTextView.setText(R.string.no_vacancy_label);
                                isVacancyClosed = false;
                            }

                            // Overrides the visibility set in onCreateView: the button now shows
                            // only when online applying is allowed and the vacancy is open. An
                            // open vacancy with applicants but no online applying now hides it.
                            if (isAllowedApplyOnline && !isVacancyClosed){
                                applyNowBtn.setVisibility(View.VISIBLE);
                            } else {
                                applyNowBtn.setVisibility(View.GONE);
                            }

                            // When the user has already applied, the button stays in place but is
                            // greyed out, disabled and labelled with the friendly form of the
                            // applied date.
                            if (detailVacancyResponse.getApplicationData() != null){
                                String applied = detailVacancyResponse.getApplicationData().getApplied();
                                String appliedDate = detailVacancyResponse.getApplicationData().getDateApplied();
                                if (applied .equals("true")){
                                    applyNowBtn.setBackgroundColor(Color.GRAY);
                                    applyNowBtn.setEnabled(false);
                                    applyNowBtn.setText(getString(R.string.applied_vacancy_label) + Formatter.getFriendlyDateFormat(Utils.stringToDate(appliedDate)));
                                }
                            }
                            detailTableLayout.setVisibility(View.VISIBLE);
                        } else {
                            Log.v("DetailVacancyResponse", "Mission detail vacany success and Error! ID:" + id);
                            // A body whose status is not ok hides the table. A null body is only
                            // logged and leaves the table as it was.
                            detailTableLayout.setVisibility(View.GONE);
                        }
                    } else {
                        Log.v("DetailVacancyResponse", "Vacancy data ID=" + id + " cannot be found");
                    }
                }

                @Override
                public void onFailure(Call<DetailVacancyResponse> call, Throwable t) {
                    Toast.makeText(context, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.v("Res:", t.getMessage());
                    detailTableLayout.setVisibility(View.GONE);
                }
            });
        } else {
            Log.e(context.getPackageName(), "internet not connected");
        }
    }

    /**
     * Asks the server whether the user may apply. The id parameter picks the request, but the
     * activity that opens receives the vacancyId field.
     */
    public void checkEligibility(int id, final Context context){
        if (Utils.isInternetConnected(context)) {
            UCCService uccService = UCCClient.getClient(context).create(UCCService.class);
            Call<EligibilityResponse> call = uccService.getEligibility(id);
            Log.v("Res:", call.request().url().toString());
            call.enqueue(new Callback<EligibilityResponse>() {
                @Override
                public void onResponse(Call<EligibilityResponse> call, Response<EligibilityResponse> response) {
                    // The page was left (paged away or closed) before the answer came.
                    if (!isAdded()) return;
                    EligibilityResponse eligibilityResponse = response.body();
                    if (eligibilityResponse != null) {
                        // Only the status "ok" leads to the apply screen. Any other status shows
                        // the server's message in a plain dismissable alert.
                        if (eligibilityResponse.getStatus().equals("ok")) {
                            ArrayList<Province> provinceList = new ArrayList<>();
                            // Copies each returned province's id and name into a new Province so
                            // the list can go into the Intent as parcelables. An empty province
                            // list still opens the activity.
                            for (int i = 0; i < eligibilityResponse.getEligibilityData().getProvinces().size(); i++){
                                Province province = new Province();

                                province.setId(eligibilityResponse.getEligibilityData().getProvinces().get(i).getId());
                                province.setName(eligibilityResponse.getEligibilityData().getProvinces().get(i).getName());
                                provinceList.add(province);
                            }
                            // The user's current location travels as a separate extra, so the
                            // apply screen can show it as the default choice.
                            Province currentProvince = new Province();
                            currentProvince.setId(eligibilityResponse.getEligibilityData().getCurrentLocation().getId());
                            currentProvince.setName(eligibilityResponse.getEligibilityData().getCurrentLocation().getName());

                            Intent intent = new Intent(getContext(), VacancyApplyActivity.class);
                            intent.putParcelableArrayListExtra("provinces", provinceList);
                            intent.putExtra("current_province", currentProvince);
                            intent.putExtra("vacancy_id", vacancyId);
                            startActivity(intent);
                        } else {
                            String message = eligibilityResponse.getMessage();
                            createAlertInfo(message);
                        }
                    }else {
                        // A missing body is treated as a login problem: the HTTP reason phrase
                        // gets " Login required." added, for example "Unauthorized. Login
                        // required.", and the alert offers to open the login screen.
                        String message = response.message() + ". Login required.";
                        createAlertUcc(message);
                    }
                }

                @Override
                public void onFailure(Call<EligibilityResponse> call, Throwable t) {
                    Toast.makeText(context, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Res:", t.getMessage());
                }
            });
        } else {
            Log.e(context.getPackageName(), "Internet not connected");
        }
    }

    /**
     * Builds an alert with the app title and icon and a single OK button that just closes it.
     */
    private void createAlertInfo(String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("UCC Mobile Alert");

        alertDialogBuilder
                .setMessage(message)
        ;

        alertDialogBuilder.setIcon(R.mipmap.ic_launcher1);
        alertDialogBuilder
                .setCancelable(true)
                .setPositiveButton("OK", null)
                ;

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds the login prompt: OK opens LoginActivity and Close only closes the dialog.
     */
    private void createAlertUcc(String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("UCC Mobile Alert");

        alertDialogBuilder
                .setMessage(message)
        ;

        alertDialogBuilder.setIcon(R.mipmap.ic_launcher1);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                })
        ;

        // This second setCancelable call on the same builder replaces the earlier one, so the
        // dialog ends up cancelable.
        alertDialogBuilder
                .setCancelable(true)
                .setNegativeButton("Close", null)
        ;

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
