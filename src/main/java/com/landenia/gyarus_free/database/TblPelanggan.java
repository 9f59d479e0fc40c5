/*
 * Holds the pelanggan table name, its four column names, each column's position in ROWS and its
 * CREATE statement, all exposed through static getters.
 */
package com.landenia.gyarus_free.database;

public class TblPelanggan {
    private static String TABLE = "pelanggan";
    private static int INDEX_ID = 0;
    private static int INDEX_NAMA = 1;
    private static int INDEX_ALAMAT = 2;
    private static int INDEX_TELEPON = 3;
    private static String ID = "id";
    private static String NAMA = "nama";
    private static String ALAMAT = "alamat";
    private static String TELEPON = "telepon";
    /**
     * The INDEX values 0 to 3 follow this order, which is also the order DatabaseManager returns
     * values in when these columns are requested.
     */
    private static String[] ROWS = {ID, NAMA, ALAMAT, TELEPON};
    /**
     * Every column except the auto-assigned id is text, including telepon.
     */
    private static String CREATE_TBL = "create table if not exists "+TABLE+" ("+ID+" integer PRIMARY KEY AUTOINCREMENT, "+NAMA+" text, "+ALAMAT+" text, "+TELEPON+" text)";

    public static String getTABLE() {
        return TABLE;
    }

    public static int getIndexId() {
        return INDEX_ID;
    }

    public static int getIndexNama() {
        return INDEX_NAMA;
    }

    public static int getIndexAlamat() {
        return INDEX_ALAMAT;
    }

    public static int getIndexTelepon() {
        return INDEX_TELEPON;
    }

    public static String getID() {
        return ID;
    }

    public static String getNAMA() {
        return NAMA;
    }

    public static String getALAMAT() {
        return ALAMAT;
    }

    public static String getTELEPON() {
        return TELEPON;
    }

    public static String[] getROWS() {
        return ROWS;
    }

    public static String getCreateTbl() {
        return CREATE_TBL;
    }
}
