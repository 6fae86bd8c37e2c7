/*
 * Keeps one serialized estimate string per visit id in a two-column SQLite table, which onCreate
 * creates and onUpgrade rebuilds empty. saveEstimateDetails writes by update-then-insert,
 * getEstimateDetails reads the string back, and deleteEstimateDetails removes it. All three take
 * an already-open database from the caller. Column names come only from the Column enum, so the
 * create statement and every query refer to the same names.
 */
package jalbetia.cartalk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Table to store estimate details
 */
public class EstimateTable {

    public static final String ESTIMATE_TABLE = "estimateTable";

    // Database creation SQL statement
    private static final String DATABASE_CREATE = "CREATE TABLE"
            + " if not exists "
            + ESTIMATE_TABLE
            + " ("
            + Column.VISIT_ID.getmColumnName() + " TEXT" + " , "
            + Column.ESTIMATION_OBJECT.getmColumnName() + " TEXT "
            + " )";

    public static void onCreate(final SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        // Drops the table whatever the two version numbers are, so every stored estimate is lost
        // on upgrade before onCreate builds the table again.
        database.execSQL("DROP TABLE IF EXISTS " + ESTIMATE_TABLE);
        onCreate(database);
    }

    public static void saveEstimateDetails(final String visitId, final String estimationObject,
                                           SQLiteDatabase database) {
        try {
            int noOfRowUpdated;
            ContentValues contentValues = new ContentValues();
            contentValues.put(Column.ESTIMATION_OBJECT.getmColumnName(), estimationObject);
            // The update and the fallback insert run in one transaction. If either throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back. The outer catch
            // only prints the trace, so callers never see the failure.
            database.beginTransaction();
            try {
            noOfRowUpdated = database.update(ESTIMATE_TABLE, contentValues, Column.VISIT_ID.getmColumnName() + " = ?",
                    new String[]{visitId});
            // Zero rows updated means no row exists for this visit yet, so the visit id is added
            // to the same values and a new row is inserted.
            if (noOfRowUpdated == 0) {
                contentValues.put(Column.VISIT_ID.getmColumnName(), visitId);
                database.insert(ESTIMATE_TABLE, null, contentValues);
            }
            database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteEstimateDetails(final String visitId, SQLiteDatabase database) {
        database.execSQL("DELETE " + " FROM " + ESTIMATE_TABLE + " WHERE " + Column.VISIT_ID.getmColumnName() + " = ?",
                new Object[]{String.valueOf(visitId)});
    }

    public static String getEstimateDetails(final String visitId, SQLiteDatabase database) {
        Cursor cursor = null;
        String getEstimateQuery = "SELECT "
                + Column.ESTIMATION_OBJECT.getmColumnName()
                + " FROM " + ESTIMATE_TABLE
                + " WHERE " + Column.VISIT_ID.getmColumnName() + " = ?";
        // Returned unchanged when no row matches or the query throws. A matching row whose
        // estimate column is NULL yields null instead.
        String estimateObject = "";

        try {
            cursor = database.rawQuery(getEstimateQuery, new String[]{String.valueOf(visitId)});

            if (cursor != null && cursor.getCount() > 0) {
                // If several rows share the visit id, only the first one the query returns is
                // read.
                cursor.moveToFirst();
                estimateObject = cursor.getString(cursor.getColumnIndex(Column.ESTIMATION_OBJECT.getmColumnName()));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return estimateObject;
    }

    public enum Column {
        VISIT_ID("visit_id"),ESTIMATION_OBJECT("estimation_object");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
