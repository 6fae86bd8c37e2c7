package jalbetia.cartalk.ui.franchise.serviceAdvisor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jalbetia.cartalk.AppTest;

import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the advisor's estimate, final inspection, history and cancelled-task tests: a visit
 * of sa1 in the workshop server's state, taps on shown texts, and results handed between screens.
 */
public abstract class AdvisorTest extends AppTest {

    /** A visit of advisor sa1 for KA01AB1234 in the given status, made now, as the worklist lists it. */
    protected JsonObject visit(String visitStatus, String jcStatus) {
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
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        v.addProperty("visitTimestamp", now);
        v.addProperty("lastStatusChangedTime", now);
        return server.state.add("visits", v);
    }

    /** Clicks the nearest clickable view around the first shown text that has one, scrolled to. */
    protected static void tap(View root, String text) {
        for (View view : scrollTo(root, text)) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    v.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no \"" + text + "\" to tap");
    }

    /** The views that show the text, once the lists on screen are scrolled to it as a user does. */
    protected static List<View> scrollTo(View root, String text) {
        List<View> found = new ArrayList<>();
        List<View> lists = new ArrayList<>();
        find(root, text, found);
        find(root, null, lists);
        for (View list : lists) {
            for (int way = -1; way <= 1; way += 2) { // up to the top, then down
                while (found.isEmpty() && list.getHeight() > 0 && list.canScrollVertically(way)) {
                    if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(way * list.getHeight());
                    else list.scrollBy(0, way * list.getHeight());
                    find(root, text, found);
                }
            }
        }
        return found;
    }

    /** Collects the shown views with the text, or the shown lists for a null text. */
    private static void find(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (text == null ? view instanceof RecyclerView || view instanceof AbsListView : view instanceof TextView && text.contentEquals(((TextView) view).getText())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    protected static void tap(Activity activity, String text) {
        try {
            tap(activity.getWindow().getDecorView(), text);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on\n" + screen(activity));
        }
    }

    /** Answers "Yes" to the alert shown last. */
    protected void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        drive();
    }

    /** Hands the result that the finished screen set back to the screen that asked for it. */
    protected void returnResult(Activity from, Activity to, Intent request) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        drive();
    }
}
