/*
 * Opens reference screens directly by intent, with the extras each one reads, after logging in as
 * the advisor sa1 and creating a visit through the base-class helper. The inspection reference is
 * checked for its checklist and photos tabs. The Everest form is checked for values held on the
 * visit. The targets screen is checked for monthly sums of estimate rows placed in the server's
 * state. Each test reads the rendered text through screen and looks for the labels or amounts it
 * expects.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorTest;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGTargetsActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.EverestChecklistActivity;

import org.junit.Test;

/** The reference screens that nothing opens, started with the extras they read. */
public class ReferencesTest extends AdvisorTest {

    @Test
    public void theInspectionReferenceShowsTheChecklistAndPhotosTabs() {
        loginAs("sa1");
        JsonObject visit = visit("INSPECTION_COMPLETED", "");
        // The inspection report goes over as a JSON string, while the worklist item goes as a
        // Serializable SaWorklist that Gson builds from the same visit JSON.
        String shown = screen(open(new Intent(app, CGEstimationReference.class)
                .putExtra("inspectionReport", "{\"inspectionPhotos\":[],\"technicianRemarks\":\"Brakes worn\"}")
                .putExtra("selectedWorkListItem", new Gson().fromJson(visit, SaWorklist.class))
                .putExtra("technicianRemarks", "Brakes worn")));
        assertTrue(shown, shown.contains("Estimate Reference Checklist") && shown.contains("Checklist") && shown.contains("Photos"));
    }

    @Test
    public void theEverestFormShowsTheVisitsValues() {
        loginAs("sa1");
        JsonObject visit = visit("INSPECTION_COMPLETED", "");
        // The Everest answers live on the visit itself under everest, as an array of field-name to
        // value objects. The screen gets only the visit id, so it has to find them there.
        visit.add("everest", JsonParser.parseString("[{'Car Number':'KA01AB1234','Driver Reported Vehicle Issue':'Pulls left'}]"));
        String shown = screen(open(new Intent(app, EverestChecklistActivity.class).putExtra("visitId", visit.get("visitId").getAsString())));
        assertTrue(shown, shown.contains("Driver Reported Vehicle Issue") && shown.contains("Pulls left"));
    }

    /** The month's target: the advisor's approved labour and spares before tax. */
    @Test
    public void theTargetsSumTheAdvisorsApprovedLines() {
        loginAs("sa1");
        JsonObject visit = visit("ESTIMATION_APPROVED", "");
        // Stamping each row with the current time keeps it inside the current month, which is the
        // period the targets screen sums.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        for (String line : new String[]{
                "{ESTIMATION_TYPE:'LABOUR',ESTIMATION_APPROVAL_STATUS:2,ESTIMATION_OBJECT:{quantity:'2',singleAmount:'250',discountAmount:'50'}}",
                "{ESTIMATION_TYPE:'PARTS',ESTIMATION_APPROVAL_STATUS:2,ESTIMATION_OBJECT:{requestedQuantity:'1',rate:'1200'}}",
                "{ESTIMATION_TYPE:'PARTS',ESTIMATION_APPROVAL_STATUS:1,ESTIMATION_OBJECT:{requestedQuantity:'1',rate:'900'}}"}) {
            JsonObject row = JsonParser.parseString(line).getAsJsonObject();
            row.addProperty("VISIT_ID", visit.get("visitId").getAsString());
            row.addProperty("UPDATED_DATETIME", now);
            server.state.add("estimates", row);
        }
        String shown = screen(open(new Intent(app, CGTargetsActivity.class)));
        // Expected sums: labour 2 × 250 − 50 = 450, parts 1 × 1200 = 1200, total 1650. The 900
        // part with approval status 1 is left out of all three.
        assertTrue(shown, shown.contains("Asha Rao") && shown.contains("450") && shown.contains("1200") && shown.contains("1650"));
    }

    /** The month's target runs from the first day's midnight to the last day's end. */
    @Test
    public void theTargetsCoverTheWholeMonth() {
        loginAs("sa1");
        JsonObject visit = visit("ESTIMATION_APPROVED", "");
        java.util.Calendar today = java.util.Calendar.getInstance();
        String month = new java.text.SimpleDateFormat("yyyy-MM-").format(today.getTime());
        // One row falls a few seconds after the first day's midnight and one late on the month's
        // last day, found with getActualMaximum, so both ends of the month are exercised.
        for (String time : new String[]{month + "01 00:00:05", month + today.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + " 23:00:00"}) {
            JsonObject row = JsonParser.parseString("{ESTIMATION_TYPE:'PARTS',ESTIMATION_APPROVAL_STATUS:2,ESTIMATION_OBJECT:{requestedQuantity:'1',rate:'700'}}").getAsJsonObject();
            row.addProperty("VISIT_ID", visit.get("visitId").getAsString());
            row.addProperty("UPDATED_DATETIME", time);
            server.state.add("estimates", row);
        }
        String shown = screen(open(new Intent(app, CGTargetsActivity.class)));
        // Both 700 rows count, giving 1400. A range missing either end would show only 700.
        assertTrue(shown, shown.contains("1400"));
    }
}
