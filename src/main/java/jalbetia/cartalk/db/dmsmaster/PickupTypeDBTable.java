/*
 * Owns the local SQLite table of pickup types, where each row maps a text id to a display name.
 * onCreate builds the table and onUpgrade rebuilds it, both on the SQLiteDatabase the caller
 * passes in. The two readers query only this table: one returns every row as a KeyValuePair (id as
 * key, name as value), the other returns the name for a single id.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class PickupTypeDBTable {


    /**
     * Used by the CREATE, DROP and every SELECT here, so a change of name points all of them at a
     * new table and leaves any old table unread.
     */
    public static final String PICKUP_TYPE_MASTER_TABLE = "pickupTypeMasterTable";


    /**
     * The CREATE statement and the cursor lookups both take their column names from here, so
     * renaming a column changes both together.
     */
    public enum Column {
        PICKUP_TYPE_ID("PickupID"),
        PICKUP_TYPE_NAME("PickupType");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }


    /**
     * The id is the primary key, so ids are unique. 'if not exists' lets onCreate run on a
     * database that already has the table without an error.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + PICKUP_TYPE_MASTER_TABLE + " ("
            + Column.PICKUP_TYPE_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.PICKUP_TYPE_NAME.getmColumnName() + " TEXT " +
            " )";



    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }


    /**
     * Both version numbers are ignored: any upgrade drops the table and its rows and recreates it
     * empty.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + PICKUP_TYPE_MASTER_TABLE);
        onCreate(db);
    }

    /**
     * Returns rows in whatever order SQLite yields, since there is no ORDER BY, and returns an
     * empty list for an empty table.
     */
    public static ArrayList<KeyValuePair> getAllPickupTypes(SQLiteDatabase db) {
        ArrayList<KeyValuePair> allPickupTypes = new ArrayList<>();
        String getpickupTypesQuery = "SELECT * FROM " + PICKUP_TYPE_MASTER_TABLE;
        Cursor cCar = db.rawQuery(getpickupTypesQuery, null);
        // The count check guards moveToFirst, so the do-while body never runs on an empty cursor.
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            try {
                do {
                    KeyValuePair pickupType = new KeyValuePair();
                    pickupType.setKey(cCar.getString(cCar.getColumnIndex(Column.PICKUP_TYPE_ID.getmColumnName())));
                    pickupType.setValue(cCar.getString(cCar.getColumnIndex(Column.PICKUP_TYPE_NAME.getmColumnName())));
                    allPickupTypes.add(pickupType);
                } while (cCar.moveToNext());
            }catch (Exception e){
                // The catch sits outside the loop, so a failing row ends the loop and the rows
                // read before it are still returned.
                e.printStackTrace();
            }
        }
        // Closed after the try, so the cursor is released whether or not a row threw.
        if (cCar != null) {
            cCar.close();
        }
        return allPickupTypes;
    }

    /**
     * Returns an empty string when no row matches. Because the id is the primary key, at most one
     * row comes back.
     */
    public static String getPickupTypeFromId(SQLiteDatabase db, String pickupTypeId) {
        String pickupType="";
        String getpickupTypesQuery = "SELECT * FROM " + PICKUP_TYPE_MASTER_TABLE + " WHERE " + Column.PICKUP_TYPE_ID.getmColumnName() + " = ?";
        Cursor cCar = db.rawQuery(getpickupTypesQuery, new String[]{String.valueOf(pickupTypeId)});
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            try {
                pickupType=cCar.getString(cCar.getColumnIndex(Column.PICKUP_TYPE_NAME.getmColumnName()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (cCar != null) {
            cCar.close();
        }
        return pickupType;
    }

}
