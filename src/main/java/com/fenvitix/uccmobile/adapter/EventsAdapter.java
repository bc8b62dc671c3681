/*
 * Lists events as rows with title, month, day, location and a small banner image. The whole row is
 * tappable and reports its event to the listener given at construction. onCreateViewHolder
 * inflates events_item. onBindViewHolder wires the row click through bind, then fills the texts.
 * Month and day come from the event's start date via DateFormater, and setBanner loads the banner
 * with Glide, falling back to an app drawable.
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

import com.bumptech.glide.Glide;
import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.entity.Events;
import com.fenvitix.uccmobile.utility.DateFormater;

import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.MyViewHolder> {
    /**
     * Glide request context for banners in setBanner.
     */
    Context context;
    public interface OnItemClickListener {
        void onItemClick(Events event);
    }

    /**
     * Receives taps on an entire row, not on a sub-view.
     */
    private final EventsAdapter.OnItemClickListener listener;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener{
        public TextView titleTextView;
        public TextView monthTextView;
        private ImageView bannerImageView;
        public TextView dateTextView;
        public TextView locationTextView;

        public MyViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.title_event_textview);
            monthTextView = (TextView) view.findViewById(R.id.month_event_textview);
            bannerImageView = (ImageView) view.findViewById(R.id.banner_event_imageview);
            dateTextView = (TextView) view.findViewById(R.id.date_event_textview);
            locationTextView = (TextView) view.findViewById(R.id.location_event_textview);
        }

        /**
         * Sets the click handler on the whole row view. Rebinding a recycled holder replaces the
         * handler, so a tap reports the event bound last.
         */
        public void bind(final Events item, final EventsAdapter.OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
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
     * Held by reference. The caller's later changes show after the adapter is notified.
     */
    private List<Events> eventList;

    public EventsAdapter(Context context, List<Events> eventList, EventsAdapter.OnItemClickListener listener) {
        this.context = context;
        this.eventList = eventList;
        this.listener = listener;
    }

    @Override
    public EventsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.events_item, parent, false);
        return new EventsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EventsAdapter.MyViewHolder holder, int position) {
        holder.bind(eventList.get(position), listener);

        Events event = eventList.get(position);
        holder.titleTextView.setText(event.getEvent_name());
        // Month and day are both derived from the same start date, so a row never mixes dates.
        holder.monthTextView.setText(DateFormater.getMonthOfDate(event.getDate_start()));
        setBanner(context, event.getSmallbanner_url(), holder.bannerImageView);
        holder.dateTextView.setText(DateFormater.getDayOfDate(event.getDate_start()));
        holder.locationTextView.setText(event.getLabel_location());

    }

    /**
     * A null URL loads the app logo drawable directly. Otherwise the URL is loaded with that same
     * drawable as placeholder during loading and as error image on failure. Either way the
     * ImageView ends up with an image, so a recycled row does not keep the previous banner.
     */
    private void setBanner(Context context, String bannerUrl, ImageView smallBannerImageView) {
        if (bannerUrl == null) {
            Glide.with(context)
                    .load(R.drawable.ic_logo_ucc_putih)
                    .into(smallBannerImageView);
        } else {
            Glide.with(context)
                    .load(bannerUrl)
                    .error(R.drawable.ic_logo_ucc_putih) //jika proses gagal
                    .placeholder(R.drawable.ic_logo_ucc_putih) //jika sedang proses load
                    .into(smallBannerImageView);
        }
    }


    @Override
    public int getItemCount() {
        return eventList.size();
    }
}
