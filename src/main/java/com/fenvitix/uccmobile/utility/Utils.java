/*
 * Shared helpers for screens that talk to the server: a connectivity test, three ways to report a
 * failed request, two loaders for employer and vacancy lists, and date and text helpers. Failures
 * are split by kind: a response with a false status gets an alert, a transport failure a toast,
 * and an HTTP error either ends the session on 401 or shows the HTTP message. Each loader checks
 * connectivity, shows the pull-to-refresh spinner, enqueues the request, and on a response
 * branches on a null body, a false status or data; every outcome turns the spinner off. Lists are
 * cleared and refilled in place, so the adapter passed in must be backed by that same list.
 */
package com.fenvitix.uccmobile.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.adapter.CareerVacancyAdapter;
import com.fenvitix.uccmobile.adapter.VacancysAdapter;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.EmployersResponse;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.connection.responses.VacanciesResponse;
import com.fenvitix.uccmobile.entity.CareerVacancy;
import com.fenvitix.uccmobile.entity.Company;
import com.fenvitix.uccmobile.entity.Vacancy;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utils {


    /**
     * getActiveNetworkInfo returns null when there is no default network, so the result is true
     * only for an active network that is connected or connecting.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Display when status data response is false
     *
     * @param activity Activity context
     * @param response UCCResponse
     */
    public static void showAlertNotSuccess(Activity activity, UCCResponse response) {

        // The null listener on the OK button means pressing it only closes the dialog; the message
        // is the server's text from the response.
        AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(activity);

        // Setting Dialog Message
        alertDialog.setMessage(response.getMessage());

        // Setting Dialog Title
        alertDialog.setTitle(activity
                .getString(R.string.alert_error_title));

        // Setting Positive Button
        alertDialog.setPositiveButton(activity
                .getString(R.string.alert_error_positive_ok),
                null);

        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * Display when retrofit is failure
     *
     * @param activity       Activity context
     * @param call           Retrofit Call
     * @param t              Throwable
     * @param progressDialog dialog if you use
     */
    public static void showToastFailure(Activity activity, Call call, Throwable t, ProgressDialog progressDialog) {
        // The dialog is dismissed first, so it closes even when the call was canceled and no toast
        // follows.
        if (progressDialog != null) progressDialog.dismiss();


        if (!call.isCanceled()) {
            // A timeout shows a fixed resource message; any other error shows the throwable's own
            // message, which can be null.
            if (t instanceof SocketTimeoutException) {
                // Timeout alert
                Toast.makeText(activity, activity.getString(R.string.error_timeout), Toast.LENGTH_SHORT).show();
            } else {
                // Default alert
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Display when the server answers with an error status, so the response has no body: a 401
     * ends the session, any other status shows its HTTP message.
     *
     * @param context  Activity context
     * @param response Retrofit response
     */
    public static void showErrorResponse(Context context, Response response) {
        // A 401 clears the stored session with the timeout toast and restarts MainActivity; that
        // path casts the context to Activity.
        if (response.code() == 401) {
            new SessionPreference(context).destroyUserSession(true);
        } else {
            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refills careerVacancyList in place with copies of the server's employers and shows
     * mEmployersNoData when there are none or there is no connection.
     */
    public static void LoadListEmployers(final Context context, final List<Company> careerVacancyList,
                                         final CareerVacancyAdapter careerVacancyAdapter, final SwipeRefreshLayout swipeRefreshLayout, final LinearLayout mEmployersNoData) {
        if (isInternetConnected(context)) {
            mEmployersNoData.setVisibility(View.GONE);

            // Posting queues setRefreshing on the view's message queue, so it runs after any
            // pending layout of the view rather than immediately.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });

            UCCService uccService = UCCClient.getClient(context).create(UCCService.class);
            Call<EmployersResponse> call = uccService.getListEmployers();
            // Retrofit on Android delivers these callbacks on the main thread, so they can touch
            // views directly.
            call.enqueue(new Callback<EmployersResponse>() {
                @Override
                public void onResponse(Call<EmployersResponse> call, Response<EmployersResponse> response) {
                    // Retrofit leaves the body null for non-2xx responses, which go to
                    // showErrorResponse with the list untouched.
                    EmployersResponse employersResponse = response.body();

                    if (employersResponse == null) {
                        showErrorResponse(context, response);
                    } else if (employersResponse.isStatusOk()) {
                        List<Company> companyList = employersResponse.getEmployersData();

                        // The list is cleared only on an ok status; with a false status the old
                        // rows stay on screen.
                        careerVacancyList.clear();

                        // For an empty result the list is still cleared and the adapter notified,
                        // so old rows disappear behind the no-data view.
                        if (companyList.size() == 0) {
                            mEmployersNoData.setVisibility(View.VISIBLE);

                        } else {
                            mEmployersNoData.setVisibility(View.GONE);
                            for (int i = 0; i < companyList.size(); i++) {
                                // Each server Company is copied field by field into new Company,
                                // Industry and VacanciesStat objects, so the list holds none of
                                // the response's objects; getIndustry and getVacancyCount are
                                // assumed non-null.
                                Company company = new Company();
                                company.setId(companyList.get(i).getId());
                                company.setName(companyList.get(i).getName());
                                company.setLogoUrl(companyList.get(i).getLogoUrl());

                                Company.Industry industry = new Company.Industry();
                                industry.setId(companyList.get(i).getIndustry().getId());
                                industry.setLabel(companyList.get(i).getIndustry().getLabel());
                                company.setIndustry(industry);

                                Company.VacanciesStat vacanciesStat = new Company.VacanciesStat();
                                vacanciesStat.setOpen(companyList.get(i).getVacancyCount().getOpen());
                                vacanciesStat.setClosed(companyList.get(i).getVacancyCount().getClosed());
                                company.setVacancyCount(vacanciesStat);

                                careerVacancyList.add(company);
                            }
                        }
                        careerVacancyAdapter.notifyDataSetChanged();
                    } else {
                        // A false status only shows a toast; the list and the no-data view keep
                        // their state.
                        Toast.makeText(context, R.string.cannot_get_employers_data, Toast.LENGTH_SHORT).show();

                    }
                    // Hide swipeRefreshLayout
                    swipeRefreshLayout.setRefreshing(false);

                }

                @Override
                public void onFailure(Call<EmployersResponse> call, Throwable t) {
                    // Transport failures show one generic toast and, unlike showToastFailure, do
                    // not check for a canceled call.
                    Toast.makeText(context, R.string.error_please_try_again_info, Toast.LENGTH_SHORT).show();
                    // Hide swipeRefreshLayout
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // Offline, no request is made: the no-data view and a toast show and the spinner is
            // stopped.
            Log.e(context.getPackageName(), "internet not connected");

            mEmployersNoData.setVisibility(View.VISIBLE);
            Toast.makeText(context, R.string.error_not_connected, Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * employerData and vacancyList belong to the caller and are filled in place from the employer
     * with the given id.
     */
    public static void LoadListVacancies(final Context context, int id, final VacanciesResponse.Employer employerData,
                                  final List<Vacancy> vacancyList, final VacancysAdapter vacancysAdapter, final SwipeRefreshLayout swipeRefreshLayout) {
        if (isInternetConnected(context)) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });

            UCCService uccService = UCCClient.getClient(context).create(UCCService.class);
            // getDetailEmployer returns the employer together with its vacancies in one response.
            Call<VacanciesResponse> call = uccService.getDetailEmployer(id);
            call.enqueue(new Callback<VacanciesResponse>() {
                @Override
                public void onResponse(Call<VacanciesResponse> call, Response<VacanciesResponse> response) {
                    VacanciesResponse vacanciesResponse = response.body();

                    if (vacanciesResponse == null) {
                        showErrorResponse(context, response);
                    } else if (vacanciesResponse.isStatusOk()) {
                        VacanciesResponse.Employer employer = vacanciesResponse.getEmployerData();
                        // Fields are copied into the caller's employerData so the caller's
                        // existing reference sees the new values without a new object.
                        employerData.setId(employer.getId());
                        employerData.setLogo(employer.getLogo());
                        employerData.setName(employer.getName());
                        employerData.setAddress(employer.getAddress());
                        employerData.setProfileHtml(employer.getProfileHtml());
                        employerData.setWebsite(employer.getWebsite());
                        employerData.setCompanyEmail(employer.getCompanyEmail());
                        employerData.setCompanyContact(employer.getCompanyContact());
                        employerData.setVacancies(employer.getVacancies());

                        List<CareerVacancy> careerVacancies = employer.getVacancies();

                        vacancyList.clear();
                        for (int i = 0; i < careerVacancies.size(); i++) {

                            Vacancy vacancy = new Vacancy();

                            // A vacancy without a deadline gets a date parsed from a fixed
                            // placeholder string instead.
                            if (careerVacancies.get(i).getDeadline() != null) {

                                // getRemainingDay comes from this package's Formatter; both
                                // branches fill the same fields and add the vacancy, so a past
                                // deadline and a future one end up in the list alike.
                                if (Integer.valueOf(Formatter.getRemainingDay(
                                        Utils.stringToDate(careerVacancies.get(i).getDeadline())))
                                        >= 0) {

                                    vacancy.setId(careerVacancies.get(i).getId());
                                    vacancy.setTitle(careerVacancies.get(i).getName());
                                    vacancy.setApplicantCount(careerVacancies.get(i).getApplicants());
                                    // The label getters assume the position category, education,
                                    // type and placement are present.
                                    vacancy.setPosition(careerVacancies.get(i).getPositionCategory().getLabel());
                                    vacancy.setDeadline(Utils.stringToDate(careerVacancies.get(i).getDeadline()));
                                    vacancy.setEducation(careerVacancies.get(i).getEducation().getLabel());
                                    vacancy.setType(careerVacancies.get(i).getVacancyType().getLabel());
                                    vacancy.setAssignment(careerVacancies.get(i).getPlacement().getLabel());
                                    vacancy.setAllowApplyOnline(careerVacancies.get(i).getAllowApplyOnline());

                                    vacancyList.add(vacancy);
                                } else {
                                    vacancy.setId(careerVacancies.get(i).getId());
                                    vacancy.setTitle(careerVacancies.get(i).getName());
                                    vacancy.setApplicantCount(careerVacancies.get(i).getApplicants());
                                    vacancy.setPosition(careerVacancies.get(i).getPositionCategory().getLabel());
                                    vacancy.setDeadline(Utils.stringToDate(careerVacancies.get(i).getDeadline()));
                                    vacancy.setEducation(careerVacancies.get(i).getEducation().getLabel());
                                    vacancy.setType(careerVacancies.get(i).getVacancyType().getLabel());
                                    vacancy.setAssignment(careerVacancies.get(i).getPlacement().getLabel());
                                    vacancy.setAllowApplyOnline(careerVacancies.get(i).getAllowApplyOnline());

                                    vacancyList.add(vacancy);
                                }
                            } else {


                                vacancy.setId(careerVacancies.get(i).getId());
                                vacancy.setTitle(careerVacancies.get(i).getName());
                                vacancy.setApplicantCount(careerVacancies.get(i).getApplicants());
                                vacancy.setPosition(careerVacancies.get(i).getPositionCategory().getLabel());
                                vacancy.setDeadline(Utils.stringToDate("0000-00-00"));
                                vacancy.setEducation(careerVacancies.get(i).getEducation().getLabel());
                                vacancy.setType(careerVacancies.get(i).getVacancyType().getLabel());
                                vacancy.setAssignment(careerVacancies.get(i).getPlacement().getLabel());
                                vacancy.setAllowApplyOnline(careerVacancies.get(i).getAllowApplyOnline());

                                vacancyList.add(vacancy);
                            }
                        }
                        // An employer with no vacancies leaves vacancyList empty; the adapter is
                        // still notified so old rows disappear.
                        vacancysAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(context, R.string.cannot_get_vacancies_data_info, Toast.LENGTH_SHORT).show();
                    }

                    // Hide swipeRefreshLayout
                    swipeRefreshLayout.setRefreshing(false);

                }

                @Override
                public void onFailure(Call<VacanciesResponse> call, Throwable t) {
                    Toast.makeText(context, R.string.error_please_try_again_info, Toast.LENGTH_SHORT).show();
                    // String.valueOf turns a null message into the text null before logging.
                    Log.v("Res:", String.valueOf(t.getMessage()));
                    // Hide swipeRefreshLayout
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            Log.e(context.getPackageName(), "internet not connected");

            // Unlike LoadListEmployers, the offline path here shows no toast and only stops the
            // spinner.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public static Date stringToDate(String dateToString) {
        // A new formatter per call means no instance is shared across threads; it is lenient by
        // default, so out-of-range fields such as month 13 roll over into the next year instead of
        // failing.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = inputDateFormat.parse(dateToString);

        } catch (ParseException e) {
            // On a ParseException the stack trace is printed and null is returned, so callers must
            // accept a null Date.
            e.printStackTrace();
        }
        return date;
    }

    public static String capitalizeFirstLetter(String string){
        // Uppercases only the first character with the default locale, e.g. "manager" becomes
        // "Manager"; an empty string throws StringIndexOutOfBoundsException.
        return string.substring(0,1).toUpperCase() + string.substring(1);
    }
}
