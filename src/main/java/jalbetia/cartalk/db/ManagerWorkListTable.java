/*
 * Keeps task-list text in a two-column SQLite table keyed by an id string, written with an
 * update-then-insert and read back by the same id. A bulk delete empties the whole table, and
 * onUpgrade drops and recreates it, losing the stored lists.
 */
package jalbetia.cartalk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * manage db operation for manager work list table
 */
public class ManagerWorkListTable {

    /**
     * manager work list table name
     */
    public static final String MANAGER_TABLE = "managerTable";
    /**
     * manager work list table columns
     */
    public enum Column {
        ID("id"),
        TASK_LIST("task_list");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }


    /**
     * Both columns are TEXT with no key, so an id stays unique only because saveManagerWorkList
     * updates before it inserts.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + MANAGER_TABLE + " (" +
            Column.ID.getmColumnName() + " TEXT " + " , " +
            Column.TASK_LIST.getmColumnName() + " TEXT " +
            " )";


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
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + MANAGER_TABLE);
        onCreate(sqLiteDatabase);
    }

    public static void saveManagerWorkList(String id,String taskList,SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            values.put(Column.TASK_LIST.getmColumnName(), taskList);
            db.beginTransaction();
            try {
            int affectedRow = db.update(MANAGER_TABLE, values, Column.ID.getmColumnName() + " = ?",
                    new String[]{id});
            // When no row has this id the update changes nothing, so the id is added and a row
            // inserted; the transaction keeps both steps together, and a thrown exception rolls
            // back and is only printed.
            if (affectedRow == 0) {
                values.put(Column.ID.getmColumnName(), id);
                db.insert(MANAGER_TABLE, null, values);
            }

            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void deleteSAWorkList(SQLiteDatabase db){
        // Deletes every row, whatever its id.
        db.execSQL("DELETE  FROM " + MANAGER_TABLE);
    }

    public static String getManagerWorkList(String id,SQLiteDatabase dbx){
        Cursor cur = null;
        // Stays "" when no row matches the id; a matched row whose task_list is null makes the
        // method return null.
        String taskList="";
        try {
            cur = dbx.rawQuery("SELECT "+ Column.TASK_LIST.getmColumnName() + " FROM " + MANAGER_TABLE +" WHERE "+ Column.ID.getmColumnName() + " = ?", new String[]{id});
            if(cur!=null && cur.getCount() > 0) {
                cur.moveToFirst();
                taskList = cur.getString(cur.getColumnIndex(Column.TASK_LIST.getmColumnName()));
                cur.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the cursor when an exception skipped the close inside the if.
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return taskList;
    }
}
