/*
 * Defines a table of audit field descriptions keyed by id and turns all its rows into MoveingAudit
 * objects. Each row carries a label, an input type, its input values, a section type and a
 * mandatory flag, all stored as text. onCreate builds the table, and onUpgrade, which takes no
 * version numbers, drops and rebuilds it empty.
 */
package jalbetia.cartalk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.ui.moveing.vehicleDetail.MoveingAudit;

public class MoveingAuditFields {
    public static final String MOVEING_AUDIT_FIELDS = "moveingAuditFields";

    /**
     * Columns of moveing audit fields table
     */
    public enum Column {
        ID("id"),
        LABEL("LABEL"),
        INPUT_TYPE("INPUT_TYPE"),
        INPUT_VALUES("INPUT_VALUES"),
        SECTION_TYPE("SECTION_TYPE"),
        IS_MANDATORY("IS_MANDATORY");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }

    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + MOVEING_AUDIT_FIELDS +
            " (" + Column.ID.getmColumnName() + " TEXT PRIMARY KEY " + " , " +
            Column.LABEL.getmColumnName() + " TEXT " + " , " +
            Column.INPUT_TYPE.getmColumnName() + " TEXT " + " , " +
            Column.INPUT_VALUES.getmColumnName() + " TEXT " + " , " +
            Column.SECTION_TYPE.getmColumnName() + " TEXT " + " , "+
            Column.IS_MANDATORY.getmColumnName() + " TEXT " +
            " )";

    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + MOVEING_AUDIT_FIELDS);
        onCreate(sqLiteDatabase);
    }

    /*
     * Returns data from moveingAuditFields table
     */
    public static ArrayList<MoveingAudit> getAllMoveingAuditData(SQLiteDatabase dbx) {
        ArrayList<MoveingAudit> moveingList = new ArrayList<>();
        // The query runs outside the try, so an error here reaches the caller; rows come back in
        // SQLite's default order since there is no ORDER BY.
        Cursor cur = dbx.rawQuery("SELECT * FROM " + MOVEING_AUDIT_FIELDS, null);
        if(cur!=null && cur.getCount() > 0) {
            cur.moveToFirst();
            try {
                do {
                    // The id column is not copied into the object; only the five other columns are
                    // mapped.
                    MoveingAudit auditField = new MoveingAudit();
                    auditField.setLabel(cur.getString(cur.getColumnIndex(Column.LABEL.getmColumnName())));
                    auditField.setInputType(cur.getString(cur.getColumnIndex(Column.INPUT_TYPE.getmColumnName())));
                    auditField.setInputValues(cur.getString(cur.getColumnIndex(Column.INPUT_VALUES.getmColumnName())));
                    auditField.setSectionType(cur.getString(cur.getColumnIndex(Column.SECTION_TYPE.getmColumnName())));
                    auditField.setIsMandatory(cur.getString(cur.getColumnIndex(Column.IS_MANDATORY.getmColumnName())));
                    moveingList.add(auditField);
                } while (cur.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Closes the cursor in both the empty and the filled case; an empty table returns an empty
        // list.
        if(cur!=null) {
            cur.close();
        }
        return moveingList;
    }
}
