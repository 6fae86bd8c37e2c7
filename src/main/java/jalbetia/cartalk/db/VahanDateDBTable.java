/*
 * Caches a vehicle registration lookup in a flat SQLite table and returns it as JSON text. Column
 * ties each constant to its SQL column name, and the DDL, the ContentValues keys and the cursor
 * lookups all use it. The JSON keys in getVahanDetails are literals that match those names, so
 * renaming a column means changing both. onCreate must run before any save or read, and onUpgrade
 * discards stored rows. saveVahanDetails flattens a SearchResult into one new row, and
 * getVahanDetails rebuilds a JSONObject from the first row the query yields.
 */
package jalbetia.cartalk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jalbetia.cartalk.model.serviceAdvisor.Insurance;
import jalbetia.cartalk.model.serviceAdvisor.SearchResult;
import jalbetia.cartalk.model.serviceAdvisor.Vehicle;

import org.json.JSONObject;

public class VahanDateDBTable {

	public static final String VAHAN_TABLE = "vahanDataTable";
	
	/**
	 * Each constant holds the exact column name used in CREATE TABLE, in ContentValues keys and in
	 * getColumnIndex lookups. The order of the constants does not affect the table, because
	 * DATABASE_CREATE names its columns one by one.
	 */
	public enum Column {
		// table columns
		VEHICLE_REG_NO("regn_no"), VEHICLE_STATE_CODE("state_cd"), VEHICLE_RTO_CODE("rto_cd"), VEHICLE_RTO_NAME("rto_name"),
		VEHICLE_CHASI_NO("chasi_no"), VEHICLE_ENGINE_NO("eng_no"), VEHICLE_REGISTERED_DATE("regn_dt"), VEHICLE_AGE("vehicle_age"),
		VEHICLE_PURCHASE_DATE("purchase_dt"), VEHICLE_CLASS_DESCRIPTION("vh_class_desc"), VEHICLE_OWNER_SR("owner_sr"),
		VEHICLE_PUCC_NO("pucc_no_vehicle"), VEHICLE_PERMANENT_ADDRESS("p_address"),	VEHICLE_CURRENT_ADDRESS("C_address"),
		VEHICLE_MAKE("maker_desc"), VEHICLE_MODEL("maker_model"),VEHICLE_COLOR("color"),VEHICLE_FUEL_TYPE("fuel_type_desc"),
		VEHICLE_CUBIC_CAPACITY("cubic_cap"), VEHICLE_MANUFACTURING_YEAR("manu_yr"), VEHICLE_SEAT_CAPACITY("seat_cap"),
		VEHICLE_FLA_RTO_GEO("fla_rto_geo"), VEHICLE_BLACKLIST_FLAG("blacklist_flag"), VEHICLE_BLAKLIST_STATUS("blacklist_status"),
		VEHICLE_FIT_DATE("fit_upto"), VEHICLE_MANUFACTURING_MONTH_YEAR("manu_month_yr"), VEHICLE_NOC_DETAILS("noc_details"),
		VEHICLE_PERMIT_ISSUE_DATE("permit_issue_dt"),  VEHICLE_PERMIT_NO("permit_no"),	VEHICLE_PERMIT_TYPE("permit_type"),
		VEHICLE_COMMERCIAL_FLAG("commercial_flag"), VEHICLE_PERMIT_VALID_FROM("permit_valid_from"),	VEHICLE_PERMIT_VALID_UPTO("permit_valid_upto"),
		VEHICLE_PUCC_UPTO("pucc_upto"),	VEHICLE_REGISTERED_AT("registered_at"),	VEHICLE_TAX_UPTO("tax_upto"),VEHICLE_FATHER_NAME("father_name"),
		VEHICLE_OWNER_NAME("owner_name"),HYPTH_FNCR_NAME("fncr_name"),HYPTH_PUCC_NO("pucc_no_hypth"), INSURANCE_POLICY_NO("insurance_policy_no"),
		INSURANCE_ISEXPIRED("insurance_expired"), INSURANCE_PUCC_NO("pucc_no_insurance"),INSURANCE_COMPANY("insurance_comp"), INSURANCE_EXPIRY_DATE("insurance_upto");

		String mColumnName;

		Column(String columnName) {
			this.mColumnName = columnName;
		}

		public String getmColumnName() {
			return mColumnName;
		}
	}

	// Database creation ..
	private static final String DATABASE_CREATE = "CREATE TABLE if not exists " 
			+ VAHAN_TABLE + " ("
			+ Column.VEHICLE_REG_NO.getmColumnName() 		+ " TEXT, "
			+ Column.VEHICLE_STATE_CODE.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_RTO_CODE.getmColumnName() 		+ " TEXT, "
			+ Column.VEHICLE_RTO_NAME.getmColumnName() 		+ " TEXT, "
			+ Column.VEHICLE_CHASI_NO.getmColumnName() 		+ " TEXT, "
			+ Column.VEHICLE_ENGINE_NO.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_REGISTERED_DATE.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_AGE.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_PURCHASE_DATE.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_CLASS_DESCRIPTION.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_OWNER_SR.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_PUCC_NO.getmColumnName() 		+ " TEXT, "
			+ Column.VEHICLE_PERMANENT_ADDRESS.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_CURRENT_ADDRESS.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_MAKE.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_MODEL.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_COLOR.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_FUEL_TYPE.getmColumnName() 		+ " TEXT, "
			+ Column.VEHICLE_CUBIC_CAPACITY.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_MANUFACTURING_YEAR.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_SEAT_CAPACITY.getmColumnName() 		+ " TEXT, "
			+ Column.VEHICLE_FLA_RTO_GEO.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_BLACKLIST_FLAG.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_BLAKLIST_STATUS.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_FIT_DATE.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_MANUFACTURING_MONTH_YEAR.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_NOC_DETAILS.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_PERMIT_ISSUE_DATE.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_PERMIT_NO.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_PERMIT_TYPE.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_COMMERCIAL_FLAG.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_PERMIT_VALID_FROM.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_PERMIT_VALID_UPTO.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_PUCC_UPTO.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_REGISTERED_AT.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_TAX_UPTO.getmColumnName() 		+ " TEXT, "
			+ Column.VEHICLE_FATHER_NAME.getmColumnName() 	+ " TEXT, "
			+ Column.VEHICLE_OWNER_NAME.getmColumnName() 	+ " TEXT, "
			+ Column.HYPTH_FNCR_NAME.getmColumnName() 		+ " TEXT, "
			+ Column.HYPTH_PUCC_NO.getmColumnName() 		+ " TEXT, "
			+ Column.INSURANCE_POLICY_NO.getmColumnName() 	+ " TEXT, "
			+ Column.INSURANCE_ISEXPIRED.getmColumnName() 	+ " TEXT, "
			+ Column.INSURANCE_PUCC_NO.getmColumnName() 	+ " TEXT, "
			+ Column.INSURANCE_COMPANY.getmColumnName() 	+ " TEXT, "
			+ Column.INSURANCE_EXPIRY_DATE.getmColumnName() 	+ " TEXT  " +
			")";


	/**
	 * IF NOT EXISTS makes a repeat call a no-op. Every column is TEXT with no primary key or
	 * unique constraint, so the table accepts any number of rows for the same registration.
	 */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	/**
	 * Both version numbers are ignored: any upgrade drops the table and recreates it empty, so
	 * cached lookups do not survive a schema change.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS " + VAHAN_TABLE);
		onCreate(database);
	}
	
	/**
	 * Each call inserts a fresh row and never updates or deletes, so repeated saves pile up rows
	 * beside earlier ones. Failures of any kind, including a null anywhere in the result chain,
	 * are caught and printed. The method returns normally either way, so the caller gets no sign
	 * of whether a row was written.
	 */
	public static void saveVahanDetails(SearchResult result,SQLiteDatabase database) {
        try {
            // Each getter in the chain is dereferenced, so a null vahan details or result throws
            // here, and the catch ends the method before anything is inserted.
            Vehicle vehicle = result.getVahanDetails().getResult().getVehicle();
            result.getVahanDetails().getResult().getHypth();
            Insurance insurance = result.getVahanDetails().getResult().getInsurance();
            // Only keys put into values get data. Every column left out below, such as the permit,
            // tax, blacklist status, vehicle PUCC and hypothecation ones, is stored as NULL.
            ContentValues values = new ContentValues();
            values.put(VahanDateDBTable.Column.VEHICLE_REG_NO.getmColumnName(), checkString(vehicle.getRegistered_at()));
            // Every vehicle value passes through checkString, so a non-String value is stored as
            // an empty string and a null value aborts the whole save.
            values.put(VahanDateDBTable.Column.VEHICLE_STATE_CODE.getmColumnName(), checkString(vehicle.getState_cd()));
            values.put(VahanDateDBTable.Column.VEHICLE_RTO_CODE.getmColumnName(), checkString(vehicle.getRto_cd()));
            values.put(VahanDateDBTable.Column.VEHICLE_RTO_NAME.getmColumnName(), checkString(vehicle.getRto_name()));
            values.put(VahanDateDBTable.Column.VEHICLE_CHASI_NO.getmColumnName(), checkString(vehicle.getChasi_no()));
            values.put(VahanDateDBTable.Column.VEHICLE_ENGINE_NO.getmColumnName(), checkString(vehicle.getEng_no()));
            values.put(VahanDateDBTable.Column.VEHICLE_REGISTERED_DATE.getmColumnName(),checkString( vehicle.getRegn_dt()));
            values.put(VahanDateDBTable.Column.VEHICLE_AGE.getmColumnName(), checkString(vehicle.getVehicle_age()));
            values.put(VahanDateDBTable.Column.VEHICLE_PURCHASE_DATE.getmColumnName(), checkString(vehicle.getPurchase_dt()));
            values.put(VahanDateDBTable.Column.VEHICLE_CLASS_DESCRIPTION.getmColumnName(), checkString(vehicle.getVh_class_desc()));
            values.put(VahanDateDBTable.Column.VEHICLE_OWNER_SR.getmColumnName(), checkString(vehicle.getOwner_sr()));
            values.put(VahanDateDBTable.Column.VEHICLE_PERMANENT_ADDRESS.getmColumnName(), checkString(vehicle.getP_address()));
            values.put(VahanDateDBTable.Column.VEHICLE_CURRENT_ADDRESS.getmColumnName(), checkString(vehicle.getC_address()));
            values.put(VahanDateDBTable.Column.VEHICLE_MAKE.getmColumnName(), checkString(vehicle.getMaker_desc()));
            values.put(VahanDateDBTable.Column.VEHICLE_MODEL.getmColumnName(), checkString(vehicle.getMaker_model()));
            values.put(VahanDateDBTable.Column.VEHICLE_COLOR.getmColumnName(), checkString(vehicle.getColor()));
            values.put(VahanDateDBTable.Column.VEHICLE_FUEL_TYPE.getmColumnName(), checkString(vehicle.getFuel_type_desc()));
            values.put(VahanDateDBTable.Column.VEHICLE_CUBIC_CAPACITY.getmColumnName(), checkString(vehicle.getCubic_cap()));
            values.put(VahanDateDBTable.Column.VEHICLE_MANUFACTURING_YEAR.getmColumnName(), checkString(vehicle.getManu_yr()));
            values.put(VahanDateDBTable.Column.VEHICLE_SEAT_CAPACITY.getmColumnName(), checkString(vehicle.getSeat_cap()));
            values.put(VahanDateDBTable.Column.VEHICLE_FLA_RTO_GEO.getmColumnName(), checkString(vehicle.getFla_rto_geo()));
            values.put(VahanDateDBTable.Column.VEHICLE_BLACKLIST_FLAG.getmColumnName(), checkString(vehicle.getBlacklist_flag()));
            values.put(VahanDateDBTable.Column.VEHICLE_FIT_DATE.getmColumnName(), checkString(vehicle.getFit_upto()));
            values.put(VahanDateDBTable.Column.VEHICLE_COMMERCIAL_FLAG.getmColumnName(), checkString(vehicle.getCommercial_flag()));
            values.put(VahanDateDBTable.Column.VEHICLE_REGISTERED_AT.getmColumnName(), checkString(vehicle.getRegistered_at()));
            values.put(VahanDateDBTable.Column.VEHICLE_OWNER_NAME.getmColumnName(), checkString(vehicle.getOwner_name()));
            // Insurance data is written only when the policy number is null, and then just as
            // empty strings for the insurance PUCC number and company. When a policy number
            // exists, no insurance column is put and all of them stay NULL. A null insurance
            // object throws here, before the transaction starts, so no row is inserted.
            if (insurance.getInsurance_policy_no() == null) {
                values.put(VahanDateDBTable.Column.INSURANCE_PUCC_NO.getmColumnName(), "");
                values.put(VahanDateDBTable.Column.INSURANCE_COMPANY.getmColumnName(), "");
            }
            // setTransactionSuccessful has to come between insert and endTransaction; calling
            // endTransaction without it rolls the insert back.
            database.beginTransaction();
            database.insert(VAHAN_TABLE, null, values);
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch(Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Returns the value's own text only when its runtime class has the simple name String, and an
     * empty string otherwise: the String "abc" comes back as "abc", while the Integer 1200 comes
     * back as "". A null argument throws NullPointerException from getClass(). In saveVahanDetails
     * that exception lands in the catch before the transaction begins, so no row is written.
     */
    public static String checkString(Object myObj) {
        Class myObjectClass = myObj.getClass();
        String myStrClass = myObjectClass.getSimpleName();
        if(myStrClass.equals("String")) {
            return myObj.toString();
        } else {
            return "";
        }
    }
	
	/**
	 * Returns the first row of the table as JSON text, keyed by the column names. With no ORDER BY
	 * and no key, which row comes first after several saves is up to SQLite, and later rows are
	 * never read. An empty table gives "{}". An exception partway through is printed, and the keys
	 * put so far are still returned.
	 */
	public static String  getVahanDetails(SQLiteDatabase database)
	{
		JSONObject obj = new JSONObject();
		try
		{
		Cursor cursor = database.rawQuery(" SELECT * FROM " + VAHAN_TABLE , null );
		if(cursor!= null && cursor.getCount() > 0) {
			// moveToFirst is needed because a fresh cursor sits before the first row; no loop
			// follows, so only this row is read.
			cursor.moveToFirst();
			// getString yields null for a NULL column, and JSONObject.put with a null value
			// removes the key instead of storing it. As a result, columns that saveVahanDetails
			// never fills are missing from the JSON rather than present as null.
			obj.put("regn_no",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_REG_NO.getmColumnName())));
			obj.put("state_cd",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_STATE_CODE.getmColumnName())));
			obj.put("rto_cd",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_RTO_CODE.getmColumnName())));
			obj.put("rto_name",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_RTO_NAME.getmColumnName())));

			obj.put("chasi_no",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_CHASI_NO.getmColumnName())));
			obj.put("eng_no",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_ENGINE_NO.getmColumnName())));
			// registered_at is put again further down from the same column, and that second put
			// replaces this entry with an equal value, so the key appears once.
			obj.put("registered_at",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_REGISTERED_AT.getmColumnName())));
			obj.put("vehicle_age",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_AGE.getmColumnName())));
			obj.put("purchase_dt",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_PURCHASE_DATE.getmColumnName())));
			obj.put("vh_class_desc",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_CLASS_DESCRIPTION.getmColumnName())));

			obj.put("owner_sr",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_OWNER_SR.getmColumnName())));
			obj.put("pucc_no_vehicle",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_PUCC_NO.getmColumnName())));
			obj.put("p_address",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_PERMANENT_ADDRESS.getmColumnName())));
			obj.put("C_address",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_CURRENT_ADDRESS.getmColumnName())));
			obj.put("maker_desc",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_MAKE.getmColumnName())));
			obj.put("maker_model",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_MODEL.getmColumnName())));

			obj.put("color",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_COLOR.getmColumnName())));
			obj.put("fuel_type_desc",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_FUEL_TYPE.getmColumnName())));
			obj.put("cubic_cap",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_CUBIC_CAPACITY.getmColumnName())));
			obj.put("manu_yr",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_MANUFACTURING_YEAR.getmColumnName())));
			obj.put("seat_cap",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_SEAT_CAPACITY.getmColumnName())));
			obj.put("fla_rto_geo",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_FLA_RTO_GEO.getmColumnName())));

			obj.put("blacklist_flag",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_BLACKLIST_FLAG.getmColumnName())));
			obj.put("blacklist_status",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_BLAKLIST_STATUS.getmColumnName())));
			obj.put("fit_upto",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_FIT_DATE.getmColumnName())));
			obj.put("manu_month_yr",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_MANUFACTURING_MONTH_YEAR.getmColumnName())));
			obj.put("noc_details",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_NOC_DETAILS.getmColumnName())));
			obj.put("permit_issue_dt",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_PERMIT_ISSUE_DATE.getmColumnName())));

			obj.put("permit_no",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_PERMIT_NO.getmColumnName())));
			obj.put("permit_type",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_PERMIT_TYPE.getmColumnName())));
			obj.put("commercial_flag",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_COMMERCIAL_FLAG.getmColumnName())));
			obj.put("permit_valid_from",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_PERMIT_VALID_FROM.getmColumnName())));
			obj.put("permit_valid_upto",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_PERMIT_VALID_UPTO.getmColumnName())));
			obj.put("pucc_upto",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_PUCC_UPTO.getmColumnName())));

			obj.put("registered_at",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_REGISTERED_AT.getmColumnName())));
			obj.put("tax_upto",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_TAX_UPTO.getmColumnName())));
			obj.put("father_name",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_FATHER_NAME.getmColumnName())));
			obj.put("owner_name",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.VEHICLE_OWNER_NAME.getmColumnName())));
			obj.put("fncr_name",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.HYPTH_FNCR_NAME.getmColumnName())));
			obj.put("pucc_no_hypth",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.HYPTH_PUCC_NO.getmColumnName())));

			// For rows written by saveVahanDetails, only the insurance PUCC number and company can
			// appear here, and only as empty strings when the saved policy number was null; the
			// other insurance keys drop out.
			obj.put("insurance_policy_no",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.INSURANCE_POLICY_NO.getmColumnName())));
			obj.put("insurance_expired",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.INSURANCE_ISEXPIRED.getmColumnName())));
			obj.put("pucc_no_insurance",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.INSURANCE_PUCC_NO.getmColumnName())));
			obj.put("insurance_comp",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.INSURANCE_COMPANY.getmColumnName())));
			obj.put("insurance_upto",cursor.getString(cursor.getColumnIndex(VahanDateDBTable.Column.INSURANCE_EXPIRY_DATE.getmColumnName())));


			cursor.close();
			
		}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// The caller gets compact JSON text, not the JSONObject, and has to parse it again to read
		// single fields.
		return obj.toString();

	}

}
