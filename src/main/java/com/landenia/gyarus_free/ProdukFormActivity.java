/*
 * Form for adding or editing a product. When started with an "id" extra, it fills the fields from
 * the extras and later updates that row. Without that extra, id stays empty and saving inserts a
 * new row. The category is picked in ProdukKategoriActivity, whose result supplies the category id
 * and name, and simpan validates, writes through DatabaseManager and closes the form only on
 * success.
 */
package com.landenia.gyarus_free;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.gyarus_free.database.DatabaseManager;
import com.landenia.gyarus_free.database.TblProduk;
import com.landenia.gyarus_free.fungsi.SendError;

public class ProdukFormActivity extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult to recognise the category picker's reply.
     */
    int REQUEST_CODE_KATEGORI = 1;

    EditText textNama, textHarga, textBarcode;
    TextView textKategori;
    // kosong untuk produk baru, berisi id untuk ubah produk
    String id = "";
    /**
     * Category id stored with the product. It stays "0" until a category is picked or one comes
     * from the extras, and ProdukActivity shows an id that matches no category as "-".
     */
    String id_kategori = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produk_form);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        textNama = findViewById(R.id.textNama);
        textHarga = findViewById(R.id.textHarga);
        textBarcode = findViewById(R.id.textBarcode);
        textKategori = findViewById(R.id.textKategori);
        textKategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(ProdukFormActivity.this, ProdukKategoriActivity.class), REQUEST_CODE_KATEGORI);
            }
        });
        Intent data = getIntent();
        if (data.hasExtra("id")) {
            id = data.getStringExtra("id");
            // Edit mode reads every extra that ProdukActivity sends; kategori arrives as the
            // category id in String form.
            id_kategori = data.getStringExtra("kategori");
            textNama.setText(data.getStringExtra("nama"));
            textKategori.setText(data.getStringExtra("namakategori"));
            textHarga.setText(data.getStringExtra("harga"));
            textBarcode.setText(data.getStringExtra("barcode"));
        }
        findViewById(R.id.btnSimpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpan();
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK reply from the picker changes the category. A cancelled pick keeps the
        // previous id and label.
        if (requestCode == REQUEST_CODE_KATEGORI && resultCode == RESULT_OK) {
            id_kategori = data.getStringExtra("id");
            textKategori.setText(data.getStringExtra("nama"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void simpan() {
        String nama = textNama.getText().toString().trim();
        if (nama.equals("")) {
            Toast.makeText(this, "Nama produk harus diisi", Toast.LENGTH_SHORT).show();
            return;
        }
        String harga = textHarga.getText().toString().trim();
        // A blank price is saved as "0". Other text is stored as trimmed, so " 1500 " becomes
        // "1500".
        if (harga.equals("")) harga = "0";
        DatabaseManager manager = new DatabaseManager(this);
        boolean simpan;
        // An empty id means the form was opened without an "id" extra, so a new row is inserted
        // with favorite set to "0".
        if (id.equals("")) {
            simpan = manager.insertRow(TblProduk.getTABLE(),
                    new String[]{TblProduk.getNAMA(), TblProduk.getKATEGORI(), TblProduk.getHARGA(), TblProduk.getBARCODE(), TblProduk.getFAVORITE()},
                    new String[]{nama, id_kategori, harga, textBarcode.getText().toString().trim(), "0"});
        } else {
            // Updating leaves the favorite column untouched and matches the row by its id with a
            // bound argument.
            simpan = manager.updateRow(TblProduk.getTABLE(),
                    new String[]{TblProduk.getNAMA(), TblProduk.getKATEGORI(), TblProduk.getHARGA(), TblProduk.getBARCODE()},
                    new String[]{nama, id_kategori, harga, textBarcode.getText().toString().trim()},
                    TblProduk.getID() + "=?", new String[]{id});
        }
        manager.close();
        Toast.makeText(this, simpan ? "Data berhasil disimpan" : "Gagal simpan data", Toast.LENGTH_SHORT).show();
        // The form stays open after a failed save, so the input is not lost.
        if (simpan) finish();
    }
}
