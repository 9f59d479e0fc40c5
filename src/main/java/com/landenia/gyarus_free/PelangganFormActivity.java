/*
 * Form that adds a new customer. The save button requires a non-blank name, inserts name, address
 * and phone as one row, and reports the outcome in a toast. It closes only when the insert
 * succeeds, which leaves the input in place after a failure.
 */
package com.landenia.gyarus_free;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.gyarus_free.database.DatabaseManager;
import com.landenia.gyarus_free.database.TblPelanggan;
import com.landenia.gyarus_free.fungsi.SendError;

public class PelangganFormActivity extends AppCompatActivity {

    EditText textNama, textAlamat, textTelepon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pelanggan_form);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        textNama = findViewById(R.id.textNama);
        textAlamat = findViewById(R.id.textAlamat);
        textTelepon = findViewById(R.id.textTelepon);
        findViewById(R.id.btnSimpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nama = textNama.getText().toString().trim();
                // The name is trimmed first, so input made only of spaces counts as empty and
                // nothing is written.
                if (nama.equals("")) {
                    Toast.makeText(PelangganFormActivity.this, "Nama harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }
                DatabaseManager manager = new DatabaseManager(PelangganFormActivity.this);
                // Address and phone are stored as typed, without trimming, and may be empty.
                boolean simpan = manager.insertRow(TblPelanggan.getTABLE(),
                        new String[]{TblPelanggan.getNAMA(), TblPelanggan.getALAMAT(), TblPelanggan.getTELEPON()},
                        new String[]{nama, textAlamat.getText().toString(), textTelepon.getText().toString()});
                manager.close();
                Toast.makeText(PelangganFormActivity.this, simpan ? "Data berhasil disimpan" : "Gagal simpan data", Toast.LENGTH_SHORT).show();
                // When the form was opened from PelangganActivity, finishing triggers that
                // screen's onStart reload, which shows the new row.
                if (simpan) finish();
            }
        });
        // Sets SendError as the default uncaught exception handler unless one is already
        // installed.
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
}
