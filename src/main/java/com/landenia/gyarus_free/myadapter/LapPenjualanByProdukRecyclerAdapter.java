/*
 * Adapter for a per-product sales report. Each row shows the product id, name, category and
 * quantity, plus an initial taken from the product name. Row taps are forwarded with their
 * position to one optional listener. The caller reads the underlying PenjualanByProduk entry back
 * through getItem.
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
import com.landenia.gyarus_free.entity.PenjualanByProduk;

import java.util.List;

public class LapPenjualanByProdukRecyclerAdapter extends RecyclerView.Adapter<LapPenjualanByProdukRecyclerAdapter.ViewHolder> {

    /**
     * Stored by reference, so the report rows follow the caller's list once it notifies the
     * adapter.
     */
    private List<PenjualanByProduk> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    public LapPenjualanByProdukRecyclerAdapter(Context context, List<PenjualanByProduk> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public LapPenjualanByProdukRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_penjualan_produk, parent, false);
        return new LapPenjualanByProdukRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LapPenjualanByProdukRecyclerAdapter.ViewHolder viewHolder, int i) {
        // The numeric id and quantity are prefixed with "" so they reach setText as text. For
        // example, qty 12 is shown as "12".
        viewHolder.textId.setText(""+mData.get(i).id);
        viewHolder.textNama.setText(mData.get(i).nama);
        viewHolder.textKategori.setText(mData.get(i).kategori);
        viewHolder.textQty.setText(""+mData.get(i).qty);

        // The name is upper-cased first and then cut to its first character, so "kopi susu" shows
        // "K".
        String inisial = mData.get(i).nama.toUpperCase();
        // An empty name fails this check, so the initial is left empty instead of calling
        // charAt(0), which would throw.
        if (inisial.length() > 0)
            inisial = inisial.charAt(0)+"";
        viewHolder.textInisial.setText(inisial);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textId;
        TextView textNama;
        TextView textKategori;
        TextView textInisial;
        TextView textQty;

        ViewHolder(View itemView) {
            super(itemView);
            textId = itemView.findViewById(R.id.textId);
            textNama = itemView.findViewById(R.id.textNama);
            textKategori = itemView.findViewById(R.id.textKategori);
            textInisial = itemView.findViewById(R.id.textInisial);
            textQty = itemView.findViewById(R.id.textQty);
            // Only the whole row listens for taps; the individual text fields do not.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener the tap is dropped. The position may be -1 if the row is being
            // removed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

    }

    public PenjualanByProduk getItem(int id) {
        return mData.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
