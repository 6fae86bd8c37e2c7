/*
 * Stores worklist payloads as opaque text keyed by a string id in a two-column table.
 * saveSAWorkList updates the row for an id or inserts one when none exists. getSAWorkList returns
 * the stored text for an id, and deleteSAWorkList empties the table. The text is never parsed
 * here.
 */
package jalbetia.cartalk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SAWorklistTable {
    public static final String SA_WORKLIST_TABLE = "saWorkListTable";
    /**
     * ID is plain TEXT with no key or unique constraint, so only the update-then-insert in
     * saveSAWorkList keeps one row per id.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + SA_WORKLIST_TABLE + " (" +
            Column.ID.getmColumnName() + " TEXT , " +
            Column.TASK_LIST.getmColumnName() + " TEXT " +
            " ) ";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + SA_WORKLIST_TABLE);
        onCreate(database);
    }

    /**
     * A result of 0 from update means no row had this id, so the id is added to the values and a
     * new row is inserted. Both steps share one transaction. If either throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back, and the exception is
     * printed rather than passed to the caller.
     */
    public static void saveSAWorkList(String id, String task, SQLiteDatabase mDatabase){
        try {
            ContentValues values = new ContentValues();
            values.put(Column.TASK_LIST.getmColumnName(), task);
            mDatabase.beginTransaction();
            try {
                int iRet = mDatabase.update(SA_WORKLIST_TABLE, values, Column.ID.getmColumnName() + " = ?", new String[]{id});
                if(iRet == 0){
                    values.put(Column.ID.getmColumnName(), id);
                    mDatabase.insert(SA_WORKLIST_TABLE, null, values);
                }
                mDatabase.setTransactionSuccessful();
            } finally {
                mDatabase.endTransaction();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes every row and keeps the table itself.
     */
    public static void deleteSAWorkList(SQLiteDatabase mDatabase){
        mDatabase.execSQL("DELETE  FROM " + SA_WORKLIST_TABLE);
    }

    /**
     * Returns the task_list text of the first matching row. It returns "" when no row matches or
     * the query throws, and null when the stored value is SQL NULL.
     */
    public static String getSAWorkList(String id, SQLiteDatabase mDatabase){
        String usr = "";
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery("SELECT " + Column.TASK_LIST.getmColumnName() + " FROM " + SA_WORKLIST_TABLE + " WHERE " + Column.ID.getmColumnName() + " = ?", new String[]{id});
            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                usr = cursor.getString(cursor.getColumnIndex(Column.TASK_LIST.getmColumnName()));
                cursor.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return usr;
    }

    public enum Column {
        ID ("id"),
        TASK_LIST ("task_list");
        String mColumnName;
        Column(String columnName){
            this.mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
