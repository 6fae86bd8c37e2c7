/*
 * Drives the vehicle-history screen end to end against the test server: an estimate row is tied to
 * a new visit, the history screen is reached from the home drawer and searched by registration,
 * the visit's detail screen is opened and its card folded, and the same history screen is then
 * searched for a registration with no visits.
 */
package jalbetia.cartalk.ui.vehiclehistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorTest;

import org.junit.Test;

public class VehicleHistoryTest extends AdvisorTest {

    /** From the advisor's drawer: a vehicle's past visits and estimate lines, then one visit's details. */
    @Test
    public void aVehiclesHistoryAndOneVisit() {
        Intent homeIntent = loginAs("sa1");
        JsonObject visit = visit("POST_INSPECTION_COMPLETED", "Delivered");
        // The estimate row has to be in the server state before the search runs, and its VISIT_ID
        // is the id of the visit made above, so its labour line is expected under that visit.
        server.state.add("estimates", JsonParser.parseString("{VISIT_ID:'" + visit.get("visitId").getAsString() + "',ESTIMATE_ID:'1',"
                + "ESTIMATION_TYPE:'LABOUR',ESTIMATION_APPROVAL_STATUS:2,UPDATED_DATETIME:'2024-01-10 11:00:00',ESTIMATION_OBJECT:{laborId:'502',"
                + "laborCode:'LAB-OIL01',laborDescription:'Engine oil change',quantity:'1',singleAmount:'250',laborTotal:'295',"
                + "additionalMargin:'',discountAmount:'',sgst:'9',cgst:'9'}}").getAsJsonObject());
        Activity home = open(homeIntent);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_vehicle_history, 0);
        Activity history = open(nextActivity());
        ((EditText) history.findViewById(R.id.vehicleEdit)).setText("KA01AB1234");
        history.findViewById(R.id.btn_vehicle_search).performClick();
        drive();
        String shown = screen(history);
        assertTrue(shown, shown.contains("Meera Iyer") && shown.contains("City Motors") && shown.contains("Engine oil change"));

        tap(history, "Meera Iyer");
        Intent detailIntent = nextActivity();
        // The detail screen is chosen by the visitId extra, so it has to equal the id of the visit
        // created above.
        assertEquals(visit.get("visitId").getAsString(), detailIntent.getStringExtra("visitId"));
        Activity detail = open(detailIntent);
        shown = screen(detail);
        assertTrue(shown, shown.contains("Engine oil change") && shown.contains("12 Ring Road, Indiranagar, Bengaluru"));
        tap(detail, "Visit details"); // the card's title folds it
        assertFalse(screen(detail).contains("12 Ring Road, Indiranagar, Bengaluru"));

        ((EditText) history.findViewById(R.id.vehicleEdit)).setText("KA99ZZ0000"); // never visited
        // The history activity opened earlier is reused after the detail screen, so this second
        // search checks the empty result on the same screen.
        history.findViewById(R.id.btn_vehicle_search).performClick();
        drive();
        assertTrue(screen(history).contains("No visit history"));
    }
}
