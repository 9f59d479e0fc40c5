/*
 * Holds the penjualanitem table name, its six column names, each column's position in ROWS and its
 * CREATE statement, all exposed through static getters.
 */
package com.landenia.gyarus_free.database;

public class TblPenjualanitem {
    private static String TABLE = "penjualanitem";
    private static int INDEX_ID = 0;
    private static int INDEX_KODE = 1;
    private static int INDEX_PID = 2;
    private static int INDEX_PNAMA = 3;
    private static int INDEX_HARGA = 4;
    private static int INDEX_QTY = 5;
    private static String ID = "id";
    private static String KODE = "kode";
    /**
     * The constant is PID, but the column it names in SQL is produk_id.
     */
    private static String PID = "produk_id";
    /**
     * Likewise PNAMA names the SQL column produk_nama.
     */
    private static String PNAMA = "produk_nama";
    private static String HARGA = "harga";
    private static String QTY = "qty";
    /**
     * The INDEX constants 0 to 5 follow this order of columns.
     */
    private static String[] ROWS = {ID, KODE, PID, PNAMA, HARGA, QTY};
    /**
     * kode is text while produk_id, harga and qty are integers.
     */
    private static String CREATE_TBL = "create table if not exists "+TABLE+" ("+ID+" integer PRIMARY KEY AUTOINCREMENT, "+KODE+" text, "+PID+" integer, "+PNAMA+" text, "+HARGA+" integer, "+QTY+" integer)";

    public static String getTABLE() {
        return TABLE;
    }

    public static int getIndexId() {
        return INDEX_ID;
    }

    public static int getIndexKode() {
        return INDEX_KODE;
    }

    public static int getIndexPid() {
        return INDEX_PID;
    }

    public static int getIndexPnama() {
        return INDEX_PNAMA;
    }

    public static int getIndexHarga() {
        return INDEX_HARGA;
    }

    public static int getIndexQty() {
        return INDEX_QTY;
    }

    public static String getID() {
        return ID;
    }

    public static String getKODE() {
        return KODE;
    }

    public static String getPID() {
        return PID;
    }

    public static String getPNAMA() {
        return PNAMA;
    }

    public static String getHARGA() {
        return HARGA;
    }

    public static String getQTY() {
        return QTY;
    }

    public static String[] getROWS() {
        return ROWS;
    }

    public static String getCreateTbl() {
        return CREATE_TBL;
    }
}
