package jalbetia.cartalk.ui.sunmobsignin;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;

/**
 * Location switch for the attendance screen: builds the location request and, when the location
 * is off, prompts the user to switch it on. The prompt's answer comes back to the activity's
 * onActivityResult under {@link #GPS_REQUEST} (RESULT_OK or RESULT_CANCELED).
 */
public class Gpslocation {

    public static final int GPS_REQUEST = 1001;

    private final Context context;
    private final LocationManager locationManager;
    private final LocationRequest locationRequest;

    public Gpslocation(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000)
                .setMinUpdateIntervalMillis(5000).build();
    }

    /** The request used for location updates. */
    public LocationRequest locationCheck() {
        return locationRequest;
    }

    /** Answers true at once when the location is on; else shows the prompt to switch it on. */
    public void turnGPSOn(Gps_isEnable listener) {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (listener != null) {
                listener.onGpsEnable(true);
            }
            return;
        }
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).setAlwaysShow(true).build();
        LocationServices.getSettingsClient(context).checkLocationSettings(request)
                .addOnSuccessListener(response -> {
                    if (listener != null) {
                        listener.onGpsEnable(true);
                    }
                })
                .addOnFailureListener(e -> {
                    int statusCode = e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1;
                    if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED && context instanceof Activity) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult((Activity) context, GPS_REQUEST);
                        } catch (IntentSender.SendIntentException sendEx) {
                            sendEx.printStackTrace();
                        }
                    } else if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                        Toast.makeText(context, "Location settings can't be changed here, please switch on the location in Settings", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
