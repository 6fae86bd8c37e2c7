/*
 * Stores vehicle models and reads them back either as CGVehicle objects (model id, make id, model
 * name) or as id/name pairs. Each model is tied to a make id and a comma-separated list of company
 * ids. Each query matches the make id and sometimes also the model id. Every reader except
 * getModel also filters by company, wrapping companyIds in commas and matching ",companyId,"
 * inside it. onUpgrade drops and recreates the table, so all stored models are lost on any version
 * change. Every reader checks for rows before its do-while walk and closes the cursor afterwards.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.serviceAdvisor.CGVehicle;
import jalbetia.cartalk.model.technician.KeyValuePair;

public class VehicleModelMasterDBTable {
    public static final String VEHICLE_MODEL_MASTER_TABLE = "vehicleModelMasterTable";

    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + VEHICLE_MODEL_MASTER_TABLE + " ("
            + Column.VEHICLE_MODEL_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.VEHICLE_MODEL.getmColumnName() + " TEXT , "
            + Column.VEHICLE_MAKE_ID.getmColumnName() + " TEXT , "
            + Column.COMPANY_IDS.getmColumnName() +" TEXT " + " )";

    /**
     * These names are used by the CREATE statement and by every getColumnIndex lookup, so renaming
     * a value changes both together.
     */
    public enum Column {
        VEHICLE_MAKE_ID("vehicleMakeId"),
        VEHICLE_MODEL_ID("vehicleModelId"),
        VEHICLE_MODEL("vehicleModel"),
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
        database.execSQL("DROP TABLE IF EXISTS " + VEHICLE_MODEL_MASTER_TABLE);
        onCreate(database);
    }

    public static ArrayList<CGVehicle> getModelsForMake(SQLiteDatabase database, String makeStr, String companyId){
        ArrayList<CGVehicle> cgVehicleArrayList = new ArrayList<>();

        // Wrapping companyIds in commas lets the pattern match the first and last ids too. For
        // companyIds "3,14" the text becomes ",3,14,", which matches companyId "14" through
        // "%,14,%" but not companyId "1". String.valueOf sends a null makeStr as the text "null".
        Cursor cursor = database.rawQuery("SELECT * FROM " + VEHICLE_MODEL_MASTER_TABLE + " WHERE " + Column.VEHICLE_MAKE_ID.getmColumnName() + "=? AND (',' || " + Column.COMPANY_IDS.getmColumnName()  + " || ',') LIKE ?", new String[]{String.valueOf(makeStr), "%," + companyId + ",%"});

        // Rows are read only when the count is positive, because the do-while reads a row before
        // it calls moveToNext.
        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();

            // An exception inside the loop leaves the vehicles added so far in the list and skips
            // the rest.
            try{

                // Each row becomes a new CGVehicle; only the model id, make id and model name are
                // set, and the company ids are not copied.
                do{
                    CGVehicle cgVehicle = new CGVehicle();
                    cgVehicle.setModelId(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MODEL_ID.getmColumnName())));
                    cgVehicle.setMakeId(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MAKE_ID.getmColumnName())));
                    cgVehicle.setModel(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MODEL.getmColumnName())));

                    cgVehicleArrayList.add(cgVehicle);
                } while(cursor.moveToNext());

            } catch(Exception e){
                e.printStackTrace();
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return cgVehicleArrayList;
    }
    /**
     * Runs the same make and company filter as getModelsForMake but returns each model as a pair
     * of model id and model name.
     */
    public static ArrayList<KeyValuePair> getModelsByMakeID(SQLiteDatabase database, String makeStr, String companyId){
        ArrayList<KeyValuePair> keyValuePairArrayList = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT * FROM " + VEHICLE_MODEL_MASTER_TABLE + " WHERE " + Column.VEHICLE_MAKE_ID.getmColumnName() + "=? AND (',' || " + Column.COMPANY_IDS.getmColumnName()  + " || ',') LIKE ?", new String[]{String.valueOf(makeStr), "%," + companyId + ",%"});

        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();

            try{

                do{
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MODEL_ID.getmColumnName())));
                    keyValuePair.setValue(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MODEL.getmColumnName())));
                    keyValuePairArrayList.add(keyValuePair);
                } while(cursor.moveToNext());

            } catch(Exception e){
                e.printStackTrace();
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return keyValuePairArrayList;
    }

    /**
     * The model id is the primary key, so a non-null modelId yields at most one vehicle. It yields
     * none if the make id or the company does not match that row.
     */
    public static ArrayList<CGVehicle> getModelFromMakeIdModelId(SQLiteDatabase database, String makeId, String modelId, String companyId){
        ArrayList<CGVehicle> cgVehicleArrayList = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT * FROM " + VEHICLE_MODEL_MASTER_TABLE + " WHERE " + Column.VEHICLE_MAKE_ID.getmColumnName() + " = ?" + " AND " + Column.VEHICLE_MODEL_ID.getmColumnName() + " = ?" + " AND (',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ?", new String[]{String.valueOf(makeId), String.valueOf(modelId), "%," + companyId + ",%"});

        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();

            try{

                do{
                    CGVehicle cgVehicle = new CGVehicle();
                    cgVehicle.setMakeId(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MAKE_ID.getmColumnName())));
                    cgVehicle.setModelId(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MODEL_ID.getmColumnName())));
                    cgVehicle.setModel(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MODEL.getmColumnName())));

                    cgVehicleArrayList.add(cgVehicle);
                }while(cursor.moveToNext());

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return cgVehicleArrayList;

    }

    /**
     * Applies the same filter as getModelFromMakeIdModelId but returns the single match, if any,
     * as a model id to model name pair instead of a CGVehicle.
     */
    public static ArrayList<KeyValuePair> getModelFromMakeIdModelId2(SQLiteDatabase database, String makeId, String modelId, String companyId){
        ArrayList<KeyValuePair> keyValuePairArrayList = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT * FROM " + VEHICLE_MODEL_MASTER_TABLE + " WHERE " + Column.VEHICLE_MAKE_ID.getmColumnName() + " = ?" + " AND " + Column.VEHICLE_MODEL_ID.getmColumnName() + " = ?" + " AND (',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ?", new String[]{String.valueOf(makeId), String.valueOf(modelId), "%," + companyId + ",%"});

        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();

            try{

                do{
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MODEL_ID.getmColumnName())));
                    keyValuePair.setValue(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MODEL.getmColumnName())));

                    keyValuePairArrayList.add(keyValuePair);
                }while(cursor.moveToNext());

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return keyValuePairArrayList;

    }

    /**
     * Unlike the other readers, this one ignores companies and looks up by make id and model id
     * only. It returns the first row's model name, an empty string when nothing matches, and null
     * when the stored name is NULL.
     */
    public static String getModel(SQLiteDatabase database, String makeId, String modelId){

        String model = "";

        Cursor cursor = database.rawQuery("SELECT " + Column.VEHICLE_MODEL.getmColumnName() + " FROM " + VEHICLE_MODEL_MASTER_TABLE + " WHERE " + Column.VEHICLE_MAKE_ID.getmColumnName() + " = ?" + " AND " + Column.VEHICLE_MODEL_ID.getmColumnName() + " = ?", new String[]{String.valueOf(makeId), String.valueOf(modelId)});

        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();

            try{

                model = cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MODEL.getmColumnName()));

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return model;

    }

}
