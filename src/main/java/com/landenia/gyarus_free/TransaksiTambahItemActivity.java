/*
 * Shows a searchable product list and hands the chosen product, with a typed quantity, back to the
 * calling activity as its result. GetData queries the product table through DatabaseManager,
 * filtering by the search text on name or barcode. It builds a Produk for each row, including a
 * category name looked up per row, and installs a fresh adapter on the RecyclerView. Each edit of
 * the search field reruns GetData. This activity is registered as the adapter's click listener, so
 * a click opens a quantity dialog, and confirming it sets RESULT_OK with string extras and
 * finishes.
 */
package com.landenia.gyarus_free;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.List;

public class TransaksiTambahItemActivity extends AppCompatActivity implements ProdukRecyclerAdapter.ItemClickListener {

    /**
     * Replaced by a new adapter on every GetData call; onItemClick reads the clicked position from
     * whichever adapter is current.
     */
    ProdukRecyclerAdapter adapter;
    /**
     * Search field whose text becomes the filter keyword in GetData.
     */
    EditText textCari;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_tambah_item);

        ActionBar ab = getSupportActionBar();
        if (ab != null) ab.setDisplayHomeAsUpEnabled(true);

        textCari = findViewById(R.id.textCari);
        textCari.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every change, including each typed or deleted character, so every
            // keystroke reruns the full query and rebuilds the list.
            @Override
            public void afterTextChanged(Editable s) {
                GetData();
            }
        });

        // set up the RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // The divider takes its orientation from this manager, so the lines match the list
        // direction.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Must come after textCari and recyclerView are assigned, since GetData reads one and sets
        // the adapter on the other. With an empty keyword this first load lists all products
        // ordered by name.
        GetData();

        // Gives the main layout the initial focus instead of the search field.
        findViewById(R.id.mainLayout).requestFocus();

        // Installs SendError as the process-wide handler only if the current one is not already a
        // SendError, so re-creating this activity does not install it again.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof SendError)) Thread.setDefaultUncaughtExceptionHandler(new SendError(TransaksiTambahItemActivity.this));

        MobileAds.initialize(this, getResources().getString(R.string.ads_app_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        // The home id is the up arrow enabled above; finishing without setResult leaves the caller
        // with RESULT_CANCELED.
        if (itemid == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, int position) {

        // Final so the button listeners below can read the selected product.
        final Produk produk = adapter.getItem(position);
        final Dialog dialog = new Dialog(TransaksiTambahItemActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_input_qty);
        // The dialog fills the screen over a transparent background, so only the dialog layout's
        // own views are visible.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("");
        // Back presses and outside touches do not close the dialog; only the two buttons do.
        dialog.setCancelable(false);
        final EditText textQty = dialog.findViewById(R.id.textQty);
        textQty.requestFocus();
        TextView textPesan = dialog.findViewById(R.id.textPesan);
        textPesan.setText("Masukkan jumlah barang");
        dialog.findViewById(R.id.btnBatal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnYa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                String qty = textQty.getText().toString();
                // An empty field means a quantity of one; any other text is passed on exactly as
                // typed.
                if (qty.equals("")) qty = "1";

                // Every extra is a String: id and harga are turned into text by concatenating with
                // an empty string, so a price of 15000 is sent as "15000".
                Intent i = new Intent();
                i.putExtra("id", ""+produk.id);
                i.putExtra("nama", produk.nama);
                i.putExtra("harga", ""+produk.harga);
                i.putExtra("qty", qty);

                // The result must be set before finish so the caller receives it.
                setResult(RESULT_OK, i);
                finish();
            }
        });

        //now that the dialog is set up, it's time to show it
        dialog.show();
    }

    private void GetData() {

        String keyword = textCari.getText().toString();
        // escape single quotes so the keyword stays inside the SQL string literal
        String safeKeyword = keyword.replace("'", "''");
        List<Produk> lproduk = new ArrayList<>();
        DatabaseManager dbmanager = new DatabaseManager(TransaksiTambahItemActivity.this);
        ArrayList<ArrayList<Object>> data;

        // An empty keyword passes a null where clause, so all rows come back ordered by name.
        // Otherwise the match is a substring test on name or barcode: typing ab'c gives nama like
        // '%ab''c%' or barcode like '%ab''c%'.
        if (keyword.equals("")) data = dbmanager.ambilSemuaBaris(TblProduk.getTABLE(), TblProduk.getROWS(), null, TblProduk.getNAMA(), null);
        else data = dbmanager.ambilSemuaBaris(TblProduk.getTABLE(), TblProduk.getROWS(), TblProduk.getNAMA()+" like '%"+safeKeyword+"%' or "+TblProduk.getBARCODE()+" like '%"+safeKeyword+"%'", TblProduk.getNAMA(), null);


        // Each row holds column strings in TblProduk ROWS order, which the index getters below
        // rely on.
        for (int i = 0; i < data.size(); i++) {
            ArrayList<Object> row = data.get(i);

            Produk prod = new Produk();

            String temp = row.get(TblProduk.getIndexId()).toString();
            // An empty string is mapped to "0" because Integer.parseInt throws on "".
            if (temp.equals("")) temp = "0";
            prod.id = Integer.parseInt(temp);

            prod.nama = row.get(TblProduk.getIndexNama()).toString();

            temp = row.get(TblProduk.getIndexKategori()).toString();
            if (temp.equals("")) temp = "0";
            prod.kategori = Integer.parseInt(temp);

            temp = row.get(TblProduk.getIndexHarga()).toString();
            if (temp.equals("")) temp = "0";
            prod.harga = Integer.parseInt(temp);

            prod.barcode = row.get(TblProduk.getIndexBarcode()).toString();

            temp = row.get(TblProduk.getIndexFavorite()).toString();
            if (temp.equals("")) temp = "0";
            prod.favorite = Integer.parseInt(temp);

            // The initial is the first character of the product name, e.g. "Kopi" gives "K".
            prod.inisial = row.get(TblProduk.getIndexNama()).toString().charAt(0)+"";

            // kategori
            ArrayList<Object> xkategori = dbmanager.ambilBaris(TblKategori.getTABLE(), TblKategori.getROWS(), TblKategori.getID()+"='"+row.get(TblProduk.getIndexKategori())+"'");
            // ambilBaris flattens every matching row into one list, so for a single category it is
            // [id, nama] and the name index picks the name; when no category matches, the list is
            // empty and "-" is shown.
            prod.namakategori = (xkategori == null || xkategori.isEmpty()) ? "-" : xkategori.get(TblKategori.getIndexNama()).toString();

            lproduk.add(prod);
        }

        // Closed only after the loop, because each category lookup above reuses this same manager.
        dbmanager.close();

        // A new adapter is built on each call rather than updating the old one, and the click
        // listener must be set again each time.
        adapter = new ProdukRecyclerAdapter(TransaksiTambahItemActivity.this, lproduk);
        adapter.setClickListener(TransaksiTambahItemActivity.this);
        recyclerView.setAdapter(adapter);
    }
}
