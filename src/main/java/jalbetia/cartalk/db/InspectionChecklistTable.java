/*
 * Defines the schema of the checklist table, keyed by a text id, and creates or recreates it. This
 * class has no methods that read or write its rows. Column names come from the nested Column enum,
 * so other code can address the same columns by name.
 */
package jalbetia.cartalk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Checklist table to handle the Checklist related data
 */

public class InspectionChecklistTable {
    public static final String INSPECTION_CHECKLIST_TABLE = "inspectionChecklistTable";

    private static final String DATABASE_CREATE = "CREATE TABLE"
            + " if not exists "
            + INSPECTION_CHECKLIST_TABLE
            + " ("
            + Column.ID.getmColumnName() + " TEXT PRIMARY KEY" + " , "
            + Column.CHECKLIST_TYPE_CODE.getmColumnName() + " TEXT " + " , "
            + Column.CHECKLIST_VERSION.getmColumnName() + " TEXT " + " , "
            + Column.PARAM_NAME.getmColumnName() + " TEXT " + " , "
            + Column.IS_OPTIONAL.getmColumnName() + " TEXT " + " , "
            + Column.SUBSYSTEM_ID.getmColumnName() + " INTEGER " + " , "
            + Column.VALUE_REQUIRED.getmColumnName() + " TEXT " + " , "
            + Column.SECONDARY_DETAILS.getmColumnName() + " TEXT " + " )";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        // Drops the table regardless of version numbers, discarding all checklist rows before
        // onCreate builds it again empty.
        database.execSQL("DROP TABLE IF EXISTS " + INSPECTION_CHECKLIST_TABLE);
        onCreate(database);
    }

    public enum Column {
        ID("id"),
        CHECKLIST_TYPE_CODE("checklist_type_code"),
        CHECKLIST_VERSION("checklist_version"),
        PARAM_NAME("param_name"),
        IS_OPTIONAL("is_optional"),
        SUBSYSTEM_ID("subsystem_id"),
        VALUE_REQUIRED("value_required"),
        SECONDARY_DETAILS("secondary_details");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
