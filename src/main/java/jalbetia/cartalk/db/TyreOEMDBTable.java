/*
 * Holds a lookup table of tyre makers as unique id and name pairs. It reads them all into
 * KeyValuePair objects, with the id as key and the name as value. The table is created only if
 * absent, and onUpgrade drops and recreates it for any version change, losing its rows.
 */
package jalbetia.cartalk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class TyreOEMDBTable {
    public static final String TYRE_OEM_TABLE = "tyreOEMTable";
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + TYRE_OEM_TABLE + " (" +
            Column.ID.getmColumnName() + " TEXT PRIMARY KEY , " +
            Column.OEM_NAME.getmColumnName() + " TEXT " +
            " ) ";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + TYRE_OEM_TABLE);
        onCreate(database);
    }

    /**
     * Returns one pair per row. The query has no ORDER BY, so the list follows SQLite's scan
     * order. An empty table gives an empty, non-null list.
     */
    public static ArrayList<KeyValuePair> getAllTyreOEM(SQLiteDatabase mDatabase){
        ArrayList<KeyValuePair> retTyreOEMs = new ArrayList<KeyValuePair>();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + TYRE_OEM_TABLE, null);
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // After moveToFirst, the loop runs getCount times and advances once per pass, so with
            // 3 rows it reads positions 0, 1 and 2.
            for (int i = 0; i < cursor.getCount(); i++) {
                KeyValuePair tyreOEM = new KeyValuePair();
                tyreOEM.setKey(cursor.getString(cursor.getColumnIndex(Column.ID.getmColumnName())));
                tyreOEM.setValue(cursor.getString(cursor.getColumnIndex(Column.OEM_NAME.getmColumnName())));
                retTyreOEMs.add(tyreOEM);
                cursor.moveToNext();
            }
            cursor.close();
        }
        if(cursor != null)
            cursor.close();
        return retTyreOEMs;
    }

    /**
     * The strings are the SQL column names used by both the schema and the cursor lookups, so one
     * change here applies to both.
     */
    public enum Column {
        ID ("id"),
        OEM_NAME ("oem_name");
        String mColumnName;
        Column(String columnName){
            this.mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
