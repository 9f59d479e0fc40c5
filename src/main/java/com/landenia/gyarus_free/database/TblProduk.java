/*
 * Holds the produk table name, its six column names, each column's position in ROWS and its CREATE
 * statement, all exposed through static getters.
 */
package com.landenia.gyarus_free.database;

public class TblProduk {
    private static String TABLE = "produk";
    private static int INDEX_ID = 0;
    private static int INDEX_NAMA = 1;
    private static int INDEX_KATEGORI = 2;
    private static int INDEX_HARGA = 3;
    private static int INDEX_BARCODE = 4;
    private static int INDEX_FAVORITE = 5;
    private static String ID = "id";
    private static String NAMA = "nama";
    private static String KATEGORI = "kategori";
    private static String HARGA = "harga";
    private static String BARCODE = "barcode";
    private static String FAVORITE = "favorite";
    /**
     * Product rows are fetched with this array and read by the INDEX getters, so its order must
     * stay in step with INDEX_ID through INDEX_FAVORITE.
     */
    private static String[] ROWS = {ID, NAMA, KATEGORI, HARGA, BARCODE, FAVORITE};
    /**
     * kategori holds the integer id of a kategori row; nama and barcode are the text columns
     * searched with like.
     */
    private static String CREATE_TBL = "create table if not exists "+TABLE+" ("+ID+" integer PRIMARY KEY AUTOINCREMENT, "+NAMA+" text, "+KATEGORI+" integer, "+HARGA+" integer, "+BARCODE+" text, "+FAVORITE+" integer)";

    public static String getTABLE() {
        return TABLE;
    }

    public static int getIndexId() {
        return INDEX_ID;
    }

    public static String getNAMA() {
        return NAMA;
    }

    public static int getIndexNama() {
        return INDEX_NAMA;
    }

    public static int getIndexKategori() {
        return INDEX_KATEGORI;
    }

    public static int getIndexHarga() {
        return INDEX_HARGA;
    }

    public static int getIndexBarcode() {
        return INDEX_BARCODE;
    }

    public static int getIndexFavorite() {
        return INDEX_FAVORITE;
    }

    public static String getID() {
        return ID;
    }

    public static String getKATEGORI() {
        return KATEGORI;
    }

    public static String getHARGA() {
        return HARGA;
    }

    public static String getBARCODE() {
        return BARCODE;
    }

    public static String getFAVORITE() {
        return FAVORITE;
    }

    public static String[] getROWS() {
        return ROWS;
    }

    public static String getCreateTbl() {
        return CREATE_TBL;
    }
}
