/*
 * Shows every stored category in a list and lets the user pick one to return to the calling
 * screen, add one through ProdukKategoriFormActivity, or delete one after a long-press
 * confirmation. onStart calls GetData, which reads the category table, builds Kategori objects,
 * installs a fresh adapter and switches between the list and the empty-state layout. A tap sends
 * the chosen id and nama back with RESULT_OK and closes the screen. A confirmed long press calls
 * DeleteData, whose success dialog calls GetData again, so the list is rebuilt only after the user
 * presses OK.
 */
package com.landenia.gyarus_free;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.gyarus_free.database.DatabaseManager;
import com.landenia.gyarus_free.database.TblKategori;
import com.landenia.gyarus_free.entity.Kategori;
import com.landenia.gyarus_free.fungsi.SendError;
import com.landenia.gyarus_free.myadapter.KategoriRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProdukKategoriActivity extends AppCompatActivity implements
        KategoriRecyclerAdapter.ItemClickListener,
        KategoriRecyclerAdapter.ItemLongClickListener{

    /**
     * Shown in place of the list when the table has no rows; GetData keeps exactly one of the two
     * views visible.
     */
    LinearLayout layoutKosong;
    FloatingActionButton btnTambah;
    RecyclerView recyclerView;
    /**
     * Replaced on every GetData call; the click handlers read items from it by position, so they
     * depend on GetData having already run in onStart.
     */
    KategoriRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produk_kategori);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        layoutKosong = findViewById(R.id.layoutKosong);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), manager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(manager);
        // Hidden until GetData knows whether there is anything to show, so an empty list never
        // flashes before the empty-state layout.
        recyclerView.setVisibility(View.GONE);
        btnTambah = findViewById(R.id.btnTambah);
        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form is started without expecting a result; a newly added category appears
                // because returning here runs onStart and therefore GetData again.
                startActivity(new Intent(ProdukKategoriActivity.this, ProdukKategoriFormActivity.class));
            }
        });
        // The instanceof check installs SendError as the default uncaught-exception handler only
        // once, not again each time an activity is created.
        if (! (Thread.getDefaultUncaughtExceptionHandler() instanceof SendError) ) {
            Thread.setDefaultUncaughtExceptionHandler(new SendError(this));
        }

        //iklan
        MobileAds.initialize(this, getResources().getString(R.string.ads_app_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the list built in the latest GetData call.
        Kategori kategori = adapter.getItem(position);
        Intent intent = new Intent();
        // The id is sent as a String by concatenating it with "", so 5 becomes "5"; the receiver
        // must read it with getStringExtra.
        intent.putExtra("id", "" + kategori.id);
        intent.putExtra("nama", kategori.nama);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        final Kategori kategori = adapter.getItem(position);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning_delete);
        // The dialog window fills the screen and its background is made transparent, so only the
        // views in the inflated layout are drawn over the activity.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("");
        // Back and outside taps do not close it, so one of the two buttons must be pressed.
        dialog.setCancelable(false);
        TextView textWarning = dialog.findViewById(R.id.textPesan);
        textWarning.setText("Hapus " + kategori.nama + "?");
        dialog.findViewById(R.id.btnBatal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnYa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first because DeleteData opens its own result dialog.
                dialog.dismiss();
                DeleteData(kategori.id);
            }
        });
        dialog.show();
        // Reports the long press as handled.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here, not in onCreate, refreshes the list each time the screen becomes visible
        // again, for example after the add form closes.
        GetData();
    }

    private void GetData() {
        List<Kategori> list = new ArrayList<>();
        DatabaseManager manager = new DatabaseManager(this);
        // The third argument takes a condition string elsewhere in the code; here it is null, so
        // every category row is read.
        ArrayList<ArrayList<Object>> result = manager.ambilSemuaBaris(TblKategori.getTABLE(), TblKategori.getROWS(), null, TblKategori.getNAMA(), null);
        // The connection can be closed before the loop because all rows are already held in
        // result.
        manager.close();
        for (int i=0; i<result.size(); i++) {
            ArrayList<Object> row = result.get(i);
            Kategori kategori = new Kategori();
            // The stored id is parsed from its string form; a non-numeric value would throw
            // NumberFormatException and stop the reload.
            kategori.id = Integer.parseInt(row.get(TblKategori.getIndexId()).toString());
            kategori.nama = row.get(TblKategori.getIndexNama()).toString();
            list.add(kategori);
        }
        // A new adapter replaces the old one instead of updating it, so both listeners have to be
        // attached again on every reload.
        adapter = new KategoriRecyclerAdapter(this, list);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);
        recyclerView.setAdapter(adapter);
        if (list.isEmpty()) {
            layoutKosong.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            layoutKosong.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void DeleteData(int id) {
        boolean hapus;
        DatabaseManager manager = new DatabaseManager(this);
        // The condition quotes the id as text, for example id 5 gives the id column ='5'.
        hapus = manager.deleteRow(TblKategori.getTABLE(), TblKategori.getID() + "='" + id + "'");
        manager.close();
        if (hapus) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sukses);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setTitle("");
            dialog.setCancelable(false);
            TextView textJudul = dialog.findViewById(R.id.textJudul);
            TextView textPesan = dialog.findViewById(R.id.textPesan);
            textJudul.setText("Berhasil");
            textPesan.setText("Data berhasil dihapus");
            dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Reloads after OK so the deleted row disappears from the list.
                    GetData();
                }
            });
            dialog.show();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_gagal);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setTitle("");
            dialog.setCancelable(false);
            TextView textJudul = dialog.findViewById(R.id.textJudul);
            TextView textPesan = dialog.findViewById(R.id.textPesan);
            textJudul.setText("Gagal");
            textPesan.setText("Data gagal dihapus");
            dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On failure nothing is reloaded and the list stays as it was.
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }
}
