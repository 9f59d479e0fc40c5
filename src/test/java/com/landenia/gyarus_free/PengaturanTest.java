/*
 * Robolectric tests for the settings screens. They cover the store name and address reaching the
 * drawer and the printed receipt, receipt options that auto-print and append a closing note, and
 * database backup and restore. A bonded Bluetooth device is registered through Robolectric shadows
 * and picked as the printer. struk() decodes everything sent to it so far, so receipts are checked
 * as plain text.
 */
package com.landenia.gyarus_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.EditText;

import com.landenia.gyarus_free.database.DatabaseManager;
import com.landenia.gyarus_free.database.TblKategori;
import com.landenia.gyarus_free.database.TblProduk;
import com.landenia.gyarus_free.fungsi.InputOutputFile;
import com.landenia.gyarus_free.konfigurasi.KonfigSistem;
import com.landenia.gyarus_free.konfigurasi.Session;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Collections;

/** Store profile, printer, receipt options, backup and restore. */
public class PengaturanTest extends UjiAplikasi {

    static Activity pengaturan(Activity jual) throws Exception {
        klik(jual, R.id.menuPengaturan);
        return buka(jual);
    }

    /**
     * Callers open the dialog first. This only fills its text field and confirms with OK.
     */
    static void isiDialog(String nilai) {
        ((EditText) dialog().findViewById(R.id.editText)).setText(nilai);
        tekanDialog(R.id.btnOk);
    }

    /**
     * Grants BLUETOOTH_CONNECT, registers one bonded device and clicks item 0 of the list the
     * printer button opens, then runs the looper so the choice is stored. The asserts after each
     * call confirm that this item is the registered device.
     */
    static void pilihPrinter(Activity pengaturan) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("RPP02N");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        klik(pengaturan, R.id.btnPrinter);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
    }

    static String struk() {
        // Sent bytes accumulate across prints, so a later receipt is appended to the earlier ones;
        // the reprint check relies on this.
        return new String(Session.mService.getSentBytes(), Charset.forName("GBK"));
    }

    @Test
    public void profileNameShowsInDrawerAndHeadsTheReceipt() throws Exception {
        Activity jual = mulai();
        Activity pengaturan = pengaturan(jual);
        klik(pengaturan, R.id.btnNamaToko);
        isiDialog("Toko Maju");
        klik(pengaturan, R.id.btnAlamat);
        isiDialog("Jl. Merdeka 5");
        assertEquals("Toko Maju", teks(pengaturan, R.id.textNamaToko));
        pilihPrinter(pengaturan);
        assertEquals("RPP02N", teks(pengaturan, R.id.textPrinter));
        assertEquals("RPP02N", Session.con_dev.getName());

        tampilLagi(jual);
        assertEquals("Toko Maju", teks(jual, R.id.textNamaToko));
        TransaksiBaruTest.produk(jual, "Kopi", "5000", "1");
        TransaksiBaruTest.scan(jual, "1");
        klik(jual, R.id.btnSimpan);
        tekanDialog(R.id.btnCetak);
        String struk = struk();
        // The receipt opens with name, address and a blank line. Item and TOTAL lines use
        // fixed-width columns and dot thousands separators.
        assertTrue(struk, struk.startsWith("Toko Maju\nJl. Merdeka 5\n\n"));
        assertTrue(struk, struk.contains("1   Kopi                   5.000\n"));
        assertTrue(struk, struk.contains("TOTAL                      5.000\n\nTerimakasih\n"));
    }

    @Test
    public void autoPrintAndNoteFromReceiptOptionsAndPrintFromDetail() throws Exception {
        Activity jual = mulai();
        Activity pengaturan = pengaturan(jual);
        pilihPrinter(pengaturan);
        klik(pengaturan, R.id.btnKonfigurasi);
        Activity konfigurasi = buka(pengaturan);
        klik(konfigurasi, R.id.radioAutoNotaYa);
        klik(konfigurasi, R.id.btnNota);
        isiDialog("Sampai jumpa");
        assertEquals("Sampai jumpa", teks(konfigurasi, R.id.textNota));

        TransaksiBaruTest.produk(jual, "Teh", "3000", "2");
        TransaksiBaruTest.scan(jual, "2");
        klik(jual, R.id.btnSimpan);
        // With auto print on, saving alone sends the receipt. The note is its last line, followed
        // by three empty lines.
        assertTrue(struk(), struk().contains("Teh") && struk().endsWith("Sampai jumpa\n\n\n\n"));

        tekanDialog(R.id.btnOk);
        klik(jual, R.id.menuRiwayatTransaksi);
        Activity riwayat = buka(jual);
        baris(riwayat, 0).performClick();
        Activity detail = buka(riwayat);
        // Everything sent after this length is the reprint from the detail screen. It must equal
        // the auto-printed receipt byte for byte.
        int sebelum = struk().length();
        klik(detail, R.id.btnCetak);
        assertEquals(struk().substring(0, sebelum), struk().substring(sebelum));
    }

    @Test
    public void backupThenChangeThenRestoreBringsTheDataBack() throws Exception {
        Activity jual = mulai();
        // The quote and semicolon in the name check that a backup made of SQL INSERT text, as the
        // failing-restore test writes it, survives such characters.
        TransaksiBaruTest.produk(jual, "Kopi 'Tubruk'; panas", "5000", "1");
        Activity pengaturan = pengaturan(jual);
        klik(pengaturan, R.id.btnDatabase);
        Activity database = buka(pengaturan);
        klik(database, R.id.btnBackup);
        tekanDialog(R.id.btnOk);
        File[] backup = new File(KonfigSistem.DIR_ROOT + "Backup").listFiles();
        assertEquals(1, backup.length);
        assertTrue(backup[0].getName().endsWith(".gyarus_backup"));
        assertEquals(1, jumlahBaris(database));

        DatabaseManager db = new DatabaseManager(jual);
        // Empties products and adds a different one. The restore must both drop Teh and bring the
        // quoted Kopi back, leaving exactly one row.
        db.emptyTable(TblProduk.getTABLE());
        TransaksiBaruTest.produk(jual, "Teh", "3000", "2");
        baris(database, 0).findViewById(R.id.btnRestore).performClick();
        tekanDialog(R.id.btnYa);
        assertEquals("Kopi 'Tubruk'; panas", db.ambilBaris(TblProduk.getTABLE(), TblProduk.getROWS(), null).get(TblProduk.getIndexNama()));
        assertEquals(1, db.ambilSemuaBaris(TblProduk.getTABLE(), TblProduk.getROWS(), null, null, null).size());
        db.close();
    }

    @Test
    public void restoreWithARowThatFailsSaysSo() throws Exception {
        Activity jual = mulai();
        // The same INSERT with a fixed id is written twice, so the second one fails. The restore
        // must then report failure rather than success.
        String isi = "INSERT INTO " + TblKategori.getTABLE() + " (" + TblKategori.getID() + "," + TblKategori.getNAMA() + ") VALUES ('1','Minuman');";
        new InputOutputFile(null, "Backup").writeFile("ganda.gyarus_backup", isi + isi);
        Activity pengaturan = pengaturan(jual);
        klik(pengaturan, R.id.btnDatabase);
        Activity database = buka(pengaturan);
        baris(database, 0).findViewById(R.id.btnRestore).performClick();
        tekanDialog(R.id.btnYa);
        assertEquals("Data gagal direstore", pesan());
    }
}
