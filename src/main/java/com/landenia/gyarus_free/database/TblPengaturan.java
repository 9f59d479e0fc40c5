/*
 * Holds the pengaturan table name, its two columns, their positions in ROWS and its CREATE
 * statement, all exposed through static getters.
 */
package com.landenia.gyarus_free.database;

public class TblPengaturan {
    private static String TABLE = "pengaturan";
    private static int INDEX_ID = 0;
    private static int INDEX_NILAI = 1;
    private static String ID = "id";
    private static String NILAI = "nilai";
    private static String[] ROWS = {ID, NILAI};
    /**
     * Unlike the other tables, id here is a text primary key with no auto-increment, so each row
     * is keyed by a string the caller chooses.
     */
    private static String CREATE_TBL = "create table if not exists "+TABLE+" ("+ID+" text PRIMARY KEY, "+NILAI+" text)";

    public static String getTABLE() {
        return TABLE;
    }

    public static int getIndexId() {
        return INDEX_ID;
    }

    public static int getIndexNilai() {
        return INDEX_NILAI;
    }

    public static String getID() {
        return ID;
    }

    public static String getNILAI() {
        return NILAI;
    }

    public static String[] getROWS() {
        return ROWS;
    }

    public static String getCreateTbl() {
        return CREATE_TBL;
    }
}
