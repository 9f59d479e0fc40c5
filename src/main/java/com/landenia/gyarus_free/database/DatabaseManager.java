/*
 * Wraps one SQLite database, opening it writable in the constructor through a nested
 * SQLiteOpenHelper that creates the six tables from the Tbl classes' CREATE statements. The query
 * methods return rows as strings in the requested column order. The write methods build
 * ContentValues from parallel column and value arrays. The query and write methods catch
 * exceptions, print them and return an empty list or false instead of throwing. close releases the
 * helper and its open database.
 */
package com.landenia.gyarus_free.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseManager {

    /**
     * Raising this number makes the helper call onUpgrade on the next open.
     */
    private static final int DB_VERSION = 1;
    private static final String NAMA_DB = "gyarusfree";

    private SQLiteDatabase db;
    private DatabaseOpenHelper dbHelper;

    public DatabaseManager(Context context){
        this.dbHelper = new DatabaseOpenHelper(context);
        // Opening here means the first manager created on a device runs onCreate, and the
        // connection stays open until close is called.
        db = dbHelper.getWritableDatabase();
    }
    private static class DatabaseOpenHelper extends SQLiteOpenHelper{
        public DatabaseOpenHelper(Context context){
            super(context, NAMA_DB, null, DB_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db){
            // create All Table
            db.execSQL(TblKategori.getCreateTbl());
            db.execSQL(TblPelanggan.getCreateTbl());
            db.execSQL(TblPengaturan.getCreateTbl());
            db.execSQL(TblPenjualan.getCreateTbl());
            db.execSQL(TblPenjualanitem.getCreateTbl());
            db.execSQL(TblProduk.getCreateTbl());

        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int version_lama, int version_baru){
            // Every CREATE statement uses "if not exists", so rerunning them leaves existing
            // tables and data untouched and only adds missing tables.
            onCreate(db);
        }
    }
    public void close(){
        dbHelper.close();
    }

    /**
     * wher is a raw SQL selection with no bound arguments, where null selects all rows; a null
     * limit means no limit. The result is empty when nothing matches or when the query fails.
     */
    public ArrayList<ArrayList<Object>> ambilSemuaBaris(String table, String[] columns, String wher, String order, String limit){
        ArrayList<ArrayList<Object>> dataArray = new ArrayList<>();
        Cursor cursor;
        try{
            cursor = db.query(table, columns, wher, null, null, null, order, limit);
            // When the cursor is empty, moveToFirst leaves it after the last row, so the
            // isAfterLast check skips the loop.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()){
                do{
                    ArrayList<Object> dataList = new ArrayList<>();
                    for (int i=0 ; i < columns.length; i++){
                        // Every column is read with getString whatever its SQL type, so integer
                        // columns arrive as text, e.g. 15000 as "15000".
                        dataList.add(cursor.getString(i));
                    }
                    dataArray.add(dataList);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return dataArray;
    }
    /**
     * Values from every matching row go into one flat list, so two matching rows of {id, nama}
     * give four entries. Index lookups therefore address the first row.
     */
    public ArrayList<Object> ambilBaris(String table, String[] columns, String wher){
        ArrayList<Object> data = new ArrayList<>();
        Cursor cursor ;
        try{
            cursor = db.query(table, columns, wher, null, null,null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()){
                do{
                    for (int i=0 ; i < columns.length; i++){
                        data.add(cursor.getString(i));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }
    public boolean insertRow(String table, String[] kolom, String[] isi){
        ContentValues values = new ContentValues();
        for (int i=0; i<kolom.length; i++){
            values.put(kolom[i], isi[i]);
        }
        try{
            // SQLiteDatabase.insert returns -1 on failure, which becomes false here.
            return db.insert(table, null, values) != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public boolean updateRow(String table, String[] kolom, String[] isi, String where){
        return updateRow(table, kolom, isi, where, null);
    }
    public boolean updateRow(String table, String[] kolom, String[] isi, String where, String[] whereArgs){
        ContentValues values = new ContentValues();
        for (int i=0; i<kolom.length; i++){
            values.put(kolom[i], isi[i]);
        }
        try{
            // The count of updated rows is discarded, so true is returned even when the where
            // clause matched nothing.
            db.update(table, values, where, whereArgs);
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public boolean deleteRow(String table, String where, String[] whereArgs){
        try{
            // As with update, the count of deleted rows is discarded and true means only that no
            // exception was thrown.
            db.delete(table, where, whereArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public boolean deleteRow(String table, String where){
        return deleteRow(table, where, null);
    }
    public boolean emptyTable(String table){
        try{
            // A null where clause deletes every row but keeps the table.
            db.delete(table, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public boolean executeQuery(String sql){
        try{
            // Runs a statement that returns no rows; any result set is not available to the
            // caller.
            db.execSQL(sql);
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
