/*
 * Holds a lookup table of tyre sizes keyed by a unique text id, and reads them all as KeyValuePair
 * objects with the id as key and the size text as value. The table is created only if absent, and
 * onUpgrade drops and recreates it for any version change, so its rows are lost.
 */
package jalbetia.cartalk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class TyreSizeDBTable {
    public static final String TYRE_SIZE_TABLE = "tyreSizeTable";
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + TYRE_SIZE_TABLE + " (" +
            Column.ID.getmColumnName() + " TEXT PRIMARY KEY , " +
            Column.TYRE_SIZE.getmColumnName() + " TEXT " +
            " ) ";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + TYRE_SIZE_TABLE);
        onCreate(database);
    }

    /**
     * Produces one pair per row in SQLite's scan order, since there is no ORDER BY. A table with
     * no rows yields an empty list, not null.
     */
    public static ArrayList<KeyValuePair> getAllTyreSize(SQLiteDatabase mDatabase){
        ArrayList<KeyValuePair> retTyreSizes = new ArrayList<KeyValuePair>();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + TYRE_SIZE_TABLE, null);
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The cursor starts on the first row and moves forward once per pass for getCount
            // passes, so 4 rows are read at positions 0 to 3.
            for (int i = 0; i < cursor.getCount(); i++) {
                KeyValuePair tyreSize = new KeyValuePair();
                tyreSize.setKey(cursor.getString(cursor.getColumnIndex(Column.ID.getmColumnName())));
                tyreSize.setValue(cursor.getString(cursor.getColumnIndex(Column.TYRE_SIZE.getmColumnName())));
                retTyreSizes.add(tyreSize);
                cursor.moveToNext();
            }
            cursor.close();
        }
        if(cursor != null)
            cursor.close();
        return retTyreSizes;
    }

    /**
     * These strings are the actual SQL column names shared by DATABASE_CREATE and getAllTyreSize,
     * so a rename changes both at once.
     */
    public enum Column {
        ID ("id"),
        TYRE_SIZE ("tyre_size");
        String mColumnName;
        Column(String columnName){
            this.mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
