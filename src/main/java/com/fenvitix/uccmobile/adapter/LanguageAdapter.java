/*
 * Shows a list of Language entries in a RecyclerView, one row per entry, with the language name
 * and skill level turned from integer codes into fixed labels. onCreateViewHolder inflates the row
 * layout, and MyViewHolder looks up its views once. onBindViewHolder then fills those views and
 * wires the two icons for the entry at that position. The edit icon opens EditLanguageFragment in
 * the hosting activity's cv_container. The delete icon hands the entry back through
 * OnClickListener, so whoever owns the list decides what removal means. The adapter keeps the
 * caller's list reference rather than a copy.
 */
package com.fenvitix.uccmobile.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitix.uccmobile.MyCVActivity;
import com.fenvitix.uccmobile.R;
import com.fenvitix.uccmobile.entity.Language;
import com.fenvitix.uccmobile.fragments.cv.edit.EditLanguageFragment;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder>{
    /**
     * Used as the activity for the edit-icon fragment transaction, so it must be a MyCVActivity
     * whenever that icon is tapped.
     */
    Context context;
    private List<Language> languageList;
    /**
     * Called on every delete tap without a null check, so callers must pass a non-null listener.
     */
    private final LanguageAdapter.OnClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(Language language);
    }

    /**
     * Callback the owner of the list implements to remove an entry; the adapter itself never
     * changes languageList.
     */
    public interface OnClickListener {
        void onDeleteClicked(Language language);
    }

    public LanguageAdapter(Context context, List<Language> languageList, LanguageAdapter.OnClickListener listener){
        this.context = context;
        this.languageList = languageList;
        this.listener = listener;
    }
    /**
     * Holds row views looked up once when the row is created, so binding a recycled row only sets
     * text and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        public TextView languageTextView, languageSkillTextView;
        public ImageView editImageView;
        public ImageView deleteImageView;

        public MyViewHolder(View view) {
            super(view);
            languageTextView = (TextView) view.findViewById(R.id.language_textview);
            languageSkillTextView = (TextView) view.findViewById(R.id.language_skill_textview);
            editImageView = (ImageView) view.findViewById(R.id.edit_imageview);
            deleteImageView = (ImageView) view.findViewById(R.id.delete_imageview);
        }

        public void bind(final Language item, final LanguageAdapter.OnClickListener listener){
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
    public LanguageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LanguageAdapter.MyViewHolder holder, int position) {
        holder.bind(languageList.get(position),listener);
        final Language language = languageList.get(position);

        String langStr = "";
        String langSkillStr = "";

        // Both codes are read on every bind. A code outside the switch cases leaves its label as
        // the empty string, so the row shows blank text rather than a stale label from a recycled
        // row.
        int langInt = language.getBahasa();
        int langSkillInt = language.getKemampuan();

        // Maps the language code to its label: for example, a getBahasa() of 6 shows "Inggris" and
        // 2 shows "Perancis".
        switch (langInt){
            case 6:
                langStr = "Inggris";
                break;
            case 4:
                langStr = "Korea";
                break;
            case 1:
                langStr = "Jepang";
                break;
            case 3:
                langStr = "Mandarin";
                break;
            case 7:
                langStr = "Jerman";
                break;
            case 5:
                langStr = "Belanda";
                break;
            case 2:
                langStr = "Perancis";
                break;
            default:break;
        }
        // Skill codes run from 1 to 3: for example, a getKemampuan() of 1 shows "Pemula" and 3
        // shows "Mahir".
        switch (langSkillInt){
            case 1:
                langSkillStr = "Pemula";
                break;
            case 2:
                langSkillStr = "Menengah";
                break;
            case 3:
                langSkillStr = "Mahir";
                break;
            default: break;
        }

        holder.languageTextView.setText(langStr);
        holder.languageSkillTextView.setText(langSkillStr);
        // Listeners are set anew on every bind and capture the final language of this position, so
        // a recycled row never acts on the entry it showed before.
        holder.editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast ties this adapter to MyCVActivity; any other context throws
                // ClassCastException here when edit is tapped.
                MyCVActivity myActivity = (MyCVActivity)context;
                FragmentTransaction trans = myActivity.getSupportFragmentManager().beginTransaction();
                Fragment fragmentResult = EditLanguageFragment.newInstance(language, true);
                trans.replace(R.id.cv_container, fragmentResult);
                /*
                    * IMPORTANT: The following lines allow us to add the fragment
                    * to the stack and return to it later, by pressing back
                    */
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // With a null name the transaction is still pushed, so Back pops the edit screen
                // and returns to this list.
                trans.addToBackStack(null);
                trans.commit();
            }
        });
        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the tap; removing the item and refreshing the list are left to the
                // listener.
                listener.onDeleteClicked(language);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows languageList directly, so the list must be non-null before the
        // RecyclerView asks for it.
        return languageList.size();
    }
}
