/*
 * Shows the sales history screen, listing one day's sales or a free-text search across all sales,
 * with the day's total, and exports a day or a month of sales with their item lines to an .xls
 * sheet. GetData is the single loader: it reads either the date in textTanggal or the search text
 * depending on ISCARI, rebuilds the adapter and switches between the list and the empty layout.
 * Every date change, search edit, mode toggle and each onStart call ends in GetData, so the list
 * always follows the visible controls. The export path runs from the options menu through
 * dialogExport to export, which writes the workbook and then offers to open or share the file. A
 * navigation drawer, runtime permission requests, a global crash handler and a banner ad are set
 * up once in onCreate.
 */
package com.landenia.gyarus_free;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.gyarus_free.database.DatabaseManager;
import com.landenia.gyarus_free.database.TblPenjualan;
import com.landenia.gyarus_free.database.TblPenjualanitem;
import com.landenia.gyarus_free.entity.Penjualan;
import com.landenia.gyarus_free.fungsi.SendError;
import com.landenia.gyarus_free.fungsi.Uang;
import com.landenia.gyarus_free.fungsi.Waktu;
import com.landenia.gyarus_free.konfigurasi.KonfigSistem;
import com.landenia.gyarus_free.myadapter.PenjualanRecyclerAdapter;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Receives row taps from PenjualanRecyclerAdapter through onItemClick and opens the detail screen
 * for that sale.
 */
public class RiwayatTransaksiActivity extends AppCompatActivity implements PenjualanRecyclerAdapter.ItemClickListener{
    /**
     * textTanggal holds the selected day as yyyy-MM-dd text; it is both what the user sees and the
     * value GetData and export filter on, so anything written into it must keep that zero-padded
     * format.
     */
    TextView textTanggal,textBack, textNext, textTotal;
    EditText textCari;
    LinearLayout layoutTanggal, layoutTotal,layoutKosong;

    RecyclerView recyclerView;
    PenjualanRecyclerAdapter adapter;

    ImageView btnCari;
    /**
     * True while the search box replaces the date bar; GetData reads it to choose between the
     * search query and the single-day query.
     */
    boolean ISCARI = false;

    /**
     * Untuk function left menu
     */
    Toolbar toolbar;
    /**
     * Drawer widgets built by leftMenu; textNamaToko is filled from preferences in loadSesion on
     * every onStart.
     */
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    LinearLayout btnTentang;
    TextView textNamaToko,textVersi;
    LinearLayout menuTransaksiBaru,menuRiwayatTransaksi,menuProduk,menuExtra,menuPengaturan,menuBantuan;

    /**
     * Request code shared by both requestPermissions calls in mintaIzin and matched in
     * onRequestPermissionsResult.
     */
    static final int MY_PERMISSIONS_REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_transaksi);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The built-in title is hidden and the text is set on the toolbar itself.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Riwayat Transaksi");
        drawerLayout = findViewById(R.id.drawer_layout);
        // syncState makes the toolbar's hamburger icon match the drawer's current open or closed
        // state.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        actionBarDrawerToggle.syncState();
        leftMenu();

        textTanggal =findViewById(R.id.textTanggal);
        textCari =findViewById(R.id.textCari);
        btnCari =findViewById(R.id.btnCari);
        layoutTanggal = findViewById(R.id.layoutTanggal);
        textBack=findViewById(R.id.textBack);
        textNext=findViewById(R.id.textNext);
        layoutTotal=findViewById(R.id.layoutTotal);
        textTotal=findViewById(R.id.textTotal);

        // Back and next pass -1 and +1 with the shown date to Waktu.getTanggal, write the result
        // back into textTanggal and reload the list for the new day.
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tanggal =textTanggal.getText().toString();
                textTanggal.setText(new Waktu().getTanggal(tanggal,-1));
                GetData();
            }
        });

        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tanggal =textTanggal.getText().toString();
                textTanggal.setText(new Waktu().getTanggal(tanggal,1));
                GetData();
            }
        });

        // Opens a date picker seeded with the shown date; if that text does not parse, the
        // calendar keeps its current time, so the picker opens on today.
        textTanggal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tgl =textTanggal.getText().toString();

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar newCalendar = Calendar.getInstance();

                try {
                    newCalendar.setTime(dateFormat.parse(tgl));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(RiwayatTransaksiActivity.this, R.style.TimePickerTheme, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Builds the date by hand with zero padding so it matches the stored
                        // format: monthOfYear is 0-based, so 0 becomes i = 1 and appends -01, and
                        // dayOfMonth 5 appends -05.
                        String tgl = year+"";
                        int i = monthOfYear + 1;
                        if(i<10) tgl+="-0"+i;
                        else tgl+="-"+i;

                        if(dayOfMonth<10) tgl+="-0"+dayOfMonth;
                        else tgl+="-"+dayOfMonth;

                        textTanggal.setText(tgl);
                        GetData();
                    }

                },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        // Sets the starting day before the text watcher is attached; the first load happens in
        // onStart, which runs after onCreate.
        textTanggal.setText(new Waktu().getTanggal());
        //cara menerapkan listener pada edittext
        textCari.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs GetData after every keystroke; outside search mode the box is hidden, but
            // setText on it still reaches here and simply reloads the date view.
            @Override
            public void afterTextChanged(Editable editable) {
                //method untuk mencari dengan menggunakan edit text
                GetData();
            }
        });

        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering search mode flips ISCARI before clearing the box, so the setText("")
                // below fires the watcher with ISCARI already true and lists every sale, since
                // LIKE '%%' matches any non-null value.
                if(!ISCARI){
                    btnCari.setImageResource(R.drawable.ic_close);
                    ISCARI=true;
                    textCari.setVisibility(View.VISIBLE);
                    layoutTanggal.setVisibility(View.GONE);
                    textCari.setText("");
                    textCari.requestFocus();

                    //sembunyikan juga total
                    layoutTotal.setVisibility(View.GONE);
                    // A throwaway View stands in when nothing has focus so getWindowToken has an
                    // object to be called on.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View view = RiwayatTransaksiActivity.this.getCurrentFocus();
                    if (view == null) {
                        view = new View(RiwayatTransaksiActivity.this);
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

                }
                else{
                    // Leaving search mode restores the date bar and total and calls GetData
                    // directly, since no text change happens here to trigger the watcher.
                    btnCari.setImageResource(R.drawable.ic_cari);
                    ISCARI=false;
                    textCari.setVisibility(View.GONE);
                    layoutTanggal.setVisibility(View.VISIBLE);
                    layoutTotal.setVisibility(View.VISIBLE);
                    GetData();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View view = RiwayatTransaksiActivity.this.getCurrentFocus();
                    if (view == null) {
                        view = new View(RiwayatTransaksiActivity.this);
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        //untuk menampilkan layout kosong pada activity
        layoutKosong = findViewById(R.id.layoutKosong);
        recyclerView = findViewById(R.id.recyclerView);

        // One LinearLayoutManager drives both the list and the divider, whose orientation is taken
        // from it.
        LinearLayoutManager llm =new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),llm.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(llm);
        // The list stays hidden until GetData decides between it and layoutKosong.
        recyclerView.setVisibility(View.GONE);//sembunykan dulu recycler view nya

        //untuk meminta izin
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission prompts exist only from API 23 (M), so older versions skip
            // mintaIzin.
            mintaIzin();
        }

        // The instanceof check installs SendError only if the current default handler is not
        // already one, so recreating this screen does not replace it again.
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof SendError))
            Thread.setDefaultUncaughtExceptionHandler(new SendError(RiwayatTransaksiActivity.this));

        //ad mob
        MobileAds.initialize(this, getResources().getString(R.string.ads_app_id));
        // Ads are initialised with the app id from resources before the banner request is loaded.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, so names changed in settings and sales added
        // elsewhere show up on return.
        super.onStart();
        loadSesion();
        GetData();
    }

    /**
     * Queries TblPenjualan, maps each row into a Penjualan, sums their totals and installs a fresh
     * adapter; a new DatabaseManager is opened per call and closed once rows are read.
     */
    private void GetData(){
        List<Penjualan> penjualanList = new ArrayList<>();
        DatabaseManager db = new DatabaseManager(this);
        ArrayList<ArrayList<Object>> rs = null;

        // Search mode matches the text anywhere in the date, time or customer name columns; date
        // mode takes only rows whose date string equals textTanggal exactly.
        if(ISCARI){
            // tanda kutip di-escape agar tidak merusak query
            String text = textCari.getText().toString().replace("'", "''");
            rs = db.ambilSemuaBaris(TblPenjualan.getTABLE(),TblPenjualan.getROWS(),
                    TblPenjualan.getTANGGAL()+" like '%"+text+"%' or "+
                            TblPenjualan.getJAM()+" like '%"+text+"%' or "+
                            TblPenjualan.getNAMAPELANGGAN()+" like '%"+text+"%'",
                    TblPenjualan.getID(), null);

        }
        else{
            // Exact string equality means the stored date format and textTanggal must agree
            // character for character.
            String tanggal = textTanggal.getText().toString();
            rs = db.ambilSemuaBaris(TblPenjualan.getTABLE(),TblPenjualan.getROWS(), TblPenjualan.getTANGGAL()+"='"+tanggal+"'", TblPenjualan.getID(), null);
        }

        // Plain int sum of every listed sale's total; in search mode it is still computed although
        // layoutTotal is hidden.
        int total=0;

        //kemudian masukkan kedalam list
        for(int i=0;i<rs.size();i++){
            ArrayList<Object> row = rs.get(i);
            Penjualan obj = new Penjualan();
            // Empty id, customer and total cells become 0 before parseInt, so a sale without a
            // customer gets plg_id 0 instead of failing on the empty string.
            String temp = row.get(TblPenjualan.getIndexId()).toString(); if(temp.equals("")) temp="0";
            obj.id=Integer.parseInt(temp);
            obj.tanggal=row.get(TblPenjualan.getIndexTanggal()).toString();
            obj.jam=row.get(TblPenjualan.getIndexJam()).toString();
            temp =row.get(TblPenjualan.getIndexPelanggan()).toString(); if(temp.equals("")) temp="0";
            obj.plg_id=Integer.parseInt(temp);
            obj.plg_nama=row.get(TblPenjualan.getIndexNamapelanggan()).toString();
            temp =row.get(TblPenjualan.getIndexTotal()).toString(); if(temp.equals("")) temp="0";
            obj.total=Integer.parseInt(temp);
            penjualanList.add(obj);
            total+=obj.total;

        }
        db.close();

        //define disini adapter list nya dulu, kemudian untuk menentukan tipe data yang di kirim, nanti di set juga listener nya
        adapter = new PenjualanRecyclerAdapter(this,penjualanList);
        // A new adapter is created per load, and onItemClick reads positions from whichever
        // adapter was installed last.
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        // The summed total is formatted by Uang.convertToRibuan before display.
        textTotal.setText(new Uang().convertToRibuan(total));

        // Exactly one of layoutKosong and the list is visible after each load.
        if(penjualanList.isEmpty()){
            layoutKosong.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else {
            layoutKosong.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the sale id as a String extra under "id", so the detail screen has to read it with
     * getStringExtra.
     */
    @Override
    public void onItemClick(View view, int position) {
        Penjualan obj = adapter.getItem(position);

        Intent go = new Intent(this, RiwayatTransaksiDetailActivity.class);
        go.putExtra("id", obj.id+"");
        startActivity(go);
    }

    /**
     * Back first closes an open drawer and only leaves the screen when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if(drawer.isDrawerOpen(Gravity.START)){
            drawer.closeDrawer(Gravity.START);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Called after each drawer navigation so the drawer is closed when the user returns to this
     * screen.
     */
    private void closeDrawer(){
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if(drawer.isDrawerOpen(Gravity.START)){
            drawer.closeDrawer(Gravity.START);
        }
    }

    /**
     * Binds the drawer entries; each one starts its screen with FLAG_ACTIVITY_REORDER_TO_FRONT,
     * which brings an existing instance forward instead of stacking a new copy.
     */
    private void leftMenu(){
        textNamaToko =findViewById(R.id.textNamaToko);
        btnTentang=findViewById(R.id.btnTentang);
        btnTentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        menuTransaksiBaru=findViewById(R.id.menuTransaksiBaru);
        menuTransaksiBaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(RiwayatTransaksiActivity.this, TransaksiBaruActivity.class);
                go.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(go);
                closeDrawer();
            }
        });

        menuRiwayatTransaksi=findViewById(R.id.menuRiwayatTransaksi);
        // This screen's own entry is only highlighted and gets no click listener.
        menuRiwayatTransaksi.setBackgroundResource(R.color.colorMenuSelected);


        menuProduk=findViewById(R.id.menuProduk);
        menuProduk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(RiwayatTransaksiActivity.this, ProdukActivity.class);
                go.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(go);
                closeDrawer();
            }
        });

        menuExtra=findViewById(R.id.menuExtra);
        menuExtra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(RiwayatTransaksiActivity.this, ExtraActivity.class);
                go.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(go);
                closeDrawer();
            }
        });

        menuPengaturan=findViewById(R.id.menuPengaturan);
        menuPengaturan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(RiwayatTransaksiActivity.this, PengaturanActivity.class);
                go.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(go);
                closeDrawer();
            }
        });

        menuBantuan=findViewById(R.id.menuBantuan);
        menuBantuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(RiwayatTransaksiActivity.this, TentangActivity.class);
                go.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(go);
                closeDrawer();
            }
        });

        textVersi=findViewById(R.id.textVersi);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_export, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The export menu item opens the daily or monthly choice; other items go to the default
        // handling.
        if(item.getItemId()==R.id.action_export){
            dialogExport();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Reads the outlet name from the app's private preferences, falling back to GYARUS when none
     * is saved.
     */
    private void loadSesion() {
        SharedPreferences pref = getSharedPreferences(KonfigSistem.PREF_NAME, MODE_PRIVATE);

        String nama = pref.getString(KonfigSistem.OUTLET_NAMA, "GYARUS");
        textNamaToko.setText(nama);
    }

    //tambakan untuk export data nya
    private void dialogExport(){
        // Both report types derive their range from the day currently shown in textTanggal.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setIcon(android.R.drawable.ic_dialog_info);
        alert.setTitle("Tipe Laporan");
        alert.setMessage("Silahkan pilih tipe laporan");

        alert.setPositiveButton("Harian", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // A daily report passes the shown date as both start and end of the range.
                export(textTanggal.getText().toString(),textTanggal.getText().toString());
            }
        });

        alert.setNegativeButton("Bulanan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // substring(0,8) of yyyy-MM-dd keeps the year, month and trailing dash, so
                // appending 01 gives the first day and appending d from getJumlahHari gives the
                // last; both days are zero-padded here except d, which is appended as returned.
                int d = new Waktu().getJumlahHari(textTanggal.getText().toString().substring(0,8));
                export(textTanggal.getText().toString().substring(0,8)+"01",textTanggal.getText().toString().substring(0,8)+d);
            }
        });

        alert.setNeutralButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // Non-cancellable, so the dialog closes only through one of its three buttons.
        alert.setCancelable(false);
        alert.create().show();
    }
    //ini file excelnya
    private void export(String tgl1,String tgl2) {
        // Reports go into a Laporan folder under KonfigSistem.DIR_ROOT, created with any missing
        // parents.
        String dir1 = KonfigSistem.DIR_ROOT+"Laporan";
        File folder = new File(dir1);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Dashes are stripped from both dates, so a daily export names the same day twice and a
        // second export of the same range overwrites the same file.
        final String fileName = "Transaksi_"+tgl1.replace("-","")+"_"+tgl2.replace("-","")+".xls";
        //apakah ruang penyimpan masih cukup
        long freeBytesInternal = new File(getApplicationContext().getFilesDir().getAbsoluteFile().toString()).getFreeSpace();
        // Free space is measured on the volume holding the app's internal files directory and cut
        // to whole MiB: 4,194,304 free bytes give 4, which is under 5 and stops the export with a
        // toast.
        long megAvailable = freeBytesInternal / (1024*1024);
        if(megAvailable<5){
            Toast.makeText(RiwayatTransaksiActivity.this, "Ruang penyimpanan tidak mencukupi", Toast.LENGTH_SHORT).show();
            return;
        }

        final File file = new File(folder, fileName);
        WorkbookSettings wbSettings = new WorkbookSettings();

        // Sets the locale the jxl workbook settings use when writing the file.
        wbSettings.setLocale(new Locale("en", "EN"));
        try {
            // createWorkbook opens the target file; nothing is written to disk until
            // workbook.write below.
            final WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
            //程序运行时创建一个可写的 sheet
            WritableSheet sheet = workbook.createSheet("Transaksi", 0);
            //ambil data dari sqlite
            DatabaseManager db= new DatabaseManager(this);
            try {
                // Label(x,y,z) 代表单元格的第x+1列，第y+1行, 内容z
                sheet.addCell(new Label(0, 0, "TANGGAL"));
                sheet.addCell(new Label(1, 0, "JAM"));
                sheet.addCell(new Label(2, 0, "PELANGGAN"));
                sheet.addCell(new Label(3, 0, "TOTAL"));

                // row is the next free sheet row and grows by one per sale and one per item, so
                // each sale is followed directly by its own item lines.
                int row=1,subtotal=0;
                // String comparison gives an inclusive date range because zero-padded yyyy-MM-dd
                // text sorts in calendar order.
                ArrayList<ArrayList<Object>> rs = db.ambilSemuaBaris(TblPenjualan.getTABLE(),TblPenjualan.getROWS(), TblPenjualan.getTANGGAL()+">='"+tgl1+"' AND "+ TblPenjualan.getTANGGAL()+"<='"+tgl2+"'", TblPenjualan.getID(), null);
                for(int i=0;i<rs.size();i++){
                    sheet.addCell(new Label(0, row, rs.get(i).get(TblPenjualan.getIndexTanggal()).toString()));
                    sheet.addCell(new Label(1, row, rs.get(i).get(TblPenjualan.getIndexJam()).toString()));
                    sheet.addCell(new Label(2, row, rs.get(i).get(TblPenjualan.getIndexNamapelanggan()).toString()));
                    sheet.addCell(new Label(3, row, rs.get(i).get(TblPenjualan.getIndexTotal()).toString()));
                    row++;

                    // A total that does not parse leaves subtotal unchanged instead of ending the
                    // export.
                    try{
                        subtotal += Integer.parseInt(rs.get(i).get(TblPenjualan.getIndexTotal()).toString());
                    }catch (Exception eu){}

                    //sekarang masuk ke ITEM nya
                    //keluarkan detail barang nya
                    ArrayList<ArrayList<Object>> rs2 = db.ambilSemuaBaris(TblPenjualanitem.getTABLE(),TblPenjualanitem.getROWS(), TblPenjualanitem.getKODE()+"='"+rs.get(i).get(TblPenjualan.getIndexId()).toString()+"'", null, null);
                    // Item lines are found by matching TblPenjualanitem's KODE column to the sale
                    // id as text.
                    for(int j=0;j<rs2.size();j++){
                        // Item rows reuse the sale columns for a 1-based item number, name,
                        // quantity and price, plus a fifth column for quantity times price, which
                        // stays 0 if either value fails to parse.
                        sheet.addCell(new Label(0, row, (j+1)+""));
                        sheet.addCell(new Label(1, row, rs2.get(j).get(TblPenjualanitem.getIndexPnama()).toString()));
                        sheet.addCell(new Label(2, row, rs2.get(j).get(TblPenjualanitem.getIndexQty()).toString()));
                        sheet.addCell(new Label(3, row, rs2.get(j).get(TblPenjualanitem.getIndexHarga()).toString()));
                        int s=0;
                        try{ s = Integer.parseInt(rs2.get(j).get(TblPenjualanitem.getIndexQty()).toString()) * Integer.parseInt(rs2.get(j).get(TblPenjualanitem.getIndexHarga()).toString());}catch (Exception e){}
                        sheet.addCell(new Label(4, row, s+""));

                        row++;
                    }
                }

            } finally {
                // a cell that can't be added ends the export in the catch below, unwritten
                db.close();
            }

            // Writes the whole sheet at once; the success dialog is built only if the following
            // close succeeds.
            workbook.write();
            try {
                //程序运行完,要关闭WorkBook
                workbook.close();

                // Full-screen, title-less dialog with a transparent window background, so only the
                // layout's own content is drawn.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_sukses_eksport);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle("");
                dialog.setCancelable(false);

                ((TextView)dialog.findViewById(R.id.textJudul)).setText("Sukses");
                ((TextView)dialog.findViewById(R.id.textPesan)).setText("Data berhasil dieksport ke excel.\nLokasi penyimpanan : "+dir1+"/"+fileName);
                // Opening checks resolveActivity first so a device without a spreadsheet viewer
                // gets a toast instead of a failed startActivity.
                dialog.findViewById(R.id.btnBuka).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // a file:// Uri is refused from Android 7 on, so the file goes through the FileProvider
                        intent.setDataAndType(FileProvider.getUriForFile(RiwayatTransaksiActivity.this, "com.landenia.gyarus_free.provider", file), "application/vnd.ms-excel");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if(intent.resolveActivity(getPackageManager()) !=null){
                            startActivity(intent);//buka
                        }
                        else{
                            Toast.makeText(RiwayatTransaksiActivity.this, "Silahkan install app Excel", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.btnKirim).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("*/*");

                        // The authority string has to match the FileProvider declared for this
                        // package, and the file must lie under a path that provider exposes.
                        Uri uri = FileProvider.getUriForFile(RiwayatTransaksiActivity.this, "com.landenia.gyarus_free.provider", file);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);

                        // Sharing goes through a chooser titled Kirim, or shows a toast when no
                        // app accepts ACTION_SEND.
                        if(intent.resolveActivity(getPackageManager()) !=null){
                            Intent i = Intent.createChooser(intent, "Kirim");
                            startActivity(i);
                        }
                        else
                            Toast.makeText(RiwayatTransaksiActivity.this, "Tidak dapat mengirim file", Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.findViewById(R.id.btnTutup).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } catch (WriteException e) {
                Toast.makeText(RiwayatTransaksiActivity.this, "Data gagal dieksport", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException | WriteException e) {
            Toast.makeText(RiwayatTransaksiActivity.this, "Data gagal dieksport", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Untuk izin mengakses komponen hp yang lain
     */
    private void mintaIzin(){
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the three results add to 0 only
        // when all three are granted.
        int permissionWrite= ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead= ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int permissionLokasi= ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if(permissionWrite+permissionRead+permissionLokasi!= PackageManager.PERMISSION_GRANTED){
            // If the system says a rationale should be shown for any of the three, a
            // non-cancellable explanation appears first and its OK button makes the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage("Izinkan aplikasi mengakses external storage, membaca info device dan lokasi");
                alert.setTitle("Izin Akses");

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(RiwayatTransaksiActivity.this,
                                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_CODE);
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.setCancelable(false);
                dialog.show();

            }
            else{
                // Without a rationale the same three permissions are requested at once; the answer
                // arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE:
                // An empty result array means the request was interrupted; otherwise the sum of
                // the three results is 0 only when all were granted, and anything else shows the
                // warning.
                if (grantResults.length <= 0 || grantResults[0] + grantResults[1]+grantResults[2]!= PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setMessage("Aplikasi mungkin akan mengalami sedikit kendala, silahkan centang semua izin yang dibutuhkan");
                    alert.setTitle("Warning");

                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Opens this app's page in system settings so the user can grant the
                            // missing permissions by hand.
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                        }
                    });
                    AlertDialog dialog = alert.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }
                return;
        }
    }

}
