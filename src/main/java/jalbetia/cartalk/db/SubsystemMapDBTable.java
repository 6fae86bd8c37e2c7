/*
 * Defines a table keyed by a unique text subsystem id, with checklist type code, subsystem code
 * and subsystem value as text columns. Only creating the table and recreating it are handled here.
 * onUpgrade drops and recreates the table for any version change, discarding every row it held.
 */
package jalbetia.cartalk.db;

import android.database.sqlite.SQLiteDatabase;

public class SubsystemMapDBTable {
    public static final String SUBSYSTEM_MAP_TABLE = "SubsystemMapTable";
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + SUBSYSTEM_MAP_TABLE + " (" +
            Column.SUBSYSTEM_ID.getmColumnName() + " TEXT PRIMARY KEY , " +
            Column.CHECKLIST_TYPE_CODE.getmColumnName() + " TEXT , " +
            Column.SUBSYSTEM_CODE.getmColumnName() + " TEXT , " +
            Column.SUBSYSTEM_VALUE.getmColumnName() + " TEXT " +
            " ) ";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + SUBSYSTEM_MAP_TABLE);
        onCreate(database);
    }

    /**
     * These strings are the SQL column names that DATABASE_CREATE is built from. Changing one
     * reaches an existing table only after onUpgrade recreates it.
     */
    public enum Column {
        SUBSYSTEM_ID ("subsystemId"),
        CHECKLIST_TYPE_CODE ("checklistTypeCode"),
        SUBSYSTEM_CODE ("subsystemCode"),
        SUBSYSTEM_VALUE ("subsystemValue")

        ;

        String mColumnName;
        Column(String columnName){
            this.mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
