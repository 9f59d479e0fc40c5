/*
 * Adapter that lists Pelanggan entries in a RecyclerView. Each row shows the id, name, address and
 * phone number. Short taps and long presses on a row go, with the row position, to two independent
 * optional listeners. Either listener can use getItem to fetch the entry from the same list the
 * rows were bound from.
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
import com.landenia.gyarus_free.entity.Pelanggan;

import java.util.List;

public class PelangganRecyclerAdapter extends RecyclerView.Adapter<PelangganRecyclerAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy. Additions or removals appear after the caller
     * calls a notify method.
     */
    private List<Pelanggan> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    public PelangganRecyclerAdapter(Context context, List<Pelanggan> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public PelangganRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_daftar_pelanggan, parent, false);
        return new PelangganRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PelangganRecyclerAdapter.ViewHolder viewHolder, int i) {
        // Prefixing "" turns the id into text before setText. For example, id 15 is shown as "15".
        viewHolder.textId.setText(""+mData.get(i).id);
        viewHolder.textNama.setText(mData.get(i).nama);
        // Address and phone are passed through unchanged, so whatever text the entry holds is
        // shown as is.
        viewHolder.textAlamat.setText(mData.get(i).alamat);
        viewHolder.textTelepon.setText(mData.get(i).telepon);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView textId;
        TextView textNama;
        TextView textAlamat;
        TextView textTelepon;

        ViewHolder(View itemView) {
            super(itemView);
            textId = itemView.findViewById(R.id.textId);
            textNama = itemView.findViewById(R.id.textNama);
            textAlamat = itemView.findViewById(R.id.textAlamat);
            textTelepon = itemView.findViewById(R.id.textTelepon);
            itemView.setOnClickListener(this);
            // Both handlers are registered once per holder and read the current position on each
            // event, so they stay correct when holders are recycled.
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Nothing happens if no click listener was set. A position of -1 means the row is no
            // longer in the list.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null) {
                mLongClickListener.onItemLongClick(view, getAdapterPosition());
            }
            // Returning true consumes the long press even without a listener, so it never also
            // fires the short-click listener. The listener's own boolean result is discarded.
            return true;
        }

    }

    public Pelanggan getItem(int id) {
        return mData.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Always returns true. Passing null switches long-press forwarding off, but the press is still
     * consumed.
     */
    public boolean setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
        return true;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The boolean returned here has no effect, because onLongClick ignores it.
     */
    public interface ItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

}
