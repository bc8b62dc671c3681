/*
 * Shows formal education entries as rows with degree, university, major, a year range, a score,
 * and edit and delete icons. onCreateViewHolder inflates item_formal_education. onBindViewHolder
 * fills the texts from the entry at the position and then calls bind. bind routes the icons to the
 * OnClickListener given at construction, which decides what edit and delete do. The caller's
 * ArrayList is read in place.
 */
package com.fenvitix.uccmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.entity.FormalEducation;

import java.util.ArrayList;

public class FormalEducationAdapter extends RecyclerView.Adapter<FormalEducationAdapter.ViewHolder> {

    Context context;
    /**
     * The caller's list, not copied. The row count and bound entries follow it.
     */
    ArrayList<FormalEducation> educations;
    /**
     * Passed into every holder's bind. Setting it after binding would not affect rows already
     * bound.
     */
    OnClickListener listener;

    public FormalEducationAdapter(Context context, ArrayList<FormalEducation> educations, OnClickListener listener){
        this.context = context;
        this.educations = educations;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_formal_education, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the holder's listeners see this exact entry.
        final FormalEducation education = educations.get(position);

        holder.degree.setText(education.getDegree());
        holder.university.setText(education.getUniversity());
        holder.major.setText(education.getMajor());
        // Joins the two years with " - ". For example, yearIn 2012 and yearOut 2016 give "2012 -
        // 2016". The concatenation yields a String whatever type the getters return.
        holder.year.setText(education.getYearIn() + " - " + education.getYearOut());
        holder.score.setText(education.getGpa());

        // Called after the texts are set. It installs the icon listeners for this entry.
        holder.bind(education, listener);
    }

    @Override
    public int getItemCount() {
        return educations.size();
    }

    /**
     * Inner class of the adapter. It caches the five text views and two icons once per inflated
     * row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView degree;
        TextView university;
        TextView major;
        TextView year;
        TextView score;
        ImageView edit, delete;

        public ViewHolder(View itemView) {
            super(itemView);

            degree = (TextView) itemView.findViewById(R.id.formal_education_degree_textview);
            university = (TextView) itemView.findViewById(R.id.formal_education_university_textview);
            major = (TextView) itemView.findViewById(R.id.formal_education_major_textview);
            year = (TextView) itemView.findViewById(R.id.formal_education_year_textview);
            score = (TextView) itemView.findViewById(R.id.formal_education_score_textview);

            edit = (ImageView) itemView.findViewById(R.id.formal_education_edit_imageview);
            delete = (ImageView) itemView.findViewById(R.id.formal_education_delete_imageview);
        }

        /**
         * Replaces both icon listeners on each bind so a recycled holder reports its current
         * entry.
         */
        public void bind(final FormalEducation education, final OnClickListener listener){
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEditClicked(education);
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteClicked(education);
                }
            });
        }
    }

    /**
     * Implemented by the caller. Both callbacks get the FormalEducation bound to the tapped row.
     */
    public interface OnClickListener
    {
        void onDeleteClicked(FormalEducation education);
        void onEditClicked(FormalEducation education);
    }
}
