/*
 * Drives the service advisor's estimate screen under Robolectric against the test server. A visit
 * is seeded, a labour line is picked through the labour search, and its mapped parts are confirmed
 * in a dialog. The results are then checked on screen and in the server's "estimates" rows and
 * visit status. Each child screen is opened from the intent its parent just fired, using
 * nextActivity, and answered with returnResult in the same order. The helpers loginAs, visit,
 * open, tap, drive, toast and screen are inherited from AdvisorTest.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorTest;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate.search.LaborSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class EstimateTest extends AdvisorTest {

    /**
     * Queries the server's "estimates" table by the visit's id on every call, so each assertion
     * sees the rows as they stand at that moment.
     */
    private List<JsonObject> lines(JsonObject visit) {
        return server.state.where("estimates", "VISIT_ID", visit.get("visitId").getAsString());
    }

    /** The worklist opens the estimate; a labour line from the search, with its mapped parts and a typed quantity, is saved and comes back. */
    @Test
    public void anEstimateLineThatIsSavedComesBackOnTheNextLoad() {
        Intent homeIntent = loginAs("sa1");
        JsonObject visit = visit("INSPECTION_COMPLETED", "");
        Activity home = open(homeIntent);
        tap(home, "KA01AB1234");
        Intent estimateIntent = nextActivity();
        // Built through an ActivityController rather than open so that recreate can be called
        // later to turn the screen; setup takes the activity through create, start and resume.
        ActivityController<CGEstimateActivity> screen = Robolectric.buildActivity(CGEstimateActivity.class, estimateIntent).setup();
        drive();
        CGEstimateActivity estimate = screen.get();

        estimate.findViewById(R.id.fab).performClick();
        Intent labourIntent = nextActivity();
        CGAddEstimateLabourActivity labour = open(labourIntent);
        assertFalse("a same-state order asks SGST and CGST, not IGST", labour.findViewById(R.id.til_igst).isShown());
        ((EditText) labour.findViewById(R.id.et_code)).setText("BRK");
        labour.findViewById(R.id.fab_labour_search_button).performClick();
        Intent searchIntent = nextActivity();
        LaborSearchActivity search = open(searchIntent);
        tap(search, "Brake pad replacement");
        returnResult(search, labour, searchIntent); // fills the form and fetches the mapped parts
        labour.findViewById(R.id.submit).performClick();
        // Hands the labour form's result to the estimate screen, which then shows the parts dialog
        // that is looked up next by the tag "parts".
        returnResult(labour, estimate, labourIntent);

        DialogFragment parts = (DialogFragment) estimate.getSupportFragmentManager().findFragmentByTag("parts");
        ((EditText) parts.getView().findViewById(R.id.et_quantity)).setText("1.5"); // not a whole number: not taken
        ((EditText) parts.getView().findViewById(R.id.et_quantity)).setText("2"); // two front brake pad sets
        estimate = screen.recreate().get(); // the screen turns, the parts list is bound anew
        drive();
        // After recreate the fragment manager brings the dialog back inside the new activity, so
        // it is found again by tag; the old reference belongs to the destroyed screen.
        parts = (DialogFragment) estimate.getSupportFragmentManager().findFragmentByTag("parts");
        assertEquals("2", ((EditText) parts.getView().findViewById(R.id.et_quantity)).getText().toString());
        parts.getView().findViewById(R.id.btn_ok).performClick(); // both mapped parts come ticked
        drive();
        // The section headers carry counts: one labour line and two parts, matching the two mapped
        // parts confirmed with OK.
        assertTrue(screen(estimate), screen(estimate).contains("Labour (1)") && screen(estimate).contains("Parts (2)"));

        estimate.findViewById(R.id.btn_estimate_left).performClick();
        drive();
        assertEquals("Estimates saved successfully", toast());
        assertTrue(estimate.isFinishing());
        // Three rows are saved: the labour line and the two parts. The assertion expects the row
        // at index 1 to carry the requestedQuantity of 2 typed into the dialog.
        assertEquals(3, lines(visit).size());
        assertEquals("2", lines(visit).get(1).getAsJsonObject("ESTIMATION_OBJECT").get("requestedQuantity").getAsString());
        // visit is the object the test seeded, and the check expects it to carry the status the
        // save wrote.
        assertEquals("ESTIMATION_IN_PROGRESS", visit.get("visitStatus").getAsString());

        // Reopening with the first intent shows what a fresh load of the saved estimate returns.
        CGEstimateActivity again = open(estimateIntent);
        String shown = screen(again);
        assertTrue(shown, shown.contains("Brake pad replacement") && shown.contains("Parts (2)"));
        // The arithmetic behind the total: 708 + 2 × 1536 + 413 = 708 + 3072 + 413 = 4193.
        assertTrue(shown, shown.contains("Total amount ₹ 4193")); // 708 labour + 2 × 1536 + 413 parts, with GST
    }

    /** Approving needs the completion date and time; ticked lines become approved and the visit ESTIMATION_APPROVED, an initial estimate INITIAL_ESTIMATION_APPROVED. */
    @Test
    public void approvingTheEstimate() {
        loginAs("sa1");
        // Each pair is a starting status and the status the approval must leave, so the same flow
        // is checked for an ongoing estimate and for an initial one.
        for (String[] c : new String[][]{{"ESTIMATION_IN_PROGRESS", "ESTIMATION_APPROVED"}, {"INITIAL_ESTIMATE_PENDING", "INITIAL_ESTIMATION_APPROVED"}}) {
            JsonObject visit = visit(c[0], "");
            CGEstimateActivity estimate = open(estimateOf(visit));
            // Before any line exists, approving is refused with a toast.
            estimate.findViewById(R.id.btn_estimate_right).performClick();
            assertEquals("Please select atleast one estimate", toast());

            estimate.findViewById(R.id.fab).performClick();
            Intent labourIntent = nextActivity();
            CGAddEstimateLabourActivity labour = open(labourIntent);
            ((EditText) labour.findViewById(R.id.et_code)).setText("OIL");
            labour.findViewById(R.id.fab_labour_search_button).performClick();
            Intent searchIntent = nextActivity();
            LaborSearchActivity search = open(searchIntent);
            tap(search, "Engine oil change");
            returnResult(search, labour, searchIntent);
            labour.findViewById(R.id.submit).performClick();
            returnResult(labour, estimate, labourIntent);

            // With a line added, approving opens the dialog tagged "dialog". OK is pressed three
            // times: the first press must fail on the missing date, the second on the missing
            // time, and only the third succeeds.
            estimate.findViewById(R.id.btn_estimate_right).performClick();
            drive();
            DialogFragment dialog = (DialogFragment) estimate.getSupportFragmentManager().findFragmentByTag("dialog");
            dialog.getView().findViewById(R.id.btn_ok).performClick();
            assertEquals("Please select the expected completion date", toast());
            dialog.getView().findViewById(R.id.tv_completion_date).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Accepting the picker's preset date fills the date field; drive lets that callback
            // run before OK is tried again.
            drive();
            dialog.getView().findViewById(R.id.btn_ok).performClick();
            assertEquals("Please select the expected completion time", toast());
            dialog.getView().findViewById(R.id.tv_completion_time).performClick();
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            drive();
            dialog.getView().findViewById(R.id.btn_ok).performClick();
            drive();

            assertEquals(c[1], visit.get("visitStatus").getAsString());
            // The first estimate row of the visit must read approval status 2 after the approval.
            assertEquals(2, lines(visit).get(0).get("ESTIMATION_APPROVAL_STATUS").getAsInt());
            // The stored completion time must have a two-digit day and month, a four-digit year,
            // two-digit hours and minutes, then AM or PM.
            assertTrue(visit.get("expectedCompletionDateTime").getAsString().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
        }
    }

    /**
     * Builds the estimate's launch intent directly. Gson converts the seeded visit JSON into an
     * SaWorklist, which is passed under "selectedTask".
     */
    private Intent estimateOf(JsonObject visit) {
        return new Intent(app, CGEstimateActivity.class).putExtra("selectedTask", new Gson().fromJson(visit, SaWorklist.class));
    }
}
