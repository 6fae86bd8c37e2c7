/*
 * Keeps the city lookup table in a local SQLite database: it creates or recreates the table and
 * reads city rows back as id/name pairs filtered by state. The table name constant and the nested
 * Column enum supply every identifier, so the CREATE statement and the queries always agree on
 * names. Each read runs a parameterised SELECT, walks the cursor from the first row, turns each
 * row into a KeyValuePair with city id as key and city name as value, and closes the cursor before
 * returning.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class CityMasterDBTable {
    public static final String CITY_MASTER_TABLE = "cityMasterTable";

    /**
     * cityId is the primary key, so no two rows share a city id, while stateId is a plain column
     * that many cities can share; "if not exists" lets onCreate run against a database that
     * already has the table without failing.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + CITY_MASTER_TABLE + " (" + Column.CITY_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.STATE_ID.getmColumnName() + " TEXT , "
            + Column.CITY_NAME.getmColumnName() + " TEXT  )";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Drops the table with all its rows and builds an empty one whatever the two version numbers
     * are, so city data has to be loaded again after an upgrade.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + CITY_MASTER_TABLE);
        onCreate(database);
    }

    /**
     * Returns every city whose stateId equals the argument, or an empty list when none match; it
     * never returns null. String.valueOf turns a null stateId into the text "null", so the query
     * then matches only rows holding that text.
     */
    public static ArrayList<KeyValuePair> getCitiesForState(SQLiteDatabase db, String stateId){
        ArrayList<KeyValuePair> cityList = new ArrayList<>();
        String query = "SELECT * FROM "+CITY_MASTER_TABLE+" WHERE "+Column.STATE_ID.getmColumnName()+" = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(stateId)});



        // A fresh cursor sits before its first row, so moveToFirst is needed, and the count check
        // keeps the do-while from reading a row that doesn't exist.
        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {
                do {
                    KeyValuePair cityData = new KeyValuePair();
                    cityData.setKey(cursor.getString(cursor
                            .getColumnIndex(Column.CITY_ID.getmColumnName())));
                    cityData.setValue(cursor.getString(cursor
                            .getColumnIndex(Column.CITY_NAME.getmColumnName())));
                    cityList.add(cityData);
                } while (cursor.moveToNext());
            }catch (Exception e){
                // If reading a row throws, the trace is printed and the loop stops, so the
                // returned list holds only the rows read before the failure.
                e.printStackTrace();
            }
        }

        if(cursor!=null) {
            cursor.close();
        }

        return cityList;
    }

    /**
     * Same read as getCitiesForState with the city id added to the filter; because cityId is the
     * primary key the list holds at most one pair, and it is empty when that city is stored under
     * a different state.
     */
    public static ArrayList<KeyValuePair> getCityForStateAndCity(SQLiteDatabase db, String stateId, String cityId){
        ArrayList<KeyValuePair> cityList = new ArrayList<>();
        String query = "SELECT * FROM "+CITY_MASTER_TABLE+" WHERE "+Column.STATE_ID.getmColumnName()+" = ? AND "+Column.CITY_ID.getmColumnName()+" = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(stateId), String.valueOf(cityId)});



        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {
                do {
                    KeyValuePair cityData = new KeyValuePair();
                    cityData.setKey(cursor.getString(cursor
                            .getColumnIndex(Column.CITY_ID.getmColumnName())));
                    cityData.setValue(cursor.getString(cursor
                            .getColumnIndex(Column.CITY_NAME.getmColumnName())));
                    cityList.add(cityData);
                } while (cursor.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(cursor!=null) {
            cursor.close();
        }

        return cityList;
    }




    /**
     * Each constant carries the column name used in SQL; the getColumnIndex lookups use these same
     * strings, so changing one here changes both the schema and the reads.
     */
    public enum Column {

        STATE_ID("stateId"),
        CITY_ID("cityId"),
        CITY_NAME("cityName");

        String mColumnName;

        Column(String s) {
            mColumnName = s;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
