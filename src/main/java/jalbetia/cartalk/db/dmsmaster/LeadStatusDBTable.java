/*
 * Keeps the lead status lookup table in a local SQLite database and reads all its rows either as a
 * list of id/name pairs or as a map from id to name. The table name constant and the nested Column
 * enum supply every identifier used by the CREATE statement and the two reads. Both reads run the
 * same unfiltered SELECT, walk the cursor from the first row, and fill their collection with the
 * status id as key and the status name as value.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class LeadStatusDBTable {
    public static final String LEAD_STATUS_MASTER_TABLE = "leadStatusMasterTable";

    /**
     * leadStatusId is the primary key, so each stored status id is unique; "if not exists" lets
     * onCreate run more than once.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + LEAD_STATUS_MASTER_TABLE + " (" + Column.LEAD_STATUS_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.LEAD_STATUS_NAME.getmColumnName() + " TEXT  )";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Drops the table and its rows and recreates it empty for any version pair, so lead statuses
     * have to be stored again.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + LEAD_STATUS_MASTER_TABLE);
        onCreate(database);
    }

    /**
     * Returns one pair per stored status in SQLite's row order, since there is no ORDER BY, or an
     * empty list for an empty table.
     */
    public static ArrayList<KeyValuePair> getAllLeadStatus(SQLiteDatabase db){
        ArrayList<KeyValuePair> leadStatusList = new ArrayList<>();
        String query = "SELECT * FROM "+LEAD_STATUS_MASTER_TABLE;
        Cursor cursor = db.rawQuery(query, null);



        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {
                do {
                    KeyValuePair leadStatusPair = new KeyValuePair();
                    leadStatusPair.setKey(cursor.getString(cursor
                            .getColumnIndex(LeadStatusDBTable.Column.LEAD_STATUS_ID.getmColumnName())));
                    leadStatusPair.setValue(cursor.getString(cursor
                            .getColumnIndex(LeadStatusDBTable.Column.LEAD_STATUS_NAME.getmColumnName())));
                    leadStatusList.add(leadStatusPair);
                } while (cursor.moveToNext());
            }catch (Exception e){
                // A row that fails to read prints the trace and ends the loop; pairs added before
                // it stay in the list.
                e.printStackTrace();
            }

            cursor.close();
        }

        return leadStatusList;
    }

    /**
     * Builds an id-to-name map for lookup by id; distinct stored ids give distinct keys, and the
     * HashMap keeps no row order. An empty table yields an empty map, not null.
     */
    public static HashMap<String, String> getAllLeadStatusMap(SQLiteDatabase db){
        HashMap<String, String> leadStatusHashMap = new HashMap<>();
        String query = "SELECT * FROM "+LEAD_STATUS_MASTER_TABLE;
        Cursor cursor = db.rawQuery(query, null);



        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {
                do {

                    leadStatusHashMap.put(cursor.getString(cursor
                                    .getColumnIndex(LeadStatusDBTable.Column.LEAD_STATUS_ID.getmColumnName())),
                            cursor.getString(cursor
                                    .getColumnIndex(LeadStatusDBTable.Column.LEAD_STATUS_NAME.getmColumnName()))
                            );
                } while (cursor.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The cursor is closed after the map is filled whether or not any rows matched.
        if(cursor!=null) {
            cursor.close();
        }

        return leadStatusHashMap;
    }





    /**
     * Supplies the SQL column names used by the CREATE statement and by both reads.
     */
    public enum Column {

        LEAD_STATUS_ID("leadStatusId"),
        LEAD_STATUS_NAME("leadStatusName");

        String mColumnName;

        Column(String s) {
            mColumnName = s;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
