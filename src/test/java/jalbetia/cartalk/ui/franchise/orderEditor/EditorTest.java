package jalbetia.cartalk.ui.franchise.orderEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorFlowTest;
import jalbetia.cartalk.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The order editor (ed1): a vehicle's visits looked up, one cancelled with a reason, and a visit
 * whose job card and status disagree brought together.
 */
public class EditorTest extends AdvisorFlowTest {

    /**
     * Adds the registration number that the editor's search matches on.
     */
    private JsonObject visit(String vehicle, String visitStatus, String jcStatus) {
        JsonObject v = visit(visitStatus, jcStatus);
        v.addProperty("vehicleRegNum", vehicle);
        return v;
    }

    /** Searches the vehicle and opens the details of its visit (the one in this status). */
    private Dialog details(Activity editor, String vehicle, String visitStatus) {
        type(editor, R.id.et_search, vehicle);
        editor.findViewById(R.id.searchBtn).performClick();
        drive();
        // The result row is found by its shown label, which Utils.getStatus gives for the visit
        // status.
        tap(editor, Utils.getStatus(visitStatus));
        drive();
        return dialog(editor, "Dialog Fragment");
    }

    private static Dialog dialog(Activity activity, String tag) {
        // Returns the first showing DialogFragment with the tag, or null when none is open.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getParentFragmentManager().getFragments()) {
                if (tag.equals(child.getTag()) && child instanceof DialogFragment && ((DialogFragment) child).getDialog() != null
                        && ((DialogFragment) child).getDialog().isShowing()) return ((DialogFragment) child).getDialog();
            }
        }
        return null;
    }

    private static String action(Dialog details) {
        // The details dialog reuses searchBtn as its one action button. Null means it is not
        // visible, whether gone or invisible.
        Button button = details.findViewById(R.id.searchBtn);
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : null;
    }

    /** A visit with no job card is cancelled, but only with a reason. */
    @Test
    public void aVisitIsCancelledWithAReason() {
        // An empty job-card status: the visit has no job card, so cancelling is the action
        // offered.
        JsonObject v = visit("KA06ED0001", "CUSTOMER_WALKIN", "");
        JsonObject dms = new JsonObject();
        dms.addProperty("docType", "1");
        v.add("dmsDetails", dms);
        Activity editor = open(loginAs("ed1"));
        Dialog details = details(editor, "KA06ED0001", "CUSTOMER_WALKIN");
        // The DMS docType is shown as given.
        assertEquals("1", ((TextView) details.findViewById(R.id.doctypeTxt)).getText().toString());
        assertEquals(editor.getString(R.string.cancel_vehicle), action(details));
        details.findViewById(R.id.searchBtn).performClick();
        drive();
        Dialog cancel = ShadowDialog.getLatestDialog();
        cancel.findViewById(R.id.btn_ok).performClick();
        // Without a reason the dialog stays, shows a toast and sends no updatejc request.
        assertEquals("Please enter reason to cancel", toast());
        assertFalse(server.state.calls.toString().contains("updatejc"));
        ((EditText) cancel.findViewById(R.id.et_qi_remarks)).setText("Customer went elsewhere");
        cancel.findViewById(R.id.btn_ok).performClick();
        drive();
        assertEquals("Cancelled", v.get("visitStatus").getAsString());
        // After the cancel the editor moves on to EditorLandingActivity.
        assertEquals(EditorLandingActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** The action offered follows the visit and its job card: close the visit, deliver the job card, or none. */
    @Test
    public void theVisitAndItsJobCardAreBroughtTogether() {
        // A visit still JC_OPENED whose job card is DELIVERED is offered "update visit status",
        // which moves the visit to POST_INSPECTION_COMPLETED.
        JsonObject delivered = visit("KA06ED0002", "JC_OPENED", "DELIVERED");
        // A visit past inspection whose job card is Work In Progress is offered "update job card",
        // which sets the job card to Delivered.
        JsonObject closed = visit("KA06ED0003", "POST_INSPECTION_COMPLETED", "Work In Progress");
        // An open visit with an open job card is offered no action.
        visit("KA06ED0004", "JC_OPENED", "Open");
        Activity editor = open(loginAs("ed1"));

        Dialog details = details(editor, "KA06ED0002", "JC_OPENED");
        assertEquals(editor.getString(R.string.update_visit_status), action(details));
        details.findViewById(R.id.searchBtn).performClick();
        drive();
        assertEquals("POST_INSPECTION_COMPLETED", delivered.get("visitStatus").getAsString());

        // The screen the editor launched is opened, and the search starts again from it.
        editor = open(nextActivity()); // the editor again, with the last search
        details = details(editor, "KA06ED0003", "POST_INSPECTION_COMPLETED");
        assertEquals(editor.getString(R.string.update_jc), action(details));
        details.findViewById(R.id.searchBtn).performClick();
        drive();
        assertEquals("Delivered", closed.get("jcStatus").getAsString());

        editor = open(nextActivity());
        // Null means the action button is hidden.
        assertTrue(action(details(editor, "KA06ED0004", "JC_OPENED")) == null);
    }
}
