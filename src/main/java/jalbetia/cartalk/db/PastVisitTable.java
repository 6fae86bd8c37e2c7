/*
 * Caches visit detail text per id in a two-column SQLite table. savePastVisitDetails updates first
 * and inserts only when nothing matched, getPastVisitDetails reads one entry back, and
 * deletePastVisitDetails empties the table. onUpgrade drops and recreates the table, so cached
 * details do not survive a version change.
 */
package jalbetia.cartalk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * manage db operation for past visit table
 */
public class PastVisitTable {

    /**
     * past visit table name
     */
    public static final String PAST_VISIT_TABLE = "pastVisitTable";
    /**
     * past visit table columns
     */
    public enum Column {
        ID("id"),
        VISIT_DETAILS("visit_details");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }


    /**
     * id has no key; the update-then-insert in savePastVisitDetails is what keeps one row per id.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + PAST_VISIT_TABLE + " (" +
            Column.ID.getmColumnName() + " TEXT " + " , " +
            Column.VISIT_DETAILS.getmColumnName() + " TEXT " +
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
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + PAST_VISIT_TABLE);
        onCreate(sqLiteDatabase);
    }

    public static void  savePastVisitDetails(String id,String visitDetails,SQLiteDatabase db) {
        try {
            ContentValues values = new ContentValues();
            values.put(Column.VISIT_DETAILS.getmColumnName(), visitDetails);
            db.beginTransaction();
            try {
            int affectedRow = db.update(PAST_VISIT_TABLE, values, Column.ID.getmColumnName() + " = ?",
                    new String[]{id});
            // Zero updated rows means the id is new, so the id is added to the values and the row
            // is inserted inside the same transaction.
            if (affectedRow == 0) {
                values.put(Column.ID.getmColumnName(), id);
                db.insert(PAST_VISIT_TABLE, null, values);
            }

            db.setTransactionSuccessful();
            } finally {
                // Commits only when setTransactionSuccessful ran; an exception rolls back and is
                // then printed by the outer catch, leaving the caller unaware.
                db.endTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void deletePastVisitDetails(SQLiteDatabase db){
        // Clears all past visits at once, whatever their id.
        db.execSQL("DELETE  FROM " + PAST_VISIT_TABLE);
    }

    public static String getPastVisitDetails(String id,SQLiteDatabase dbx){
        Cursor cur = null;
        // Returned as "" when the id has no row; a row with a null visit_details column returns
        // null.
        String visitDetails="";
        try {
            cur = dbx.rawQuery("SELECT "+ Column.VISIT_DETAILS.getmColumnName() + " FROM " + PAST_VISIT_TABLE +" WHERE "+ Column.ID.getmColumnName() + " = ?", new String[]{id});
            if(cur!=null && cur.getCount() > 0) {
                cur.moveToFirst();
                visitDetails = cur.getString(cur.getColumnIndex(Column.VISIT_DETAILS.getmColumnName()));
                cur.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return visitDetails;
    }
}
