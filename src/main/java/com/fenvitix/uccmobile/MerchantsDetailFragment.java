/*
 * Dialog listing a merchant's phone, email, website and join date, with each row hidden when its
 * value is missing. newInstance stores the Merchants item in the arguments under the detail
 * screen's key, and onCreateView reads it back, looks up the four rows and runs checkField on
 * each. The join date is reformatted and inserted into a string resource; the other values are
 * shown as they are.
 */
package com.fenvitix.uccmobile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitix.uccmobile.entity.Merchants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MerchantsDetailFragment extends DialogFragment{

    LinearLayout phoneLL, emailLL, webLL, joinLL;
    TextView phoneTV, emailTV, webTV, joinTV;
    Merchants merchants;
    /**
     * Same display format as the detail screen, so both show dates the same way.
     */
    SimpleDateFormat dateFormater   = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

    /**
     * The item goes into the arguments rather than a constructor, so it is still there when the
     * system recreates the fragment.
     */
    public static MerchantsDetailFragment newInstance(Merchants merchants) {
        MerchantsDetailFragment frag = new MerchantsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(MerchantsDetailActivity.KEY_MERCHANT, merchants);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view   = inflater.inflate(R.layout.fragment_merchants_detail, container, false);

        // Read back with the same key that newInstance used to store it.
        merchants   = (Merchants) getArguments().getSerializable(MerchantsDetailActivity.KEY_MERCHANT);

        phoneLL = (LinearLayout) view.findViewById(R.id.phone_container);
        emailLL = (LinearLayout) view.findViewById(R.id.email_container);
        webLL   = (LinearLayout) view.findViewById(R.id.web_container);
        joinLL  = (LinearLayout) view.findViewById(R.id.join_container);

        phoneTV = (TextView) view.findViewById(R.id.phone_textview);
        emailTV = (TextView) view.findViewById(R.id.email_textview);
        webTV   = (TextView) view.findViewById(R.id.web_textview);
        joinTV  = (TextView) view.findViewById(R.id.join_textview);

        // The last argument marks which field is a date; only the join date passes true.
        checkField(merchants.getContact(), phoneTV, phoneLL, false);
        checkField(merchants.getEmail(), emailTV, emailLL, false);
        checkField(merchants.getWebsite(), webTV, webLL, false);
        checkField(merchants.getDateRegistered(), joinTV, joinLL, true);

        // Sets the title on the dialog that wraps this view.
        getDialog().setTitle("Details");
        return view;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the default dialog unchanged.
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * null and empty values both hide the row; any non-empty text, even a single space, makes it
     * visible.
     */
    private void checkField(String string, TextView textView, LinearLayout linearLayout, boolean isDate) {
        if(!(string == null || TextUtils.isEmpty(string))) {
            linearLayout.setVisibility(View.VISIBLE);
            if(isDate) {
                // Join dates are parsed as year-month-day; if parsing fails, stringDate stays
                // empty and the resource is filled with an empty string.
                SimpleDateFormat sdf    = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date;
                String stringDate   = "";
                try {
                    date    = sdf.parse(string);
                    stringDate   = dateFormater.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                textView.setText(getActivity().getResources().getString(R.string.merchant_join, stringDate));
            } else textView.setText(string);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Screen width divided by 300, times 100, truncated to an int: a 600-pixel-wide display gives
     * 600/300 = 2.0, times 100 = 200.
     */
    private int getScale(){
        Display display = ((WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        Double val = new Double(width)/new Double(300);
        val = val * 100d;
        return val.intValue();
    }

}
