/*
 * Lists Recommendation entries from a CV, each card showing the recommender's name as plain text
 * and the phone number and position as labelled FieldViews. The holder sets the two labels once at
 * creation, and onBindViewHolder writes the three values for the current position. Edit and delete
 * icons both report through the single OnItemClickListener with the tapped view and the item. The
 * receiver tells the two actions apart by that view.
 */
package com.fenvitix.uccmobile.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.customview.FieldView;
import com.fenvitix.uccmobile.entity.Recommendation;

import java.util.ArrayList;

public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.MyViewHolder> {
    Context context;
    private ArrayList<Recommendation> recommendationList;
    private final RecommendationAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * The view argument is the only thing that separates an edit tap from a delete tap.
         */
        void onItemClick(View v, Recommendation recommendation);
    }

    public RecommendationAdapter(Context context, ArrayList<Recommendation> recommendationList, RecommendationAdapter.OnItemClickListener listener){
        this.context = context;
        this.recommendationList = recommendationList;
        this.listener = listener;
    }

    /**
     * A non-static inner class, so its constructor can reach the adapter's context for label
     * strings.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        CardView recommendationCardView;
        TextView namaTextView;
        FieldView telpFieldView, posisiFieldView;
        ImageView editIV , deleteIV ;

        public MyViewHolder(View view) {
            super(view);
            recommendationCardView = (CardView) view.findViewById(R.id.recommendation_cardview);
            namaTextView = (TextView) view.findViewById(R.id.nama_rekomendasi_textview);
            telpFieldView = (FieldView) view.findViewById(R.id.telp_rekomendasi_fieldview);
            posisiFieldView = (FieldView) view.findViewById(R.id.posisi_rekomendasi_fieldview);
            editIV = (ImageView) view.findViewById(R.id.edit_imageview);
            deleteIV = (ImageView) view.findViewById(R.id.delete_imageview);
            // Labels don't vary between rows, so only values are set at bind time.
            telpFieldView.setTextLabel(context.getString(R.string.string_cv_recommendation_telp));
            posisiFieldView.setTextLabel(context.getString(R.string.string_cv_recommendation_position));
        }

        /**
         * Listeners are replaced on each bind, so a recycled card reports the item it shows now
         * rather than an earlier one.
         */
        public void bind(final Recommendation item, final RecommendationAdapter.OnItemClickListener listener){
            editIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, item);
                }
            });
            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, item);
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
    public RecommendationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommendation, parent, false);
        return new RecommendationAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecommendationAdapter.MyViewHolder holder, int position) {
        holder.bind(recommendationList.get(position),listener);
        Recommendation recommendation = recommendationList.get(position);
        // All three values are set on every bind, so no text carries over from a recycled card.
        holder.telpFieldView.setTextValue(recommendation.getNoTelp());
        holder.posisiFieldView.setTextValue(recommendation.getPosisi());
        holder.namaTextView.setText(recommendation.getNamaRekomendasi());

    }



    @Override
    public int getItemCount() {
        // Row count follows recommendationList directly; the adapter holds the caller's list, not
        // a copy.
        return recommendationList.size();
    }

}
