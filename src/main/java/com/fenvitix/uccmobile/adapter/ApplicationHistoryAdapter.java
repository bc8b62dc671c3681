/*
 * Shows application history entries as rows with offer name, company, formatted apply date,
 * company logo, a status label and a cancel icon. onCreateViewHolder inflates
 * item_application_history. onBindViewHolder fills the row, maps the numeric status to a label,
 * and shows the cancel icon only when the entry reports it is cancelable. Tapping that icon passes
 * the row's entry to the listener given at construction. The adapter reads the caller's list in
 * place and uses the stored context for Glide image loading.
 */
package com.fenvitix.uccmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.entity.ApplicationHistory;
import com.fenvitix.uccmobile.utility.DateFormater;

import java.util.List;

public class ApplicationHistoryAdapter extends RecyclerView.Adapter<ApplicationHistoryAdapter.MyViewHolder> {

    /**
     * Single callback, fired only from the cancel icon. The rest of the row has no click handler
     * here.
     */
    public interface OnClickListener {
        void onItemClick(ApplicationHistory applicationHistory);
    }

    /**
     * Used as the Glide request context in onBindViewHolder, so it must stay valid while rows are
     * bound.
     */
    Context context;
    private final OnClickListener listener;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener{
        public TextView judulTextView, statusTextView;
        public TextView dateTextView;
        public TextView companyTextView;
        LinearLayout itemLinearLayout;
        ImageView logo;
        ImageView deleteIV;

        /**
         * Looks up every row view once per inflated row. The LinearLayout reference is kept but
         * not used by the shown code.
         */
        public MyViewHolder(View view) {
            super(view);
            judulTextView = (TextView) view.findViewById(R.id.name_offer);
            dateTextView = (TextView) view.findViewById(R.id.date_offer);
            companyTextView = (TextView) view.findViewById(R.id.name_company);
            statusTextView = (TextView) view.findViewById(R.id.status_offer);
            itemLinearLayout = (LinearLayout) view.findViewById(R.id.item_linerlayout);
            deleteIV = (ImageView) view.findViewById(R.id.cancel_imageview);
            logo = (ImageView) view.findViewById(R.id.logo_company);

        }

        /**
         * Replaces any listener left on the cancel icon by a previous bind of this recycled
         * holder. The captured item is the entry bound now.
         */
        public void bind(final ApplicationHistory item, final OnClickListener listener) {
            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {

        }


    }


    /**
     * Held by reference, not copied. Both getItemCount and onBindViewHolder read it.
     */
    private List<ApplicationHistory> applicationHistoryList;

    public ApplicationHistoryAdapter(Context context, List<ApplicationHistory> applicationHistoryList, OnClickListener listener) {
        this.context = context;
        this.applicationHistoryList = applicationHistoryList;
        this.listener = listener;
    }

    @Override
    public ApplicationHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_application_history, parent, false);
        return new ApplicationHistoryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(applicationHistoryList.get(position), listener);

        ApplicationHistory applicationHistory = applicationHistoryList.get(position);
        holder.judulTextView.setText(applicationHistory.getOfferName());
        holder.companyTextView.setText(applicationHistory.getOfferCompany());
        // The raw apply date goes through DateFormater.getDateForNotification before display, so
        // its format is decided there.
        holder.dateTextView.setText(DateFormater.getDateForNotification(applicationHistory.getDateApply()));
        // Glide loads the logo asynchronously into the holder's ImageView. The request is tied to
        // the adapter's stored context, not the parent view's.
        Glide.with(context).load(applicationHistory.getOfferCompanyLogo()).into(holder.logo);

        // Status codes map to labels: 99 sets "Pending" but hides the view, 1 shows "Processed", 0
        // shows "Rejected". For example, status 1 makes the label visible with "Processed". Any
        // other value leaves both text and visibility unchanged.
        if (applicationHistory.getStatus()==99) {
            holder.statusTextView.setText("Pending");
            holder.statusTextView.setVisibility(View.GONE);
        } else if (applicationHistory.getStatus()==1) {
            holder.statusTextView.setText("Processed");
            holder.statusTextView.setVisibility(View.VISIBLE);
        } else if (applicationHistory.getStatus()==0) {
            holder.statusTextView.setText("Rejected");
            holder.statusTextView.setVisibility(View.VISIBLE);
        }

        // recycled holders may have been hidden for a previous item
        if (!applicationHistory.isCancelable()){
            holder.deleteIV.setVisibility(View.GONE);
        } else {
            holder.deleteIV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return applicationHistoryList.size();
    }


}
