/*
 * Looks up a vehicle's OBD device id on the master data screen, saves one when none exists, and
 * looks it up again. Each search opens a fresh screen, types the registration number, clicks
 * search and drives the request. Saving shows a toast and returns to the advisor's home.
 */
package jalbetia.cartalk.ui.common.masterdata;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import jalbetia.cartalk.AppTest;
import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity;

import org.junit.Test;

/** The OBD dongle id of a vehicle: looked up, entered when there is none, and found once saved. */
public class MasterDataTest extends AppTest {

    @Test
    public void aDongleIdIsSavedAndFoundOnTheNextSearch() {
        loginAs("sa1");
        MasterDataUpdateActivity update = search("ka05mn4321");
        assertEquals("No device Id present for this vehicle", toast());
        assertEquals(View.VISIBLE, update.findViewById(R.id.til_device_id).getVisibility());
        assertEquals("", ((EditText) update.findViewById(R.id.et_device_id)).getText().toString());

        ((EditText) update.findViewById(R.id.et_device_id)).setText("dngl-77");
        update.findViewById(R.id.button_update).performClick();
        drive();
        assertEquals("Data saved successfully", toast());
        assertEquals(CGServiceAdviserHomeActivity.class.getName(), nextActivity().getComponent().getClassName());

        update = search("KA05MN4321");
        // The second search uses the upper-cased number and finds the id that was typed in lower
        // case, now shown upper-cased.
        assertEquals("DNGL-77", ((EditText) update.findViewById(R.id.et_device_id)).getText().toString());
    }

    /**
     * Returns the screen after the lookup has been driven, so callers can read its toast and
     * fields directly.
     */
    private MasterDataUpdateActivity search(String number) {
        MasterDataUpdateActivity update = open(new Intent(app, MasterDataUpdateActivity.class));
        ((EditText) update.findViewById(R.id.et_reg_no)).setText(number);
        update.findViewById(R.id.btn_search).performClick();
        drive();
        return update;
    }
}
