/*
 * Keeps sources in a local SQLite table: an id, a name, and a comma-separated list of company ids.
 * getAllSource lists every source whose company text holds the given company id as a whole entry,
 * and getSourceFromId applies the same test to a single source id. Both return KeyValuePair lists
 * with the source id as key and the name as value. onUpgrade drops and recreates the table, so
 * stored rows are lost.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class SourceMasterDBTable {


    public static final String SOURCE_MASTER_TABLE = "sourceMasterTable";


    /**
     * The cursor lookups find columns by these names, so the CREATE statement and the readers stay
     * in step.
     */
    public enum Column {
        SOURCE_ID("sourceId"),
        SOURCE("source"),
        COMPANY_IDS("companyId");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }


    /**
     * sourceId is the primary key. companyId is free text holding the comma-separated company
     * list.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + SOURCE_MASTER_TABLE + " ("
            + Column.SOURCE_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.SOURCE.getmColumnName() + " TEXT , "
            + Column.COMPANY_IDS.getmColumnName() + " TEXT " +
            " )";



    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }


    /**
     * The version numbers are ignored: each upgrade drops all sources and recreates an empty
     * table.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SOURCE_MASTER_TABLE);
        onCreate(db);
    }

    /**
     * Returns an empty list when no source lists the company. Rows come in SQLite's order, since
     * there is no ORDER BY.
     */
    public static ArrayList<KeyValuePair> getAllSource(SQLiteDatabase db, String companyId) {
        ArrayList<KeyValuePair> allSourceTypes = new ArrayList<>();
        // The stored list is wrapped in commas so companyId "1" matches only a whole entry, not "10,12".
        String getAllSourceTypesQuery = "SELECT * FROM " + SOURCE_MASTER_TABLE + " WHERE (',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ?";
        // Trace: stored '2,5' becomes ',2,5,', and companyId '5' gives '%,5,%', which matches.
        // Spaces in the stored text are not removed before matching.
        Cursor cCar = db.rawQuery(getAllSourceTypesQuery, new String[]{"%," + companyId + ",%"});
        // The count check keeps the do-while from reading an empty cursor. A row that throws ends
        // the loop, but the rows already read are kept.
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            try {
                do {
                    KeyValuePair status = new KeyValuePair();
                    status.setKey(cCar.getString(cCar.getColumnIndex(Column.SOURCE_ID.getmColumnName())));
                    status.setValue(cCar.getString(cCar.getColumnIndex(Column.SOURCE.getmColumnName())));
                    allSourceTypes.add(status);
                } while (cCar.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (cCar != null) {
            cCar.close();
        }
        return allSourceTypes;
    }

    /**
     * Returns a list, but sourceId is the primary key, so it holds at most one entry. The list is
     * empty when the id is absent or its company text does not hold companyId as a whole id.
     */
    public static ArrayList<KeyValuePair> getSourceFromId(SQLiteDatabase db, String sourceId, String companyId) {
        ArrayList<KeyValuePair> allSourceTypes = new ArrayList<>();
        String getAllSourceTypesQuery = "SELECT * FROM " + SOURCE_MASTER_TABLE + " WHERE " + Column.SOURCE_ID.getmColumnName() + " = ? AND (',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ?";
        // The arguments bind in placeholder order: the source id first, then the company pattern.
        Cursor cCar = db.rawQuery(getAllSourceTypesQuery, new String[]{String.valueOf(sourceId), "%," + companyId + ",%"});
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            try {
                do {
                    KeyValuePair sourceType = new KeyValuePair();
                    sourceType.setKey(cCar.getString(cCar.getColumnIndex(Column.SOURCE_ID.getmColumnName())));
                    sourceType.setValue(cCar.getString(cCar.getColumnIndex(Column.SOURCE.getmColumnName())));
                    allSourceTypes.add(sourceType);
                } while (cCar.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Closed after the try, so the cursor is released even when reading a row failed.
        if (cCar != null) {
            cCar.close();
        }
        return allSourceTypes;
    }

}
