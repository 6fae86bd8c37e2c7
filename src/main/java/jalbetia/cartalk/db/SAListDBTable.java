/*
 * Keeps a local copy of the service advisor's visit worklist in one SQLite table, with one row per
 * visit holding its customer, vehicle and status fields. setSATasks clears the table and writes
 * each entry of a SaWorklistParent as a row, and getSATasks reads every row back into a new
 * SaWorklistParent. checkIfTaskAdded tests whether a visit id is already stored. The nested
 * VisitMetadata object is not split into columns: it is stored as Gson JSON text in one column and
 * parsed back on read. The Column enum is the single source of SQL column names for the schema,
 * the writer and the reader.
 */
package jalbetia.cartalk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;

import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.model.serviceAdvisor.VisitMetadata;

public class SAListDBTable {

    public static final String SA_LIST_TABLE = "saListTable";
    /**
     * ID is an AUTOINCREMENT key that no method here sets or reads, so each insert gets a fresh id
     * and nothing in the schema makes VISIT_ID unique. Because VISIT_ID has INTEGER affinity,
     * SQLite stores numeric text such as "1042" as the integer 1042. Column order here does not
     * matter to the other methods, since every read and write goes by column name.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE if not exists "
            + SA_LIST_TABLE + " (" +
            Column.ID.getmColumnName() + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
            Column.VISIT_ID.getmColumnName() + " INTEGER , " +
            Column.VISIT_TIMESTAMP.getmColumnName() + " DATETIME , " +
            Column.VEHICLE_REG_NO.getmColumnName() + " TEXT , " +
            Column.VISIT_STATUS.getmColumnName() + " TEXT , " +
            Column.JC_STATUS.getmColumnName() + " TEXT , " +
            Column.CUSTOMER_NAME.getmColumnName() + " TEXT , " +
            Column.VEHICLE_MONTHLY_USAGE.getmColumnName() + " TEXT , " +
            Column.VEHICLE_INSURANCE_EXPIRY.getmColumnName() + " TEXT , " +
            Column.CUSTOMER_MOBILE_NUMBER.getmColumnName() + " TEXT , " +
            Column.VISIT_LAST_STATUS_CHANGED_TIMESTAMP.getmColumnName() + " DATETIME , " +
            Column.ASSIGNED_TECH_USER_ID.getmColumnName() + " TEXT , " +
            Column.MAKE_ID.getmColumnName() + " TEXT , " +
            Column.MODEL_ID.getmColumnName() + " TEXT , " +
            Column.OBD_STATUS.getmColumnName() + " TEXT , " +
            Column.FUEL_TYPE.getmColumnName() + " TEXT , " +
            Column.STATE.getmColumnName() + " TEXT , " +
            Column.CITY.getmColumnName() + " TEXT , " +
            Column.SOURCE.getmColumnName() + " TEXT , " +
            Column.SOURCE_TYPE.getmColumnName() + " TEXT , " +
            Column.VARIANT_ID.getmColumnName() + " TEXT , " +
            Column.DMS_CUSTOMER_ID.getmColumnName() + " TEXT , " +
            Column.CUSTOMER_ADDRESS.getmColumnName() + " TEXT , " +
            Column.CHASSIS_NUMBER.getmColumnName() + " TEXT , " +
            Column.ENGINE_NUMBER.getmColumnName() + " TEXT , " +
            Column.VISIT_METADATA.getmColumnName() + " TEXT , " +
            Column.CUSTOMER_EMAIL.getmColumnName() + " TEXT , " +
            Column.VEHICLE_KM_READING.getmColumnName() + " TEXT , " +
            Column.DMS_VEHICLE_ID.getmColumnName() + " TEXT " +
            " ) ";

    /**
     * The if-not-exists clause means that on a database which already has this table, the table
     * and its rows are kept as they are, even if their columns differ from the current schema.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Drops and recreates the table whatever the two version numbers are, so every cached worklist
     * row is lost and only comes back when setSATasks runs again. This is also the only way a
     * renamed or added Column reaches an existing table.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + SA_LIST_TABLE);
        onCreate(database);
    }

    /**
     * Builds one SaWorklist per row. The query has no ORDER BY, so the list follows SQLite's scan
     * order. Every field is read with getString, so an integer visit id comes back as text: a
     * stored 1042 is returned as "1042".
     */
    public static SaWorklistParent getSATasks(SQLiteDatabase mDatabase){
        SaWorklistParent retSAWorkList = new SaWorklistParent();
        // The list is set before querying, so callers get an empty list rather than null when the
        // table has no rows.
        retSAWorkList.setSaWorklist(new ArrayList<>());

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + SA_LIST_TABLE, null);
        // With zero rows the loop is skipped, and the close after this block releases the cursor.
        if(cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SaWorklist saWorklist = new SaWorklist();
                saWorklist.setVisitId(cursor.getString(cursor.getColumnIndex(Column.VISIT_ID.getmColumnName())));
                saWorklist.setVisitTimestamp(cursor.getString(cursor.getColumnIndex(Column.VISIT_TIMESTAMP.getmColumnName())));
                saWorklist.setVehicleRegNum(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_REG_NO.getmColumnName())));
                saWorklist.setVisitStatus(cursor.getString(cursor.getColumnIndex(Column.VISIT_STATUS.getmColumnName())));
                saWorklist.setJcStatus(cursor.getString(cursor.getColumnIndex(Column.JC_STATUS.getmColumnName())));
                saWorklist.setCustomerName(cursor.getString(cursor.getColumnIndex(Column.CUSTOMER_NAME.getmColumnName())));
                saWorklist.setInsuranceExpiryDate(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_INSURANCE_EXPIRY.getmColumnName())));
                saWorklist.setMonthlyUsage(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_MONTHLY_USAGE.getmColumnName())));
                saWorklist.setCustomerMobileNumber(cursor.getString(cursor.getColumnIndex(Column.CUSTOMER_MOBILE_NUMBER.getmColumnName())));
                saWorklist.setLastStatusChangedTime(cursor.getString(cursor.getColumnIndex(Column.VISIT_LAST_STATUS_CHANGED_TIMESTAMP.getmColumnName())));
                saWorklist.setAssignedTechnicianId(cursor.getString(cursor.getColumnIndex(Column.ASSIGNED_TECH_USER_ID.getmColumnName())));
                saWorklist.setVehicleMakeId(cursor.getString(cursor.getColumnIndex(Column.MAKE_ID.getmColumnName())));
                saWorklist.setVehicleModelId(cursor.getString(cursor.getColumnIndex(Column.MODEL_ID.getmColumnName())));
                saWorklist.setObdStatus(cursor.getString(cursor.getColumnIndex(Column.OBD_STATUS.getmColumnName())));
                saWorklist.setOdometerReading(cursor.getString(cursor.getColumnIndex(Column.VEHICLE_KM_READING.getmColumnName())));
                saWorklist.setState(cursor.getString(cursor.getColumnIndex(Column.STATE.getmColumnName())));
                saWorklist.setCity(cursor.getString(cursor.getColumnIndex(Column.CITY.getmColumnName())));
                saWorklist.setSource(cursor.getString(cursor.getColumnIndex(Column.SOURCE.getmColumnName())));
                saWorklist.setSourceType(cursor.getString(cursor.getColumnIndex(Column.SOURCE_TYPE.getmColumnName())));
                saWorklist.setVehicleVariantId(cursor.getString(cursor.getColumnIndex(Column.VARIANT_ID.getmColumnName())));
                saWorklist.setCustomerEmail(cursor.getString(cursor.getColumnIndex(Column.CUSTOMER_EMAIL.getmColumnName())));
                saWorklist.setCustomerAddress(cursor.getString(cursor.getColumnIndex(Column.CUSTOMER_ADDRESS.getmColumnName())));
                saWorklist.setVehicleChassisNum(cursor.getString(cursor.getColumnIndex(Column.CHASSIS_NUMBER.getmColumnName())));
                saWorklist.setVehicleEngineNum(cursor.getString(cursor.getColumnIndex(Column.ENGINE_NUMBER.getmColumnName())));
                saWorklist.setVehicleFuelType(cursor.getString(cursor.getColumnIndex(Column.FUEL_TYPE.getmColumnName())));
                saWorklist.setDmsCustomerId(cursor.getString(cursor.getColumnIndex(Column.DMS_CUSTOMER_ID.getmColumnName())));
                saWorklist.setDmsVehicleId(cursor.getString(cursor.getColumnIndex(Column.DMS_VEHICLE_ID.getmColumnName())));
                // The column holds the JSON that setSATasks wrote. Gson returns null for a null
                // string, and a null metadata written as the text "null" also parses back to null,
                // so a visit without metadata reads back as null.
                saWorklist.setVisitMetadata(new Gson().fromJson(cursor.getString(cursor.getColumnIndex(Column.VISIT_METADATA.getmColumnName())), VisitMetadata.class));
                retSAWorkList.getSaWorklist().add(saWorklist);
            }
            cursor.close();
        }
        if(cursor != null)
            cursor.close();
        return retSAWorkList;
    }

    /**
     * Replaces the stored rows with the worklist the server sent, one row per SaWorklist, in the
     * columns getSATasks reads back.
     */
    public static void setSATasks(SQLiteDatabase mDatabase, SaWorklistParent tasks) {
        // A delete with a null where clause removes every row, so afterwards the table matches the
        // given list exactly. An empty list leaves the table empty.
        mDatabase.delete(SA_LIST_TABLE, null, null);
        // tasks.getSaWorklist() must not be null. A null list throws here after the table has
        // already been cleared.
        for (SaWorklist task : tasks.getSaWorklist()) {
            ContentValues values = new ContentValues();
            // ContentValues.put with a null string stores SQL NULL, which getSATasks reads back as
            // null.
            values.put(Column.VISIT_ID.getmColumnName(), task.getVisitId());
            values.put(Column.VISIT_TIMESTAMP.getmColumnName(), task.getVisitTimestamp());
            values.put(Column.VEHICLE_REG_NO.getmColumnName(), task.getVehicleRegNum());
            values.put(Column.VISIT_STATUS.getmColumnName(), task.getVisitStatus());
            values.put(Column.JC_STATUS.getmColumnName(), task.getJcStatus());
            values.put(Column.CUSTOMER_NAME.getmColumnName(), task.getCustomerName());
            values.put(Column.VEHICLE_INSURANCE_EXPIRY.getmColumnName(), task.getInsuranceExpiryDate());
            values.put(Column.VEHICLE_MONTHLY_USAGE.getmColumnName(), task.getMonthlyUsage());
            values.put(Column.CUSTOMER_MOBILE_NUMBER.getmColumnName(), task.getCustomerMobileNumber());
            values.put(Column.VISIT_LAST_STATUS_CHANGED_TIMESTAMP.getmColumnName(), task.getLastStatusChangedTime());
            values.put(Column.ASSIGNED_TECH_USER_ID.getmColumnName(), task.getAssignedTechnicianId());
            values.put(Column.MAKE_ID.getmColumnName(), task.getVehicleMakeId());
            values.put(Column.MODEL_ID.getmColumnName(), task.getVehicleModelId());
            values.put(Column.OBD_STATUS.getmColumnName(), task.getObdStatus());
            values.put(Column.VEHICLE_KM_READING.getmColumnName(), task.getOdometerReading());
            values.put(Column.STATE.getmColumnName(), task.getState());
            values.put(Column.CITY.getmColumnName(), task.getCity());
            values.put(Column.SOURCE.getmColumnName(), task.getSource());
            values.put(Column.SOURCE_TYPE.getmColumnName(), task.getSourceType());
            values.put(Column.VARIANT_ID.getmColumnName(), task.getVehicleVariantId());
            values.put(Column.CUSTOMER_EMAIL.getmColumnName(), task.getCustomerEmail());
            values.put(Column.CUSTOMER_ADDRESS.getmColumnName(), task.getCustomerAddress());
            values.put(Column.CHASSIS_NUMBER.getmColumnName(), task.getVehicleChassisNum());
            values.put(Column.ENGINE_NUMBER.getmColumnName(), task.getVehicleEngineNum());
            values.put(Column.FUEL_TYPE.getmColumnName(), task.getVehicleFuelType());
            values.put(Column.DMS_CUSTOMER_ID.getmColumnName(), task.getDmsCustomerId());
            values.put(Column.DMS_VEHICLE_ID.getmColumnName(), task.getDmsVehicleId());
            // Only the metadata object is serialised. Because getSATasks parses it with the same
            // class, new fields on VisitMetadata are stored without a schema change.
            values.put(Column.VISIT_METADATA.getmColumnName(), new Gson().toJson(task.getVisitMetadata()));
            // ID is left out, so SQLite assigns the next autoincrement key. The return value,
            // which is the row id or -1, is not checked, so a row that fails to insert is simply
            // absent from later reads.
            mDatabase.insert(SA_LIST_TABLE, null, values);
        }
    }

    /**
     * Returns true when at least one row has this visit id. The int is joined straight into the
     * SQL, so 1042 gives "WHERE visit_id = 1042". This matches rows written from the text "1042",
     * because INTEGER affinity stored them as integers.
     */
    public static boolean checkIfTaskAdded(SQLiteDatabase mDatabase, int visitId){
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + SA_LIST_TABLE+ " WHERE "+Column.VISIT_ID.getmColumnName() + " = "+visitId, null);
        // Only the row count is used; no row data is read.
        if(cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        if(cursor != null)
            cursor.close();
        return false;
    }

    /**
     * Each constant's string is the real SQL column name used in the CREATE statement, the
     * ContentValues keys and the cursor lookups, so the strings, not the constant names, reach
     * SQLite. Changing a string changes the schema, and an existing table keeps its old column
     * until onUpgrade recreates it.
     */
    public enum Column {
        ID ("id"),
        VISIT_ID ("visit_id"),
        CUSTOMER_NAME ("customer_name"),
        CUSTOMER_MOBILE_NUMBER ("customer_mobile_number"),
        VISIT_TIMESTAMP ("visit_timestamp"),
        VISIT_STATUS ("visit_status"),
        JC_STATUS ("jc_status"),
        OBD_STATUS ("obdStatus"),
        CUSTOMER_EMAIL("customer_email"),
        CUSTOMER_ADDRESS("customerAddress"),
        CHASSIS_NUMBER("chassisNumber"),

        ENGINE_NUMBER("engineNumber"),


        VISIT_LAST_STATUS_CHANGED_TIMESTAMP ("visit_last_status_timestamp"),
        VEHICLE_REG_NO ("vehicle_reg_no"),
        MAKE_ID ("make_id"),
        MODEL_ID ("model_id"),
        FUEL_TYPE ("fuel_type"),
        DMS_CUSTOMER_ID ("dms_customer_id"),
        STATE ("state"),
        CITY ("city"),
        SOURCE ("source"),
        VARIANT_ID("variantId"),
        SOURCE_TYPE ("sourceType"),
        DMS_VEHICLE_ID("dms_vehicle_id"),
        ASSIGNED_TECH_USER_ID ("assigned_tech_userid"),
        VEHICLE_INSURANCE_EXPIRY ("insuranceExpiry"),
        VEHICLE_MONTHLY_USAGE ("monthlyUsage"),
        VISIT_METADATA("visitMetadata"),
        VEHICLE_KM_READING("vehicleKMReading");

        String mColumnName;
        Column(String columnName){
            this.mColumnName = columnName;
        }

        public String getmColumnName() {
            return mColumnName;
        }
    }
}
