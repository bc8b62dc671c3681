/*
 * Shows search results as RecyclerView rows, with each row showing a vacancy's title, company
 * name, applicant count, days remaining and company logo. A null entry in the list is shown as a
 * load-more progress row instead. getItemViewType picks the row kind from whether the entry is
 * null, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills data rows.
 * Company details come from a map looked up by the vacancy's company id. Row clicks go to the
 * listener given to the constructor.
 */
package com.fenvitix.uccmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.entity.Company;
import com.fenvitix.uccmobile.entity.Vacancy;
import com.fenvitix.uccmobile.imagetransformation.CropSquareTransformation;
import com.fenvitix.uccmobile.utility.Formatter;

import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns VIEW_ITEM (1) for a non-null vacancy and VIEW_PROG (0) for a null
     * one; onCreateViewHolder tests only for VIEW_ITEM, so any other type gets the progress
     * layout.
     */
    final int VIEW_ITEM = 1;
    final int VIEW_PROG = 0;
    /**
     * Stored as given, not copied, so later changes the caller makes to this list are what
     * getItemCount and binding see.
     */
    private List<Vacancy> searchResultList;
    Context context;
    /**
     * Keyed by company id, matched against Vacancy.getIdCompany().
     */
    private Map<Integer, Company> companyMap;
    private final OnItemClickListener searchResultItemClickListener;

    /**
     * The list and map arrive as raw types and are assigned to the typed fields unchecked, so
     * wrong element types only surface as casts fail during binding.
     */
    public SearchResultAdapter(Context context, List vacancyList, Map companyMap, OnItemClickListener searchResultItemClickListener) {
        this.context = context;
        this.searchResultList = vacancyList;
        this.companyMap = companyMap;
        this.searchResultItemClickListener = searchResultItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_list_item, parent, false);

            vh = new DataViewHolder(itemView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_indicator, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    public static class DataViewHolder extends RecyclerView.ViewHolder {
        ImageView searchResultImage;
        TextView searchResultTitleTextView;
        TextView searchResultCompanyTextView;
        TextView searchResultApplicantCountTextView;
        TextView searchResultRemainingDayTextView;

        public DataViewHolder(View view) {
            super(view);
            searchResultImage = (ImageView) view.findViewById(R.id.search_result_company_logo);
            searchResultTitleTextView = (TextView) view.findViewById(R.id.search_result_title_textview);
            searchResultCompanyTextView = (TextView) view.findViewById(R.id.search_result_company_textview);
            searchResultApplicantCountTextView = (TextView) view.findViewById(R.id.search_result_applicants_count_textview);
            searchResultRemainingDayTextView = (TextView) view.findViewById(R.id.search_result_remaining_day_textview);
        }

        /**
         * The item is captured when the holder is bound; rebinding a recycled holder replaces the
         * listener, so a click always reports the vacancy last bound to that row.
         */
        public void bind(final Vacancy item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.load_more_progressbar);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only data rows carry vacancy data; a progress row just has its bar set to indeterminate.
        if (holder instanceof DataViewHolder) {
            Vacancy result = searchResultList.get(position);
            // Precondition: the map must hold the vacancy's company id, because a missing id gives
            // null and the getName and getLogoUrl calls below throw. The remaining-day text is the
            // formatter's result plus a suffix, e.g. "5" becomes "5 days left".
            Company company = companyMap.get(result.getIdCompany());

            ((DataViewHolder) holder).bind(result, searchResultItemClickListener); //set onClickListener

            /** set data to layout component */
            ((DataViewHolder) holder).searchResultTitleTextView.setText(result.getTitle());

            ((DataViewHolder) holder).searchResultCompanyTextView.setText(company.getName());

            ((DataViewHolder) holder).searchResultApplicantCountTextView.setText(String.valueOf(result.getApplicantCount()));

            ((DataViewHolder) holder).searchResultRemainingDayTextView.setText(Formatter.getRemainingDay(result.getDeadline()) + " days left");

            // Glide uses the adapter's context, applies CropSquareTransformation to the logo from
            // the company's URL, and sets the result into this row's image view.
            Glide.with(context)
                    .load(company.getLogoUrl())
                    .bitmapTransform(new CropSquareTransformation(context))
                    .into(((DataViewHolder) holder).searchResultImage);

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Null placeholders count as rows, so a trailing null adds one progress row to the total.
        return searchResultList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return searchResultList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public interface OnItemClickListener {
        void onItemClick(Vacancy item);
    }
}
