/*
 * Collects the program's shared constants in one static holder: key and code strings, user-role
 * names, on-screen prompt labels, integer selection codes, and a few helpers that build ready-made
 * label lists. It also defines five nested enums; each one pairs its constants with display text
 * or a fixed integer code and exposes that value through getStatus. Nothing here keeps mutable
 * shared state. Each helper method builds a new ArrayList on every call, so a caller can change
 * the returned list without touching later results. getYears is the only member whose output
 * depends on the moment it is called.
 */
package jalbetia.cartalk.util;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every member is static. The class declares no constructor, so Java gives it a public no-argument
 * one, but an instance would hold no state of its own.
 */
public class Constants {
    public static final String VEHICLE_ITEM_ID = "vehicleItemId";

    public static final String MAKE = "make";
    public static final String MODEL = "model";
    public static final String LOCATION = "location";
    public static final String YEAR = "year";
    public static final String STATE = "state";
    public static final String CITY = "city";
    public static final String ICON = "icon";
    public static final String METADATA = "metadata";
    public static final String VEHICLE_BLACKLIST_FLAG = "blacklist_flag";
    /**
     * The snake_case values in this block do not always echo their Java names: VEHICLE_MODEL holds
     * "maker_model" and VEHICLE_MAKE holds "maker_desc". Any code that compares or looks up by
     * these strings must use the exact value.
     */
    public static final String VEHICLE_REG_NO = "regn_no";
    /**
     * VEHICLE_NO ("vehicle_number") and VEHICLE_NUMBER further down ("vehicleNumber") are
     * different strings. Swapping one for the other changes which key is matched.
     */
    public static final String VEHICLE_NO = "vehicle_number";
    public static final String VEHICLE_MODEL = "maker_model";
    public static final String VEHICLE_MAKE = "maker_desc";
    public static final String VEHICLE_MANUFACTURING_MONTH_YEAR = "manu_month_yr";
    public static final String VEHICLE_FUEL_TYPE = "fuel_type_desc";
    public static final String VEHICLE_CHASI_NO = "chasi_no";
    public static final String VEHICLE_MANUFACTURING_YEAR = "manu_yr";
    public static final String VEHICLE_COMMERCIAL_FLAG = "commercial_flag";
    public static final String VEHICLE_CLASS_DESCRIPTION = "vh_class_desc";
    public static final String VEHICLE_OWNER_SR = "owner_sr";
    public static final String VEHICLE_OWNER_NAME = "owner_name";
    public static final String VEHICLE_FATHER_NAME = "father_name";
    public static final String VEHICLE_RTO_CODE = "rto_cd";
    public static final String VEHICLE_RTO_NAME = "rto_name";
    public static final String VEHICLE_STATE_CODE = "state_cd";
    public static final String VEHICLE_BLAKLIST_STATUS = "blacklist_status";
    public static final String VEHICLE_FLA_RTO_GEO = "fla_rto_geo";
    public static final String VEHICLE_REGISTERED_AT = "registered_at";
    public static final String VEHICLE_REGISTERED_DATE = "regn_dt";
    public static final String VEHICLE_TAX_UPTO = "tax_upto";
    public static final String VEHICLE_FIT_DATE = "fit_upto";
    public static final String VEHICLE_PUCC_UPTO = "pucc_upto";
    /**
     * This is one of three PUCC keys, along with INSURANCE_PUCC_NO and HYPTH_PUCC_NO. Their
     * suffixes keep them distinct strings even though the constant names read alike.
     */
    public static final String VEHICLE_PUCC_NO = "pucc_no_vehicle";
    public static final String VEHICLE_CUBIC_CAPACITY = "cubic_cap";
    public static final String VEHICLE_SEAT_CAPACITY = "seat_cap";
    public static final String VEHICLE_PURCHASE_DATE = "purchase_dt";
    public static final String VEHICLE_PERMIT_NO = "permit_no";
    public static final String VEHICLE_PERMIT_TYPE = "permit_type";
    public static final String VEHICLE_PERMIT_ISSUE_DATE = "permit_issue_dt";
    public static final String VEHICLE_PERMIT_VALID_UPTO = "permit_valid_upto";
    public static final String VEHICLE_PERMIT_VALID_FROM = "permit_valid_from";
    public static final String VEHICLE_COLOR = "color";
    public static final String VEHICLE_ENGINE_NO = "eng_no";
    public static final String VEHICLE_AGE = "vehicle_age";
    public static final String VEHICLE_NOC_DETAILS = "noc_details";
    /**
     * The capital C sets this value apart from the lowercase "p_address" below. String equality is
     * case-sensitive, so the value must be matched exactly as written.
     */
    public static final String VEHICLE_CURRENT_ADDRESS = "C_address";
    public static final String VEHICLE_PERMANENT_ADDRESS = "p_address";

    public static final String INSURANCE_COMPANY = "insurance_comp";
    public static final String INSURANCE_POLICY_NO = "insurance_policy_no";
    public static final String INSURANCE_EXPIRY_DATE = "insurance_upto";
    public static final String INSURANCE_ISEXPIRED = "insurance_expired";
    public static final String INSURANCE_PUCC_NO = "pucc_no_insurance";

    public static final String HYPTH_FNCR_NAME = "fncr_name";
    public static final String HYPTH_PUCC_NO = "pucc_no_hypth";


    public static final String CATEGORY_ID = "categoryId";
    public static final String CATEGORY_NAME = "categoryName";
    public static final String CATEGORY_VEHICLE_TYPE = "vehicle_type";
    public static final String CATEGORY_COUNT = "categoryCount";
    public static final String SUBSYSTEM_NAME = "subsystemName";
    public static final String SUBSYSTEM_ID = "subsystemId";
    public static final String LISTID = "listId";
    public static final String IMAGE_TYPE = "imageType";
    public static final String POSITION = "position";

    public static final String VEHICLE_WARRANTY_STATUS = "vehicleWarrantyStatus";
    public static final String VEHICLE_DETAILS = "vehicleDetails";
    public static final String WARRANTY_PARTS = "warrantyParts";

    public static final String USER_ROLE = "userRole";
    public static final String CAMERA = "camera";
    public static final String APPROVE = "approve";
    public static final String UPLOAD = "upload";
    public static final String DELETE = "delete";
    public static final String YES = "yes";
    public static final String ADD = "add";
    public static final String APPROVE_NOW = "approveNow";
    public static final String REJECT_QC = "rejectQC";
    public static final String COVID_CHECKLIST = "covidChecklist";

    public static final String AVERAGE = "average";
    public static final String ENGINE = "engine";
    public static final String BATTERY = "battery";
    public static final String TRANSMISSION = "transmission";
    public static final String VOICE = "voice";
    public static final String TASK_DETAILS = "task_details";
    public static final String VISIT_ID = "visitId";
    public static final String INSPECTION_REPORT = "inspectionReport";
    public static final String DEALERSHIP = "DEALERSHIP";
    public static final String BPCL = "BPCL";
    public static final String HELLA = "HELLA";
    public static final String IS_MANDATORY = "isMandatory";
    public static final String IS_NEW_VEHICLE = "isNewVehicle";
    public static final String IS_DIGIT_ORDER = "isDigitOrder";
    /**
     * Despite its name, the value is the flag-style string "isBooking". It is not the same string
     * as BOOKING ("booking") declared later.
     */
    public static final String BOOKING_NUMBER = "isBooking";
    public static final String IS_B2B = "isB2B";
    public static final String URI_TYPE = "uriType";

    //User roles
    public static final String ROLE_TS = "ROLE_TS";
    public static final String ROLE_SA = "ROLE_SA";
    public static final String ROLE_DE = "ROLE_DE";
    public static final String ROLE_QI = "ROLE_QI";
    public static final String ROLE_GI = "ROLE_GI";
    public static final String ROLE_MGR = "ROLE_MGR";
    public static final String ROLE_MOVE_AUDIT = "ROLE_MOVE_AUDIT";
    public static final String ROLE_SANITIZE = "ROLE_SANITIZE";
    /**
     * The value is shortened to "ROLE_SEC" and does not repeat the full constant name.
     */
    public static final String ROLE_SECURITY = "ROLE_SEC";
    /**
     * Unlike the other role values, this one has no "ROLE_" prefix. A check for that prefix would
     * not match it, so it has to be compared on its own.
     */
    public static final String ROLE_EDITOR = "ORDER_EDITOR";



    public static final String NA_RADIO = "NaRadio";
    public static final String GREEN_RADIO = "GreenRadio";
    public static final String RED_RADIO = "RedRadio";
    public static final String YELLOW_RADIO = "YellowRadio";
    public static final String P = "p";
    public static final String L = "l";
    public static final String VISIT = "visit";
    public static final String DENT_SCRATCH = "dentScratch";
    public static final String OTHERS = "otherPicture";
    public static final String URL = "URL";
    public static final String FILE = "FILE";
    public static final String PDC_IMAGE = "pdc";
    public static final String CAPTURE_PICTURE = "Capture Pictures";
    public static final String INSPECTION_PICTURE = "inspectionPicture";
    public static final String INVENTORY_PICTURE = "inventoryPicture";
    public static final String INVENTORY_CHECKLIST = "inventoryChecklist";
    public static final String SANITIZE_PICTURE = "sanitizePicture";
    public static final String ATTENDENCE = "attendencePicture";
    public static final String GATEIN = "gatein";
    public static final String GATEIN_PICTURE = "gateinPicture";
    public static final String COUNT = "count";
    public static final String MIN_COUNT = "minCount";
    public static final String MAX_COUNT = "maxCount";
    public static final String GATE_IN_DETAILS = "gateInDetails";
    public static final String CHECKLIST_TYPES = "checklistTypes";
    public static final String CHECKLIST_SECTION = "checklistSection";
    public static final String TWO_W = "2W";
    public static final String TIRES = "tires";
    public static final String SUSPENSION = "suspension";
    public static final String SEARCH_CODE = "searchCode";
    /**
     * This value holds a space, like the other label-style strings, so it reads as display text
     * rather than a compact key.
     */
    public static final String ASSIGN_TO = "Assign to";
    /**
     * DTC_READ_FINISHED sits apart from the other DTC_ status strings declared further down. All
     * of them use the same uppercase underscore form.
     */
    public static final String DTC_READ_FINISHED = "DTC_READ_FINISHED";
    public static final String CAR = "CAR";
    public static final String CV = "CV";
    public static final String PV = "PV";
    /**
     * The value is the short code "MOEV", not the spelling of the constant name.
     */
    public static final String MOEVING = "MOEV";
    /**
     * The digit and word order in the value is the reverse of the name. SUN_3W holds "3W_SUN", and
     * SUN_MOB on the next line holds "2W_SUN".
     */
    public static final String SUN_3W = "3W_SUN";
    public static final String SUN_MOB = "2W_SUN";
    public static final String MAJOR_CHECKLIST_LABEL = "Major Checklist";
    public static final String MINOR_CHECKLIST_LABEL = "Minor Checklist";
    public static final String MINOR_CHECKLIST = "minorChecklist";
    public static final String MOEV_CHECKLIST_LABEL = "Moeving Checklist";
    public static final String SUN_3W_CHECKLIST_LABEL = "Sun 3W Checklist";
    public static final String SUN_MOB_CHECKLIST_LABEL = "Sun mobility Checklist";
    public static final String MAJOR_2W_CHECKLIST_LABEL = "2W Major Checklist";
    public static final String MAJOR_CV_CHECKLIST_LABEL = "Major CV Checklist";
    public static final String EVEREST_CHECKLIST_LABEL = "Everest Checklist";

    public static final String CHECKLIST_JSON = "checklistJSON";
    public static final String DEVICE_LIST = "deviceList";
    public static final String OBD_DONGLE_LIST = "obdDongleList";
    public static final String DTC_REQUESTED = "DTC_REQUESTED";
    public static final String DTC_CLEARED = "DTC_CLEARED";
    public static final String DTC_OBD_COMM_ERROR = "DTC_OBD_COMM_ERROR";
    public static final String DTC_NOT_PRESENT = "DTC_NOT_PRESENT";
    public static final String DTC_UNABLE_TO_READ = "DTC_UNABLE_TO_READ";
    public static final String CREATE_PAGE_NUMBER = "createPageNumber";
    public static final String SELECTED_TASK = "selectedTask";
    public static final String LABOUR_CODES = "labourCodes";
    public static final String TASK_TYPE = "taskType";
    public static final String LABOUR_ITEM = "labourItem";
    public static final String PART_ITEM = "partItem";
    public static final String ESTIMATE_ITEM = "estimateItem";
    public static final String ESTIMATE_JSON = "estimationJSON";
    public static final String UPLOAD_JSON = "uploadJSON";
    public static final String ESTIMATE_TOTAL = "estimateTotal";
    /**
     * Unlike its String neighbours, this is an int.
     */
    public static final int NON_EXISTING_ID = -1000000;

    public static final String SUPPORT_EMAIL = "support@workshop.example";
    public static final String PDC_PENDING = "PDC pending";

    public static final String PARTID = "partId";
    public static final String SELECTED_LABOUR = "selectedLabour";
    public static final String SELECTED_PART_ESTIMATE = "selectedPartEstimate";
    public static final String FUEL_LEVEL = "fuelLevel";
    public static final String APPROVED_PART = "Approved part estimates";
    public static final String APPROVED_LABOUR = "Approved labour estimates";
    public static final String SELECTED_LABOR_SCHEDULE = "selectedLabourSchedule";
    public static final String ELECTRIC = "Electric";
    public static final String AUTO = "Auto";
    public static final String MOEV_SCREEN = "moevScreen";
    public static final String SUN_MOB_SCREEN = "sunMobScreen";
    public static final String SUN_3W_SCREEN = "sun3WScreen";
    public static final String MAJOR_TYPE_1 = "Major Type 1";
    public static final String MINOR_TYPE_1 = "Minor Type 1";
    public static final String MAJOR_SCREEN = "majorScreen";
    public static final String MAJOR2W_SCREEN = "major2wScreen";
    public static final String EXPECTED_DATE = "expectedDate";
    public static final String EVEREST_SCREEN = "everestScreen";
    public static final String EXPECTED_TIME = "expectedTime";
    public static final String TECHNICIAN_COMMENTS = "technicianRemarks";
    /**
     * This key is stored in uppercase, unlike the camelCase keys around it, so lookups must use
     * that exact casing.
     */
    public static final String TIME_SPENT_JSON = "TIME_SPENT_JSON";

    public static final String MAJORCV_SCREEN = "majorcvScreen";
    public static final String MINOR_SCREEN = "minorScreen";


    public static final String MANAGER_WORKLISTS = "ManagerWorklists";
    public static final String EDITOR_VEHICLELISTS = "EditorVehiclelists";

    public static final String ELECTRICAL = "electrical";
    public static final String EXTERIOR = "exterior";
    public static final String BRAKES = "Brakes";
    /**
     * The selection codes are declared out of numeric order, with CITY = 1 listed after MODEL = 3.
     * Together the eight codes cover 0 through 7 with no duplicates, so a switch over them has no
     * clashing cases.
     */
    public static final int SELECTION_TYPE_STATE = 0;
    public static final int SELECTION_TYPE_MAKE = 2;
    public static final int SELECTION_TYPE_MODEL = 3;
    public static final int SELECTION_TYPE_CITY = 1;
    public static final int SELECTION_TYPE_VARIANT = 4;
    public static final int SELECTION_TYPE_INSURANCE = 5;
    public static final int SELECTION_TYPE_SOURCE = 6;
    public static final int SELECTION_TYPE_SOURCE_TYPE = 7;
    public static final String INTERIOR = "interior";
    public static final String STEERING = "Steering";
    public static final String BOOKING = "booking";
    /**
     * DOC_TYPE ("Select Doc type") and SELECT_DOC_TYPE ("Select doc type *") differ in case and in
     * the trailing asterisk. An equality test between them is false.
     */
    public static final String DOC_TYPE = "Select Doc type";
    public static final String CUSTOMER_ID = "CustomerID";
    public static final String SERVICE_TYPE = "Service type";
    /**
     * OTHER ("Other") and OTHER_SOURCE ("OTHER") differ only in case. equals treats them as
     * different, while equalsIgnoreCase treats them as equal.
     */
    public static final String OTHER = "Other";
    public static final String CONTRACT_TYPE = "Contract type";
    public static final String PETROL = "Petrol";
    public static final String DIESEL = "Diesel";
    public static final String SERVICE_RECOMMENDATION = "Service recommendations";
    public static final String SEARCH_TYPE = "searchType";
    public static final String VEHICLE_NUMBER = "vehicleNumber";
    public static final String SERIAL_NUMBER = "serial_number";
    public static final String PAYLOAD = "payload";
    public static final String SELECTED_WORKLIST_ITEM = "selectedWorkListItem";
    public static final String FROM_SCREEN = "fromScreen";
    public static final String DETAILS_SCREEN = "detailsScreen";
    public static final String REPORT_OBJECT = "carReportObject";
    /**
     * This value differs from SELECT_SOURCE_TYPE ("Select source type *") only by the capital S.
     * Choosing the wrong constant makes an equals check fail.
     */
    public static final String SOURCE_TYPE = "Select Source type *";
    public static final String SELECT_CUSTOMER_CATEGORY = "Select *";
    public static final String SEND_TO_CUSTOMER = "sendToCustomer";
    public static final String IS_ACTIVE = "isActive";
    public static final String REASON_BASED = "REASON_BASED";
    public static final String DEVICE_BASED = "DEVICE_BASED";
    public static final String RATING_BASED = "RATING_BASED";
    public static final String RATING_CREATOR = "ratingCreator";
    public static final String VISIT_DETAILS = "visitDetails";
    /**
     * These four uppercase source codes (OLA, UBER, INSURANCE, OTHER_SOURCE) are the choices that
     * sanitizeSource returns after its prompt entry.
     */
    public static final String OLA = "OLA";
    public static final String UBER = "UBER";
    public static final String INSURANCE = "INSURANCE";
    public static final String OTHER_SOURCE = "OTHER";
    /**
     * Despite the name, this is the prompt text "Select vehicle type *". It is not the
     * "vehicle_type" key held by CATEGORY_VEHICLE_TYPE.
     */
    public static final String VEHICLE_TYPE = "Select vehicle type *";
    public static final String SELECT_INSURANCE_COMPANY = "Select insurance company";
    /**
     * Most prompt labels in this run end in " *" and a few do not, for example
     * SELECT_INSURANCE_COMPANY. Code that compares against a label must include or omit the
     * asterisk to match.
     */
    public static final String SELECT_CITY = "Select city *";
    public static final String SELECT_SERVICE_TYPE = "Select service type *";
    public static final String SELECT_REPAIR_TYPE = "Select repair type *";
    public static final String SELECT_BATTERY_MAKE = "Select Battery Make *";
    public static final String SELECT_TYRE_MAKE = "Select Tyre Make *";
    public static final String SELECT_TYRE_SIZE = "Select Tyre Size *";
    public static final String SELECT_MAKE = "Select make *";
    public static final String SELECT_VARIANT = "Select variant *";
    public static final String SELECT_MODEL = "Select model *";
    public static final String SELECT_STATE = "Select state *";
    public static final String MANUAL = "Manual";
    public static final String SELECT_VENDOR = "Select vendor *";
    public static final String SELECT_JOB_TYPE = "Select job type *";
    public static final String SELECT_GATE_IN = "Select gate in type *";
    public static final String SELECT_CUSTOMER_TYPE = "Select customer type *";
    public static final String SELECT_DOC_TYPE = "Select doc type *";
    public static final String SELECT_FUEL_TYPE = "Select fuel type *";
    public static final String SELECT_PICK_UP = "Select Pick Up Driver";
    public static final String SELECT_INSPECTION = "Select inspection type";
    public static final String SELECT_SOURCE = "Select source *";
    public static final String SELECT_SOURCE_TYPE = "Select source type *";
    public static final String SELECT_TS = "Select Technical Specialist";
    public static final String SELECT_SA = "Select Service Advisor";
    public static final String SELECT_REASON = "Select Reason";
    public static final String SELECT_ASSIGNEE = "Select assignee";


    public static final String FUEL_TYPE = "fuelType";
    public static final String GEAR_TYPE = "gearType";
    public static final String FRANCHISEE = "FRANCHISEE";
    public static final String FRANCHISEE_CV = "FRANCHISEE_CV";
    public static final String SA_REMARKS = "saRemarks";
    public static final String SORT_ORDER = "sortOrder";
    /**
     * The value is singular, "vahanDetail", although the constant name ends in DETAILS.
     */
    public static final String VAHAN_DETAILS = "vahanDetail";
    public static final String IS_EDIT = "isEdit";


    /**
     * Builds a new five-entry list on each call. Index 0 is the VEHICLE_TYPE prompt "Select
     * vehicle type *", and indices 1 to 4 are the codes OLA, UBER, INSURANCE and OTHER_SOURCE, in
     * that order. A position picked from this list therefore lines up with those codes after
     * skipping the prompt.
     */
    public static ArrayList<String> sanitizeSource() {
        ArrayList<String> source = new ArrayList<>();
        source.add(Constants.VEHICLE_TYPE);
        source.add(Constants.OLA);
        source.add(Constants.UBER);
        source.add(Constants.INSURANCE);
        source.add(Constants.OTHER_SOURCE);

        return source;
    }

    /**
     * Returns nine labels. The named marks sit at the even indices 0, 2, 4, 6 and 8, with "."
     * fillers at the odd indices between them. The list has the same length as
     * fuelLevelPercentage, so index i in each refers to the same step. For example, index 4 is
     * "1/2" here and "50" there, and index 3 is "." here and "37.5" there.
     */
    public static ArrayList<String> fuelLevelPoints() {
        ArrayList<String> xPoints = new ArrayList<>();
        xPoints.add("E");
        xPoints.add(".");
        xPoints.add("1/4");
        xPoints.add(".");
        xPoints.add("1/2");
        xPoints.add(".");
        xPoints.add("3/4");
        xPoints.add(".");
        xPoints.add("F");
        return xPoints;
    }

    /**
     * Same nine-slot shape as fuelLevelPoints, with percentage text instead of fractions. Index 0
     * is "0", index 2 is "25%", and so on up to index 8, "100%", with "." at every odd index.
     */
    public static ArrayList<String> batteryLevelPoints() {
        ArrayList<String> xPoints = new ArrayList<>();
        xPoints.add("0");
        xPoints.add(".");
        xPoints.add("25%");
        xPoints.add(".");
        xPoints.add("50%");
        xPoints.add(".");
        xPoints.add("75%");
        xPoints.add(".");
        xPoints.add("100%");
        return xPoints;
    }

    /**
     * The nine values rise in steps of 12.5, which is 100 divided by 8 gaps. Index i holds 12.5 ×
     * i, so index 3 gives 37.5 and index 8 gives 100. They are strings, so a caller that needs
     * numbers must parse them. The half-step entries such as "12.5" parse as double values but not
     * with Integer.parseInt.
     */
    public static ArrayList<String> fuelLevelPercentage() {
        ArrayList<String> yPoints = new ArrayList<>();
        yPoints.add("0");
        yPoints.add("12.5");

        yPoints.add("25");
        yPoints.add("37.5");

        yPoints.add("50");
        yPoints.add("62.5");

        yPoints.add("75");
        yPoints.add("87.5");

        yPoints.add("100");
        return yPoints;
    }

    /**
     * Returns thirty year labels, newest first. If the current calendar year is Y, the list runs
     * Y, Y−1, …, Y−29, as strings. The result is recomputed on every call, so it moves forward
     * when the clock passes a year boundary.
     */
    public static ArrayList<String> getYears() {
        ArrayList<String> yearLables = new ArrayList<>();
        // Calendar.getInstance uses the default time zone and locale. Around midnight on the year
        // change, the starting year can differ between devices set to different zones.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The label is added before the decrement, so the first entry is the current year itself.
        // With exactly 30 passes, the last entry is 29 years earlier.
        for (int i = 0; i < 30; i++) {
            yearLables.add(String.valueOf(year));
            year--;
        }
        return yearLables;
    }

    /**
     * Pairs each visit state with display text. The texts are not unique: ESTIMATION_IN_PROGRESS
     * and INITIAL_ESTIMATION_IN_PROGRESS both give "Estimation in progress", the two
     * CALLBACK_REQUESTED states both give "Callback pending", and the two ESTIMATION_PROVIDED
     * states both give "Customer Approval pending". Mapping text back to a constant is therefore
     * ambiguous, so round trips should go through name() and valueOf. Many texts name a pending
     * step instead of echoing the constant; for instance, GATEIN_COMPLETE shows "Assigning SA
     * pending".
     */
    public enum VisitStatus {
        CUSTOMER_WALKIN("Customer Voice pending"),
        SA_ASSIGNED("Assigning TS pending"),
        GATEIN_COMPLETE("Assigning SA pending"),
        INSPECTION_ASSIGNED("Inspection pending"),
        INSPECTION_COMPLETED("Estimation pending"),
        ESTIMATION_IN_PROGRESS("Estimation in progress"),
        ESTIMATION_PROVIDED("Customer Approval pending"),
        ESTIMATION_APPROVED("JC creation pending"),
        JC_TO_GENERATE("JC created"),
        CALLBACK_REQUESTED("Callback pending"),
        INITIAL_ESTIMATE_PENDING("Initial estimates pending"),
        INITIAL_ESTIMATION_IN_PROGRESS("Estimation in progress"),
        INITIAL_CALLBACK_REQUESTED("Callback pending"),
        INITIAL_ESTIMATION_PROVIDED("Customer Approval pending"),
        INITIAL_ESTIMATION_APPROVED("JC request pending"),
        POST_INSPECTION_COMPLETED("Post inspection completed");


        /**
         * Set once, by the constructor, from the argument given in each constant's declaration.
         */
        String status;

        VisitStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Pairs each upload state with a lowercase string. IN_QUEUE maps to "inqueue" with no
     * underscore, so a stored string should be compared with getStatus(), not with name().
     */
    public enum ImageUploadStatus {
        PENDING("pending"),
        IN_QUEUE("inqueue"),
        FAILED("failed"),
        UPLOADED("uploaded");

        String status;

        ImageUploadStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Each constant carries an explicit integer code, 0 to 2. The codes currently equal the
     * ordinals, but getStatus returns the declared number, so reordering the constants would leave
     * these codes unchanged while ordinal() values would shift.
     */
    public enum EstimationStatus {
        UNCHECKED(0),
        CHECKED(1),
        APPROVED(2);

        int status;

        EstimationStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Same pattern as EstimationStatus, with four fixed codes from NOPHOTO = 0 through SERVERPHOTO
     * = 3. Use getStatus() when the number itself matters, because declaration order is not what
     * fixes it.
     */
    public enum EstimationPhotos {
        NOPHOTO(0),
        ADDPHOTO(1),
        EDITPHOTO(2),
        SERVERPHOTO(3);

        int status;

        EstimationPhotos(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Two fixed codes, WITH_DRIVER = 0 and WITHOUT_DRIVER = 1, read through getStatus(). Like the
     * other integer enums, the code comes from the constructor argument, not from the constant's
     * position.
     */
    public enum EverestDriver {
        WITH_DRIVER(0),
        WITHOUT_DRIVER(1);

        int status;

        EverestDriver(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
