/*
 * Keeps the lead disposition lookup table in a local SQLite database and offers two views of all
 * its rows: a list of id/name pairs and a map from id to name. The table name constant and the
 * nested Column enum supply the identifiers used by the CREATE statement and both reads. Both
 * reads run the same unfiltered SELECT and walk the cursor from the first row.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class LeadDispositionDBTable {
    public static final String LEAD_DISPOSITION_MASTER_TABLE = "leadDispositionMasterTable";

    /**
     * leadDispositionId is the primary key, so a stored id appears once; "if not exists" makes
     * repeated creation harmless.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + LEAD_DISPOSITION_MASTER_TABLE + " (" + Column.LEAD_DISPOSITION_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.LEAD_DISPOSITION_NAME.getmColumnName() + " TEXT  )";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Drops the table with all its rows and recreates it empty regardless of the versions, so
     * dispositions must be loaded again.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + LEAD_DISPOSITION_MASTER_TABLE);
        onCreate(database);
    }

    /**
     * Returns one pair per stored disposition, id as key and name as value, in SQLite's row order,
     * since there is no ORDER BY; an empty table gives an empty list.
     */
    public static ArrayList<KeyValuePair> getAllLeadDisposition(SQLiteDatabase db){
        ArrayList<KeyValuePair> leadDispositionList = new ArrayList<>();
        String query = "SELECT * FROM "+LEAD_DISPOSITION_MASTER_TABLE;
        Cursor cursor = db.rawQuery(query, null);



        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {
                do {
                    KeyValuePair customerCategoryPair = new KeyValuePair();
                    customerCategoryPair.setKey(cursor.getString(cursor
                            .getColumnIndex(LeadDispositionDBTable.Column.LEAD_DISPOSITION_ID.getmColumnName())));
                    customerCategoryPair.setValue(cursor.getString(cursor
                            .getColumnIndex(LeadDispositionDBTable.Column.LEAD_DISPOSITION_NAME.getmColumnName())));
                    leadDispositionList.add(customerCategoryPair);
                } while (cursor.moveToNext());
            }catch (Exception e){
                // A failing row read prints the trace and stops the loop, so the list keeps only
                // the pairs read before it.
                e.printStackTrace();
            }

            cursor.close();
        }

        return leadDispositionList;
    }

    /**
     * Builds an id-to-name map for direct lookup by id. Because ids come from the primary key
     * column, distinct stored ids give distinct keys, and a HashMap keeps no row order. An empty
     * table gives an empty map.
     */
    public static HashMap<String, String> getAllLeadDispositionMap(SQLiteDatabase db){
        HashMap<String, String> leadDispositionMap = new HashMap<>();
        String query = "SELECT * FROM "+LEAD_DISPOSITION_MASTER_TABLE;
        Cursor cursor = db.rawQuery(query, null);



        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {
                do {

                    leadDispositionMap.put(cursor.getString(cursor
                            .getColumnIndex(LeadDispositionDBTable.Column.LEAD_DISPOSITION_ID.getmColumnName())),
                            cursor.getString(cursor
                                    .getColumnIndex(LeadDispositionDBTable.Column.LEAD_DISPOSITION_NAME.getmColumnName())));

                } while (cursor.moveToNext());
            }catch (Exception e){
                // On a read failure the map keeps the entries added so far and is still returned.
                e.printStackTrace();
            }
        }

        if(cursor!=null) {
            cursor.close();
        }

        return leadDispositionMap;
    }




    /**
     * Holds the SQL column names shared by the schema and both cursor reads.
     */
    public enum Column {

        LEAD_DISPOSITION_ID("leadDispositionId"),
        LEAD_DISPOSITION_NAME("leadDispositionName");

        String mColumnName;

        Column(String s) {
            mColumnName = s;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
