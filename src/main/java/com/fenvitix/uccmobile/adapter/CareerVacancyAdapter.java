/*
 * Lists companies as RecyclerView rows with name, industry label, open vacancy count, logo and a
 * count label. The singular or plural form of that label is chosen from the count. The caller
 * supplies the list and a context. onCreateViewHolder inflates career_vacancy_list_item, and
 * onBindViewHolder fills each row from the Company at that position. No click handling is set up
 * here.
 */
package com.fenvitix.uccmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.entity.Company;

import java.util.List;

public class CareerVacancyAdapter extends RecyclerView.Adapter<CareerVacancyAdapter.ViewHolder> {
    private List<Company> companyList;
    private Context context;

    /**
     * Static, so it holds no reference to the adapter. It only caches the five row views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView companyName;
        public TextView vacancyCategory;
        public TextView availableVacancy;
        public ImageView companyLogo;
        public TextView availableVacancyLabel;
        public ViewHolder(View view) {
            super(view);
            companyName = (TextView) view.findViewById(R.id.company_name);
            vacancyCategory = (TextView) view.findViewById(R.id.vacancy_category);
            availableVacancy = (TextView) view.findViewById(R.id.available_vacancy);
            companyLogo = (ImageView) view.findViewById(R.id.company_logo);
            availableVacancyLabel = (TextView) view.findViewById(R.id.available_vacancy_label);
        }
    }

    public CareerVacancyAdapter(List<Company> companyList, Context context) {
        this.companyList = companyList;
        this.context = context;
    }

    @Override
    public CareerVacancyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.career_vacancy_list_item, parent, false);
        return new CareerVacancyAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The Company at this position supplies every value for the row.
        Company company = companyList.get(position);
        holder.companyName.setText(company.getName());
        // The chained calls dereference getIndustry() directly. A null industry throws
        // NullPointerException during binding.
        holder.vacancyCategory.setText(company.getIndustry().getLabel());
        // Open count from the company's vacancy counts. It drives both the number shown and the
        // label choice below.
        int totalVacancy = company.getVacancyCount().getOpen();
        // Converted to a String first because setText(int) would treat the number as a string
        // resource id.
        holder.availableVacancy.setText(String.valueOf(totalVacancy));
        // The placeholder shows until the logo arrives. dontAnimate turns off Glide's default
        // transition, which avoids a fade when recycled rows get new images.
        Glide.with(context).load(company.getLogoUrl())
                .placeholder(R.drawable.logo_2)
                .dontAnimate()
                .into(holder.companyLogo);

        // A count of 0 or 1 takes the singular label resource and anything else takes the plural
        // one. For example, 0 or 1 gives vacancy_available_label, and 3 gives
        // vacancies_available_label.
        if (totalVacancy == 1 || totalVacancy == 0) {
            holder.availableVacancyLabel.setText(R.string.vacancy_available_label);
        } else {
            holder.availableVacancyLabel.setText(R.string.vacancies_available_label);
        }
    }

    @Override
    public int getItemCount() {
        return companyList.size();
    }
}
