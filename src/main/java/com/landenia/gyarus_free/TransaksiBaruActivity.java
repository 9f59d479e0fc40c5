/*
 * Runs the cashier screen for building and saving one sale: products go into an in-memory cart
 * from the item picker, from a barcode scan, or by editing rows, and a customer can be attached
 * from the customer picker. Every cart change ends in loadListItem, which rebuilds the list
 * adapter, recomputes the item count and grand total, and toggles the cancel menu and save button.
 * Saving writes a sale header row, reads it back to get its id, then writes one detail row per
 * cart entry under that id. After saving, it can print a fixed-width receipt through
 * Session.mService and resets the cart. A navigation drawer links to the other screens, and
 * startup also asks for runtime permissions, installs a crash handler and loads an ad.
 */
package com.landenia.gyarus_free;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.landenia.gyarus_free.database.DatabaseManager;
import com.landenia.gyarus_free.database.TblPenjualan;
import com.landenia.gyarus_free.database.TblPenjualanitem;
import com.landenia.gyarus_free.database.TblProduk;
import com.landenia.gyarus_free.entity.Pelanggan;
import com.landenia.gyarus_free.entity.PenjualanItem;
import com.landenia.gyarus_free.fungsi.SendError;
import com.landenia.gyarus_free.fungsi.Uang;
import com.landenia.gyarus_free.fungsi.Waktu;
import com.landenia.gyarus_free.konfigurasi.KonfigSistem;
import com.landenia.gyarus_free.konfigurasi.Session;
import com.landenia.gyarus_free.myadapter.PenjualanitemRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's three listener interfaces so that a long press on a row and the plus
 * and minus buttons of a row call back into this activity, which owns the cart list.
 */
public class TransaksiBaruActivity extends AppCompatActivity implements
        PenjualanitemRecyclerAdapter.ItemLongClickListener,
        PenjualanitemRecyclerAdapter.TambahClickListener,
        PenjualanitemRecyclerAdapter.KurangClickListener
{
    /**
     * Holds the cancel menu item once onCreateOptionsMenu has run; it stays null before that, and
     * showHideMenuBatal skips all its work while it is null.
     */
    MenuItem menuItemBatal;

    Toolbar toolbar;
    ActionBarDrawerToggle actionBarDrawerToggle;
    DrawerLayout drawerLayout;

    LinearLayout btnPelanggan;
        TextView textPelanggan;
    RecyclerView recyclerView;
    TextView btnScan;
    TextView btnItem;
    LinearLayout btnSimpan;
        TextView textTotalItem;
        TextView textTotal;

    LinearLayout btnTentang;
        TextView textNamaToko;
    LinearLayout menuTransaksiBaru;
    LinearLayout menuRiwayatTransaksi;
    LinearLayout menuProduk;
    LinearLayout menuExtra;
    LinearLayout menuPengaturan;
    LinearLayout menuBantuan;
        TextView textVersi;

    /**
     * Request codes used to tell the customer-picker and item-picker results apart in
     * onActivityResult.
     */
    int REQUEST_CODE_PELANGGAN = 1;
    int REQUEST_CODE_ITEM = 2;
    /**
     * Set to 1 just before a scan starts and reset to 0 after every result. It marks the next
     * unmatched result as a barcode scan, because the scanner library delivers its result under
     * its own request code.
     */
    int SCAN_BARCODE = 0;

    /**
     * Non-null only after a customer was picked. It is one of the two conditions that make the
     * cancel menu and save button visible.
     */
    Pelanggan pelanggan;

    PenjualanitemRecyclerAdapter adapter;
    /**
     * The cart, with one entry per product as kept by tambahItem. Every change to it is followed
     * by loadListItem so that the list and totals stay in step.
     */
    List<PenjualanItem> penjualanItems = new ArrayList<PenjualanItem>();
    /**
     * Cached totals that only loadListItem recomputes. bayar uses totalitem to refuse an empty
     * cart and saves total as the sale amount; pembayaran shows total as the amount due.
     */
    int totalitem;
    int total;

    /**
     * Customer values written into the sale header. When no customer was picked, the defaults ""
     * and "-" are stored; baru restores them.
     */
    String id_pelanggan = "";
    String nama_pelanggan = "-";

    /**
     * Request code passed with the permission request and checked again in
     * onRequestPermissionsResult.
     */
    static final int MY_PERMISSIONS_REQUEST_CODE = 101;

    /**
     * Builds the screen in dependency order. The footer text views are looked up before
     * loadListItem runs, because it writes to them. The menu does not exist yet, so the first
     * loadListItem leaves the save button as the layout defines it until onCreateOptionsMenu calls
     * showHideMenuBatal.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_baru);

        // ATUR TOOLBAR ------------------------------------------------------------------------
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Transaksi Baru");

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer. syncState draws the icon
        // to match the drawer's current open or closed state.
        actionBarDrawerToggle = new ActionBarDrawerToggle(TransaksiBaruActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        actionBarDrawerToggle.syncState();
        // ATUR TOOLBAR ------------------------------------------------------------------------

        // ATUR LEFT MENU ----------------------------------------------------------------------
        leftMenu();
        // ATUR LEFT MENU ----------------------------------------------------------------------

        btnPelanggan = findViewById(R.id.btnPelanggan);
            textPelanggan = findViewById(R.id.textPelanggan);
        btnPelanggan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Opens the customer picker; its id and name come back through the
                // REQUEST_CODE_PELANGGAN branch of onActivityResult.
                startActivityForResult(new Intent(TransaksiBaruActivity.this, PelangganActivity.class), REQUEST_CODE_PELANGGAN);
            }
        });

        // MUNCULKAN DATA ----------------------------------------------------------------------
        recyclerView = findViewById(R.id.recyclerView);
        // A vertical linear layout with a divider between rows. The adapter itself is attached
        // later, and replaced on each call to loadListItem.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        DividerItemDecoration decoration= new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(llm);
        // MUNCULKAN DATA ----------------------------------------------------------------------

        btnScan = findViewById(R.id.btnScan);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Raises the scan flag before launching, so that onActivityResult routes the next
                // unmatched result into barcode handling.
                SCAN_BARCODE = 1;
                // Starts the scanner library's flow with a beep and a locked orientation, using
                // ScanBarcodeActivity as the capture screen instead of the library's default one.
                IntentIntegrator integrator = new IntentIntegrator(TransaksiBaruActivity.this);
                integrator.setBeepEnabled(true);
                integrator.setOrientationLocked(true);
                integrator.setCaptureActivity(ScanBarcodeActivity.class);
                integrator.initiateScan();
            }
        });
        btnItem = findViewById(R.id.btnItem);
        btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Checks that at least one product exists before opening the item picker. With
                // none, a non-cancelable dialog explains this, and its OK button sends the user to
                // the product screen.
                DatabaseManager db = new DatabaseManager(TransaksiBaruActivity.this);
                ArrayList data = db.ambilSemuaBaris(TblProduk.getTABLE(), TblProduk.getROWS(), null, null, null);
                db.close();
                if (data.isEmpty()) {
                    final Dialog dialog = new Dialog(TransaksiBaruActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_info);
                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setTitle("");
                    dialog.setCancelable(false);
                    // ISI DIALOG --------------------------------------------
                    TextView pesan = dialog.findViewById(R.id.textPesan);
                    pesan.setText("Silahkan buat produk terlebih dahulu");
                    // BUTTON ------------------------------------------------
                    dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                            Intent ke = new Intent(TransaksiBaruActivity.this, ProdukActivity.class);
                            // REORDER_TO_FRONT brings an existing product screen forward instead
                            // of stacking a new copy.
                            ke.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(ke);
                        }
                    });
                    // ISI DIALOG --------------------------------------------
                    dialog.show();
                }
                else {
                    // Empty extras open the picker for a new item. Its id, name, price and
                    // quantity come back through the REQUEST_CODE_ITEM branch.
                    Intent ke = new Intent(TransaksiBaruActivity.this, TransaksiTambahItemActivity.class);
                    ke.putExtra("id", "");
                    ke.putExtra("nama", "");
                    ke.putExtra("harga", "");
                    ke.putExtra("qty", "");
                    startActivityForResult(ke, REQUEST_CODE_ITEM);
                }
            }
        });
        btnSimpan = findViewById(R.id.btnSimpan);
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                bayar();
            }
        });
            textTotalItem = findViewById(R.id.textTotalItem);
            textTotal = findViewById(R.id.textTotal);

        // ISI RECYCLER ------------------------------------------------------------------------
        penjualanItems = new ArrayList<>();
        // Starts from an empty cart and renders it, which sets both totals to 0.
        loadListItem();
        // ISI RECYCLER ------------------------------------------------------------------------

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission prompts only exist from Android 6.0 (API 23), so older versions
            // skip the request.
            mintaIzin();
        }

        // PASANG SEND ERROR -------------------------------------------------------------------
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof SendError)) {
            // Installs SendError as the process-wide uncaught exception handler only if one is not
            // already in place, so recreating this activity does not install another.
            Thread.setDefaultUncaughtExceptionHandler(new SendError(TransaksiBaruActivity.this));
        }
        // PASANG SEND ERROR -------------------------------------------------------------------

        // SET ADS -----------------------------------------------------------------------------
        MobileAds.initialize(this,
                getResources().getString(R.string.ads_app_id));
        // Initializes the Mobile Ads SDK with the app id from resources, then loads a plain ad
        // request into the banner view.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // SET ADS -----------------------------------------------------------------------------

    }

    // MENU ----------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Keeps a reference to the cancel item so later cart changes can show or hide it, and sets
        // its first visibility from the current state.
        getMenuInflater().inflate(R.menu.menu_batal_transaksi, menu);
        menuItemBatal = menu.findItem(R.id.action_batal);
        showHideMenuBatal();
        return true;
    }

    /**
     * The cancel action discards the whole unsaved transaction, customer and cart, with no
     * confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_batal)
        {
            baru();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    // MENU ----------------------------------------------------------------------------------------

    private void baru()
    {
        // Clears the customer and replaces the cart with a new empty list, then re-renders. It is
        // used both for cancel and after a sale is saved.
        pelanggan = null;
        textPelanggan.setText("Pelanggan");
        id_pelanggan = "";
        nama_pelanggan = "-";

        penjualanItems = new ArrayList<>();
        loadListItem();

        showHideMenuBatal();
    }

    /**
     * Shows the cancel menu and the save button when a customer is set or the cart has entries,
     * and hides both otherwise. Example: a customer picked with an empty cart still shows them.
     */
    private void showHideMenuBatal()
    {
        if (menuItemBatal != null) {
            boolean show = false;

            if (pelanggan != null) {
                show = true;
            }

            if (penjualanItems != null && !penjualanItems.isEmpty()) {
                show = true;
            }

            menuItemBatal.setVisible(show);

            if (show) {
                btnSimpan.setVisibility(View.VISIBLE);
            }
            else {
                btnSimpan.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes results by request code first. Anything else is treated as a scan only while
     * SCAN_BARCODE is 1, and otherwise goes to the superclass. The flag is cleared at the end
     * whichever branch ran.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        if (requestCode == REQUEST_CODE_PELANGGAN) {
            if (resultCode == Activity.RESULT_OK) {
                // The customer picker must return the id as a decimal string, because
                // Integer.parseInt throws otherwise. The name is shown at once and kept for the
                // sale header.
                String id = data.getStringExtra("id");
                String nama = data.getStringExtra("nama");

                id_pelanggan = id;
                nama_pelanggan = nama;

                textPelanggan.setText(nama);
                pelanggan = new Pelanggan();
                pelanggan.id = Integer.parseInt(id);
                pelanggan.nama = nama;
                showHideMenuBatal();
            }
        }
        else if (requestCode == REQUEST_CODE_ITEM) {
            if (resultCode == Activity.RESULT_OK) {
                String id = data.getStringExtra("id");
                String nama = data.getStringExtra("nama");
                String harga = data.getStringExtra("harga");
                String qty = data.getStringExtra("qty");

                // Builds a cart entry with id and sale id 0, since it is not saved yet. The price
                // and quantity strings must be decimal integers, and the name must be non-empty
                // because its first character becomes the row's initial.
                PenjualanItem penjualanItem = new PenjualanItem();
                penjualanItem.id = 0;
                penjualanItem.pj_id = 0;
                penjualanItem.produk_id = Integer.parseInt(id);
                penjualanItem.produk_nama = nama;
                penjualanItem.harga = Integer.parseInt(harga);
                penjualanItem.qty = Integer.parseInt(qty);
                penjualanItem.inisial = "" + nama.charAt(0);

                // replace is true here: picking a product already in the cart overwrites its name,
                // price and quantity instead of adding to the quantity.
                tambahItem(penjualanItem, true);
            }
        }
        else if (SCAN_BARCODE == 1) {
            // parseActivityResult returns null when the request code is not the scanner's. A null
            // content means the scan was cancelled; both cases do nothing.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                if (result.getContents() != null) {
                    String barcode = result.getContents();
                    // AMBIL DATA PRODUK BERDASARKAN BARCODE
                    DatabaseManager db = new DatabaseManager(TransaksiBaruActivity.this);
                    // Looks up the product whose barcode equals the scanned text. Single quotes
                    // are doubled to stay inside the SQL string literal; for example, AB'1 becomes
                    // AB''1.
                    ArrayList produk = db.ambilBaris(TblProduk.getTABLE(), TblProduk.getROWS(), TblProduk.getBARCODE()+"='"+barcode.replace("'", "''")+"'");
                    db.close();
                    if (produk.isEmpty()) {
                        Toast.makeText(TransaksiBaruActivity.this, "Produk tidak ditemukan", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // A scanned product enters with quantity 1, taking its id, name and price
                        // from the returned row through TblProduk's column indexes.
                        PenjualanItem penjualanItem = new PenjualanItem();
                        penjualanItem.id = 0;
                        penjualanItem.pj_id = 0;
                        penjualanItem.produk_id = Integer.parseInt(produk.get(TblProduk.getIndexId()).toString());
                        penjualanItem.produk_nama = produk.get(TblProduk.getIndexNama()).toString();
                        penjualanItem.harga = Integer.parseInt(produk.get(TblProduk.getIndexHarga()).toString());
                        penjualanItem.qty = 1;
                        penjualanItem.inisial = "" + produk.get(TblProduk.getIndexNama()).toString().charAt(0);

                        // replace is false here, so scanning a product already in the cart adds 1
                        // to its quantity. Scanning the same barcode twice gives quantity 2.
                        tambahItem(penjualanItem, false);
                    }
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        SCAN_BARCODE = 0;
    }

    /**
     * Asks for confirmation before removing the pressed row. Removal is by product id, not by
     * position. Returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(View view, int position)
    {
        final PenjualanItem item = adapter.getItem(position);

        final Dialog dialog = new Dialog(TransaksiBaruActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning_delete);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("");
        dialog.setCancelable(false);
        // ISI DIALOG --------------------------------------------
        TextView pesan = dialog.findViewById(R.id.textPesan);
        pesan.setText("Hapus " + item.produk_nama + "?");
        // BUTTON ------------------------------------------------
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
                hapusItem(item.produk_id);
            }
        });
        // ISI DIALOG --------------------------------------------
        dialog.show();

        return true;
    }

    /**
     * Adds 1 to the quantity of every cart entry with the pressed row's product id, then
     * re-renders so the totals follow.
     */
    @Override
    public void onTambahClick(View view, int position)
    {
        PenjualanItem item = adapter.getItem(position);
        for (int i=0; i<penjualanItems.size(); i++) {
            if (item.produk_id == penjualanItems.get(i).produk_id) {
                // TAMBAHKAN QTY
                penjualanItems.get(i).qty++;
            }
        }
        loadListItem();
    }

    /**
     * Lowers the matching entry's quantity by 1, but not below 0, and drops it from the cart once
     * it reaches 0. Example: quantity 1 becomes 0 and the row disappears.
     */
    @Override
    public void onKurangClick(View view, int position)
    {
        PenjualanItem item = adapter.getItem(position);
        for (int i=0; i<penjualanItems.size(); i++) {
            if (item.produk_id == penjualanItems.get(i).produk_id) {
                // KURANGI QTY
                if (penjualanItems.get(i).qty > 0) {
                    penjualanItems.get(i).qty--;
                }
                // SUDAH TIDAK TERSISA AKAN DIHAPUS
                if (penjualanItems.get(i).qty <= 0) {
                    penjualanItems.remove(i);
                }
            }
        }
        loadListItem();
    }

    /**
     * Finds the cart entry with the same product id (the last match if more than one), so a
     * product already present never gets a second entry from here.
     */
    private void tambahItem(PenjualanItem item, boolean replace)
    {
        int pos = -1;
        for (int i=0; i<penjualanItems.size(); i++) {
            if (item.produk_id == penjualanItems.get(i).produk_id) {
                // SUDAH ADA
                pos = i;
            }
        }
        // A new product is appended. An existing one is either overwritten (replace, from the item
        // picker) or has the incoming quantity added (from a scan).
        if (pos == -1) {
            // BELUM ADA
            penjualanItems.add(item);
        }
        else {
            // SUDAH ADA
            if (replace) {
                // MENGGANTI
                penjualanItems.get(pos).produk_nama = item.produk_nama;
                penjualanItems.get(pos).harga = item.harga;
                penjualanItems.get(pos).qty = item.qty;
            }
            else {
                // MENAMBAHKAN QTY
                penjualanItems.get(pos).qty += item.qty;
            }
        }
        loadListItem();
    }

    /**
     * Removes cart entries whose product id matches, then re-renders.
     */
    private void hapusItem(int produk_id)
    {
        for (int i=0; i<penjualanItems.size(); i++) {
            if (produk_id == penjualanItems.get(i).produk_id) {
                penjualanItems.remove(i);
            }
        }
        loadListItem();
    }

    /**
     * Re-renders the cart by creating a fresh adapter over the current list and registering this
     * activity for all three row callbacks. This is why callers can replace or mutate
     * penjualanItems freely before calling it.
     */
    private void loadListItem()
    {
        // ISI RECYCLER ------------------------------------------------------------------------
        adapter = new PenjualanitemRecyclerAdapter(this, penjualanItems);
        adapter.setLongClickListener(this);
        adapter.setTambahClickListener(this);
        adapter.setKurangClickListener(this);
        recyclerView.setAdapter(adapter);
        // ISI RECYCLER ------------------------------------------------------------------------
        // ISI FOOTER --------------------------------------------------------------------------
        totalitem = 0;
        // Recomputes both totals from scratch in int arithmetic. Example: 2 × 5000 and 1 × 3000
        // give totalitem 3 and total 13000. The total is shown through Uang's thousands
        // formatting.
        total = 0;
        for (int i=0; i<penjualanItems.size(); i++) {
            totalitem += penjualanItems.get(i).qty;
            total += penjualanItems.get(i).harga * penjualanItems.get(i).qty;
        }
        textTotalItem.setText(""+totalitem);
        textTotal.setText(new Uang().convertToRibuan(total));
        // ISI FOOTER --------------------------------------------------------------------------
        showHideMenuBatal();
    }

    /**
     * Saves the current cart as a sale. A zero item count stops early with a toast, so an empty
     * cart is never written.
     */
    private void bayar()
    {
        if (totalitem == 0) {
            Toast.makeText(TransaksiBaruActivity.this, "Item kosong", Toast.LENGTH_SHORT).show();
             return;
        }

        // The date and time strings identify the new header row. They are stored with it and then
        // used to read it back.
        String tanggal = new Waktu().getTanggal();
        String jam = new Waktu().getJam();

        final DatabaseManager db = new DatabaseManager(TransaksiBaruActivity.this);
        // SIMPAN BARIS BARU -------------------------------------------------------------------
        String[] kol = new String[]{TblPenjualan.getTANGGAL(), TblPenjualan.getJAM(), TblPenjualan.getPELANGGAN(), TblPenjualan.getNAMAPELANGGAN(), TblPenjualan.getTOTAL()};
        // The header row holds the date, time, customer id, customer name and total. All values
        // are passed as strings, with total converted from the cached int.
        String[] data = new String[]{tanggal, jam, id_pelanggan, nama_pelanggan, ""+total};
        boolean berhasil = db.insertRow(TblPenjualan.getTABLE(), kol, data);
        if (berhasil) {
            // SIMPAN DETAIL PENJUALAN ---------------------------------------------------------
            final ArrayList<Object> penjualan = db.ambilBaris(TblPenjualan.getTABLE(), TblPenjualan.getROWS(), TblPenjualan.getTANGGAL()+"='"+tanggal+"' AND "+TblPenjualan.getJAM()+"='"+jam+"'");
            if (penjualan.isEmpty()) {
                Toast.makeText(TransaksiBaruActivity.this, "Gagal simpan data", Toast.LENGTH_SHORT).show();
            }
            else {
                for (int i=0; i<penjualanItems.size(); i++) {
                    // Writes one detail row per cart entry, using the header id as KODE together
                    // with the product id, name, price and quantity.
                    String[] kol_pj = new String[]{TblPenjualanitem.getKODE(), TblPenjualanitem.getPID(), TblPenjualanitem.getPNAMA(), TblPenjualanitem.getHARGA(), TblPenjualanitem.getQTY()};
                    String[] data_pj = new String[]{penjualan.get(TblPenjualan.getIndexId()).toString(), ""+penjualanItems.get(i).produk_id, penjualanItems.get(i).produk_nama, ""+penjualanItems.get(i).harga, ""+penjualanItems.get(i).qty};
                    db.insertRow(TblPenjualanitem.getTABLE(), kol_pj, data_pj);
                }
                // TAMPILKAN DIALOG --------------------------------------------------------------
                final ArrayList<ArrayList<Object>> pitems = db.ambilSemuaBaris(TblPenjualanitem.getTABLE(), TblPenjualanitem.getROWS(), TblPenjualanitem.getKODE()+"='"+penjualan.get(TblPenjualan.getIndexId()).toString()+"'", null, null);
                // CEK APAKAH OTOMATIS MENCETAK NOTA ---------------------------------------------
                String autoprint = getSharedPreferences(KonfigSistem.PREF_NAME, Context.MODE_PRIVATE).getString(KonfigSistem.AUTOCETAKNOTA, "0");
                if (autoprint.equals("1")) {
                    // CETAK NOTA ----------------------------------------------------------------
                    struk(penjualan, pitems);
                }

                // SHOW DIALOG BERHASIL SIMPAN DATA ----------------------------------------------
                final Dialog dialog = new Dialog(TransaksiBaruActivity.this);
                // A non-cancelable success dialog. Print prints the receipt (again, if auto-print
                // already ran) and then resets; OK only resets. Both end in baru, so the cart is
                // cleared only after the user responds.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_sukses_transaksi);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle("");
                dialog.setCancelable(false);
                // ISI DIALOG --------------------------------------------
                TextView judul = dialog.findViewById(R.id.textJudul);
                judul.setText("Sukses");
                TextView pesan = dialog.findViewById(R.id.textPesan);
                pesan.setText("Data berhasil disimpan");
                // BUTTON ------------------------------------------------
                dialog.findViewById(R.id.btnCetak).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        struk(penjualan, pitems);
                        baru();
                    }
                });
                dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        baru();
                    }
                });
                //ISI DIALOG ---------------------------------------------
                dialog.show();
                // TAMPILKAN DIALOG --------------------------------------------------------------
            }
            // SIMPAN DETAIL PENJUALAN -----------------------------------------------------------
        }
        else {
            Toast.makeText(TransaksiBaruActivity.this, "Gagal simpan data", Toast.LENGTH_SHORT).show();
        }
        // The database is closed as soon as the dialog is shown. The button handlers only use the
        // lists already loaded, not db.
        db.close();
    }

    /**
     * Builds a plain-text receipt 32 characters wide: outlet name, address, date and time, one
     * line per item, and a total line, followed by the footer message and blank lines. The outlet
     * name falls back to GYARUS and the footer to Terimakasih when they are not set.
     */
    private void struk(ArrayList<Object> penjualan, ArrayList<ArrayList<Object>> items)
    {
        String nama_outlet = getSharedPreferences(KonfigSistem.PREF_NAME, Context.MODE_PRIVATE).getString(KonfigSistem.OUTLET_NAMA, "GYARUS");
        String alamat_outlet = getSharedPreferences(KonfigSistem.PREF_NAME, Context.MODE_PRIVATE).getString(KonfigSistem.OUTLET_ALAMAT, "");
        String notapesan = getSharedPreferences(KonfigSistem.PREF_NAME, Context.MODE_PRIVATE).getString(KonfigSistem.NOTA, "Terimakasih");
        String nota = nama_outlet + "\n";
        nota += alamat_outlet + "\n\n";
        nota += penjualan.get(TblPenjualan.getIndexTanggal()).toString() + " " + penjualan.get(TblPenjualan.getIndexJam()).toString() + "\n";
        nota += "--------------------------------\n"; // 32 char
        for (int i=0; i<items.size(); i++) {
            // Each item line is a 4-character quantity, an 18-character name and a 10-character
            // right-aligned subtotal, so 4 + 18 + 10 = 32 matches the separator width.
            String qty = items.get(i).get(TblPenjualanitem.getIndexQty()).toString();
            // Pads the quantity on the right up to 4 characters; for example, "2" becomes "2" plus
            // 3 spaces. Quantities of 4 digits or more are left as they are.
            for (int p=qty.length(); p<4; p++) {
                qty = qty + " ";
            }
            String nama = items.get(i).get(TblPenjualanitem.getIndexPnama()).toString();
            // Names longer than 17 characters are cut to 17 and a space is added; shorter ones are
            // padded to 18. A 20-character name keeps its first 17 characters, and a 5-character
            // name gets 13 spaces.
            if (nama.length() > 17) {
                nama = nama.substring(0, 17) + " ";
            }
            else {
                for (int p=nama.length(); p<18; p++) {
                    nama = nama + " ";
                }
            }
            // The subtotal is quantity × price from the stored detail row. It is formatted, then
            // left-padded to 10 characters; for example, a 6-character string gets 4 leading
            // spaces. Strings of 10 or more are left as they are.
            int subtotal = Integer.parseInt(items.get(i).get(TblPenjualanitem.getIndexQty()).toString()) * Integer.parseInt(items.get(i).get(TblPenjualanitem.getIndexHarga()).toString());
            String harga = new Uang().convertToRibuan(subtotal);
            if (harga.length()<10) {
                String spase = "";
                for (int p=harga.length(); p<10; p++) {
                    spase = spase + " ";
                }
                harga = spase + harga;
            }
            nota += qty + nama + harga + "\n";
        }
        nota += "--------------------------------\n"; // 32 char
        // The stored header total is parsed as a long before formatting.
        String total = new Uang().convertToRibuan(Long.parseLong(penjualan.get(TblPenjualan.getIndexTotal()).toString()));
        String TOTAL = "TOTAL";
        // Adds 27 − L spaces after "TOTAL" for a formatted total of length L, so the line is 5 +
        // (27 − L) + L = 32. A 6-character total gets 21 spaces.
        for (int p=total.length(); p<27; p++) {
            TOTAL = TOTAL + " ";
        }
        nota += TOTAL + total + "\n\n";
        nota += notapesan + "\n\n\n\n";
        // The text goes to the printer only through the shared Session.mService. When it is null,
        // only a toast is shown and nothing is printed.
        if (Session.mService != null) {
            Session.mService.sendMessage(nota, "GBK");
        }
        else {
            Toast.makeText(TransaksiBaruActivity.this, "Tidak ditemukan printer terhubung", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a payment dialog with the amount due taken from the cached total, a paid-amount field
     * and the change.
     */
    private void pembayaran()
    {
        final Dialog dialog = new Dialog(TransaksiBaruActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bayar);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("");
        dialog.setCancelable(false);
        // ISI DIALOG ----------------------------------------------------------------------------
        TextView textTotalDialog = dialog.findViewById(R.id.textTotal);
        final EditText textBayar = dialog.findViewById(R.id.textBayar); // uang
        final TextView textKembali = dialog.findViewById(R.id.textKembali);
        textTotalDialog.setText(new Uang().convertToRibuan(total));
        textBayar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detaches the watcher while reformatting the paid amount with thousands
                // separators. Without this, setText would fire afterTextChanged again and loop.
                textBayar.removeTextChangedListener(this);
                textBayar.setText(new Uang().convertToRibuan(Long.parseLong(new Uang().convertToAngka(textBayar.getText().toString()))));
                textBayar.addTextChangedListener(this);

                // Change is the paid amount minus total, floored at 0. Example: total 13000 and
                // paid 20000 give 7000; paid 10000 gives 0.
                int kembali = Integer.parseInt(new Uang().convertToAngka(textBayar.getText().toString())) - total;
                if (kembali < 0) {
                    kembali = 0;
                }
                textKembali.setText(""+kembali);
            }
        });
        dialog.findViewById(R.id.btnBayar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog in both cases; when the paid amount is below the total, a
                // toast is shown first.
                if (Integer.parseInt(new Uang().convertToAngka(textBayar.getText().toString())) - total < 0) {
                    Toast.makeText(TransaksiBaruActivity.this, "Jumlah bayar ", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        // ISI DIALOG ----------------------------------------------------------------------------
        dialog.show();
    }

    @Override
    protected void onStart()
    {
        // Reloads the outlet name on every start. Other screens are reached with REORDER_TO_FRONT,
        // so returning here may skip onCreate, and this keeps a renamed outlet up to date.
        super.onStart();
        loadSesion();
    }

    /**
     * Back closes an open drawer first. Otherwise moveTaskToBack sends the whole task to the
     * background without finishing this activity, so the unsaved cart survives.
     */
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            moveTaskToBack(true);
        }
    }

    /**
     * Closes the drawer only if it is open; the menu handlers call it after starting the target
     * screen.
     */
    private void closeDrawer()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Wires the drawer: this screen's entry is highlighted as selected, and each other entry opens
     * its screen with REORDER_TO_FRONT, reusing an existing instance, then closes the drawer.
     * textNamaToko is looked up here, before onStart fills it.
     */
    private void leftMenu()
    {
            textNamaToko = findViewById(R.id.textNamaToko);
        btnTentang = findViewById(R.id.btnTentang);
        btnTentang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
            }
        });
        menuTransaksiBaru = findViewById(R.id.menuTransaksiBaru);
        menuTransaksiBaru.setBackgroundResource(R.color.colorMenuSelected);
        menuRiwayatTransaksi = findViewById(R.id.menuRiwayatTransaksi);
        menuRiwayatTransaksi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent ke = new Intent(TransaksiBaruActivity.this, RiwayatTransaksiActivity.class);
                ke.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(ke);
                closeDrawer();
            }
        });
        menuProduk = findViewById(R.id.menuProduk);
        menuProduk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent ke = new Intent(TransaksiBaruActivity.this, ProdukActivity.class);
                ke.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(ke);
                closeDrawer();
            }
        });
        menuExtra = findViewById(R.id.menuExtra);
        menuExtra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent ke = new Intent(TransaksiBaruActivity.this, ExtraActivity.class);
                ke.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(ke);
                closeDrawer();
            }
        });
        menuPengaturan = findViewById(R.id.menuPengaturan);
        menuPengaturan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent ke = new Intent(TransaksiBaruActivity.this, PengaturanActivity.class);
                ke.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(ke);
                closeDrawer();
            }
        });
        menuBantuan = findViewById(R.id.menuBantuan);
        menuBantuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent ke = new Intent(TransaksiBaruActivity.this, TentangActivity.class);
                ke.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(ke);
                closeDrawer();
            }
        });
            textVersi = findViewById(R.id.textVersi);
    }

    /**
     * Reads the outlet name from the app's private preferences, showing GYARUS when none is saved.
     */
    private void loadSesion()
    {
        String nama_outlet = getSharedPreferences(KonfigSistem.PREF_NAME, Context.MODE_PRIVATE).getString(KonfigSistem.OUTLET_NAMA, "GYARUS");
        textNamaToko.setText(nama_outlet);
    }

    /**
     * Checks three permissions at once by adding their check results. PERMISSION_GRANTED is 0 and
     * DENIED is -1, so the sum is 0 only when all three are granted; one denial gives -1.
     */
    private void mintaIzin()
    {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale should be shown for any of the three, a
            // non-cancelable explanation comes first and its OK button triggers the request.
            // Otherwise the request is made directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Izinkan aplikasi mengakses external storage, membaca info device dan lokasi");
                builder.setTitle("Izin Akses");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(
                                TransaksiBaruActivity.this,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_CODE);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            }
            else {
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    /**
     * Applies the same sum rule to the results. If the results are empty or their sum is not 0, a
     * non-cancelable warning opens this app's system settings page so the user can grant the
     * permissions by hand.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE: {
                if (grantResults.length <= 0
                        || grantResults[0] + grantResults[1] + grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                    // ada izin yang ditolak, arahkan ke pengaturan aplikasi
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Aplikasi mungkin akan mengalami sedikit kendala, silahkan centang semua izin yang dibutuhkan");
                    builder.setTitle("Warning");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }
                return;
            }
        }
    }
}
