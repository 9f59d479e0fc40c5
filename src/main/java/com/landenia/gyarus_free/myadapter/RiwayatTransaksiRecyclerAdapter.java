/*
 * Shows a list of PenjualanItem entries as read-only rows in a RecyclerView. onCreateViewHolder
 * inflates list_daftar_riwayat_transaksi_item, the ViewHolder finds the row's TextViews once, and
 * onBindViewHolder fills them from the entry at each position, formatting harga through Uang. No
 * click handling is set up, so rows only display data.
 */
package com.landenia.gyarus_free.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landenia.gyarus_free.R;
import com.landenia.gyarus_free.entity.PenjualanItem;
import com.landenia.gyarus_free.fungsi.Uang;

import java.util.List;

public class RiwayatTransaksiRecyclerAdapter extends RecyclerView.Adapter<RiwayatTransaksiRecyclerAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, so changes to it show up in later binds and counts.
     */
    private List<PenjualanItem> mData;
    private LayoutInflater mInflater;

    // data is passed into the constructor
    public RiwayatTransaksiRecyclerAdapter(Context context, List<PenjualanItem> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_daftar_riwayat_transaksi_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Appending "" makes numbers into text so setText does not treat an int as a string
        // resource id; for example qty 3 is shown as "3".
        holder.textId.setText(mData.get(position).id + "");
        holder.textKode.setText(mData.get(position).pj_id + "");
        holder.textPid.setText(mData.get(position).produk_id + "");
        holder.textPnama.setText(mData.get(position).produk_nama);
        holder.textHarga.setText(new Uang().convertToRibuan(mData.get(position).harga));
        holder.textQty.setText(mData.get(position).qty + "");
        holder.textInisial.setText(mData.get(position).inisial + "");
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textId, textKode, textPid, textPnama, textHarga, textQty, textInisial;

        ViewHolder(View itemView) {
            super(itemView);
            textId = itemView.findViewById(R.id.textId);
            textKode = itemView.findViewById(R.id.textKode);
            textPid = itemView.findViewById(R.id.textPid);
            textPnama = itemView.findViewById(R.id.textPnama);
            textHarga = itemView.findViewById(R.id.textHarga);
            textQty = itemView.findViewById(R.id.textQty);
            textInisial = itemView.findViewById(R.id.textInisial);
        }
    }

    /**
     * Takes a list position; a position outside 0..size-1 makes List.get throw.
     */
    public PenjualanItem getItem(int id) {
        return mData.get(id);
    }

}
