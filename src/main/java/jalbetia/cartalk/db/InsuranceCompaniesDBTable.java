/*
 * Stores insurance companies as id-value pairs keyed by id and reads them back as KeyValuePair
 * lists, either every row or the rows matching one id. Both readers take an open database, map the
 * id column to the key and the value column to the value, and close their cursor before returning.
 * onCreate and onUpgrade create the table and rebuild it empty.
 */
package jalbetia.cartalk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class InsuranceCompaniesDBTable {

    public static final String INSURANCE_COMPANIES_TABLE = "insuranceCompaniesTable";

    /**
     * id is the primary key, so each company id occurs at most once.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE"
            + " if not exists "
            + INSURANCE_COMPANIES_TABLE
            + " ("
            + Column.ID.getmColumnName() + " TEXT PRIMARY KEY" + " , "
            + Column.VALUE.getmColumnName() + " TEXT " + " )";


    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        // Drops all stored companies on any upgrade, whatever the version numbers are.
        database.execSQL("DROP TABLE IF EXISTS " + INSURANCE_COMPANIES_TABLE);
        onCreate(database);
    }

    public static ArrayList<KeyValuePair> getInsuranceCompanies(SQLiteDatabase database) {
        Cursor cursor = null;
        // Selecting every column works because the loop below finds the id and value columns by
        // name with getColumnIndex, not by position.
        String getInsuarnceCompaniesQuery = "SELECT * " + " FROM " + INSURANCE_COMPANIES_TABLE;
        ArrayList<KeyValuePair> insuranceCompanies = new ArrayList<>();
        KeyValuePair tempInsComp;
        cursor = database.rawQuery(getInsuarnceCompaniesQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Visits exactly getCount rows starting from the first, calling moveToNext after each
            // one. An empty result takes the else branch, which only closes the cursor, so an
            // empty list is returned.
            for (int rowCount = 0; rowCount < cursor.getCount(); rowCount++) {
                tempInsComp = new KeyValuePair();
                tempInsComp.setKey(cursor.getString(cursor.getColumnIndex(Column.ID.getmColumnName())));
                tempInsComp.setValue(cursor.getString(cursor.getColumnIndex(Column.VALUE.getmColumnName())));
                insuranceCompanies.add(tempInsComp);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return insuranceCompanies;
    }

    /**
     * Matches the id exactly and case-sensitively. Because id is the primary key, the list holds
     * at most one pair and is empty when nothing matches. If reading a row throws, the trace is
     * printed and the pairs read so far are returned.
     */
    public static ArrayList<KeyValuePair> getInsCompFromId(final SQLiteDatabase db, final String id) {
        Cursor cursor;
        String insCompNameQuery = "SELECT * " + " FROM " + INSURANCE_COMPANIES_TABLE
                + " WHERE " + Column.ID.getmColumnName() + " = ?";
        cursor = db.rawQuery(insCompNameQuery, new String[]{String.valueOf(id)});

        ArrayList<KeyValuePair> insCompArrayList = new ArrayList<>();
        KeyValuePair insComp;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            try {
                do {
                    insComp = new KeyValuePair();
                    insComp.setKey(cursor.getString(cursor.getColumnIndex(Column.ID.getmColumnName())));
                    insComp.setValue(cursor.getString(cursor.getColumnIndex(Column.VALUE.getmColumnName())));
                    insCompArrayList.add(insComp);
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        }
        return insCompArrayList;
    }

    public enum Column {
        ID("id"),
        VALUE("value");
        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
