/*
 * Keeps a SQLite table of vehicle makes and reads it back as id/name pairs. Each make has an id, a
 * display name and a comma-separated list of company ids. onCreate builds the table from the
 * Column names, and onUpgrade drops and rebuilds it, so every stored make is lost on any version
 * change. Both readers limit rows to one company by matching companyId inside the companyIds text.
 * Both walk the cursor the same way, copying the make id into the key and the name into the value.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class VehicleMakeMasterDBTable {

    public static final String VEHICLE_MAKE_MASTER_TABLE = "vehicleMakeMasterTable";

    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + VEHICLE_MAKE_MASTER_TABLE + " ("
            + Column.VEHICLE_MAKE_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.VEHICLE_MAKE.getmColumnName() + " TEXT , "
            + Column.COMPANY_IDS.getmColumnName() +" TEXT " + " )";

    /**
     * Each constant carries the literal column name used by both the CREATE statement and the
     * cursor lookups, so changing a name changes the schema and the reads together.
     */
    public enum Column {

        VEHICLE_MAKE_ID("vehicleMakeId"),
        VEHICLE_MAKE("vehicleMake"),
        COMPANY_IDS("companyIds");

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
        database.execSQL("DROP TABLE IF EXISTS " + VEHICLE_MAKE_MASTER_TABLE);
        onCreate(database);
    }

    public static ArrayList<KeyValuePair> getAllMake(SQLiteDatabase database, String companyId){
        ArrayList<KeyValuePair> vehicleMakeList = new ArrayList<>();

        // companyIds is wrapped in commas, so a row is returned only when its companyIds text
        // holds companyId as a whole id.
        Cursor cursor = database.rawQuery("SELECT * FROM " + VEHICLE_MAKE_MASTER_TABLE + " WHERE (',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ?", new String[]{"%," + companyId + ",%"});

        // The count check comes first because the do-while reads the current row before it calls
        // moveToNext; on an empty result there would be no row to read.
        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();

            // If a read throws, the pairs already added are kept and the remaining rows are
            // skipped, so the caller gets a partial list rather than an error.
            try{

                do{
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MAKE_ID.getmColumnName())));
                    keyValuePair.setValue(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MAKE.getmColumnName())));
                    vehicleMakeList.add(keyValuePair);
                }while(cursor.moveToNext());

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return vehicleMakeList;
    }

    /**
     * The make id is the primary key, so for a non-null id this list holds at most one pair; it is
     * empty when the id is unknown or the make is not listed for companyId.
     */
    public static ArrayList<KeyValuePair> getMakeFromId(SQLiteDatabase database, String makeId, String companyId){
        ArrayList<KeyValuePair> vehicleMakeList = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT * FROM " + VEHICLE_MAKE_MASTER_TABLE + " WHERE " + Column.VEHICLE_MAKE_ID.getmColumnName() + " = ?" + " AND (',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ?", new String[]{String.valueOf(makeId), "%," + companyId + ",%"});

        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();

            try{

                do{
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MAKE_ID.getmColumnName())));
                    keyValuePair.setValue(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MAKE.getmColumnName())));
                    vehicleMakeList.add(keyValuePair);
                }while(cursor.moveToNext());

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return vehicleMakeList;

    }
}
