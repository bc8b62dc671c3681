/*
 * Lists Notification entries, each row showing its subject, a formatted creation date, an icon
 * chosen by type, and bold or normal styling by read state. MyViewHolder looks up the row views
 * once. bind attaches a click handler on the row's LinearLayout that hands the bound item to
 * OnClickListener. onBindViewHolder fills the views on every bind and resets the styling in both
 * read states, so recycled rows don't keep an earlier row's look.
 */
package com.fenvitix.uccmobile.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.entity.Notification;
import com.fenvitix.uccmobile.utility.DateFormater;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder>{
    Context context;
    private List<Notification> notificationList;
    private final NotificationsAdapter.OnClickListener listener;
    public interface OnClickListener {
        void onItemClick(Notification notification);
    }
    public NotificationsAdapter(Context context, List<Notification> notificationList, NotificationsAdapter.OnClickListener listener){
        this.context = context;
        this.notificationList = notificationList;
        this.listener = listener;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        public TextView pemberiTextView, judulTextView, dateTextView;
        LinearLayout itemLinearLayout ;

        ImageView statusIV;
        public MyViewHolder(View view) {
            super(view);
            judulTextView = (TextView) view.findViewById(R.id.judul_notifikasi);
            dateTextView = (TextView) view.findViewById(R.id.date_notification);
            // This inner layout, not itemView, is the click target that bind sets up.
            itemLinearLayout = (LinearLayout) view.findViewById(R.id.item_linerlayout);
            statusIV = (ImageView) view.findViewById(R.id.type_imageview);
        }

        public void bind(final Notification item, final NotificationsAdapter.OnClickListener listener){

            itemLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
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
    public NotificationsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationsAdapter.MyViewHolder holder, int position) {
        holder.bind(notificationList.get(position),listener);
        Notification notification = notificationList.get(position);

        holder.judulTextView.setText(notification.getSubject());
        // The date text comes from DateFormater.getDateForNotification, which decides the shown
        // format.
        holder.dateTextView.setText(DateFormater.getDateForNotification(notification.getDateCreated()));
        // Type matching ignores case, so "INFO" and "info" both get the info icon. getType() must
        // be non-null because equalsIgnoreCase is called on it.
        if (notification.getType().equalsIgnoreCase("info")){
            holder.statusIV.setImageResource(R.drawable.ic_info_24dp);

        }else if (notification.getType().equalsIgnoreCase("warning")){
            holder.statusIV.setImageResource(R.drawable.ic_warning_24dp);

        }else if (notification.getType().equalsIgnoreCase("error")){
            holder.statusIV.setImageResource(R.drawable.ic_error_24dp);

        }
        // Unread rows get a bold subject and a colorPrimary tint on the icon. The else branch
        // resets both, because a recycled holder would otherwise keep the bold text and tint of an
        // unread row it showed before.
        if(!notification.isRead()){
            holder.judulTextView.setTypeface(null, Typeface.BOLD);
            holder.statusIV.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));

        }else {
            holder.judulTextView.setTypeface(null, Typeface.NORMAL);
            holder.statusIV.clearColorFilter();
        }

    }



    @Override
    public int getItemCount() {
        // Row count follows notificationList directly; the adapter never copies or trims it.
        return notificationList.size();
    }
}
