/*
 * Keeps states in a local SQLite table of id and name, with no company scoping. getAllStates
 * returns every row, and getStateFromId returns the rows matching one id. Both return KeyValuePair
 * lists with the id as key and the name as value. onUpgrade drops and recreates the table, so
 * stored rows are lost.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class StateMasterDBTable {


    public static final String STATE_MASTER_TABLE = "stateMasterTable";


    /**
     * The CREATE statement and the cursor lookups both take their names from here, so a rename
     * applies to both.
     */
    public enum Column {
        STATE_ID("stateId"),
        STATE("state");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }


    /**
     * stateId is the primary key, so each state id is stored once. 'if not exists' makes a
     * repeated onCreate harmless.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + STATE_MASTER_TABLE + " ("
            + Column.STATE_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.STATE.getmColumnName() + " TEXT " +
            " )";



    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }


    /**
     * Both version arguments are ignored: the table and all its rows are dropped and then rebuilt
     * empty.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + STATE_MASTER_TABLE);
        onCreate(db);
    }

    /**
     * Returns an empty list for an empty table. Rows come in SQLite's order, since there is no
     * ORDER BY.
     */
    public static ArrayList<KeyValuePair> getAllStates(SQLiteDatabase db) {
        ArrayList<KeyValuePair> allStates = new ArrayList<>();
        String getStatesQuery = "SELECT * FROM " + STATE_MASTER_TABLE;
        Cursor cCar = db.rawQuery(getStatesQuery, null);
        // The count check guards moveToFirst, so the do-while body never runs on an empty cursor.
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            try {
                do {
                    KeyValuePair state = new KeyValuePair();
                    state.setKey(cCar.getString(cCar.getColumnIndex(Column.STATE_ID.getmColumnName())));
                    state.setValue(cCar.getString(cCar.getColumnIndex(Column.STATE.getmColumnName())));
                    allStates.add(state);
                } while (cCar.moveToNext());
            }catch (Exception e){
                // The catch is outside the loop, so a failing row stops the loop while the states
                // already added are returned.
                e.printStackTrace();
            }
        }
        if (cCar != null) {
            cCar.close();
        }
        return allStates;
    }

    /**
     * Because stateId is the primary key, the list holds zero or one entry: zero when the id is
     * absent.
     */
    public static ArrayList<KeyValuePair> getStateFromId(SQLiteDatabase db, String stateId) {
        ArrayList<KeyValuePair> allStates = new ArrayList<>();
        // The id is bound through the ? placeholder rather than written into the SQL.
        String getSatesQuery = "SELECT * FROM " + STATE_MASTER_TABLE + " WHERE " + Column.STATE_ID.getmColumnName() + " = ?";
        Cursor cCar = db.rawQuery(getSatesQuery, new String[]{String.valueOf(stateId)});
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            try {
                do {
                    KeyValuePair state = new KeyValuePair();
                    state.setKey(cCar.getString(cCar.getColumnIndex(Column.STATE_ID.getmColumnName())));
                    state.setValue(cCar.getString(cCar.getColumnIndex(Column.STATE.getmColumnName())));
                    allStates.add(state);
                } while (cCar.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Closed after the try, so the cursor is released even when reading a row failed.
        if (cCar != null) {
            cCar.close();
        }
        return allStates;
    }

}
