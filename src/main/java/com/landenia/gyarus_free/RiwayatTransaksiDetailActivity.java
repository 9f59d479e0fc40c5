/*
 * Shows one sale, selected by the "id" string extra, with its date, time, customer name, formatted
 * total and a list of its item rows. GetData reads the sale and its items once in onCreate through
 * one DatabaseManager; blank fields and an empty list mean no sale row matched. The print button
 * reads the same rows again and hands them to struk, which lays them out as a fixed-width text
 * receipt and sends it to Session.mService when a connection exists. The delete button asks for
 * confirmation, removes the sale and then its items, and on success closes the screen after the
 * user presses OK. Every query filters on the same id field.
 */
package com.landenia.gyarus_free;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.gyarus_free.database.DatabaseManager;
import com.landenia.gyarus_free.database.TblPenjualan;
import com.landenia.gyarus_free.database.TblPenjualanitem;
import com.landenia.gyarus_free.entity.PenjualanItem;
import com.landenia.gyarus_free.fungsi.SendError;
import com.landenia.gyarus_free.fungsi.Uang;
import com.landenia.gyarus_free.konfigurasi.KonfigSistem;
import com.landenia.gyarus_free.konfigurasi.Session;
import com.landenia.gyarus_free.myadapter.RiwayatTransaksiRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RiwayatTransaksiDetailActivity extends AppCompatActivity {

    /**
     * Taken unchanged from the intent and put between quotes in every query condition, both
     * against the sale id column and against the item kode column.
     */
    String id;
    TextView textTanggal, textJam, textPelanggan, textTotal;
    Button btnCetak, btnHapus;
    RecyclerView recyclerView;
    RiwayatTransaksiRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_transaksi_detail);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        id = getIntent().getStringExtra("id");
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), manager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(manager);
        textTanggal = findViewById(R.id.textTanggal);
        textJam = findViewById(R.id.textJam);
        textPelanggan = findViewById(R.id.textPelanggan);
        textTotal = findViewById(R.id.textTotal);
        btnCetak = findViewById(R.id.btnCetak);
        btnHapus = findViewById(R.id.btnHapus);
        btnCetak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the sale and its items at print time rather than reusing what GetData
                // displayed; unlike GetData, it passes null where GetData passes the product-name
                // column.
                DatabaseManager manager = new DatabaseManager(RiwayatTransaksiDetailActivity.this);
                ArrayList<Object> penjualan = manager.ambilBaris(TblPenjualan.getTABLE(), TblPenjualan.getROWS(), TblPenjualan.getID() + "='" + id + "'");
                ArrayList<ArrayList<Object>> item = manager.ambilSemuaBaris(TblPenjualanitem.getTABLE(), TblPenjualanitem.getROWS(), TblPenjualanitem.getKODE() + "='" + id + "'", null, null);
                manager.close();
                // If no sale row matches, nothing is printed and no message is shown.
                if (!penjualan.isEmpty())
                    struk(penjualan, item);
            }
        });
        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(RiwayatTransaksiDetailActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_warning_delete);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle("");
                dialog.setCancelable(false);
                TextView textWarning = dialog.findViewById(R.id.textPesan);
                textWarning.setText("Hapus transaksi ini?");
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
                        // Dismissed first because DeleteData opens its own success or failure
                        // dialog.
                        DeleteData();
                    }
                });
                dialog.show();
            }
        });
        // Runs only in onCreate, so the shown data is not reloaded when the screen comes back into
        // view.
        GetData();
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

    private void GetData() {
        DatabaseManager manager = new DatabaseManager(this);
        ArrayList<Object> penjualan = manager.ambilBaris(TblPenjualan.getTABLE(), TblPenjualan.getROWS(), TblPenjualan.getID() + "='" + id + "'");
        // With no matching sale, every field is cleared and an empty adapter is set so the list
        // shows nothing.
        if (penjualan.isEmpty()) {
            textTanggal.setText("");
            textJam.setText("");
            textPelanggan.setText("");
            textTotal.setText("");
            ArrayList<PenjualanItem> items = new ArrayList<>();
            adapter = new RiwayatTransaksiRecyclerAdapter(this, items);
            recyclerView.setAdapter(adapter);
        } else {
            textTanggal.setText(penjualan.get(TblPenjualan.getIndexTanggal()).toString());
            textJam.setText(penjualan.get(TblPenjualan.getIndexJam()).toString());
            textPelanggan.setText(penjualan.get(TblPenjualan.getIndexNamapelanggan()).toString());
            Uang uang = new Uang();
            // The stored total is parsed as a long and passed through Uang.convertToRibuan for
            // display.
            textTotal.setText(uang.convertToRibuan(Long.parseLong(penjualan.get(TblPenjualan.getIndexTotal()).toString())));
            List<PenjualanItem> items = new ArrayList<>();
            // Item rows are selected where the kode column equals the sale id.
            ArrayList<ArrayList<Object>> item = manager.ambilSemuaBaris(TblPenjualanitem.getTABLE(), TblPenjualanitem.getROWS(), TblPenjualanitem.getKODE() + "='" + id + "'", TblPenjualanitem.getPNAMA(), null);
            for (int i=0; i<item.size(); i++) {
                ArrayList<Object> row = item.get(i);
                PenjualanItem produk = new PenjualanItem();
                produk.id = Integer.parseInt(row.get(TblPenjualanitem.getIndexId()).toString());
                // pj_id comes from the kode column, which links each item to its sale.
                produk.pj_id = Integer.parseInt(row.get(TblPenjualanitem.getIndexKode()).toString());
                produk.produk_id = Integer.parseInt(row.get(TblPenjualanitem.getIndexPid()).toString());
                produk.produk_nama = row.get(TblPenjualanitem.getIndexPnama()).toString();
                produk.harga = Integer.parseInt(row.get(TblPenjualanitem.getIndexHarga()).toString());
                produk.qty = Integer.parseInt(row.get(TblPenjualanitem.getIndexQty()).toString());
                // The first character of the product name; an empty name would throw
                // StringIndexOutOfBoundsException.
                produk.inisial = "" + row.get(TblPenjualanitem.getIndexPnama()).toString().charAt(0);
                items.add(produk);
            }
            adapter = new RiwayatTransaksiRecyclerAdapter(this, items);
            recyclerView.setAdapter(adapter);
        }
        // Closed only after both queries, since the item query in the else branch uses this same
        // manager.
        manager.close();
    }

    private void DeleteData() {
        boolean hapus;
        DatabaseManager manager = new DatabaseManager(this);
        // Items are removed only if deleting the sale row reported success; the result of the item
        // delete is ignored.
        hapus = manager.deleteRow(TblPenjualan.getTABLE(), TblPenjualan.getID() + "='" + id + "'");
        if (hapus) {
            manager.deleteRow(TblPenjualanitem.getTABLE(), TblPenjualanitem.getKODE() + "='" + id + "'");
        }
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
                    // After a successful delete the screen closes, because the sale it was showing
                    // no longer exists.
                    finish();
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
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    private void struk(ArrayList<Object> penjualan, ArrayList<ArrayList<Object>> item) {
        // Outlet name, address and closing note come from shared preferences, falling back to
        // "GYARUS", an empty string and "Terimakasih".
        String outlet_nama = getSharedPreferences(KonfigSistem.PREF_NAME, MODE_PRIVATE).getString(KonfigSistem.OUTLET_NAMA, "GYARUS");
        String outlet_alamat = getSharedPreferences(KonfigSistem.PREF_NAME, MODE_PRIVATE).getString(KonfigSistem.OUTLET_ALAMAT, "");
        String nota = getSharedPreferences(KonfigSistem.PREF_NAME, MODE_PRIVATE).getString(KonfigSistem.NOTA, "Terimakasih");

        String text = outlet_nama+"\n";
        text += outlet_alamat+"\n\n";
        text += penjualan.get(TblPenjualan.getIndexTanggal()).toString() + " " + penjualan.get(TblPenjualan.getIndexJam()).toString()+"\n";
        // The 32-dash rule matches the item line width: 4 quantity columns, 18 name columns and 10
        // amount columns add up to 32.
        text += "--------------------------------\n";
        for (int i=0; i<item.size(); i++) {
            String qty = item.get(i).get(TblPenjualanitem.getIndexQty()).toString();
            // Pads the quantity on the right to 4 characters, so "2" becomes "2" followed by three
            // spaces; a longer quantity is left as is and pushes the other columns to the right.
            for (int l=qty.length(); l<4; l++) {
                qty += " ";
            }
            String nama = item.get(i).get(TblPenjualanitem.getIndexPnama()).toString();
            // Names longer than 17 characters are cut to 17 plus one space; shorter ones are
            // padded to 18, so the name column is always 18 wide.
            if (nama.length()>17) {
                nama = nama.substring(0, 17) + " ";
            } else {
                for (int n=nama.length(); n<18; n++) {
                    nama += " ";
                }
            }
            // The line amount is qty times harga in int arithmetic, for example 3 × 15000 = 45000,
            // before formatting.
            int subtotal = Integer.parseInt(item.get(i).get(TblPenjualanitem.getIndexQty()).toString()) * Integer.parseInt(item.get(i).get(TblPenjualanitem.getIndexHarga()).toString());
            String total = new Uang().convertToRibuan(subtotal);
            // Left-pads the formatted amount to 10 characters so amounts line up on the right
            // edge; longer text is kept whole.
            if (total.length() <10) {
                String spasi = "";
                for(int k=total.length(); k<10; k++) {
                    spasi += " ";
                }
                total = spasi + total;
            }
            text += qty + nama + total + "\n";
        }
        text += "--------------------------------\n";

        String total = new Uang().convertToRibuan(Long.parseLong(penjualan.get(TblPenjualan.getIndexTotal()).toString()));
        String Total = "TOTAL";
        // Pads "TOTAL" so that label plus amount reaches 32 characters: an amount of 7 characters
        // adds 20 spaces, giving 25 + 7 = 32.
        for(int k=total.length(); k<27; k++) {
            Total += " ";
        }
        total = Total + total;
        text += total+"\n\n";
        // Four newlines follow the closing note at the end of the text.
        text += nota+"\n\n\n\n";

        if (Session.mService != null) {
            // The receipt is passed with the charset name "GBK"; with no connection in
            // Session.mService a toast is shown and nothing is sent.
            Session.mService.sendMessage(text, "GBK");
        } else {
            Toast.makeText(this, "Tidak ditemukan printer terhubung", Toast.LENGTH_SHORT).show();
        }
    }
}
