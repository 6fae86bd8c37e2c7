/*
 * Drives the visit registration screens end to end. A vehicle search that finds nothing offers Add
 * vehicle. The customer form then registers the visit and starts the OTP screen with a CustomerID
 * extra. The visit becomes findable only after the OTP held in the server state for that customer
 * is entered. The private helpers type into fields, pick spinner items by their shown text, run
 * the search menu action and read the current OTP, and each calls drive() after acting so the next
 * assertion sees the result.
 */
package jalbetia.cartalk.ui.bpcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import jalbetia.cartalk.AppTest;
import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.CGVehicle;
import jalbetia.cartalk.model.technician.KeyValuePair;

import org.junit.Test;

/** BPCL: search a vehicle, register the customer's visit, and verify it by OTP (with resend). */
public class BPCLVisitTest extends AppTest {

    @Test
    public void aNewVehicleIsRegisteredAndFoundOnceItsOtpIsVerified() {
        BPCLHomeActivity home = open(loginAs("bsa1"));
        home.findViewById(R.id.vehicleSearchButton).performClick();
        BPCLVehicleSearchActivity search = search(open(nextActivity()), "ka01ab1234");
        // The number is typed in lower case, and the search screen shows it upper-cased.
        assertEquals("KA01AB1234", text(search, R.id.vehicleSearched));
        tap(search, "Add vehicle");
        BPCLCustomerDetailsActivity details = open(nextActivity());
        register(details);
        Intent otpScreen = nextActivity();
        String customerId = otpScreen.getStringExtra("CustomerID");
        BPCLOtpVerifyActivity verify = open(otpScreen);

        // a wrong OTP is refused, and so is the first one once another has been sent
        String sent = otp(customerId);
        // Whatever OTP was sent, this picks a different four-digit string, so this attempt is
        // always a wrong one.
        enter(verify, sent.equals("1111") ? "2222" : "1111");
        assertEquals("Error: Invalid OTP", toast());
        // A refused OTP starts no screen.
        assertNull(nextActivity());
        verify.findViewById(R.id.resend_otp).performClick();
        drive();
        assertEquals("OTP requested successfully", toast());
        enter(verify, sent);
        assertEquals("Error: Invalid OTP", toast());
        // While the visit is unverified, a fresh search for the same number still shows the
        // no-vehicle layout. The OTP screen stays open behind it and is used again below.
        search = search(open(new Intent(app, BPCLVehicleSearchActivity.class)), "KA01AB1234");
        assertEquals(View.VISIBLE, search.findViewById(R.id.noVehicleLayout).getVisibility());

        // otp() reads the server state again, so it returns the code held after the resend rather
        // than the refused one.
        enter(verify, otp(customerId));
        assertEquals("OTP verified successfully", toast());
        assertEquals(BPCLHomeActivity.class.getName(), nextActivity().getComponent().getClassName());

        // verified, the visit is found and opens with the customer's details
        search = search(open(new Intent(app, BPCLVehicleSearchActivity.class)), "ka01ab1234");
        // The last-visit line carries today's date in dd/MM/yyyy form, since the visit was
        // registered during this test.
        assertEquals(app.getString(R.string.last_visit) + " : " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                text(search, R.id.text_last_visit));
        tap(search, "KA01AB1234"); // the found number, not the typed one
        details = open(nextActivity());
        assertEquals("Ravi Kumar", text(details, R.id.customer_name));
        assertEquals("9876543210", text(details, R.id.mobile));
    }

    @Test
    public void aVehicleAddedAfterAnotherWasFoundIsNotCheckedAgainstTheFoundOne() {
        // A verified earlier visit for a different number is seeded, so the first search finds a
        // result.
        JsonObject found = new JsonObject();
        found.addProperty("VEHICLE_REG_NO", "KA01AB0001");
        found.addProperty("CREATED_DATE", "2024-01-05 10:00:00");
        found.addProperty("VISIT_TIMESTAMP", "2024-01-05 10:00:00");
        found.addProperty("VEHICLE_KM_READING", "50000");
        found.addProperty("verified", true);
        server.state.add("bpclVisits", found);
        loginAs("bsa1");
        BPCLVehicleSearchActivity search = search(open(new Intent(app, BPCLVehicleSearchActivity.class)), "KA01AB0001");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_layout).getVisibility());
        // The same search screen is reused, so the unknown number is searched while the first
        // result is still on it. Registering that number must still reach the OTP screen.
        search(search, "KA01AB0002");
        tap(search, "Add vehicle");
        BPCLCustomerDetailsActivity details = open(nextActivity());
        register(details);
        assertEquals(BPCLOtpVerifyActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** Fills the new customer's form and taps Next. */
    private void register(BPCLCustomerDetailsActivity details) {
        type(details, R.id.customer_name, "Ravi Kumar");
        type(details, R.id.mobile, "9876543210");
        type(details, R.id.email, "ravi@example.com");
        type(details, R.id.monthlyUsage, "800");
        type(details, R.id.odometerReading, "12000");
        // The make is chosen first. select drives after each choice, so the model spinner holds
        // that make's models before the model is looked for.
        select(details, R.id.make_spinner, "Maruti");
        select(details, R.id.model_spinner, "Swift");
        details.findViewById(R.id.buttonNext).performClick();
        drive();
    }

    private BPCLVehicleSearchActivity search(BPCLVehicleSearchActivity search, String number) {
        type(search, R.id.vehicleEdit, number);
        // Search is an options menu item, so it is clicked through Robolectric's activity shadow
        // rather than through a view.
        shadowOf(search).clickMenuItem(R.id.action_search);
        drive();
        return search;
    }

    private void enter(BPCLOtpVerifyActivity verify, String otp) {
        type(verify, R.id.otp_edit, otp);
        verify.findViewById(R.id.buttonNext).performClick();
        drive();
    }

    private String otp(String customerId) {
        // Finds this customer's record in the server's bpclOtps table and returns its otp field as
        // a string.
        return server.state.find("bpclOtps", "CustomerId", customerId).get("otp").getAsString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void select(Activity screen, int id, String item) {
        Spinner spinner = screen.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            Object offered = spinner.getItemAtPosition(i);
            // Make items are KeyValuePair and are matched by value. Anything else is cast to
            // CGVehicle and matched by model, so any other item type fails with a
            // ClassCastException.
            String shown = offered instanceof KeyValuePair ? ((KeyValuePair) offered).getValue() : ((CGVehicle) offered).getModel();
            if (shown.equals(item)) {
                spinner.setSelection(i);
                drive();
                return;
            }
        }
        // Reached only when no offered item's shown text equals the requested one.
        throw new AssertionError(item + " is not offered");
    }
}
