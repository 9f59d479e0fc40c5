/*
 * Builds a per-product sales report from the local database and shows it in a list. GetData runs
 * on every onStart. It first loads a map from category id to name and a map from product id to
 * category id. It then walks all sale item rows and adds each row's quantity to a single entry per
 * product id. The entries go to LapPenjualanByProdukRecyclerAdapter, and a placeholder layout
 * replaces the list when there are no sale items.
 */
package com.landenia.gyarus_free;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.gyarus_free.database.DatabaseManager;
import com.landenia.gyarus_free.database.TblKategori;
import com.landenia.gyarus_free.database.TblPenjualanitem;
import com.landenia.gyarus_free.database.TblProduk;
import com.landenia.gyarus_free.entity.PenjualanByProduk;
import com.landenia.gyarus_free.fungsi.SendError;
import com.landenia.gyarus_free.myadapter.LapPenjualanByProdukRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

// Laporan penjualan per produk: jumlah qty setiap produk dari semua item penjualan
public class ExtraActivity extends AppCompatActivity {

    LinearLayout layoutKosong;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        layoutKosong = findViewById(R.id.layoutKosong);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), manager.getOrientation()));
        recyclerView.setLayoutManager(manager);
        // Installs SendError as the default uncaught exception handler only when one is not
        // already set, so opening several screens does not replace it each time.
        if (! (Thread.getDefaultUncaughtExceptionHandler() instanceof SendError) ) {
            Thread.setDefaultUncaughtExceptionHandler(new SendError(this));
        }

        //iklan
        MobileAds.initialize(this, getResources().getString(R.string.ads_app_id));
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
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
    protected void onStart() {
        super.onStart();
        // Reloading here rather than in onCreate rebuilds the report each time the screen becomes
        // visible again.
        GetData();
    }

    private void GetData() {
        DatabaseManager manager = new DatabaseManager(this);
        HashMap<String, String> kategori = new HashMap<>();
        // All three queries share one DatabaseManager, which is closed only after the last loop
        // has consumed its rows.
        for (ArrayList<Object> row : manager.ambilSemuaBaris(TblKategori.getTABLE(), TblKategori.getROWS(), null, null, null)) {
            kategori.put(row.get(TblKategori.getIndexId()).toString(), row.get(TblKategori.getIndexNama()).toString());
        }
        HashMap<String, String> kategoriProduk = new HashMap<>();
        for (ArrayList<Object> row : manager.ambilSemuaBaris(TblProduk.getTABLE(), TblProduk.getROWS(), null, null, null)) {
            kategoriProduk.put(row.get(TblProduk.getIndexId()).toString(), row.get(TblProduk.getIndexKategori()).toString());
        }
        // LinkedHashMap keeps one entry per product id, in the order its first item row is met, so
        // the list follows the row order of the item query.
        LinkedHashMap<String, PenjualanByProduk> laporan = new LinkedHashMap<>();
        for (ArrayList<Object> row : manager.ambilSemuaBaris(TblPenjualanitem.getTABLE(), TblPenjualanitem.getROWS(), null, TblPenjualanitem.getPNAMA(), null)) {
            String pid = row.get(TblPenjualanitem.getIndexPid()).toString();
            PenjualanByProduk produk = laporan.get(pid);
            if (produk == null) {
                // The first row seen for a product creates its entry. The name comes from the sale
                // item row, so a product missing from the product table still appears under the
                // name it was sold with.
                produk = new PenjualanByProduk();
                produk.id = Integer.parseInt(pid);
                produk.nama = row.get(TblPenjualanitem.getIndexPnama()).toString();
                // When the product id is absent from the product map, the inner lookup gives null,
                // the outer lookup also gives null, and the category shows as "-".
                String namaKategori = kategori.get(kategoriProduk.get(pid));
                produk.kategori = namaKategori == null ? "-" : namaKategori;
                laporan.put(pid, produk);
            }
            // Quantities accumulate per product: item rows for pid "3" with qty 2 and 5 give one
            // entry with qty 7.
            produk.qty += Integer.parseInt(row.get(TblPenjualanitem.getIndexQty()).toString());
        }
        manager.close();
        LapPenjualanByProdukRecyclerAdapter adapter = new LapPenjualanByProdukRecyclerAdapter(this, new ArrayList<>(laporan.values()));
        recyclerView.setAdapter(adapter);
        // Exactly one of the placeholder and the list is visible, depending on whether any sale
        // item was found.
        layoutKosong.setVisibility(laporan.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(laporan.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
