/*
 * Holds the SDK's shared constants: job-state strings, adapter AT commands, integer request codes,
 * string keys and tags, display labels, data-type numbers and error codes. Every field is static
 * and final, so each value is fixed when compiled and nothing here computes or changes state. A
 * few private values (the UUID string and the version and device numbers) are read only through
 * the static getters at the end. Changing any value changes what every caller that stores or
 * compares it must match.
 */
package com.veldatia.garageprosdk.utils;

import java.util.regex.Pattern;

/**
 * Has only static members, so it is used without creating an instance.
 */
public class GlobalStaticKeys {
    /**
     * Global Static Variables, Functions
     */

    // OBD Related Commands and OBD Job States
    public static final String OBD_JOB_STATE_NEW = "NEW";
    /**
     * Together with NEW, these are the only job-state strings declared here.
     */
    public static final String OBD_JOB_STATE_SKIPPED = "SKIPPED";
    public static final String OBD_JOB_STATE_FINISHED = "FINISHED";

    /**
     * The argument is hex; FF is the largest one-byte value (255), so this is the longest timeout
     * setting.
     */
    public static final String TIMEOUT_MAX_COMMAND = "AT ST FF";
    /**
     * 32 in hex is 50, a much shorter setting than FF's 255, so switching between these two
     * shortens or lengthens the wait.
     */
    public static final String TIMEOUT_DEFAULT_COMMAND = "AT ST 32";
    /**
     * The trailing digit is the only difference between this pair: 0 turns adaptive timing off and
     * 1 turns it back on.
     */
    public static final String ADAPTIVE_OFF_COMMAND = "AT AT 0";
    public static final String ADAPTIVE_ON_COMMAND = "AT AT 1";

    // Request Codes
    public static final int RC_BLE_SELECTION = 100;
    /**
     * Request codes in this block run 100 to 107 and stay distinct from the 151, 152, 201 and 202
     * codes below, so no two requests share a value.
     */
    public static final int RC_SCAN = 101;
    public static final int RC_CLEAR = 102;
    public static final int RC_LIVE_DATA = 103;
    public static final int RC_VIN = 104;
    public static final int RC_SCAN_WV = 105;   // same as above but without VIN request
    public static final int RC_CLEAR_WV = 106;
    public static final int RC_LIVE_DATA_WV = 107;
    /**
     * The scanner-list codes use the 200 range, apart from the 100-range operation codes above.
     */
    public static final int RC_SHOW_AVAILABLE_SCANNERS = 201;
    public static final int RC_SHOW_PAIRED_SCANNERS = 202;

    public static final int RC_ENABLE_LOCATION = 151;
    public static final int RC_ENABLE_BT = 152;

    /**
     * Each key below has a matching "_without_vin" variant further down, with the same split as
     * the RC_*_WV codes.
     */
    public static final String KEY_VIN = "vin";
    public static final String KEY_SCAN = "scan";
    public static final String KEY_CLEAR = "clear";
    public static final String KEY_LIVE_SCAN = "live_scan";
    public static final String KEY_RECONNECTION_SCAN = "reconnection_scan";
    public static final String KEY_RECONNECTION_CLEAR = "reconnection_clear";

    public static final String KEY_SCAN_WV = "scan_without_vin";      // same as above but without VIN request;
    public static final String KEY_CLEAR_WV = "clear_without_vin";
    public static final String KEY_LIVE_SCAN_WV = "live_scan_without_vin";
    public static final String KEY_GROUP_NAME = "group_name";
    public static final String KEY_GROUP_ID = "group_id";
    /**
     * Element order fixes which letter each index from 0 to 3 yields, so reordering changes the
     * result of any lookup by index.
     */
    public static final char[] dtcLetters = new char[] {'P', 'C', 'B', 'U'};
    public static final String TAG_AUTOMATIC_SUCCESS = "automatic_success";
    public static final String KEY_SCANNER_CONNECTED_ANIMATION = "scanner_connected_animation";
    public static final String KEY_SCANNER_CONNECTING_ANIMATION = "scanner_connecting_animation";
    public static final String KEY_SCANNER_SCANNING_ANIMATION = "scanner_scanning_animation";
    public static final String TAG_CLEAR_QUEUE_FAILURE = "clear_queue_failure";
    public static final String TAG_SCAN_QUEUE_FAILURE = "scan_queue_failure";
    public static final String TAG_CONNECTION_FAILURE = "connection_failure";
    public static final String TAG_RECONNECTION_FAILURE = "reconnection_failure";
    public static final String TAG_COMMANDS_SYNC_FAILURE = "commands_not_fetched";
    public static final String TAG_CAR_DETAILS_SYNC_FAILURE = "ucm_not_fetched";

    public static final String TEXT_VIN = "Vehicle VIN";
    public static final String TEXT_FULL_SCAN = "Full Scan";
    public static final String TEXT_FULL_CLEAR = "Full Clear";
    public static final String TEXT_LIVE_DATA = "Live Data";

    // Other
    private static final String UUID = "00001101-0000-1000-8000-00805F9B34FB";
    public static final int KEY_TIMEOUT = 500;

    //pattern to check if the response contains any irrelevant data, for example: '$!>' or 'amstelhaer'
    public static final Pattern SEARCHING_PATTERN = Pattern.compile("^[0-9a-fA-F]+$");
    /**
     * Every task tag string is distinct, so each one can name its own task.
     */
    public static final String TASK_TAG_SYNC_PERIODIC = "sync_task_periodic";
    public static final String TASK_TAG_SYNC_ONE_OFF = "sync_task_one_off";
    public static final String TASK_TAG_SCAN_ONE_OFF = "sync_scan_one_off";
    public static final String TASK_TAG_CLEAR_ONE_OFF = "sync_clear_one_off";
    public static final String TASK_TAG_ERRORS_ONE_OFF = "sync_errors_one_off";
    /**
     * Data types run 321 to 324 with no value repeated.
     */
    public static final int DATA_TYPE_IOTA = 321;
    public static final int DATA_TYPE_SIGMA = 322;
    public static final int DATA_TYPE_EXTRA = 323;
    public static final int DATA_TYPE_CONFIG = 324;
    /**
     * The back and end tags come in scan and clear pairs, one of each for each operation.
     */
    public static final String TAG_BACK_PRESSED_SCAN_INCOMPLETE = "back_pressed_scan_incomplete";
    public static final String TAG_END_PRESSED_SCAN_INCOMPLETE = "user_pressed_scan_incomplete";
    public static final String TAG_END_PRESSED_CLEAR_INCOMPLETE = "user_pressed_clear_incomplete";
    public static final String TAG_BACK_PRESSED_CLEAR_INCOMPLETE = "back_pressed_clear_incomplete";
    /**
     * Error codes run upward from 19001; each value is used once, so each code maps back to one
     * constant.
     */
    public static final int ERROR_SCAN_CONNECTION_FAILURE_1 = 19001;
    public static final int ERROR_SCAN_CONNECTION_FAILURE_2 = 19002;
    public static final int ERROR_SCAN_CONNECTION_BROKEN = 19003;
    public static final int ERROR_POST_CAR = 19004;
    public static final int ERROR_FETCH_COMMANDS = 19005;
    public static final int ERROR_FETCH_MAPPING = 19006;
    public static final int ERROR_FETCH_LAST_UPDATED = 19007;
    public static final int ERROR_GET_COMMANDS = 19008;
    public static final int ERROR_CLEAR_CONNECTION_FAILURE_1 =19009;
    public static final int ERROR_CLEAR_CONNECTION_FAILURE_2 =19010;
    public static final int ERROR_CLEAR_CONNECTION_BROKEN =19011;
    public static final int ERROR_LIVE_SCAN_CONNECTION_FAILURE_1 = 19012;
    public static final int ERROR_FETCH_LIVE_COMMANDS = 19013;
    public static final int ERROR_LIVE_SCAN_COMMANDS_NOT_FOUND = 19014;
    public static final int ERROR_VIN_CONNECTION_FAILURE_1 = 19016;
    public static final int ERROR_VIN_CONNECTION_FAILURE_2 = 19017;
    public static final int ERROR_VIN_CONNECTION_BROKEN = 19018;

    public static String getAppVersionName(){
        return APP_VERSION_NAME;
    }
    public static int getAppVersionCode() {
        return APP_VERSION_CODE;
    }
    public static int getAppDevice() {
        return APP_DEVICE;
    }
    /**
     * Only way to read the private UUID, a fixed 36-character string in hyphenated 8-4-4-4-12
     * form.
     */
    public static String getUuid(){
        return UUID;
    }

    /**
     * The getters above read these even though they are declared later; as compile-time constants
     * their values are inlined, so declaration order doesn't change what the getters return.
     */
    private static final String APP_VERSION_NAME = "0.2.0";
    private static final int APP_VERSION_CODE = 20;
    private static final int APP_DEVICE = 45;
}
