/*
 * Lists customers and also works as a picker: tapping a row returns the customer's id and name to
 * the caller as the activity result and closes the screen. A long press opens a confirmation
 * dialog that deletes the customer and reloads the list, and the floating button opens
 * PelangganFormActivity. GetData rebuilds the adapter from the database on every onStart, so a
 * customer saved in the form appears on return. The adapter field is replaced on each reload, and
 * both click callbacks read rows from whichever adapter is current.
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
import com.landenia.gyarus_free.database.TblPelanggan;
import com.landenia.gyarus_free.entity.Pelanggan;
import com.landenia.gyarus_free.fungsi.SendError;
import com.landenia.gyarus_free.myadapter.PelangganRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PelangganActivity extends AppCompatActivity implements
        PelangganRecyclerAdapter.ItemClickListener,
        PelangganRecyclerAdapter.ItemLongClickListener {

    LinearLayout layoutKosong;
    FloatingActionButton btnTambah;
    RecyclerView recyclerView;
    /**
     * Reassigned by every GetData call; the position passed to the click callbacks indexes into
     * its current list.
     */
    PelangganRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_produk_kategori layout, which must provide layoutKosong,
        // recyclerView and btnTambah.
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
                startActivity(new Intent(PelangganActivity.this, PelangganFormActivity.class));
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
        Pelanggan pelanggan = adapter.getItem(position);
        Intent intent = new Intent();
        // The id is sent as a String, so 12 becomes "12", and the caller has to read it with
        // getStringExtra.
        intent.putExtra("id", "" + pelanggan.id);
        intent.putExtra("nama", pelanggan.nama);
        // The result is set and the screen closes on every tap, even when the screen was opened
        // with plain startActivity and no caller reads the result.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        final Pelanggan pelanggan = adapter.getItem(position);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning_delete);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so the dialog closes only through Batal or Ya.
        dialog.setCancelable(false);
        TextView textWarning = dialog.findViewById(R.id.textPesan);
        textWarning.setText("Hapus " + pelanggan.nama + "?");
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
                DatabaseManager manager = new DatabaseManager(PelangganActivity.this);
                // Deletes by the id column with a bound argument, then reloads whether or not the
                // delete succeeded, so the list matches the table afterwards.
                boolean hapus = manager.deleteRow(TblPelanggan.getTABLE(), TblPelanggan.getID() + "=?", new String[]{"" + pelanggan.id});
                manager.close();
                Toast.makeText(PelangganActivity.this, hapus ? "Data berhasil dihapus" : "Data gagal dihapus", Toast.LENGTH_SHORT).show();
                GetData();
            }
        });
        dialog.show();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on each start makes rows added in PelangganFormActivity appear once that form
        // finishes.
        GetData();
    }

    private void GetData() {
        List<Pelanggan> list = new ArrayList<>();
        DatabaseManager manager = new DatabaseManager(this);
        ArrayList<ArrayList<Object>> result = manager.ambilSemuaBaris(TblPelanggan.getTABLE(), TblPelanggan.getROWS(), null, TblPelanggan.getNAMA(), null);
        // The result is already a plain list, so the database can be closed before the rows are
        // mapped into Pelanggan objects.
        manager.close();
        for (ArrayList<Object> row : result) {
            Pelanggan pelanggan = new Pelanggan();
            pelanggan.id = Integer.parseInt(row.get(TblPelanggan.getIndexId()).toString());
            pelanggan.nama = row.get(TblPelanggan.getIndexNama()).toString();
            pelanggan.alamat = row.get(TblPelanggan.getIndexAlamat()).toString();
            pelanggan.telepon = row.get(TblPelanggan.getIndexTelepon()).toString();
            list.add(pelanggan);
        }
        adapter = new PelangganRecyclerAdapter(this, list);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);
        recyclerView.setAdapter(adapter);
        // The empty placeholder and the list are shown alternately, depending on whether any
        // customer exists.
        layoutKosong.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
