/*
 * Robolectric tests for sales history. They cover the day view with back, next and a date picker,
 * search across all days, the detail screen with print and delete, and .xls export that is opened
 * or shared through the app's file provider. Sales are written straight into the sale and
 * sale-item tables, two dated today and one yesterday, so totals and row counts are known in
 * advance. Exported files are read back with jxl, and Robolectric's package manager is given other
 * apps that accept the view and send intents.
 */
package com.landenia.gyarus_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.landenia.gyarus_free.database.DatabaseManager;
import com.landenia.gyarus_free.database.TblPenjualan;
import com.landenia.gyarus_free.database.TblPenjualanitem;
import com.landenia.gyarus_free.fungsi.Waktu;
import com.landenia.gyarus_free.konfigurasi.KonfigSistem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import jxl.Sheet;
import jxl.Workbook;

/** History by day and by search, sale detail, .xls export. */
public class RiwayatTest extends UjiAplikasi {

    static final String HARI_INI = new Waktu().getTanggal();
    /**
     * Both values come from Waktu in the same dash-separated form. The date-picker test splits
     * KEMARIN on '-' into year, month and day.
     */
    static final String KEMARIN = new Waktu().getTanggal(HARI_INI, -1);

    static void penjualan(Activity a, String id, String tanggal, String pelanggan, String produk, int harga, int qty) {
        DatabaseManager db = new DatabaseManager(a);
        // Each sale's time ends in its id, and its total is price times quantity, e.g. 5000 × 2 =
        // 10000 for sale 1. The same id serves as the item's sale code and product id.
        db.insertRow(TblPenjualan.getTABLE(), TblPenjualan.getROWS(), new String[]{id, tanggal, "10:00:0" + id, "", pelanggan, "" + harga * qty});
        db.insertRow(TblPenjualanitem.getTABLE(), new String[]{TblPenjualanitem.getKODE(), TblPenjualanitem.getPID(), TblPenjualanitem.getPNAMA(), TblPenjualanitem.getHARGA(), TblPenjualanitem.getQTY()},
                new String[]{id, id, produk, "" + harga, "" + qty});
        db.close();
    }

    static Activity riwayat() throws Exception {
        Activity jual = mulai();
        penjualan(jual, "1", HARI_INI, "Budi", "Kopi", 5000, 2);
        penjualan(jual, "2", HARI_INI, "Ani", "Teh", 3000, 1);
        penjualan(jual, "3", KEMARIN, "Citra", "Roti", 4000, 1);
        klik(jual, R.id.menuRiwayatTransaksi);
        return buka(jual);
    }

    static String total(Activity riwayat) {
        return teks(riwayat.findViewById(R.id.layoutTotal), R.id.textTotal);
    }

    @Test
    public void dayViewMovesBackNextAndByDatePicker() throws Exception {
        Activity riwayat = riwayat();
        assertEquals(HARI_INI, teks(riwayat, R.id.textTanggal));
        assertEquals(2, jumlahBaris(riwayat));
        // Today holds sales 1 and 2, so 10.000 + 3.000 = 13.000.
        assertEquals("13.000", total(riwayat));
        klik(riwayat, R.id.textBack);
        assertEquals(1, jumlahBaris(riwayat));
        assertEquals("4.000", total(riwayat));
        klik(riwayat, R.id.textBack);
        // Two days back has no sales, so the empty layout shows and the total reads 0.
        assertEquals(View.VISIBLE, riwayat.findViewById(R.id.layoutKosong).getVisibility());
        assertEquals("0", total(riwayat));
        klik(riwayat, R.id.textNext);
        klik(riwayat, R.id.textNext);
        assertEquals(HARI_INI, teks(riwayat, R.id.textTanggal));

        klik(riwayat, R.id.textTanggal);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        String[] kemarin = KEMARIN.split("-");
        // DatePickerDialog months count from zero, hence the minus one.
        picker.updateDate(Integer.parseInt(kemarin[0]), Integer.parseInt(kemarin[1]) - 1, Integer.parseInt(kemarin[2]));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(KEMARIN, teks(riwayat, R.id.textTanggal));
        assertEquals(1, jumlahBaris(riwayat));
    }

    @Test
    public void searchCoversAllSalesAndShowsEmptyLayout() throws Exception {
        Activity riwayat = riwayat();
        // Search mode lists all three sales regardless of day. "cit" then matches only Citra's
        // sale.
        klik(riwayat, R.id.btnCari);
        assertEquals(3, jumlahBaris(riwayat));
        ketik(riwayat, R.id.textCari, "cit");
        assertEquals(1, jumlahBaris(riwayat));
        ketik(riwayat, R.id.textCari, "tidak ada");
        assertEquals(View.VISIBLE, riwayat.findViewById(R.id.layoutKosong).getVisibility());
        // Turning search off brings back the date bar and today's two sales.
        klik(riwayat, R.id.btnCari);
        assertEquals(View.VISIBLE, riwayat.findViewById(R.id.layoutTanggal).getVisibility());
        assertEquals(2, jumlahBaris(riwayat));
    }

    @Test
    public void detailShowsLinesPrintsAndDeletes() throws Exception {
        Activity riwayat = riwayat();
        baris(riwayat, 0).performClick();
        Activity detail = buka(riwayat);
        assertEquals("Budi", teks(detail, R.id.textPelanggan));
        assertEquals("10.000", teks(detail, R.id.textTotal));
        assertEquals("Kopi", teks(baris(detail, 0), R.id.textPnama));
        klik(detail, R.id.btnCetak);
        // No printer is connected in this test, so print only shows a toast.
        assertEquals("Tidak ditemukan printer terhubung", toast());
        klik(detail, R.id.btnHapus);
        tekanDialog(R.id.btnYa);
        tekanDialog(R.id.btnOk);
        assertTrue(detail.isFinishing());
        tampilLagi(riwayat);
        assertEquals(1, jumlahBaris(riwayat));
        DatabaseManager db = new DatabaseManager(riwayat);
        // Only sale 1's item line is gone; the lines of sales 2 and 3 remain.
        assertEquals(2, db.ambilSemuaBaris(TblPenjualanitem.getTABLE(), TblPenjualanitem.getROWS(), null, null, null).size());
        db.close();

        // the deleted sale's detail opened again shows empty fields, and print has nothing to send
        Activity hilang = jalankan(Robolectric.buildActivity(RiwayatTransaksiDetailActivity.class, detail.getIntent()));
        assertEquals("", teks(hilang, R.id.textTotal));
        klik(hilang, R.id.btnCetak);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Another app on the device that takes the given intents. */
    static void aplikasi(Activity a, String nama, String action, String type) throws Exception {
        // The package is the text before the first dot, e.g. "viewer.Excel" gives package "viewer"
        // with class "viewer.Excel". The filter carries the action, the default category and the
        // MIME type, so intent resolution finds this activity.
        ComponentName komponen = new ComponentName(nama.split("\\.")[0], nama);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(komponen);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(komponen, filter);
    }

    static Sheet ekspor(Activity riwayat, int tombol, String nama) throws Exception {
        ((Toolbar) riwayat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_export, 0);
        idle();
        // Presses the chosen button of the dialog the export action opened. As the expected file
        // names show, the positive button writes the day's file and the negative button the
        // month's.
        ShadowAlertDialog.getLatestAlertDialog().getButton(tombol).performClick();
        idle();
        File file = new File(KonfigSistem.DIR_ROOT + "Laporan", nama);
        assertTrue(file.exists());
        return Workbook.getWorkbook(file).getSheet(0);
    }

    @Test
    public void dailyAndMonthlyExportsAreWrittenOpenedAndShared() throws Exception {
        Activity riwayat = riwayat();
        String hari = HARI_INI.replace("-", "");
        Sheet harian = ekspor(riwayat, AlertDialog.BUTTON_POSITIVE, "Transaksi_" + hari + "_" + hari + ".xls");
        // One heading row plus a sale row and an item row for each of today's two sales gives 1 +
        // 2 × 2 = 5 rows.
        assertEquals(5, harian.getRows());
        assertEquals("Budi", harian.getCell(2, 1).getContents());
        assertEquals("Kopi", harian.getCell(1, 2).getContents());
        assertEquals("10000", harian.getCell(4, 2).getContents());
        assertEquals("Ani", harian.getCell(2, 3).getContents());

        aplikasi(riwayat, "viewer.Excel", Intent.ACTION_VIEW, "application/vnd.ms-excel");
        tekanDialog(R.id.btnBuka);
        Intent buka = shadowOf(riwayat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buka.getAction());
        assertEquals("com.landenia.gyarus_free.provider", buka.getData().getAuthority());
        assertTrue(buka.getData().getPath().endsWith("Transaksi_" + hari + "_" + hari + ".xls"));

        klik(riwayat, R.id.textBack);
        // Keeps the year-month prefix with its trailing dash. getJumlahHari gives that month's
        // last day for the file name.
        String bulan = KEMARIN.substring(0, 8);
        int akhir = new Waktu().getJumlahHari(bulan);
        Sheet bulanan = ekspor(riwayat, AlertDialog.BUTTON_NEGATIVE, "Transaksi_" + bulan.replace("-", "") + "01_" + bulan.replace("-", "") + akhir + ".xls");
        // If today falls in the same month, all three sales are included: 1 + 3 × 2 = 7 rows.
        // Otherwise only yesterday's sale is: 1 + 2 = 3.
        assertEquals(HARI_INI.startsWith(bulan) ? 7 : 3, bulanan.getRows());

        aplikasi(riwayat, "mail.Kirim", Intent.ACTION_SEND, "*/*");
        tekanDialog(R.id.btnKirim);
        Intent chooser = shadowOf(riwayat).getNextStartedActivity();
        // The send intent comes wrapped in a chooser, so the real intent and its stream URI are
        // read from the extras. The URI is a content URI from the app's provider.
        Intent kirim = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = kirim.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.landenia.gyarus_free.provider", uri.getAuthority());

        // storage where the folder can't be made: the export says it failed
        KonfigSistem.DIR_ROOT = File.createTempFile("bukan_folder", null).getPath() + "/";
        ((Toolbar) riwayat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_export, 0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Data gagal dieksport", toast());
    }
}
