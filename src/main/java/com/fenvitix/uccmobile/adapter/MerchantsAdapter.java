/*
 * Lists Merchants in a RecyclerView, each row showing a banner image loaded by Glide and an expiry
 * date reformatted for display. onCreateViewHolder inflates item_merchants, and MyViewHolder looks
 * up the banner, date and detail button once. onBindViewHolder fills those views for the entry at
 * a position. Taps on the detail button are passed back with the bound Merchants through
 * OnItemClickListener. The handler is set again on every bind, so recycled rows report their
 * current item.
 */
package com.fenvitix.uccmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.entity.Merchants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MerchantsAdapter extends RecyclerView.Adapter<MerchantsAdapter.MyViewHolder> {
    Context context;
    private ArrayList<Merchants> merchantList;
    /**
     * Display pattern for expiry dates; month names follow the device's default locale.
     */
    SimpleDateFormat dateFormater = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    private final MerchantsAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Merchants merchants);
    }
    public MerchantsAdapter(Context context, ArrayList<Merchants> merchantList, MerchantsAdapter.OnItemClickListener listener){
        this.context = context;
        this.merchantList = merchantList;
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        ImageView bannerImageView;
        TextView validDateTextView;
        Button buttonDetailMerchant;


        public MyViewHolder(View view) {
            super(view);
            bannerImageView = (ImageView) view.findViewById(R.id.banner_merchant_imageview);
            validDateTextView = (TextView) view.findViewById(R.id.valid_date_textview);
            buttonDetailMerchant = (Button) view.findViewById(R.id.detail_merchant_button);

        }

        /**
         * Only the detail button reports taps; the rest of the row is not made clickable here.
         */
        public void bind(final Merchants item, final MerchantsAdapter.OnItemClickListener listener){

            buttonDetailMerchant.setOnClickListener(new View.OnClickListener() {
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
    public MerchantsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchants, parent, false);
        return new MerchantsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MerchantsAdapter.MyViewHolder holder, int position) {
        holder.bind(merchantList.get(position),listener);
        final Merchants merchants = merchantList.get(position);
        String dateExp = "";

        // Input dates are read as yyyy-MM-dd: for example, "2018-07-09" becomes "09 Jul 2018"
        // under an English default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // If parsing fails, the stack trace is printed and dateExp stays empty, so the row shows a
        // blank date instead of failing the bind.
        try {
            dateExp = dateFormater.format(sdf.parse(merchants.getDateExpired()));

        } catch (ParseException e) {
            e.printStackTrace();
        }


        holder.validDateTextView.setText(dateExp);
        String url=merchants.getBannerImg();
        // The logo drawable shows while the banner loads and also replaces it when loading fails.
        // dontAnimate skips Glide's fade, so recycled rows swap images at once.
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.ic_logo_ucc_putih)
                .error(R.drawable.ic_logo_ucc_putih)
                .into(holder.bannerImageView);

    }
    /**
     * Loads the launcher icon when the url is literally "kosong", ignoring case, and otherwise
     * loads the url with that icon as its error image. The url must be non-null because
     * equalsIgnoreCase is called on it.
     */
    private void setPamflet(Context context,String url, ImageView im){
        if(url.equalsIgnoreCase("kosong")){
            Glide.with(context)
                    .load(R.mipmap.ic_launcher)
                    .into(im);
        }else {
            Glide.with(context)
                    .load(url)
                    .error(R.mipmap.ic_launcher)
                    .into(im);
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows merchantList directly, so additions or removals show after the owner
        // notifies the adapter.
        return merchantList.size();
    }

}
