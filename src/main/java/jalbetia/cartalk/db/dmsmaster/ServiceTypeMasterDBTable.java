/*
 * Keeps service types in a local SQLite table and serves two company-scoped lookups that return
 * id–name pairs. getAllServiceTypes filters by company and by an exact everestStatus.
 * getServiceTypeFromIds first parses a comma-separated id list with splitIdList, binds each id as
 * its own placeholder in an IN clause, and adds the company pattern as the last argument. Company
 * matching wraps the stored companyId text in commas so only whole ids match. onUpgrade drops and
 * recreates the table, losing its rows.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class ServiceTypeMasterDBTable {


    public static final String SERVICE_TYPE_MASTER_TABLE = "serviceTypeMasterTable";


    /**
     * EVEREST_STATUS is declared last here but is created before companyId. Column order does not
     * matter, because the readers find every column by name.
     */
    public enum Column {
        SERVICE_TYPE_ID("serviceTypeID"),
        SERVICE_TYPE("serviceType"),
        COMPANY_IDS("companyId"),
        EVEREST_STATUS("everestStatus");

        String mColumnName;

        Column(String columnName) {
            mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }


    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + SERVICE_TYPE_MASTER_TABLE + " ("
            + Column.SERVICE_TYPE_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.SERVICE_TYPE.getmColumnName() + " TEXT , "
            + Column.EVEREST_STATUS.getmColumnName() + " TEXT , "
            + Column.COMPANY_IDS.getmColumnName() + " TEXT " +
            " )";



    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }


    /**
     * Every upgrade, whatever the versions, drops the table and recreates it empty.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SERVICE_TYPE_MASTER_TABLE);
        onCreate(db);
    }

    /**
     * Both filters must hold: companyId as a whole id in the stored comma-separated company text, and
     * everestStatus as an exact text match.
     */
    public static ArrayList<KeyValuePair> getAllServiceTypes(SQLiteDatabase db, String companyId, String everestStatus) {
        ArrayList<KeyValuePair> allServiceTypes = new ArrayList<>();
        // The stored company text is used as is, with no space removal. Stored '1,2' becomes
        // ',1,2,', so companyId '2' matches through '%,2,%'.
        String getAllSourceTypesQuery = "SELECT * FROM " + SERVICE_TYPE_MASTER_TABLE + " WHERE (',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ? AND " + Column.EVEREST_STATUS.getmColumnName() + " = ?";
        // The arguments bind in placeholder order: the company pattern first, then everestStatus,
        // which must match exactly.
        Cursor cCar = db.rawQuery(getAllSourceTypesQuery, new String[]{"%," + companyId + ",%", String.valueOf(everestStatus)});
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            try {
                do {
                    KeyValuePair serviceType = new KeyValuePair();
                    serviceType.setKey(cCar.getString(cCar.getColumnIndex(Column.SERVICE_TYPE_ID.getmColumnName())));
                    serviceType.setValue(cCar.getString(cCar.getColumnIndex(Column.SERVICE_TYPE.getmColumnName())));
                    allServiceTypes.add(serviceType);
                } while (cCar.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (cCar != null) {
            cCar.close();
        }
        return allServiceTypes;
    }

    /**
     * Turns the id list into one bound placeholder per id, then applies the same whole-id
     * company filter.
     */
    public static ArrayList<KeyValuePair> getServiceTypeFromIds(SQLiteDatabase db, String serviceTypeIds, String companyId) {
        // Keys are service type ids and values are names. Ids not in the table, or not listed for
        // the company, are simply absent from the result.
        ArrayList<KeyValuePair> allServiceTypes = new ArrayList<>();
        // serviceTypeIds is an already formatted SQL list for the IN clause
        List<String> queryArgs = splitIdList(serviceTypeIds);
        // A null id list or one with only blank parts returns an empty list without querying.
        if (queryArgs.isEmpty()) {
            return allServiceTypes;
        }
        // For three ids this builds '?, ?, ?', one placeholder per id, so each id is bound as a
        // value rather than written into the SQL.
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < queryArgs.size(); i++) {
            if (i > 0) {
                placeholders.append(", ");
            }
            placeholders.append("?");
        }
        // The company pattern goes last because its placeholder follows the IN list. For example,
        // ids 'A' and 'B' with companyId 5 give the arguments [A, B, %,5,%].
        queryArgs.add("%," + companyId + ",%");
        String getAllSourceTypesQuery = "SELECT * FROM " + SERVICE_TYPE_MASTER_TABLE + " WHERE " +
                Column.SERVICE_TYPE_ID.getmColumnName() + " IN (" + placeholders + ") AND "
                + "(',' || " + Column.COMPANY_IDS.getmColumnName() + " || ',') LIKE ?";
        // The argument count always equals the placeholder count: one per parsed id plus one for
        // the company.
        Cursor cCar = db.rawQuery(getAllSourceTypesQuery, queryArgs.toArray(new String[0]));
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            try {
                do {
                    KeyValuePair serviceType = new KeyValuePair();
                    serviceType.setKey(cCar.getString(cCar.getColumnIndex(Column.SERVICE_TYPE_ID.getmColumnName())));
                    serviceType.setValue(cCar.getString(cCar.getColumnIndex(Column.SERVICE_TYPE.getmColumnName())));
                    allServiceTypes.add(serviceType);
                } while (cCar.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (cCar != null) {
            cCar.close();
        }
        return allServiceTypes;
    }

    /**
     * Returns an empty list for null input. Duplicates are kept in input order. Example: the input
     * 'A', "B""C" , ,7 (quotes included) yields [A, B"C, 7].
     */
    private static List<String> splitIdList(String ids) {
        List<String> values = new ArrayList<>();
        if (ids == null) {
            return values;
        }
        // Each part is trimmed before the quote check, so quotes surrounded by spaces are still
        // recognised.
        for (String part : ids.split(",")) {
            String value = part.trim();
            // The length check stops a lone quote character, which both starts and ends with a
            // quote, from reaching substring(1, 0), which would throw.
            if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
                    || (value.startsWith("\"") && value.endsWith("\"")))) {
                char quote = value.charAt(0);
                // Removes only the outer pair of quotes and turns a doubled quote of the same kind
                // into one. For example, 'it''s' becomes it's.
                value = value.substring(1, value.length() - 1).replace("" + quote + quote, "" + quote);
            }
            // Empty parts, such as the gap in '1,,2' or a quoted empty string '', are dropped.
            if (!value.isEmpty()) {
                values.add(value);
            }
        }
        return values;
    }

}
