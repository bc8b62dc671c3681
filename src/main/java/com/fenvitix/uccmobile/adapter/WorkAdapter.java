/*
 * Lists Work records as RecyclerView rows that show three of each record's text fields plus an
 * edit icon and a delete icon. onBindViewHolder fills the text and wires the edit icon to
 * onItemClick and the delete icon to onDeleteClick on the listener passed to the constructor. The
 * adapter keeps the caller's list as given, so the rows reflect whatever that list holds when
 * RecyclerView asks for counts and bindings.
 */
package com.fenvitix.uccmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.entity.Work;

import java.util.List;

public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.MyViewHolder> {

    Context context;
    private List<Work> workList;
    /**
     * Receives both the edit and the delete callbacks; it must not be null, because the icon
     * handlers call it without a check.
     */
    private final OnItemClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        public TextView namaPerusahaanTextView, industriTextView, posisiTextView;
        ImageView editIV, deleteIV;

        public MyViewHolder(View view) {
            super(view);
            namaPerusahaanTextView = (TextView) view.findViewById(R.id.nama_perusahaan);
            industriTextView = (TextView) view.findViewById(R.id.industri);
            posisiTextView = (TextView) view.findViewById(R.id.posisi);
            editIV = (ImageView) view.findViewById(R.id.edit_imageview);
            deleteIV = (ImageView) view.findViewById(R.id.delete_imageview);
        }

        public void bind(final Work item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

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
    public WorkAdapter(Context context, List<Work> workList, OnItemClickListener listener) {
        this.context = context;
        this.workList = workList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_work, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.bind(workList.get(position), listener);
        // Final so the icon click handlers below can capture this exact record.
        final Work work = workList.get(position);
        holder.namaPerusahaanTextView.setText(work.getPerusahaan());
        holder.industriTextView.setText(work.getIndustri_deskripsi());
        holder.posisiTextView.setText(work.getPosisi());

        // New handlers are set on every bind, so a recycled holder reports the record it was most
        // recently bound to, not the one it first showed.
        holder.editIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(work);
            }
        });

        // Deletion is only reported to the listener; nothing here removes the record from the list
        // or notifies the adapter.
        holder.deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClick(work);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the stored list, with no placeholder rows.
        return workList.size();
    }

    /**
     * Two callbacks, one per icon: onItemClick for edit and onDeleteClick for delete, each given
     * the row's Work.
     */
    public interface OnItemClickListener {
        void onItemClick(Work item);
        void onDeleteClick(Work item);
    }
}
