/*
 * Keeps the fuel type lookup table in a local SQLite database and reads it back as id/name pairs,
 * either all rows or the row for one id. The table name constant and the nested Column enum give
 * the identifiers used by the CREATE statement and both queries. Each read runs a SELECT, walks
 * the cursor from the first row, builds one KeyValuePair per row with the fuel type id as key and
 * its name as value, and returns the list.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class FuelTypeDBTable {
    public static final String FUEL_TYPE_MASTER_TABLE = "fuelTypeMasterTable";

    /**
     * fuelTypeID is the primary key, so each fuel type id is stored once; "if not exists" lets
     * onCreate run on an existing table.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + FUEL_TYPE_MASTER_TABLE + " (" + Column.FUEL_TYPE_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.FUEL_TYPE_NAME.getmColumnName() + " TEXT  )";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Drops the table and every row in it and rebuilds it empty, whatever versions are passed, so
     * fuel types must be stored again.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + FUEL_TYPE_MASTER_TABLE);
        onCreate(database);
    }

    /**
     * Returns one pair per stored fuel type in SQLite's row order, since there is no ORDER BY, or
     * an empty list when the table is empty.
     */
    public static ArrayList<KeyValuePair> getAllFuelTypes(SQLiteDatabase db){
        ArrayList<KeyValuePair> fuelTypeList = new ArrayList<>();
        String query = "SELECT * FROM "+FUEL_TYPE_MASTER_TABLE;
        Cursor cursor = db.rawQuery(query, null);



        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {
                do {
                    KeyValuePair fuelTypePair = new KeyValuePair();
                    fuelTypePair.setKey(cursor.getString(cursor
                            .getColumnIndex(Column.FUEL_TYPE_ID.getmColumnName())));
                    fuelTypePair.setValue(cursor.getString(cursor
                            .getColumnIndex(Column.FUEL_TYPE_NAME.getmColumnName())));
                    fuelTypeList.add(fuelTypePair);
                } while (cursor.moveToNext());
            }catch (Exception e){
                // A row that fails to read prints its trace and stops the loop; the pairs already
                // added are still returned.
                e.printStackTrace();
            }
        }

        if(cursor!=null) {
            cursor.close();
        }

        return fuelTypeList;
    }

    /**
     * Looks up a fuel type by its primary key, so at most one pair comes back; a null id is bound
     * as the text "null" by String.valueOf.
     */
    public static ArrayList<KeyValuePair> getFuelTypeFromId(SQLiteDatabase db, String fuelTypeId){
        ArrayList<KeyValuePair> fuelTypeList = new ArrayList<>();
        String query = "SELECT * FROM "+FUEL_TYPE_MASTER_TABLE+" WHERE "+Column.FUEL_TYPE_ID.getmColumnName()+" = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(fuelTypeId)});
        if (cursor != null && cursor.getCount() == 0) {
            cursor.close();
        }



        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {
                do {
                    KeyValuePair fuelTypePair = new KeyValuePair();
                    fuelTypePair.setKey(cursor.getString(cursor
                            .getColumnIndex(Column.FUEL_TYPE_ID.getmColumnName())));
                    fuelTypePair.setValue(cursor.getString(cursor
                            .getColumnIndex(Column.FUEL_TYPE_NAME.getmColumnName())));
                    fuelTypeList.add(fuelTypePair);
                } while (cursor.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }

            cursor.close();
        }

        return fuelTypeList;
    }




    /**
     * Supplies the SQL column names read by DATABASE_CREATE and by every getColumnIndex call in
     * this class.
     */
    public enum Column {

        FUEL_TYPE_ID("fuelTypeID"),
        FUEL_TYPE_NAME("fuelTypeName") ;

        String mColumnName;

        Column(String s) {
            mColumnName = s;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
