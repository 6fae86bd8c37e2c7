/*
 * Stores one inspection data string per pair of visit id and checklist type, with save, read and
 * delete methods that each take an open database from the caller. Saving updates the matching row
 * and inserts only when none matched, inside one transaction. Reading parses the stored text as a
 * JSON object and returns it re-serialized, falling back to an empty object. The table name is
 * private, so other code reaches this table only through these methods.
 */
package jalbetia.cartalk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

/**
 * Table to store the Inspection data
 */
public class InspectionDataTable {
    private static final String INSPECTION_DATA_TABLE = "inspectionDataTable";

    // Database creation SQL statement
    private static final String DATABASE_CREATE = "CREATE TABLE"
            + " if not exists "
            + INSPECTION_DATA_TABLE
            + " ("
            + Column.VISIT_ID.getmColumnName() + " TEXT" + " , "
            + Column.CHECKLIST_TYPE.getmColumnName() + " TEXT " + " , "
            + Column.INSPECTION_DATA.getmColumnName() + " TEXT "
            + " )";

    public static void onCreate(final SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        // Version numbers are ignored, so any upgrade deletes all inspection data.
        database.execSQL("DROP TABLE IF EXISTS " + INSPECTION_DATA_TABLE);
        onCreate(database);
    }

    public static void saveInspectionDetails(final String visitId,
                                             String checklistType,
                                             final String inspectionData, SQLiteDatabase database) {
        try {
            int noOfRowUpdated;
            ContentValues contentValues = new ContentValues();
            contentValues.put(Column.INSPECTION_DATA.getmColumnName(), inspectionData);
            // If the update or the insert throws, the transaction ends without being marked
            // successful and rolls back. The catch below only prints the trace.
            database.beginTransaction();
            try {
                noOfRowUpdated = database.update(INSPECTION_DATA_TABLE, contentValues,
                        Column.VISIT_ID.getmColumnName() + " = ? AND "
                                + Column.CHECKLIST_TYPE.getmColumnName() + " = ? "
                        , new String[]{visitId, checklistType});
                // No row exists yet for this visit and checklist type, so both key columns are
                // added to the values and a new row is inserted.
                if (noOfRowUpdated == 0) {
                    contentValues.put(Column.VISIT_ID.getmColumnName(), visitId);
                    contentValues.put(Column.CHECKLIST_TYPE.getmColumnName(), checklistType);
                    database.insert(INSPECTION_DATA_TABLE, null, contentValues);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void deleteInspectionData(final String visitId,
                                            final String checklistType,
                                            SQLiteDatabase database) {
        // String.valueOf turns a null argument into the text "null", so a null visit id or type
        // only matches rows that hold that literal text.
        database.execSQL("DELETE " + " FROM " + INSPECTION_DATA_TABLE
                + " WHERE " + Column.VISIT_ID.getmColumnName() + " = ?"
                + " AND " + Column.CHECKLIST_TYPE.getmColumnName() + " = ?",
                new Object[]{String.valueOf(visitId), String.valueOf(checklistType)});
    }

    public static String getInspectionData(final String visitId,
                                           final String checklistType,
                                           SQLiteDatabase database) {
        Cursor cursor = null;
        String getInspectionData = "SELECT "
                + Column.INSPECTION_DATA.getmColumnName()
                + " FROM " + INSPECTION_DATA_TABLE
                + " WHERE " + Column.VISIT_ID.getmColumnName() + " = ?"
                + " AND " + Column.CHECKLIST_TYPE.getmColumnName() + " = ?";
        // Starts as an empty object, so no match, an unparsable stored value or any query error
        // all return "{}".
        JSONObject checkListDetailsObject = new JSONObject();
        try {

            cursor = database.rawQuery(getInspectionData,
                    new String[]{String.valueOf(visitId), String.valueOf(checklistType)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Parsing and re-serializing means the caller gets a compact JSON string built by
                // JSONObject, not the stored text character for character.
                checkListDetailsObject = new JSONObject(cursor.getString(cursor.getColumnIndex(Column.INSPECTION_DATA.getmColumnName())));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor when the read or parse threw before the close above could run.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return checkListDetailsObject.toString();
    }

    public enum Column {
        VISIT_ID("visit_id"), CHECKLIST_TYPE("checklist_type") , INSPECTION_DATA("inspection_data");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
