/*
 * Stores repair types in a local SQLite table and answers lookups on it. Each row's companyId
 * column holds a comma-separated list of company ids. The two list readers keep a row only when
 * the given id is one whole entry of that list, and getRepairTypesForDocType also requires an
 * exact documentType. getServiceTypeIDs returns the raw serviceTypes text of one repair type
 * without parsing it. onUpgrade drops and recreates the table, discarding its rows.
 */
package jalbetia.cartalk.db.dmsmaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jalbetia.cartalk.model.technician.KeyValuePair;

public class RepairTypeMasterDBTable {


    public static final String REPAIR_TYPE_MASTER_TABLE = "repairTypeMasterTable";


    /**
     * SERVICE_TYPE_IDS and COMPANY_IDS each pack a list into one TEXT value. Their SQL names,
     * serviceTypes and companyId, differ from the constant names.
     */
    public enum Column {
        REPAIR_TYPE_ID("repairTypeID"),
        REPAIR_TYPE("repairType"),
        DOCUMENT_TYPE("documentType"),
        SERVICE_TYPE_IDS("serviceTypes"),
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
     * Only repairTypeID is keyed. documentType, serviceTypes and companyId are plain text with no
     * constraints.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists " + REPAIR_TYPE_MASTER_TABLE + " ("
            + Column.REPAIR_TYPE_ID.getmColumnName() + " TEXT PRIMARY KEY , "
            + Column.REPAIR_TYPE.getmColumnName() + " TEXT , "
            + Column.DOCUMENT_TYPE.getmColumnName() + " TEXT , "
            + Column.SERVICE_TYPE_IDS.getmColumnName() + " TEXT , "
            + Column.COMPANY_IDS.getmColumnName() + " TEXT " +
            " )";



    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }


    /**
     * The version numbers are not consulted: every upgrade loses all repair type rows.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + REPAIR_TYPE_MASTER_TABLE);
        onCreate(db);
    }

    /**
     * Keys are repair type ids and values are repair type names. The result is an empty list when
     * no row lists the company.
     */
    public static ArrayList<KeyValuePair> getAllRepairTypes(SQLiteDatabase db, String companyId) {
        ArrayList<KeyValuePair> allRepairTypes = new ArrayList<>();
        // The stored list is wrapped in commas so that companyId "1" matches only a whole "1", not "10,12".
        String getRepairTypesQuery = "SELECT * FROM " + REPAIR_TYPE_MASTER_TABLE + " WHERE ',' || REPLACE(" + Column.COMPANY_IDS.getmColumnName() + ", ' ', '') || ',' LIKE ?";
        // Trace: stored '3, 1,7' becomes ',3,1,7,' once REPLACE strips the spaces and the commas
        // are added. companyId '1' gives the pattern '%,1,%', which matches; '7' matches through
        // the added trailing comma; '10' does not match.
        Cursor cCar = db.rawQuery(getRepairTypesQuery, new String[]{"%," + companyId + ",%"});
        // A row that throws while being read ends the loop. The rows collected before it are kept
        // and returned.
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            try {
                do {
                    KeyValuePair serviceType = new KeyValuePair();
                    serviceType.setKey(cCar.getString(cCar.getColumnIndex(Column.REPAIR_TYPE_ID.getmColumnName())));
                    serviceType.setValue(cCar.getString(cCar.getColumnIndex(Column.REPAIR_TYPE.getmColumnName())));
                    allRepairTypes.add(serviceType);
                } while (cCar.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (cCar != null) {
            cCar.close();
        } return allRepairTypes;
    }

    /**
     * Filters on an exact documentType and on the same whole-id company match as
     * getAllRepairTypes.
     */
    public static ArrayList<KeyValuePair> getRepairTypesForDocType(SQLiteDatabase db, String docTypeId, String companyId) {
        ArrayList<KeyValuePair> allRepairTypes = new ArrayList<>();
        String getRepairTypesQuery = "SELECT * FROM " + REPAIR_TYPE_MASTER_TABLE + " WHERE " + Column.DOCUMENT_TYPE.getmColumnName() + " = ? AND ',' || REPLACE(" + Column.COMPANY_IDS.getmColumnName() + ", ' ', '') || ',' LIKE ?";
        // The arguments bind in placeholder order: the documentType value first, then the company
        // pattern.
        Cursor cCar = db.rawQuery(getRepairTypesQuery, new String[]{String.valueOf(docTypeId), "%," + companyId + ",%"});
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            try {
                do {
                    KeyValuePair repairType = new KeyValuePair();
                    repairType.setKey(cCar.getString(cCar.getColumnIndex(Column.REPAIR_TYPE_ID.getmColumnName())));
                    repairType.setValue(cCar.getString(cCar.getColumnIndex(Column.REPAIR_TYPE.getmColumnName())));
                    allRepairTypes.add(repairType);
                } while (cCar.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (cCar != null) {
            cCar.close();
        } return allRepairTypes;
    }


    /**
     * Not filtered by company. Returns an empty string when the repair type id is absent.
     */
    public static String getServiceTypeIDs(SQLiteDatabase db, String repairTypeId) {
        String serviceTypeIDs = "";
        // Selects only the serviceTypes column, which is the one column read back below.
        String getRepairTypesQuery = "SELECT " + Column.SERVICE_TYPE_IDS.getmColumnName() + " FROM " +
                REPAIR_TYPE_MASTER_TABLE + " WHERE " + Column.REPAIR_TYPE_ID.getmColumnName() + " = ?";
        Cursor cCar = db.rawQuery(getRepairTypesQuery, new String[]{String.valueOf(repairTypeId)});
        // repairTypeID is the primary key, so only the first and only row is read.
        if (cCar != null && cCar.getCount() > 0) {
            cCar.moveToFirst();
            try {
                serviceTypeIDs = cCar.getString(cCar.getColumnIndex(Column.SERVICE_TYPE_IDS.getmColumnName()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (cCar != null) {
            cCar.close();
        } return serviceTypeIDs;
    }

}
