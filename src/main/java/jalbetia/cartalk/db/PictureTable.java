/*
 * Declares a picture table that links stored picture locations to a visit with a picture type, a
 * sync status and a request count, and creates or rebuilds it through the database helper.
 */
package jalbetia.cartalk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * table to manage picture table
 */
public class PictureTable {

    /**
     * picture table name
     */
    public static final String PICTURE_TABLE = "pictureTable";

    /**
     * picture table columns
     */
    public enum Column {
        ID("id"),
        VISIT_ID("visit_id"),
        LOCATION("location"),
        PICTURE_TYPE("picture_type"),
        SYNC_STATUS("sync_status"),
        REQUEST_COUNT("request_count");

        String mColumnName;

        Column(String columnName){
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }

    /**
     * id is an INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns ids that are never reused
     * after deletion; sync_status and request_count are TEXT, so a numeric count is stored as a
     * string.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + PICTURE_TABLE + " (" +
            Column.ID.getmColumnName() + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            Column.VISIT_ID.getmColumnName() + " TEXT " + " , " +
            Column.LOCATION.getmColumnName() + " TEXT " + " , " +
            Column.PICTURE_TYPE.getmColumnName() + " TEXT " + " , "+
            Column.SYNC_STATUS.getmColumnName() + " TEXT " + " , "+
            Column.REQUEST_COUNT.getmColumnName() + " TEXT " +
            " )";

    /**
     * create picture table
     * @param sqLiteDatabase
     */
    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(DATABASE_CREATE);
    }

    /**
     * update picture table
     * @param sqLiteDatabase
     * @param i
     * @param i1
     */
    public static void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Upgrading drops every picture record, whatever the version numbers.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + PICTURE_TABLE);
        onCreate(sqLiteDatabase);
    }

}
