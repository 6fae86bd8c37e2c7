/*
 * Keeps the status lookup table in a local SQLite database and maps a status text back to its id.
 * The table name and the nested Column enum give the identifiers for the CREATE statement and the
 * lookup query. The lookup selects only the id column, reads the first matching row and closes the
 * cursor before returning.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class JCStatusDBTable {

    public static final String JC_STATUS_MASTER_TABLE = "jcStatusMasterTable";

    /**
     * The status id is the primary key, but the status text is a plain column, so two ids can
     * share the same text.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + JC_STATUS_MASTER_TABLE + " (" + Column.JC_STATUS_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.JC_STATUS.getmColumnName() + " TEXT  )";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + JC_STATUS_MASTER_TABLE);
        onCreate(database);
    }

    /**
     * Returns the id from the first matching row, or null when no row has that status text or the
     * read fails. If several rows share the text, only one id is returned, and without an ORDER BY
     * the choice rests on SQLite's row order.
     */
    public static String getJCIDFromStatus(SQLiteDatabase db, String jcStatus){
        String jcStatusId = null;
        String query = "SELECT "+Column.JC_STATUS_ID.getmColumnName()+" FROM "+JC_STATUS_MASTER_TABLE+" WHERE "+Column.JC_STATUS.getmColumnName()+" = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(jcStatus)});

        if(cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            try {

                jcStatusId = cursor.getString(cursor
                        .getColumnIndex(Column.JC_STATUS_ID.getmColumnName()));

            }catch (Exception e){
                e.printStackTrace();
            }

        }

        if (cursor != null) {
            cursor.close();
        }

        return jcStatusId;
    }



    public enum Column {


        JC_STATUS_ID("jcStatusID"),
        JC_STATUS("jcStatus");

        String mColumnName;

        Column(String s) {
            mColumnName = s;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
