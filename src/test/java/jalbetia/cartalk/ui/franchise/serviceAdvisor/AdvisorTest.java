/*
 * Base helpers of the advisor tests on top of AppTest and its server. visit adds a row to the
 * server's visits table, confirm answers the latest alert, and returnResult passes a finished
 * screen's result back. Tests keep the JsonObject that visit returns and read the server's changes
 * on it.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jalbetia.cartalk.AppTest;

import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the advisor's estimate, final inspection, history and cancelled-task tests: a visit
 * of sa1 in the workshop server's state, answers to alerts, and results handed between screens.
 */
public abstract class AdvisorTest extends AppTest {

    /** A visit of advisor sa1 for KA01AB1234 in the given status, made now, as the worklist lists it. */
    protected JsonObject visit(String visitStatus, String jcStatus) {
        // One id fills both visitId and VisitId, so lookups by either key find this visit.
        String id = server.state.nextId();
        JsonObject v = new JsonObject();
        v.addProperty("visitId", id);
        v.addProperty("VisitId", id);
        v.addProperty("saId", "sa1");
        v.addProperty("outlet", "F1");
        v.addProperty("visitStatus", visitStatus);
        v.addProperty("jcStatus", jcStatus);
        v.addProperty("obdStatus", "");
        v.addProperty("vehicleRegNum", "KA01AB1234");
        v.addProperty("vehicleModelId", "11");
        v.addProperty("customerName", "Meera Iyer");
        v.addProperty("customerMobileNumber", "9876543210");
        v.addProperty("state", "29");
        // Both times are now, in the yyyy-MM-dd HH:mm:ss form, with Locale.ROOT so the digits
        // don't depend on the device locale.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        v.addProperty("visitTimestamp", now);
        v.addProperty("lastStatusChangedTime", now);
        return server.state.add("visits", v);
    }

    /** Answers "Yes" to the alert shown last. */
    protected void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Screens use either AppCompat or framework alerts, and each type is answered through its
        // own positive button.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        drive();
    }

    /** Hands the result that the finished screen set back to the screen that asked for it. */
    protected void returnResult(Activity from, Activity to, Intent request) {
        // Robolectric does not deliver results between activities, so the code and data set by
        // from are passed to to, with the original request.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        drive();
    }
}
