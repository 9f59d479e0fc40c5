/*
 * Holds the penjualan table name, its six column names, each column's position in ROWS and its
 * CREATE statement, all exposed through static getters.
 */
package com.landenia.gyarus_free.database;

public class TblPenjualan {
    private static String TABLE = "penjualan";
    private static int INDEX_ID = 0;
    private static int INDEX_TANGGAL = 1;
    private static int INDEX_JAM = 2;
    private static int INDEX_PELANGGAN = 3;
    /**
     * The customer name is stored in its own column next to the pelanggan id, in the position that
     * follows it.
     */
    private static int INDEX_NAMAPELANGGAN = 4;
    private static int INDEX_TOTAL = 5;
    private static String ID = "id";
    private static String TANGGAL = "tanggal";
    private static String JAM = "jam";
    private static String PELANGGAN = "pelanggan";
    private static String NAMAPELANGGAN = "namapelanggan";
    private static String TOTAL = "total";
    /**
     * INDEX_ID through INDEX_TOTAL (0 to 5) must match this order, since query results come back
     * in the order of the columns requested.
     */
    private static String[] ROWS = {ID, TANGGAL, JAM, PELANGGAN, NAMAPELANGGAN, TOTAL};
    /**
     * tanggal and jam are stored as text; pelanggan and total are integers.
     */
    private static String CREATE_TBL = "create table if not exists "+TABLE+" ("+ID+" integer PRIMARY KEY AUTOINCREMENT, "+TANGGAL+" text, "+JAM+" text, "+PELANGGAN+" integer, "+NAMAPELANGGAN+" text, "+TOTAL+" integer)";

    public static String getTABLE() {
        return TABLE;
    }

    public static int getIndexId() {
        return INDEX_ID;
    }

    public static int getIndexTanggal() {
        return INDEX_TANGGAL;
    }

    public static int getIndexJam() {
        return INDEX_JAM;
    }

    public static int getIndexPelanggan() {
        return INDEX_PELANGGAN;
    }

    public static int getIndexNamapelanggan() {
        return INDEX_NAMAPELANGGAN;
    }

    public static int getIndexTotal() {
        return INDEX_TOTAL;
    }

    public static String getID() {
        return ID;
    }

    public static String getTANGGAL() {
        return TANGGAL;
    }

    public static String getJAM() {
        return JAM;
    }

    public static String getPELANGGAN() {
        return PELANGGAN;
    }

    public static String getNAMAPELANGGAN() {
        return NAMAPELANGGAN;
    }

    public static String getTOTAL() {
        return TOTAL;
    }

    public static String[] getROWS() {
        return ROWS;
    }

    public static String getCreateTbl() {
        return CREATE_TBL;
    }
}
