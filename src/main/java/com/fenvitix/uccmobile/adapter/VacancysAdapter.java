/*
 * Shows a company's vacancies as RecyclerView cards with title, applicant count, position,
 * deadline, education, type, assignment and remaining days, and styles each card as open, without
 * a deadline, or closed. Tapping a card's detail text notifies the listener and then opens
 * VacancyDetailActivity with the full list, a company name and the tapped position. The company
 * name is a static value set through setCompanyName, so it must be set before a click to be sent
 * along.
 */
package com.fenvitix.uccmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.VacancyDetailActivity;
import com.fenvitix.uccmobile.entity.Vacancy;
import com.fenvitix.uccmobile.utility.Formatter;
import com.fenvitix.uccmobile.utility.Utils;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class VacancysAdapter extends RecyclerView.Adapter<VacancysAdapter.MyViewHolder> {

    Context context;
    private ArrayList<Vacancy> vacancyList;
    private final OnItemClickListener listener;
    /**
     * Static, so one value is shared by every instance; the intent carries whatever was last
     * passed to setCompanyName, whichever adapter set it.
     */
    private static String companyName;

    /**
     * An inner (non-static) class so the click handler can reach the adapter's context,
     * vacancyList and companyName.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        private TextView titleTextView, applicantsTextView, positionTextView, deadlineTextView, daysLeftTextView, educationTextView, typeTextView,
                assignmentTextView, detailTextView, remainDayTextView;
        private LinearLayout subVacancyLinearLayout, applicantsLinearLayout;

        public MyViewHolder (View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.title_textview);
            applicantsTextView = (TextView) view.findViewById(R.id.number_aplicants_textview);
            positionTextView = (TextView) view.findViewById(R.id.position_textview);
            deadlineTextView = (TextView) view.findViewById(R.id.deadline_textview);
            daysLeftTextView = (TextView) view.findViewById(R.id.days_left_textview);
            educationTextView = (TextView) view.findViewById(R.id.education_textview);
            typeTextView = (TextView) view.findViewById(R.id.type_textview);
            assignmentTextView = (TextView) view.findViewById(R.id.assigmant_textview);
            detailTextView = (TextView) view.findViewById(R.id.detail_textview);
            remainDayTextView = (TextView) view.findViewById(R.id.remains_day_textview);
            subVacancyLinearLayout = (LinearLayout) view.findViewById(R.id.sub_vacancy_linear_layout);
            applicantsLinearLayout = (LinearLayout) view.findViewById(R.id.applicants_linear_layout);
        }
        /**
         * Only the detail text view gets a click handler; the listener is called first, and then
         * the detail screen is started from the adapter's context.
         */
        public void bind(final Vacancy item, final OnItemClickListener listener) {
            detailTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                    Intent i = new Intent(context, VacancyDetailActivity.class);
                    // The whole list is sent, not just the tapped vacancy, along with its index as
                    // a string, e.g. position 3 becomes "3"; the index is read from
                    // getAdapterPosition when the click happens, not when the row is bound.
                    i.putParcelableArrayListExtra("vacancy_list", vacancyList);
                    i.putExtra("company_name", companyName);
                    i.putExtra("id_vacancy", "" + getAdapterPosition());
                    context.startActivity(i);
                }
            });
        }


        @Override
        public void onClick(View v) {

        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        }
    }
    public VacancysAdapter(Context context, ArrayList<Vacancy> vacancyList, OnItemClickListener listener){
        this.context = context;
        this.vacancyList = vacancyList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vacancy_item, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The holder may be recycled from a row that took another deadline branch, so every branch
        // below sets the text, text size, background and days-left visibility again.
        holder.bind(vacancyList.get(position), listener);
        Vacancy vacancy = vacancyList.get(position);
        holder.titleTextView.setText(vacancy.getTitle());
        holder.applicantsTextView.setText("" + vacancy.getApplicantCount());
        // A deadline equal to the parsed "0000-00-00" marks a vacancy without a deadline; it shows
        // the locale's infinity symbol and is styled like an open vacancy.
        if (vacancy.getDeadline().equals(Utils.stringToDate("0000-00-00"))) {
            holder.remainDayTextView.setText("" + DecimalFormatSymbols.getInstance().getInfinity());
            holder.daysLeftTextView.setVisibility(View.VISIBLE);
            holder.remainDayTextView.setTextSize(24);
            holder.subVacancyLinearLayout.setBackgroundColor(Color.parseColor("#162953"));
        }else if(Integer.valueOf(Formatter.getRemainingDay(vacancy.getDeadline())) >= 0 ){
            holder.remainDayTextView.setText(Formatter.getRemainingDay(vacancy.getDeadline()));
            holder.daysLeftTextView.setVisibility(View.VISIBLE);
            holder.remainDayTextView.setTextSize(24);
            holder.subVacancyLinearLayout.setBackgroundColor(Color.parseColor("#162953"));
        }else {
            // Closed vacancies get the lighter background, the word "Closed" in smaller text, and
            // the days-left label removed from layout (GONE).
            holder.subVacancyLinearLayout.setBackgroundColor(Color.parseColor("#969dbd"));
            holder.remainDayTextView.setText("Closed");
            holder.remainDayTextView.setTextSize(16);
            holder.daysLeftTextView.setVisibility(View.GONE);
        }
        holder.positionTextView.setText(": " + vacancy.getPosition());
        // Same no-deadline test as above, choosing the localized label instead of a formatted
        // date.
        if (vacancy.getDeadline().equals(Utils.stringToDate("0000-00-00"))) {
            holder.deadlineTextView.setText(context.getString(R.string.no_deadline_label));
        }else {
            holder.deadlineTextView.setText(": " + Formatter.getFriendlyDateFormat(vacancy.getDeadline()));
        }
        holder.educationTextView.setText(": " + vacancy.getEducation());
        holder.typeTextView.setText(": " + vacancy.getType());
        // A null assignment shows a fixed "Not set yet" text instead.
        if(vacancy.getAssignment() != null){
            holder.assignmentTextView.setText(": " + vacancy.getAssignment());
        }else {
            holder.assignmentTextView.setText(": Not set yet");
        }
        // The flag is compared as a string. With "true" the applicants block shows even at zero
        // applicants; with "false" it shows only when the count is non-zero. Any other value, e.g.
        // "yes", reaches the final branch. INVISIBLE keeps the block's space in the layout.
        if(vacancy.getAllowApplyOnline().equals("true")){
            holder.applicantsLinearLayout.setVisibility(View.VISIBLE);
        }else if(vacancy.getApplicantCount() != 0 && vacancy.getAllowApplyOnline().equals("false")){
            holder.applicantsLinearLayout.setVisibility(View.VISIBLE);
        }else if(vacancy.getApplicantCount() == 0 && vacancy.getAllowApplyOnline().equals("false")){
            holder.applicantsLinearLayout.setVisibility(View.INVISIBLE);
        }else {
            holder.applicantsLinearLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return vacancyList.size();
    }

    /**
     * Writes the shared static name read by every instance's detail click.
     */
    public static void setCompanyName(String company){
        companyName = company;
    }

    public interface OnItemClickListener {
        void onItemClick(Vacancy item);
    }
}
