/*
 * Shows a list of Produk objects as rows in a RecyclerView and passes row taps back to the caller.
 * onCreateViewHolder inflates list_daftar_produk and the ViewHolder looks up its TextViews once,
 * after which onBindViewHolder fills those views from the Produk at the given position. Each
 * holder forwards clicks and long clicks, with the row's current adapter position, to whichever
 * listeners were set through setClickListener and setLongClickListener. Listeners can be set
 * before or after the list is shown, because the holder reads them only when a tap happens.
 */
package com.landenia.gyarus_free.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landenia.gyarus_free.R;
import com.landenia.gyarus_free.entity.Produk;
import com.landenia.gyarus_free.fungsi.Uang;

import java.util.List;

public class ProdukRecyclerAdapter extends RecyclerView.Adapter<ProdukRecyclerAdapter.ViewHolder> {

    /**
     * The caller's list itself is kept, not a copy, so later edits to that list change what rows
     * bind and what getItemCount reports.
     */
    private List<Produk> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    // data is passed into the constructor
    public ProdukRecyclerAdapter(Context context, List<Produk> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_daftar_produk, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Appending "" turns numbers into text so the CharSequence form of setText is used; an int
        // like 5 would otherwise be taken as a string resource id.
        holder.textId.setText(mData.get(position).id + "");
        holder.textNama.setText(mData.get(position).nama);
        holder.textKategori.setText(mData.get(position).kategori + "");
        holder.textNamaKategori.setText(mData.get(position).namakategori);
        // A new Uang is made for every bind to format harga for display.
        holder.textHarga.setText(new Uang().convertToRibuan(mData.get(position).harga));
        holder.textBarcode.setText(mData.get(position).barcode);
        holder.textFavorite.setText(mData.get(position).favorite + "");
        holder.textInisial.setText(mData.get(position).inisial);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Takes a list position, not a product id; a position outside 0..size-1 makes List.get throw.
     */
    public Produk getItem(int id) {
        return mData.get(id);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView textId, textNama, textKategori, textNamaKategori, textHarga, textBarcode, textFavorite, textInisial;

        ViewHolder(View itemView) {
            super(itemView);
            textId = itemView.findViewById(R.id.textId);
            textNama = itemView.findViewById(R.id.textNama);
            textKategori = itemView.findViewById(R.id.textKategori);
            textNamaKategori = itemView.findViewById(R.id.textNamaKategori);
            textHarga = itemView.findViewById(R.id.textHarga);
            textBarcode = itemView.findViewById(R.id.textBarcode);
            textFavorite = itemView.findViewById(R.id.textFavorite);
            textInisial = itemView.findViewById(R.id.textInisial);

            // The holder listens to its own row view, so one registration serves every product
            // that view is later recycled to show.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time rather than at bind time, so a recycled view
            // reports the row it shows now.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null) mLongClickListener.onItemLongClick(v, getAdapterPosition());
            // Returning true marks the long press as consumed, whether or not a listener is set.
            return true;
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    /**
     * Always returns true.
     */
    public boolean setLongClickListener(ItemLongClickListener LongClickListener) {
        this.mLongClickListener = LongClickListener;
        return true;
    }

    // implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface ItemLongClickListener {
        boolean onItemLongClick(View v, int position);
    }
}
