/*
 * Lets the user back up five database tables to a text file of SQL INSERT statements, lists the
 * saved backups and restores one of them. backupData reads every row of each table through
 * DatabaseManager, escapes and quotes each value, joins the statements into one string and writes
 * it to the Backup folder under KonfigSistem.DIR_ROOT. Tapping a listed file asks for
 * confirmation, then restoreData empties the same tables, splits the file back into statements and
 * runs only the recognised inserts. The list is filled by loadBackup, which on Android 6.0 and
 * above runs only once storage permission is held or granted.
 */
package com.landenia.gyarus_free;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.gyarus_free.database.DatabaseManager;
import com.landenia.gyarus_free.database.TblKategori;
import com.landenia.gyarus_free.database.TblPelanggan;
import com.landenia.gyarus_free.database.TblPenjualan;
import com.landenia.gyarus_free.database.TblPenjualanitem;
import com.landenia.gyarus_free.database.TblProduk;
import com.landenia.gyarus_free.fungsi.InputOutputFile;
import com.landenia.gyarus_free.fungsi.SendError;
import com.landenia.gyarus_free.fungsi.Waktu;
import com.landenia.gyarus_free.konfigurasi.KonfigSistem;
import com.landenia.gyarus_free.myadapter.DatabaseRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's click listener so that onItemClick receives the position of the tapped
 * backup row.
 */
public class PengaturanDatabaseActivity extends AppCompatActivity implements  DatabaseRecyclerAdapter.ItemClickListener {

    Button btnBackup;
    RecyclerView recyclerView;
    /**
     * Replaced by each loadBackup call; onItemClick reads the file name from whichever instance is
     * current.
     */
    DatabaseRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengaturan_database);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Allowing all thread operations lets the file and database work in backupData,
        // restoreData and loadBackup run on the main thread without StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        btnBackup = findViewById(R.id.btnBackup);
        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backupData();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        // Before Android 6.0 storage permission is granted at install, so the list loads at once;
        // from 6.0 on, mintaIzin loads it only when the permission is held or after it is granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mintaIzin();
        } else{
            loadBackup();
        }

        // The instanceof check installs SendError only once per process, even though other screens
        // run this same code.
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof SendError))
            Thread.setDefaultUncaughtExceptionHandler(new SendError(PengaturanDatabaseActivity.this));

        MobileAds.initialize(PengaturanDatabaseActivity.this, getResources().getString(R.string.ads_app_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, final int position) {
        // The adapter holds bare file names, so the same name is both the label in the
        // confirmation text and the argument passed to restoreData.
        final String namaFile = adapter.getItem(position);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning_delete);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("");
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        TextView textPesan = dialog.findViewById(R.id.textPesan);
        textPesan.setText("Apakah anda ingin mengembalikan data ke tanggal " + namaFile + "?");
        dialog.findViewById(R.id.btnBatal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnYa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is dismissed before restoreData runs, and restoreData then
                // shows its own result dialog.
                dialog.dismiss();
                restoreData(namaFile);
            }
        });
        dialog.show();
    }

    /**
     * Builds one backup holding an INSERT for every row of the five tables, in the order
     * TblKategori, TblPelanggan, TblPenjualan, TblPenjualanitem, TblProduk. Each statement names
     * its columns, so replaying it does not depend on the table's column order. Every value,
     * numbers included, is written as a quoted string.
     */
    private void backupData(){
        // Creating the folder first gives writeFile somewhere to put the file on the very first
        // backup.
        File directory = new File(KonfigSistem.DIR_ROOT + File.separator + "Backup" + File.separator);
        if(!directory.exists()){
            directory.mkdirs();
        }

        DatabaseManager db = new DatabaseManager(PengaturanDatabaseActivity.this);
        ArrayList<ArrayList<Object>> dataArray = db.ambilSemuaBaris(TblKategori.getTABLE(), TblKategori.getROWS(), null, TblKategori.getID(), null);
        // Statements are joined with nothing between them but their trailing ';', which is what
        // splitStatements later splits on.
        String isi_dbdata = "";
        for (int i = 0; i < dataArray.size(); i++) {
            ArrayList<Object> dataList = dataArray.get(i);
            // Column names and index getters must stay paired in the same order; a row with id 3
            // and name O'Neil becomes INSERT INTO ... VALUES ('3','O''Neil'); in this string.
            isi_dbdata = isi_dbdata + "INSERT INTO " + TblKategori.getTABLE() + " (" +
                    TblKategori.getID() + "," + TblKategori.getNAMA() +
                    ") VALUES ('" +
                    escapeSql(dataList.get(TblKategori.getIndexId())) + "','" + escapeSql(dataList.get(TblKategori.getIndexNama())) +
                    "');";
        }

        dataArray = db.ambilSemuaBaris(TblPelanggan.getTABLE(), TblPelanggan.getROWS(), null, TblPelanggan.getID(), null);
        for (int i = 0; i < dataArray.size(); i++) {
            ArrayList<Object> dataList = dataArray.get(i);
            isi_dbdata = isi_dbdata + "INSERT INTO " + TblPelanggan.getTABLE() + " (" +
                    TblPelanggan.getID() + "," + TblPelanggan.getNAMA() + "," + TblPelanggan.getALAMAT() + "," + TblPelanggan.getTELEPON() +
                    ") VALUES ('" +
                    escapeSql(dataList.get(TblPelanggan.getIndexId())) + "','" + escapeSql(dataList.get(TblPelanggan.getIndexNama())) + "','" + escapeSql(dataList.get(TblPelanggan.getIndexAlamat())) + "','" + escapeSql(dataList.get(TblPelanggan.getIndexTelepon())) +
                    "');";
        }

        dataArray = db.ambilSemuaBaris(TblPenjualan.getTABLE(), TblPenjualan.getROWS(), null, TblPenjualan.getID(), null);
        for (int i = 0; i < dataArray.size(); i++) {
            ArrayList<Object> dataList = dataArray.get(i);
            isi_dbdata = isi_dbdata + "INSERT INTO " + TblPenjualan.getTABLE() + " (" +
                    TblPenjualan.getID() + "," + TblPenjualan.getTANGGAL() + "," + TblPenjualan.getJAM() + "," + TblPenjualan.getPELANGGAN() + "," + TblPenjualan.getNAMAPELANGGAN() + "," + TblPenjualan.getTOTAL() +
                    ") VALUES ('" +
                    escapeSql(dataList.get(TblPenjualan.getIndexId())) + "','" + escapeSql(dataList.get(TblPenjualan.getIndexTanggal())) + "','" + escapeSql(dataList.get(TblPenjualan.getIndexJam())) + "','" + escapeSql(dataList.get(TblPenjualan.getIndexPelanggan())) + "','" + escapeSql(dataList.get(TblPenjualan.getIndexNamapelanggan())) + "','" + escapeSql(dataList.get(TblPenjualan.getIndexTotal())) +
                    "');";
        }

        dataArray = db.ambilSemuaBaris(TblPenjualanitem.getTABLE(), TblPenjualanitem.getROWS(), null, TblPenjualanitem.getID(), null);
        for (int i = 0; i < dataArray.size(); i++) {
            ArrayList<Object> dataList = dataArray.get(i);
            isi_dbdata = isi_dbdata + "INSERT INTO " + TblPenjualanitem.getTABLE() + " (" +
                    TblPenjualanitem.getID() + "," + TblPenjualanitem.getKODE() + "," + TblPenjualanitem.getPID() + "," + TblPenjualanitem.getPNAMA() + "," + TblPenjualanitem.getHARGA() + "," + TblPenjualanitem.getQTY() +
                    ") VALUES ('" +
                    escapeSql(dataList.get(TblPenjualanitem.getIndexId())) + "','" + escapeSql(dataList.get(TblPenjualanitem.getIndexKode())) + "','" + escapeSql(dataList.get(TblPenjualanitem.getIndexPid())) + "','" + escapeSql(dataList.get(TblPenjualanitem.getIndexPnama())) + "','" + escapeSql(dataList.get(TblPenjualanitem.getIndexHarga())) + "','" + escapeSql(dataList.get(TblPenjualanitem.getIndexQty())) +
                    "');";
        }

        dataArray = db.ambilSemuaBaris(TblProduk.getTABLE(), TblProduk.getROWS(), null, TblProduk.getID(), null);
        for (int i = 0; i < dataArray.size(); i++) {
            ArrayList<Object> dataList = dataArray.get(i);
            isi_dbdata = isi_dbdata + "INSERT INTO " + TblProduk.getTABLE() + " (" +
                    TblProduk.getID() + "," + TblProduk.getNAMA() + "," + TblProduk.getKATEGORI() + "," + TblProduk.getHARGA() + "," + TblProduk.getBARCODE() + "," + TblProduk.getFAVORITE() +
                    ") VALUES ('" +
                    escapeSql(dataList.get(TblProduk.getIndexId())) + "','" + escapeSql(dataList.get(TblProduk.getIndexNama())) + "','" + escapeSql(dataList.get(TblProduk.getIndexKategori())) + "','" + escapeSql(dataList.get(TblProduk.getIndexHarga())) + "','" + escapeSql(dataList.get(TblProduk.getIndexBarcode())) + "','" + escapeSql(dataList.get(TblProduk.getIndexFavorite())) +
                    "');";
        }

        // Closed once all five tables have been read, before the file is written.
        db.close();

        InputOutputFile file = new InputOutputFile(null, "Backup");
        // Colons in the time are replaced, so a time of 10:30:15 contributes 10-30-15. The
        // .gyarus_backup suffix is what loadBackup filters on.
        String namaFile = new Waktu().getTanggal() + "_" + new Waktu().getJam().replace(":", "-") + ".gyarus_backup";
        if(file.writeFile(namaFile, isi_dbdata)){
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sukses);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setTitle("");
            dialog.setCancelable(false);
            TextView textJudul = dialog.findViewById(R.id.textJudul);
            textJudul.setText("Sukses");
            TextView textPesan = dialog.findViewById(R.id.textPesan);
            textPesan.setText("Data berhasil dibackup");
            dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Rebuilding the list makes the new file appear without reopening the screen.
            loadBackup();
        }else{
            // On failure the list is left unchanged.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_gagal);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setTitle("");
            dialog.setCancelable(false);
            TextView textJudul = dialog.findViewById(R.id.textJudul);
            textJudul.setText("Gagal");
            TextView textPesan = dialog.findViewById(R.id.textPesan);
            textPesan.setText("Data gagal dibackup");
            dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Clears all five tables before replaying the file, so afterwards they hold only the rows from
     * the backup, and rows added since the backup are gone.
     */
    private void restoreData(String fileName){
        InputOutputFile inputOutputFile = new InputOutputFile(null, "Backup");
        String dbdata = inputOutputFile.readFile(fileName);
        // A file holding two statements, 'A';'B';, splits into A, B and a trailing empty piece.
        String[] dbdata_split = splitStatements(dbdata);
        DatabaseManager db = new DatabaseManager(this);
        // Emptying comes before any insert; a file whose statements fail still leaves the tables
        // cleared.
        db.emptyTable(TblKategori.getTABLE());
        db.emptyTable(TblPelanggan.getTABLE());
        db.emptyTable(TblPenjualan.getTABLE());
        db.emptyTable(TblPenjualanitem.getTABLE());
        db.emptyTable(TblProduk.getTABLE());

        // Set when executeQuery reports false for any statement. A statement that throws is
        // skipped without setting it, so the success dialog can still appear.
        boolean gagal = false;
        for(int i=0; i < dbdata_split.length; i++) {
            // Trimming removes surrounding whitespace, and the prefix check drops everything else,
            // such as the empty piece after the final ';'.
            if(!isBackupInsert(dbdata_split[i].trim()))
                continue;
            try {
                if(!db.executeQuery(dbdata_split[i]))
                    gagal = true;
            } catch (Exception e){
            }
        }
        db.close();

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // One dialog serves both outcomes: gagal selects the layout, the title and the message.
        dialog.setContentView(gagal ? R.layout.dialog_gagal : R.layout.dialog_sukses);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("");
        dialog.setCancelable(false);
        TextView textJudul = dialog.findViewById(R.id.textJudul);
        textJudul.setText(gagal ? "Gagal" : "Sukses");
        TextView textPesan = dialog.findViewById(R.id.textPesan);
        textPesan.setText(gagal ? "Data gagal direstore" : "Data selesai direstore");
        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Doubles each single quote so the value stays inside its quoted SQL literal, for example
     * O'Neil becomes O''Neil. Values are turned into text with toString, so numbers are stored as
     * quoted strings.
     */
    private static String escapeSql(Object value){
        return value.toString().replace("'", "''");
    }

    /** Splits a backup into its statements at each ';' that lies outside a quoted value. */
    private static String[] splitStatements(String dbdata){
        List<String> statements = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        // An escaped quote flips the flag twice and leaves it unchanged. In 'a;b''c';X the ';'
        // after a is inside quotes and is kept, the '' leaves quoted on, and the only split is at
        // the ';' after c'.
        for (int i = 0; i < dbdata.length(); i++) {
            char c = dbdata.charAt(i);
            if (c == '\'')
                quoted = !quoted;
            else if (c == ';' && !quoted) {
                statements.add(dbdata.substring(start, i));
                start = i + 1;
            }
        }
        // The text after the last ';' is always added, so a file of N statements yields N+1
        // pieces, the last usually empty; an empty file yields one empty piece.
        statements.add(dbdata.substring(start));
        return statements.toArray(new String[0]);
    }

    /**
     * Accepts only statements that begin exactly with INSERT INTO, one of the five backed-up table
     * names and ' (', which is the form backupData writes. Any other text in the file is never
     * executed.
     */
    private static boolean isBackupInsert(String statement){
        String[] tables = {TblKategori.getTABLE(), TblPelanggan.getTABLE(), TblPenjualan.getTABLE(),
                TblPenjualanitem.getTABLE(), TblProduk.getTABLE()};
        for (String table : tables) {
            if (statement.startsWith("INSERT INTO " + table + " ("))
                return true;
        }
        return false;
    }

    /**
     * Rebuilds the adapter from scratch on each call. It lists the names of plain files in the
     * Backup folder that end in .gyarus_backup and ignores subfolders and other files. Entries
     * keep the order returned by listFiles, which File does not guarantee to be sorted.
     */
    private void loadBackup(){
        List<String> dataList = new ArrayList<>();
        File directory = new File(KonfigSistem.DIR_ROOT + File.separator + "Backup" + File.separator);
        if(!directory.exists()){
            directory.mkdirs();
        }
        File[] listFile = directory.listFiles();
        if(listFile.length > 0){
            for (File aListFile : listFile) {
                if (!aListFile.isDirectory()) {
                    String item = aListFile.getName();
                    if(item.endsWith(".gyarus_backup"))
                        dataList.add(item);
                }
            }
        }

        adapter = new DatabaseRecyclerAdapter(PengaturanDatabaseActivity.this, dataList);
        // Registering this activity routes taps on a row to onItemClick.
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Links the request made in mintaIzin to the case handled in onRequestPermissionsResult.
     */
    final static int MY_PERMISSIONS_REQUEST_CODE = 101;
    /**
     * Loads the list at once if WRITE_EXTERNAL_STORAGE is already held. Otherwise it requests the
     * permission, first showing an explanation when the system says one is due, and leaves loading
     * to onRequestPermissionsResult.
     */
    private void mintaIzin(){
        if (ContextCompat.checkSelfPermission(PengaturanDatabaseActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(PengaturanDatabaseActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(PengaturanDatabaseActivity.this);
                alertDialog.setMessage("Izinkan aplikasi mengakses external storage");
                alertDialog.setTitle("Izin Akses");
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(PengaturanDatabaseActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_CODE
                        );
                    }
                });
                AlertDialog dialog = alertDialog.create();
                // Not cancelable, so the only way out is OK, which makes the permission request.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                // Directly request for required permissions, without explanation
                ActivityCompat.requestPermissions(PengaturanDatabaseActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_CODE
                );
            }
        } else {
            loadBackup();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE:
                // An empty result array, as when the request is interrupted, is treated the same
                // as a denial.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    loadBackup();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(PengaturanDatabaseActivity.this);
                    alertDialog.setMessage("Aplikasi mungkin akan mengalami sedikit kendala, silahkan izinkan aplikasi mengakses external storage");
                    alertDialog.setTitle("Warning");
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's system settings page so storage access can be
                            // granted there; the backup list is not loaded on this path.
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                        }
                    });
                    AlertDialog dialog = alertDialog.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }
                return;
        }
    }

}
