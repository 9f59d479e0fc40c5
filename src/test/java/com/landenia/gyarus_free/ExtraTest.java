/*
 * Robolectric tests for the per-product sales screen, the About screen and the uncaught-exception
 * handler. Products and categories are written straight into the database. Sales go through the
 * same scan-and-save flow as TransaksiBaruTest, so the per-product screen reads rows the app wrote
 * itself. The crash test sets its own handler before mulai() and then checks both the log file
 * under err and that the exception reaches that earlier handler.
 */
package com.landenia.gyarus_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.landenia.gyarus_free.database.DatabaseManager;
import com.landenia.gyarus_free.database.TblKategori;
import com.landenia.gyarus_free.database.TblProduk;
import com.landenia.gyarus_free.fungsi.InputOutputFile;
import com.landenia.gyarus_free.konfigurasi.KonfigSistem;

import org.junit.Test;

import java.io.File;

/** Sales per product, About and the crash log. */
public class ExtraTest extends UjiAplikasi {

    /**
     * Seeds one category and one product under the same id. Both arrays follow the getROWS()
     * column lists, so they must change together with them.
     */
    static void produk(Activity a, String id, String nama, String kategori, String barcode) {
        DatabaseManager db = new DatabaseManager(a);
        db.insertRow(TblKategori.getTABLE(), TblKategori.getROWS(), new String[]{id, kategori});
        db.insertRow(TblProduk.getTABLE(), TblProduk.getROWS(), new String[]{id, nama, id, "1000", barcode, "0"});
        db.close();
    }

    /**
     * Scanning the same barcode twice raises one line's quantity rather than adding a second line.
     */
    static void jual(Activity jual, String... barcode) throws Exception {
        for (String b : barcode) TransaksiBaruTest.scan(jual, b);
        // bayar() finds the sale it has just written by its date and second
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        klik(jual, R.id.btnSimpan);
        tekanDialog(R.id.btnOk);
    }

    @Test
    public void salesPerProductSumsQuantitiesWithCategoryNames() throws Exception {
        Activity jual = mulai();
        klik(jual, R.id.menuExtra);
        assertEquals(View.VISIBLE, buka(jual).findViewById(R.id.layoutKosong).getVisibility());
        produk(jual, "1", "Kopi", "Minuman", "11");
        produk(jual, "2", "Roti", "Makanan", "22");
        // Kopi sells 2 + 1 = 3 and Roti 1 + 3 = 4 over the two sales. The screen must total these
        // per product, each with its category name.
        jual(jual, "11", "11", "22");
        jual(jual, "11", "22", "22", "22");
        klik(jual, R.id.menuExtra);
        Activity extra = buka(jual);
        assertEquals(2, jumlahBaris(extra));
        assertEquals("Kopi", teks(baris(extra, 0), R.id.textNama));
        assertEquals("Minuman", teks(baris(extra, 0), R.id.textKategori));
        assertEquals("3", teks(baris(extra, 0), R.id.textQty));
        assertEquals("Roti", teks(baris(extra, 1), R.id.textNama));
        assertEquals("Makanan", teks(baris(extra, 1), R.id.textKategori));
        assertEquals("4", teks(baris(extra, 1), R.id.textQty));
    }

    @Test
    public void aboutShowsNameVersionAndOpensTheLinks() throws Exception {
        Activity jual = mulai();
        klik(jual, R.id.menuBantuan);
        Activity tentang = buka(jual);
        assertEquals("Gyarus Free", teks(tentang, R.id.textNama));
        assertEquals("Versi 1.0", teks(tentang, R.id.textVersi));
        klik(tentang, R.id.btnSyarat);
        Intent syarat = shadowOf(tentang).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, syarat.getAction());
        assertEquals(KonfigSistem.LINK_SYARAT_KETENTUAN, syarat.getDataString());
        assertEquals("https", syarat.getData().getScheme());
        klik(tentang, R.id.btnPrivasi);
        assertEquals(KonfigSistem.LINK_KEBIJAKAN_PRIVASI, shadowOf(tentang).getNextStartedActivity().getDataString());
    }

    @Test
    public void uncaughtExceptionIsWrittenUnderErrThenHandedOn() throws Exception {
        final Throwable[] diteruskan = new Throwable[1];
        // This handler is set before the app starts, so the app's own handler is installed over
        // it. The assertion below then proves the very same exception is passed on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> diteruskan[0] = e);
        mulai();
        IllegalStateException galat = new IllegalStateException("stok minus");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), galat);
        assertSame(galat, diteruskan[0]);
        File[] log = new File(KonfigSistem.DIR_ROOT + "err").listFiles();
        // Exactly one log file must exist. Its text starts with the exception line, followed by a
        // stack frame from this test class.
        assertEquals(1, log.length);
        String isi = new InputOutputFile(null, "err").readFile(log[0].getName());
        assertTrue(isi, isi.startsWith("java.lang.IllegalStateException: stok minus\n\tat com.landenia.gyarus_free.ExtraTest"));
    }
}
