/*
 * Static helpers for an app that handles vehicle service visits: runtime permission checks, visit
 * status labels, estimate arithmetic, date conversion, image folder paths, queue checks on the
 * local picture table, and photo resizing with stamped watermarks. Almost every method reads
 * settings through PrefUtils with the passed Context, so its result depends on values such as user
 * role, outlet state, account type and discount or quantity limits stored there. The estimate
 * methods work out a pre-tax amount, then choose CGST plus SGST or IGST through isSameStateOrder,
 * and hand the figure to CGUtilities for the final rounding. Each database helper opens its own
 * DatabaseHandler and closes it before returning. The only state shared between calls is the two
 * static status maps and the logger. The two image methods overwrite the file at the given path,
 * so a caller must not need the original bytes afterwards.
 */
package jalbetia.cartalk.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.db.dmsmaster.VendorMasterDBTable;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.model.technician.VisitDetails;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Request codes passed to the platform permission or activity-result callbacks. The four
     * values 1000, 1001, 1234 and 1235 are all different, so a callback can tell which request it
     * is answering.
     */
    public static final int LOCATION_REQUEST = 1000;

    public static final int GPS_REQUEST = 1001;

    public static final int CALL_REQUEST_CODE = 1234;

    private static double discountPercentage=0;

    public static final int RECORD_AUDIO_CODE = 1235;

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it starts the asynchronous
     * permission dialog with CALL_REQUEST_CODE and returns false at once. The user's answer
     * arrives later in the activity's onRequestPermissionsResult, so the caller must retry the
     * action there rather than expect the grant when this method returns.
     */
    public static boolean mayRequestContacts(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CALL_PHONE}, CALL_REQUEST_CODE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps a speech locale code to a language name. Any code other than the three listed, en_IN
     * for instance, yields English. A null code throws NullPointerException, as Java does when a
     * switch runs on a null String.
     */
    public static String getSpeechToTextLanguage(String languageCode) {
        switch (languageCode) {
            case "hi_IN":
                return "Hindi";
            case "kn_IN":
                return "Kannada";
            case "ta_IN":
                return "Tamil";
            default:
                return "English";
        }
    }

    /**
     * Reverse of getSpeechToTextLanguage for the four named languages: Tamil gives ta_IN, and
     * ta_IN maps back to Tamil. Names must match exactly, including case, and a null name throws
     * NullPointerException.
     */
    public static String getSpeechToTextCode(String language) {
        switch (language) {
            case "English":
                return "en_IN";
            case "Hindi":
                return "hi_IN";
            case "Tamil":
                return "ta_IN";
            case "Kannada":
                return "kn_IN";
            default:
                return "English";
        }
    }

    /**
     * Same pattern as mayRequestContacts, applied to RECORD_AUDIO. It returns true only if the
     * permission is already granted; otherwise it requests it with RECORD_AUDIO_CODE and returns
     * false, and the outcome arrives in the activity callback.
     */
    public static boolean mayRecordAudio(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_CODE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Log4j logger used by the picture queue checks to record row counts.
     */
    static Logger log = Logger.getLogger(Utils.class);

    /**
     * Keeps a Context on an instance. Every helper in this class is static and takes its own
     * Context parameter instead.
     */
    private final Context thiscontext;

    @SuppressWarnings("unused")
    public Utils(final Context context) {
        this.thiscontext = context;
    }

    /**
     * Opens the URL stored under the techAssistURL preference with an ACTION_VIEW intent and lets
     * the system pick a handler. If no activity can handle it, startActivity throws
     * ActivityNotFoundException, which this method does not catch.
     */
    public static void startTechAssistActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PrefUtils.getString(context, "techAssistURL")));
        context.startActivity(intent);
    }

    /**
     * Records one timed activity in a JSON list keyed by ACTIVITY_NAME. A null list is replaced by
     * a new one. An existing entry with the same name is taken out and rewritten, keeping any
     * other keys it had, and is appended at the end. Example: start 1000 and end 4000 give
     * TIME_SPENT 3000. The array instance is mutated and returned, so any caller holding a
     * reference sees the change.
     */
    public static JSONArray updateTimeSpent(String visitId, long startTime, long endTime, String activityName, JSONArray timeSpent) {
        int pos = -1;
        JSONObject time;
        if (timeSpent == null) {
            timeSpent = new JSONArray();
        }
        try {
            // The scan does not stop at the first match, so if duplicates exist, the last matching
            // entry is the one replaced. An entry without ACTIVITY_NAME makes getString throw. The
            // catch below absorbs that before anything has been changed, so the list comes back
            // unmodified.
            for (int i = 0; i < timeSpent.length(); i++) {
                if (TextUtils.equals(timeSpent.getJSONObject(i).getString("ACTIVITY_NAME"), activityName)) {
                    pos = i;
                }
            }
            if (pos != -1) {
                time = timeSpent.getJSONObject(pos);
                // Removing the entry before the put below moves it to the end instead of leaving
                // two copies. JSONArray.remove needs API level 19 or later.
                timeSpent.remove(pos);
            } else {
                time = new JSONObject();
            }
            time.put("VISIT_ID", visitId);
            time.put("START_TIME", startTime);
            time.put("END_TIME", endTime);
            time.put("TIME_SPENT", endTime - startTime);
            time.put("ACTIVITY_NAME", activityName);
            timeSpent.put(time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timeSpent;
    }

    /**
     * Pattern for timestamps exchanged with the server. getStringDateForServer formats with it,
     * and getDayDifference and getDMSDate parse with the same literal pattern.
     */
    public static final String DATE_FORMAT_FROM_SERVER = "yyyy-MM-dd HH:mm:ss";

    /**
     * Tables from status code to label, built once at class load. Both hold the same seventeen
     * codes. They differ only in INSPECTION_COMPLETED, which reads Estimation pending here and
     * Final Inspection pending in the dealer table.
     */
    private static final HashMap VISIT_STATUSES = createStatuses();
    private static final HashMap VISIT_STATUES_DEALER = createStatusesForDealer();

    /**
     * Labels read by getStatus. Several codes share a label; for example, both CALLBACK_REQUESTED
     * and INITIAL_CALLBACK_REQUESTED show Callback pending.
     */
    private static HashMap createStatuses() {
        HashMap<String, String> statuses = new HashMap<>();
        statuses.put("CUSTOMER_WALKIN", "Customer Voice pending");
        statuses.put("SA_ASSIGNED", "Assigning TS pending");
        statuses.put("GATEIN_COMPLETE", "Assigning SA pending");
        statuses.put("INSPECTION_ASSIGNED", "Inspection pending");
        statuses.put("INSPECTION_COMPLETED", "Estimation pending");
        statuses.put("ESTIMATION_IN_PROGRESS", "Estimation in progress");
        statuses.put("ESTIMATION_PROVIDED", "Customer Approval pending");
        statuses.put("ESTIMATION_APPROVED", "JC request pending");
        statuses.put("JC_TO_GENERATE", "JC requested");
        statuses.put("CALLBACK_REQUESTED", "Callback pending");
        statuses.put("INITIAL_ESTIMATION_IN_PROGRESS", "Estimation in progress");
        statuses.put("INITIAL_CALLBACK_REQUESTED", "Callback pending");
        statuses.put("INITIAL_ESTIMATION_PROVIDED", "Customer Approval pending");
        statuses.put("INITIAL_ESTIMATION_APPROVED", "JC request pending");
        statuses.put("INITIAL_ESTIMATE_PENDING", "Initial estimates pending");
        statuses.put("POST_INSPECTION_COMPLETED", "Post inspection completed");
        statuses.put("FETCHING", "Fetching status..");
        return statuses;
    }

    /**
     * Labels read by getStatusForDealer. Unlike getStatus, that lookup gives no fallback for a
     * code missing from this table.
     */
    private static HashMap createStatusesForDealer() {
        HashMap<String, String> statuses = new HashMap<>();
        statuses.put("CUSTOMER_WALKIN", "Customer Voice pending");
        statuses.put("SA_ASSIGNED", "Assigning TS pending");
        statuses.put("GATEIN_COMPLETE", "Assigning SA pending");
        statuses.put("INSPECTION_ASSIGNED", "Inspection pending");
        statuses.put("INSPECTION_COMPLETED", "Final Inspection pending");
        statuses.put("ESTIMATION_IN_PROGRESS", "Estimation in progress");
        statuses.put("ESTIMATION_PROVIDED", "Customer Approval pending");
        statuses.put("ESTIMATION_APPROVED", "JC request pending");
        statuses.put("JC_TO_GENERATE", "JC requested");
        statuses.put("INITIAL_ESTIMATION_IN_PROGRESS", "Estimation in progress");
        statuses.put("INITIAL_CALLBACK_REQUESTED", "Callback pending");
        statuses.put("INITIAL_ESTIMATION_PROVIDED", "Customer Approval pending");
        statuses.put("INITIAL_ESTIMATION_APPROVED", "JC request pending");
        statuses.put("INITIAL_ESTIMATE_PENDING", "Initial estimates pending");
        statuses.put("CALLBACK_REQUESTED", "Callback pending");
        statuses.put("POST_INSPECTION_COMPLETED", "Post inspection completed");
        statuses.put("FETCHING", "Fetching status..");
        return statuses;
    }


    /**
     * Works out a labour line total in four steps: base cost, plus margin, minus discount, then
     * tax on the discounted amount. A quantity of 0 counts as one unit of cost. Example: cost 100,
     * quantity 2, margin 10 and discount 20 give 190; with CGST 9 and SGST 9 in the same state,
     * that becomes 190 + 17.1 + 17.1 = 224.2. Optional fields that are null, empty or the text
     * null count as 0. Cost and quantity must parse, or NumberFormatException reaches the caller.
     */
    public static double getLabourTotalAmount(LaborEstimateItem labourEstimateItem, String destStateId, Context context) {
        double labourTotalCost;
        double margin = labourEstimateItem.getAdditionalMargin() != null && checkNotEmpty(labourEstimateItem.getAdditionalMargin()) ? Double.parseDouble(labourEstimateItem.getAdditionalMargin()) : 0;
        double discountAmount = labourEstimateItem.getDiscountAmount() != null && checkNotEmpty(labourEstimateItem.getDiscountAmount()) ? Double.parseDouble(labourEstimateItem.getDiscountAmount()) : 0;
        double sgst = labourEstimateItem.getSgst() != null && checkNotEmpty(labourEstimateItem.getSgst()) ? Double.parseDouble(labourEstimateItem.getSgst()) : 0;
        double cgst = labourEstimateItem.getCgst() != null && checkNotEmpty(labourEstimateItem.getCgst()) ? Double.parseDouble(labourEstimateItem.getCgst()) : 0;
        double igst = labourEstimateItem.getIgst() != null && checkNotEmpty(labourEstimateItem.getIgst()) ? Double.parseDouble(labourEstimateItem.getIgst()) : 0;

        labourTotalCost = Double.parseDouble(labourEstimateItem.getQuantity()) == 0 ? Double.parseDouble(labourEstimateItem.getCost()) :
                (Double.parseDouble(labourEstimateItem.getCost()) * Double.parseDouble(labourEstimateItem.getQuantity()));
        labourTotalCost = labourTotalCost + margin;
        labourTotalCost = labourTotalCost - discountAmount;
        // The tax choice depends on whether the outlet state stored in preferences equals
        // destStateId; see isSameStateOrder.
        if (isSameStateOrder(context, destStateId)) {
            labourTotalCost = labourTotalCost + (labourTotalCost * cgst / 100)
                    + (labourTotalCost * sgst / 100);
        } else {
            labourTotalCost = labourTotalCost + (labourTotalCost * igst / 100);
        }
        // The final figure goes through CGUtilities.roundTwoDecimalPlaces. The intermediate tax
        // amounts above are kept at full double precision.
        labourTotalCost = CGUtilities.roundTwoDecimalPlaces(labourTotalCost);
        return labourTotalCost;
    }

    /**
     * Checks whether the discount stays within the allowed share of the base, which is cost times
     * quantity plus margin, taken before discount and tax. A positive maxLabourDiscount preference
     * is read as a percentage; otherwise the limit is the fraction 0.05. Example: cost 100,
     * quantity 0, no margin and discount 10 give a ratio of 10 percent. That passes with a limit
     * of 15 but fails the 0.05 fallback. A base of 0 yields Infinity or NaN, and the method
     * returns false.
     */
    public static boolean checkLabourDiscount(Context context, LaborEstimateItem labourEstimateItem) {
        double labourCost;
        double margin = checkNotEmpty(labourEstimateItem.getAdditionalMargin()) ? Double.parseDouble(labourEstimateItem.getAdditionalMargin()) : 0;
        double discountAmount = checkNotEmpty(labourEstimateItem.getDiscountAmount()) ? Double.parseDouble(labourEstimateItem.getDiscountAmount()) : 0;

        labourCost = Double.parseDouble(labourEstimateItem.getQuantity()) == 0 ? Double.parseDouble(labourEstimateItem.getCost()) :

                (Double.parseDouble(labourEstimateItem.getCost()) * Double.parseDouble(labourEstimateItem.getQuantity()));
        labourCost = labourCost + margin;
        double discountApplied = labourCost;
        int maxDiscount = PrefUtils.getInt(context, "maxLabourDiscount");
        if (maxDiscount > 0) {
            return (discountAmount / discountApplied * 100) <= maxDiscount;
        } else {
            return (discountAmount / discountApplied) <= 0.05;
        }
    }

    /**
     * Same rule as checkLabourDiscount for a part line, using the maxPartDiscount preference.
     * Quantity 0 counts as one unit. The base here starts from getCost, whereas getPartTotalAmount
     * starts from getListPrice.
     */
    public static boolean checkPartDiscount(Context context, PartEstimateItem partEstimateItem) {
        double partTotalCost;
        double margin = checkNotEmpty(partEstimateItem.getAdditionalMargin()) ? Double.parseDouble(partEstimateItem.getAdditionalMargin()) : 0;
        double discountAmount = checkNotEmpty(partEstimateItem.getDiscountAmount()) ? Double.parseDouble(partEstimateItem.getDiscountAmount()) : 0;

        partTotalCost = Double.parseDouble(partEstimateItem.getQuantity()) == 0 ? Double.parseDouble(partEstimateItem.getCost()) :
                (Double.parseDouble(partEstimateItem.getCost()) * Double.parseDouble(partEstimateItem.getQuantity()));
        partTotalCost = partTotalCost + margin;
        double discountApplied = partTotalCost;
        int maxDiscount = PrefUtils.getInt(context, "maxPartDiscount");
        if (maxDiscount > 0) {
            return (discountAmount / discountApplied * 100) <= maxDiscount;
        } else {
            return (discountAmount / discountApplied) <= 0.05;
        }
    }

    /**
     * Works out a part line total: list price times quantity, plus margin, minus discount, then
     * CGST plus SGST in the same state or IGST otherwise. Unlike labour, a quantity of 0 or a
     * missing one gives a base of zero. Example: list price 50, quantity 4 and discount 10 give
     * 190; with IGST 18 for another state, that becomes 190 + 34.2 = 224.2. Any exception,
     * including an unparsable list price, is caught, and the value reached so far (0 if nothing
     * was computed) is rounded and returned.
     */
    public static double getPartTotalAmount(PartEstimateItem partEstimateItem, String destStateId,
                                            Context context) {
        double partCost = 0;
        try {
            double margin = checkNotEmpty(partEstimateItem.getAdditionalMargin()) ? Double.parseDouble(partEstimateItem.getAdditionalMargin()) : 0;
            double discountAmount = checkNotEmpty(partEstimateItem.getDiscountAmount()) ? Double.parseDouble(partEstimateItem.getDiscountAmount()) : 0;
            double sgst = checkNotEmpty(partEstimateItem.getSgst()) ? Double.parseDouble(partEstimateItem.getSgst()) : 0;
            double cgst = checkNotEmpty(partEstimateItem.getCgst()) ? Double.parseDouble(partEstimateItem.getCgst()) : 0;
            double igst = checkNotEmpty(partEstimateItem.getIgst()) ? Double.parseDouble(partEstimateItem.getIgst()) : 0;

            double quantity = checkNotEmpty(partEstimateItem.getQuantity()) ? Double.parseDouble(partEstimateItem.getQuantity()) : 0;
            partCost = Double.parseDouble(partEstimateItem.getListPrice()) * quantity;
            partCost += margin;
            partCost -= discountAmount;

            if (isSameStateOrder(context, destStateId)) {
                partCost = partCost + (partCost * cgst / 100)
                        + (partCost * sgst / 100);
            } else {
                partCost = partCost + (partCost * igst / 100);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        partCost = CGUtilities.roundTwoDecimalPlaces(partCost);
        return partCost;
    }


    /**
     * Checks a quantity against the inclusive range 1 to max. The maximum comes from
     * maxOSLQuantity when isOsl is true and from maxLabourQuantity otherwise. On failure it shows
     * a short Toast stating the range and returns false. Example with max 10: 0 and 11 fail, while
     * 1 and 10 pass. The preference must hold a numeric string, or Integer.parseInt throws.
     */
    public static boolean isQuantityInRange(Context context, boolean isOsl, int quantity) {
        int maxQty;
        if (isOsl) {
            maxQty = Integer.parseInt(PrefUtils.getString(context, "maxOSLQuantity"));
            if (quantity <= 0 || quantity > maxQty) {
                Toast.makeText(context, "Quantity should be between 1 and " + maxQty, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        } else {
            maxQty = Integer.parseInt(PrefUtils.getString(context, "maxLabourQuantity"));
            if (quantity <= 0 || quantity > maxQty) {
                Toast.makeText(context, "Quantity should be between 1 and " + maxQty, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns true only for a non-empty string made entirely of ASCII digits 0 to 9. Signs, spaces
     * and decimal points fail, so -5 and 1.0 return false while 007 returns true. Length is not
     * checked, so a digit string too large for int still returns true.
     */
    public static boolean isInteger(String s) {
        if (s == null) {
            return false;
        }
        int length = s.length();
        if (length == 0) {
            return false;
        }
        int i = 0;
        for (; i < length; i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Total for a line priced through a vendor. It takes cost times quantity (0 counts as one
     * unit), subtracts the discount, and grosses the result up by the vendor margin from the local
     * vendor table. It then adds the extra margin and applies tax, with every tax rate doubled
     * when isOsl is set. Example: cost 100, quantity 1 and vendor margin 20 give 125. CGST 9 and
     * SGST 9 double to 18 each, so the same state gives 125 + 22.5 + 22.5 = 170.
     */
    public static double getOSLTotalAmount(LaborEstimateItem labourEstimateItem, String destStateId, Context context) {
        double labourCost = 0;
        double margin = checkNotEmpty(labourEstimateItem.getAdditionalMargin()) ? Double.parseDouble(labourEstimateItem.getAdditionalMargin()) : 0;
        double discountAmount = checkNotEmpty(labourEstimateItem.getDiscountAmount()) ? Double.parseDouble(labourEstimateItem.getDiscountAmount()) : 0;
        double sgst = checkNotEmpty(labourEstimateItem.getSgst()) ? Double.parseDouble(labourEstimateItem.getSgst()) : 0;
        double cgst = checkNotEmpty(labourEstimateItem.getCgst()) ? Double.parseDouble(labourEstimateItem.getCgst()) : 0;
        double igst = checkNotEmpty(labourEstimateItem.getIgst()) ? Double.parseDouble(labourEstimateItem.getIgst()) : 0;

        labourCost = Double.parseDouble(labourEstimateItem.getQuantity()) == 0 ? Double.parseDouble(labourEstimateItem.getCost()) :
                (Double.parseDouble(labourEstimateItem.getCost()) * Double.parseDouble(labourEstimateItem.getQuantity()));
        labourCost = labourCost - discountAmount;

        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        SQLiteDatabase db = databaseHandler.getReadableDatabase();

        // Looks up the margin for this item's vendor and the dmsCustomerId preference. The
        // returned string must parse as a number for the division below.
        String marginPercent = VendorMasterDBTable.getVendorMarginFromId(db,
                labourEstimateItem.getVendorId(), PrefUtils.getString(context, "dmsCustomerId"));
        // Dividing by (1 - m/100) makes the margin a share of the resulting price rather than of
        // the cost. With m = 20, a cost of 100 becomes 125, and the 25 added is 20 percent of 125.
        labourCost = labourCost / (1 - (Double.parseDouble(marginPercent)/100));
        labourCost = labourCost + margin;
        if (labourEstimateItem.isOsl()) {
            sgst = sgst * 2;
            cgst = cgst * 2;
            igst = igst * 2;
        }
        if (isSameStateOrder(context, destStateId)) {
            labourCost = labourCost + (labourCost * cgst / 100)
                    + (labourCost * sgst / 100);
        } else {
            labourCost = labourCost + (labourCost * igst / 100);
        }
        db.close();
        databaseHandler.close();
        labourCost = CGUtilities.roundTwoDecimalPlaces(labourCost);
        return labourCost;
    }

    /**
     * Builds a service-advisor worklist row from a technician task, copying customer, vehicle and
     * visit fields. The assigned technician comes from the logged-in username preference, not from
     * the task.
     */
    public static SaWorklist convertTStoSA(TaskListObject task, Context context) {
        SaWorklist saWorklist = new SaWorklist();
        saWorklist.setCustomerName(task.getcUSTOMERNAME());
        saWorklist.setVisitTimestamp(task.getVISITTIMESTAMP());
        saWorklist.setCustomerEmail(task.getCUSTOMEREMAIL());
        saWorklist.setCustomerMobileNumber(task.getCUSTOMERMOBILENUMBER());
        saWorklist.setMonthlyUsage(task.getvEHICLEMONTHLYUSAGE());
        saWorklist.setVisitStatus(task.getVISITSTATUS());
        saWorklist.setLastStatusChangedTime(task.getVISITLASTSTATUSCHANGEDTIMESTAMP());
        saWorklist.setVisitId(task.getVISITID());
        saWorklist.setAssignedTechnicianId(PrefUtils.getString(context, "username"));
        saWorklist.setVehicleMakeId(task.getvEHICLEMAKEID());
        saWorklist.setVehicleModelId(task.getvEHICLEMODELID());
        saWorklist.setVehicleRegNum(task.getVEHICLEREGNO());
        return saWorklist;
    }

    /**
     * Builds a minimal task that carries only visit status, visit id and OBD status. Every other
     * TaskListObject field keeps its default.
     */
    public static TaskListObject convertSAtoTS(SaWorklist task) {
        TaskListObject taskDailyTask = new TaskListObject();
        taskDailyTask.setVISITSTATUS(task.getVisitStatus());
        taskDailyTask.setVISITID(task.getVisitId());
        taskDailyTask.setoBDSTATUS(task.getObdStatus());
        return taskDailyTask;
    }


    /**
     * Copies manager worklist fields into an SaWorklist, including the assigned technician, JC
     * status and OBD status. Customer fields are not carried over.
     */
    public static SaWorklist convertManagerToSA(ManagerWorkList managerWorkList) {
        SaWorklist saWorklist = new SaWorklist();
        saWorklist.setVisitId(managerWorkList.getVISITID());
        saWorklist.setVisitTimestamp(managerWorkList.getVISITTIMESTAMP());
        saWorklist.setVehicleRegNum(managerWorkList.getVEHICLEREGNO());

        saWorklist.setAssignedTechnicianId(managerWorkList.getASSIGNEDTECHUSERID());
        saWorklist.setVisitStatus(managerWorkList.getVISITSTATUS());
        saWorklist.setLastStatusChangedTime(managerWorkList.getVISITLASTSTATUSCHANGEDTIMESTAMP());
        saWorklist.setJcStatus(managerWorkList.getJC_STATUS());
        saWorklist.setObdStatus(managerWorkList.getOBD_STATUS());
        return saWorklist;
    }

    /**
     * Carries over only the visit status and visit id.
     */
    public static SaWorklist convertVisitDetailstoSA(VisitDetails visitDetails) {
        SaWorklist saWorklist = new SaWorklist();
        saWorklist.setVisitStatus(visitDetails.getVisitStatus());
        saWorklist.setVisitId(visitDetails.getVisitID());
        return saWorklist;
    }

    /**
     * Translates a status code to its label from VISIT_STATUSES. A code with no entry is returned
     * unchanged, so unknown codes still display as raw text.
     */
    public static String getStatus(String status) {
        if (VISIT_STATUSES.containsKey(status)) {
            return (String) VISIT_STATUSES.get(status);
        }
        return status;
    }

    /**
     * Returns the current time in the server pattern, using the device's default locale and time
     * zone. A new formatter is made on each call, since SimpleDateFormat instances are not
     * thread-safe.
     */
    public static String getStringDateForServer() {
        SimpleDateFormat formatter = new SimpleDateFormat(Utils.DATE_FORMAT_FROM_SERVER, Locale.getDefault());
        Date date = new Date();
        return formatter.format(date);
    }

    /**
     * Dealer label lookup. It returns null for a code absent from the dealer table, where
     * getStatus would return the code itself.
     */
    public static String getStatusForDealer(String visitStatus) {
        return (String) VISIT_STATUES_DEALER.get(visitStatus);
    }

    /**
     * Builds the folder for inventory photos under the app's external files directory; the path
     * ends in a separator. ROLE_GI users get a pickup or dropoff subfolder according to the
     * IsNewVehicle preference, or the bare .images root for any other value. Every other role,
     * ROLE_SA or not, shares the inventory SA folder.
     */
    public static String getInventoryImageDir(Context context) {

        if (TextUtils.equals(PrefUtils.getString(context, "userRole"), "ROLE_GI")) {
            if (Objects.equals(PrefUtils.getString(context, "IsNewVehicle"), "Pickup")) {
                return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator
                        + ".images" + File.separator + "inventory" + File.separator + "GI" + File.separator + "pickup"
                        + File.separator;
            } else if (Objects.equals(PrefUtils.getString(context, "IsNewVehicle"), "DropOff")) {
                return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator
                        + ".images" + File.separator + "inventory" + File.separator + "GI" + File.separator + "dropoff"
                        + File.separator;
            } else {

                return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator
                        + ".images" + File.separator;
            }
        } else if (TextUtils.equals(PrefUtils.getString(context, "userRole"), "ROLE_SA")) {
            return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator
                    + ".images" + File.separator + "inventory" + File.separator + "SA" + File.separator;

        } else {
            return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator
                    + ".images" + File.separator + "inventory" + File.separator + "SA" + File.separator;

        }
    }

    /**
     * Returns the inspection photo folder: a GI subfolder for ROLE_GI and an SA subfolder for
     * every other role. The trailing separator lets callers append a file name directly.
     */
    public static String getInspectionImageDir(Context context) {
        if (TextUtils.equals(PrefUtils.getString(context, "userRole"), "ROLE_GI")) {
            return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator
                    + ".images" + File.separator + "inspection" + File.separator + "GI" + File.separator;
        } else if (TextUtils.equals(PrefUtils.getString(context, "userRole"), "ROLE_SA")) {
            return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator
                    + ".images" + File.separator + "inspection" + File.separator + "SA" + File.separator;

        } else {
            return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator
                    + ".images" + File.separator + "inspection" + File.separator + "SA" + File.separator;

        }
    }

    /**
     * Each of these fixed folders sits beside the role-based ones under the same .images root and
     * ends in a separator. getDropOff returns the root itself.
     */
    public static String getSanitizeImageDir(Context context) {
        return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator +
                ".images" + File.separator + "sanitize" + File.separator;
    }

    public static String getPDCImageDir(Context context) {
        return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator +
                ".images" + File.separator + "pdc" + File.separator;
    }

    public static String getSecurityImageDir(Context context) {
        return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator +
                ".images" + File.separator + "security" + File.separator;
    }

    public static String getGateoutImageDir(Context context) {
        return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator +
                ".images" + File.separator + "gateout" + File.separator;
    }

    public static String getpartSerialNumber(Context context) {
        return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator +
                ".images" + File.separator + "partSerialNumber" + File.separator;
    }

    public static String getOthers(Context context) {
        return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator +
                ".images" + File.separator + "others" + File.separator;
    }public static String getDropOff(Context context) {
        return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator +
                ".images" + File.separator;
    }

    public static String getAttendence(Context context) {
        return context.getExternalFilesDir(null) + File.separator + "CheckGaadi" + File.separator +
                ".images" + File.separator + "attendence" + File.separator;
    }

    /**
     * Returns true when no picture row has the IN_QUEUE sync status, that is, when the count is
     * below 1. It returns false when any row is queued or when the query returns no row.
     */
    public static boolean checkInqueuePictures(Context context) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        String queryString = "SELECT COUNT(*) FROM pictureTable WHERE "
                + PictureTable.Column.SYNC_STATUS.getmColumnName() + "='" + Constants.ImageUploadStatus.IN_QUEUE.getStatus() + "'";
        Cursor cursor = db.rawQuery(queryString, null);
        boolean returnvalue = false;
        if (cursor.moveToFirst()) {
            log.info("number of pictures in queue = " + cursor.getInt(0));
            if (cursor.getInt(0) < 1) {
                returnvalue = true;
            }
        }
        cursor.close();
        db.close();
        databaseHandler.close();
        return returnvalue;
    }

    /**
     * Returns true when at least one picture is PENDING with a request count below 3, so rows
     * already requested three or more times are left out. A COUNT query yields exactly one row, so
     * getCount logs 1, and the real number comes from getInt(0).
     */
    public static boolean checkPendingPictures(Context context) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        String queryString = "SELECT COUNT(*) FROM pictureTable WHERE "
                + PictureTable.Column.SYNC_STATUS.getmColumnName() + "='" + Constants.ImageUploadStatus.PENDING.getStatus() + "'" + " AND "
                + PictureTable.Column.REQUEST_COUNT.getmColumnName() + " < '3'";
        Cursor cursor = db.rawQuery(queryString, null);
        Log.v("pictursCOunt", "---" + cursor.getCount());
        boolean returnvalue = false;
        if (cursor.moveToFirst()) {
            Log.v("pictursCOunt", "---" + cursor.getInt(0));
            log.info("number of pending pictures = " + cursor.getInt(0));
            if (cursor.getInt(0) > 0) {
                returnvalue = true;
            }
        }
        cursor.close();
        db.close();
        databaseHandler.close();
        return returnvalue;
    }

    /**
     * Moves every IN_QUEUE picture row back to PENDING with a parameterised update. Those rows
     * become visible again to checkPendingPictures while their request count is below 3, and
     * checkInqueuePictures returns true until another row is queued.
     */
    public static void changeInqueueToPending(Context context) {
        DatabaseHandler dbHandler = new DatabaseHandler(context);
        SQLiteDatabase db = dbHandler.getWritableDatabase();
        String selection = PictureTable.Column.SYNC_STATUS.getmColumnName() + " = ? ";
        String[] selectionArgs = {Constants.ImageUploadStatus.IN_QUEUE.getStatus()};
        ContentValues values = new ContentValues();
        values.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());

        db.update("pictureTable", values, selection, selectionArgs);

        db.close();
        dbHandler.close();
    }

    /**
     * Turns null into an empty string and returns any other input as it is. Unlike checkNotNull,
     * it keeps the text null.
     */
    public static String checkEmptyEntry(String inputString) {
        if (TextUtils.isEmpty(inputString))
            return "";
        else return inputString;
    }

    /**
     * Returns true when the timestamp is at most two whole days old. The difference is divided as
     * long milliseconds, so partial days are dropped: 2 days 23 hours gives 2 and passes, while
     * exactly 3 days fails. Future timestamps give a negative difference and pass. Parsing uses
     * the default locale and time zone, and an unparsable string returns false.
     */
    public static boolean checkAutosolDate(String autosolDate) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            Date date = format.parse(autosolDate);
            Date currentDate = new Date();
            double timeDiffDays = (currentDate.getTime() - date.getTime()) / (1000L * 60 * 60 * 24);
            return timeDiffDays <= 2.0;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps the customerAccType preference to one of five known codes. Anything else, including a
     * missing value, falls back to CAR.
     */
    public static String getBuildType(Context context) {
        if (TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "CV")) {
            return "CV";
        } else if (TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "2W")) {
            return "2W";
        } else if (TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "2W_SUN")) {
            return "2W_SUN";
        } else if (TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "3W_SUN")) {
            return "3W_SUN";
        }else if (TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "MOEV")) {
            return "MOEV";
        } else {
            return "CAR";
        }
    }

    /**
     * Returns true for any of three outletCategory values. isDealership is a separate check, so an
     * outlet with some other category is neither.
     */
    public static boolean isFranchisee(Context context) {
        return TextUtils.equals(PrefUtils.getString(context, "outletCategory"), "FRANCHISEE") ||
                TextUtils.equals(PrefUtils.getString(context, "outletCategory"), "HELLA")||
                TextUtils.equals(PrefUtils.getString(context, "outletCategory"), "FRANCHISEE_CV");
    }

    public static boolean isDealership(Context context) {
        return TextUtils.equals(PrefUtils.getString(context, "outletCategory"), "DEALERSHIP");
    }

    public static boolean isTwoWheelerOutlet(Context context) {
        return TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "2W");
    }

    public static void testLog(String log) {
        Log.d("TESTTTT", log);
    }

    /**
     * Returns false for null, for empty text, and for exactly the text null. The comparison is
     * case-sensitive, so NULL counts as content here but is blanked by checkNotNull.
     */
    public static boolean checkNotEmpty(String text) {
        return !(TextUtils.isEmpty(text) || TextUtils.equals(text, "null"));
    }

    /**
     * Returns an empty string for null, for empty text, or for null in any letter case; otherwise
     * it returns the text itself.
     */
    public static String checkNotNull(String text) {
        if(text==null || TextUtils.isEmpty(text) || TextUtils.equals(text.toLowerCase(), "null")){
            return "";
        }else {
            return text;
        }
    }

    /**
     * Counts whole days since a server-format timestamp, truncated toward zero: 36 hours ago gives
     * 1, and a future time within a day gives 0. A parse failure is logged and also yields 0,
     * which callers cannot tell apart from today.
     */
    public static long getDayDifference(String date) {
        Calendar checkDate = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        long lDayDiff = 0;
        try {
            SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            checkDate.setTime(dfDate.parse(date));
            long lDateTimeDiff = today.getTimeInMillis() - checkDate.getTimeInMillis();
            lDayDiff = lDateTimeDiff / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lDayDiff;
    }

    /**
     * Joins a yyyy-MM-dd date and an HH:mm:ss time and reformats them as dd-MM-yyyy with a 12-hour
     * clock and AM/PM marker. For example, 15:45:30 becomes 03:45 PM, dropping the seconds. The
     * marker text follows the default locale. Returns null when the pair does not parse.
     */
    public static String getDMSDate(String selectedDate, String selectedTime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String inputDateStr = selectedDate + " " + selectedTime;
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
        try {
            return outputFormat.format(sdf1.parse(inputDateStr));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits a dd-MM-yyyy hh:mm a string back into date and time strings. The date pattern ends in
     * a space, so the first element keeps a trailing space. The input has no seconds, so the time
     * always ends in :00; for example, 03:45 PM gives 15:45:00. Returns null for null or
     * unparsable input.
     */
    public static String[] getFITDate(String selectedDate) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
        SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date date = null;
        if (selectedDate != null) {
            try {
                date = sdf1.parse(selectedDate);
                return new String[]{sdf2.format(date), sdf3.format(date)};
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a missing outletStateId and a null
     * destination state count as the same state.
     */
    public static boolean isSameStateOrder(Context context, String destinationState) {
        String outletStateId = PrefUtils.getString(context, "outletStateId");
        return TextUtils.equals(destinationState, outletStateId);
    }

    /**
     * Formats the current time down to milliseconds using underscores in place of spaces or
     * colons, so the result can go into a file name.
     */
    public static String getStringDateForFile() {
        SimpleDateFormat formatter = new SimpleDateFormat("yy_MM_DD_hh_mm_ss_SSS", Locale.getDefault());
        Date date = new Date();
        return formatter.format(date);
    }

    /**
     * Shrinks a photo so its long side lands near 1080 pixels, turns it upright from its EXIF
     * orientation, stamps a watermark unless the account type opts out, and writes it back to the
     * same path as JPEG at quality 90. Any exception is printed and swallowed. Both working
     * bitmaps are recycled in finally, whether or not the write succeeded.
     */
    public static void compressImage(String path, Context context) {
        Bitmap newBitmap = null;
        Bitmap bitmap = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile allocates no pixels and returns null. It
            // only fills outWidth and outHeight, which the later steps read as the original size.
            bitmap = BitmapFactory.decodeFile(path, options);
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            float imgRatio = actualWidth / actualHeight;

            float maxWidth = 1080.0f;
            float maxHeight = 1080.0f;

            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (imgRatio < 1) {
                    actualWidth = (int) (maxHeight / actualHeight * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > 1) {
                    actualHeight = (int) (maxWidth / actualWidth * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;
                }
            }

            options.inJustDecodeBounds = false;
            options.inScaled = true;
            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
            // BitmapFactory scales the sampled image by inTargetDensity over inDensity. Because
            // inDensity is the original side length, multiplying the target by inSampleSize
            // cancels out the subsampling. Example: a 3000-pixel side with inSampleSize 3 decodes
            // to 1000 pixels, then scales by 3240 / 3000 to 1080.
            if (actualHeight > actualWidth) {
                options.inDensity = options.outHeight;
                options.inTargetDensity = options.inSampleSize * (int) maxHeight;
            } else {
                options.inDensity = options.outWidth;
                options.inTargetDensity = options.inSampleSize * (int) maxHeight;
            }

            options.inJustDecodeBounds = false;
            options.inTempStorage = new byte[16 * 1024];

            // Decodes the pixels for real, using the sample size and density scaling set above.
            bitmap = BitmapFactory.decodeFile(path, options);

            // EXIF orientation values 6, 3 and 8 are the standard codes for images that need 90,
            // 180 and 270 degree clockwise rotation. Any other value, including the 0 default when
            // the tag is absent, leaves the matrix as identity.
            final ExifInterface exifInterface = new ExifInterface(path);
            final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

            Matrix matrix = new Matrix();

            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }

            // Applies the rotation, then takes a mutable copy, since a Canvas can draw only into a
            // mutable bitmap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            newBitmap = bitmap.copy(bitmap.getConfig(), true);



            // Three account types skip every stamp. Their file is still resized, rotated and
            // re-encoded.
            if (TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "2W_SUN")||
                    TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "3W_SUN")||
                    TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "MOEV")) {
                // These account types get no watermark
            } else {
                Typeface bold = Typeface.create("Helvetica", Typeface.BOLD);
                Typeface normal = Typeface.create("Helvetica", Typeface.NORMAL);
                /* Write date and time on image */
                Paint textPaint = new Paint();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTypeface(bold);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                // The text size comes from getTextSizeForTime, using the target width computed
                // above rather than the decoded bitmap's width.
                textPaint.setTextSize(getTextSizeForTime(actualWidth));
                String date = Utils.getStringDateForServer();
                Rect bounds = new Rect();
                textPaint.getTextBounds(date, 0, date.length(), bounds);
                Canvas canvas = new Canvas(newBitmap);
                int x = (canvas.getWidth() - 20);
                // The timestamp is right-aligned 20 pixels from the right edge. Ascent is
                // negative, so subtracting half of descent plus ascent lowers the baseline by
                // about half the text height; the line is then lifted 120 pixels from the bottom.
                int y = (int) ((canvas.getHeight() - (textPaint.descent() + textPaint.ascent()) / 2) - 120);
                textPaint.setColor(context.getColor(R.color.transparent_grey_dark));
                // A translucent grey box is painted first and the white text over it. The 10-pixel
                // pads around the measured text bounds make the box slightly larger than the
                // glyphs.
                canvas.drawRect(x - bounds.width() - 10, y + 10, x + 10, y - bounds.height() - 10, textPaint);
                textPaint.setColor(Color.WHITE);
                canvas.drawText(date, x, y, textPaint);
                /* Write date and time on image end */
                /* Write sales outlet address on image */
                Paint timeTextPaint = new Paint();
                timeTextPaint.setStyle(Paint.Style.FILL);
                timeTextPaint.setTypeface(normal);
                timeTextPaint.setTextAlign(Paint.Align.LEFT);

                timeTextPaint.setTextSize(getTextSizeForTime(actualWidth));
                String locationAddress = PrefUtils.getString(context, "outletAddress");
                Rect locationBounds = new Rect();
                // Only the height of these bounds is used, as a per-line height. The address is
                // laid out one line for each comma-separated piece.
                timeTextPaint.getTextBounds(locationAddress, 0, locationAddress.length(), locationBounds);
                int count = 0;
                for (String line : locationAddress.split(",")) {
                    count++;
                }
                // startPosForGreyBox is the first baseline, placed count line heights above the
                // bottom; startPosForAddress is one line higher and forms the box's top. Example:
                // bitmap height 1080, line height 30 and three pieces give a first baseline of 980
                // and a box top of 950.
                int startPosForGreyBox = newBitmap.getHeight() - locationBounds.height() * count - 10;
                int startPosForAddress = newBitmap.getHeight() - locationBounds.height() * (count + 1) - 10;


                timeTextPaint.setColor(context.getColor(R.color.transparent_grey_dark));
                canvas.drawRect(10, startPosForAddress, newBitmap.getWidth() - 450, newBitmap.getHeight(), timeTextPaint);
                timeTextPaint.setColor(Color.WHITE);
                for (String line : locationAddress.split(",")) {
                    canvas.drawText(line, 20, startPosForGreyBox, timeTextPaint);
                    // Each following baseline steps down by the font's full line height, descent
                    // minus ascent, which can differ slightly from the measured bounds height used
                    // above.
                    startPosForGreyBox = (int) (startPosForGreyBox + (timeTextPaint.descent() - timeTextPaint.ascent()));
                }

                // The logo drawable is stretched into a fixed strip from 90 to 10 pixels above the
                // bottom edge, running from x = 650 to 20 pixels short of the right edge.
                int startpos = newBitmap.getHeight() - 90;
                int endpos = newBitmap.getWidth() - 20;
                Drawable imageView = context.getResources().getDrawable(R.drawable.jalbetia_logo, null);
                imageView.setBounds(650, startpos, endpos, newBitmap.getHeight() - 10);
                imageView.draw(canvas);
                /* Write sales outlet address on image end */
            }
            // Writes over the source path, so the file keeps its name while its content becomes
            // the resized and stamped JPEG.
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycles both bitmaps whether or not the encode succeeded, freeing their pixel
            // memory at once.
            if (newBitmap != null) {
                newBitmap.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Attendance variant of compressImage, with the same resize, rotation and JPEG rewrite. It
     * always stamps, whatever the account type. Its bottom-left block is the single-line location
     * preference, in place of the comma-split outlet address and logo.
     */
    public static void compressImageAttendance (String path, Context context) {
        Bitmap newBitmap = null;
        Bitmap bitmap = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(path, options);
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            float imgRatio = actualWidth / actualHeight;

            float maxWidth = 1080.0f;
            float maxHeight = 1080.0f;

            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (imgRatio < 1) {
                    actualWidth = (int) (maxHeight / actualHeight * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > 1) {
                    actualHeight = (int) (maxWidth / actualWidth * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;
                }
            }

            options.inJustDecodeBounds = false;
            options.inScaled = true;
            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
            if (actualHeight > actualWidth) {
                options.inDensity = options.outHeight;
                options.inTargetDensity = options.inSampleSize * (int) maxHeight;
            } else {
                options.inDensity = options.outWidth;
                options.inTargetDensity = options.inSampleSize * (int) maxHeight;
            }

            options.inJustDecodeBounds = false;
            options.inTempStorage = new byte[16 * 1024];

            bitmap = BitmapFactory.decodeFile(path, options);

            final ExifInterface exifInterface = new ExifInterface(path);
            final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            newBitmap = bitmap.copy(bitmap.getConfig(), true);

            Typeface bold = Typeface.create("Helvetica", Typeface.BOLD);
            /* Write date and time on image */
            Paint textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTypeface(bold);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTextSize(getTextSizeForTime(actualWidth));
            String date = Utils.getStringDateForServer();
            Rect bounds = new Rect();
            textPaint.getTextBounds(date, 0, date.length(), bounds);
            Canvas canvas = new Canvas(newBitmap);
            int x = (canvas.getWidth() - 20);
            int y = (int) ((canvas.getHeight() - (textPaint.descent() + textPaint.ascent()) / 2) - 120);
            textPaint.setColor(context.getColor(R.color.transparent_grey_dark));
            canvas.drawRect(x - bounds.width() - 10, y + 10, x + 10, y - bounds.height() - 10, textPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(date, x, y, textPaint);
            /* Write date and time on image end */
            /* Write location on image */
            Paint timeTextPaint = new Paint();
            timeTextPaint.setStyle(Paint.Style.FILL);
            timeTextPaint.setTypeface(bold);
            timeTextPaint.setTextAlign(Paint.Align.LEFT);
            timeTextPaint.setTextSize(getTextSizeForTime(actualWidth));
            String location = PrefUtils.getString(context, "location");
            Rect locationBounds = new Rect();
            timeTextPaint.getTextBounds(location, 0, location.length(), locationBounds);
            int xpos = 20;
            // Uses the same baseline formula as the timestamp, so location and time share one
            // line: the location is left-aligned at 20 pixels and the time right-aligned. The grey
            // box stops 410 pixels short of the right edge.
            int ypos = (int) ((canvas.getHeight() - (timeTextPaint.descent() + timeTextPaint.ascent()) / 2) - 120);
            timeTextPaint.setColor(context.getColor(R.color.transparent_grey_dark));
            canvas.drawRect(10, ypos + 10, newBitmap.getWidth() - 410, ypos - locationBounds.height() - 10, timeTextPaint);
            timeTextPaint.setColor(Color.WHITE);
            canvas.drawText(location, xpos, ypos, timeTextPaint);
            /* Write location on image end */
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (newBitmap != null) {
                newBitmap.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Picks a whole-number subsampling factor. When the image exceeds the request, it starts from
     * the smaller of the rounded height and width ratios. It then increases the factor until the
     * sampled pixel count is no more than twice the requested area. Example: 4000 by 3000 into
     * 1080 by 1080 gives ratios 3 and 4, so 3. Then 12,000,000 / 9 is about 1.33 million, below
     * the 2,332,800 cap, so 3 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightratio = Math.round((float) height / (float) reqHeight);
            final int widthratio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightratio < widthratio ? heightratio : widthratio;
        }
        final float totalpixels = width * height;
        final float totalreqpixelsCap = reqWidth * reqHeight * 2;
        while (totalpixels / (inSampleSize * inSampleSize) > totalreqpixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * The role checks compare the stored userRole preference exactly, so a missing role matches
     * neither.
     */
    public static boolean isUserMGR(Context context) {
        return TextUtils.equals(PrefUtils.getString(context, "userRole"), "ROLE_MGR");
    }

    public static boolean isUserGI(Context context) {
        return TextUtils.equals(PrefUtils.getString(context, "userRole"), "ROLE_GI");
    }

    /**
     * Converts value from one pattern to another using default-locale formatters. A value that
     * fails to parse is silently replaced by the current time, so the result is the current time
     * in the target pattern rather than an error. If the formatted output is the text null, an
     * empty string is returned instead.
     */
    public static String setConvertDate(String fromTimeFormat, String toTimeFormat, String value) {
        SimpleDateFormat fmt1 = new SimpleDateFormat(fromTimeFormat);
        Date date = new Date();
        try {
            date = fmt1.parse(value);
        } catch (ParseException e) {
        }
        SimpleDateFormat fmt2 = new SimpleDateFormat(toTimeFormat);
        String des = fmt2.format(date);
        if (des.equalsIgnoreCase("null")) {
            return "";
        } else {
            return des;
        }
    }

    /**
     * Chooses a text size from the target image width, in 250-pixel bands from 22 to 38; a
     * 1080-wide image gets 34. The final else is reached only for NaN, since every other value
     * falls into a band.
     */
    private static float getTextSizeForTime(float screenWidth) {
        if (screenWidth < 500) {
            return 22f;
        } else if (500 <= screenWidth && screenWidth < 750) {
            return 26f;
        } else if (750 <= screenWidth && screenWidth < 1000) {
            return 30f;
        } else if (1000 <= screenWidth && screenWidth < 1250) {
            return 34f;
        } else if (1250 <= screenWidth) {
            return 38f;
        } else {
            return 34f;
        }
    }
}
