/*
 * Walks the final inspection of a ready-for-billing visit through its screens: dents, then photos,
 * then the PDC checklist, then the post inspection. It also covers the Everest post inspection and
 * the reject path. Each test logs in as qi1 and puts the visit and one approved labour estimate
 * into the server's state. The screen receives a ManagerWorkList made from the visit. Each step's
 * next button is pressed and any refusal toast is checked, then the started intent is opened as
 * the next step. Results are read back from the visit object and the server's reports table.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.pdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.ui.franchise.manager.landing.ManagerLandingActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorTest;
import jalbetia.cartalk.util.Utils;

import org.junit.Test;

public class FinalInspectionTest extends AdvisorTest {

    /** The visit as the worklists hand it to the final inspection. */
    private Intent finalInspection(JsonObject visit) {
        ManagerWorkList task = new ManagerWorkList();
        task.setVISITID(visit.get("visitId").getAsString());
        task.setVEHICLEREGNO(visit.get("vehicleRegNum").getAsString());
        task.setVISITSTATUS(visit.get("visitStatus").getAsString());
        task.setJC_STATUS(visit.get("jcStatus").getAsString());
        // The OBD status is set to an empty string rather than left null.
        task.setOBD_STATUS("");
        return new Intent(app, DentRemovalActivity.class).putExtra("selectedTask", task);
    }

    private JsonObject billingVisit() {
        JsonObject visit = visit("JC_TO_GENERATE", "Ready For Billing");
        // One DENT mark at point 0.5, 0.5, and one approved labour line of 1 × 250 with sgst and
        // cgst of 9. The photos step must receive this line's description.
        visit.add("DentScratch", JsonParser.parseString("[{X_POINT:0.5,Y_POINT:0.5,TYPE:'DENT',COLOR_HEX:'#FF0000'}]"));
        server.state.add("estimates", JsonParser.parseString("{VISIT_ID:'" + visit.get("visitId").getAsString() + "',ESTIMATE_ID:'1',"
                + "ESTIMATION_TYPE:'LABOUR',ESTIMATION_APPROVAL_STATUS:2,ESTIMATION_OBJECT:{laborDescription:'Engine oil change',"
                + "quantity:'1',singleAmount:'250',additionalMargin:'',discountAmount:'',sgst:'9',cgst:'9'}}").getAsJsonObject());
        return visit;
    }

    /** Dents, photos, the PDC checklist and the post inspection: the visit ends POST_INSPECTION_COMPLETED. */
    @Test
    public void theFinalInspectionCompletesTheVisit() throws IOException {
        loginAs("qi1");
        JsonObject visit = billingVisit();
        String id = visit.get("visitId").getAsString();
        Activity dents = open(finalInspection(visit));
        dents.findViewById(R.id.next_button).performClick();
        Intent picturesIntent = nextActivity();
        assertTrue(picturesIntent.getStringExtra("estimationJSON").contains("Engine oil change")); // the approved lines
        Activity pictures = open(picturesIntent);
        pictures.findViewById(R.id.next_button).performClick();
        assertEquals("Minimum 1 photos have to be captured", toast());
        // An empty file placed in the visit's PDC image folder counts as a captured photo, so the
        // second press moves on.
        File dir = new File(Utils.getPDCImageDir(app) + id);
        dir.mkdirs();
        new FileOutputStream(new File(dir, "pdc1.jpg")).close();
        pictures.findViewById(R.id.next_button).performClick();

        Activity checklist = open(nextActivity());
        checklist.findViewById(R.id.button_pdc_next).performClick();
        // An unticked item is refused with its name in the toast, so every box is then ticked
        // before going on.
        assertEquals("Please check Car washed", toast());
        LinearLayout items = checklist.findViewById(R.id.pdc_checklist_parent);
        for (int i = 0; i < items.getChildCount(); i++) ((CheckBox) items.getChildAt(i).findViewById(R.id.pdc_checkbox)).setChecked(true);
        checklist.findViewById(R.id.button_pdc_next).performClick();

        Activity post = open(nextActivity());
        post.findViewById(R.id.button_post_insp_next).performClick();
        drive();
        assertEquals("POST_INSPECTION_COMPLETED", visit.get("visitStatus").getAsString());
        JsonObject report = server.state.find("reports", "VISIT_ID", id);
        // The saved report holds two PDC checklist entries, and the flow returns to the manager
        // landing.
        assertEquals(2, report.getAsJsonArray("PDChecklist").size());
        assertEquals(ManagerLandingActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** An Everest visit's final inspection is not saved while its required End Kilometers is empty. */
    @Test
    public void anEverestFinalInspectionWaitsForItsEndKilometers() {
        loginAs("qi1");
        JsonObject visit = billingVisit();
        String id = visit.get("visitId").getAsString();
        // The selectedTask from the usual intent is reused, with its checklist type set to the
        // Everest code.
        ManagerWorkList task = (ManagerWorkList) finalInspection(visit).getSerializableExtra("selectedTask");
        task.setcHECKLISTTYPECODE("CHK_LIST_EVEREST");
        // The Everest screen is opened directly, with an empty PDC checklist and no dent marks as
        // its inputs.
        Activity post = open(new Intent(app, EverestPostInspectionActivity.class).putExtra("selectedTask", task)
                .putExtra(CGPDCChecklistActivity.PDC_CHECKLIST, "[]").putExtra("dentScratch", "[]"));
        post.findViewById(R.id.button_post_insp_next).performClick();
        drive();
        // The first save is refused, so the visit status stays unchanged while the first row, End
        // Kilometers, is empty.
        assertEquals("JC_TO_GENERATE", visit.get("visitStatus").getAsString());

        LinearLayout rows = post.findViewById(R.id.everestRV);
        ((EditText) rows.getChildAt(0).findViewById(R.id.reason_edt)).setText("12500");
        post.findViewById(R.id.button_post_insp_next).performClick();
        drive();
        assertEquals("POST_INSPECTION_COMPLETED", visit.get("visitStatus").getAsString());
        JsonObject report = server.state.find("reports", "VISIT_ID", id);
        // The entered value is saved under End Kilometers in the report's PostEverestChecklist.
        assertEquals("12500", report.getAsJsonArray("PostEverestChecklist").get(0).getAsJsonObject().get("End Kilometers").getAsString());
    }

    /** A rejected final inspection needs a reason and sends the job card back to Work In Progress. */
    @Test
    public void rejectingTheFinalInspection() {
        loginAs("qi1");
        JsonObject visit = billingVisit();
        Activity dents = open(finalInspection(visit));
        // The reject item of the options menu opens a dialog fragment tagged dialog.
        shadowOf(dents).clickMenuItem(R.id.reject_inspection);
        drive();
        DialogFragment dialog = (DialogFragment) ((DentRemovalActivity) dents).getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals("Please enter reason to reject", toast());
        ((EditText) dialog.getView().findViewById(R.id.et_qi_remarks)).setText("Scratch on the bonnet");
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        drive();
        // With a reason given, the job card goes back to Work In Progress, the reason is stored as
        // qcRejectionMessage, and the flow returns to the manager landing.
        assertEquals("Work In Progress", visit.get("jcStatus").getAsString());
        assertEquals("Scratch on the bonnet", visit.get("qcRejectionMessage").getAsString());
        assertEquals("Final inspection rejected", toast());
        assertTrue(nextActivity().getComponent().getClassName().endsWith("ManagerLandingActivity"));
    }
}
