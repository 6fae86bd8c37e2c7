/*
 * Checks the rating rows that ManageRatingView and ManageRatingView2 build for the technician's
 * checklists, and the counts on the inspection category grid's tiles. Rows are inflated in a plain
 * themed AppCompatActivity and read back with getRating. getRating returns null and shows a toast
 * while a row is refused, and a ChecklistRating otherwise. Across these tests red reads back as 1,
 * yellow 2, green 3, not applicable -1, and an unrated optional or hidden row 0. The static
 * checkListTypeName and checklistCount are set inside the tests that depend on them, since the
 * per-test setup does not reset them.
 */
package jalbetia.cartalk.ui.franchise.technician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import jalbetia.cartalk.AppTest;
import jalbetia.cartalk.R;
import jalbetia.cartalk.model.technician.ChecklistRating;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.model.technician.VisitDetails;
import jalbetia.cartalk.ui.franchise.technician.reporting.InspectionCategoryActivity;
import jalbetia.cartalk.ui.franchise.technician.reporting.RatingActivity;
import jalbetia.cartalk.util.ManageRatingView;
import jalbetia.cartalk.util.ManageRatingView2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rules the inspection ratings rest on: what a rating row refuses, what it reads back, how a
 * saved rating is shown again, and the good / average / bad / NA counts of a subsystem tile.
 */
public class RatingRulesTest extends AppTest {

    /**
     * The host supplies the context for inflating rows and for the toasts that getRating shows.
     */
    private Activity host;
    private LinearLayout parent;

    @Before
    public void host() {
        // A fresh host and parent are built before each test, so one test's rows never share a
        // parent with another's.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        parent = new LinearLayout(host);
    }

    @Test
    public void aRequiredRatingIsRefusedUntilItHasItsReasonAndReading() {
        View row = row(visit("Petrol", "Manual"), creator("MAJORCHK_BATTERY_VOLTAGE", "Battery voltage", false, true, "BATTERY_WEAK", "Weak battery"));
        // A required row is refused step by step: first a rating, then a reason, then a reading,
        // then a non-zero reading. Each toast names the parameter's label.
        assertRefused(row, "Please select rating for Battery voltage *");
        check(row, R.id.rating_red);
        assertRefused(row, "Please select reason for Battery voltage *");
        pickReasons(row, "Weak battery");
        assertRefused(row, "Please enter reading for Battery voltage *");
        ((EditText) row.findViewById(R.id.rating_value)).setText("0");
        assertRefused(row, "Reading cannot be zeroBattery voltage *");
        ((EditText) row.findViewById(R.id.rating_value)).setText("11.2");

        ChecklistRating rating = ManageRatingView.getRating(row, host);
        assertEquals("MAJORCHK_BATTERY_VOLTAGE", rating.getKey());
        // Red reads back as 1, and the reason as its code, not the text shown in the dialog.
        assertEquals("1", rating.getRating());
        assertEquals(Arrays.asList("BATTERY_WEAK"), rating.getReason());
        assertEquals("11.2", rating.getValue());
    }

    @Test
    public void anOtherReasonNeedsItsTextAndGreenDropsTheReasons() {
        View row = row(visit("Petrol", "Manual"), creator("MAJORCHK_ENGINE_OIL_LEVEL", "Engine oil level", false, false, "OIL_LOW", "Oil level low"));
        check(row, R.id.rating_yellow);
        // Choosing Other needs its own text, which comes back as otherReason while the reason list
        // holds just Other.
        pickReasons(row, "Other");
        assertRefused(row, "Please enter reason for Engine oil level *");
        ((EditText) row.findViewById(R.id.rating_other_reason)).setText("Cap leaking");
        ChecklistRating yellow = ManageRatingView.getRating(row, host);
        assertEquals("2", yellow.getRating());
        assertEquals(Arrays.asList("Other"), yellow.getReason());
        assertEquals("Cap leaking", yellow.getOtherReason());

        // Switching to green clears the reasons, so getReason returns null rather than the earlier
        // list.
        check(row, R.id.rating_green);
        ChecklistRating green = ManageRatingView.getRating(row, host);
        assertEquals("3", green.getRating());
        assertNull(green.getReason());
    }

    @Test
    public void optionalAndNotApplicableRowsPassUnrated() {
        // An optional row passes with no rating and reads back as 0.
        View wiper = row(visit("Petrol", "Manual"), creator("MINORCHK_WIPER_BLADES", "Wiper blades", true, false));
        assertEquals("Wiper blades", ((TextView) wiper.findViewById(R.id.rating_label)).getText().toString());
        assertEquals("0", ManageRatingView.getRating(wiper, host).getRating());

        // a petrol-engine part on a diesel car is hidden and made optional
        View sparkPlug = row(visit("Diesel", "Manual"), creator("MAJORCHK_SPARK_PLUG", "Spark plug", false, false));
        assertEquals(View.GONE, sparkPlug.getVisibility());
        assertEquals("0", ManageRatingView.getRating(sparkPlug, host).getRating());
        // A clutch row on an automatic car is hidden in the same way.
        View clutch = row(visit("Diesel", "Auto"), creator("MAJORCHK_CLUTCH", "Clutch", false, false));
        assertEquals(View.GONE, clutch.getVisibility());
    }

    @Test
    public void aSavedRatingIsShownLockedWithItsReasonsAndReadBack() throws Exception {
        // Both statics are set first, because the checklist type steers how rows behave and
        // checklistCount must start at 0 for the count checked below.
        DetailsFragment.checkListTypeName = "CHK_LIST_MAJOR";
        RatingActivity.checklistCount = 0;
        JSONArray reasons = new JSONArray().put(new JSONObject().put("PARAM_CODE", "MAJORCHK_ENGINE_OIL_LEVEL")
                .put("RATING_REASON_CODE", "OIL_LOW").put("RATING_REASON_VALUE", "Oil level low")
                .put("RATING_REASON_REMARKS", "").put("MEASUREMENT_READING", ""));
        // The saved ratings are keyed without the MAJORCHK_ prefix, yet they match the row's
        // MAJORCHK_ENGINE_OIL_LEVEL key, as the checked yellow button shows.
        JSONObject saved = new JSONObject().put("ENGINE_OIL_LEVEL", "2");
        View row = ManageRatingView2.setupRatingView(visit("Petrol", "Manual"), LayoutInflater.from(host),
                creator("MAJORCHK_ENGINE_OIL_LEVEL", "Engine oil level", false, false, "OIL_LOW", "Oil level low"), parent, host, false, reasons, saved);

        RadioButton yellow = row.findViewById(R.id.rating_yellow);
        assertTrue(yellow.isChecked());
        // A restored rating is locked: the button is checked but disabled, the reason text shows,
        // and checklistCount rises by one.
        assertFalse(yellow.isEnabled());
        assertEquals("Oil level low", ((TextView) row.findViewById(R.id.rating_spinner_reason)).getText().toString());
        assertEquals(1, RatingActivity.checklistCount);
        ChecklistRating rating = ManageRatingView2.getRating(row, host);
        assertEquals("2", rating.getRating());
        assertEquals(Arrays.asList("OIL_LOW"), rating.getReason());
        // Read back, the restored row gives the reason codes and their texts as separate lists.
        assertEquals(Arrays.asList("Oil level low"), rating.getValues());

        // a row with nothing saved is still refused until rated
        View fresh = ManageRatingView2.setupRatingView(visit("Petrol", "Manual"), LayoutInflater.from(host),
                creator("MAJORCHK_FRONT_BRAKE_PAD_DISC", "Front brake pads", false, false), parent, host, false, new JSONArray(), new JSONObject());
        assertNull(ManageRatingView2.getRating(fresh, host));
        assertEquals("Please select rating for Front brake pads *", toast());
    }

    @Test
    public void onlyOptionalCvRowsOfferNotApplicable() {
        // With the CV checklist type, only the optional row shows the not-applicable button, which
        // reads back as -1.
        DetailsFragment.checkListTypeName = "CHK_LIST_CV_MAJ";
        View optional = ManageRatingView2.setupRatingView(visit("Diesel", "Manual"), LayoutInflater.from(host),
                creator("CVMAJORCHK_01_TAIL_LAMP", "Tail lamp", true, false), parent, host, false, new JSONArray(), new JSONObject());
        View required = ManageRatingView2.setupRatingView(visit("Diesel", "Manual"), LayoutInflater.from(host),
                creator("CVMAJORCHK_01_AIR_BRAKE", "Air brake", false, false), parent, host, false, new JSONArray(), new JSONObject());
        assertEquals(View.GONE, required.findViewById(R.id.rating_na).getVisibility());
        assertEquals(View.VISIBLE, optional.findViewById(R.id.rating_na).getVisibility());
        check(optional, R.id.rating_na);
        assertEquals("-1", ManageRatingView2.getRating(optional, host).getRating());
    }

    @Test
    public void aSubsystemTileCountsItsRatingsOnceEvenAfterARefusedSave() throws Exception {
        loginAs("ts1");
        DetailsFragment.checkListTypeName = "CHK_LIST_MAJOR";
        // The grid gets a single rating-based checklist type and the visit details as JSON
        // strings, plus the upload JSON and count extras it reads.
        Intent grid = new Intent(app, InspectionCategoryActivity.class)
                .putExtra("checklistTypes", "{\"checklistTypes\":[{\"id\":\"CHK_LIST_MAJOR\",\"value\":\"Major checks\",\"category\":\"RATING_BASED\"}]}")
                .putExtra("visitDetails", "{\"visitID\":\"5001\",\"fuelType\":\"Petrol\",\"transmissionType\":\"Manual\",\"checklistCode\":\"CHK_LIST_MAJOR\",\"inspectionType\":\"CAR_INSPECTION\"}")
                .putExtra("TIME_SPENT_JSON", "[]").putExtra("uploadJSON", "{\"VISIT_ID\":\"5001\",\"PreReason\":[]}").putExtra("count", 1);
        InspectionCategoryActivity category = open(grid);
        RecyclerView tiles = category.findViewById(R.id.categoryRV);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent engineIntent = nextActivity();
        RatingActivity engine = open(engineIntent);
        LinearLayout rows = engine.findViewById(R.id.rating_section);
        // The engine category's first two rows are the oil level and the battery voltage.
        View oil = rows.getChildAt(0), battery = rows.getChildAt(1);
        check(oil, R.id.rating_green);
        TechnicianJobsTest.save(engine); // battery not rated yet: refused
        assertEquals("Please select rating for Battery voltage *", toast());
        check(battery, R.id.rating_yellow);
        pickReasons(battery, "Weak battery");
        ((EditText) battery.findViewById(R.id.rating_value)).setText("11.9");
        // With the battery rated yellow, given a reason and an 11.9 reading, the save passes and
        // the rating screen finishes.
        TechnicianJobsTest.save(engine);
        assertTrue(engine.isFinishing());

        // The rating screen's result is delivered to the grid by hand, as the activity result that
        // a real return would bring.
        shadowOf(category).receiveResult(engineIntent, Activity.RESULT_OK, shadowOf(engine).getResultIntent());
        drive();
        View tile = tiles.findViewHolderForAdapterPosition(0).itemView;
        // One green and one yellow give good 1, average 1, bad 0. The oil row, already green at
        // the refused save, is counted once, not twice.
        assertEquals("1", ((TextView) tile.findViewById(R.id.goodCount)).getText().toString());
        assertEquals("1", ((TextView) tile.findViewById(R.id.avgCount)).getText().toString());
        assertEquals("0", ((TextView) tile.findViewById(R.id.badCount)).getText().toString());
        // Only the rated tile shows its check layout.
        assertEquals(View.VISIBLE, tile.findViewById(R.id.checkLayout).getVisibility());
        assertEquals(View.GONE, tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkLayout).getVisibility());
    }

    private static VisitDetails visit(String fuel, String transmission) {
        VisitDetails visit = new VisitDetails();
        visit.setVisitID("5001");
        visit.setFuelType(fuel);
        visit.setTransmissionType(transmission);
        visit.setChecklistCode("CHK_LIST_MAJOR");
        return visit;
    }

    /** A checklist parameter with its reasons as code, text pairs. */
    private static RatingCreator creator(String key, String name, boolean optional, boolean valueRequired, String... reasons) {
        // Reasons must come in code, text pairs; an odd count would read past the end of the
        // array.
        RatingCreator creator = new RatingCreator();
        creator.setKey(key);
        creator.setParamName(name);
        creator.setOptional(optional);
        creator.setValueRequired(valueRequired);
        ArrayList<KeyValuePair> details = new ArrayList<>();
        for (int i = 0; i < reasons.length; i += 2) {
            KeyValuePair reason = new KeyValuePair();
            reason.setKey(reasons[i]);
            reason.setValue(reasons[i + 1]);
            details.add(reason);
        }
        creator.setSecondaryDetails(details);
        return creator;
    }

    private View row(VisitDetails visit, RatingCreator creator) {
        View row = ManageRatingView.setupRatingView(visit, LayoutInflater.from(host), creator, parent, host, false);
        parent.addView(row);
        return row;
    }

    private void assertRefused(View row, String message) {
        assertNull(ManageRatingView.getRating(row, host));
        assertEquals(message, toast());
    }

    /**
     * The radio button is clicked rather than set, so the row's click handling runs as it would
     * for a user tap.
     */
    private static void check(View row, int button) {
        ((RadioButton) row.findViewById(button)).performClick();
    }

    /** Ticks the reasons with these texts in the row's reason dialog and presses OK. */
    public static void pickReasons(View row, String... texts) {
        // The reason field opens an AlertDialog listing the reason texts, and each requested text
        // is clicked by its position in that list.
        row.findViewById(R.id.rating_spinner_reason).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (String text : texts) {
            for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
                if (text.equals(dialog.getListView().getAdapter().getItem(i).toString())) dialog.getListView().performItemClick(null, i, i);
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the button's listener runs from the dialog's handler
    }
}
