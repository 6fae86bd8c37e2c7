/*
 * Unit-level checks of the estimate's money rules and of the screens that add labour and part
 * lines, run after one login that loads the outlet's limits. The totals tests call the Utils
 * helpers directly with a state code; "29" is the outlet's own state and splits tax into SGST and
 * CGST, while another state takes IGST. The screen tests build the add-line activities with
 * Robolectric, fill their fields through fill and read the toast or the result Intent. The
 * estimate screen tests seed one line on the server, then check how ticking, the local draft and
 * saving interact.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.EstimateTable;
import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorTest;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the estimate rests on: totals, discount caps, the add screens' required fields, the draft. */
public class EstimateRulesTest extends AdvisorTest {

    @Before
    public void login() {
        // Every test needs these limits and the vendor master, so the login runs before each one.
        loginAs("sa1"); // outlet state 29, maxLabourDiscount 10, maxPartDiscount 5, the vendor master
    }

    /**
     * Builds a checked labour line with 9% SGST, 9% CGST and 12% IGST, so the same item can be
     * priced inside or outside the outlet's state.
     */
    private static LaborEstimateItem labour(String cost, String quantity, String discount) {
        LaborEstimateItem item = new LaborEstimateItem();
        item.setCode("LAB-OIL01");
        item.setDescription("Engine oil change");
        item.setCost(cost);
        item.setQuantity(quantity);
        item.setDiscountAmount(discount);
        item.setSgst("9");
        item.setCgst("9");
        item.setIgst("12");
        item.setApprovalStatus(Constants.EstimationStatus.CHECKED.getStatus());
        return item;
    }

    @Test
    public void totalsTakeMarginDiscountAndTheTaxOfTheState() {
        LaborEstimateItem item = labour("500", "2", "100");
        // 500 × 2 = 1000, less the 100 discount is 900, and 900 × 1.18 = 1062.
        assertEquals(1062.0, Utils.getLabourTotalAmount(item, "29", app), 0); // (1000 - 100) + 9% + 9%
        // 900 × 1.12 = 1008.
        assertEquals(1008.0, Utils.getLabourTotalAmount(item, "27", app), 0); // another state: 12% IGST
        item.setQuantity("0");
        // (500 − 100) × 1.18 = 472, the same as quantity 1.
        assertEquals(472.0, Utils.getLabourTotalAmount(item, "29", app), 0); // quantity 0 counts the cost once

        item = labour("900", "1", "");
        item.setOsl(true);
        item.setVendorId("1"); // vendor margin 10%: 900 / 0.9, then the tax doubled
        // 900 / 0.9 = 1000, then 1000 × (1 + 2 × 0.18) = 1360.
        assertEquals(1360.0, Utils.getOSLTotalAmount(item, "29", app), 0);

        PartEstimateItem part = new PartEstimateItem();
        part.setListPrice("1200");
        part.setQuantity("2");
        part.setAdditionalMargin("50");
        part.setDiscountAmount("100");
        part.setSgst("14");
        part.setCgst("14");
        // 1200 × 2 = 2400, plus the 50 margin and less the 100 discount is 2350, and 2350 × 1.28 =
        // 3008.
        assertEquals(3008.0, Utils.getPartTotalAmount(part, "29", app), 0);
        part.setQuantity("");
        // (50 − 100) × 1.28 = −64, so an empty quantity leaves no list price at all.
        assertEquals(-64.0, Utils.getPartTotalAmount(part, "29", app), 0); // no quantity: margin less discount
    }

    @Test
    public void discountCaps() {
        // The cap is 10% of the 600 cost, which is 60, so 60 passes and 61 does not.
        assertTrue(Utils.checkLabourDiscount(app, labour("600", "1", "60")));   // 10% of 10%
        assertFalse(Utils.checkLabourDiscount(app, labour("600", "1", "61")));
        // With the limit at 0, 5% of 600 gives a cap of 30.
        PrefUtils.setInt(app, "maxLabourDiscount", 0);                          // none set: 5%
        assertTrue(Utils.checkLabourDiscount(app, labour("600", "1", "30")));
        assertFalse(Utils.checkLabourDiscount(app, labour("600", "1", "31")));

        // the part screen refuses a manual part over maxPartDiscount (5%)
        CGAddEstimatePartActivity part = addPart();
        // 5% of the 1000 cost allows 50, so 51 is refused.
        fill(part, R.id.et_description, "Wiper blade", R.id.et_quantity, "1", R.id.et_cost, "1000",
                R.id.et_sgst, "9", R.id.et_cgst, "9", R.id.et_discount, "51");
        part.findViewById(R.id.submit).performClick();
        assertEquals("Discount amount is greater than maximum allowed discount", toast());
        fill(part, R.id.et_discount, "50");
        part.findViewById(R.id.submit).performClick();
        // Once the discount is within the cap, the screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(part).getResultCode());
    }

    @Test
    public void theAddScreensRefuseMissingFields() {
        // A new labour line screen for the outlet's state.
        Activity labour = Robolectric.buildActivity(CGAddEstimateLabourActivity.class,
                new Intent(app, CGAddEstimateLabourActivity.class).putExtra("state", "29")).setup().get();
        // Each row fills in one more field than the row before, or puts a bad value in the last
        // field reached, so only one check fails per row.
        String[][] steps = {{"", "", "", ""}, {"X1", "", "", ""}, {"X1", "Wash", "", ""}, {"X1", "Wash", ".", ""},
                {"X1", "Wash", "100", "0"}, {"X1", "Wash", "100", "1.5"}};
        int[] messages = {R.string.enter_code, R.string.enter_description, R.string.enter_cost,
                R.string.cost_should_benumber, R.string.enter_quantity, R.string.quantity_should_be_number};
        // Row i expects message i: for example row 3 has cost "." and gets cost_should_benumber,
        // and row 5 has quantity "1.5" and gets quantity_should_be_number.
        for (int i = 0; i < steps.length; i++) {
            fill(labour, R.id.et_code, steps[i][0], R.id.et_description, steps[i][1], R.id.et_cost, steps[i][2], R.id.et_quantity, steps[i][3]);
            labour.findViewById(R.id.submit).performClick();
            assertEquals(labour.getString(messages[i]), toast());
        }
        // Passing a position and an existing item opens the screen to edit that line, where the
        // upper quantity bound applies.
        Activity edit = Robolectric.buildActivity(CGAddEstimateLabourActivity.class, new Intent(app, CGAddEstimateLabourActivity.class)
                .putExtra("state", "29").putExtra("position", 0).putExtra("estimateItem", labour("250", "1", ""))).setup().get();
        fill(edit, R.id.et_quantity, "11");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Quantity should be between 1 and 10", toast()); // maxLabourQuantity

        // A part added by hand, with description, quantity, cost and both taxes checked in that
        // order.
        CGAddEstimatePartActivity part = addPart();
        fill(part, R.id.et_description, "Wiper blade");
        part.findViewById(R.id.submit).performClick();
        assertEquals("Description and quantity are mandatory", toast());
        fill(part, R.id.et_quantity, "1", R.id.et_cost, "400");
        part.findViewById(R.id.submit).performClick();
        // State 29 matches the outlet, so SGST and CGST are the taxes required.
        assertEquals("SGST and CGST are mandatory", toast()); // same state as the outlet
        fill(part, R.id.et_code, "PRT-X");
        part.findViewById(R.id.submit).performClick();
        // Once a code is typed, the line must be picked from the part search and not entered by
        // hand.
        assertEquals(part.getString(R.string.select_part_from_search), toast()); // a coded part comes from the search
    }

    /** A lone point as the labour quantity is refused like a missing one; a whole one returns the typed line. */
    @Test
    public void aLonePointIsNoQuantity() {
        Activity labour = Robolectric.buildActivity(CGAddEstimateLabourActivity.class,
                new Intent(app, CGAddEstimateLabourActivity.class).putExtra("state", "29")).setup().get();
        // Every other field is valid, so the lone point is the only reason for the refusal.
        fill(labour, R.id.et_code, "X1", R.id.et_description, "Wash", R.id.et_cost, "100", R.id.et_quantity, ".");
        labour.findViewById(R.id.submit).performClick();
        assertEquals(labour.getString(R.string.enter_quantity), toast());

        fill(labour, R.id.et_quantity, "2");
        labour.findViewById(R.id.submit).performClick();
        // The line comes back in the result Intent under labourItem, with the cost read as a
        // number, so it is shown as 100.0.
        LaborEstimateItem line = (LaborEstimateItem) shadowOf(labour).getResultIntent().getSerializableExtra("labourItem");
        assertEquals("X1 Wash 100.0 2", line.getCode() + " " + line.getDescription() + " " + line.getCost() + " " + line.getQuantity());
    }

    /** Only ticked lines count in the total; a change is kept as the visit's draft until it is saved. */
    @Test
    public void theTotalCountsTickedLinesAndTheDraftLastsUntilSaved() {
        JsonObject visit = visit("ESTIMATION_IN_PROGRESS", "");
        String id = visit.get("visitId").getAsString();
        // One labour line approved with status 1, a quantity of 1 and a single amount of 250.
        JsonObject line = JsonParser.parseString("{VISIT_ID:'" + id + "',ESTIMATE_ID:'1',ESTIMATION_TYPE:'LABOUR',ESTIMATION_APPROVAL_STATUS:1,"
                + "ESTIMATION_OBJECT:{laborId:'502',laborCode:'LAB-OIL01',laborDescription:'Engine oil change',quantity:'1',singleAmount:'250',sgst:'9',cgst:'9',igst:'18'}}").getAsJsonObject();
        server.state.add("estimates", line);
        Intent intent = new Intent(app, CGEstimateActivity.class).putExtra("selectedTask", new Gson().fromJson(visit, SaWorklist.class));
        CGEstimateActivity estimate = open(intent);
        // 250 plus 18% tax (45) gives 295.
        assertTrue(screen(estimate).contains("Total amount ₹ 295")); // 250 + 18% GST

        ((CheckBox) estimate.findViewById(R.id.estimate_checkbox)).performClick();
        // Unticking the line drops it from the total, which falls to 0.
        drive();
        assertTrue(screen(estimate).contains("Total amount ₹ 0"));
        estimate.finish();
        // The same Intent opens the visit again; the untick comes back from the local draft, not
        // from the server.
        CGEstimateActivity again = open(intent); // the unsaved untick is still there
        assertFalse(((CheckBox) again.findViewById(R.id.estimate_checkbox)).isChecked());

        // The left button saves the estimate to the server.
        again.findViewById(R.id.btn_estimate_left).performClick();
        drive();
        // The saved line now has approval status 0, matching the untick.
        assertEquals(0, server.state.where("estimates", "VISIT_ID", id).get(0).get("ESTIMATION_APPROVAL_STATUS").getAsInt());
        SQLiteDatabase db = new DatabaseHandler(app).getReadableDatabase();
        // After the save the visit's local draft is cleared and reads as an empty string.
        assertEquals("", EstimateTable.getEstimateDetails(id, db)); // saved: the draft is gone
        db.close();
    }

    /** A picked service recommendation becomes an unpriced part line, kept for the part search. */
    @Test
    public void aRecommendationBecomesAPartLine() {
        JsonObject visit = visit("INSPECTION_COMPLETED", "");
        CGEstimateActivity estimate = open(new Intent(app, CGEstimateActivity.class).putExtra("selectedTask", new Gson().fromJson(visit, SaWorklist.class)));
        // The recommendation menu item opens the list of recommendations; its Intent is kept so
        // the result can be returned to the estimate.
        shadowOf(estimate).clickMenuItem(R.id.action_recommendation);
        Intent request = nextActivity();
        Activity recommendations = open(request);
        ((CheckBox) recommendations.findViewById(R.id.pdc_checkbox)).setChecked(true); // the first: "Wheel alignment"
        recommendations.findViewById(R.id.btn_add).performClick();
        // Sends the picked recommendation back to the estimate screen as that request's result.
        returnResult(recommendations, estimate, request);
        String shown = screen(estimate);
        // The new part line has no price yet, so the total stays at 0.
        assertTrue(shown, shown.contains("Parts (1)") && shown.contains("Wheel alignment") && shown.contains("Total amount ₹ 0"));
    }

    /**
     * A new part screen for visit "1" in the outlet's state 29.
     */
    private CGAddEstimatePartActivity addPart() {
        return Robolectric.buildActivity(CGAddEstimatePartActivity.class,
                new Intent(app, CGAddEstimatePartActivity.class).putExtra("state", "29").putExtra("visitId", "1")).setup().get();
    }

    /**
     * Takes id and text pairs in turn; an odd count throws ArrayIndexOutOfBoundsException, and a
     * pair in the wrong order throws ClassCastException.
     */
    private static void fill(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }
}
