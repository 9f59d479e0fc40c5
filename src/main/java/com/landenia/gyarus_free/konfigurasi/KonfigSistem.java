/*
 * Central static settings: the storage folder, the server base address with the pages and API path
 * built from it, and the names of the preference file and its keys. Every field is public, static
 * and not final.
 */
package com.landenia.gyarus_free.konfigurasi;

import android.os.Environment;

public class KonfigSistem {

    /**
     * Resolved once, when the class is first loaded, from the external storage directory. It ends
     * with a slash, so a file name can be appended directly.
     */
    public static String DIR_ROOT = Environment.getExternalStorageDirectory().toString()+"/Gyarus/";

    public static String TOKEN = "GYARUS";
    public static String SERVER = "https://www.appvendor.example";
    /**
     * These are concatenated during class initialisation, so assigning a new SERVER later does not
     * change them.
     */
    public static String SERVER_API = SERVER+"/apps/gyarus/api_app/";
    public static String LINK_SYARAT_KETENTUAN = SERVER+"/apps/gyarus/syarat_ketentuan.html";
    public static String LINK_KEBIJAKAN_PRIVASI = SERVER+"/apps/gyarus/kebijakan_privasi.html";

    /**
     * The preference file name, followed by the key strings used to store the outlet's details and
     * the note and printing options.
     */
    public static String PREF_NAME = "GYARUS";
    public static String OUTLET_ID = "outlet_id";
    public static String OUTLET_NAMA = "outlet_nama";
    public static String OUTLET_EMAIL = "outlet_email";
    public static String OUTLET_TELEPON = "outlet_telepon";
    public static String OUTLET_JENIS = "outlet_jenis";
    public static String OUTLET_ALAMAT = "outlet_alamat";
    public static String AUTOCETAKNOTA = "autocetaknota";
    public static String NOTA = "nota";

}
