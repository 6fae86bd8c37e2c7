/*
 * Manages the job type table in the same way as the document type table. onCreate creates it if
 * missing, and onUpgrade drops it and rebuilds it empty. getAllJobTypes returns only the names,
 * never the ids, so two ids with the same name appear twice.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Static helpers for the job type table, filled from the master data's JobType list.
 */
public class JobTypeMasterDBTable {

    public static final String JOB_TYPE_MASTER_TABLE = "jobTypeMasterTable";

    /**
     * jobTypeID is the primary key, so ids are unique while jobType names may repeat.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + JOB_TYPE_MASTER_TABLE + " (" + Column.JOB_TYPE_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.JOB_TYPE.getmColumnName() + " TEXT  )";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + JOB_TYPE_MASTER_TABLE);
        onCreate(database);
    }

    /**
     * Every job type, in table order; an empty table gives an empty list.
     */
    public static ArrayList<String> getAllJobTypes(SQLiteDatabase db) {
        ArrayList<String> jobTypes = new ArrayList<>();
        // Only jobType is selected, so index 0 is the name.
        Cursor cursor = db.rawQuery("SELECT " + Column.JOB_TYPE.getmColumnName() + " FROM " + JOB_TYPE_MASTER_TABLE, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                jobTypes.add(cursor.getString(0));
            }
            cursor.close();
        }
        return jobTypes;
    }

    public enum Column {

        JOB_TYPE_ID("jobTypeID"),
        JOB_TYPE("jobType");

        String mColumnName;

        Column(String s) {
            mColumnName = s;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
