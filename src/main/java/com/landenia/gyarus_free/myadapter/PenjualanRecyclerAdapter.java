/*
 * Adapter for a list of sales (Penjualan). Each row shows the sale id, date, time, customer id and
 * name, and the total formatted by Uang.convertToRibuan. A tap on a row sends its position to one
 * optional listener. The caller uses getItem to get the sale shown in that row.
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
import com.landenia.gyarus_free.entity.Penjualan;
import com.landenia.gyarus_free.fungsi.Uang;

import java.util.List;

public class PenjualanRecyclerAdapter extends RecyclerView.Adapter<PenjualanRecyclerAdapter.ViewHolder> {

    /**
     * Stored by reference, so the rows reflect the caller's list after it notifies the adapter of
     * changes.
     */
    private List<Penjualan> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    public PenjualanRecyclerAdapter(Context context, List<Penjualan> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public PenjualanRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_daftar_penjualan, parent, false);
        return new PenjualanRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PenjualanRecyclerAdapter.ViewHolder viewHolder, int i) {
        // Numeric fields are prefixed with "" so that setText receives text.
        viewHolder.textId.setText(""+mData.get(i).id);
        viewHolder.textTanggal.setText(mData.get(i).tanggal);
        viewHolder.textJam.setText(mData.get(i).jam);
        // The customer id and customer name are shown in two separate fields.
        viewHolder.textPelanggan.setText(""+mData.get(i).plg_id);
        viewHolder.textNamaPelanggan.setText(mData.get(i).plg_nama);
        // A new Uang instance formats the total each time a row is bound, so no formatter state
        // carries from one row to the next.
        viewHolder.textTotal.setText(new Uang().convertToRibuan(mData.get(i).total));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textId;
        TextView textTanggal;
        TextView textJam;
        TextView textPelanggan;
        TextView textNamaPelanggan;
        TextView textTotal;

        ViewHolder(View itemView) {
            super(itemView);
            textId = itemView.findViewById(R.id.textId);
            textTanggal = itemView.findViewById(R.id.textTanggal);
            textJam = itemView.findViewById(R.id.textJam);
            textPelanggan = itemView.findViewById(R.id.textPelanggan);
            textNamaPelanggan = itemView.findViewById(R.id.textNamaPelanggan);
            textTotal = itemView.findViewById(R.id.textTotal);
            // The row is the only click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener the tap is ignored. A position of -1 can occur while the row is
            // being removed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

    }

    public Penjualan getItem(int id) {
        return mData.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
