/*
 * Covers the sanitiser's order flow against the test server. The home screen takes a source, a
 * vehicle and a mobile number; only source OTHER needs an OTP, which the test reads back from the
 * sanitizeOtps table. A verified or OTP-free order lands in sanitizeOrders, and the home starts
 * the picture screen with the order's orderId as visitId. The picture screen uploads photos under
 * that id and marks the order COMPLETED.
 */
package jalbetia.cartalk.ui.franchise.sanitizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorFlowTest;

import org.junit.Test;

/**
 * The sanitiser (san1): an order for a vehicle of source OTHER only after the customer's mobile
 * is verified by the OTP sent to it, its photos, and the order completed; other sources skip the OTP.
 */
public class SanitizerTest extends AdvisorFlowTest {

    private void nextOnHome(Activity home) {
        // The next button both checks the OTP and creates the order, so the looper is driven for
        // the server's reply.
        home.findViewById(R.id.btn_next).performClick();
        drive();
    }

    private int orders() {
        // Counts rows in sanitizeOrders, to show that a refused OTP created nothing.
        return server.state.table("sanitizeOrders").size();
    }

    /** A wrong OTP is refused; the sent one creates the order, whose photos are uploaded when it is completed. */
    @Test
    public void anOrderOfSourceOtherNeedsTheOtpThenTakesItsPhotos() throws Exception {
        // The picture screen needs the camera permission and an app to answer its capture intent.
        cameraHost();
        Activity home = open(loginAs("san1"));
        select(home, R.id.spinner_source, "OTHER");
        type(home, R.id.et_vehicle_number, "KA07SN0001");
        type(home, R.id.et_mobile_number, "9900770011");
        home.findViewById(R.id.btn_get_otp).performClick();
        drive();
        assertTrue(home.findViewById(R.id.et_otp).isShown());
        // The OTP is read from the server's own table, as the customer would receive it.
        String sent = server.state.find("sanitizeOtps", "mobileNumber", "9900770011").get("otp").getAsString();

        // A wrong OTP that keeps four digits and never equals the sent one: one is added modulo
        // 10000, so 9999 becomes 0, which %04d prints as 0000.
        type(home, R.id.et_otp, String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        nextOnHome(home);
        assertEquals("Error verifying OTP, please try again ", toast());
        assertEquals(0, orders());

        type(home, R.id.et_otp, sent);
        nextOnHome(home);
        JsonObject order = server.state.find("sanitizeOrders", "vehicleNumber", "KA07SN0001");
        assertEquals("OTHER", order.get("vehicleType").getAsString());
        Intent pictures = nextActivity();
        // The picture screen gets the order id under the extra visitId, which the uploaded photos
        // then carry.
        assertEquals(order.get("orderId").getAsString(), pictures.getStringExtra("visitId"));

        Activity photos = open(pictures);
        photos.findViewById(R.id.btn_next).performClick();
        // Fewer than two photos are refused before any upload.
        assertEquals("Minimum 2 pictures have to be captured", toast());
        for (int i = 0; i < 2; i++) {
            photos.findViewById(R.id.camera_button).performClick();
            answerCamera(photos);
        }
        photos.findViewById(R.id.btn_next).performClick();
        drive();
        assertEquals("COMPLETED", order.get("status").getAsString());
        // Exactly the two captured photos are stored under the order id.
        assertEquals(2, server.state.where("photos", "VisitId", order.get("orderId").getAsString()).size());
        assertEquals(SanitizerHomeActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** Without a source chosen nothing is sent; another source than OTHER is ordered at once, with no OTP. */
    @Test
    public void otherSourcesNeedNoOtp() {
        Activity home = open(loginAs("san1"));
        type(home, R.id.et_vehicle_number, "KA07SN0002");
        // Next without a source is refused with a toast.
        nextOnHome(home);
        assertEquals("Please select vehicle type", toast());
        select(home, R.id.spinner_source, "UBER");
        // The OTP button is hidden for any source other than OTHER.
        assertFalse(home.findViewById(R.id.btn_get_otp).isShown());
        nextOnHome(home);
        assertEquals("UBER", server.state.find("sanitizeOrders", "vehicleNumber", "KA07SN0002").get("vehicleType").getAsString());
        // No OTP was ever requested for this order.
        assertEquals(0, server.state.table("sanitizeOtps").size());
        assertEquals(SanitizePictureActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
