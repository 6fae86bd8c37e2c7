/*
 * Checks that the DMS login and job-card status calls each hand their results to the listener
 * given at construction, read back after drive(), and that the status call reaches the server's
 * portalentity endpoint.
 */
package jalbetia.cartalk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;

import jalbetia.cartalk.AppTest;

/** The Autosol (DMS) calls, made by a caller with its listener. */
public class AutosolTest extends AppTest {

    @Test
    public void loginAndJobCardStatusReachTheirListeners() throws Exception {
        loginAs("sa1");
        // A lambda can only write into an array slot, since captured locals must be effectively
        // final; the slots hold status, user id, token and error, in the listener's order.
        Object[] login = new Object[4];
        new AutosolAuthenticationAPI(app, (status, userId, authToken, errorMsg) -> {
            login[0] = status;
            login[1] = userId;
            login[2] = authToken;
            login[3] = errorMsg;
        }).autosolLoginAPICall();
        drive();
        assertEquals(true, login[0]);
        assertEquals("DMS-7001", login[1]);
        assertEquals(server.state.tokens.get("dms:DMS-7001"), login[2]);
        assertNull(login[3]);

        JsonObject visit = new JsonObject();
        visit.addProperty("VisitId", "V9");
        visit.addProperty("vehicleRegNum", "KA01AB1234");
        visit.addProperty("jcStatus", "Work In Progress");
        visit.addProperty("visitStatus", "ESTIMATE_APPROVED");
        // The status call asks about this row's registration, and the assertions below expect its
        // VisitId and jcStatus back as VisitId and JCStatus.
        server.state.add("visits", visit);
        JSONObject[] details = new JSONObject[1];
        new AutosolJCStatusAPI(app, (status, entityDetails, errorMsg) -> {
            assertTrue(status);
            details[0] = entityDetails;
        }, "KA01AB1234").autosolStatusAPICall();
        drive();
        JSONObject entity = details[0].getJSONArray("Entities").getJSONObject(0);
        assertEquals("V9", entity.getString("VisitId"));
        assertEquals("Work In Progress", entity.getString("JCStatus"));
        assertTrue(server.state.calls.contains("POST /dms/portalentity -> 200"));
    }
}
