/*
 * Keeps the SDK's local SQLite store: one writable database handle plus typed insert, update, read
 * and delete calls for scan sessions, clear-code sessions, readings, fault codes, logged API
 * errors, downloaded command sets, live-data command catalogs and garage vehicles. Every public
 * method wraps its work in its own transaction on the shared db handle. It marks the transaction
 * successful only when no exception is caught and ends it in finally, so a failure rolls back that
 * call's writes and usually comes back as a log line, an empty result, null or an error string.
 * Rows recorded on the device carry a sync flag (0 pending, 1 sent): callers read the unsynced
 * rows, send them, then flip the flag or delete them by id, and later purge synced rows in bulk.
 * Command data flows the other way: API lists are upserted with CONFLICT_REPLACE into the module,
 * mapping and live-command tables, and the readers filter them by group, make, model, variant,
 * year and module.
 */
package com.veldatia.garageprosdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.veldatia.garageprosdk.apiCalls.commands.ClearCommand;
import com.veldatia.garageprosdk.apiCalls.commands.Command;
import com.veldatia.garageprosdk.apiCalls.commands.CommandGroup;
import com.veldatia.garageprosdk.apiCalls.commands.Group;
import com.veldatia.garageprosdk.apiCalls.commands.ScanCommand;
import com.veldatia.garageprosdk.apiCalls.commands.VinCommand;
import com.veldatia.garageprosdk.apiCalls.errors.ErrorData;
import com.veldatia.garageprosdk.apiCalls.liveScan.LiveDataCommand;
import com.veldatia.garageprosdk.apiCalls.liveScan.LiveDataCommand_;
import com.veldatia.garageprosdk.apiCalls.liveScan.LiveDataMapping;
import com.veldatia.garageprosdk.apiCalls.liveScan.LiveDataMapping_;
import com.veldatia.garageprosdk.dataContracts.AdvanceLiveCommandsContract;
import com.veldatia.garageprosdk.dataContracts.ClearContract;
import com.veldatia.garageprosdk.dataContracts.FaultContract;
import com.veldatia.garageprosdk.dataContracts.GarageContract;
import com.veldatia.garageprosdk.dataContracts.IotaReadingsContract;
import com.veldatia.garageprosdk.dataContracts.ScanContract;
import com.veldatia.garageprosdk.dataContracts.SigmaReadingsContract;
import com.veldatia.garageprosdk.utils.GlobalStaticKeys;
import com.veldatia.garageprosdk.utils.ModuleDataClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DataProvider {

    public static final String DATABASE_NAME = "GarageProSDKDatabase.db";
    public static final int DATABASE_VERSION = 4;
    private static final String TAG = DataProvider.class.getSimpleName();
    /*
    ScanRecords: TO STORE THE DETAILS OF A SCAN
    */
    static final String SCAN_TABLE = "ScanRecords";
    /**
     * Autoincrement key of ScanRecords; startScan returns it, and readScanFromId,
     * updateScanDetails, syncScan and deleteScan each select a single row by it.
     */
    private static final String SCAN_ID = "scan_id";
    private static final String SCAN_VALUE = "scan_value";
    private static final String SCAN_START_DATE = "scan_start_date";
    private static final String SCAN_END_DATE = "scan_end_date";
    /**
     * Written from the caller's value by storeScanDetails, updateScanDetails and syncScan; it
     * stays NULL after startScan, which does not put it.
     */
    private static final String SCAN_BACKEND_ID = "scan_backend_id";
    private static final String SCAN_MODE_ALL_ROWS = "mode_all_rows";
    private static final String SCAN_SYSTEM = "scan_function_type";
    private static final String SCAN_DEVICE = "device";
    /**
     * Holds 0 while a scan still has to be sent and 1 afterwards; startScan writes 0 explicitly,
     * and readUnsyncedScanContracts and deleteSyncedScans select on these two values.
     */
    private static final String SCAN_SYNC = "sync";
    private static final String SCAN_REPORT_URL = "scan_report_url";
    private static final String SCAN_NUMBER_OF_FAULTS = "number_faults";
    private static final String SCAN_PROTOCOL_NUM = "protocol_num";
    private static final String SCAN_ENDED = "scan_ended";
    private static final String SCAN_USER_CAR_MODEL_ID = "user_car_model_id";
    private static final String SCAN_SUCCESS = "scan_success";
    private static final String SCAN_PRODUCT_ID = "product_id";
    private static final String SCAN_VIN = "scan_decoded_vin";
    /**
     * These three names are package-visible rather than private, so other classes in this package
     * can refer to them; within this class only updateScanDetails writes them, while startScan and
     * storeScanDetails leave them NULL.
     */
    static final String SCAN_SCANNER_NAME = "scan_scanner_name";
    static final String SCAN_APP_VERSION = "scan_app_version";
    static final String SCAN_COMMANDS_VERSION = "scan_commands_version";

    /*
    ErrorRecords: TO STORE ERROR DETAILS
     */
    private static final String ERROR_TABLE = "ErrorRecords";
    /**
     * Autoincrement key that storeError returns; syncErrorData and deleteErrorData address single
     * rows through the ids carried in ErrorData.
     */
    private static final String ERROR_ID = "error_id";
    private static final String ERROR_URL = "error_url";
    private static final String ERROR_REQUEST_TYPE = "error_request_type";
    private static final String ERROR_CODE = "error_code";
    private static final String ERROR_RESPONSE = "error_response";
    private static final String ERROR_PARAMETER = "error_parameter";
    private static final String ERROR_ACTIVITY = "error_activity";
    private static final String ERROR_FUNCTION_NAME = "error_function_name";
    /**
     * Starts at the column default 0 because storeError does not put it; syncErrorData sets 1 and
     * deleteSyncedErrorData removes rows holding 1.
     */
    private static final String ERROR_SYNC = "error_sync";
    /**
     * storeError never puts this column, so rows it inserts keep NULL here even though
     * getErrorDataFromCursor reads it with getInt.
     */
    private static final String ERROR_SCAN_ID = "error_scan_id";
    private static final String ERROR_SCANNER_NAME = "error_scanner_name";
    private static final String ERROR_APP_VERSION = "error_app_version";

    /*
    IotaReadingRecords: TO STORE THE READINGS OF A SCAN
     */
    private static final String IOTA_READINGS_TABLE = "IotaReadingRecords";
    /**
     * Autoincrement key; the readers copy it into each contract so deleteIotaReadings can later
     * remove exactly the rows that were read.
     */
    private static final String IOTA_ID = "id";
    /**
     * Public, unlike the other reading columns, so code outside this class can name the protocol
     * and header columns directly.
     */
    public static final String IOTA_PROTOCOL = "protocol";
    public static final String IOTA_HEADER = "header";
    private static final String IOTA_PID = "pid";
    private static final String IOTA_VALUE = "value";
    private static final String IOTA_CREATED_AT = "created_at";
    private static final String IOTA_SCAN_ID = "iota_scan_id";
    private static final String IOTA_DEVICE = "device";
    private static final String IOTA_SYNC = "sync";
    private static final String IOTA_PRODUCT_ID = "product_id";
    private static final String IOTA_RAW_EXCEPTION = "iota_raw_exception";

    /*
    SigmaReadingRecords: TO STORE THE READINGS OF A MODULE
     */
    private static final String SIGMA_READINGS_TABLE = "SigmaReadingRecords";
    /**
     * Autoincrement key copied into each SigmaReadingsContract; readers drop rows whose copied id
     * is not positive, and deleteSigmaReadings deletes by it.
     */
    private static final String SIGMA_ID = "id";
    private static final String SIGMA_PROTOCOL = "protocol";
    private static final String SIGMA_HEADER = "header";
    private static final String SIGMA_PID = "pid";
    private static final String SIGMA_VALUE = "value";
    private static final String SIGMA_CREATED_AT = "created_at";
    /**
     * Refers to ScanRecords.scan_id by value only; the schema declares no foreign key and
     * deleteScan removes only the scan row, so readings of that scan stay until they are deleted
     * on their own.
     */
    private static final String SIGMA_SCAN_ID = "sigma_scan_id";
    private static final String SIGMA_DEVICE = "device";
    private static final String SIGMA_SYNC = "sync";
    private static final String SIGMA_PRODUCT_ID = "product_id";
    private static final String SIGMA_GROUP_NAME = "sigma_group_name";
    private static final String SIGMA_MODULE_NAME = "sigma_module_name";

    /*
    FaultRecords: TO STORE THE FAULT CODES OF A SCAN
    */
    private static final String FC_TABLE = "FaultRecords";
    /**
     * Autoincrement key; because the unique triple uses ON CONFLICT REPLACE, a re-stored fault
     * gets a fresh id, so an id read earlier can stop matching any row.
     */
    private static final String FC_ID = "id";
    private static final String FC_CODE = "fault_code";
    private static final String FC_CREATED_AT = "created_at";
    private static final String FC_RAW_CODE = "raw_code";
    private static final String FC_CODE_CLASS = "code_class";
    /**
     * Part of the unique (fault_code, code_class, scan_id) triple, so a given code and class can
     * appear at most once per scan.
     */
    private static final String FC_SCAN_ID = "scan_id";
    private static final String FC_DEVICE = "device";
    /**
     * The sync flag of this table is named is_synced rather than sync as in the other tables, so
     * selections on FaultRecords must use this constant.
     */
    private static final String FC_IS_SYNCED = "is_synced";
    private static final String FC_PRODUCT_ID = "product_id";
    private static final String FC_PROTOCOL_NUMBER = "fc_protocol_num";

    /*
    ClearRecords: TO STORE INFORMATION OF CLEAR CODE DETAILS
     */
    static final String CLEAR_TABLE = "ClearRecords";
    /**
     * Autoincrement key; startClearCodes returns it and updateClearDetails, syncClearDetails,
     * readClearDetailsFromId and deleteClearDetails select by it.
     */
    private static final String CLEAR_ID = "id";
    private static final String CLEAR_START_DATE = "start_date";
    private static final String CLEAR_END_DATE = "end_date";
    private static final String CLEAR_UCM_ID = "ucm_id";
    private static final String CLEAR_PATCH_ID = "patch_id";
    private static final String CLEAR_MODULE = "clear_module";
    private static final String CLEAR_DEVICE = "device";
    private static final String CLEAR_PRODUCT_ID = "product_id";
    /**
     * Takes the ClearContract's value on insert; updateClearDetails and syncClearDetails both
     * force it to 1, and readUnsyncedClearContracts and deleteSyncedClearDetails select on 0 and
     * 1.
     */
    private static final String CLEAR_SYNC = "sync";
    private static final String CLEAR_ENDED = "clear_ended";
    static final String CLEAR_APP_VERSION = "clear_app_version";
    static final String CLEAR_SCANNER_NAME = "clear_scanner_name";
    static final String CLEAR_COMMANDS_VERSION = "clear_commands_version";

    /*
    BasicLiveCommandsRecords TO STORE BASIC LIVE COMMANDS INFO
     */
    private static final String BASIC_LIVE_COMMANDS_TABLE = "BasicLiveCommandsRecords";
    private static final String BLC_ID = "blc_id";
    private static final String BLC_NAME = "blc_name";
    private static final String BLC_PID = "blc_pid";
    private static final String BLC_METRIC_EQUATION = "blc_metric_equation";
    private static final String BLC_METRIC_UNIT = "blc_metric_unit";
    private static final String BLC_IMPERIAL_EQUATION = "blc_imperial_equation";
    private static final String BLC_IMPERIAL_UNIT = "blc_imperial_unit";
    private static final String BLC_SELECTED = "blc_selected";
    private static final String BLC_NUM_BYTES = "blc_num_bytes";

    /*
    AdvanceCommandsMappingRecords TO STORE ADVANCE COMMANDS MAPPING
     */
    static final String COMMANDS_MAPPING_TABLE = "AdvanceCommandsMappingRecords";
    /**
     * Primary key taken from the id carried by each LiveDataMapping_, so saveCommandsMapping
     * replaces a stored mapping with the same id instead of adding a second row.
     */
    static final String CM_ID = "cm_id";
    /**
     * Join key: every make, model, variant and year query matches it against
     * AdvanceCommandsRecords.alc_id, and one command can be linked by many mapping rows.
     */
    static final String CM_COMMAND_ID = "cm_commands_id";
    static final String CM_MAKE_ID = "cm_make_id";
    static final String CM_MODEL_ID = "cm_model_id";
    static final String CM_VARIANT_ID = "cm_variant_id";
    /**
     * Either year bound may be NULL; the year filters treat a lone NULL bound as an open end and
     * never match a row where both bounds are NULL.
     */
    static final String CM_FROM_YEAR = "cm_from_year";
    static final String CM_TO_YEAR = "cm_to_year";

    /*
    AdvanceCommandsRecords: TO STORE ADVANCE LIVE COMMANDS INFO
     */
    static final String ADVANCE_LIVE_COMMANDS_TABLE = "AdvanceCommandsRecords";
    /**
     * Primary key from the API command id; saveAdvanceCommands replaces a row with the same id,
     * and the live-scan readers return it as the map key or contract id.
     */
    static final String ALC_ID = "alc_id";
    static final String ALC_NAME = "alc_name";
    static final String ALC_PID = "alc_pid";
    static final String ALC_HEADER = "alc_header";
    static final String ALC_SUB_HEADER = "alc_sub_header";
    static final String ALC_PROTOCOL = "alc_protocol";
    static final String ALC_METRIC_EQUATION = "alc_metric_equation";
    static final String ALC_METRIC_UNIT = "alc_metric_unit";
    static final String ALC_IMPERIAL_EQUATION = "alc_imperial_equation";
    static final String ALC_IMPERIAL_UNIT = "alc_imperial_unit";
    /**
     * Holds the text "true" or "false" written by String.valueOf on a boolean; the queries compare
     * against the quoted literals 'true' and 'false', so a row holding any other value matches
     * neither.
     */
    static final String ALC_GENERIC = "alc_generic";
    /**
     * Set to 1 only for the first ten generic commands of a saveAdvanceCommands batch; every other
     * inserted row takes the column default 0.
     */
    static final String ALC_SELECTED = "alc_selected";
    /**
     * Text of the decoding type, or NULL when none was given; getAdvanceCommandsFromCursor reads
     * NULL back as true and parses any other text with Boolean.parseBoolean.
     */
    static final String ALC_DECODING_TYPE = "alc_decoding_type";
    static final String ALC_REFERENCE_MAP = "alc_reference_map";
    static final String ALC_MODULE = "alc_module";

    /*
    BasicLiveHeaderRecords TO STORE BASIC LIVE COMMANDS HEADERS
     */
    static final String BASIC_LIVE_HEADER_TABLE = "BasicLiveHeaderRecords";
    /**
     * Autoincrement key; isBasicHeadersAvailable treats any positive id as proof that headers were
     * loaded.
     */
    static final String BASIC_LIVE_HEADER_ID = "basic_live_header_id";
    static final String BASIC_LIVE_HEADER_MAKE_ID = "basic_live_header_make_id";
    static final String BASIC_LIVE_HEADER_MAKE_NAME = "basic_live_header_make_name";
    /**
     * readBasicLiveHeaders collects these values per protocol for one make id.
     */
    static final String BASIC_LIVE_HEADER_CMD = "basic_live_header_cmd";
    static final String BASIC_LIVE_HEADER_PROTOCOL = "basic_live_header_protocol";

    /*
    MappingRecords TO STORE GROUPS AND MAKE IDS
     */
    private static final String MAPPING_TABLE = "MappingRecords";
    private static final String MAPPING_ID = "mapping_id";
    /**
     * Declared unique, so CONFLICT_REPLACE in storeCommandsMapping keeps one group per make id and
     * readGroupFromMakeId can find at most one row.
     */
    private static final String MAPPING_MAKE_ID = "mapping_make_id";
    private static final String MAPPING_MAKE_NAME = "mapping_make_name";
    private static final String MAPPING_GROUP_ID = "mapping_group_id";
    private static final String MAPPING_GROUP_NAME = "mapping_group_name";

    /*
    ModuleRecords: TO STORE MODULE COMMANDS
     */
    static final String MODULES_TABLE = "ModuleRecords";
    /**
     * Primary key taken from the command's own id rather than generated, so re-storing a command
     * under CONFLICT_REPLACE overwrites it; the command readers also sort by it.
     */
    private static final String MODULES_ID = "module_id";
    private static final String MODULES_GROUP_ID = "module_group_id";
    private static final String MODULES_GROUP_NAME = "module_group_name";
    /**
     * Matched by exact text equality, together with the group and full-scan columns, by every
     * command reader.
     */
    private static final String MODULES_FUNCTION_TYPE = "module_function_type";
    private static final String MODULES_NAME = "module_name";
    private static final String MODULES_COMMAND = "module_command";
    private static final String MODULES_COMMAND_ID = "module_command_id";
    static final String MODULES_MODEL_ID = "module_model_id";
    static final String MODULES_VARIANT_ID = "module_variant_id";
    /**
     * Stored as String.valueOf(command.getFullScan()); every reader matches the text "true", so
     * rows stored with any other text are never returned by them.
     */
    private static final String MODULES_FULL_SCAN = "module_full_scan";

    /*
    LastUpdatedRecords: TO STORE UPDATES TO THE DATABASE
     */
    static final String LU_TABLE = "LastUpdatedRecords";
    private static final String LU_ID = "lu_id";
    private static final String LU_DATE = "lu_date";
    /**
     * Unique, so insertLastUpdated replaces the earlier row of the same group and each group has
     * at most one date and version.
     */
    private static final String LU_GROUP_ID = "lu_group_id";
    /**
     * readCommandsVersionFromGroupId returns this value, or 0 when the group has no row.
     */
    static final String LU_COMMAND_VERSION = "lu_command_version";

    /**
     * Vehicles of the garage; the user_car_model_id column is unique, so each user car model has
     * at most one row.
     */
    static final String GARAGE_TABLE = "GarageRecords";
    static final String GARAGE_ID = "id";
    static final String GARAGE_CAR_MAKE_ID = "car_make_id";
    static final String GARAGE_CAR_MAKE_NAME = "car_make_name";
    static final String GARAGE_CAR_FUEL_NAME = "car_fuel_name";
    static final String GARAGE_CAR_MODEL_NAME = "car_model_name";
    static final String GARAGE_CAR_MODEL_ID = "car_model_id";
    static final String GARAGE_CAR_VARIANT_NAME = "car_variant_name";
    static final String GARAGE_CAR_VARIANT_ID = "car_variant_id";
    static final String GARAGE_CAR_LICENSE = "car_license";
    static final String GARAGE_CAR_ODO_READING = "car_odo_reading";
    static final String GARAGE_CAR_AGE = "car_age";
    /**
     * Unique without an ON CONFLICT clause: storeGarageDetails uses insertOrThrow, so a second
     * insert for the same id throws, is logged, and leaves the first row unchanged.
     */
    static final String GARAGE_USER_CAR_MODEL_ID = "user_car_model_id";
    static final String GARAGE_LAST_SCANNED = "last_scanned";
    static final String GARAGE_SCAN_TYPE = "scan_type";
    static final String GARAGE_VIN = "vin_result";
    static final String GARAGE_DECODED_VIN = "decoded_vin";
    static final String GARAGE_CALIBRATION_ID = "calibration_id";
    static final String GARAGE_CVN = "cvn";
    static final String GARAGE_ECU_NAME = "ecu_name";
    static final String GARAGE_JOB_ID = "job_card_id";
    static final String GARAGE_DEVICE = "device";
    static final String GARAGE_PRODUCT_ID = "product_id";
    /**
     * getGarageDetailsContentValues always writes 1 here instead of relying on the 0 default.
     */
    static final String GARAGE_SYNC = "sync";
    /**
     * Database creation sql statement
     */
    static final String[] DATABASE_CREATE = new String[]{
            "create table ScanRecords (scan_id integer primary key autoincrement, " +
                    "scan_value integer, " +
                    "scan_start_date varchar, " +
                    "scan_end_date varchar, " +
                    "scan_success integer, " +
                    "scan_backend_id integer, " +
                    "user_car_model_id integer, " +
                    "protocol_num varchar, " +
                    "mode_all_rows integer, " +
                    "scan_function_type varchar, " +
                    "scan_report_url varchar, " +
                    "number_faults integer, " +
                    "device integer, " +
                    "product_id varchar, " +
                    "scan_ended varchar, " +
                    "scan_decoded_vin varchar, " +
                    "scan_app_version integer, " +
                    "scan_scanner_name varchar, " +
                    "scan_commands_version integer, " +
                    "sync integer default 0);",
            "create table IotaReadingRecords ( id integer primary key autoincrement, " +
                    "header varchar, " +
                    "protocol varchar, " +
                    "pid varchar, " +
                    "value varchar, " +
                    "created_at varchar, " +
                    "iota_scan_id integer, " +
                    "device integer, " +
                    "product_id varchar, " +
                    "iota_raw_exception varchar, " +
                    "sync integer default 0);",
            "create table SigmaReadingRecords ( id integer primary key autoincrement, " +
                    "protocol varchar, " +
                    "header varchar, " +
                    "pid varchar, " +
                    "value varchar, " +
                    "created_at varchar, " +
                    "sigma_scan_id integer, " +
                    "sigma_group_name varchar, " +
                    "sigma_module_name varchar, " +
                    "device integer, " +
                    "product_id varchar, " +
                    "sync integer default 0);",
            "create table FaultRecords ( id integer primary key autoincrement, " +
                    "fault_code varchar, " +
                    "created_at varchar, " +
                    "raw_code varchar, " +
                    "code_class integer, " +
                    "scan_id integer, " +
                    "fc_protocol_num varchar, " +
                    "device integer, " +
                    "product_id varchar, " +
                    "is_synced integer default 0, " +
                    "unique(fault_code, code_class, scan_id) on conflict replace);",
            "create table ClearRecords (id integer primary key autoincrement, " +
                    "start_date varchar, " +
                    "end_date varchar, " +
                    "ucm_id integer, " +
                    "patch_id integer, " +
                    "clear_module varchar, " +
                    "device integer, " +
                    "product_id varchar, " +
                    "clear_ended varchar, " +
                    "clear_app_version integer, " +
                    "clear_scanner_name varchar, " +
                    "clear_commands_version integer, " +
                    "sync integer default 0);",
            "create table ModuleRecords (module_id integer primary key, " +
                    "module_group_id integer, " +
                    "module_group_name varchar, " +
                    "module_function_type varchar, " +
                    "module_name varchar, " +
                    "module_command varchar, " +
                    "module_command_id integer, " +
                    "module_model_id integer, " +
                    "module_variant_id integer, " +
                    "module_full_scan varchar);",
            "create table MappingRecords (mapping_id integer primary key autoincrement, " +
                    "mapping_make_id integer unique, " +
                    "mapping_make_name varchar, " +
                    "mapping_group_id integer, " +
                    "mapping_group_name varchar);",
            "create table LastUpdatedRecords (lu_id integer primary key autoincrement, " +
                    "lu_group_id integer unique, " +
                    "lu_date varchar, " +
                    "lu_command_version integer);",
            "create table BasicLiveCommandsRecords (blc_id integer primary key, " +
                    "blc_name varchar, " +
                    "blc_pid varchar, " +
                    "blc_metric_equation varchar, " +
                    "blc_metric_unit varchar, " +
                    "blc_imperial_equation varchar, " +
                    "blc_imperial_unit varchar, " +
                    "blc_num_bytes integer default 1, " +
                    "blc_selected integer default 0, " +
                    "unique(blc_name, blc_pid) on conflict replace);",
            "create table ErrorRecords (error_id integer primary key autoincrement, " +
                    "error_url varchar, " +
                    "error_request_type varchar, " +
                    "error_code varchar, " +
                    "error_response varchar, " +
                    "error_parameter varchar, " +
                    "error_activity varchar, " +
                    "error_function_name varchar, " +
                    "error_scan_id integer, " +
                    "error_scanner_name varchar, " +
                    "error_app_version integer , " +
                    "error_sync integer default 0);",
            "create table AdvanceCommandsMappingRecords (cm_id integer primary key, " +
                    "cm_commands_id integer, " +
                    "cm_make_id integer, " +
                    "cm_model_id integer, " +
                    "cm_variant_id integer, " +
                    "cm_from_year integer, " +
                    "cm_to_year integer);",
            "create table AdvanceCommandsRecords (alc_id integer primary key, " +
                    "alc_name varchar, " +
                    "alc_pid varchar, " +
                    "alc_header varchar, " +
                    "alc_sub_header varchar, " +
                    "alc_protocol varchar, " +
                    "alc_metric_equation varchar, " +
                    "alc_metric_unit varchar, " +
                    "alc_imperial_equation varchar, " +
                    "alc_imperial_unit varchar, " +
                    "alc_generic varchar, " +
                    "alc_decoding_type varchar, " +
                    "alc_reference_map varchar, " +
                    "alc_module varchar, " +
                    "alc_selected integer default 0);",
            "create table BasicLiveHeaderRecords (basic_live_header_id integer primary key autoincrement, " +
                    "basic_live_header_make_id integer, " +
                    "basic_live_header_make_name varchar, " +
                    "basic_live_header_cmd varchar, " +
                    "basic_live_header_protocol varchar);",
            "create table GarageRecords ( id integer primary key autoincrement, " +
                    "car_make_id integer, " +
                    "car_make_name varchar, " +
                    "car_fuel_name varchar, " +
                    "car_model_name varchar, " +
                    "car_model_id integer, " +
                    "car_variant_name varchar, " +
                    "car_variant_id integer, " +
                    "car_license varchar, " +
                    "car_odo_reading integer, " +
                    "car_age integer, " +
                    "user_car_model_id integer unique, " +
                    "last_scanned varchar, " +
                    "scan_type integer, " +
                    "vin_result varchar, " +
                    "decoded_vin varchar, " +
                    "calibration_id varchar, " +
                    "cvn varchar, " +
                    "ecu_name varchar, " +
                    "job_card_id varchar, " +
                    "device integer, " +
                    "product_id varchar, " +
                    "sync integer default 0);"
    };
    /**
     * Projection for ScanRecords reads; every name getNewScanContractFromCursor looks up must be
     * listed, or getColumnIndexOrThrow throws IllegalArgumentException, which the SQLException
     * handlers do not catch. A name missing from the table instead makes the query fail with an
     * SQLException.
     */
    private static final String[] SCAN_TABLE_COLUMNS = new String[]{SCAN_ID, SCAN_VALUE,
            SCAN_START_DATE, SCAN_END_DATE, SCAN_SUCCESS, SCAN_BACKEND_ID, SCAN_USER_CAR_MODEL_ID,
            SCAN_PROTOCOL_NUM, SCAN_MODE_ALL_ROWS, SCAN_SYSTEM, SCAN_REPORT_URL,
            SCAN_NUMBER_OF_FAULTS, SCAN_DEVICE, SCAN_PRODUCT_ID, SCAN_SYNC, SCAN_ENDED, SCAN_VIN,
            SCAN_APP_VERSION, SCAN_SCANNER_NAME, SCAN_COMMANDS_VERSION};
    /**
     * Projection read by getIotaReadingsFromCursor; order does not matter because the mapper looks
     * each column up by name.
     */
    private static final String[] IOTA_READINGS_TABLE_COLUMNS = new String[]{IOTA_ID, IOTA_HEADER, IOTA_PROTOCOL, IOTA_PID, IOTA_VALUE, IOTA_CREATED_AT,
            IOTA_SCAN_ID, IOTA_DEVICE, IOTA_PRODUCT_ID, IOTA_SYNC, IOTA_RAW_EXCEPTION};
    /**
     * Projection read by getSigmaReadingsFromCursor; it must hold every column that mapper asks
     * for.
     */
    private static final String[] SIGMA_READINGS_TABLE_COLUMNS = new String[]{SIGMA_ID, SIGMA_PROTOCOL, SIGMA_HEADER, SIGMA_PID, SIGMA_VALUE, SIGMA_CREATED_AT,
            SIGMA_SCAN_ID, SIGMA_GROUP_NAME, SIGMA_MODULE_NAME, SIGMA_DEVICE, SIGMA_PRODUCT_ID, SIGMA_SYNC};
    /**
     * Projection read by getFaultFromCursor, including is_synced under its own name.
     */
    private static final String[] FC_TABLE_COLUMNS = new String[]{FC_ID, FC_CODE, FC_CREATED_AT, FC_RAW_CODE,
            FC_CODE_CLASS, FC_SCAN_ID, FC_PROTOCOL_NUMBER, FC_DEVICE, FC_PRODUCT_ID, FC_IS_SYNCED};
    /**
     * Projection read by getClearDetailsFromCursor; the three version and scanner columns are
     * needed even though only updateClearDetails fills them.
     */
    private static final String[] CLEAR_TABLE_COLUMNS = new String[]{CLEAR_ID, CLEAR_START_DATE,
            CLEAR_END_DATE, CLEAR_UCM_ID, CLEAR_PATCH_ID, CLEAR_MODULE, CLEAR_DEVICE, CLEAR_PRODUCT_ID,
            CLEAR_SYNC, CLEAR_ENDED, CLEAR_APP_VERSION, CLEAR_SCANNER_NAME, CLEAR_COMMANDS_VERSION};
    /**
     * Projection for the whole mapping row; the group lookups build their own two-column
     * projection instead.
     */
    private static final String[] MAPPING_TABLE_COLUMNS = new String[]
            {MAPPING_ID, MAPPING_MAKE_ID, MAPPING_MAKE_NAME, MAPPING_GROUP_ID, MAPPING_GROUP_NAME};
    /**
     * Projection naming every BasicLiveCommandsRecords column.
     */
    private static final String[] BASIC_LIVE_COMMANDS_TABLE_COLUMNS = new String[]{BLC_ID, BLC_NAME, BLC_PID,
            BLC_METRIC_EQUATION, BLC_METRIC_UNIT, BLC_IMPERIAL_EQUATION, BLC_IMPERIAL_UNIT, BLC_SELECTED, BLC_NUM_BYTES};
    /**
     * Projection read by getErrorDataFromCursor; product id is not among these columns because
     * ErrorRecords has none.
     */
    private static final String[] ERROR_TABLE_COLUMNS = new String[]{ERROR_ID, ERROR_URL, ERROR_REQUEST_TYPE, ERROR_CODE,
            ERROR_RESPONSE, ERROR_PARAMETER, ERROR_ACTIVITY, ERROR_FUNCTION_NAME, ERROR_SYNC, ERROR_SCAN_ID,
            ERROR_SCANNER_NAME, ERROR_APP_VERSION};
    /**
     * Projection read by getGarageValuesFromCursor, covering every GarageRecords column.
     */
    private static final String[] GARAGE_TABLE_COLUMNS = new String[]{
            GARAGE_ID, GARAGE_CAR_MAKE_ID, GARAGE_CAR_MAKE_NAME, GARAGE_CAR_FUEL_NAME,
            GARAGE_CAR_MODEL_NAME, GARAGE_CAR_MODEL_ID, GARAGE_CAR_VARIANT_NAME, GARAGE_CAR_VARIANT_ID,
            GARAGE_CAR_LICENSE, GARAGE_CAR_ODO_READING, GARAGE_CAR_AGE, GARAGE_USER_CAR_MODEL_ID, GARAGE_LAST_SCANNED,
            GARAGE_SCAN_TYPE, GARAGE_VIN, GARAGE_DECODED_VIN, GARAGE_CALIBRATION_ID, GARAGE_CVN,
            GARAGE_ECU_NAME, GARAGE_JOB_ID, GARAGE_DEVICE, GARAGE_PRODUCT_ID, GARAGE_SYNC
    };
    /**
     * Volatile so that a thread seeing a non-null value in getInstance's unlocked check also sees
     * the fully constructed object.
     */
    private static volatile DataProvider instance = null;
    /**
     * Created once per DataProvider from the application context; it supplies the handle stored in
     * db.
     */
    private final DataDbHelper dataDbHelper;
    /**
     * The one handle every method uses; Android's beginTransaction opens an exclusive transaction,
     * so calls from different threads on this handle run their transactions one at a time.
     */
    private SQLiteDatabase db;

    /**
     * Opens the writable database immediately, so construction does disk work on the calling
     * thread; the constructor is public, so an extra instance gets its own helper beside the
     * shared one.
     */
    public DataProvider(Context context) {
        // Only the application context is handed on, so passing an Activity does not tie the
        // helper to that Activity's lifetime.
        dataDbHelper = new DataDbHelper(context.getApplicationContext());
        db = dataDbHelper.getWritableDatabase();
    }

    /**
     * Lazy singleton with double-checked locking: the second check under the class lock stops two
     * threads that both saw null from constructing twice. After the first call, the context
     * argument is ignored.
     */
    public static DataProvider getInstance(Context context) {
        // The unlocked check keeps the common path, once the instance exists, to a single volatile
        // read.
        if (instance == null)
            synchronized (DataProvider.class) {
                if (instance == null) {
                    // Application context again, so the singleton never holds a shorter-lived
                    // context.
                    instance = new DataProvider(context.getApplicationContext());
                }
            }
        return instance;
    }

    /**
     * Runs every DATABASE_CREATE statement in array order on the given handle, with no transaction
     * of its own; a failing statement throws SQLException and stops the loop, leaving the tables
     * created before it in place.
     */
    private void executeSQL(SQLiteDatabase db) {
        for (String statement : DATABASE_CREATE) {
            db.execSQL(statement);
        }
    }

    /**
     * Empties ModuleRecords, MappingRecords and LastUpdatedRecords in one transaction, so
     * downloaded commands, the make-to-group mapping and the per-group versions are cleared
     * together; afterwards readCommandsVersionFromGroupId returns 0 and readDateFromGroupId
     * returns null for every group.
     */
    public void deleteAllModules() {
        db.beginTransaction();
        db.execSQL("DELETE FROM " + MODULES_TABLE);
        db.execSQL("DELETE FROM " + MAPPING_TABLE);
        db.execSQL("DELETE FROM " + LU_TABLE);
        // Must precede endTransaction; without it the three deletes are rolled back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Appends one error row with sync left at its default 0 and returns the new row id as an int.
     * SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so -1 means
     * nothing was stored; the initial 0 survives only if an exception is caught before the
     * assignment.
     */
    public int storeError(String url, String requestType, String errorCode, String errorResponse, String
            parameter, String activity, String functionName, String scannerName) {
        int returnId = 0;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(ERROR_URL, url);
            values.put(ERROR_REQUEST_TYPE, requestType);
            values.put(ERROR_CODE, errorCode);
            values.put(ERROR_RESPONSE, errorResponse);
            values.put(ERROR_PARAMETER, parameter);
            values.put(ERROR_ACTIVITY, activity);
            values.put(ERROR_FUNCTION_NAME, functionName);
            values.put(ERROR_SCANNER_NAME, scannerName);
            // The version code is read from GlobalStaticKeys at store time, not passed in by the
            // caller.
            values.put(ERROR_APP_VERSION, GlobalStaticKeys.getAppVersionCode());
            // insert catches SQL errors itself and returns -1, so the catch blocks below seldom
            // run for insert failures.
            returnId = (int) db.insert(ERROR_TABLE, null, values);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
        return returnId;
    }

    /**
     * Maps the current cursor row to ErrorData; product id is not a column of ErrorRecords, so the
     * caller's value is attached to every object. The cursor must sit on a row and include every
     * ERROR_TABLE_COLUMNS name.
     */
    private ErrorData getErrorDataFromCursor(Cursor cursor, String productId) {
        ErrorData errorData = new ErrorData();
        errorData.setId(cursor.getInt(cursor.getColumnIndexOrThrow(ERROR_ID)));
        errorData.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(ERROR_URL)));
        errorData.setRequestType(cursor.getString(cursor.getColumnIndexOrThrow(ERROR_REQUEST_TYPE)));
        errorData.setCode(cursor.getString(cursor.getColumnIndexOrThrow(ERROR_CODE)));
        errorData.setResponse(cursor.getString(cursor.getColumnIndexOrThrow(ERROR_RESPONSE)));
        errorData.setParameter(cursor.getString(cursor.getColumnIndexOrThrow(ERROR_PARAMETER)));
        errorData.setActivity(cursor.getString(cursor.getColumnIndexOrThrow(ERROR_ACTIVITY)));
        errorData.setFunctionName(cursor.getString(cursor.getColumnIndexOrThrow(ERROR_FUNCTION_NAME)));
        errorData.setSync(cursor.getInt(cursor.getColumnIndexOrThrow(ERROR_SYNC)));
        errorData.setScanId(cursor.getInt(cursor.getColumnIndexOrThrow(ERROR_SCAN_ID)));
        errorData.setScannerName(cursor.getString(cursor.getColumnIndexOrThrow(ERROR_SCANNER_NAME)));
        errorData.setAppVersion(cursor.getInt(cursor.getColumnIndexOrThrow(ERROR_APP_VERSION)));
        errorData.setProductId(productId);
        return errorData;
    }

    /**
     * Returns every error row whose sync is 0, lowest id first, each tagged with productId. The
     * bound "0" matches the integer column because SQLite converts the text to a number when
     * comparing with an integer-affinity column. On SQLException the partial list is cleared, so
     * the result is complete or empty.
     */
    public List<ErrorData> readUnsyncedErrors(String productId) {
        Cursor cursor = null;
        List<ErrorData> errorDataList = new ArrayList<>();
        String selection = ERROR_SYNC + "=?";
        String[] selectionArgs = new String[]{String.valueOf(0)};
        String sortOrder = ERROR_ID + " ASC";
        db.beginTransaction();
        try {
            cursor = db.query(ERROR_TABLE, ERROR_TABLE_COLUMNS, selection, selectionArgs, null, null, sortOrder);
            // moveToFirst returns false on an empty result, so the do-while body only runs when at
            // least one row exists.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ErrorData errorData = getErrorDataFromCursor(cursor, productId);
                    errorDataList.add(errorData);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            // Dropping the partly built list keeps callers from sending a partial batch and then
            // marking it synced.
            errorDataList.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return errorDataList;
    }

    /**
     * Marks each listed error as sent by setting sync to 1 on the row with its id, all in one
     * transaction, so a failure on any row rolls back every update. Ids without a row update
     * nothing and raise no error.
     */
    public void syncErrorData(List<ErrorData> errorDataList) {
        db.beginTransaction();
        try {
            // One update per error; an empty list commits an empty transaction.
            for (ErrorData errorData : errorDataList) {
                String selection = ERROR_ID + "=?";
                String[] selectionArgs = new String[]{String.valueOf(errorData.getId())};
                ContentValues values = new ContentValues();
                values.put(ERROR_SYNC, 1);
                db.update(ERROR_TABLE, values, selection, selectionArgs);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the listed errors by id in one transaction, whatever their sync value; an exception
     * rolls back every deletion of the batch.
     */
    public void deleteErrorData(List<ErrorData> errorDataList) {
        db.beginTransaction();
        try {
            for (ErrorData errorData : errorDataList) {
                String selection = ERROR_ID + "=?";
                String[] selectionArgs = new String[]{String.valueOf(errorData.getId())};
                db.delete(ERROR_TABLE, selection, selectionArgs);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes every error already marked sent. Only SQLiteConstraintException is caught here; any
     * other SQLException propagates to the caller after endTransaction rolls the delete back.
     */
    public void deleteSyncedErrorData() {
        db.beginTransaction();
        try {
            // The quoted '1' still matches integer 1 because the column has integer affinity.
            String selection = ERROR_SYNC + "='1'";
            db.delete(ERROR_TABLE, selection, null);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Values for the opening insert of a scan: start date, user car model, system, device and
     * product id, with every closing field left NULL.
     */
    private ContentValues getScanContentValues(ScanContract scanContract) {
        ContentValues values = new ContentValues();
        values.put(SCAN_START_DATE, scanContract.getScanStartDate());
        values.put(SCAN_USER_CAR_MODEL_ID, scanContract.getUserCarModelId());
        values.put(SCAN_SYSTEM, scanContract.getSystem());
        // Forced to 0 so the new scan is picked up by readUnsyncedScanContracts.
        values.put(SCAN_SYNC, 0);
        values.put(SCAN_DEVICE, scanContract.getDevice());
        values.put(SCAN_PRODUCT_ID, scanContract.getProductId());
        return values;
    }

    /**
     * Inserts the opening row of a scan and returns its scan_id, which callers later hand to
     * updateScanDetails and syncScan. On any caught failure 0 is returned; SQLite row ids start at
     * 1, so 0 never names a real scan.
     */
    public int startScan(ScanContract scanContract) {
        int scanId = 0;

        db.beginTransaction();
        try {
            // insertOrThrow rather than insert, so a failure arrives as an exception and scanId
            // keeps its initial 0 instead of becoming -1.
            scanId = (int) db.insertOrThrow(SCAN_TABLE, null, getScanContentValues(scanContract));
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException);
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e);
        } finally {
            db.endTransaction();
        }
        return scanId;
    }

    /**
     * Inserts a complete scan row in one step, including end date, protocol, backend id and fault
     * count; the generated scan_id is not returned, and the app version, scanner name and commands
     * version columns stay NULL.
     */
    public void storeScanDetails(ScanContract scanContract) {
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(SCAN_START_DATE, scanContract.getScanStartDate());
            values.put(SCAN_USER_CAR_MODEL_ID, scanContract.getUserCarModelId());
            values.put(SCAN_DEVICE, scanContract.getDevice());
            values.put(SCAN_PRODUCT_ID, scanContract.getProductId());
            values.put(SCAN_END_DATE, scanContract.getScanEndDate());
            values.put(SCAN_PROTOCOL_NUM, scanContract.getProtocolNumber());
            values.put(SCAN_BACKEND_ID, scanContract.getScanBackendId());
            values.put(SCAN_MODE_ALL_ROWS, scanContract.getNumberRows());
            values.put(SCAN_NUMBER_OF_FAULTS, scanContract.getNumberOfFaults());
            values.put(SCAN_ENDED, scanContract.getScanEnded());
            values.put(SCAN_SYSTEM, scanContract.getSystem());
            values.put(SCAN_SYNC, scanContract.getSync());
            db.insertOrThrow(SCAN_TABLE, null, values);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException);
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Overwrites the closing fields of the scan named by scanContract.getScanId(); start date,
     * user car model, device and product id keep the values startScan stored. The sync value comes
     * from the contract, so the caller decides whether the scan is still pending.
     */
    public void updateScanDetails(ScanContract scanContract) {
        String selection = SCAN_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(scanContract.getScanId())};
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(SCAN_END_DATE, scanContract.getScanEndDate());
            values.put(SCAN_PROTOCOL_NUM, scanContract.getProtocolNumber());
            values.put(SCAN_BACKEND_ID, scanContract.getScanBackendId());
            values.put(SCAN_MODE_ALL_ROWS, scanContract.getNumberRows());
            values.put(SCAN_NUMBER_OF_FAULTS, scanContract.getNumberOfFaults());
            values.put(SCAN_ENDED, scanContract.getScanEnded());
            values.put(SCAN_SYSTEM, scanContract.getSystem());
            values.put(SCAN_SYNC, scanContract.getSync());
            values.put(SCAN_APP_VERSION, scanContract.getAppVersion());
            values.put(SCAN_SCANNER_NAME, scanContract.getScannerName());
            values.put(SCAN_COMMANDS_VERSION, scanContract.getCommandsVersion());
            // update returns the affected row count, which is ignored; an id with no row changes
            // nothing and raises no error.
            db.update(SCAN_TABLE, values, selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException);
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies every ScanRecords column of the current row into a new ScanContract; the cursor must
     * come from a query that projected all SCAN_TABLE_COLUMNS names.
     */
    private ScanContract getNewScanContractFromCursor(Cursor cursor) {
        ScanContract detailsTemp = new ScanContract();
        detailsTemp.setScanId(cursor.getInt(cursor.getColumnIndexOrThrow(SCAN_ID)));
        detailsTemp.setScan(cursor.getInt(cursor.getColumnIndexOrThrow(SCAN_VALUE)));
        detailsTemp.setScanStartDate(cursor.getString(cursor.getColumnIndexOrThrow(SCAN_START_DATE)));
        detailsTemp.setScanEndDate(cursor.getString(cursor.getColumnIndexOrThrow(SCAN_END_DATE)));
        detailsTemp.setScanSuccess(cursor.getInt(cursor.getColumnIndexOrThrow(SCAN_SUCCESS)));
        detailsTemp.setScanBackendId(cursor.getInt(cursor.getColumnIndexOrThrow(SCAN_BACKEND_ID)));
        detailsTemp.setUserCarModelId(cursor.getInt(cursor.getColumnIndexOrThrow(SCAN_USER_CAR_MODEL_ID)));
        detailsTemp.setProtocolNumber(cursor.getString(cursor.getColumnIndexOrThrow(SCAN_PROTOCOL_NUM)));
        detailsTemp.setNumberRows(cursor.getInt(cursor.getColumnIndexOrThrow(SCAN_MODE_ALL_ROWS)));
        detailsTemp.setSystem(cursor.getString(cursor.getColumnIndexOrThrow(SCAN_SYSTEM)));
        detailsTemp.setReportUrl(cursor.getString(cursor.getColumnIndexOrThrow(SCAN_REPORT_URL)));
        detailsTemp.setNumberOfFaults(cursor.getInt(cursor.getColumnIndexOrThrow(SCAN_NUMBER_OF_FAULTS)));
        detailsTemp.setDevice(cursor.getInt(cursor.getColumnIndexOrThrow(SCAN_DEVICE)));
        detailsTemp.setProductId(cursor.getString(cursor.getColumnIndexOrThrow(SCAN_PRODUCT_ID)));
        detailsTemp.setSync(cursor.getInt(cursor.getColumnIndexOrThrow(SCAN_SYNC)));
        detailsTemp.setScanEnded(cursor.getString(cursor.getColumnIndexOrThrow(SCAN_ENDED)));
        detailsTemp.setDecodedVin(cursor.getString(cursor.getColumnIndexOrThrow(SCAN_VIN)));
        detailsTemp.setAppVersion(cursor.getInt(cursor.getColumnIndexOrThrow(SCAN_APP_VERSION)));
        detailsTemp.setScannerName(cursor.getString(cursor.getColumnIndexOrThrow(SCAN_SCANNER_NAME)));
        detailsTemp.setCommandsVersion(cursor.getInt(cursor.getColumnIndexOrThrow(SCAN_COMMANDS_VERSION)));
        return detailsTemp;
    }

    /**
     * Returns the scan with the given id, or null when none exists or the query fails. scan_id is
     * the primary key, so the loop sees at most one row.
     */
    public ScanContract readScanFromId(int scanId) {
        ScanContract scanContract = null;
        Cursor cursor = null;
        String selection = SCAN_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(scanId)};
        db.beginTransaction();
        try {
            cursor = db.query(SCAN_TABLE, SCAN_TABLE_COLUMNS, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ScanContract detailsTemp = getNewScanContractFromCursor(cursor);
                    // A row whose key reads as 0 or less is ignored, leaving the result null.
                    if (detailsTemp.getScanId() > 0)
                        scanContract = detailsTemp;
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return scanContract;
    }

    /**
     * Returns all scans with sync 0 in ascending scan_id order, skipping rows whose id is not
     * positive; on SQLException the list is cleared, so a partial batch is never returned.
     */
    public List<ScanContract> readUnsyncedScanContracts() {
        Cursor mCursor = null;
        List<ScanContract> scanContractList = new ArrayList<>();
        db.beginTransaction();
        try {
            // The quoted '0' matches integer 0 because the column has integer affinity.
            String selection = SCAN_SYNC + "='0'";
            String sortOrder = SCAN_ID + " ASC";
            /*Reading the details from the cursor*/
            mCursor = db.query(SCAN_TABLE, SCAN_TABLE_COLUMNS, selection, null, null, null, sortOrder, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    ScanContract detailsTemp = getNewScanContractFromCursor(mCursor);
                    if (detailsTemp.getScanId() > 0)
                        scanContractList.add(detailsTemp);
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
            scanContractList.clear();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }
        return scanContractList;
    }

    /**
     * Marks one scan as sent and stores the backend id given by the caller, in a single update so
     * both fields change together or not at all.
     */
    public void syncScan(int scanId, int scanBackendId) {
        db.beginTransaction();
        try {
            String selection = SCAN_ID + "=?";
            String[] selectionArgs = new String[]{String.valueOf(scanId)};
            ContentValues values = new ContentValues();
            values.put(SCAN_SYNC, 1);
            values.put(SCAN_BACKEND_ID, scanBackendId);
            db.update(SCAN_TABLE, values, selection, selectionArgs);

            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException);
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes one scan row by id; readings and faults of that scan live in other tables and are
     * not touched. Only SQLiteConstraintException is caught.
     */
    public void deleteScan(int scanId) {
        db.beginTransaction();
        try {
            String selection = SCAN_ID + "=?";
            String[] selectionArgs = new String[]{String.valueOf(scanId)};
            db.delete(SCAN_TABLE, selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqLiteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqLiteConstraintException.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Purges every scan whose sync is 1 while pending scans stay; only SQLiteConstraintException
     * is caught, so other SQLExceptions propagate after the transaction rolls back.
     */
    public void deleteSyncedScans() {
        db.beginTransaction();
        try {
            String selection = SCAN_SYNC + "='1'";
            db.delete(SCAN_TABLE, selection, null);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqLiteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqLiteConstraintException.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Values for the opening insert of a clear-code session; the module column is filled from the
     * contract's function type, and sync is taken from the contract rather than forced to 0.
     */
    private ContentValues getClearContentValues(ClearContract clearContract) {
        ContentValues values = new ContentValues();
        values.put(CLEAR_START_DATE, clearContract.getStartDate());
        values.put(CLEAR_UCM_ID, clearContract.getUcmId());
        values.put(CLEAR_MODULE, clearContract.getFunctionType());
        values.put(CLEAR_PRODUCT_ID, clearContract.getProductId());
        values.put(CLEAR_DEVICE, clearContract.getDevice());
        values.put(CLEAR_SYNC, clearContract.getSync());
        return values;
    }

    /**
     * Inserts the opening row of a clear-code session and returns its id; -1 means nothing was
     * stored, whether from insert's own failure result or an exception before the assignment.
     */
    public int startClearCodes(ClearContract clearContract) {
        int clearId = -1;
        db.beginTransaction();
        try {
            // insert catches SQL errors internally and returns -1, which is passed on unchanged.
            clearId = (int) db.insert(CLEAR_TABLE, null, getClearContentValues(clearContract));
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
        } finally {
            db.endTransaction();
        }
        return clearId;
    }

    /**
     * Inserts a complete clear-code row in one step; the id is not returned, and the app version,
     * scanner name and commands version columns stay NULL.
     */
    public void storeClearDetails(ClearContract clearContract) {
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(CLEAR_START_DATE, clearContract.getStartDate());
            values.put(CLEAR_UCM_ID, clearContract.getUcmId());
            values.put(CLEAR_PRODUCT_ID, clearContract.getProductId());
            values.put(CLEAR_DEVICE, clearContract.getDevice());
            values.put(CLEAR_SYNC, clearContract.getSync());
            values.put(CLEAR_END_DATE, clearContract.getEndDate());
            values.put(CLEAR_ENDED, clearContract.getClearEnded());
            values.put(CLEAR_PATCH_ID, clearContract.getPatchId());
            values.put(CLEAR_MODULE, clearContract.getFunctionType());
            db.insertOrThrow(CLEAR_TABLE, null, values);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Closes the session named by getClearId(): writes end date, result, patch id, module and the
     * version fields. An id with no row changes nothing.
     */
    public void updateClearDetails(ClearContract clearContract) {
        db.beginTransaction();
        try {
            String selection = CLEAR_ID + "=?";
            String[] selectionArgs = new String[]{String.valueOf(clearContract.getClearId())};
            ContentValues values = new ContentValues();
            values.put(CLEAR_END_DATE, clearContract.getEndDate());
            // Forced to 1 regardless of the contract, so after this update the row no longer
            // appears in readUnsyncedClearContracts.
            values.put(CLEAR_SYNC, 1);
            values.put(CLEAR_ENDED, clearContract.getClearEnded());
            values.put(CLEAR_PATCH_ID, clearContract.getPatchId());
            values.put(CLEAR_MODULE, clearContract.getFunctionType());
            values.put(CLEAR_APP_VERSION, clearContract.getAppVersion());
            values.put(CLEAR_SCANNER_NAME, clearContract.getScannerName());
            values.put(CLEAR_COMMANDS_VERSION, clearContract.getCommandsVersion());
            db.update(CLEAR_TABLE, values, selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Marks one clear-code row as sent and stores the patch id given by the caller, in a single
     * update.
     */
    public void syncClearDetails(int clearId, int patchId) {
        db.beginTransaction();
        try {
            String selection = CLEAR_ID + "=?";
            String[] selectionArgs = new String[]{String.valueOf(clearId)};
            ContentValues values = new ContentValues();
            values.put(CLEAR_SYNC, 1);
            values.put(CLEAR_PATCH_ID, patchId);
            db.update(CLEAR_TABLE, values, selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies every ClearRecords column of the current row into a ClearContract; the projection
     * must include all CLEAR_TABLE_COLUMNS names.
     */
    private ClearContract getClearDetailsFromCursor(Cursor cursor) {
        ClearContract clearDetailTemp = new ClearContract();
        clearDetailTemp.setClearId(cursor.getInt(cursor.getColumnIndexOrThrow(CLEAR_ID)));
        clearDetailTemp.setStartDate(cursor.getString(cursor.getColumnIndexOrThrow(CLEAR_START_DATE)));
        clearDetailTemp.setEndDate(cursor.getString(cursor.getColumnIndexOrThrow(CLEAR_END_DATE)));
        clearDetailTemp.setUcmId(cursor.getInt(cursor.getColumnIndexOrThrow(CLEAR_UCM_ID)));
        clearDetailTemp.setPatchId(cursor.getInt(cursor.getColumnIndexOrThrow(CLEAR_PATCH_ID)));
        clearDetailTemp.setFunctionType(cursor.getString(cursor.getColumnIndexOrThrow(CLEAR_MODULE)));
        clearDetailTemp.setDevice(cursor.getInt(cursor.getColumnIndexOrThrow(CLEAR_DEVICE)));
        clearDetailTemp.setProductId(cursor.getString(cursor.getColumnIndexOrThrow(CLEAR_PRODUCT_ID)));
        clearDetailTemp.setSync(cursor.getInt(cursor.getColumnIndexOrThrow(CLEAR_SYNC)));
        clearDetailTemp.setClearEnded(cursor.getString(cursor.getColumnIndexOrThrow(CLEAR_ENDED)));
        clearDetailTemp.setAppVersion(cursor.getInt(cursor.getColumnIndexOrThrow(CLEAR_APP_VERSION)));
        clearDetailTemp.setScannerName(cursor.getString(cursor.getColumnIndexOrThrow(CLEAR_SCANNER_NAME)));
        clearDetailTemp.setCommandsVersion(cursor.getInt(cursor.getColumnIndexOrThrow(CLEAR_COMMANDS_VERSION)));
        return clearDetailTemp;
    }

    /**
     * Returns the clear-code row with the given id, or null if none exists, its id is not
     * positive, or the query fails; the id is the primary key, so at most one row matches.
     */
    public ClearContract readClearDetailsFromId(int clearId) {
        ClearContract clearContract = null;
        Cursor mCursor = null;
        String selection = CLEAR_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(clearId)};
        db.beginTransaction();
        try {
            mCursor = db.query(CLEAR_TABLE, CLEAR_TABLE_COLUMNS, selection, selectionArgs, null, null, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    ClearContract detailsTemp = getClearDetailsFromCursor(mCursor);
                    if (detailsTemp.getClearId() > 0)
                        clearContract = detailsTemp;
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }
        return clearContract;
    }

    /**
     * Returns clear-code rows with sync 0 in ascending id order, dropping any whose id is not
     * positive; on SQLException the partial list is cleared and an empty list returned.
     */
    public List<ClearContract> readUnsyncedClearContracts() {
        Cursor mCursor = null;
        List<ClearContract> clearContractList = new ArrayList<>();
        String selection = CLEAR_SYNC + "=?";
        String[] selectionArgs = new String[]{String.valueOf(0)};
        String sortOrder = CLEAR_ID + " ASC";
        db.beginTransaction();
        try {
            mCursor = db.query(CLEAR_TABLE, CLEAR_TABLE_COLUMNS, selection, selectionArgs, null, null, sortOrder, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    ClearContract detailsTemp = getClearDetailsFromCursor(mCursor);
                    if (detailsTemp.getClearId() > 0)
                        clearContractList.add(detailsTemp);
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            clearContractList.clear();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }
        return clearContractList;
    }

    /**
     * Deletes one clear-code row by id; an unknown id deletes nothing.
     */
    public void deleteClearDetails(int clearId) {
        db.beginTransaction();
        try {
            String selection = CLEAR_ID + "=?";
            String[] selectionArgs = new String[]{String.valueOf(clearId)};
            db.delete(CLEAR_TABLE, selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqLiteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqLiteConstraintException.getMessage());
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Purges every clear-code row whose sync is 1; unlike the scan and reading purges, the value
     * is bound as a parameter and SQLException is caught as well.
     */
    public void deleteSyncedClearDetails() {
        db.beginTransaction();
        try {
            String selection = CLEAR_SYNC + "=?";
            String[] selectionArgs = new String[]{String.valueOf(1)};
            db.delete(CLEAR_TABLE, selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqLiteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqLiteConstraintException.getMessage());
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the group of the first mapping row whose make name matches exactly and whose group
     * id is positive and name non-null, or null. A null name returns early because a null
     * selection argument cannot be bound. Make names are not unique here, so with several matches
     * the first qualifying row of the DISTINCT result wins.
     */
    public Group readGroupFromMakeName(String makeName) {
        if (makeName == null)
            return null;
        Cursor cursor = null;
        Group groupGet = null;
        // DISTINCT collapses rows sharing the same group id and name, since only those two columns
        // are selected.
        boolean distinct = true;
        String selection = MAPPING_MAKE_NAME + "=?";
        String[] selectionArgs = new String[]{makeName};
        String[] columns = new String[]{MAPPING_GROUP_ID, MAPPING_GROUP_NAME};
        db.beginTransaction();
        try {
            cursor = db.query(distinct, MAPPING_TABLE, columns, selection, selectionArgs, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int mappingGroupId = cursor.getInt(cursor.getColumnIndexOrThrow(MAPPING_GROUP_ID));
                    String mappingGroupName = cursor.getString(cursor.getColumnIndexOrThrow(MAPPING_GROUP_NAME));
                    // Rows with a non-positive id or NULL name are skipped rather than ending the
                    // search.
                    if (mappingGroupId > 0 && mappingGroupName != null) {
                        groupGet = new Group();
                        groupGet.setId(mappingGroupId);
                        groupGet.setName(mappingGroupName);
                        // Stops at the first qualifying row, so later matches are never read.
                        break;
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return groupGet;
    }

    /**
     * Same lookup keyed by make id; ids of 0 or below return null without querying, and because
     * mapping_make_id is unique at most one row can match.
     */
    public Group readGroupFromMakeId(int makeId) {
        if (makeId <= 0)
            return null;
        Cursor cursor = null;
        Group groupGet = null;
        boolean distinct = true;
        String selection = MAPPING_MAKE_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(makeId)};
        String[] columns = new String[]{MAPPING_GROUP_ID, MAPPING_GROUP_NAME};
        db.beginTransaction();
        try {
            cursor = db.query(distinct, MAPPING_TABLE, columns, selection, selectionArgs, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int mappingGroupId = cursor.getInt(cursor.getColumnIndexOrThrow(MAPPING_GROUP_ID));
                    String mappingGroupName = cursor.getString(cursor.getColumnIndexOrThrow(MAPPING_GROUP_NAME));
                    if (mappingGroupId > 0 && mappingGroupName != null) {
                        groupGet = new Group();
                        groupGet.setId(mappingGroupId);
                        groupGet.setName(mappingGroupName);
                        break;
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return groupGet;
    }

    /**
     * Flattens one CommandGroup into a MappingRecords row. A null company or group throws
     * NullPointerException, which storeCommandsMapping does not catch; its finally block still
     * ends the transaction, so the whole batch rolls back.
     */
    private ContentValues getMappingContentValues(CommandGroup commandGroup) {
        ContentValues values = new ContentValues();
        values.put(MAPPING_MAKE_ID, commandGroup.getCarCompany().getId());
        values.put(MAPPING_MAKE_NAME, commandGroup.getCarCompany().getName());
        values.put(MAPPING_GROUP_ID, commandGroup.getGroup().getId());
        values.put(MAPPING_GROUP_NAME, commandGroup.getGroup().getName());
        return values;
    }

    /**
     * Stores the car company - make id mapping in the MappingRecords table
     *
     * @param commandGroupList List of all the car companies available
     * @return String containing the error; null if no errors
     */
    public String storeCommandsMapping(List<CommandGroup> commandGroupList) {
        // Stays null on success; otherwise it holds the exception class and message, and the whole
        // batch has rolled back because setTransactionSuccessful was never reached.
        String error = null;
        db.beginTransaction();
        try {
            for (CommandGroup commandGroup : commandGroupList) {
                ContentValues insertValues = getMappingContentValues(commandGroup);
                // REPLACE on the unique make id deletes that make's old row and inserts the new
                // one, so a make that moved to another group keeps a single row, with a new
                // mapping_id.
                db.insertWithOnConflict(MAPPING_TABLE, null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
            error = "SQLiteConstraintException: " + sqliteConstraintException.getMessage();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
            error = "SQLException: " + e.getMessage();
        } finally {
            db.endTransaction();
        }
        return error;
    }

    /**
     * Empties MappingRecords only; ModuleRecords and LastUpdatedRecords are left as they are,
     * unlike deleteAllModules.
     */
    public void deleteCommandsMapping() {
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + MAPPING_TABLE);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the stored last-update date of a group, or null if the group has no row or the query
     * fails. groupId is an int, so concatenating it into the selection adds only digits and a
     * sign; lu_group_id is unique, so the loop keeps at most one value.
     */
    public String readDateFromGroupId(int groupId) {
        Cursor mCursor = null;
        String dateRetrieved = null;
        String selection = LU_GROUP_ID + "=" + groupId;
        String[] columns = new String[]{LU_DATE};
        db.beginTransaction();
        try {
            mCursor = db.query(LU_TABLE, columns, selection, null, null, null, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    dateRetrieved = mCursor.getString(mCursor.getColumnIndexOrThrow(LU_DATE));
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }
        return dateRetrieved;
    }

    /**
     * Records the date and commands version of a group's latest download; a null commandsVersion
     * is stored as NULL, which readCommandsVersionFromGroupId later reads through getInt.
     */
    public void insertLastUpdated(int groupId, String dateTime, Integer commandsVersion) {
        db.beginTransaction();
        try {
            /*Inserting a last updated date into the table*/
            ContentValues insertLu = new ContentValues();
            insertLu.put(LU_GROUP_ID, groupId);
            insertLu.put(LU_DATE, dateTime);
            insertLu.put(LU_COMMAND_VERSION, commandsVersion);
            // lu_group_id is unique, so REPLACE removes the group's previous row before inserting;
            // each group keeps at most one entry.
            db.insertWithOnConflict(LU_TABLE, null, insertLu, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every ModuleRecords row whose group id equals groupId in one transaction and returns
     * null or an error text; MappingRecords and LastUpdatedRecords are not touched.
     */
    public String deleteCommandsFromGroupId(int groupId) {
        String error = null;
        db.beginTransaction();
        try {
            String selection = MODULES_GROUP_ID + "=?";
            String[] selectionArgs = new String[]{String.valueOf(groupId)};
            db.delete(MODULES_TABLE, selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
            error = "SQLiteConstraintException: " + sqliteConstraintException.getMessage();
        } catch (SQLiteException e) {
            // SQLiteException is the SQLite-specific subclass of SQLException; here it becomes the
            // returned text without a log line.
            error = "SQLiteException: " + e.getMessage();
        } finally {
            db.endTransaction();
        }
        return error;
    }

    /**
     * Builds one ModuleRecords row from a Command. The group id column receives
     * command.getMakeId(), and groupName is stored beside it, so the same rows can be read by
     * group id or by group name.
     */
    private ContentValues getModuleContentValues(Command command, String groupName) {
        ContentValues values = new ContentValues();
        values.put(MODULES_ID, command.getId());
        values.put(MODULES_GROUP_ID, command.getMakeId());
        values.put(MODULES_GROUP_NAME, groupName);
        values.put(MODULES_FUNCTION_TYPE, command.getFunctionType());
        values.put(MODULES_NAME, command.getModule());
        values.put(MODULES_COMMAND, command.getCommand());
        values.put(MODULES_COMMAND_ID, command.getCommandId());
        // Stored as text through String.valueOf, so a boolean true becomes "true", the value every
        // command reader selects on.
        values.put(MODULES_FULL_SCAN, String.valueOf(command.getFullScan()));
        values.put(MODULES_MODEL_ID, command.getModelId());
        values.put(MODULES_VARIANT_ID, command.getVariantId());
        return values;
    }

    /**
     * Stores the scan commands in the ModuleRecords table
     *
     * @param scanCommands List of commands directly from API
     * @return null if no error
     */
    public String storeScanCommands(List<ScanCommand> scanCommands, String groupName) {
        // Each command is upserted under its own primary key inside one transaction; a non-null
        // result means the whole batch rolled back, so nothing of this call was kept.
        String error = null;
        db.beginTransaction();
        try {
            for (ScanCommand scanCommand : scanCommands) {
                // Each ScanCommand is unwrapped to its inner Command before mapping.
                ContentValues insertValues = getModuleContentValues(scanCommand.getCommand(), groupName);
                /*Inserting the values into the table*/
                db.insertWithOnConflict(MODULES_TABLE, null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
            error = "SQLiteConstraintException: " + sqliteConstraintException.getMessage();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
            error = "SQLException: " + e.getMessage();
        } finally {
            db.endTransaction();
        }
        return error;
    }

    /**
     * Stores the clear commands in the ModuleRecords table
     *
     * @param clearCommands List of commands directly from API
     * @return null if no error
     */
    public String storeClearCommands(List<ClearCommand> clearCommands, String groupName) {
        // Same upsert as storeScanCommands for clear commands; on SQLException the returned text
        // begins with "SQLiteException: ".
        String error = null;
        db.beginTransaction();
        try {
            for (ClearCommand clearCommand : clearCommands) {
                ContentValues insertValues = getModuleContentValues(clearCommand.getCommand(), groupName);
                /*Inserting the values into the table*/
                db.insertWithOnConflict(MODULES_TABLE, null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);

            }
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
            error = "SQLiteConstraintException: " + sqliteConstraintException.getMessage();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
            error = "SQLiteException: " + e.getMessage();
        } finally {
            db.endTransaction();
        }
        return error;
    }

    /**
     * Stores the VIN commands in the ModuleRecords table
     *
     * @param vinCommands List of commands directly from API
     */
    public void storeVinCommands(List<VinCommand> vinCommands, String groupName) {
        // Same upsert for VIN commands, but failures are only logged, so the caller cannot tell
        // whether the batch rolled back.
        db.beginTransaction();
        try {
            for (VinCommand vinCommand : vinCommands) {
                ContentValues insertValues = getModuleContentValues(vinCommand.getCommand(), groupName);
                /*Inserting the values into the table*/
                db.insertWithOnConflict(MODULES_TABLE, null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds an ordered map from module name to command strings for one group and function type,
     * full-scan rows only, in ascending module_id order. Example: rows (1,"ECU","a"),
     * (2,null,"b"), (3,"ABS","c"), (4,"ECU","d") give ECU=[a,d], Others=[b], ABS=[c], and after
     * the final move ECU, ABS, Others. On SQLException the map is emptied and the error text
     * returned.
     */
    public ModuleDataClass readAllCommandsFromGroupId(int groupId, String functionType) {
        Cursor mCursor = null;
        LinkedHashMap<String, List<String>> commandsRetrieved = new LinkedHashMap<>();
        String errorGet = null;
        List<String> commandListTemp = new ArrayList<>();
        String selection = MODULES_GROUP_ID + "=? AND " + MODULES_FUNCTION_TYPE + "=? AND " + MODULES_FULL_SCAN + "=?";
        String[] selectionArgs = new String[]{String.valueOf(groupId), functionType, String.valueOf
                (true)};
        String[] columns = new String[]{MODULES_NAME, MODULES_COMMAND};
        String sortOrder = MODULES_ID + " ASC";
        db.beginTransaction();
        try {
            mCursor = db.query(MODULES_TABLE, columns, selection, selectionArgs, null, null, sortOrder, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    String moduleName = mCursor.getString(mCursor.getColumnIndexOrThrow(MODULES_NAME));
                    String moduleCommandTemp = mCursor.getString(mCursor.getColumnIndexOrThrow(MODULES_COMMAND));
                    // Null or empty module names are pooled under "Others"; a real module named
                    // "Others" shares that bucket.
                    if (moduleName == null || moduleName.isEmpty())
                        moduleName = "Others";
                    // Reuses the module's list when present; lists put in the map always hold at
                    // least one command, so a new list is made only on a module's first row.
                    commandListTemp = commandsRetrieved.get(moduleName);
                    if (commandListTemp == null || commandListTemp.isEmpty()) {
                        commandListTemp = new ArrayList<>();
                    }
                    commandListTemp.add(moduleCommandTemp);
                    commandsRetrieved.put(moduleName, commandListTemp);
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // The partly filled list and map are cleared so callers never get a partial grouping
            // together with an error.
            errorGet = "SQLException: " + e.getMessage();
            if (commandListTemp != null)
                commandListTemp.clear();
            commandsRetrieved.clear();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }

        /*Move the "Others" group to the end*/
        if (commandsRetrieved.containsKey("Others")) {
            // A LinkedHashMap keeps a key's original position when that key is put again, so the
            // entry is removed and re-added to move "Others" behind every named module.
            List<String> others = commandsRetrieved.get("Others");
            commandsRetrieved.remove("Others");
            commandsRetrieved = new LinkedHashMap<>(commandsRetrieved);
            commandsRetrieved.put("Others", others);
        }

        // The error text is null on success; the map is empty both when nothing matched and after
        // a failure.
        return new ModuleDataClass(errorGet, commandsRetrieved);
    }

    /**
     * Same grouping and "Others" handling as readAllCommandsFromGroupId, but matched on the group
     * name stored by the store*Commands methods instead of the group id.
     */
    public ModuleDataClass readAllCommandsFromMake(String makeName, String functionType) {
        Cursor mCursor = null;
        LinkedHashMap<String, List<String>> commandsRetrieved = new LinkedHashMap<>();
        String errorGet = null;
        List<String> commandListTemp = new ArrayList<>();
        String selection = MODULES_GROUP_NAME + "=? AND " + MODULES_FUNCTION_TYPE + "=? AND " + MODULES_FULL_SCAN + "=?";
        String[] selectionArgs = new String[]{makeName, functionType, String.valueOf(true)};
        String[] columns = new String[]{MODULES_NAME, MODULES_COMMAND};
        String sortOrder = MODULES_ID + " ASC";
        db.beginTransaction();
        try {
            mCursor = db.query(MODULES_TABLE, columns, selection, selectionArgs, null, null, sortOrder, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    String moduleName = mCursor.getString(mCursor.getColumnIndexOrThrow(MODULES_NAME));
                    String moduleCommandTemp = mCursor.getString(mCursor.getColumnIndexOrThrow(MODULES_COMMAND));
                    if (moduleName == null || moduleName.isEmpty())
                        moduleName = "Others";
                    commandListTemp = commandsRetrieved.get(moduleName);
                    if (commandListTemp == null || commandListTemp.isEmpty()) {
                        commandListTemp = new ArrayList<>();
                    }
                    commandListTemp.add(moduleCommandTemp);
                    commandsRetrieved.put(moduleName, commandListTemp);
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            errorGet = "SQLException: " + e.getMessage();
            if (commandListTemp != null)
                commandListTemp.clear();
            commandsRetrieved.clear();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }

        /*Move the "Others" group to the end*/
        if (commandsRetrieved.containsKey("Others")) {
            List<String> others = commandsRetrieved.get("Others");
            commandsRetrieved.remove("Others");
            commandsRetrieved = new LinkedHashMap<>(commandsRetrieved);
            commandsRetrieved.put("Others", others);
        }

        return new ModuleDataClass(errorGet, commandsRetrieved);
    }

    /**
     * Returns the list of Commands(Module) for a specific case
     *
     * @param groupId      Group ID
     * @param functionType Function type of the commands
     * @return ModuleDataClass holding the error (null if none) and the list of commands
     */
    public ModuleDataClass readCommandsFromGroupId(int groupId, String functionType) {
        // Only rows whose full-scan text is "true" are read, in ascending module_id order, and
        // null or empty command strings are dropped; on SQLException the list is emptied and the
        // error text is returned in place of null.
        Cursor mCursor = null;
        List<String> commandsRetrieved = new ArrayList<>();
        String errorGet = null;
        String selection = MODULES_GROUP_ID + "=? AND " + MODULES_FUNCTION_TYPE + "=? AND " + MODULES_FULL_SCAN + "=?";
        String[] selectionArgs = new String[]{String.valueOf(groupId), functionType, String.valueOf
                (true)};
        String[] columns = new String[]{MODULES_COMMAND};
        String sortOrder = MODULES_ID + " ASC";
        db.beginTransaction();
        try {
            mCursor = db.query(MODULES_TABLE, columns, selection, selectionArgs, null, null, sortOrder, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    String moduleCommandTemp = mCursor.getString(mCursor.getColumnIndexOrThrow(MODULES_COMMAND));
                    if (moduleCommandTemp != null && !moduleCommandTemp.isEmpty())
                        commandsRetrieved.add(moduleCommandTemp);
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            errorGet = "SQLException: " + e.getMessage();
            commandsRetrieved.clear();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }
        return new ModuleDataClass(errorGet, commandsRetrieved);
    }

    /**
     * Flat-list variant matched on the stored group name. A null makeName or functionType fails
     * while binding with IllegalArgumentException, which these handlers do not catch.
     */
    public ModuleDataClass readCommandsFromMake(String makeName, String functionType) {
        Cursor mCursor = null;
        List<String> commandsRetrieved = new ArrayList<>();
        String errorGet = null;
        String selection = MODULES_GROUP_NAME + "=? AND " + MODULES_FUNCTION_TYPE + "=? AND " + MODULES_FULL_SCAN + "=?";
        String[] selectionArgs = new String[]{makeName, functionType, String.valueOf
                (true)};
        String[] columns = new String[]{MODULES_COMMAND};
        String sortOrder = MODULES_ID + " ASC";
        db.beginTransaction();
        try {
            mCursor = db.query(MODULES_TABLE, columns, selection, selectionArgs, null, null, sortOrder, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    String moduleCommandTemp = mCursor.getString(mCursor.getColumnIndexOrThrow(MODULES_COMMAND));
                    if (moduleCommandTemp != null && !moduleCommandTemp.isEmpty())
                        commandsRetrieved.add(moduleCommandTemp);
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            errorGet = "SQLException: " + e.getMessage();
            commandsRetrieved.clear();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }
        return new ModuleDataClass(errorGet, commandsRetrieved);
    }

    /**
     * Returns the Version of the commands which was last downloaded for a specific group
     *
     * @param groupId Group ID
     * @return Commands Version which was already downloaded or 0
     */
    public int readCommandsVersionFromGroupId(int groupId) {
        // Example: after insertLastUpdated(5, date, 12) this returns 12 for group 5 and 0 for a
        // group never stored; lu_group_id is unique, so the loop reads at most one row.
        Cursor mCursor = null;
        Integer commandsVersion = null;
        String selection = LU_GROUP_ID + "=" + groupId;
        String[] columns = new String[]{LU_COMMAND_VERSION};
        db.beginTransaction();
        try {
            mCursor = db.query(LU_TABLE, columns, selection, null, null, null, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    commandsVersion = mCursor.getInt(mCursor.getColumnIndexOrThrow(LU_COMMAND_VERSION));
                } while (mCursor.moveToNext());
            }
            // The Integer starts as null so "no row" can be told apart from a stored value; both
            // no row and a failed query end as 0.
            if (commandsVersion == null)
                commandsVersion = 0;
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
            commandsVersion = 0;
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }
        return commandsVersion;
    }

    /**
     * Flattens one module reading into a SigmaReadingRecords row, keeping the contract's sync
     * value.
     */
    private ContentValues getSigmaReadingsContentValues(SigmaReadingsContract sigmaReadingsContract) {
        ContentValues values = new ContentValues();
        values.put(SIGMA_PROTOCOL, sigmaReadingsContract.getProtocolNumber());
        values.put(SIGMA_HEADER, sigmaReadingsContract.getHeader());
        values.put(SIGMA_PID, sigmaReadingsContract.getPid());
        values.put(SIGMA_VALUE, sigmaReadingsContract.getValue());
        values.put(SIGMA_CREATED_AT, sigmaReadingsContract.getClientCreatedAt());
        values.put(SIGMA_SCAN_ID, sigmaReadingsContract.getScanId());
        values.put(SIGMA_GROUP_NAME, sigmaReadingsContract.getGroupName());
        values.put(SIGMA_MODULE_NAME, sigmaReadingsContract.getModuleName());
        values.put(SIGMA_DEVICE, sigmaReadingsContract.getDevice());
        values.put(SIGMA_PRODUCT_ID, sigmaReadingsContract.getProductId());
        values.put(SIGMA_SYNC, sigmaReadingsContract.getSync());
        return values;
    }

    /**
     * Inserts a batch of module readings all or nothing: insertOrThrow throws on the first failing
     * row, setTransactionSuccessful is skipped, and endTransaction rolls back the rows already
     * inserted.
     */
    public void storeSigmaReadings(List<SigmaReadingsContract> sigmaReadings) {
        db.beginTransaction();
        try {
            for (SigmaReadingsContract readingsContract : sigmaReadings) {
                db.insertOrThrow(SIGMA_READINGS_TABLE, null, getSigmaReadingsContentValues(readingsContract));
            }
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies every SigmaReadingRecords column of the current row into a contract, including the
     * row id that deleteSigmaReadings later deletes by.
     */
    private SigmaReadingsContract getSigmaReadingsFromCursor(Cursor cursor) {
        SigmaReadingsContract sigmaTemp = new SigmaReadingsContract();
        sigmaTemp.setSigmaId(cursor.getInt(cursor.getColumnIndexOrThrow(SIGMA_ID)));
        sigmaTemp.setProtocolNumber(cursor.getString(cursor.getColumnIndexOrThrow(SIGMA_PROTOCOL)));
        sigmaTemp.setHeader(cursor.getString(cursor.getColumnIndexOrThrow(SIGMA_HEADER)));
        sigmaTemp.setPid(cursor.getString(cursor.getColumnIndexOrThrow(SIGMA_PID)));
        sigmaTemp.setValue(cursor.getString(cursor.getColumnIndexOrThrow(SIGMA_VALUE)));
        sigmaTemp.setClientCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow(SIGMA_CREATED_AT)));
        sigmaTemp.setScanId(cursor.getInt(cursor.getColumnIndexOrThrow(SIGMA_SCAN_ID)));
        sigmaTemp.setGroupName(cursor.getString(cursor.getColumnIndexOrThrow(SIGMA_GROUP_NAME)));
        sigmaTemp.setModuleName(cursor.getString(cursor.getColumnIndexOrThrow(SIGMA_MODULE_NAME)));
        sigmaTemp.setDevice(cursor.getInt(cursor.getColumnIndexOrThrow(SIGMA_DEVICE)));
        sigmaTemp.setProductId(cursor.getString(cursor.getColumnIndexOrThrow(SIGMA_PRODUCT_ID)));
        sigmaTemp.setSync(cursor.getInt(cursor.getColumnIndexOrThrow(SIGMA_SYNC)));
        return sigmaTemp;
    }

    /**
     * Returns the pending module readings of one scan in insertion order; rows whose id is not
     * positive are skipped, and a query failure yields an empty list.
     */
    public List<SigmaReadingsContract> readUnsyncedSigmaReadingsOfScan(int scanId) {
        Cursor mCursor = null;
        List<SigmaReadingsContract> sigmaReadingsContractList = new ArrayList<>();
        String sortOrder = SIGMA_ID + " ASC";
        String selection = SIGMA_SYNC + "=? AND " + SIGMA_SCAN_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(0), String.valueOf(scanId)};
        db.beginTransaction();
        try {
            mCursor = db.query(SIGMA_READINGS_TABLE, SIGMA_READINGS_TABLE_COLUMNS, selection, selectionArgs, null, null, sortOrder, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    SigmaReadingsContract sigmaTemp = getSigmaReadingsFromCursor(mCursor);
                    if (sigmaTemp.getSigmaId() > 0)
                        sigmaReadingsContractList.add(sigmaTemp);
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
            sigmaReadingsContractList.clear();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }
        return sigmaReadingsContractList;
    }

    /**
     * Returns every pending module reading across all scans in ascending id order, skipping
     * non-positive ids.
     */
    public List<SigmaReadingsContract> readUnsyncedSigmaReadings() {
        Cursor mCursor = null;
        List<SigmaReadingsContract> sigmaReadingsContractList = new ArrayList<>();
        String sortOrder = SIGMA_ID + " ASC";
        String selection = SIGMA_SYNC + "='0'";
        db.beginTransaction();
        try {
            mCursor = db.query(SIGMA_READINGS_TABLE, SIGMA_READINGS_TABLE_COLUMNS, selection,
                    null, null, null, sortOrder, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    SigmaReadingsContract sigmaTemp = getSigmaReadingsFromCursor(mCursor);
                    if (sigmaTemp.getSigmaId() > 0)
                        sigmaReadingsContractList.add(sigmaTemp);
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException | IllegalStateException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
            // Reached for IllegalStateException as well as SQLException, so a cursor problem while
            // reading rows also yields an empty list instead of propagating.
            sigmaReadingsContractList.clear();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }
        return sigmaReadingsContractList;
    }

    /**
     * Deletes the listed module readings by their ids in one transaction; rows already gone are
     * skipped without error.
     */
    public void deleteSigmaReadings(List<SigmaReadingsContract> sigmaReadingsContractList) {
        db.beginTransaction();
        try {
            for (SigmaReadingsContract sigmaReadingsContract : sigmaReadingsContractList) {
                String selection = SIGMA_ID + "=?";
                String[] selectionArgs = new String[]{String.valueOf(sigmaReadingsContract.getSigmaId())};
                db.delete(SIGMA_READINGS_TABLE, selection, selectionArgs);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Purges every module reading with sync 1; only SQLiteConstraintException is caught, so other
     * SQLExceptions propagate after rollback.
     */
    public void deleteSyncedSigmaReadings() {
        db.beginTransaction();
        try {
            String selection = SIGMA_SYNC + "='1'";
            db.delete(SIGMA_READINGS_TABLE, selection, null);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Flattens one reading into an IotaReadingRecords row, including the raw exception text and
     * the contract's sync value.
     */
    private ContentValues getIotaReadingsContentValues(IotaReadingsContract iotaReadingsContract) {
        ContentValues values = new ContentValues();
        values.put(IOTA_HEADER, iotaReadingsContract.getHeader());
        values.put(IOTA_PROTOCOL, iotaReadingsContract.getProtocolNumber());
        values.put(IOTA_PID, iotaReadingsContract.getPid());
        values.put(IOTA_VALUE, iotaReadingsContract.getValue());
        values.put(IOTA_CREATED_AT, iotaReadingsContract.getClientCreatedAt());
        values.put(IOTA_SCAN_ID, iotaReadingsContract.getScanId());
        values.put(IOTA_DEVICE, iotaReadingsContract.getDevice());
        values.put(IOTA_PRODUCT_ID, iotaReadingsContract.getProductId());
        values.put(IOTA_SYNC, iotaReadingsContract.getSync());
        values.put(IOTA_RAW_EXCEPTION, iotaReadingsContract.getRawException());
        return values;
    }

    /**
     * Inserts the batch all or nothing: the first insertOrThrow failure skips
     * setTransactionSuccessful, so every row of this call rolls back.
     */
    public void storeIotaReadings(List<IotaReadingsContract> iotaReadingsContractList) {
        db.beginTransaction();
        try {
            for (IotaReadingsContract readingsContract : iotaReadingsContractList) {
                db.insertOrThrow(IOTA_READINGS_TABLE, null,
                        getIotaReadingsContentValues(readingsContract));
            }
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies every IotaReadingRecords column of the current row into a contract, keeping the row
     * id that deleteIotaReadings needs.
     */
    private IotaReadingsContract getIotaReadingsFromCursor(Cursor cursor) {
        IotaReadingsContract iotaTemp = new IotaReadingsContract();
        iotaTemp.setIotaId(cursor.getInt(cursor.getColumnIndexOrThrow(IOTA_ID)));
        iotaTemp.setHeader(cursor.getString(cursor.getColumnIndexOrThrow(IOTA_HEADER)));
        iotaTemp.setProtocolNumber(cursor.getString(cursor.getColumnIndexOrThrow(IOTA_PROTOCOL)));
        iotaTemp.setPid(cursor.getString(cursor.getColumnIndexOrThrow(IOTA_PID)));
        iotaTemp.setValue(cursor.getString(cursor.getColumnIndexOrThrow(IOTA_VALUE)));
        iotaTemp.setClientCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow(IOTA_CREATED_AT)));
        iotaTemp.setScanId(cursor.getInt(cursor.getColumnIndexOrThrow(IOTA_SCAN_ID)));
        iotaTemp.setDevice(cursor.getInt(cursor.getColumnIndexOrThrow(IOTA_DEVICE)));
        iotaTemp.setProductId(cursor.getString(cursor.getColumnIndexOrThrow(IOTA_PRODUCT_ID)));
        iotaTemp.setSync(cursor.getInt(cursor.getColumnIndexOrThrow(IOTA_SYNC)));
        iotaTemp.setRawException(cursor.getString(cursor.getColumnIndexOrThrow(IOTA_RAW_EXCEPTION)));
        return iotaTemp;
    }

    /**
     * Pending readings of one scan in ascending id order, skipping non-positive ids; a query
     * failure yields an empty list.
     */
    public List<IotaReadingsContract> readUnsyncedIotaReadingsOfScan(int scanId) {
        Cursor mCursor = null;
        List<IotaReadingsContract> iotaReadingsContractList = new ArrayList<>();
        String sortOrder = IOTA_ID + " ASC";
        String selection = IOTA_SYNC + "=? AND " + IOTA_SCAN_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(0), String.valueOf(scanId)};
        db.beginTransaction();
        try {
            mCursor = db.query(IOTA_READINGS_TABLE, IOTA_READINGS_TABLE_COLUMNS, selection, selectionArgs, null, null, sortOrder, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    IotaReadingsContract iotaTemp = getIotaReadingsFromCursor(mCursor);
                    if (iotaTemp.getIotaId() > 0)
                        iotaReadingsContractList.add(iotaTemp);
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
            iotaReadingsContractList.clear();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }
        return iotaReadingsContractList;
    }

    /**
     * Pending readings of every scan in ascending id order; a query failure yields an empty list.
     */
    public List<IotaReadingsContract> readUnsyncedIotaReadings() {
        Cursor mCursor = null;
        List<IotaReadingsContract> iotaReadingsContractList = new ArrayList<>();
        String sortOrder = IOTA_ID + " ASC";
        String selection = IOTA_SYNC + "='0'";
        db.beginTransaction();
        try {
            mCursor = db.query(IOTA_READINGS_TABLE, IOTA_READINGS_TABLE_COLUMNS, selection,
                    null, null, null, sortOrder, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    IotaReadingsContract iotaTemp = getIotaReadingsFromCursor(mCursor);
                    // Every row is added here, without the positive-id check of
                    // readUnsyncedIotaReadingsOfScan.
                    iotaReadingsContractList.add(iotaTemp);
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
            iotaReadingsContractList.clear();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }
        return iotaReadingsContractList;
    }

    /**
     * Deletes the listed readings by id in one transaction; an exception rolls back the whole
     * batch.
     */
    public void deleteIotaReadings(List<IotaReadingsContract> iotaReadingsContractList) {
        db.beginTransaction();
        try {
            for (IotaReadingsContract iotaReadingsContract : iotaReadingsContractList) {
                String selection = IOTA_ID + "=?";
                String[] selectionArgs = new String[]{String.valueOf(iotaReadingsContract.getIotaId())};
                db.delete(IOTA_READINGS_TABLE, selection, selectionArgs);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Purges readings with sync 1; only SQLiteConstraintException is caught.
     */
    public void deleteSyncedIotaReadings() {
        db.beginTransaction();
        try {
            String selection = IOTA_SYNC + "='1'";
            db.delete(IOTA_READINGS_TABLE, selection, null);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Flattens one fault into a FaultRecords row; the contract's sync value goes to the is_synced
     * column.
     */
    private ContentValues getFaultContentValues(FaultContract faultContract) {
        ContentValues values = new ContentValues();
        values.put(FC_CODE, faultContract.getFaultCode());
        values.put(FC_CREATED_AT, faultContract.getFaultCreatedAt());
        values.put(FC_RAW_CODE, faultContract.getRawFaultCode());
        values.put(FC_CODE_CLASS, faultContract.getFaultCodeClass());
        values.put(FC_SCAN_ID, faultContract.getScanId());
        values.put(FC_PROTOCOL_NUMBER, faultContract.getProtocolNumber());
        values.put(FC_DEVICE, faultContract.getDevice());
        values.put(FC_PRODUCT_ID, faultContract.getProductId());
        values.put(FC_IS_SYNCED, faultContract.getSync());
        return values;
    }

    /**
     * Inserts the faults in one transaction; any failure other than a duplicate rolls back the
     * whole list. Example: storing code X with class 1 for scan 7 twice leaves one row holding the
     * second call's values, under a new id.
     */
    public void storeFaultContracts(List<FaultContract> faultContracts) {
        db.beginTransaction();
        try {
            for (FaultContract faultContract : faultContracts) {
                // insertOrThrow does not throw on a duplicate (fault_code, code_class, scan_id),
                // because with no conflict algorithm given the table's own ON CONFLICT REPLACE
                // applies and the older row is deleted.
                db.insertOrThrow(FC_TABLE, null, getFaultContentValues(faultContract));
            }
            db.setTransactionSuccessful();

        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies each FaultRecords column of the current row into a FaultContract, with the row id
     * that deleteSyncedFaults later deletes by.
     */
    private FaultContract getFaultFromCursor(Cursor cursor) {
        FaultContract faultReadings = new FaultContract();
        faultReadings.setId(cursor.getInt(cursor.getColumnIndexOrThrow(FC_ID)));
        faultReadings.setFaultCode(cursor.getString(cursor.getColumnIndexOrThrow(FC_CODE)));
        faultReadings.setFaultCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow(FC_CREATED_AT)));
        faultReadings.setRawFaultCode(cursor.getString(cursor.getColumnIndexOrThrow(FC_RAW_CODE)));
        faultReadings.setFaultCodeClass(cursor.getInt(cursor.getColumnIndexOrThrow(FC_CODE_CLASS)));
        faultReadings.setScanId(cursor.getInt(cursor.getColumnIndexOrThrow(FC_SCAN_ID)));
        faultReadings.setProtocolNumber(cursor.getString(cursor.getColumnIndexOrThrow(FC_PROTOCOL_NUMBER)));
        faultReadings.setDevice(cursor.getInt(cursor.getColumnIndexOrThrow(FC_DEVICE)));
        faultReadings.setProductId(cursor.getString(cursor.getColumnIndexOrThrow(FC_PRODUCT_ID)));
        faultReadings.setSync(cursor.getInt(cursor.getColumnIndexOrThrow(FC_IS_SYNCED)));
        return faultReadings;
    }

    /**
     * Pending faults of one scan in ascending id order, skipping non-positive ids; a query failure
     * yields an empty list.
     */
    public List<FaultContract> readUnsyncedFaultsOfScan(int scanId) {
        Cursor mCursor = null;
        List<FaultContract> faultContractList = new ArrayList<>();
        String sortOrder = FC_ID + " ASC";
        String selection = FC_IS_SYNCED + "=? AND " + FC_SCAN_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(0), String.valueOf(scanId)};
        db.beginTransaction();
        try {
            /*Reading the details from the cursor*/
            mCursor = db.query(FC_TABLE, FC_TABLE_COLUMNS, selection, selectionArgs, null, null, sortOrder, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    FaultContract faultReadings = getFaultFromCursor(mCursor);
                    if (faultReadings.getId() > 0)
                        faultContractList.add(faultReadings);
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
            faultContractList.clear();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }
        return faultContractList;
    }

    /**
     * Pending faults of all scans in ascending id order, every row added without an id check.
     */
    public List<FaultContract> readUnsyncedFaults() {
        Cursor mCursor = null;
        List<FaultContract> faultContractList = new ArrayList<>();
        String sortOrder = FC_ID + " ASC";
        String selection = FC_IS_SYNCED + "='0'";

        db.beginTransaction();
        try {
            /*Reading the details from the cursor*/
            mCursor = db.query(FC_TABLE, FC_TABLE_COLUMNS, selection, null, null, null, sortOrder, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    FaultContract faultReadings = getFaultFromCursor(mCursor);
                    faultContractList.add(faultReadings);
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
            faultContractList.clear();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }
        return faultContractList;
    }

    /**
     * Deletes each listed fault by id in one transaction, whatever its is_synced value; only
     * SQLiteConstraintException is caught.
     */
    public void deleteSyncedFaults(List<FaultContract> faultContractList) {
        db.beginTransaction();
        try {
            for (FaultContract faultContract : faultContractList) {
                String selection = FC_ID + "=?";
                String[] selectionArgs = new String[]{String.valueOf(faultContract.getId())};
                db.delete(FC_TABLE, selection, selectionArgs);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Overload without arguments: purges every fault whose is_synced is 1, leaving pending faults.
     */
    public void deleteSyncedFaults() {
        db.beginTransaction();
        try {
            String selection = FC_IS_SYNCED + "='1'";
            db.delete(FC_TABLE, selection, null);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True once any command mapping with a positive id is stored. The scan over distinct ids stops
     * at the first positive one, and a failed query reports false.
     */
    public boolean isMappingAvailable() {
        Cursor cursor = null;
        boolean distinct = true;
        boolean mappingAvailable = false;
        String[] columns = new String[]{CM_ID};
        db.beginTransaction();
        try {
            cursor = db.query(distinct, COMMANDS_MAPPING_TABLE, columns,
                    null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(CM_ID));
                    if (id > 0) {
                        mappingAvailable = true;
                        break;
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return mappingAvailable;
    }

    /**
     * True once any live-data command with a positive id is stored; same pattern as
     * isMappingAvailable, over AdvanceCommandsRecords.
     */
    public boolean isCommandsAvailable() {
        Cursor cursor = null;
        boolean distinct = true;
        boolean commandsAvailable = false;
        String[] columns = new String[]{ALC_ID};
        db.beginTransaction();
        try {
            cursor = db.query(distinct, ADVANCE_LIVE_COMMANDS_TABLE, columns,
                    null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(ALC_ID));
                    if (id > 0) {
                        commandsAvailable = true;
                        break;
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return commandsAvailable;
    }

    /**
     * Flattens one mapping; the year bounds written here drive the year queries, where a NULL
     * bound acts as an open end.
     */
    private ContentValues getCommandsMappingContentValues(LiveDataMapping_ mapping_) {
        ContentValues values = new ContentValues();
        values.put(CM_ID, mapping_.getId());
        values.put(CM_COMMAND_ID, mapping_.getCommandId());
        values.put(CM_MAKE_ID, mapping_.getMakeId());
        values.put(CM_MODEL_ID, mapping_.getModelId());
        values.put(CM_VARIANT_ID, mapping_.getVariantId());
        values.put(CM_FROM_YEAR, mapping_.getFromYear());
        values.put(CM_TO_YEAR, mapping_.getToYear());
        return values;
    }

    /**
     * Upserts mappings by id in one transaction; null list entries and entries without an inner
     * mapping are skipped, and a failure rolls back the whole list.
     */
    public void saveCommandsMapping(List<LiveDataMapping> liveDataMappingList) {
        db.beginTransaction();
        try {
            for (LiveDataMapping liveDataMapping : liveDataMappingList) {
                if (liveDataMapping == null)
                    continue;
                LiveDataMapping_ liveDataMapping_ = liveDataMapping.getLiveDataMapping();
                if (liveDataMapping_ == null)
                    continue;
                ContentValues contentValues =
                        getCommandsMappingContentValues(liveDataMapping_);
                // REPLACE on cm_id overwrites a mapping that arrives again with the same id.
                db.insertWithOnConflict(COMMANDS_MAPPING_TABLE, null, contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqLiteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqLiteConstraintException.getMessage());
        } catch (SQLException sqLiteException) {
            Log.e(TAG, "SQLException: " + sqLiteException.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds one AdvanceCommandsRecords row. basicCommandsCountLimit is the number of generic
     * commands already processed in the batch, and a generic command is pre-selected only while it
     * is below 10. When the selected key is left out, the replacing insert takes the default 0, so
     * re-saving a command resets an earlier selection.
     */
    private ContentValues getAdvanceCommandsContentValues(int basicCommandsCountLimit, LiveDataCommand_ liveDataCommand_) {
        ContentValues values = new ContentValues();
        values.put(ALC_ID, liveDataCommand_.getId());
        values.put(ALC_NAME, liveDataCommand_.getName());
        values.put(ALC_PID, liveDataCommand_.getPid());
        values.put(ALC_HEADER, liveDataCommand_.getHeader());
        values.put(ALC_SUB_HEADER, liveDataCommand_.getSubHeader());
        values.put(ALC_PROTOCOL, liveDataCommand_.getProtocol());
        values.put(ALC_METRIC_EQUATION, liveDataCommand_.getFormulaMetric());
        values.put(ALC_METRIC_UNIT, liveDataCommand_.getUnitMetric());
        values.put(ALC_IMPERIAL_EQUATION, liveDataCommand_.getFormulaImperial());
        values.put(ALC_IMPERIAL_UNIT, liveDataCommand_.getUnitImperial());
        // Kept as text "true" or "false", the literals every reader compares ALC_GENERIC against.
        values.put(ALC_GENERIC, String.valueOf(liveDataCommand_.getGeneric()));
        if (liveDataCommand_.getGeneric() && basicCommandsCountLimit < 10)
            values.put(ALC_SELECTED, 1);
        // A null decoding type stays NULL instead of becoming the text "null", which
        // getAdvanceCommandsFromCursor would parse as false rather than the NULL default of true.
        values.put(ALC_DECODING_TYPE, liveDataCommand_.getDecodingType() == null ? null : String.valueOf(liveDataCommand_.getDecodingType()));
        values.put(ALC_REFERENCE_MAP, liveDataCommand_.getReferenceMap());
        values.put(ALC_MODULE, liveDataCommand_.getModule());
        return values;
    }

    /**
     * Upserts commands by id in one transaction and pre-selects the first ten generic ones.
     * Example: with twelve generic commands, those seen at counts 0 to 9 get selected 1 and the
     * eleventh and twelfth keep 0; non-generic commands never change the count, and null entries
     * are skipped and not counted.
     */
    public void saveAdvanceCommands(List<LiveDataCommand> liveDataCommandList) {
        int basicCommandCount = 0;
        db.beginTransaction();
        try {
            for (LiveDataCommand liveDataCommand : liveDataCommandList) {
                if (liveDataCommand == null)
                    continue;

                LiveDataCommand_ liveDataCommand_ = liveDataCommand.getLiveDataCommand();

                if (liveDataCommand_ == null)
                    continue;

                ContentValues contentValues =
                        getAdvanceCommandsContentValues(basicCommandCount, liveDataCommand_);
                db.insertWithOnConflict(ADVANCE_LIVE_COMMANDS_TABLE, null, contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE);

                // Counting after the insert is what keeps the tenth generic command (count 9)
                // selected and the eleventh (count 10) not.
                if (liveDataCommand_.getGeneric())
                    basicCommandCount = basicCommandCount + 1;

            }
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqLiteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqLiteConstraintException.getMessage());
        } catch (SQLException sqLiteException) {
            Log.e(TAG, "SQLException: " + sqLiteException.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds a contract from the current row; every ALC column must be projected, which both the
     * raw joins and readAdvanceCommandContractsFromIds do.
     */
    private AdvanceLiveCommandsContract getAdvanceCommandsFromCursor(Cursor cursor) {
        AdvanceLiveCommandsContract advanceLiveCommandsContract = new AdvanceLiveCommandsContract();
        advanceLiveCommandsContract.setId(cursor.getInt(cursor.getColumnIndexOrThrow(ALC_ID)));
        advanceLiveCommandsContract.setName(cursor.getString(cursor.getColumnIndexOrThrow(ALC_NAME)));
        advanceLiveCommandsContract.setPid(cursor.getString(cursor.getColumnIndexOrThrow(ALC_PID)));
        advanceLiveCommandsContract.setHeader(cursor.getString(cursor.getColumnIndexOrThrow(ALC_HEADER)));
        advanceLiveCommandsContract.setSubHeader(cursor.getString(cursor.getColumnIndexOrThrow(ALC_SUB_HEADER)));
        advanceLiveCommandsContract.setProtocolNumber(cursor.getString(cursor.getColumnIndexOrThrow(ALC_PROTOCOL)));
        advanceLiveCommandsContract.setMetricEquation(cursor.getString(cursor.getColumnIndexOrThrow(ALC_METRIC_EQUATION)));
        advanceLiveCommandsContract.setMetricUnit(cursor.getString(cursor.getColumnIndexOrThrow(ALC_METRIC_UNIT)));
        advanceLiveCommandsContract.setImperialEquation(cursor.getString(cursor.getColumnIndexOrThrow(ALC_IMPERIAL_EQUATION)));
        advanceLiveCommandsContract.setImperialUnit(cursor.getString(cursor.getColumnIndexOrThrow(ALC_IMPERIAL_UNIT)));
        // The generic flag is handed over as the stored text, not converted to a boolean here.
        advanceLiveCommandsContract.setGeneric(cursor.getString(cursor.getColumnIndexOrThrow(ALC_GENERIC)));
        advanceLiveCommandsContract.setSelected(cursor.getInt(cursor.getColumnIndexOrThrow(ALC_SELECTED)));
        String decodingType = cursor.getString(cursor.getColumnIndexOrThrow(ALC_DECODING_TYPE));
        // NULL means no decoding type was stored and reads as true; any other text goes through
        // Boolean.parseBoolean, so only "true" in any letter case yields true.
        if (decodingType == null)
            advanceLiveCommandsContract.setDecodingType(true);
        else
            advanceLiveCommandsContract.setDecodingType(Boolean.parseBoolean(decodingType));
        advanceLiveCommandsContract.setReferenceMap(cursor.getString(cursor.getColumnIndexOrThrow(ALC_REFERENCE_MAP)));
        advanceLiveCommandsContract.setModule(cursor.getString(cursor.getColumnIndexOrThrow(ALC_MODULE)));
        return advanceLiveCommandsContract;
    }

    /**
     * Returns the non-generic live-data commands mapped to a make, one contract per command in
     * ascending id order. The join yields one row per mapping, and DISTINCT collapses a command
     * linked by several mappings of that make; makeId is an int, so concatenating it adds only
     * digits and a sign.
     */
    public List<AdvanceLiveCommandsContract> readAdvanceCommandsFromMake(int makeId) {
        Cursor cursor = null;
        List<AdvanceLiveCommandsContract> advanceLiveCommandsContractList = new ArrayList<>();
        // cm_make_id compares equal to the quoted number because SQLite applies numeric affinity
        // to a text literal compared with an integer column; the boolean false concatenates to the
        // literal 'false'.
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_NAME + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_PID + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_HEADER + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_SUB_HEADER + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_PROTOCOL + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_METRIC_EQUATION + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_IMPERIAL_EQUATION + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_METRIC_UNIT + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_IMPERIAL_UNIT + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_DECODING_TYPE + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_REFERENCE_MAP + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_SELECTED + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " FROM "
                + ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + "="
                + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'" +
                " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'" +
                " ORDER BY " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + " ASC";

        db.beginTransaction();
        try {
            // rawQuery gets no bound arguments, since every value is already written into the SQL
            // text.
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AdvanceLiveCommandsContract advanceLiveCommandsContract = getAdvanceCommandsFromCursor(cursor);
                    advanceLiveCommandsContractList.add(advanceLiveCommandsContract);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            advanceLiveCommandsContractList.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return advanceLiveCommandsContractList;
    }

    /**
     * Same as readAdvanceCommandsFromMake, further restricted to mappings of one model id.
     */
    public List<AdvanceLiveCommandsContract> readAdvanceCommandsFromModel(int makeId, int modelId) {
        Cursor cursor = null;
        List<AdvanceLiveCommandsContract> advanceLiveCommandsContractList = new ArrayList<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_NAME + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_PID + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_HEADER + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_SUB_HEADER + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_PROTOCOL + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_METRIC_EQUATION + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_IMPERIAL_EQUATION + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_METRIC_UNIT + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_IMPERIAL_UNIT + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_DECODING_TYPE + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_REFERENCE_MAP + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_SELECTED + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " FROM "
                + ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + "="
                + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'" +
                " AND " + COMMANDS_MAPPING_TABLE + "." + CM_MODEL_ID + "=" + "'" + modelId + "'" +
                " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'" +
                " ORDER BY " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + " ASC";

        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AdvanceLiveCommandsContract advanceLiveCommandsContract = getAdvanceCommandsFromCursor(cursor);
                    advanceLiveCommandsContractList.add(advanceLiveCommandsContract);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            advanceLiveCommandsContractList.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return advanceLiveCommandsContractList;
    }

    /**
     * Non-generic commands of a make and model whose mapping years cover the given year. Worked
     * for year 2015: a mapping 2012 to 2015 matches because BETWEEN includes both ends; start 2015
     * with no end does not, since it needs year greater than start; no start with end 2015 does
     * not, since it needs year less than end; both bounds NULL never matches.
     */
    public List<AdvanceLiveCommandsContract> readAdvanceCommandsFromYear(int makeId, int modelId, int year) {
        Cursor cursor = null;
        List<AdvanceLiveCommandsContract> advanceLiveCommandsContractList = new ArrayList<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_NAME + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_PID + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_HEADER + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_SUB_HEADER + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_PROTOCOL + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_METRIC_EQUATION + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_IMPERIAL_EQUATION + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_METRIC_UNIT + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_IMPERIAL_UNIT + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_DECODING_TYPE + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_REFERENCE_MAP + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_SELECTED + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " FROM "
                + ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + "="
                + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'" +
                " AND " + COMMANDS_MAPPING_TABLE + "." + CM_MODEL_ID + "=" + "'" + modelId + "'" +
                " AND ("
                + "(" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND "
                + COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL "
                + "AND " + year + " BETWEEN " + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " AND "
                + COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")"
                + " OR "
                + "("
                + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND "
                + COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NULL "
                + "AND " + year + ">" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + ")"
                + " OR "
                + "("
                + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NULL AND "
                + COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL "
                + "AND " + year + "<" + COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")"
                + ")"
                + " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'" +
                " ORDER BY " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + " ASC";

        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AdvanceLiveCommandsContract advanceLiveCommandsContract =
                            getAdvanceCommandsFromCursor(cursor);
                    advanceLiveCommandsContractList.add(advanceLiveCommandsContract);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            advanceLiveCommandsContractList.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return advanceLiveCommandsContractList;
    }

    /**
     * Distinct module names of the generic commands, sorted case-insensitively; NULL module names
     * are left out of the list, and a query failure yields an empty list.
     */
    public List<String> readBasicLiveDataModules() {
        Cursor cursor = null;
        List<String> moduleList = new ArrayList<>();
        // No mapping join here, so the result does not depend on make, model or year.
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE
                + " WHERE " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + true + "'"
                + " ORDER BY "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " COLLATE NOCASE" + " ASC";
        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String module = cursor.getString(cursor.getColumnIndexOrThrow(ALC_MODULE));
                    if (module != null)
                        moduleList.add(module);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();

        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            moduleList.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return moduleList;
    }

    /**
     * Distinct module names of non-generic commands mapped to a make, sorted case-insensitively,
     * with NULL names dropped; a query failure yields an empty list.
     */
    public List<String> readLiveScanModulesFromMake(int makeId) {
        Cursor cursor = null;
        List<String> moduleList = new ArrayList<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID
                + "=" + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'"
                + " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'"
                + " ORDER BY "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " COLLATE NOCASE" + " ASC";
        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String module = cursor.getString(cursor.getColumnIndexOrThrow(ALC_MODULE));
                    if (module != null)
                        moduleList.add(module);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();

        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            moduleList.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return moduleList;
    }

    /**
     * Module names as in readLiveScanModulesFromMake, restricted to one model.
     */
    public List<String> readLiveScanModulesFromModel(int makeId, int modelId) {
        Cursor cursor = null;
        List<String> moduleList = new ArrayList<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID
                + "=" + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'"
                + " AND " + COMMANDS_MAPPING_TABLE + "." + CM_MODEL_ID + "=" + "'" + modelId + "'"
                + " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'"
                + " ORDER BY "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " COLLATE NOCASE" + " ASC";
        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String module = cursor.getString(cursor.getColumnIndexOrThrow(ALC_MODULE));
                    if (module != null)
                        moduleList.add(module);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();

        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            moduleList.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return moduleList;
    }

    /**
     * Module names restricted to make, model and variant; mappings whose cm_variant_id is NULL
     * never equal the given id, so they do not count here.
     */
    public List<String> readLiveScanModulesFromVariant(int makeId, int modelId, int variantId) {
        Cursor cursor = null;
        List<String> moduleList = new ArrayList<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID
                + "=" + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'"
                + " AND " + COMMANDS_MAPPING_TABLE + "." + CM_MODEL_ID + "=" + "'" + modelId + "'"
                + " AND " + COMMANDS_MAPPING_TABLE + "." + CM_VARIANT_ID + "=" + "'" + variantId +
                "'"
                + " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'"
                + " ORDER BY "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " COLLATE NOCASE" + " ASC";
        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String module = cursor.getString(cursor.getColumnIndexOrThrow(ALC_MODULE));
                    if (module != null)
                        moduleList.add(module);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();

        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            moduleList.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return moduleList;
    }

    /**
     * Module names of a make whose mapping years cover the year, by the same three-way rule as
     * readAdvanceCommandsFromYear: inclusive when both bounds exist, strictly after a lone start,
     * strictly before a lone end.
     */
    public List<String> readLiveScanModulesFromMakeAndYear(int makeId, int year) {
        Cursor cursor = null;
        List<String> moduleList = new ArrayList<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID
                + "=" + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'"
                + " AND (" +
                "(" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL" +
                " AND " + year + " BETWEEN " + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")" +
                " OR " +
                "(" +
                COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NULL" +
                " AND " + year + ">" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + ")" +
                " OR " +
                "(" +
                COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL" +
                " AND " + year + "<" + COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")" +
                ")" +
                " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'"
                + " ORDER BY "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " COLLATE NOCASE" + " ASC";
        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String module = cursor.getString(cursor.getColumnIndexOrThrow(ALC_MODULE));
                    if (module != null)
                        moduleList.add(module);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();

        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            moduleList.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return moduleList;
    }

    /**
     * Module names for make, model and year under the same year rule; make, model and year must
     * all hold on the same mapping row.
     */
    public List<String> readLiveScanModulesFromModelAndYear(int makeId, int modelId, int year) {
        Cursor cursor = null;
        List<String> moduleList = new ArrayList<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID
                + "=" + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'"
                + " AND " + COMMANDS_MAPPING_TABLE + "." + CM_MODEL_ID + "=" + "'" + modelId + "'"
                + " AND (" +
                "(" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL" +
                " AND " + year + " BETWEEN " + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")" +
                " OR " +
                "(" +
                COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NULL" +
                " AND " + year + ">" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + ")" +
                " OR " +
                "(" +
                COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL" +
                " AND " + year + "<" + COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")" +
                ")" +
                " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'"
                + " ORDER BY "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " COLLATE NOCASE" + " ASC";
        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String module = cursor.getString(cursor.getColumnIndexOrThrow(ALC_MODULE));
                    if (module != null)
                        moduleList.add(module);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();

        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            moduleList.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return moduleList;
    }

    /**
     * Module names for make, model, variant and year; all four conditions must hold on the same
     * mapping row.
     */
    public List<String> readLiveScanModulesFromVariantAndYear(int makeId, int modelId, int
            variantId, int year) {
        Cursor cursor = null;
        List<String> moduleList = new ArrayList<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID
                + "=" + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'"
                + " AND " + COMMANDS_MAPPING_TABLE + "." + CM_MODEL_ID + "=" + "'" + modelId + "'"
                + " AND " + COMMANDS_MAPPING_TABLE + "." + CM_VARIANT_ID + "=" + "'" + variantId +
                "'"
                + " AND (" +
                "(" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL" +
                " AND " + year + " BETWEEN " + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")" +
                " OR " +
                "(" +
                COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NULL" +
                " AND " + year + ">" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + ")" +
                " OR " +
                "(" +
                COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL" +
                " AND " + year + "<" + COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")" +
                ")" +
                " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'"
                + " ORDER BY "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " COLLATE NOCASE" + " ASC";
        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String module = cursor.getString(cursor.getColumnIndexOrThrow(ALC_MODULE));
                    if (module != null)
                        moduleList.add(module);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();

        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            moduleList.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return moduleList;
    }

    /**
     * Maps id to name for every generic command with a positive id and non-null name. The ORDER BY
     * does not carry into the result, since HashMap iteration order is unspecified; callers
     * needing an order must sort themselves.
     */
    public HashMap<Integer, String> readLiveScanBasicCommands() {
        Cursor cursor = null;
        HashMap<Integer, String> commandsHashMap = new HashMap<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_NAME + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE
                + " WHERE " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + true + "'"
                + " ORDER BY "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + " COLLATE NOCASE" + " ASC";
        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int commandId = cursor.getInt(cursor.getColumnIndexOrThrow(ALC_ID));
                    String commandName = cursor.getString(cursor.getColumnIndexOrThrow(ALC_NAME));
                    if (commandId > 0 && commandName != null) {
                        commandsHashMap.put(commandId, commandName);
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            commandsHashMap.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return commandsHashMap;
    }

    /**
     * Id-to-name map of non-generic commands of one module mapped to a make. Only moduleName is
     * bound; String.valueOf turns a null name into the text "null", so a null argument matches
     * only a module stored under that exact text.
     */
    public HashMap<Integer, String> readLiveScanModuleCommandsFromMake(int makeId, String
            moduleName) {
        Cursor cursor = null;
        HashMap<Integer, String> commandsHashMap = new HashMap<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_NAME + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID
                + "=" + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'"
                + " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + "=?"
                + " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'"
                + " ORDER BY " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + " ASC";
        // The single bound argument fills the one ? placeholder; every other value is already in
        // the SQL text.
        String[] selectionArgs = new String[]{String.valueOf(moduleName)};
        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int commandId = cursor.getInt(cursor.getColumnIndexOrThrow(ALC_ID));
                    String commandName = cursor.getString(cursor.getColumnIndexOrThrow(ALC_NAME));
                    if (commandId > 0 && commandName != null) {
                        commandsHashMap.put(commandId, commandName);
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            commandsHashMap.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return commandsHashMap;
    }

    /**
     * Same as readLiveScanModuleCommandsFromMake with a model filter added; the result is keyed by
     * command id and unordered.
     */
    public HashMap<Integer, String> readLiveScanModuleCommandsFromModel(int makeId, int modelId,
                                                                        String moduleName) {
        Cursor cursor = null;
        HashMap<Integer, String> commandsHashMap = new HashMap<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_NAME + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID
                + "=" + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'"
                + " AND " + COMMANDS_MAPPING_TABLE + "." + CM_MODEL_ID + "=" + "'" + modelId + "'"
                + " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + "=?"
                + " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'"
                + " ORDER BY " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + " ASC";
        String[] selectionArgs = new String[]{String.valueOf(moduleName)};
        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int commandId = cursor.getInt(cursor.getColumnIndexOrThrow(ALC_ID));
                    String commandName = cursor.getString(cursor.getColumnIndexOrThrow(ALC_NAME));
                    if (commandId > 0 && commandName != null) {
                        commandsHashMap.put(commandId, commandName);
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            commandsHashMap.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return commandsHashMap;
    }

    /**
     * Same again with make, model and variant filters; mappings with a NULL variant never match.
     */
    public HashMap<Integer, String> readLiveScanModuleCommandsFromVariant(int makeId, int modelId,
                                                                          int variantId, String moduleName) {
        Cursor cursor = null;
        HashMap<Integer, String> commandsHashMap = new HashMap<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_NAME + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID
                + "=" + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'"
                + " AND " + COMMANDS_MAPPING_TABLE + "." + CM_MODEL_ID + "=" + "'" + modelId + "'"
                + " AND " + COMMANDS_MAPPING_TABLE + "." + CM_VARIANT_ID + "=" + "'" + variantId +
                "'"
                + " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + "=?"
                + " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'"
                + " ORDER BY " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + " ASC";
        String[] selectionArgs = new String[]{String.valueOf(moduleName)};
        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int commandId = cursor.getInt(cursor.getColumnIndexOrThrow(ALC_ID));
                    String commandName = cursor.getString(cursor.getColumnIndexOrThrow(ALC_NAME));
                    if (commandId > 0 && commandName != null) {
                        commandsHashMap.put(commandId, commandName);
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            commandsHashMap.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return commandsHashMap;
    }

    /**
     * Module commands of a make whose mapping years cover the year, under the inclusive-range,
     * after-start, before-end rule of the other year queries.
     */
    public HashMap<Integer, String> readLiveScanModuleCommandsFromMakeAndYear(int makeId, int
            year, String moduleName) {
        Cursor cursor = null;
        HashMap<Integer, String> commandsHashMap = new HashMap<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_NAME + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID
                + "=" + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'"
                + " AND (" +
                "(" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL" +
                " AND " + year + " BETWEEN " + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")" +
                " OR " +
                "(" +
                COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NULL" +
                " AND " + year + ">" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + ")" +
                " OR " +
                "(" +
                COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL" +
                " AND " + year + "<" + COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")" +
                ")" +
                " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + "=?"
                + " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'"
                + " ORDER BY " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + " ASC";
        String[] selectionArgs = new String[]{String.valueOf(moduleName)};

        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int commandId = cursor.getInt(cursor.getColumnIndexOrThrow(ALC_ID));
                    String commandName = cursor.getString(cursor.getColumnIndexOrThrow(ALC_NAME));
                    if (commandId > 0 && commandName != null) {
                        commandsHashMap.put(commandId, commandName);
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            commandsHashMap.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return commandsHashMap;
    }

    /**
     * Module commands for make, model and year under the same year rule, keyed by command id.
     */
    public HashMap<Integer, String> readLiveScanModuleCommandsFromModelAndYear(int makeId, int
            modelId, int year, String moduleName) {
        Cursor cursor = null;
        HashMap<Integer, String> commandsHashMap = new HashMap<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_NAME + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID
                + "=" + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'"
                + " AND " + COMMANDS_MAPPING_TABLE + "." + CM_MODEL_ID + "=" + "'" + modelId + "'"
                + " AND (" +
                "(" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL" +
                " AND " + year + " BETWEEN " + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")" +
                " OR " +
                "(" +
                COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NULL" +
                " AND " + year + ">" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + ")" +
                " OR " +
                "(" +
                COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL" +
                " AND " + year + "<" + COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")" +
                ")" +
                " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + "=?"
                + " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'"
                + " ORDER BY " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + " ASC";
        String[] selectionArgs = new String[]{String.valueOf(moduleName)};

        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int commandId = cursor.getInt(cursor.getColumnIndexOrThrow(ALC_ID));
                    String commandName = cursor.getString(cursor.getColumnIndexOrThrow(ALC_NAME));
                    if (commandId > 0 && commandName != null) {
                        commandsHashMap.put(commandId, commandName);
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            commandsHashMap.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return commandsHashMap;
    }

    /**
     * Module commands for make, model, variant and year; every condition must hold on one mapping
     * row, and the result is keyed by command id and unordered.
     */
    public HashMap<Integer, String> readLiveScanModuleCommandsFromVariantAndYear(int makeId,
                                                                                 int modelId, int variantId, int year, String moduleName) {
        Cursor cursor = null;
        HashMap<Integer, String> commandsHashMap = new HashMap<>();
        String sql = "SELECT DISTINCT " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + ", "
                + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_NAME + " FROM " +
                ADVANCE_LIVE_COMMANDS_TABLE + " JOIN "
                + COMMANDS_MAPPING_TABLE + " ON " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID
                + "=" + COMMANDS_MAPPING_TABLE + "." + CM_COMMAND_ID
                + " WHERE " + COMMANDS_MAPPING_TABLE + "." + CM_MAKE_ID + "=" + "'" + makeId + "'"
                + " AND " + COMMANDS_MAPPING_TABLE + "." + CM_MODEL_ID + "=" + "'" + modelId + "'"
                + " AND " + COMMANDS_MAPPING_TABLE + "." + CM_VARIANT_ID + "=" + "'" + variantId +
                "'"
                + " AND (" +
                "(" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL" +
                " AND " + year + " BETWEEN " + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")" +
                " OR " +
                "(" +
                COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NOT NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NULL" +
                " AND " + year + ">" + COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + ")" +
                " OR " +
                "(" +
                COMMANDS_MAPPING_TABLE + "." + CM_FROM_YEAR + " IS NULL AND " +
                COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + " IS NOT NULL" +
                " AND " + year + "<" + COMMANDS_MAPPING_TABLE + "." + CM_TO_YEAR + ")" +
                ")" +
                " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_MODULE + "=?"
                + " AND " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_GENERIC + "=" + "'" + false + "'"
                + " ORDER BY " + ADVANCE_LIVE_COMMANDS_TABLE + "." + ALC_ID + " ASC";
        String[] selectionArgs = new String[]{String.valueOf(moduleName)};

        db.beginTransaction();
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int commandId = cursor.getInt(cursor.getColumnIndexOrThrow(ALC_ID));
                    String commandName = cursor.getString(cursor.getColumnIndexOrThrow(ALC_NAME));
                    if (commandId > 0 && commandName != null) {
                        commandsHashMap.put(commandId, commandName);
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            commandsHashMap.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return commandsHashMap;
    }

    /**
     * Loads full contracts for a set of command ids, sorted by name ignoring letter case.
     */
    public List<AdvanceLiveCommandsContract> readAdvanceCommandContractsFromIds(String
                                                                                        commandIdsList) {
        Cursor cursor = null;
        List<AdvanceLiveCommandsContract> advanceLiveCommandsContractList = new ArrayList<>();
        String[] columns = new String[]{ALC_ID, ALC_NAME, ALC_PID, ALC_HEADER, ALC_SUB_HEADER,
                ALC_PROTOCOL, ALC_METRIC_EQUATION, ALC_IMPERIAL_EQUATION, ALC_METRIC_UNIT,
                ALC_IMPERIAL_UNIT, ALC_GENERIC, ALC_SELECTED, ALC_DECODING_TYPE, ALC_REFERENCE_MAP,
                ALC_MODULE};
        // commandIdsList is pasted after IN as SQL text, not bound, so it must already be a
        // parenthesised list such as (3,7,9); a malformed list fails as an SQLException and yields
        // an empty result.
        String selection = ALC_ID + " IN " + commandIdsList;
        db.beginTransaction();
        try {
            // COLLATE NOCASE makes names differing only in letter case sort together.
            cursor = db.query(ADVANCE_LIVE_COMMANDS_TABLE, columns, selection, null, null, null,
                    ALC_NAME + " COLLATE NOCASE ASC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AdvanceLiveCommandsContract advanceLiveCommandsContract = getAdvanceCommandsFromCursor(cursor);
                    advanceLiveCommandsContractList.add(advanceLiveCommandsContract);
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();

        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            advanceLiveCommandsContractList.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return advanceLiveCommandsContractList;
    }

    /**
     * True once any basic live header with a positive id is stored; a failed query reports false.
     */
    public boolean isBasicHeadersAvailable() {
        boolean distinct = true;
        boolean basicHeadersAvailable = false;
        Cursor cursor = null;
        String[] columns = new String[]{BASIC_LIVE_HEADER_ID};
        db.beginTransaction();
        try {
            cursor = db.query(distinct, BASIC_LIVE_HEADER_TABLE, columns, null, null, null, null
                    , null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int cmdId = cursor.getInt(cursor.getColumnIndexOrThrow(BASIC_LIVE_HEADER_ID));
                    if (cmdId > 0) {
                        basicHeadersAvailable = true;
                        break;
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return basicHeadersAvailable;
    }

    /**
     * Groups the header commands of one make by protocol; DISTINCT drops repeated (command,
     * protocol) pairs and rows with a NULL command or protocol are skipped. Example: pairs
     * (h1,p1), (h2,p1), (h1,p2) give p1=[h1,h2] and p2=[h1]. List order follows the cursor, which
     * has no ORDER BY.
     */
    public HashMap<String, List<String>> readBasicLiveHeaders(int makeId) {
        boolean distinct = true;
        Cursor cursor = null;
        HashMap<String, List<String>> headerHashMap = new HashMap<>();
        String selection = BASIC_LIVE_HEADER_MAKE_ID + "=" + makeId;
        String[] columns = new String[]{BASIC_LIVE_HEADER_CMD, BASIC_LIVE_HEADER_PROTOCOL};
        db.beginTransaction();
        try {
            cursor = db.query(distinct, BASIC_LIVE_HEADER_TABLE, columns, selection, null, null
                    , null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String basicLiveHeaderCmd = cursor.getString(cursor.getColumnIndexOrThrow
                            (BASIC_LIVE_HEADER_CMD));
                    String basicLiveHeaderProtocol = cursor.getString(cursor.getColumnIndexOrThrow
                            (BASIC_LIVE_HEADER_PROTOCOL));
                    if (basicLiveHeaderCmd != null && basicLiveHeaderProtocol != null) {
                        List<String> headerList = new ArrayList<>();
                        // A fresh list is used on a protocol's first row; later rows append to the
                        // list already in the map.
                        if (headerHashMap.containsKey(basicLiveHeaderProtocol))
                            headerList = headerHashMap.get(basicLiveHeaderProtocol);
                        if (headerList != null) {
                            headerList.add(basicLiveHeaderCmd);
                            headerHashMap.put(basicLiveHeaderProtocol, headerList);
                        }
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            Log.e(TAG, "SQLException: " + sqlException.getMessage());
            headerHashMap.clear();
        } finally {
            if (cursor != null)
                cursor.close();
            db.endTransaction();
        }
        return headerHashMap;
    }

    /**
     * Builds a garage row from the identification fields only; fuel, odometer, age, last scanned,
     * scan type, VIN, calibration, CVN and ECU columns are not put, so they stay NULL on insert.
     */
    private ContentValues getGarageDetailsContentValues(GarageContract garageContract) {
        ContentValues values = new ContentValues();
        values.put(GARAGE_CAR_MAKE_ID, garageContract.getCarMakeId());
        values.put(GARAGE_CAR_MAKE_NAME, garageContract.getCarMakeName());
        values.put(GARAGE_CAR_MODEL_ID, garageContract.getCarModelId());
        values.put(GARAGE_CAR_MODEL_NAME, garageContract.getCarModelName());
        values.put(GARAGE_CAR_VARIANT_ID, garageContract.getCarVariantId());
        values.put(GARAGE_CAR_VARIANT_NAME, garageContract.getCarVariantName());
        values.put(GARAGE_CAR_LICENSE, garageContract.getCarLicense());
        values.put(GARAGE_JOB_ID, garageContract.getJobCardId());
        values.put(GARAGE_USER_CAR_MODEL_ID, garageContract.getUserCarModelId());
        values.put(GARAGE_DEVICE, garageContract.getDevice());
        values.put(GARAGE_PRODUCT_ID, garageContract.getProductId());
        // Fixed at 1 here rather than taken from the contract.
        values.put(GARAGE_SYNC, 1);
        return values;
    }

    /**
     * Inserts one vehicle; a user car model id already present violates the unique column, the
     * SQLiteConstraintException is logged, and the existing row stays as it was.
     */
    public void storeGarageDetails(GarageContract garageContract) {
        db.beginTransaction();
        try {
            ContentValues values = getGarageDetailsContentValues(garageContract);
            db.insertOrThrow(GARAGE_TABLE, null, values);
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sqliteConstraintException) {
            Log.e(TAG, "SQLiteConstraintException: " + sqliteConstraintException);
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies every GarageRecords column of the current row into a GarageContract; the projection
     * must include all GARAGE_TABLE_COLUMNS names.
     */
    private GarageContract getGarageValuesFromCursor(Cursor cursor) {
        GarageContract garageContractTemp = new GarageContract();
        garageContractTemp.setId(cursor.getInt(cursor.getColumnIndexOrThrow(GARAGE_ID)));
        garageContractTemp.setCarMakeId(cursor.getInt(cursor.getColumnIndexOrThrow
                (GARAGE_CAR_MAKE_ID)));
        garageContractTemp.setCarMakeName(cursor.getString(cursor.getColumnIndexOrThrow
                (GARAGE_CAR_MAKE_NAME)));
        garageContractTemp.setCarFuelName(cursor.getString(cursor.getColumnIndexOrThrow
                (GARAGE_CAR_FUEL_NAME)));
        garageContractTemp.setCarModelName(cursor.getString(cursor.getColumnIndexOrThrow
                (GARAGE_CAR_MODEL_NAME)));
        garageContractTemp.setCarModelId(cursor.getInt(cursor.getColumnIndexOrThrow
                (GARAGE_CAR_MODEL_ID)));
        garageContractTemp.setCarVariantName(cursor.getString(cursor.getColumnIndexOrThrow
                (GARAGE_CAR_VARIANT_NAME)));
        garageContractTemp.setCarVariantId(cursor.getInt(cursor.getColumnIndexOrThrow
                (GARAGE_CAR_VARIANT_ID)));
        garageContractTemp.setCarLicense(cursor.getString(cursor.getColumnIndexOrThrow
                (GARAGE_CAR_LICENSE)));
        garageContractTemp.setCarOdoReading(cursor.getInt(cursor.getColumnIndexOrThrow
                (GARAGE_CAR_ODO_READING)));
        garageContractTemp.setCarAge(cursor.getInt(cursor.getColumnIndexOrThrow(GARAGE_CAR_AGE)));
        garageContractTemp.setUserCarModelId(cursor.getInt(cursor.getColumnIndexOrThrow
                (GARAGE_USER_CAR_MODEL_ID)));
        garageContractTemp.setLastScannedDate(cursor.getString(cursor.getColumnIndexOrThrow
                (GARAGE_LAST_SCANNED)));
        garageContractTemp.setScanType(cursor.getInt(cursor.getColumnIndexOrThrow(GARAGE_SCAN_TYPE)));
        garageContractTemp.setVinResult(cursor.getString(cursor.getColumnIndexOrThrow(GARAGE_VIN)));
        garageContractTemp.setDecodedVin(cursor.getString(cursor.getColumnIndexOrThrow
                (GARAGE_DECODED_VIN)));
        garageContractTemp.setCalibrationId(cursor.getString(cursor.getColumnIndexOrThrow
                (GARAGE_CALIBRATION_ID)));
        garageContractTemp.setCvn(cursor.getString(cursor.getColumnIndexOrThrow(GARAGE_CVN)));
        garageContractTemp.setEcuName(cursor.getString(cursor.getColumnIndexOrThrow(GARAGE_ECU_NAME)));
        garageContractTemp.setJobCardId(cursor.getString(cursor.getColumnIndexOrThrow(GARAGE_JOB_ID)));
        garageContractTemp.setDevice(cursor.getInt(cursor.getColumnIndexOrThrow(GARAGE_DEVICE)));
        garageContractTemp.setProductId(cursor.getString(cursor.getColumnIndexOrThrow
                (GARAGE_PRODUCT_ID)));
        garageContractTemp.setSync(cursor.getInt(cursor.getColumnIndexOrThrow(GARAGE_SYNC)));
        return garageContractTemp;
    }

    /**
     * Returns the vehicle stored under a user car model id, or null when none exists, its id is
     * not positive, or the query fails; the column is unique, so at most one row is read.
     */
    public GarageContract readGarageFromUcmId(int ucmId) {
        GarageContract garageContractGet = null;
        Cursor mCursor = null;
        String selection = GARAGE_USER_CAR_MODEL_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(ucmId)};
        db.beginTransaction();
        try {
            /*Reading the details from the cursor*/
            mCursor = db.query(GARAGE_TABLE, GARAGE_TABLE_COLUMNS, selection, selectionArgs, null
                    , null, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    GarageContract garageContractTemp = getGarageValuesFromCursor(mCursor);
                    if (garageContractTemp.getId() > 0)
                        garageContractGet = garageContractTemp;
                } while (mCursor.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "SQLException: " + e.getMessage());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            db.endTransaction();
        }

        return garageContractGet;
    }

}
