/*
 * Robolectric tests that walk the product and category screens from the drawer. They cover adding
 * with validation toasts, editing, using an edited product in a sale, and deleting by long press
 * behind a confirm dialog. kategoriBaru is shared by both tests and leaves the new category picked
 * on the product form.
 */
package com.landenia.gyarus_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

/** Products and categories, reached from the drawer. */
public class ProdukTest extends UjiAplikasi {

    /** From the product form: opens the categories, adds one through its form and picks it. */
    static void kategoriBaru(Activity form, String nama) throws Exception {
        klik(form, R.id.textKategori);
        Activity kategori = buka(form);
        assertEquals(View.VISIBLE, kategori.findViewById(R.id.layoutKosong).getVisibility());
        klik(kategori, R.id.btnTambah);
        Activity kategoriForm = buka(kategori);
        // Saving with an empty name first checks the validation toast before the real name is
        // typed.
        klik(kategoriForm, R.id.btnSimpan);
        assertEquals("Nama kategori harus diisi", toast());
        ketik(kategoriForm, R.id.textNama, nama);
        klik(kategoriForm, R.id.btnSimpan);
        assertTrue(kategoriForm.isFinishing());
        tampilLagi(kategori);
        assertEquals(nama, teks(baris(kategori, 0), R.id.textNama));
        // Tapping the row picks the category and closes the list, handing control back to the
        // product form.
        baris(kategori, 0).performClick();
        assertTrue(kategori.isFinishing());
        kembali(kategori, form);
    }

    @Test
    public void productWithNewCategoryIsAddedEditedSoldAndDeleted() throws Exception {
        Activity jual = mulai();
        klik(jual, R.id.menuProduk);
        Activity produk = buka(jual);
        assertEquals(View.VISIBLE, produk.findViewById(R.id.layoutKosong).getVisibility());
        klik(produk, R.id.btnTambah);
        Activity form = buka(produk);
        kategoriBaru(form, "Minuman");
        assertEquals("Minuman", teks(form, R.id.textKategori));
        // A picked category alone is not enough; saving still needs the product name.
        klik(form, R.id.btnSimpan);
        assertEquals("Nama produk harus diisi", toast());
        assertFalse(form.isFinishing());
        ketik(form, R.id.textNama, "Kopi");
        ketik(form, R.id.textHarga, "5000");
        ketik(form, R.id.textBarcode, "899");
        klik(form, R.id.btnSimpan);
        assertTrue(form.isFinishing());
        tampilLagi(produk);
        assertEquals("Kopi", teks(baris(produk, 0), R.id.textNama));
        assertEquals("Minuman", teks(baris(produk, 0), R.id.textNamaKategori));

        // Reopening the row loads the saved values. Saving then edits that row rather than adding
        // one, as the count of one shows.
        baris(produk, 0).performClick();
        form = buka(produk);
        assertEquals("Kopi", teks(form, R.id.textNama));
        assertEquals("Minuman", teks(form, R.id.textKategori));
        ketik(form, R.id.textNama, "Kopi Susu");
        ketik(form, R.id.textHarga, "7000");
        klik(form, R.id.btnSimpan);
        tampilLagi(produk);
        assertEquals(1, jumlahBaris(produk));
        assertEquals("Kopi Susu", teks(baris(produk, 0), R.id.textNama));
        assertEquals("7.000", teks(baris(produk, 0), R.id.textHarga));
        assertEquals("Minuman", teks(baris(produk, 0), R.id.textNamaKategori));

        // The search for "susu" finds the edited name. Quantity 2 at 7.000 gives 14.000, so the
        // sale uses the new price.
        TransaksiBaruTest.tambahItem(jual, "susu", "2");
        assertEquals("14.000", teks(jual, R.id.textTotal));

        // btnBatal on the confirm dialog keeps the row; only btnYa deletes it.
        baris(produk, 0).performLongClick();
        tekanDialog(R.id.btnBatal);
        assertEquals(1, jumlahBaris(produk));
        baris(produk, 0).performLongClick();
        tekanDialog(R.id.btnYa);
        assertEquals(View.VISIBLE, produk.findViewById(R.id.layoutKosong).getVisibility());
    }

    @Test
    public void categoryIsDeletedByLongPress() throws Exception {
        Activity jual = mulai();
        klik(jual, R.id.menuProduk);
        Activity produk = buka(jual);
        klik(produk, R.id.btnTambah);
        Activity form = buka(produk);
        kategoriBaru(form, "Makanan");
        klik(form, R.id.textKategori);
        Activity kategori = buka(form);
        assertEquals(1, jumlahBaris(kategori));
        // A long press asks for confirmation, then reports the deletion in a message dialog that
        // OK closes.
        baris(kategori, 0).performLongClick();
        tekanDialog(R.id.btnYa);
        assertEquals("Data berhasil dihapus", pesan());
        tekanDialog(R.id.btnOk);
        assertEquals(View.VISIBLE, kategori.findViewById(R.id.layoutKosong).getVisibility());
    }
}
