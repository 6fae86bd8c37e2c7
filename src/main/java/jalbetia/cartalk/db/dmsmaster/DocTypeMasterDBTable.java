/*
 * Holds the SQLite schema and the reads for the document type table. onCreate creates the table
 * only if it is missing, so calling it on an existing database is harmless. onUpgrade drops the
 * table and creates it again empty whatever the two versions are, so its rows must be written
 * again afterwards. The Column enum supplies every column name, which keeps the CREATE statement
 * and both queries in step.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

/**
 * Static helpers for the document type table, filled from the master data's DocType list.
 */
public class DocTypeMasterDBTable {

    public static final String DOC_TYPE_MASTER_TABLE = "docTypeMasterTable";

    /**
     * docTypeID is the primary key, so a plain insert of an id that already exists is rejected and
     * the table holds at most one row per id.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + DOC_TYPE_MASTER_TABLE + " (" + Column.DOC_TYPE_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.DOC_TYPE_NAME.getmColumnName() + " TEXT  )";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + DOC_TYPE_MASTER_TABLE);
        onCreate(database);
    }

    /**
     * Every document type id, in table order; an empty table gives an empty list.
     */
    public static ArrayList<String> getAllDocTypeIds(SQLiteDatabase db) {
        ArrayList<String> docTypeIds = new ArrayList<>();
        // Only the id column is selected, so it is always at index 0.
        Cursor cursor = db.rawQuery("SELECT " + Column.DOC_TYPE_ID.getmColumnName() + " FROM " + DOC_TYPE_MASTER_TABLE, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                docTypeIds.add(cursor.getString(0));
            }
            cursor.close();
        }
        return docTypeIds;
    }

    /**
     * Every document type as an id/name pair; an empty table gives an empty list.
     */
    public static ArrayList<KeyValuePair> getAllDocTypes(SQLiteDatabase db) {
        ArrayList<KeyValuePair> docTypes = new ArrayList<>();
        // SELECT * gives no fixed column position in this code, so each column is found by name.
        // If a Column name and the table ever differ, getColumnIndex returns -1 and getString
        // throws.
        Cursor cursor = db.rawQuery("SELECT * FROM " + DOC_TYPE_MASTER_TABLE, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                KeyValuePair docType = new KeyValuePair();
                docType.setKey(cursor.getString(cursor.getColumnIndex(Column.DOC_TYPE_ID.getmColumnName())));
                docType.setValue(cursor.getString(cursor.getColumnIndex(Column.DOC_TYPE_NAME.getmColumnName())));
                docTypes.add(docType);
            }
            cursor.close();
        }
        return docTypes;
    }

    /**
     * One place for the column names, shared by the CREATE statement and the queries.
     */
    public enum Column {

        DOC_TYPE_ID("docTypeID"),
        DOC_TYPE_NAME("docTypeName");

        String mColumnName;

        Column(String s) {
            mColumnName = s;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
