/*
 * Runs one host activity through a refused login and then a good one. The refusal must leave the
 * session closed and block a scan, and logIn must then fill the session.
 */
package com.veldatia.garageprosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldatia.garageprosdk.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The SDK's login (GProAuthentication, users/get_token) and the gate it opens for a scan. */
public class AuthenticationTest extends SdkTest {

    @Test
    public void loginOpensTheSessionAWrongPassTokenDoesNot() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        new GProAuthentication(host, "9000000002", "G101", "R2", "wrong").init();
        waitUntil("refusal", () -> Host.has("onAuthenticationFailure"));
        assertFalse(new SessionManager(app).getKeyIsLoggedIn());
        host.scan = new GProScanProcess(host);
        host.scan.initScan(MAKE, "KA01AB1234", "V1006");
        // Checked with no waitUntil, so the scan's refusal must already have reached the host.
        assertHas("onScanAuthenticationFailure");

        logIn(host);
        SessionManager session = new SessionManager(app);
        assertTrue(session.getKeyIsLoggedIn());
        assertEquals("ts1@workshop.example", session.getKeyPhone());
        assertEquals("GP-101", session.getKeyProductId());
        // Only the presence of the token is checked, not its value.
        assertTrue(session.getKeyAuthToken() != null && !session.getKeyAuthToken().isEmpty());
    }
}
