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
import com.fenvitix.uccmobile.entity.News;
import com.fenvitix.uccmobile.imagetransformation.RoundedImageTransformation;
import com.fenvitix.uccmobile.utility.Formatter;

import java.util.List;

/**
 * News rows: image, title, date and summary. A tap on a row reports its News to the listener.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    private Context context;
    private List<News> newsList;
    private OnItemClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleTextView, dateTextView, summaryTextView;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.news_item_imageview);
            titleTextView = (TextView) view.findViewById(R.id.news_item_title_textview);
            dateTextView = (TextView) view.findViewById(R.id.news_item_date_textview);
            summaryTextView = (TextView) view.findViewById(R.id.news_item_summary_textview);
        }

        public void bind(final News item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public NewsAdapter(Context context, List<News> newsList, OnItemClickListener listener) {
        this.context = context;
        this.newsList = newsList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        News news = newsList.get(position);
        holder.bind(news, listener);
        holder.titleTextView.setText(news.getTitle());
        holder.dateTextView.setText(Formatter.getReadableDate(news.getTimestamp()));
        holder.summaryTextView.setText(news.getSummary());
        Glide.with(context).load(news.getImageUrl())
                .placeholder(R.drawable.logo_2)
                .bitmapTransform(new RoundedImageTransformation(context, (int) context.getResources().getDimension(R.dimen.news_list_item_corner), 0))
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(News news);
    }
}
