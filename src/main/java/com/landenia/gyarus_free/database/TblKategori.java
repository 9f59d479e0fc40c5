/*
 * Holds the kategori table name, its column names, each column's position in ROWS and its CREATE
 * statement, all exposed through static getters.
 */
package com.landenia.gyarus_free.database;

public class TblKategori {
    private static String TABLE = "kategori";
    private static int INDEX_ID = 0;
    private static int INDEX_NAMA = 1;
    private static String ID = "id";
    private static String NAMA = "nama";
    /**
     * The INDEX constants are positions in this array, because DatabaseManager returns columns in
     * the order requested.
     */
    private static String[] ROWS = {ID, NAMA};
    /**
     * The id is auto-assigned; products refer to a category by this id.
     */
    private static String CREATE_TBL = "create table if not exists "+TABLE+" ("+ID+" integer PRIMARY KEY AUTOINCREMENT, "+NAMA+" text)";

    public static String getTABLE() {
        return TABLE;
    }

    public static int getIndexId() {
        return INDEX_ID;
    }

    public static int getIndexNama() {
        return INDEX_NAMA;
    }

    public static String getID() {
        return ID;
    }

    public static String getNAMA() {
        return NAMA;
    }

    public static String[] getROWS() {
        return ROWS;
    }

    public static String getCreateTbl() {
        return CREATE_TBL;
    }
}
