/*
 * Shows a list of Achievement entries as RecyclerView rows whose three text views take
 * getNamaPrestasi, getTahun and getPemberi. Each row has an edit icon and a delete icon that hand
 * the row's entry to a caller-supplied OnClickListener. onCreateViewHolder inflates
 * item_achievement and MyViewHolder looks up its views once. onBindViewHolder then wires the icons
 * through bind and fills the text. The list is read in place, so the caller must notify the
 * adapter after changing it for rows to refresh.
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
import com.fenvitix.uccmobile.entity.Achievement;

import java.util.List;

public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.MyViewHolder> {

    Context context;

    /**
     * Callbacks for the two row icons. Each receives the Achievement that was bound to the tapped
     * row.
     */
    public interface OnClickListener {
        void onEditItemClick(Achievement achievement);

        void onDeleteItemClick(Achievement achievement);
    }

    /**
     * Fixed at construction and shared by every holder. It is passed into bind on each bind rather
     * than read from the outer class.
     */
    private final OnClickListener listener;


    /**
     * Non-static so it belongs to one adapter instance. The row click and context-menu overrides
     * below are not registered on any view here.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener{
        public TextView judulTextView;
        public TextView pemberiTextView;
        public TextView tahunTextView;
        ImageView editIV, deleteIV;

        /**
         * Runs once per inflated row. Views are looked up here so that later binds only set
         * values.
         */
        public MyViewHolder(View view) {
            super(view);
            judulTextView = (TextView) view.findViewById(R.id.nama_achievement);
            tahunTextView = (TextView) view.findViewById(R.id.tahun_achievement);
            pemberiTextView = (TextView) view.findViewById(R.id.pemberi_achievement);
            editIV = (ImageView) view.findViewById(R.id.edit_imageview);
            deleteIV = (ImageView) view.findViewById(R.id.delete_imageview);
        }

        /**
         * Installs fresh listeners on each bind, replacing those from whatever item a recycled
         * holder showed before. Each listener captures the item itself, so a tap reports the entry
         * bound at that time, not a later position.
         */
        public void bind(final Achievement item, final OnClickListener listener) {
            editIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEditItemClick(item);
                }
            });

            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteItemClick(item);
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
     * Kept by reference. getItemCount and onBindViewHolder both read this same list.
     */
    private List<Achievement> achievementList;

    public AchievementAdapter(Context context, List<Achievement> achievementList, OnClickListener listener) {
        this.context = context;
        this.achievementList = achievementList;
        this.listener = listener;
    }

    @Override
    public AchievementAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_achievement, parent, false);
        return new AchievementAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Icons are wired first and the text set after. Both use the entry at this position.
        holder.bind(achievementList.get(position), listener);

        Achievement achievement = achievementList.get(position);
        holder.judulTextView.setText(achievement.getNamaPrestasi());
        holder.tahunTextView.setText(achievement.getTahun());
        holder.pemberiTextView.setText(achievement.getPemberi());
    }

    @Override
    public int getItemCount() {
        // Row count follows the held list directly. An empty list yields no rows.
        return achievementList.size();
    }


}
