/*
 * Declares the estimate classification lookup table, keyed by classId with a className label. It
 * creates the table on demand, rebuilds it empty on upgrade, and reads every row back as a list of
 * key/value pairs.
 */
package jalbetia.cartalk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class EstimateClassificationDBTable {
    public final static String ESTIMATE_CLASSIFICATION_TABLE = "estimateClassificationTable";

    public enum Column {
        CLASSIFICATION_ID("classId"),
        CLASSIFICATION_NAME("className");

        String mColumnName;

        Column(String columnName) {
            this.mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }

    /**
     * classId is the primary key, so each classification id is stored at most once.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + ESTIMATE_CLASSIFICATION_TABLE + " ("
            + Column.CLASSIFICATION_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.CLASSIFICATION_NAME.getmColumnName() + " TEXT  )";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }


    /**
     * oldVersion and newVersion are not consulted, so any upgrade discards the stored
     * classifications.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ESTIMATE_CLASSIFICATION_TABLE);
        onCreate(db);
    }



    /**
     * Walks the cursor once per row reported by getCount, moving forward after each read. classId
     * becomes the key and className the value, so a table holding two classifications gives a
     * two-element list in cursor order. An empty table gives an empty list.
     */
    public static ArrayList<KeyValuePair> getestimateClassfication(SQLiteDatabase db) {
        ArrayList<KeyValuePair> estimateClassfication = new ArrayList<>();
        Cursor c1 = db.rawQuery("SELECT * FROM " + ESTIMATE_CLASSIFICATION_TABLE, null);
        if (c1 != null && c1.getCount() > 0) {
            c1.moveToFirst();
            KeyValuePair cityMaster;
            for (int i = 0; i < c1.getCount(); i++) {
                cityMaster = new KeyValuePair();
                // Column indexes are looked up by name on each row, and both names come from
                // Column, so they match the created schema.
                cityMaster.setKey(c1.getString(c1.getColumnIndex(Column.CLASSIFICATION_ID.getmColumnName())));
                cityMaster.setValue(c1.getString(c1.getColumnIndex(Column.CLASSIFICATION_NAME.getmColumnName())));
                estimateClassfication.add(cityMaster);
                c1.moveToNext();
            }
            c1.close();
        } else {
            if (c1 != null) {
                c1.close();
            }
        }
        return estimateClassfication;

    }
}
