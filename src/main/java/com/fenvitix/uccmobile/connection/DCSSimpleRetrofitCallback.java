/*
 * Wraps a Retrofit callback so that callers write only onSuccess, which runs for an HTTP 200 whose
 * body reports an ok status. Every other outcome is handled here, on the given activity, with an
 * alert dialog or a toast. The optional progress dialog is shown when the callback is built and
 * dismissed first in both onResponse and onFailure, so it stays up until Retrofit reports a
 * result. Status codes are checked in order: 200, then 401, which ends the user session, then
 * other 4xx codes, whose error body is parsed as a UCCResponse for its message, then everything
 * else.
 */
package com.fenvitix.uccmobile.connection;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.connection.responses.UCCResponse;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.fenvitix.uccmobile.view.ProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class DCSSimpleRetrofitCallback<T extends UCCResponse> implements Callback<T>{
    Activity activity;
    ProgressDialog progressDialog;
    /**
     * Built this way there is no progress dialog, and errors are still reported on the activity.
     */
    public DCSSimpleRetrofitCallback(Activity activity) {
        this.activity = activity;
    }
    public DCSSimpleRetrofitCallback(Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        // The dialog appears as soon as the callback object is built, not when the call is
        // enqueued, so building one without enqueuing leaves the dialog open.
        if(progressDialog!=null) progressDialog.show();
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        // Dismissed before any status check, so the dialog closes whatever code comes back.
        if(progressDialog!=null) progressDialog.dismiss();
        if(response.code() == 200){
            T baseResponse = response.body();
            // A 200 with a null body calls neither onSuccess nor an alert, so the caller gets no
            // signal at all.
            if(baseResponse != null) {
                if (baseResponse.isStatusOk()) {
                    onSuccess(baseResponse);
                } else {
                    // The message shown is the one the server put in the body, not the HTTP reason
                    // phrase.
                    if(activity!=null) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setMessage(baseResponse.getMessage());
                        alertDialog.setTitle(activity.getString(R.string.alert_error_title));
                        alertDialog.setPositiveButton(activity.getString(R.string.alert_error_positive_ok), null);
                        alertDialog.create().show();
                    }
                }
            }
        } else if(response.code() == 401){
            // Tested before the general 4xx range, so a 401 ends the session with true passed in
            // and shows no alert.
            new SessionPreference(activity).destroyUserSession(true);
        } else if(response.code() >= 400 && response.code() <= 499){
            if(activity!=null) {
                try {
                    // The anonymous TypeToken subclass captures UCCResponse as a Type, and the raw
                    // error body text is then parsed with Gson.
                    Type errorType = new TypeToken<UCCResponse>() {
                    }.getType();
                    UCCResponse errorResponse = new Gson().fromJson(response.errorBody().string(), errorType);

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    // Falls back to the HTTP reason phrase when the parse yields null, for example
                    // for an empty error body.
                    alertDialog.setMessage(errorResponse != null ? errorResponse.getMessage() : response.message());
                    alertDialog.setTitle(activity.getString(R.string.alert_error_title));
                    alertDialog.setPositiveButton(activity.getString(R.string.alert_error_positive_ok), null);
                    alertDialog.create().show();
                } catch (IOException e) {
                    // A failure reading the error body is only logged, so the user sees nothing.
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    // Malformed error JSON falls back to a toast with the reason phrase.
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Reached for codes such as 500.
            if(response.message()!=null){
                Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        if(progressDialog!=null) progressDialog.dismiss();
        // A cancelled call shows nothing, so a request cancelled on purpose raises no error toast.
        if(!call.isCanceled() && activity!=null){
            // A timeout gets a localized message instead of the exception text.
            if (t instanceof SocketTimeoutException) {
                Toast.makeText(activity, activity.getString(R.string.error_timeout), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs only for a 200 with a non-null body whose isStatusOk() is true.
     */
    public abstract void onSuccess(T baseResponse);
}
