/*
 * Checks the round trip of hiding an order from the service advisor's worklist. The archive button
 * on the home screen removes the vehicle from view. The cancelled-tasks screen, reached through
 * the navigation drawer, lists it. The same button there restores it and clears it from the
 * archivedOrders preference, so the home screen shows it again.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.cancelledTasks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;

import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorTest;
import jalbetia.cartalk.util.PrefUtils;

import org.junit.Test;

public class CancelledTasksTest extends AdvisorTest {

    /** A task hidden from the worklist is listed as cancelled; restoring it brings it back. */
    @Test
    public void aHiddenTaskIsRestored() {
        Intent homeIntent = loginAs("sa1");
        visit("ESTIMATION_IN_PROGRESS", "");
        Activity home = open(homeIntent);
        home.findViewById(R.id.archive_order).performClick(); // "Deactivate and hide"
        confirm();
        assertFalse(screen(home).contains("KA01AB1234"));

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_ts_cancelled, 0);
        // The drawer action starts the cancelled-tasks screen, so the intent it started is opened
        // rather than built by hand.
        Activity cancelled = open(nextActivity());
        assertTrue(screen(cancelled).contains("KA01AB1234"));
        cancelled.findViewById(R.id.archive_order).performClick(); // restore
        confirm();
        assertFalse(screen(cancelled).contains("KA01AB1234"));
        // The restore is checked in the stored preference as well, not only on screen.
        assertFalse(PrefUtils.getString(app, "archivedOrders").contains("KA01AB1234"));

        // Reopening the same login intent makes the home screen load its worklist again, now with
        // the restored order.
        Activity again = open(homeIntent);
        assertTrue(screen(again).contains("KA01AB1234"));
    }
}
