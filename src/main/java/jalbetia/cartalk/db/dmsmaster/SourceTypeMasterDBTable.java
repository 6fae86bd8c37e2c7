/*
 * Stores source types in a local SQLite table, each tied to a parent source id and to a
 * comma-separated list of company ids. The readers cover several lookups: the types of one source,
 * a map of all type ids to names, one type checked against its source and type id, the source and
 * type ids for a type name, a type name for an id, and whether a type's name is 'digit'. The
 * company-scoped readers wrap the stored company text in commas so only whole ids match.
 * getSourceTextFromID and isDigitOrder look up by type id alone. onUpgrade drops and recreates the
 * table.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class SourceTypeMasterDBTable {


    public static final String SOURCE_TYPE_MASTER_TABLE = "sourceTypeMasterTable";


    /**
     * SOURCE_ID holds the parent source's id. No foreign key is declared, so SQLite does not
     * enforce that link.
     */
    public enum Column {
        SOURCE_TYPE_ID("sourceTypeId"),
        SOURCE_ID("sourceId"),
        SOURCE_TYPE("sourceType"),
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
     * sourceTypeId is the primary key, so each type id appears once. sourceId, sourceType and
     * companyId are unconstrained text.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + SOURCE_TYPE_MASTER_TABLE + " ("
            + Column.SOURCE_TYPE_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.SOURCE_ID.getmColumnName() + " TEXT , "
            + Column.SOURCE_TYPE.getmColumnName() + " TEXT , "
            + Column.COMPANY_IDS.getmColumnName() + " TEXT " +
            " )";



    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }


    /**
     * Every upgrade, whatever the versions, drops all source types and recreates an empty table.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SOURCE_TYPE_MASTER_TABLE);
        onCreate(db);
    }

    /**
     * All types of one source whose company text contains companyId as a whole id.
     */
    public static ArrayList<KeyValuePair> getSourceTypeForSource(SQLiteDatabase db, String sourceId, String companyId) {
        ArrayList<KeyValuePair> allSourceTypes = new ArrayList<>();
        // Keys are type ids and values are type names. The arguments bind in placeholder order:
        // the source id first, then the company pattern. The result is an empty list when nothing
        // matches.
        String getAllSourceTypesQuery = "SELECT * FROM " + SOURCE_TYPE_MASTER_TABLE + " WHERE " + Column.SOURCE_ID.getmColumnName() + " = ? AND (',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ?";
        Cursor cCar = db.rawQuery(getAllSourceTypesQuery, new String[]{String.valueOf(sourceId), "%," + companyId + ",%"});
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            try {
                do {
                    KeyValuePair sourceType = new KeyValuePair();
                    sourceType.setKey(cCar.getString(cCar.getColumnIndex(Column.SOURCE_TYPE_ID.getmColumnName())));
                    sourceType.setValue(cCar.getString(cCar.getColumnIndex(Column.SOURCE_TYPE.getmColumnName())));
                    allSourceTypes.add(sourceType);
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
     * Maps each type id to its name for the company. Because the type id is the primary key, no
     * entry overwrites another. This loop has no try/catch, so an exception while reading reaches
     * the caller.
     */
    public static HashMap<String, String> getAllSourceTypes(SQLiteDatabase db, String companyId) {
        HashMap<String, String> allSourceTypes = new HashMap<>();
        // Selects only the two columns put into the map.
        String selectQuery = "SELECT " + Column.SOURCE_TYPE_ID.getmColumnName() + ", " + Column.SOURCE_TYPE.getmColumnName() + " FROM " +
                SOURCE_TYPE_MASTER_TABLE + " WHERE (',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ?";
        Cursor cCar = db.rawQuery(selectQuery, new String[]{"%," + companyId + ",%"});
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            // The count check keeps this do-while from reading an empty cursor.
            do {
                allSourceTypes.put(cCar.getString(cCar.getColumnIndex(Column.SOURCE_TYPE_ID.getmColumnName())), cCar.getString(cCar.getColumnIndex(Column.SOURCE_TYPE.getmColumnName())));
            } while (cCar.moveToNext());
        }
        if (cCar != null) {
            cCar.close();
        }
        return allSourceTypes;
    }

    /**
     * The sourceType argument is bound against the sourceTypeId column, not the name column.
     * Because that column is the primary key, the list holds at most one entry.
     */
    public static ArrayList<KeyValuePair> getSourceTypeForSourceAndSourceType(SQLiteDatabase db, String sourceId, String sourceType, String companyId) {
        ArrayList<KeyValuePair> allSourceTypes = new ArrayList<>();
        // The arguments bind in placeholder order: source id, type id, then the company pattern.
        String getAllSourceTypesQuery = "SELECT * FROM " + SOURCE_TYPE_MASTER_TABLE + " WHERE " + Column.SOURCE_ID.getmColumnName() + " = ? AND " + Column.SOURCE_TYPE_ID.getmColumnName() + " = ? AND (',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ?";
        Cursor cCar = db.rawQuery(getAllSourceTypesQuery, new String[]{String.valueOf(sourceId), String.valueOf(sourceType), "%," + companyId + ",%"});
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            try {
                do {
                    KeyValuePair sourceTypeData = new KeyValuePair();
                    sourceTypeData.setKey(cCar.getString(cCar.getColumnIndex(Column.SOURCE_TYPE_ID.getmColumnName())));
                    sourceTypeData.setValue(cCar.getString(cCar.getColumnIndex(Column.SOURCE_TYPE.getmColumnName())));
                    allSourceTypes.add(sourceTypeData);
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
     * Reverse lookup by exact type name within the company. Returns null when no row matches.
     * Several types can share a name, and then only the first row SQLite returns is used.
     */
    public static KeyValuePair getSourceIDFromText(String sourceType, SQLiteDatabase db, String companyId) {
        KeyValuePair sourceTypeData = null;
        String getAllSourceTypesQuery = "SELECT " + Column.SOURCE_ID.getmColumnName() + ", " + Column.SOURCE_TYPE_ID.getmColumnName() + " FROM " +
                SOURCE_TYPE_MASTER_TABLE + " WHERE " + Column.SOURCE_TYPE.getmColumnName() + " = ? AND (',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ?";
        Cursor cCar = db.rawQuery(getAllSourceTypesQuery, new String[]{String.valueOf(sourceType), "%," + companyId + ",%"});
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            // Here the key is the parent source id and the value is the type id, unlike the other
            // readers, where the key is the type id.
            sourceTypeData = new KeyValuePair();
            sourceTypeData.setKey(cCar.getString(cCar.getColumnIndex(Column.SOURCE_ID.getmColumnName())));
            sourceTypeData.setValue(cCar.getString(cCar.getColumnIndex(Column.SOURCE_TYPE_ID.getmColumnName())));
            cCar.close();
        }
        return sourceTypeData;
    }

    /**
     * Not filtered by company. Returns an empty string when the type id is absent.
     */
    public static String getSourceTextFromID(String sourceTypeId, SQLiteDatabase db) {
        String sourceTypeText = "";
        String getAllSourceTypesQuery = "SELECT " + Column.SOURCE_TYPE.getmColumnName() + " FROM " + SOURCE_TYPE_MASTER_TABLE + " WHERE "
                + Column.SOURCE_TYPE_ID.getmColumnName() + " = ?";
        Cursor cCar = db.rawQuery(getAllSourceTypesQuery, new String[]{String.valueOf(sourceTypeId)});
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            sourceTypeText = cCar.getString(cCar.getColumnIndex(Column.SOURCE_TYPE.getmColumnName()));
        }
        if (cCar != null) {
            cCar.close();
        } return sourceTypeText;
    }

    /**
     * Returns true only when the type's name equals 'digit' ignoring case, so 'Digit' and 'DIGIT'
     * both count. Returns false when the type id is absent.
     */
    public static boolean isDigitOrder(String sourceTypeId, SQLiteDatabase db) {
        String getAllSourceTypesQuery = "SELECT " + Column.SOURCE_TYPE.getmColumnName() + " FROM " + SOURCE_TYPE_MASTER_TABLE + " WHERE "
                + Column.SOURCE_TYPE_ID.getmColumnName() + " = ?";
        Cursor cCar = db.rawQuery(getAllSourceTypesQuery, new String[]{String.valueOf(sourceTypeId)});
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            String sourceTypeText = cCar.getString(cCar.getColumnIndex(Column.SOURCE_TYPE.getmColumnName()));
            cCar.close();
            // The cursor is closed before the comparison, because the name has already been copied
            // into a local string.
            return TextUtils.equals("digit",sourceTypeText.toLowerCase());
        } return false;
    }

}
