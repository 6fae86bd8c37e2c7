/*
 * Keeps a table of vehicle variants, stored as id and name text with no company column, and reads
 * it back as id/name pairs. onCreate creates the table only if it is absent, and onUpgrade drops
 * it and calls onCreate, discarding every stored variant. getAllVariant returns every row in the
 * order SQLite yields them, and getVariantFromId returns the row with the given id.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class VehicleVariantMasterDBTable {

    public static final String VEHICLE_VARIANT_MASTER_TABLE = "vehicleVariantMasterTable";

    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + VEHICLE_VARIANT_MASTER_TABLE + " ("
            + Column.VEHICLE_VARIANT_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.VEHICLE_VARIANT.getmColumnName() + " TEXT " + " )";

    /**
     * Column names shared by DATABASE_CREATE and the cursor lookups in both readers.
     */
    public enum Column {

        VEHICLE_VARIANT_ID("vehicleVariantId"),
        VEHICLE_VARIANT("vehicleVariant");

        String mColumnName;

        Column(String column){
            this.mColumnName = column;
        }

        public String getmColumnName(){
            return mColumnName;
        }

    }

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + VEHICLE_VARIANT_MASTER_TABLE);
        onCreate(database);
    }

    public static ArrayList<KeyValuePair> getAllVariant(SQLiteDatabase database){
        ArrayList<KeyValuePair> vehicleVariantList = new ArrayList<>();

        // Null selection arguments are accepted here because the statement has no ? placeholders.
        Cursor cursor = database.rawQuery("SELECT * FROM " + VEHICLE_VARIANT_MASTER_TABLE, null);

        // The positive count guard keeps the do-while from reading a row when the table is empty;
        // the list then stays empty.
        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();

            // An exception stops the walk but keeps the variants already added.
            try{

                do{
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_VARIANT_ID.getmColumnName())));
                    keyValuePair.setValue(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_VARIANT.getmColumnName())));
                    vehicleVariantList.add(keyValuePair);
                }while(cursor.moveToNext());

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return vehicleVariantList;
    }

    /**
     * The variant id is the primary key, so the list holds at most one pair for a non-null id; a
     * null variantId is sent as the text "null".
     */
    public static ArrayList<KeyValuePair> getVariantFromId(SQLiteDatabase database, String variantId){
        ArrayList<KeyValuePair> vehicleVariantList = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT * FROM " + VEHICLE_VARIANT_MASTER_TABLE + " WHERE " + Column.VEHICLE_VARIANT_ID.getmColumnName() + " = ?", new String[]{String.valueOf(variantId)});

        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();

            try{

                do{
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_VARIANT_ID.getmColumnName())));
                    keyValuePair.setValue(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_VARIANT.getmColumnName())));
                    vehicleVariantList.add(keyValuePair);
                }while(cursor.moveToNext());

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return vehicleVariantList;

    }
}
