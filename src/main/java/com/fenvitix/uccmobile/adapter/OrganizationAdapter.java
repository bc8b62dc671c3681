/*
 * Lists Organization entries from a CV as cards of labelled FieldViews: organization name,
 * position, start date and end date. MyViewHolder sets the fixed labels once when a row is
 * created, and onBindViewHolder only writes values. It reformats the stored dates and swaps the
 * end date for an active label when the entry is still ongoing. Edit and delete icons both call
 * the same OnItemClickListener with the tapped view, so the receiver must tell the two actions
 * apart from the view passed in.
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

import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.customview.FieldView;
import com.fenvitix.uccmobile.entity.Organization;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.MyViewHolder>{
    Context context;
    private ArrayList<Organization> organizationList;
    /**
     * Shared display pattern: with an English default locale, "2016-01-15" becomes "15 Jan 2016".
     */
    SimpleDateFormat dateFormater = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * Carries the tapped view because one callback serves both the edit and the delete icon.
         */
        void onItemClick(View v, Organization organization);
    }

    public OrganizationAdapter(Context context, ArrayList<Organization> organizationList, OnItemClickListener listener){
        this.context = context;
        this.organizationList = organizationList;
        this.listener = listener;
    }

    /**
     * A non-static inner class, so its constructor can read the adapter's context to load label
     * strings.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        CardView organizationCardView;
        public FieldView namaOrgFieldView, posisiFieldView, tanggalMulaiFieldView, tanggalSelesaiFieldView;
        ImageView editIV , deleteIV ;

        public MyViewHolder(View view) {
            super(view);
            organizationCardView = (CardView) view.findViewById(R.id.organization_cardview);
            namaOrgFieldView = (FieldView) view.findViewById(R.id.nama_organisasi_fieldview);
            posisiFieldView = (FieldView) view.findViewById(R.id.posisi_organisasi_fieldview);
            tanggalMulaiFieldView = (FieldView) view.findViewById(R.id.tahun_mulai_organisasi_fieldview);
            tanggalSelesaiFieldView = (FieldView) view.findViewById(R.id.tahun_selesai_organisasi_fieldview);
            editIV = (ImageView) view.findViewById(R.id.edit_imageview);
            deleteIV = (ImageView) view.findViewById(R.id.delete_imageview);
            // Labels are the same for every row, so setting them at creation leaves binding to
            // write values only.
            namaOrgFieldView.setTextLabel(context.getString(R.string.string_cv_org_name));
            posisiFieldView.setTextLabel(context.getString(R.string.string_cv_position));
            tanggalMulaiFieldView.setTextLabel(context.getString(R.string.string_cv_year_start));
            tanggalSelesaiFieldView.setTextLabel(context.getString(R.string.string_cv_year_end));
        }

        /**
         * Listeners are replaced on each bind, so a recycled card reports the item it shows now.
         */
        public void bind(final Organization item, final OrganizationAdapter.OnItemClickListener listener){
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
    public OrganizationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization, parent, false);
        return new OrganizationAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrganizationAdapter.MyViewHolder holder, int position) {
        holder.bind(organizationList.get(position),listener);
        Organization organization = organizationList.get(position);
        holder.namaOrgFieldView.setTextValue(organization.getNamaOrganisasi());
        holder.posisiFieldView.setTextValue(organization.getPosisi());
        String tahunMulai = organization.getTanggalMasuk();
        String tahunSelesai = organization.getTanggalKeluar();

        // Both dates are parsed in one try block. If the start date fails, neither is converted
        // and both keep their raw text; if only the end date fails, the start date is already
        // converted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            tahunMulai = dateFormater.format(sdf.parse(tahunMulai));
            tahunSelesai = dateFormater.format(sdf.parse(tahunSelesai));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tanggalMulaiFieldView.setTextValue(tahunMulai);
        // Only an aktif value of "0" shows the end date; any other value shows the active string,
        // and a null value would throw here.
        if (organization.getAktif().equalsIgnoreCase("0")){
            holder.tanggalSelesaiFieldView.setTextValue(tahunSelesai);
        }else {
            holder.tanggalSelesaiFieldView.setTextValue(context.getString(R.string.string_cv_active));
        }
    }



    @Override
    public int getItemCount() {
        // Row count follows organizationList directly, so it must be non-null.
        return organizationList.size();
    }

}
