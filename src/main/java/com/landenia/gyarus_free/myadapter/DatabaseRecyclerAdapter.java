/*
 * Adapter that shows a RecyclerView list of plain strings, one per row, using the backup list
 * layout. Only the restore icon in each row reacts to taps, and it passes the row's position to a
 * listener set by the caller. The caller then reads the string for that row through getItem.
 */
package com.landenia.gyarus_free.myadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landenia.gyarus_free.R;

import java.util.List;

public class DatabaseRecyclerAdapter extends RecyclerView.Adapter<DatabaseRecyclerAdapter.ViewHolder> {

    /**
     * The caller's list is stored by reference, not copied, so later changes to it appear once the
     * caller notifies the adapter.
     */
    private List<String> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    public DatabaseRecyclerAdapter(Context context, List<String> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public DatabaseRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false attaches nothing yet, because RecyclerView adds the row itself; the parent
        // is still needed for the layout parameters.
        View view = mInflater.inflate(R.layout.list_daftar_backup, parent, false);
        return new DatabaseRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DatabaseRecyclerAdapter.ViewHolder viewHolder, int i) {
        viewHolder.textNama.setText(mData.get(i));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textNama;
        ImageView btnRestore;

        ViewHolder(View itemView) {
            super(itemView);
            textNama = itemView.findViewById(R.id.textNama);
            btnRestore = itemView.findViewById(R.id.btnRestore);
            // The row itself gets no listener, so tapping the name does nothing.
            btnRestore.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION (-1) while an update is pending, so a
            // listener that calls getItem should check it first.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

    }

    public String getItem(int id) {
        return mData.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
