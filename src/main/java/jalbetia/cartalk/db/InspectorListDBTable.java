/*
 * Holds cached users with an id, a name, a role and an autosolID, and answers lookups against
 * them. It returns users filtered by role, either as key-value pairs or as a map, and single users
 * by id. Every reader takes an open database, runs a raw query, copies rows into new Java objects
 * and closes the cursor before returning. Role filters are literal role strings in the SQL, so
 * users with any other role never appear in the filtered results.
 */
package jalbetia.cartalk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class InspectorListDBTable {
    public static final String INSPECTOR_LIST_TABLE = "inspectorListTable";

    private static final String DATABASE_CREATE = "CREATE TABLE"
            + " if not exists "
            + INSPECTOR_LIST_TABLE
            + " ("
            + Column.AUTOSOL_ID.getmColumnName() + " TEXT" + " , "
            + Column.USER_NAME.getmColumnName() + " TEXT " + " , "
            + Column.USER_ROLE.getmColumnName() + " TEXT " + " , "
            + Column.USER_ID.getmColumnName() + " TEXT PRIMARY KEY " + " )";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        // Drops the whole user table on any upgrade, then creates it empty.
        database.execSQL("DROP TABLE IF EXISTS " + INSPECTOR_LIST_TABLE);
        onCreate(database);
    }


    public enum Column {
        USER_ID("userID"),
        USER_NAME("userName"),
        AUTOSOL_ID("autosolID"),
        USER_ROLE("userRole");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }

    /**
     * Returns id-to-name pairs for users whose role is exactly ROLE_SA. An empty table or no match
     * gives an empty list, not null.
     */
    public static ArrayList<KeyValuePair> getSAList(SQLiteDatabase database) {
        String getSAListQuery = "SELECT " + Column.USER_ID.getmColumnName() + ", " + Column.USER_NAME.getmColumnName()
                + " FROM " + INSPECTOR_LIST_TABLE
                + " WHERE " + Column.USER_ROLE.getmColumnName() + " IN " + "('ROLE_SA')";
        Cursor cursor = null;
        KeyValuePair userPair;
        ArrayList<KeyValuePair> saPairList = new ArrayList<>();


        cursor = database.rawQuery(getSAListQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The count check above ensures moveToFirst landed on a row before the do-while reads
            // it. moveToNext returning false ends the loop after the last row.
            do {
                userPair = new KeyValuePair();
                userPair.setKey(cursor.getString(cursor.getColumnIndex(Column.USER_ID.getmColumnName())));
                userPair.setValue(cursor.getString(cursor.getColumnIndex(Column.USER_NAME.getmColumnName())));
                saPairList.add(userPair);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        return saPairList;
    }

    /**
     * Lists users whose role is ROLE_GI or ROLE_SA. Each value is the name followed by a suffix
     * from getRole, so a row named N with role ROLE_GI becomes "N - (GI)", while the key stays the
     * plain user id.
     */
    public static ArrayList<KeyValuePair> getPickUpUsersList(SQLiteDatabase database) {

        String getUserListQuery = "SELECT " + Column.USER_ID.getmColumnName() + ", " + Column.USER_NAME.getmColumnName() + ", " + Column.USER_ROLE.getmColumnName()
                + " FROM " + INSPECTOR_LIST_TABLE
                + " WHERE " + Column.USER_ROLE.getmColumnName() + " IN " + "('ROLE_GI', 'ROLE_SA')";

        Cursor pickUpUsersCursor = database.rawQuery(getUserListQuery, null);
        ArrayList<KeyValuePair> pickUpUserList = new ArrayList<>();
        KeyValuePair tempPickUpUser;
        String role;

        if (pickUpUsersCursor != null && pickUpUsersCursor.getCount() > 0) {
            pickUpUsersCursor.moveToFirst();
            do {
                tempPickUpUser = new KeyValuePair();
                tempPickUpUser.setKey(pickUpUsersCursor.getString(pickUpUsersCursor.getColumnIndex(Column.USER_ID.getmColumnName())));
                role = getRole(pickUpUsersCursor.getString(pickUpUsersCursor.getColumnIndex(Column.USER_ROLE.getmColumnName())));
                tempPickUpUser.setValue(pickUpUsersCursor.getString(pickUpUsersCursor.getColumnIndex(Column.USER_NAME.getmColumnName())) + role);
                pickUpUserList.add(tempPickUpUser);
            } while (pickUpUsersCursor.moveToNext());
        }

        if (pickUpUsersCursor != null) {
            pickUpUsersCursor.close();
        }
        return pickUpUserList;
    }

    /**
     * Turns a role string into a display suffix: ROLE_SA gives " - (SA)", ROLE_GI gives " - (GI)",
     * and anything else, including null, gives an empty string. TextUtils.equals accepts null on
     * either side.
     */
    private static String getRole(String role) {
        if (TextUtils.equals(role, "ROLE_SA"))
            return " - (" + "SA" + ")";
        else if (TextUtils.equals(role, "ROLE_GI"))
            return " - (" + "GI" + ")";
        else return "";
    }

    /**
     * Returns id-to-name pairs for roles ROLE_SA and ROLE_TS in the order the query yields them,
     * with no role suffix on the name.
     */
    public static ArrayList<KeyValuePair> getInspectorList(SQLiteDatabase database) {

        String getInspectorListQuery = "SELECT " + Column.USER_ID.getmColumnName() + ", " + Column.USER_NAME.getmColumnName() + " FROM " + INSPECTOR_LIST_TABLE
                + " WHERE " + Column.USER_ROLE.getmColumnName() + " IN " + "('ROLE_SA', 'ROLE_TS')";

        Cursor inspectorCursor = database.rawQuery(getInspectorListQuery, null);
        ArrayList<KeyValuePair> inspectorList = new ArrayList<>();
        KeyValuePair tempInspector;

        if (inspectorCursor != null && inspectorCursor.getCount() > 0) {
            inspectorCursor.moveToFirst();
            do {
                tempInspector = new KeyValuePair();
                tempInspector.setKey(inspectorCursor.getString(inspectorCursor.getColumnIndex(Column.USER_ID.getmColumnName())));
                tempInspector.setValue(inspectorCursor.getString(inspectorCursor.getColumnIndex(Column.USER_NAME.getmColumnName())));
                inspectorList.add(tempInspector);
            } while (inspectorCursor.moveToNext());
        }

        if (inspectorCursor != null) {
            inspectorCursor.close();
        }
        return inspectorList;
    }

    /**
     * Uses the same role filter as getInspectorList but returns a HashMap from user id to name.
     * Because userID is the primary key, no entry is overwritten. The map does not keep row order.
     */
    public static HashMap<String, String> getUserMap(SQLiteDatabase database) {

        String getInspectorListQuery = "SELECT " + Column.USER_ID.getmColumnName() + ", " + Column.USER_NAME.getmColumnName() + " FROM " + INSPECTOR_LIST_TABLE
                + " WHERE " + Column.USER_ROLE.getmColumnName() + " IN " + "('ROLE_SA', 'ROLE_TS')";

        Cursor inspectorCursor = database.rawQuery(getInspectorListQuery, null);
        HashMap<String, String> inspectorMap = new HashMap<>();

        if (inspectorCursor != null && inspectorCursor.getCount() > 0) {
            inspectorCursor.moveToFirst();
            do {
                inspectorMap.put(inspectorCursor.getString(inspectorCursor.getColumnIndex(Column.USER_ID.getmColumnName())),
                        inspectorCursor.getString(inspectorCursor.getColumnIndex(Column.USER_NAME.getmColumnName())));
            } while (inspectorCursor.moveToNext());
        }

        if (inspectorCursor != null) {
            inspectorCursor.close();
        }
        return inspectorMap;
    }

    /**
     * Returns the name for a user id. The comparison uses COLLATE NOCASE, so "ab12" matches a
     * stored "AB12". Returns null when no row matches, and reads only the first row when several
     * ids match case-insensitively.
     */
    public static String getNamefromUserId(final SQLiteDatabase db, final String userId) {
        Cursor cursor;
        String userName = null;
        String userNameQuery = "SELECT " + Column.USER_NAME.getmColumnName()
                + " FROM " + INSPECTOR_LIST_TABLE
                + " WHERE " + Column.USER_ID.getmColumnName() + " = ?" + " COLLATE NOCASE";
        cursor = db.rawQuery(userNameQuery, new String[]{String.valueOf(userId)});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            userName = cursor.getString(cursor.getColumnIndex(Column.USER_NAME.getmColumnName()));
        }
        if (cursor != null) {
            cursor.close();
        }

        return userName;
    }

    /**
     * Uses the same case-insensitive id match as getNamefromUserId, but returns every match as an
     * id-to-name pair. The primary key compares case-sensitively, so ids that differ only in case
     * can both be stored and both be returned. If reading a row throws, the trace is printed and
     * the pairs read so far are returned.
     */
    public static ArrayList<KeyValuePair> getUserFromId(final SQLiteDatabase db, final String userId) {
        Cursor cursor;
        String userNameQuery = "SELECT " + Column.USER_NAME.getmColumnName() + ", " + Column.USER_ID.getmColumnName()
                + " FROM " + INSPECTOR_LIST_TABLE
                + " WHERE " + Column.USER_ID.getmColumnName() + " = ?" + " COLLATE NOCASE";
        cursor = db.rawQuery(userNameQuery, new String[]{String.valueOf(userId)});

        ArrayList<KeyValuePair> userArrayList = new ArrayList<>();
        KeyValuePair user;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            try {
                do {
                    user = new KeyValuePair();
                    user.setKey(cursor.getString(cursor.getColumnIndex(Column.USER_ID.getmColumnName())));
                    user.setValue(cursor.getString(cursor.getColumnIndex(Column.USER_NAME.getmColumnName())));
                    userArrayList.add(user);
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return userArrayList;
    }

    /**
     * Returns the autosolID stored for a user id, or null when none matches. This query has no
     * COLLATE clause, so, unlike the two lookups above, the match is case-sensitive.
     */
    public static String getAutosolID(final SQLiteDatabase db, final String userId) {
        Cursor cursor;
        String autosolID = null;
        String userNameQuery = "SELECT " + Column.AUTOSOL_ID.getmColumnName() + " FROM " + INSPECTOR_LIST_TABLE + " WHERE " + Column.USER_ID.getmColumnName() + " = ?";
        cursor = db.rawQuery(userNameQuery, new String[]{String.valueOf(userId)});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            autosolID = cursor.getString(cursor.getColumnIndex(Column.AUTOSOL_ID.getmColumnName()));
        }
        if (cursor != null) {
            cursor.close();
        }
        return autosolID;
    }
}
