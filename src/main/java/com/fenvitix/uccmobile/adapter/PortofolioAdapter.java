/*
 * Lists Portofolio entries with title, start and end dates, url and description, each in its own
 * TextView. onCreateViewHolder inflates item_portofolio, and MyViewHolder looks up the views once.
 * onBindViewHolder fills them and sets the edit and delete icons for the entry at that position.
 * Edit taps call onItemClick and delete taps call onDeleteClick, so the listener gets a separate
 * callback for each action instead of telling the icons apart by view.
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
import com.fenvitix.uccmobile.entity.Portofolio;
import com.fenvitix.uccmobile.utility.DateFormater;

import java.util.List;

public class PortofolioAdapter extends RecyclerView.Adapter<PortofolioAdapter.MyViewHolder> {
    Context context;
    private List<Portofolio> portofolioList;
    private final PortofolioAdapter.OnItemClickListener listener;
    /**
     * The list owner implements both callbacks; the adapter changes nothing in portofolioList
     * itself.
     */
    public interface OnItemClickListener {
        void onItemClick(Portofolio portofolio);
        void onDeleteClick(Portofolio portofolio);
    }
    public PortofolioAdapter(Context context, List<Portofolio> portofolioList, PortofolioAdapter.OnItemClickListener listener){
        this.context = context;
        this.portofolioList = portofolioList;
        this.listener = listener;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        /**
         * Each text view is rewritten on every bind, so no text carries over from a recycled row.
         */
        public TextView judulTextView, tglMulaiTextView, tglSelesaiTextView, urlTextView, deskTextView;
        ImageView editIV;
        ImageView deleteIV;

        public MyViewHolder(View view) {
            super(view);
            judulTextView = (TextView) view.findViewById(R.id.nama_portofolio);
            tglMulaiTextView = (TextView) view.findViewById(R.id.tgl_mulai_portofolio);
            tglSelesaiTextView = (TextView) view.findViewById(R.id.tgl_akhir_portofolio);
            urlTextView = (TextView) view.findViewById(R.id.url_portofolio);
            deskTextView = (TextView) view.findViewById(R.id.desk_portofolio);
            editIV = (ImageView) view.findViewById(R.id.edit_imageview);
            deleteIV = (ImageView) view.findViewById(R.id.delete_imageview);
        }

        public void bind(final Portofolio item, final PortofolioAdapter.OnItemClickListener listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {

        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public PortofolioAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portofolio, parent, false);
        return new PortofolioAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PortofolioAdapter.MyViewHolder holder, int position) {
        holder.bind(portofolioList.get(position),listener);
        final Portofolio portofolio = portofolioList.get(position);
        holder.judulTextView.setText(portofolio.getJudul());
        // Both dates go through DateFormater.getDateForPortofolio, which decides the shown format.
        holder.tglMulaiTextView.setText(DateFormater.getDateForPortofolio(portofolio.getTglMulai()));
        holder.tglSelesaiTextView.setText(DateFormater.getDateForPortofolio(portofolio.getTglSelesai()));
        holder.urlTextView.setText(portofolio.getUrl());
        holder.deskTextView.setText(portofolio.getDeskripsi());

        // Set in onBindViewHolder and capturing this position's final portofolio, so a recycled
        // row never reports the entry it showed earlier.
        holder.editIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(portofolio);
            }
        });
        // Delete is only reported; removing the item and notifying the adapter are left to the
        // listener.
        holder.deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClick(portofolio);

            }
        });

    }



    @Override
    public int getItemCount() {
        // Row count follows portofolioList directly, so it must be non-null.
        return portofolioList.size();
    }
}
