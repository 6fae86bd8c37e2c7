/*
 * This test checks that the attendance screen records a LOGIN, then a LOGOUT once the server
 * reports the LOGIN, and on a third visit hides the camera. Each save carries a front camera
 * selfie, a GPS fix and the address from the lookup. The setup fakes the device: granted
 * permissions, enabled GPS, a camera app that resolves the capture intent, an empty media store
 * and a Geocoder shadow. The helpers must run in order: locate advances the clock to the fix
 * request and then delivers the fix, selfie answers the camera, and saved advances time until the
 * screen finishes.
 */
package jalbetia.cartalk.ui.sunmobsignin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jalbetia.cartalk.AppTest;
import jalbetia.cartalk.R;
import jalbetia.cartalk.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/** Attendance: a selfie with the location, LOGIN first and LOGOUT once the server reports a LOGIN. */
@Config(shadows = AttendanceTest.AddressLookup.class)
public class AttendanceTest extends AppTest {

    /** The device's address lookup: every place is "12 Park Road". */
    @Implements(Geocoder.class)
    public static class AddressLookup {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "12 Park Road");
            return Collections.singletonList(address);
        }
    }

    /**
     * The location manager is set up in device and used by locate to deliver the fix.
     */
    private LocationManager locations;

    @Before
    public void device() {
        // The permissions are granted up front, so the screen finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Registering this entry for ACTION_IMAGE_CAPTURE makes the capture intent resolve to an
        // activity.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // the gallery that the screen looks into around the camera: empty
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                return new MatrixCursor(columns);
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    @Test
    public void loginThenLogoutWithSelfieAndLocation() throws Exception {
        loginAs("sa1");

        // On the first visit the server reports no LOGIN, so the button reads Login.
        SigninPhotoActivity screen = open(new Intent(app, SigninPhotoActivity.class));
        assertEquals("Login", text(screen, R.id.next_button));
        screen.findViewById(R.id.next_button).performClick();
        // Clicking before a fix has arrived is refused with this toast.
        assertEquals("Please wait until location fetch", toast());
        locate(screen);
        selfie(screen);
        screen.findViewById(R.id.next_button).performClick();
        saved(screen);

        JsonObject login = server.state.find("attendance", "userid", "sa1");
        assertEquals("LOGIN", login.get("status").getAsString());
        // The stored coordinates must equal the fix that locate sends, within 1e-9.
        assertEquals(12.97, login.get("latitude").getAsDouble(), 1e-9);
        assertEquals(77.59, login.get("longitude").getAsDouble(), 1e-9);
        assertEquals("12 Park Road", login.get("address").getAsString());
        // The photo is filed under the user id as VisitId, and its name marks it as the login
        // selfie.
        assertTrue(server.state.where("photos", "VisitId", "sa1").get(0).get("name").getAsString().contains("attendenceLogin"));

        // the server now reports the LOGIN: this visit is the logout, with a second selfie
        screen = open(new Intent(app, SigninPhotoActivity.class));
        assertEquals("Logout", text(screen, R.id.next_button));
        // The grid already shows the one login selfie.
        assertEquals(1, photos(screen));
        locate(screen);
        screen.findViewById(R.id.next_button).performClick();
        // A fix alone is not enough; the logout is refused until a new selfie exists.
        assertEquals("Capture your selfie", toast());
        selfie(screen);
        screen.findViewById(R.id.next_button).performClick();
        saved(screen);
        // The logout is the second attendance record for this user, at index 1.
        assertEquals("LOGOUT", server.state.where("attendance", "userid", "sa1").get(1).get("status").getAsString());

        // both are reported: the day is done and no more photos can be taken
        screen = open(new Intent(app, SigninPhotoActivity.class));
        assertEquals(View.GONE, screen.findViewById(R.id.camera_button).getVisibility());
        // The first argument is the failure message; the screen's text must not contain Camera.
        assertTrue(screen(screen), !screen(screen).contains("Camera"));
        assertEquals(2, photos(screen));
    }

    /** The fix is asked for ten seconds after the attendance state arrives; the GPS then answers. */
    private void locate(SigninPhotoActivity screen) {
        // Advancing the main looper ten seconds runs the delayed fix request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        // The fix is timestamped now, so it is current.
        fix.setTime(System.currentTimeMillis());
        // Each check of the condition sends the fix again and passes once the loading label reads
        // "Location Fetched Successfully".
        drive(() -> {
            shadowOf(locations).simulateLocation(fix);
            return "Location Fetched Successfully".equals(text(screen, R.id.tv_location_loading));
        });
    }

    /** The screen uploads the photo a second after the save and closes three seconds later. */
    private void saved(Activity screen) {
        // Each check advances the clock one second, so the one second upload delay and the three
        // second close both pass before isFinishing turns true.
        drive(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return screen.isFinishing();
        });
        drive();                                   // and the upload's answer
    }

    /** The front camera writes its photo where the screen asked, and answers OK. */
    private void selfie(Activity screen) throws Exception {
        screen.findViewById(R.id.camera_button).performClick();
        // The capture intent the screen started must ask for the front camera through the
        // USE_FRONT_CAMERA extra.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(capture.getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false));
        Uri target = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file goes into the attendance directory under the last path segment of the
        // EXTRA_OUTPUT uri, which is where the screen will look for it.
        File file = new File(Utils.getAttendence(screen), target.getLastPathSegment());
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the screen must read the photo from the target it chose.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        drive();
    }

    private static int photos(Activity screen) {
        // The count is the number of items in the grid's adapter, one per stored selfie.
        return ((RecyclerView) screen.findViewById(R.id.image_grid)).getAdapter().getItemCount();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
