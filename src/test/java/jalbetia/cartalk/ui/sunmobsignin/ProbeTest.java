package jalbetia.cartalk.ui.sunmobsignin;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import com.google.android.gms.location.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test public void probe() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FusedLocationProviderClient c = LocationServices.getFusedLocationProviderClient(a);
        System.out.println("PROBE client " + c.getClass());
        final Object[] got = new Object[2];
        c.getLastLocation().addOnSuccessListener(l -> got[0] = "ok " + l).addOnFailureListener(e -> got[1] = e);
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("PROBE result " + got[0] + " / " + got[1]);
        LocationServices.getSettingsClient(a).checkLocationSettings(new LocationSettingsRequest.Builder().build())
            .addOnSuccessListener(l -> got[0] = "settings ok").addOnFailureListener(e -> got[1] = e);
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("PROBE result2 " + got[0] + " / " + got[1]);
    }
}
