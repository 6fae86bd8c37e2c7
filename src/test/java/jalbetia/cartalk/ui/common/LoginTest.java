/*
 * Checks login against the server state: the session values stored in preferences, the home screen
 * chosen from role and outlet category, and empty-field validation. It also covers a refused
 * password, a session ended by a newer token, master data written to local tables and base URLs,
 * and a queued photo uploaded after login. Each test starts from loginAs or from the splash
 * screen, then reads preferences through PrefUtils, the local database through DatabaseHandler, or
 * what the server recorded.
 */
package jalbetia.cartalk.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import jalbetia.cartalk.AppTest;
import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.stubs.WorkshopServer;
import jalbetia.cartalk.ui.dealership.technician.landing.DealerTechnicianLandingActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity;
import jalbetia.cartalk.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    /**
     * Reads a string preference. The tests use it to see what login stored or cleared.
     */
    private String pref(String key) {
        return PrefUtils.getString(app, key);
    }

    @Test
    public void loginStoresTheSessionAndOpensTheHomeOfTheRole() {
        // loginAs returns the intent of the home screen that login started, so its class name
        // shows which home was chosen.
        assertEquals(CGServiceAdviserHomeActivity.class.getName(), loginAs("sa1").getComponent().getClassName());
        assertEquals(server.state.tokens.get("sa1"), pref("authToken"));
        assertEquals("ROLE_SA", pref("userRole"));
        assertEquals("City Motors", pref("outletName"));
        assertEquals(10, PrefUtils.getInt(app, "maxLabourDiscount"));
        // drive is given the rpmLogin flag as the condition to reach. The flag comes from a
        // separate answer that follows the login itself.
        drive(() -> PrefUtils.getBoolean(app, "rpmLogin")); // the OBD SDK's login answered

        // the next user's values replace the last ones: a dealership technician
        assertEquals(DealerTechnicianLandingActivity.class.getName(), loginAs("dts1").getComponent().getClassName());
        // A second login overwrites the first user's values: the outlet category changes, and the
        // labour discount limit goes from 10 to 15.
        assertEquals("DEALERSHIP", pref("outletCategory"));
        assertEquals(15, PrefUtils.getInt(app, "maxLabourDiscount"));
    }

    @Test
    public void roleAndOutletChooseTheHome() {
        // Each row holds a role, an outlet category and the simple name of the expected home
        // class.
        String[][] cases = {
                {"ROLE_SA", "FRANCHISEE_CV", "CGServiceAdviserHomeActivity"},
                {"ROLE_SA", "DEALERSHIP", "DealerSAHomeActivity"},
                {"ROLE_SA", "BPCL", "BPCLHomeActivity"},
                {"ROLE_TS", "HELLA", "TechnicianLandingActivity"},
                {"ROLE_QI", "FRANCHISEE", "ManagerLandingActivity"},
                {"ROLE_SEC", "FRANCHISEE", "SecurityLandingActivity"},
                {"ORDER_EDITOR", "FRANCHISEE", "EditorLandingActivity"},
                {"ROLE_MOVE_AUDIT", "FRANCHISEE", "MoveingVehicleSearch"}};
        for (String[] c : cases) {
            PrefUtils.setString(app, "userRole", c[0]);
            PrefUtils.setString(app, "outletCategory", c[1]);
            // The failure message names the role and outlet of the row that failed.
            assertEquals(c[0] + " " + c[1], c[2], LoginActivity.homeActivity(app).getSimpleName());
        }
        // ROLE_DE has no home, so homeActivity returns null. The outlet category left in place is
        // FRANCHISEE, from the last row.
        PrefUtils.setString(app, "userRole", "ROLE_DE");
        assertNull(LoginActivity.homeActivity(app));
    }

    @Test
    public void anEmptyFieldIsRefusedOnThatField() {
        Robolectric.buildActivity(SplashActivity.class).setup(); // no session: the login opens
        LoginActivity login = open(nextActivity());
        EditText user = login.findViewById(R.id.userid_edittext);
        EditText password = login.findViewById(R.id.password_edittext);
        // Clicking with both fields empty sets the user id field's error.
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.enter_user_id), user.getError());

        user.setText("sa1");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.enter_password), password.getError());
        // Neither refused click started a service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aWrongPasswordShowsTheServerError() {
        // login returns null because no home screen was started.
        assertNull(login("sa1", "wrong"));
        assertEquals("Invalid user ID or password", toast());
        // A refused login stores no token.
        assertNull(pref("authToken"));
    }

    @Test
    public void aSessionEndedElsewhereReturnsToLogin() {
        loginAs("sa1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent home = nextActivity(); // the launcher opens the home of the stored session
        assertEquals(CGServiceAdviserHomeActivity.class.getName(), home.getComponent().getClassName());

        server.state.newToken("sa1"); // the same user logs in on another device
        open(home);                   // so the home's first call is refused with 401
        // The refused call leads back to the login screen and clears both the token and the user
        // id.
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertNull(pref("authToken"));
        assertNull(pref("userid"));
    }

    @Test
    public void masterDataFillsTheTablesAndTheBaseUrls() {
        loginAs("sa1");
        // Master data sets the app and photo base URLs to the server's own addresses.
        assertEquals(server.url("app"), pref("baseURL"));
        assertEquals(server.url("photos"), pref("photoURL"));
        SQLiteDatabase db = new DatabaseHandler(app).getReadableDatabase();
        // Two makes are read back for the key the test passes, which shows the makes list was
        // saved.
        assertEquals(2, VehicleMakeMasterDBTable.getAllMake(db, "101").size());
        db.close();
    }

    @Test
    public void aMasterListItemWithoutAFieldLeavesTheLaterListsSaved() {
        // The first DocType item of the static master loses its docTypeName, and getstaticdata.php
        // is answered with this altered master for this test.
        JsonObject master = server.state.master("static").getAsJsonObject();
        master.getAsJsonArray("DocType").get(0).getAsJsonObject().remove("docTypeName");
        server.on("getstaticdata.php", r -> WorkshopServer.ok(master));
        loginAs("sa1");
        SQLiteDatabase db = new DatabaseHandler(app).getReadableDatabase();
        // The makes are still saved even though an earlier list item lacked a field.
        assertEquals(2, VehicleMakeMasterDBTable.getAllMake(db, "101").size());
        db.close();
    }

    @Test
    public void aPendingPhotoIsUploadedAfterLoginAndMarkedDone() throws Exception {
        // An 8x8 JPEG is written, so the queued row points at a real, non-empty file.
        File photo = new File(app.getFilesDir(), "front.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SQLiteDatabase db = new DatabaseHandler(app).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("visit_id", "V7");
        row.put("location", photo.getPath());
        row.put("picture_type", "inventory");
        row.put("sync_status", "inqueue"); // left in the queue by an earlier run
        row.put("request_count", "1");
        db.insert("pictureTable", null, row);

        loginAs("sa1");

        Cursor cursor = db.rawQuery("SELECT sync_status FROM pictureTable WHERE visit_id = ?", new String[]{"V7"});
        assertTrue(cursor.moveToFirst());
        // After login, the queued row is marked uploaded.
        assertEquals("uploaded", cursor.getString(0));
        cursor.close();
        db.close();
        // The server holds one photo record for V7. The stored file is named after the visit id,
        // an underscore and the file name, and its contents are not empty.
        assertEquals(1, server.state.where("photos", "VisitId", "V7").size());
        assertFalse(server.state.files.get("V7_front.jpg").length == 0);
    }
}
