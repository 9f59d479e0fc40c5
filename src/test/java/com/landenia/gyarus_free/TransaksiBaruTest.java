/*
 * Robolectric tests for the new-sale screen: choosing a customer, adding items through the item
 * list or the barcode scanner, changing lines, and saving. Helpers shared with the other test
 * classes live here. produk() inserts a product row directly, tambahItem() picks a product through
 * the item screen and its quantity dialog, and scan() returns a barcode as the scanner's activity
 * result. Totals are compared as the screen's dot-grouped text.
 */
package com.landenia.gyarus_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.google.zxing.client.android.Intents;
import com.landenia.gyarus_free.database.DatabaseManager;
import com.landenia.gyarus_free.database.TblPenjualan;
import com.landenia.gyarus_free.database.TblPenjualanitem;
import com.landenia.gyarus_free.database.TblProduk;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** Customer, items, barcode, line edits and saving a sale. */
public class TransaksiBaruTest extends UjiAplikasi {

    static void produk(Activity a, String nama, String harga, String barcode) {
        DatabaseManager db = new DatabaseManager(a);
        // Category and favourite are both set to "0", and no id is passed.
        db.insertRow(TblProduk.getTABLE(), new String[]{TblProduk.getNAMA(), TblProduk.getKATEGORI(), TblProduk.getHARGA(), TblProduk.getBARCODE(), TblProduk.getFAVORITE()},
                new String[]{nama, "0", harga, barcode, "0"});
        db.close();
    }

    /** Picks a product in the item screen with the given quantity text. */
    static void tambahItem(Activity jual, String cari, String qty) throws Exception {
        klik(jual, R.id.btnItem);
        Activity item = buka(jual);
        ketik(item, R.id.textCari, cari);
        assertEquals(1, jumlahBaris(item));
        // Tapping the match opens a quantity dialog whose field is filled directly. After Ya, the
        // item screen must be finishing.
        baris(item, 0).performClick();
        ((android.widget.EditText) dialog().findViewById(R.id.textQty)).setText(qty);
        tekanDialog(R.id.btnYa);
        assertTrue(item.isFinishing());
        kembali(item, jual);
    }

    static void scan(Activity jual, String barcode) {
        klik(jual, R.id.btnScan);
        // No camera runs. The test takes the intent the button started, checks that it targets
        // ScanBarcodeActivity, and answers with RESULT_OK and the barcode under the zxing result
        // key.
        ShadowActivity.IntentForResult scan = shadowOf(jual).getNextStartedActivityForResult();
        assertEquals(ScanBarcodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(jual).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, barcode));
        idle();
    }

    @Test
    public void customerIsAddedChosenAndDeleted() throws Exception {
        Activity jual = mulai();
        klik(jual, R.id.btnPelanggan);
        Activity daftar = buka(jual);
        assertEquals(View.VISIBLE, daftar.findViewById(R.id.layoutKosong).getVisibility());
        klik(daftar, R.id.btnTambah);
        Activity form = buka(daftar);
        klik(form, R.id.btnSimpan);
        assertEquals("Nama harus diisi", toast());
        assertFalse(form.isFinishing());
        ketik(form, R.id.textNama, "Budi");
        ketik(form, R.id.textAlamat, "Jl. Mawar 1");
        ketik(form, R.id.textTelepon, "0812");
        klik(form, R.id.btnSimpan);
        assertTrue(form.isFinishing());

        tampilLagi(daftar);
        assertEquals(1, jumlahBaris(daftar));
        assertEquals("Jl. Mawar 1", teks(baris(daftar, 0), R.id.textAlamat));
        baris(daftar, 0).performClick();
        kembali(daftar, jual);
        // Picking a customer returns to the sale with the name filled in and the save button
        // visible.
        assertEquals("Budi", teks(jual, R.id.textPelanggan));
        assertEquals(View.VISIBLE, jual.findViewById(R.id.btnSimpan).getVisibility());

        baris(daftar, 0).performLongClick();
        tekanDialog(R.id.btnYa);
        assertEquals(View.VISIBLE, daftar.findViewById(R.id.layoutKosong).getVisibility());
    }

    @Test
    public void itemsArePickedAndWithoutProductsTheDialogLeadsToProducts() throws Exception {
        Activity jual = mulai();
        klik(jual, R.id.btnItem);
        // With no products, the item button shows a message whose OK opens the product screen
        // instead of the item list.
        assertEquals("Silahkan buat produk terlebih dahulu", pesan());
        tekanDialog(R.id.btnOk);
        assertEquals(ProdukActivity.class.getName(), shadowOf(jual).getNextStartedActivity().getComponent().getClassName());

        produk(jual, "Kopi", "5000", "111");
        produk(jual, "Teh", "3000", "222");
        // An empty quantity counts as 1. Searches match a lowercase part of the name or the
        // barcode. Picking Kopi again sets its line to 3 instead of adding, so there are two rows,
        // 3 + 2 = 5 items and 3 × 5.000 + 2 × 3.000 = 21.000.
        tambahItem(jual, "kop", "");
        assertEquals("1", teks(jual, R.id.textTotalItem));
        tambahItem(jual, "222", "2");
        tambahItem(jual, "Kopi", "3");
        assertEquals(2, jumlahBaris(jual));
        assertEquals("5", teks(jual, R.id.textTotalItem));
        assertEquals("21.000", teks(jual, R.id.textTotal));
    }

    @Test
    public void scannedBarcodeAddsItsProductOrToastsUnknown() throws Exception {
        Activity jual = mulai();
        produk(jual, "Kopi", "5000", "8991234");
        scan(jual, "8991234");
        scan(jual, "8991234");
        // A second scan of the same barcode raises the line to 2 instead of adding a row. An
        // unknown barcode only shows a toast and leaves the count unchanged.
        assertEquals(1, jumlahBaris(jual));
        assertEquals("2", teks(jual, R.id.textTotalItem));
        scan(jual, "000");
        assertEquals("Produk tidak ditemukan", toast());
        assertEquals("2", teks(jual, R.id.textTotalItem));
    }

    @Test
    public void linesChangeByPlusMinusLongPressAndCancel() throws Exception {
        Activity jual = mulai();
        produk(jual, "Kopi", "5000", "1");
        produk(jual, "Teh", "3000", "2");
        scan(jual, "1");
        scan(jual, "2");
        baris(jual, 0).findViewById(R.id.btnTambah).performClick();
        // Plus on Kopi makes 2 + 1 = 3 items. Minus on Teh at quantity 1 removes that line,
        // leaving 2 × 5.000 = 10.000.
        assertEquals("3", teks(jual, R.id.textTotalItem));
        baris(jual, 1).findViewById(R.id.btnKurang).performClick();
        assertEquals(1, jumlahBaris(jual));
        assertEquals("10.000", teks(jual, R.id.textTotal));
        baris(jual, 0).performLongClick();
        tekanDialog(R.id.btnYa);
        assertEquals(0, jumlahBaris(jual));
        // Once no lines remain, the save button is hidden.
        assertEquals(View.GONE, jual.findViewById(R.id.btnSimpan).getVisibility());

        scan(jual, "2");
        Menu menu = ((Toolbar) jual.findViewById(R.id.toolbar)).getMenu();
        // The cancel menu item shows while a line exists. Using it clears the sale and hides the
        // item again.
        assertTrue(menu.findItem(R.id.action_batal).isVisible());
        menu.performIdentifierAction(R.id.action_batal, 0);
        assertEquals(0, jumlahBaris(jual));
        assertEquals("0", teks(jual, R.id.textTotal));
        assertFalse(menu.findItem(R.id.action_batal).isVisible());
    }

    @Test
    public void savingWritesTheSaleAndItsLines() throws Exception {
        Activity jual = mulai();
        klik(jual, R.id.btnSimpan);
        // Saving an empty sale only shows a toast and writes nothing.
        assertEquals("Item kosong", toast());
        produk(jual, "Kopi", "5000", "1");
        scan(jual, "1");
        scan(jual, "1");
        klik(jual, R.id.btnSimpan);
        assertEquals("Data berhasil disimpan", pesan());
        tekanDialog(R.id.btnCetak);
        assertEquals("Tidak ditemukan printer terhubung", toast());
        assertEquals(0, jumlahBaris(jual));

        DatabaseManager db = new DatabaseManager(jual);
        ArrayList<ArrayList<Object>> jualan = db.ambilSemuaBaris(TblPenjualan.getTABLE(), TblPenjualan.getROWS(), null, null, null);
        ArrayList<ArrayList<Object>> items = db.ambilSemuaBaris(TblPenjualanitem.getTABLE(), TblPenjualanitem.getROWS(), null, null, null);
        db.close();
        assertEquals(1, jualan.size());
        // With no customer picked, the sale stores "-" as the name and a total of 2 × 5000. Its
        // single item line links back through its code and holds quantity 2.
        assertEquals("-", jualan.get(0).get(TblPenjualan.getIndexNamapelanggan()));
        assertEquals("10000", jualan.get(0).get(TblPenjualan.getIndexTotal()));
        assertEquals(1, items.size());
        assertEquals(jualan.get(0).get(TblPenjualan.getIndexId()), items.get(0).get(TblPenjualanitem.getIndexKode()));
        assertEquals("2", items.get(0).get(TblPenjualanitem.getIndexQty()));
    }
}
