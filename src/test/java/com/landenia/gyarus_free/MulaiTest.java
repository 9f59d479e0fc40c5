/*
 * Launches the app and checks that the first screen is TransaksiBaruActivity with its title, the
 * store name, and zero items and total. The printed lines only show these values in the test
 * output.
 */
package com.landenia.gyarus_free;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import org.junit.Test;

/** The start command of the README: the launcher opens the new-sale screen. */
public class MulaiTest extends UjiAplikasi {

    @Test
    public void launcherShowsNewSaleWithStoreName() throws Exception {
        Activity layar = mulai();
        String judul = ((Toolbar) layar.findViewById(R.id.toolbar)).getTitle().toString();
        System.out.println("Layar: " + layar.getClass().getSimpleName());
        System.out.println("Judul: " + judul);
        System.out.println("Toko: " + teks(layar, R.id.textNamaToko));
        System.out.println("Item: " + teks(layar, R.id.textTotalItem));
        System.out.println("Total: " + teks(layar, R.id.textTotal));
        assertEquals(TransaksiBaruActivity.class, layar.getClass());
        assertEquals("Transaksi Baru", judul);
        assertEquals("GYARUS", teks(layar, R.id.textNamaToko));
        assertEquals("0", teks(layar, R.id.textTotalItem));
        assertEquals("0", teks(layar, R.id.textTotal));
    }
}
