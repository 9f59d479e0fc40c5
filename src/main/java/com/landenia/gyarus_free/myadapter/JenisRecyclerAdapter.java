/*
 * Adapter that lists Jenis entries in a RecyclerView, writing each entry's id and name into a row.
 * A tap anywhere on a row is forwarded with its adapter position to one optional listener. The
 * caller maps that position back to the entry with getItem.
 */
package com.landenia.gyarus_free.myadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landenia.gyarus_free.R;
import com.landenia.gyarus_free.entity.Jenis;

import java.util.List;

public class JenisRecyclerAdapter extends RecyclerView.Adapter<JenisRecyclerAdapter.ViewHolder> {

    /**
     * Kept by reference, so edits the caller makes to this list show up after it notifies the
     * adapter.
     */
    private List<Jenis> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    public JenisRecyclerAdapter(Context context, List<Jenis> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public JenisRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_daftar_jenis, parent, false);
        return new JenisRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JenisRecyclerAdapter.ViewHolder viewHolder, int i) {
        // The id goes to setText unchanged, unlike the other adapters, which prefix it with an
        // empty string.
        viewHolder.textId.setText(mData.get(i).id);
        viewHolder.textNama.setText(mData.get(i).nama);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textId;
        TextView textNama;

        ViewHolder(View itemView) {
            super(itemView);
            textId = itemView.findViewById(R.id.textId);
            textNama = itemView.findViewById(R.id.textNama);
            // The whole row is the click target, with no separate buttons.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener the tap is ignored; the position may be -1 while the list is
            // changing.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

    }

    public Jenis getItem(int id) {
        return mData.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
