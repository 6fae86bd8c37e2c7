/*
 * Opens the SDK's SQLite database file and brings its schema up to version 4. On a fresh install,
 * onCreate runs every statement in DataProvider.DATABASE_CREATE in order. On an older file,
 * onUpgrade applies one block for each version the file lacks, and each block first asks
 * isFieldNotExist or doesTableNotExist so a column or table is added only when it is absent. Each
 * block runs in its own transaction, so a failure in one is logged and rolled back while later
 * blocks still run.
 */
package com.veldatia.garageprosdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DataDbHelper extends SQLiteOpenHelper {

    // If the database schema changes, increment the database version.
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "GarageProSDKDatabase.db";
    private static final String TAG = "DataDbHelper";
    private final Context mContext;

    /**
     * Passes a null CursorFactory so default cursors are used. SQLiteOpenHelper opens or creates
     * the file on the first getReadableDatabase or getWritableDatabase call, and that is when
     * onCreate or onUpgrade runs.
     */
    DataDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        executeSQL(db, DataProvider.DATABASE_CREATE);

    }

    /**
     * Runs the statements one at a time in array order, because execSQL takes a single statement.
     * A failing statement throws and stops the rest.
     */
    private void executeSQL(SQLiteDatabase db, String[] sql) {
        for (String aSql : sql) {
            db.execSQL(aSql);
        }
    }

    /**
     * The checks use strict less-than with no else, so an old file runs every later block in turn.
     * For example, upgrading from version 2 to 4 skips the first block and runs the version 3 and
     * version 4 blocks.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        if (oldVersion < 2) {
            try {
                db.beginTransaction();

                if (isFieldNotExist(db, "AdvanceCommandsMappingRecords", "cm_variant_id")) {
                    db.execSQL("alter table AdvanceCommandsMappingRecords add cm_variant_id integer");
                }


                if (doesTableNotExist(db, "BasicLiveHeaderRecords")) {
                    db.execSQL("create table BasicLiveHeaderRecords (basic_live_header_id integer primary key autoincrement, basic_live_header_cmd varchar, " +
                            "basic_live_header_protocol varchar, basic_live_header_make_id integer, basic_live_header_make_name varchar );");
                }


                // endTransaction commits only after this mark. If a statement above throws, the
                // catch skips this line and endTransaction rolls back the whole block.
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        }
        if (oldVersion < 3) {
            try {
                db.beginTransaction();

                if (isFieldNotExist(db, "ScanRecords", "scan_app_version")) {
                    db.execSQL("alter table ScanRecords add scan_app_version integer");
                }
                if (isFieldNotExist(db, "ScanRecords", "scan_scanner_name")) {
                    db.execSQL("alter table ScanRecords add scan_scanner_name varchar");
                }
                if (isFieldNotExist(db, "ScanRecords", "scan_commands_version")) {
                    db.execSQL("alter table ScanRecords add scan_commands_version integer");
                }
                if (isFieldNotExist(db, "ClearRecords", "clear_app_version")) {
                    db.execSQL("alter table ClearRecords add clear_app_version integer");
                }
                if (isFieldNotExist(db, "ClearRecords", "clear_scanner_name")) {
                    db.execSQL("alter table ClearRecords add clear_scanner_name varchar");
                }
                if (isFieldNotExist(db, "ClearRecords", "clear_commands_version")) {
                    db.execSQL("alter table ClearRecords add clear_commands_version integer");
                }
                if (isFieldNotExist(db, "ModuleRecords", "module_model_id")) {
                    db.execSQL("alter table ModuleRecords add module_model_id integer");
                }
                if (isFieldNotExist(db, "ModuleRecords", "module_variant_id")) {
                    db.execSQL("alter table ModuleRecords add module_variant_id integer");
                }
                if (isFieldNotExist(db, "LastUpdatedRecords", "lu_command_version")) {
                    db.execSQL("alter table LastUpdatedRecords add lu_command_version integer");
                }

                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
                Log.e(TAG, "SQLiteException: " + e.getMessage());
            } finally {
                db.endTransaction();
            }

        }
        if (oldVersion < 4) {
            try {
                db.beginTransaction();

                if (doesTableNotExist(db, "GarageRecords")) {
                    db.execSQL("create table GarageRecords ( id integer primary key autoincrement, car_make_id integer, car_make_name varchar,"
                            + " car_fuel_name varchar, car_model_name varchar, car_model_id integer, car_variant_name varchar, car_variant_id integer,"
                            + " car_license varchar, car_odo_reading integer, car_age integer, user_car_model_id integer unique, last_scanned varchar,"
                            + " scan_type integer, vin_result varchar, decoded_vin varchar, calibration_id varchar, cvn varchar, ecu_name varchar,"
                            + " job_card_id varchar, device integer, product_id varchar, sync integer default 0);");
                }

                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
                Log.e(TAG, "SQLiteException: " + e.getMessage());
            } finally {
                db.endTransaction();
            }

        }
    }

    /**
     * Reads one row only to get the cursor's column list. getColumnIndexOrThrow throws when
     * fieldName is absent; the catch then leaves isExist false and the method returns true, so the
     * caller adds the column. A query that fails, such as one on a table that is not there, is
     * also caught and returns true.
     */
    private boolean isFieldNotExist(SQLiteDatabase db, String tableName, String fieldName) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            // query 1 row
            cursor = db.rawQuery("Select * from " + tableName + " limit 1", null);

            if (cursor.getColumnIndexOrThrow(fieldName) != -1) {
                isExist = true;
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());

        } finally {
            // The close runs in its own try, so a close failure is only logged and cannot replace
            // the result.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }

        return !isExist;
    }

    /**
     * Looks the name up in sqlite_master with a bound argument and returns true when no row of
     * type table matches. Unlike isFieldNotExist, it lets query errors propagate to the caller.
     */
    public boolean doesTableNotExist(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
            return cursor.getCount() == 0;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
