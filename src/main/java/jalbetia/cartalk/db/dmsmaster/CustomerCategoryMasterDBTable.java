/*
 * Keeps the customer category lookup table in a local SQLite database and reads it back as id/name
 * pairs. The table name constant and the nested Column enum supply the identifiers for the CREATE
 * statement and both queries. Each read runs a SELECT, walks the cursor from the first row, builds
 * one KeyValuePair per row with the category id as key and its name as value, and closes the
 * cursor before returning the list.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class CustomerCategoryMasterDBTable {
    public static final String CUSTOMER_CATEGORY_MASTER_TABLE = "customerCategoryMasterTable";

    /**
     * customerCategoryId is the primary key, so each category id appears once; "if not exists"
     * makes repeated onCreate calls harmless.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + CUSTOMER_CATEGORY_MASTER_TABLE + " (" + Column.CUSTOMER_CATEGORY_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.CUSTOMER_CATEGORY_NAME.getmColumnName() + " TEXT  )";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Ignores the version numbers: the table and all its rows are dropped and an empty table is
     * created, so categories must be stored again afterwards.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + CUSTOMER_CATEGORY_MASTER_TABLE);
        onCreate(database);
    }

    /**
     * Reads the whole table without a filter, giving one pair per stored category in whatever
     * order SQLite returns them, since no ORDER BY is given; an empty table gives an empty list,
     * not null.
     */
    public static ArrayList<KeyValuePair> getAllCustomerCategory(SQLiteDatabase db){
        ArrayList<KeyValuePair> customerCategoryList = new ArrayList<>();
        String query = "SELECT * FROM "+CUSTOMER_CATEGORY_MASTER_TABLE;
        Cursor cursor = db.rawQuery(query, null);



        // The count check guards the do-while, which would otherwise read a row from an empty
        // cursor; moveToFirst places the cursor on row one.
        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {
                do {
                    KeyValuePair customerCategoryPair = new KeyValuePair();
                    customerCategoryPair.setKey(cursor.getString(cursor
                            .getColumnIndex(Column.CUSTOMER_CATEGORY_ID.getmColumnName())));
                    customerCategoryPair.setValue(cursor.getString(cursor
                            .getColumnIndex(Column.CUSTOMER_CATEGORY_NAME.getmColumnName())));
                    customerCategoryList.add(customerCategoryPair);
                } while (cursor.moveToNext());
            }catch (Exception e){
                // A failure while reading a row is printed and ends the loop, leaving the pairs
                // read so far in the returned list.
                e.printStackTrace();
            }
        }

        if(cursor!=null) {
            cursor.close();
        }

        return customerCategoryList;
    }

    /**
     * Looks up one category by id; as the id is the primary key the list has zero or one pair. A
     * null id becomes the text "null" through String.valueOf and only matches a row storing that
     * text.
     */
    public static ArrayList<KeyValuePair> getCustomerCategoryFromID(SQLiteDatabase db, String customerCategoryId){
        ArrayList<KeyValuePair> customerCategoryList = new ArrayList<>();
        String query = "SELECT * FROM "+CUSTOMER_CATEGORY_MASTER_TABLE+" WHERE "+Column.CUSTOMER_CATEGORY_ID.getmColumnName()+" = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(customerCategoryId)});



        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {
                do {
                    KeyValuePair customerCategoryPair = new KeyValuePair();
                    customerCategoryPair.setKey(cursor.getString(cursor
                            .getColumnIndex(Column.CUSTOMER_CATEGORY_ID.getmColumnName())));
                    customerCategoryPair.setValue(cursor.getString(cursor
                            .getColumnIndex(Column.CUSTOMER_CATEGORY_NAME.getmColumnName())));
                    customerCategoryList.add(customerCategoryPair);
                } while (cursor.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(cursor!=null) {
            cursor.close();
        }

        return customerCategoryList;
    }



    /**
     * Holds the SQL column names; the CREATE statement and the getColumnIndex calls both read them
     * from here.
     */
    public enum Column {

        CUSTOMER_CATEGORY_ID("customerCategoryId"),
        CUSTOMER_CATEGORY_NAME("customerCategoryName");

        String mColumnName;

        Column(String s) {
            mColumnName = s;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
