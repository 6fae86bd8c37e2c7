/*
 * Holds photo category definitions per vehicle type and returns them as a JSON array string for
 * one type. getAllCategories picks its query by type: EVEREST also pulls in the categories of type
 * PV, while any other type gets only its own rows. Every column, counts and sort order included,
 * is stored as text, so callers receive all values as strings. onUpgrade drops and recreates the
 * table empty.
 */
package jalbetia.cartalk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoCategoryDBTable {
    /**
     * photo category table name
     */
    public static final String PHOTO_CATEGORY_TABLE = "photoCategoryTable";
    /**
     * photo category table columns
     */

    public enum Column {
        CATEGORY_ID("categoryId"),
        CATEGORY_NAME("categoryName"),
        VEHICLE_TYPE("vehicleType"),
        ICON("icon"),
        IS_Mandatory("isMandatory"),
        MIN_COUNT("minCount"),
        MAX_COUNT("maxCount"),
        SORT_ORDER("sortOrder"),
        ACTIVE("isActive"),
        COUNT("count");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }

    }

    /**
     * categoryId is the PRIMARY KEY, so each category id has exactly one row and one vehicle type.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + PHOTO_CATEGORY_TABLE + " (" +
            Column.CATEGORY_ID.getmColumnName() + " TEXT PRIMARY KEY " + " , " +
            Column.CATEGORY_NAME.getmColumnName() + " TEXT" + ", " +
            Column.VEHICLE_TYPE.getmColumnName() + " TEXT" + ", " +
            Column.ICON.getmColumnName() + " TEXT" + ", " +
            Column.IS_Mandatory.getmColumnName() + " TEXT" + ", " +
            Column.MIN_COUNT.getmColumnName() + " TEXT" + ", " +
            Column.MAX_COUNT.getmColumnName() + " TEXT" + ", " +
            Column.SORT_ORDER.getmColumnName() + " TEXT" + ", " +
            Column.ACTIVE.getmColumnName() + " TEXT" + ", " +
            Column.COUNT.getmColumnName() + " TEXT" +
            " )";

    /**
     * method to create table
     *
     * @param sqLiteDatabase
     */
    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(DATABASE_CREATE);
    }

    /**
     * method to update table
     *
     * @param sqLiteDatabase
     * @param i
     * @param i1
     */
    public static void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + PHOTO_CATEGORY_TABLE);
        onCreate(sqLiteDatabase);
    }

    public static String getAllCategories(SQLiteDatabase db,String type){
        Cursor cur = null;
        JSONArray jsonArray = new JSONArray();
        try {
            String query = "";
            // type must not be null: equals on null throws, the catch prints it, and the method
            // returns "[]".
            if (type.equals("EVEREST")) {
                // For EVEREST the result holds rows of that type plus those of PV, sorted by
                // vehicle type as text, so the EVEREST rows come before the PV rows because E
                // sorts before P; order within each type is not set.
                query = "SELECT * FROM " + PHOTO_CATEGORY_TABLE +" WHERE "+ Column.VEHICLE_TYPE.getmColumnName() + " = ? OR " + Column.VEHICLE_TYPE.getmColumnName() + " = 'PV' ORDER BY "+Column.VEHICLE_TYPE.getmColumnName();
            } else {
                // There is no ORDER BY here, so rows come in SQLite's unspecified order; the
                // sortOrder column is returned but not used for sorting.
                query = "SELECT * FROM " + PHOTO_CATEGORY_TABLE + " WHERE "+ Column.VEHICLE_TYPE.getmColumnName() + " = ?";
            }
            cur = db.rawQuery(query, new String[]{type});
            if(cur!=null && cur.getCount() > 0) {
                cur.moveToFirst();
                // Walks exactly getCount rows, moving the cursor on after each object is built.
                for (int i = 0; i < cur.getCount(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("categoryId", cur.getString(cur.getColumnIndex(Column.CATEGORY_ID.getmColumnName())));
                    jsonObject.put("categoryName", cur.getString(cur.getColumnIndex(Column.CATEGORY_NAME.getmColumnName())));
                    // Two output keys differ from the column names: vehicleType is emitted as
                    // vehicle_type and count as categoryCount, so consumers must read those keys.
                    jsonObject.put("vehicle_type", cur.getString(cur.getColumnIndex(Column.VEHICLE_TYPE.getmColumnName())));
                    jsonObject.put("icon", cur.getString(cur.getColumnIndex(Column.ICON.getmColumnName())));
                    jsonObject.put("isMandatory", cur.getString(cur.getColumnIndex(Column.IS_Mandatory.getmColumnName())));
                    jsonObject.put("minCount", cur.getString(cur.getColumnIndex(Column.MIN_COUNT.getmColumnName())));
                    jsonObject.put("maxCount", cur.getString(cur.getColumnIndex(Column.MAX_COUNT.getmColumnName())));
                    jsonObject.put("sortOrder", cur.getString(cur.getColumnIndex(Column.SORT_ORDER.getmColumnName())));
                    jsonObject.put("isActive", cur.getString(cur.getColumnIndex(Column.ACTIVE.getmColumnName())));
                    jsonObject.put("categoryCount", cur.getString(cur.getColumnIndex(Column.COUNT.getmColumnName())));
                    jsonArray.put(jsonObject);
                    cur.moveToNext();
                }
            }
            if(cur!=null) {
                cur.close();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // No rows, or a failure before the first row, gives "[]"; a failure partway keeps the
        // categories already added.
        return  jsonArray.toString();
    }
}
