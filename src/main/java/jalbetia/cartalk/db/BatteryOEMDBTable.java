/*
 * Defines the battery OEM lookup table as two text columns, creates it on demand, replaces it
 * wholesale on upgrade, and reads every row back as key/value pairs with id as key and oem_name as
 * value.
 */
package jalbetia.cartalk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class BatteryOEMDBTable {
    public static final String BATTERY_OEM_TABLE = "batteryOEMTable";
    public enum Column {
        ID("id"),
        OEM_NAME("oem_name");

        String mColumnName;

        Column(String columnName) {
            this.mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }

    /**
     * id is the primary key, so each OEM id can appear only once, and "if not exists" lets
     * onCreate run on an existing database without error.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + BATTERY_OEM_TABLE + " ("
            + Column.ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.OEM_NAME.getmColumnName() + " TEXT  )";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * Drops all stored rows whatever the version numbers are, leaving an empty table until it is
     * filled again.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + BATTERY_OEM_TABLE);
        onCreate(db);
    }
    public static ArrayList<KeyValuePair> getAllBatteryOEM(SQLiteDatabase db) {
        ArrayList<KeyValuePair> batteryOEMArrayList = new ArrayList<>();
        Cursor c1 = db.rawQuery("SELECT * FROM " + BATTERY_OEM_TABLE, null);
        // An empty table yields an empty list, never null, and the cursor is closed on both
        // branches.
        if (c1 != null && c1.getCount() > 0) {
            c1.moveToFirst();
            KeyValuePair keyValuePair;
            for (int i = 0; i < c1.getCount(); i++) {
                keyValuePair = new KeyValuePair();
                // Column indexes are resolved by name on each row, using the same Column names
                // that built the schema.
                keyValuePair.setKey(c1.getString(c1.getColumnIndex(Column.ID.getmColumnName())));
                keyValuePair.setValue(c1.getString(c1.getColumnIndex(Column.OEM_NAME.getmColumnName())));
                batteryOEMArrayList.add(keyValuePair);
                c1.moveToNext();
            }
            c1.close();
        } else {
            if (c1 != null) {
                c1.close();
            }
        }
        return batteryOEMArrayList;

    }

}
