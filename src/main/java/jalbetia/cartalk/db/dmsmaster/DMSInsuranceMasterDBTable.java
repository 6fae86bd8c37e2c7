/*
 * Keeps the insurance company lookup table in a local SQLite database and reads companies back as
 * id/name pairs, either all of them, those for one state, or one by id. The table has four
 * columns, but every read copies only the company id into the pair's key and the company name into
 * its value. Each read runs a parameterised SELECT, walks the cursor from the first row and closes
 * it before returning, so callers get a plain list and no open cursor.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class DMSInsuranceMasterDBTable {
    public static final String DMS_INSURANCE_MASTER_TABLE = "dmsInsuranceMaster";

    /**
     * insuranceCompanyId is the primary key, so ids are unique; the state and companyId columns
     * are plain text and may repeat across rows.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + DMS_INSURANCE_MASTER_TABLE + " (" + Column.INSURANCE_COMPANY_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.INSURANCE_COMPANY_NAME.getmColumnName() + " TEXT , "
            + Column.INSURANCE_COMPANY_STATE.getmColumnName() + " TEXT , "  +Column.COMPANY_IDS.getmColumnName() + " TEXT  )";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Drops the table and its rows and recreates it empty regardless of the version numbers, so
     * company data has to be reloaded afterwards.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + DMS_INSURANCE_MASTER_TABLE);
        onCreate(database);
    }

    /**
     * Returns one pair per stored company, in the order SQLite yields rows since no ORDER BY is
     * given, or an empty list for an empty table.
     */
    public static ArrayList<KeyValuePair> getAllInsuranceCompanies(SQLiteDatabase db){
        ArrayList<KeyValuePair> insCompList = new ArrayList<>();
        String query = "SELECT * FROM "+DMS_INSURANCE_MASTER_TABLE;
        Cursor cursor = db.rawQuery(query, null);



        // moveToFirst positions the cursor on row one; the count check stops the do-while from
        // reading when nothing matched.
        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {
                do {
                    KeyValuePair insCompPair = new KeyValuePair();
                    insCompPair.setKey(cursor.getString(cursor
                            .getColumnIndex(Column.INSURANCE_COMPANY_ID.getmColumnName())));
                    insCompPair.setValue(cursor.getString(cursor
                            .getColumnIndex(Column.INSURANCE_COMPANY_NAME.getmColumnName())));
                    insCompList.add(insCompPair);
                } while (cursor.moveToNext());
            }catch (Exception e){
                // If a row read throws, the trace is printed and the loop ends, so the list keeps
                // only the companies read before the error.
                e.printStackTrace();
            }
        }

        if(cursor!=null) {
            cursor.close();
        }

        return insCompList;
    }

    /**
     * Filters by exact text equality on insuranceCompanyState, so the caller's state string must
     * match what was stored, including case, because SQLite's default = comparison is
     * case-sensitive. For example, "Goa" finds rows stored as "Goa" but not "GOA". A null state is
     * bound as the text "null".
     */
    public static ArrayList<KeyValuePair> getInsuranceCompaniesForState(SQLiteDatabase db, String state){
        ArrayList<KeyValuePair> insCompList = new ArrayList<>();
        String query = "SELECT * FROM "+DMS_INSURANCE_MASTER_TABLE+" WHERE "+Column.INSURANCE_COMPANY_STATE.getmColumnName()+" = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(state)});



        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {
                do {
                    KeyValuePair insCompPair = new KeyValuePair();
                    insCompPair.setKey(cursor.getString(cursor
                            .getColumnIndex(Column.INSURANCE_COMPANY_ID.getmColumnName())));
                    insCompPair.setValue(cursor.getString(cursor
                            .getColumnIndex(Column.INSURANCE_COMPANY_NAME.getmColumnName())));
                    insCompList.add(insCompPair);
                } while (cursor.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(cursor!=null) {
            cursor.close();
        }

        return insCompList;
    }

    /**
     * Looks a company up by its primary key, so the list holds at most one pair, and an empty list
     * means the id is not stored.
     */
    public static ArrayList<KeyValuePair> getInsCompFromId(SQLiteDatabase db, String inslId){
        ArrayList<KeyValuePair> insCompList = new ArrayList<>();
        String query = "SELECT * FROM "+DMS_INSURANCE_MASTER_TABLE+" WHERE "+Column.INSURANCE_COMPANY_ID.getmColumnName()+" = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(inslId)});



        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {
                do {
                    KeyValuePair insCompPair = new KeyValuePair();
                    insCompPair.setKey(cursor.getString(cursor
                            .getColumnIndex(Column.INSURANCE_COMPANY_ID.getmColumnName())));
                    insCompPair.setValue(cursor.getString(cursor
                            .getColumnIndex(Column.INSURANCE_COMPANY_NAME.getmColumnName())));
                    insCompList.add(insCompPair);
                } while (cursor.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(cursor!=null) {
            cursor.close();
        }

        return insCompList;
    }



    /**
     * COMPANY_IDS maps to the column "companyId"; these names feed both the CREATE statement and
     * the getColumnIndex lookups.
     */
    public enum Column {

        INSURANCE_COMPANY_ID("insuranceCompanyId"),
        INSURANCE_COMPANY_NAME("insuranceCompanyName"),
        INSURANCE_COMPANY_STATE("insuranceCompanyState"),
        COMPANY_IDS("companyId");

        String mColumnName;

        Column(String s) {
            mColumnName = s;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
