/*
 * Declares the checklist type table, with a text primary key id plus value and category columns,
 * and creates or rebuilds it; it has no queries of its own.
 */
package jalbetia.cartalk.db;

import android.database.sqlite.SQLiteDatabase;

public class ChecklistTypeDBTable {
    public static final String CHECKLIST_TYPE_TABLE = "checklistTypeTable";

    public enum Column {
        ID("id"),
        VALUE("value"),
        CATEGORY("category");

        String mColumnName;

        Column(String columnName) {
            this.mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }

    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + CHECKLIST_TYPE_TABLE + " ("
            + Column.ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.VALUE.getmColumnName() + " TEXT , "
            + Column.CATEGORY.getmColumnName() + " TEXT  )";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * Upgrading discards every row whatever oldVersion and newVersion are, then recreates the
     * empty table.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + CHECKLIST_TYPE_TABLE);
        onCreate(db);
    }

}
