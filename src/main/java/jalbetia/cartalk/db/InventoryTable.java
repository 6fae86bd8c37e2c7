/*
 * Stores per-visit inspection data in one SQLite table, with a row per visit_id holding several
 * independent text values: the inventory checklist with fuel level, exterior data, voice data with
 * checklist types, and category data. Each save method writes only its own columns with an
 * update-then-insert inside a transaction, so the first save for a visit creates the row and later
 * saves fill in other columns without touching what is there. Readers select by visit_id and
 * return either a JSON string or the raw column text. Deletes either clear single columns or
 * remove the whole row, and onUpgrade rebuilds the table empty.
 */
package jalbetia.cartalk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

/**
 * manage db operation for inventory table
 */
public class InventoryTable {

    /**
     * inventory table name
     */
    public static final String INVENTORY_TABLE = "inventoryTable";
    /**
     * inventory table columns
     */
    public enum Column {
        VISIT_ID("visit_id"),
        INVENTORY_DETAILS_JSON("inventory_details"),
        FUEL_LEVEL("fuel_level"),
        EXTERIOR_DATA("exterior_data"),
        VOICE_DATA("voice_data"),
        CHECKLIST_TYPES("checklist_types"),
        /**
         * The constant name and the stored column name differ; every query goes through
         * getmColumnName, so the SQL always uses category_id.
         */
        CATEGORY_DETAILS("category_id");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }

    /**
     * Every column is TEXT and visit_id has no key or unique constraint, so one row per visit
     * holds only because the save methods update before inserting; a second row for the same
     * visit_id would be changed by every update, and reads would take whichever row the cursor
     * returns first.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + INVENTORY_TABLE + " (" +
            Column.VISIT_ID.getmColumnName() + " TEXT " + " , " +
            Column.INVENTORY_DETAILS_JSON.getmColumnName() + " TEXT " + " , " +
            Column.FUEL_LEVEL.getmColumnName() + " TEXT " + " , "+
            Column.EXTERIOR_DATA.getmColumnName() + " TEXT " + " , "+
            Column.CHECKLIST_TYPES.getmColumnName() + " TEXT " + " , "+
            Column.VOICE_DATA.getmColumnName() + " TEXT " + " , "+
            Column.CATEGORY_DETAILS.getmColumnName() + " TEXT "
            + " )";


    /**
     * method to create table
     * @param sqLiteDatabase
     */
    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(DATABASE_CREATE);
    }

    /**
     * method to update table
     * @param sqLiteDatabase
     * @param i
     * @param i1
     */
    public static void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // The version numbers are ignored: any upgrade drops the table with all saved visit data
        // and recreates it from DATABASE_CREATE.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + INVENTORY_TABLE);
        onCreate(sqLiteDatabase);
    }

    /*
     * method to save inventory checklist and fuel level data to db
     * @param inventoryChecklist
     * @param fuelLevel
     * @param db
     */
    public static void  saveInventoryDetails(String visit_id,String inventoryChecklist,String fuelLevel,SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            values.put(Column.INVENTORY_DETAILS_JSON.getmColumnName(), inventoryChecklist);
            values.put(Column.FUEL_LEVEL.getmColumnName(), fuelLevel);
            db.beginTransaction();
            try {
            // Update first: if a row for the visit exists, only the checklist and fuel columns
            // change, and the exterior, voice and category data stay as they are.
            int affectedRow = db.update(INVENTORY_TABLE, values, Column.VISIT_ID.getmColumnName() + " = ?",
                    new String[]{visit_id});
            // No row matched, so visit_id is added to the same values and a new row is inserted
            // with the other columns null; the check and the insert run in one transaction as a
            // single unit.
            if (affectedRow == 0) {
                values.put(Column.VISIT_ID.getmColumnName(), visit_id);
                db.insert(INVENTORY_TABLE, null, values);
            }

            db.setTransactionSuccessful();
            } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; an exception
            // from update or insert skips it and rolls back, and the outer catch only prints it,
            // so callers get no signal of failure.
            db.endTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * method to delete inventory checklist and fuel level  data to db
     * @param visitId
     * @param db
     */
    public static void deleteAllInventoryData(String visitId,SQLiteDatabase db){
        // Removes the whole row for the visit, unlike the delete*Details methods that only null
        // their columns; visitId goes in as a bind argument.
        db.execSQL("DELETE  FROM " + INVENTORY_TABLE +" WHERE "+ Column.VISIT_ID.getmColumnName() + " = ?", new Object[]{visitId});
    }

    /*
     * method to get inventory checklist and fuel level from db
     * @param visit_id
     * @param dbx
     * @return
     */
    public static String getInventoryDetails(String visit_id, SQLiteDatabase dbx) {
        Cursor cur = null;
        JSONObject inventoryJson = new JSONObject();
        try {
            cur = dbx.rawQuery("SELECT "+ Column.INVENTORY_DETAILS_JSON.getmColumnName() +", "+Column.FUEL_LEVEL.getmColumnName() + " FROM " + INVENTORY_TABLE +" WHERE "+ Column.VISIT_ID.getmColumnName() + " = ?", new String[]{visit_id});
            // With no row for the visit the object stays empty and the method returns "{}".
            if(cur!=null && cur.getCount() > 0) {
                cur.moveToFirst();
                // JSONObject.put drops the key when the value is null, so a row with a checklist
                // but a null fuel level yields only inventoryChecklist.
                inventoryJson.put("inventoryChecklist", cur.getString(cur.getColumnIndex(Column.INVENTORY_DETAILS_JSON.getmColumnName())));
                inventoryJson.put("fuelLevel", cur.getString(cur.getColumnIndex(Column.FUEL_LEVEL.getmColumnName())));
                cur.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the cursor on paths where the close inside the if was skipped, such as an
            // exception after the query.
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return inventoryJson.toString();
    }

    /**
     * Same update-then-insert as saveInventoryDetails, but for exterior_data alone; saving
     * exterior data first creates the row with the checklist, fuel, voice and category columns
     * null.
     */
    public static void  saveExteriorDetails(String visit_id,String exteriorData,SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            values.put(Column.EXTERIOR_DATA.getmColumnName(), exteriorData);
            db.beginTransaction();
            try {
            int affectedRow = db.update(INVENTORY_TABLE, values, Column.VISIT_ID.getmColumnName() + " = ?",
                    new String[]{visit_id});
            if (affectedRow == 0) {
                values.put(Column.VISIT_ID.getmColumnName(), visit_id);
                db.insert(INVENTORY_TABLE, null, values);
            }

            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only updates, so calling it for a visit with no row creates nothing.
     */
    public static void deleteExteriorDetails(String visitId,SQLiteDatabase db){
        // clears the exterior data of the visit, the row itself stays
        ContentValues values = new ContentValues();
        values.putNull(Column.EXTERIOR_DATA.getmColumnName());
        db.update(INVENTORY_TABLE, values, Column.VISIT_ID.getmColumnName() + " = ?", new String[]{visitId});
    }

    public static String getExteriorDetails(String visit_id, SQLiteDatabase dbx) {
        Cursor cur = null;
        // Returned as "" when the visit has no row, but the method returns null when the row
        // exists and exterior_data is null, for example after deleteExteriorDetails or when
        // another save created the row.
        String data="";
        try {
            cur = dbx.rawQuery("SELECT "+ Column.EXTERIOR_DATA.getmColumnName() + " FROM " + INVENTORY_TABLE +" WHERE "+ Column.VISIT_ID.getmColumnName() + " = ?", new String[]{visit_id});
            if(cur!=null && cur.getCount() > 0) {
                cur.moveToFirst();
                data = cur.getString(cur.getColumnIndex(Column.EXTERIOR_DATA.getmColumnName()));
                cur.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return data;
    }

    /**
     * Writes voice data and checklist types together with the same update-then-insert, leaving the
     * other columns of an existing row unchanged.
     */
    public static void saveVoiceDetails(String visitId,String voiceData,String checklistTypes,SQLiteDatabase db){

        try {
            ContentValues values = new ContentValues();
            values.put(Column.VOICE_DATA.getmColumnName(), voiceData);
            values.put(Column.CHECKLIST_TYPES.getmColumnName(), checklistTypes);
            db.beginTransaction();
            try {
            int affectedRow = db.update(INVENTORY_TABLE, values, Column.VISIT_ID.getmColumnName() + " = ?",
                    new String[]{visitId});
            if (affectedRow == 0) {
                values.put(Column.VISIT_ID.getmColumnName(), visitId);
                db.insert(INVENTORY_TABLE, null, values);
            }

            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void deleteVoiceDetails(String visitId,SQLiteDatabase db){
        // clears the voice data and checklist types of the visit, the row itself stays
        ContentValues values = new ContentValues();
        values.putNull(Column.VOICE_DATA.getmColumnName());
        values.putNull(Column.CHECKLIST_TYPES.getmColumnName());
        db.update(INVENTORY_TABLE, values, Column.VISIT_ID.getmColumnName() + " = ?", new String[]{visitId});
    }

    public static String getVoiceDetails(String visit_id, SQLiteDatabase dbx) {
        Cursor cur = null;
        JSONObject data = new JSONObject();
        try {
            cur = dbx.rawQuery("SELECT "+ Column.VOICE_DATA.getmColumnName() +", "+Column.CHECKLIST_TYPES.getmColumnName() + " FROM " + INVENTORY_TABLE +" WHERE "+ Column.VISIT_ID.getmColumnName() + " = ?", new String[]{visit_id});
            if(cur!=null && cur.getCount() > 0) {
                cur.moveToFirst();
                // Keys are voice and checklistTypes; as in getInventoryDetails, a null column
                // drops its key and a missing row gives "{}".
                data.put("voice", cur.getString(cur.getColumnIndex(Column.VOICE_DATA.getmColumnName())));
                data.put("checklistTypes", cur.getString(cur.getColumnIndex(Column.CHECKLIST_TYPES.getmColumnName())));
                cur.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return data.toString();
    }

    /**
     * Stores data in the category_id column through the same update-then-insert, touching no other
     * column.
     */
    public static void saveCategoryDetails(String visit_id,String data,SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            values.put(Column.CATEGORY_DETAILS.getmColumnName(), data);
            db.beginTransaction();
            try {
            int affectedRow = db.update(INVENTORY_TABLE, values, Column.VISIT_ID.getmColumnName() + " = ?",
                    new String[]{visit_id});
            if (affectedRow == 0) {
                values.put(Column.VISIT_ID.getmColumnName(), visit_id);
                db.insert(INVENTORY_TABLE, null, values);
            }

            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getCategoryDetails(String visit_id, SQLiteDatabase dbx) {
        Cursor cur = null;
        // Same result rules as getExteriorDetails: "" for no row, null for a row whose category
        // column is null.
        String data="";
        try {
            cur = dbx.rawQuery("SELECT "+ Column.CATEGORY_DETAILS.getmColumnName() + " FROM " + INVENTORY_TABLE +" WHERE "+ Column.VISIT_ID.getmColumnName() + " = ?", new String[]{visit_id});
            if(cur!=null && cur.getCount() > 0) {
                cur.moveToFirst();
                data = cur.getString(cur.getColumnIndex(Column.CATEGORY_DETAILS.getmColumnName()));
                cur.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return data;
    }
}
