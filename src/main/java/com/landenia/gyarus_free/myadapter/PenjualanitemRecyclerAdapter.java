/*
 * Adapter for the line items of a sale. Each row shows the item id, sale id, product id and name,
 * the price formatted by Uang.convertToRibuan, the quantity and a stored initial. A row tap, a row
 * long press, and taps on the decrease and increase buttons each go to their own optional listener
 * with the row position. The adapter never changes the quantity itself: a listener must update the
 * list entry and notify the adapter before the new value appears.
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
import com.landenia.gyarus_free.entity.PenjualanItem;
import com.landenia.gyarus_free.fungsi.Uang;

import java.util.List;

public class PenjualanitemRecyclerAdapter extends RecyclerView.Adapter<PenjualanitemRecyclerAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference. Quantity changes made by listeners to these objects
     * show on screen only after a notify call.
     */
    private List<PenjualanItem> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    private TambahClickListener mTambahClickListener;
    private KurangClickListener mKurangClickListener;

    public PenjualanitemRecyclerAdapter(Context context, List<PenjualanItem> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public PenjualanitemRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_daftar_penjualan_item, parent, false);
        return new PenjualanitemRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PenjualanitemRecyclerAdapter.ViewHolder viewHolder, int i) {
        viewHolder.textId.setText(""+mData.get(i).id);
        // Numeric ids and the quantity are prefixed with "" so that setText receives text. For
        // example, qty 3 is shown as "3".
        viewHolder.textKode.setText(""+mData.get(i).pj_id);
        viewHolder.textPid.setText(""+mData.get(i).produk_id);
        viewHolder.textPnama.setText(mData.get(i).produk_nama);
        // A fresh Uang instance formats the price on every bind.
        viewHolder.textHarga.setText(new Uang().convertToRibuan(mData.get(i).harga));
        viewHolder.textQty.setText(""+mData.get(i).qty);
        // The initial is read from the item as stored, not derived here from the product name, so
        // it shows whatever value the item carries.
        viewHolder.textInisial.setText(""+mData.get(i).inisial);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView textId;
        TextView textKode;
        TextView textPid;
        TextView textPnama;
        TextView textHarga;
        TextView textQty;
        TextView textInisial;

        TextView btnKurang;
        TextView btnTambah;

        ViewHolder(View itemView) {
            super(itemView);
            textId = itemView.findViewById(R.id.textId);
            textKode = itemView.findViewById(R.id.textKode);
            textPid = itemView.findViewById(R.id.textPid);
            textPnama = itemView.findViewById(R.id.textPnama);
            textHarga = itemView.findViewById(R.id.textHarga);
            textQty = itemView.findViewById(R.id.textQty);
            textInisial = itemView.findViewById(R.id.textInisial);

            btnKurang = itemView.findViewById(R.id.btnKurang);
            btnTambah = itemView.findViewById(R.id.btnTambah);

            // One handler instance serves the row and both buttons, so onClick must tell them
            // apart by which view was tapped.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            // The buttons consume their own taps, so pressing one does not also trigger the row
            // click.
            btnKurang.setOnClickListener(this);
            btnTambah.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The checks compare views by identity. A view that is not one of these three is
            // ignored, and each branch does nothing if its listener is missing.
            if (view == itemView) {
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            }
            else if (view == btnKurang) {
                // Only the position is passed on. The listener decides the new quantity, for
                // example lowering it from 2 to 1, and whether to stop at zero.
                if (mKurangClickListener != null) mKurangClickListener.onKurangClick(view, getAdapterPosition());
            }
            else if (view == btnTambah) {
                if (mTambahClickListener != null) mTambahClickListener.onTambahClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Only the row has a long-press listener, so long-pressing a button does not reach
            // this method.
            if (mLongClickListener != null) {
                mLongClickListener.onItemLongClick(view, getAdapterPosition());
            }
            // Always consumes the long press. The listener's boolean return value is ignored.
            return true;
        }

    }

    /**
     * Returns the entry at that position in the same list the rows were bound from. A position of
     * -1 from a pending change would throw.
     */
    public PenjualanItem getItem(int id) {
        return mData.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Always returns true, whatever listener is passed, including null.
     */
    public boolean setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
        return true;
    }

    public void setTambahClickListener(TambahClickListener tambahClickListener) {
        this.mTambahClickListener = tambahClickListener;
    }

    public void setKurangClickListener(KurangClickListener kurangClickListener) {
        this.mKurangClickListener = kurangClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Called for taps on the increase button.
     */
    public interface TambahClickListener {
        void onTambahClick(View view, int position);
    }

    /**
     * Called for taps on the decrease button.
     */
    public interface KurangClickListener {
        void onKurangClick(View view, int position);
    }

}
