/*
 * Static helpers used across the app: relative date text, amount rounding, date conversion,
 * keyboard hiding, a simple alert dialog, an email check, and lookups of status labels. The three
 * status maps are built once when the class loads and stay private. They are read only through
 * getStatus, getStatusPickUp and getStatusDropOff, and each of these returns the raw code when the
 * map has no entry for it.
 */
package jalbetia.cartalk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.joda.time.Period;

public class CGUtilities {
    /**
     * Static initializers run in declaration order when the class first loads, so all three maps
     * exist before any lookup method can run.
     */
    private static final HashMap<String, String> VISIT_STATUSES = createStatuses();
    private static final HashMap<String, String> PICKUP_STATUS = createNewStatuses();
    private static final HashMap<String, String> DROP_OFF_STATUS = createNewStatusesOne();

    /**
     * Parses "yyyy-MM-dd HH:mm" in the default time zone and measures the time from then until
     * now. It reports the largest non-zero unit: years give "dd MMM yyyy", months or weeks give
     * "dd MMM", and days down to seconds give "n units ago". For example, 3 hours and 20 minutes
     * ago gives "3 hours ago", and 10 days ago, which is 1 week and 3 days, gives a date. Null or
     * unparsable input returns "".
     */
    public static String formatDate(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String finalDate = "";
        try {
            Date reminderDate = simpleDateFormat.parse(dateString);
            Date now = new Date();
            Period p = new Period(reminderDate.getTime(), now.getTime());
            p.normalizedStandard();

            if (p.getYears() > 0) {
                simpleDateFormat.applyPattern("dd MMM yyyy");
                finalDate = simpleDateFormat.format(reminderDate);
            } else if (p.getMonths() > 0) {
                simpleDateFormat.applyPattern("dd MMM");
                finalDate = simpleDateFormat.format(reminderDate);
            } else if (p.getWeeks() > 0) {
                simpleDateFormat.applyPattern("dd MMM");
                finalDate = simpleDateFormat.format(reminderDate);
            } else if (p.getDays() > 0) {
                // A count of exactly 1 takes the singular word, and any larger count takes the
                // plural.
                finalDate = p.getDays() > 1 ? p.getDays() + " days ago" : p.getDays() + " day ago";
            } else if (p.getHours() > 0) {
                finalDate = p.getHours() > 1 ? p.getHours() + " hours ago" : p.getHours() + " hour ago";
            } else if (p.getMinutes() > 0) {
                finalDate = p.getMinutes() > 1 ? p.getMinutes() + " mins ago" : p.getMinutes() + " min ago";
            } else if (p.getSeconds() > 0) {
                finalDate = p.getSeconds() > 1 ? p.getSeconds() + " secs ago" : p.getSeconds() + " sec ago";
            } else {
                finalDate = "1 sec ago";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalDate;

    }

    /**
     * Keeps at most one decimal and rounds toward positive infinity, so 12.31 gives "12.4" and
     * -12.39 gives "-12.3". A currency symbol and a space come first. The decimal separator
     * follows the default locale.
     */
    public static String formatAmount(double amount) {
        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.CEILING);
        return "\u20B9 " + df.format(amount);
    }

    public static Double roundTwoDecimalPlaces(double value) {
        // Locale.US fixes '.' as the separator so that Double.parseDouble can read the output
        // back. CEILING rounds up, so 2.341 gives 2.35.
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.CEILING);
        return Double.parseDouble(df.format(value));
    }

    /**
     * Uses the same pattern that formatDate parses, so these stamps can be passed straight back to
     * it.
     */
    public static String getTimeStamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Only ParseException is caught, and then "" is returned. An invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException, which reaches the caller.
     */
    public static String getFormattedDate(String dateToBeFormatted, String inputDatePattern, String outputDatePattern) {
        String finalDate = "";
        SimpleDateFormat inputDateFormatter = new SimpleDateFormat(inputDatePattern);
        SimpleDateFormat outputSimpleDateFormat = new SimpleDateFormat(outputDatePattern);
        try {
            finalDate = outputSimpleDateFormat.format(inputDateFormatter.parse(dateToBeFormatted));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    /**
     * With a view, this clears its focus and hides the keyboard through that view's window token.
     * Without one, it toggles the soft input state whenever the input method is active.
     */
    public static void hideKeyboard(Context context, EditText focusView) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focusView != null) {
            focusView.clearFocus();
            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        } else if (inputManager.isActive()) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * The negative button is added only when its label is non-null. The dialog is created and
     * shown at once, so the context must be able to host a dialog.
     */
    public static void showAlert(Context context, String msg, String posButton,
                                 DialogInterface.OnClickListener posListner, String negButton, DialogInterface.OnClickListener negListner) {
        AlertDialog alertDialog;
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(context);
        alertbuilder.setMessage(msg);
        alertbuilder.setPositiveButton(posButton, posListner);
        if (negButton != null) {
            alertbuilder.setNegativeButton(negButton, negListner);
        }
        alertDialog = alertbuilder.create();
        alertDialog.show();
    }

    public static boolean checkForValidEmail(String emailAddress) {
        String expression = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";
        return Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
                .matcher(emailAddress).matches();
    }

    /**
     * Builds the drop-off labels. LEAD_CREATED and CANCELLED also appear in the pickup map, with a
     * different label for LEAD_CREATED.
     */
    private static HashMap<String, String> createNewStatusesOne() {
        HashMap<String, String> STATUSES = new HashMap<String, String>();
        STATUSES.put("LEAD_CREATED", "New dropoff assigned");
        STATUSES.put("DRIVER_DROPOFF_STARTED", "Left for drop off");
        STATUSES.put("DELIVERED", "Vehicle delivered to customer");
        STATUSES.put("CANCELLED", "Cancelled");
        return STATUSES;
    }

    private static HashMap<String, String> createNewStatuses() {
        HashMap<String, String> STATUSES = new HashMap<String, String>();
        STATUSES.put("LEAD_CREATED", "New pickup assigned");
        STATUSES.put("DRIVER_PICKUP_STARTED", "Started for pickup");
        STATUSES.put("PICKUP_DONE", "Vehicle picked up");
        STATUSES.put("VEHICLE_IN_GARAGE", "Pickup completed");
        STATUSES.put("CANCELLED", "Cancelled");
        return STATUSES;
    }


    /**
     * Several codes share a label, for example both estimation-approved codes map to "JC request
     * pending".
     */
    private static HashMap<String, String> createStatuses() {
        HashMap<String, String> STATUSES = new HashMap<String, String>();
        STATUSES.put("CUSTOMER_WALKIN", "Customer Voice pending");
        STATUSES.put("SA_ASSIGNED", "Assigning TS pending");
        STATUSES.put("GATEIN_COMPLETE", "Assigning SA pending");
        STATUSES.put("INSPECTION_ASSIGNED", "Inspection pending");
        STATUSES.put("INSPECTION_COMPLETED", "Estimation pending");
        STATUSES.put("ESTIMATION_IN_PROGRESS", "Estimation in progress");
        STATUSES.put("ESTIMATION_PROVIDED", "Customer Approval pending");
        STATUSES.put("ESTIMATION_APPROVED", "JC request pending");
        STATUSES.put("INITIAL_ESTIMATION_IN_PROGRESS", "Estimation in progress");
        STATUSES.put("INITIAL_CALLBACK_REQUESTED", "Callback pending");
        STATUSES.put("INITIAL_ESTIMATION_PROVIDED", "Customer Approval pending");
        STATUSES.put("INITIAL_ESTIMATION_APPROVED", "JC request pending");
        STATUSES.put("INITIAL_ESTIMATE_PENDING", "Initial estimates pending");
        STATUSES.put("JC_TO_GENERATE", "JC requested");
        STATUSES.put("CALLBACK_REQUESTED", "Callback pending");
        STATUSES.put("POST_INSPECTION_COMPLETED", "Post inspection completed");
        STATUSES.put("FETCHING", "Fetching status..");
        return STATUSES;
    }

    /**
     * An unknown code passes through unchanged. For null, containsKey is false, so null is
     * returned.
     */
    public static String getStatus(final String status) {
        if (VISIT_STATUSES.containsKey(status)) {
            return VISIT_STATUSES.get(status);
        } else {
            return status;
        }
    }

    public static String getStatusPickUp(final String status) {
        if (PICKUP_STATUS.containsKey(status)) {
            return PICKUP_STATUS.get(status);
        } else {
            return status;
        }
    }

    public static String getStatusDropOff(final String status) {
        if (DROP_OFF_STATUS.containsKey(status)) {
            return DROP_OFF_STATUS.get(status);
        } else {
            return status;
        }
    }
}
