/*
 * Lists products with their category names and lets the user open, add or delete them. GetData
 * runs on every onStart. It loads category id to name pairs, then maps each product row into a
 * Produk, parsing the numeric fields and joining in the category name, and installs a fresh
 * adapter. Tapping a row opens ProdukFormActivity for editing, with the product's fields passed as
 * String extras. The floating button opens the same form empty for a new product. A long press
 * asks for confirmation, deletes the product by id, then reloads.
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.gyarus_free.database.DatabaseManager;
import com.landenia.gyarus_free.database.TblKategori;
import com.landenia.gyarus_free.database.TblProduk;
import com.landenia.gyarus_free.entity.Produk;
import com.landenia.gyarus_free.fungsi.SendError;
import com.landenia.gyarus_free.myadapter.ProdukRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProdukActivity extends AppCompatActivity implements
        ProdukRecyclerAdapter.ItemClickListener,
        ProdukRecyclerAdapter.ItemLongClickListener {

    LinearLayout layoutKosong;
    FloatingActionButton btnTambah;
    RecyclerView recyclerView;
    /**
     * Replaced on each GetData call; click positions index into its current list.
     */
    ProdukRecyclerAdapter adapter;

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
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), manager.getOrientation()));
        recyclerView.setLayoutManager(manager);
        btnTambah = findViewById(R.id.btnTambah);
        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProdukActivity.this, ProdukFormActivity.class));
            }
        });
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
    public void onItemClick(View view, int position) {
        Produk produk = adapter.getItem(position);
        // Every extra is a String, with ints converted by concatenation, because
        // ProdukFormActivity reads them with getStringExtra. The presence of "id" is what puts the
        // form in edit mode.
        Intent ke = new Intent(this, ProdukFormActivity.class);
        ke.putExtra("id", "" + produk.id);
        ke.putExtra("nama", produk.nama);
        // kategori carries the category id, so 4 becomes "4", and namakategori carries the display
        // name, which may be "-".
        ke.putExtra("kategori", "" + produk.kategori);
        ke.putExtra("namakategori", produk.namakategori);
        ke.putExtra("harga", "" + produk.harga);
        ke.putExtra("barcode", produk.barcode);
        startActivity(ke);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        final Produk produk = adapter.getItem(position);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning_delete);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        TextView textWarning = dialog.findViewById(R.id.textPesan);
        textWarning.setText("Hapus " + produk.nama + "?");
        dialog.findViewById(R.id.btnBatal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnYa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DatabaseManager manager = new DatabaseManager(ProdukActivity.this);
                // Deletes by the id column with a bound argument and reloads either way, so the
                // list matches the table after the attempt.
                boolean hapus = manager.deleteRow(TblProduk.getTABLE(), TblProduk.getID() + "=?", new String[]{"" + produk.id});
                manager.close();
                Toast.makeText(ProdukActivity.this, hapus ? "Data berhasil dihapus" : "Data gagal dihapus", Toast.LENGTH_SHORT).show();
                GetData();
            }
        });
        dialog.show();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on each start picks up products that ProdukFormActivity saved or edited before
        // it finished.
        GetData();
    }

    private void GetData() {
        List<Produk> list = new ArrayList<>();
        DatabaseManager manager = new DatabaseManager(this);
        HashMap<String, String> kategori = new HashMap<>();
        // Category names are read first, so each product row can be labelled without a query per
        // product.
        for (ArrayList<Object> row : manager.ambilSemuaBaris(TblKategori.getTABLE(), TblKategori.getROWS(), null, null, null)) {
            kategori.put(row.get(TblKategori.getIndexId()).toString(), row.get(TblKategori.getIndexNama()).toString());
        }
        ArrayList<ArrayList<Object>> result = manager.ambilSemuaBaris(TblProduk.getTABLE(), TblProduk.getROWS(), null, TblProduk.getNAMA(), null);
        // Closed after both queries, because the product rows are already in a list and are mapped
        // afterwards.
        manager.close();
        for (ArrayList<Object> row : result) {
            Produk produk = new Produk();
            produk.id = Integer.parseInt(row.get(TblProduk.getIndexId()).toString());
            produk.nama = row.get(TblProduk.getIndexNama()).toString();
            String idKategori = row.get(TblProduk.getIndexKategori()).toString();
            // An empty category id becomes 0: "" gives kategori 0, and "7" gives 7.
            produk.kategori = idKategori.equals("") ? 0 : Integer.parseInt(idKategori);
            // Ids not found among the categories show as "-". This covers "" and any id whose
            // category row is gone.
            produk.namakategori = kategori.containsKey(idKategori) ? kategori.get(idKategori) : "-";
            produk.harga = Integer.parseInt(row.get(TblProduk.getIndexHarga()).toString());
            produk.barcode = row.get(TblProduk.getIndexBarcode()).toString();
            // favorite is kept as an int. ProdukFormActivity inserts it as "0" and leaves it
            // unchanged on edit.
            produk.favorite = Integer.parseInt(row.get(TblProduk.getIndexFavorite()).toString());
            // The initial is the first character of the name, so it relies on a non-empty name;
            // ProdukFormActivity refuses to save a blank one.
            produk.inisial = produk.nama.charAt(0) + "";
            list.add(produk);
        }
        adapter = new ProdukRecyclerAdapter(this, list);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);
        recyclerView.setAdapter(adapter);
        layoutKosong.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
