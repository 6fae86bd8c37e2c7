/*
 * Declares the schema of a two-column text table keyed by id, and lets the database helper create
 * it or rebuild it empty on upgrade.
 */
package jalbetia.cartalk.db;

import android.database.sqlite.SQLiteDatabase;

public class PDCChecklistDBTable {
    /**
     * pdc checklist table name
     */
    public static final String PDC_CHECKLIST_TABLE = "pdcChecklistTable";
    /**
     * pdc checklist table columns
     */

    public enum Column {
        ID("id"),
        VALUE("value");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }

    }

    /**
     * id is the PRIMARY KEY, so two rows cannot share an id; value holds free text.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + PDC_CHECKLIST_TABLE + " (" +
            Column.ID.getmColumnName() + " TEXT PRIMARY KEY " + " , " +
            Column.VALUE.getmColumnName() + " TEXT " + " " +
            " )";


    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(DATABASE_CREATE);
    }

    /**
     * method to update table
     * @param sqLiteDatabase
     * @param i
     * @param i1
     */
    public static void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // The version numbers are ignored; every upgrade discards all stored rows.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + PDC_CHECKLIST_TABLE);
        onCreate(sqLiteDatabase);
    }
}
