/*
 * Wraps LocationManager for one Context, with a fixed high-accuracy request shared by turnGPSOn
 * and locationCheck. turnGPSOn checks the GPS provider directly and asks the settings client only
 * when GPS is off; a resolvable failure opens the system dialog on the Activity.
 * getCurrentLocation, getLastLocation and the update methods return Tasks and LocationResults
 * built from LocationManager answers. The listeners map pairs each caller's LocationCallback with
 * the platform listener registered for it, so removeLocationUpdates can find that listener.
 */
package jalbetia.cartalk.ui.sunmobsignin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Location for the attendance screen: builds the location request, prompts the user to switch the
 * location on when it is off (the answer comes back to the activity's onActivityResult under
 * {@link #GPS_REQUEST}, RESULT_OK or RESULT_CANCELED), and answers the screen's location calls.
 * Those calls keep the shape of the fused location provider's but hand on to Android's own
 * LocationManager, since the fused provider needs Google Play services on the device.
 */
@SuppressLint("MissingPermission") // the screen asks for the location permission first
public class Gpslocation {

    /**
     * Request code the resolution dialog reports back under; the activity must compare against
     * this value in onActivityResult.
     */
    public static final int GPS_REQUEST = 1001;

    private final Context context;
    private final LocationManager locationManager;
    private final LocationRequest locationRequest;
    /**
     * Entries are added by requestLocationUpdates and removed by removeLocationUpdates.
     */
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public Gpslocation(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Example: updates are asked for every 10000 ms and no faster than every 5000 ms; only the
        // interval reaches the platform in requestLocationUpdates.
        locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000)
                .setMinUpdateIntervalMillis(5000).build();
    }

    /** The request used for location updates. */
    public LocationRequest locationCheck() {
        return locationRequest;
    }

    /** Answers true at once when the location is on; else shows the prompt to switch it on. */
    public void turnGPSOn(Gps_isEnable listener) {
        // When GPS is already on, the settings client is skipped and the answer comes
        // synchronously.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (listener != null) {
                listener.onGpsEnable(true);
            }
            return;
        }
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).setAlwaysShow(true).build();
        // The settings check is asynchronous; success means the current settings already satisfy
        // the request.
        LocationServices.getSettingsClient(context).checkLocationSettings(request)
                .addOnSuccessListener(response -> {
                    if (listener != null) {
                        listener.onGpsEnable(true);
                    }
                })
                .addOnFailureListener(e -> {
                    // Exceptions other than ApiException map to -1, which matches neither branch,
                    // so the listener is not called.
                    int statusCode = e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1;
                    // RESOLUTION_REQUIRED failures come as ResolvableApiException, which the cast
                    // relies on; the dialog needs an Activity to report to, so with any other
                    // context nothing is shown.
                    if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED && context instanceof Activity) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult((Activity) context, GPS_REQUEST);
                        } catch (IntentSender.SendIntentException sendEx) {
                            sendEx.printStackTrace();
                        }
                    } else if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                        // This status means no dialog can change the setting, so the user is sent
                        // to Settings; the listener is not called here either.
                        Toast.makeText(context, "Location settings can't be changed here, please switch on the location in Settings", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /** A new fix from the GPS (the priority asks for the most accurate one); null if none comes. */
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        // The Task completes on the main thread through the context's main executor, with the fix
        // or null when the provider gives none.
        TaskCompletionSource<Location> result = new TaskCompletionSource<>();
        LocationManagerCompat.getCurrentLocation(locationManager, LocationManager.GPS_PROVIDER, null,
                ContextCompat.getMainExecutor(context), result::setResult);
        return result.getTask();
    }

    /** The last known fix of the GPS, else of the network; null if there is none. */
    public Task<Location> getLastLocation() {
        // Example: with no GPS fix but a network fix, the network one is returned; the Task is
        // already complete when it is handed back.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        TaskCompletionSource<Location> result = new TaskCompletionSource<>();
        result.setResult(location);
        return result.getTask();
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // Each platform update is wrapped in a one-element LocationResult, so callers written for
        // the fused provider's callback work unchanged.
        LocationListener listener = location ->
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        // Only the request's interval is passed, with a minimum distance of 0, so updates are
        // driven by time alone; a null looper falls back to the main looper.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getIntervalMillis(), 0,
                listener, looper != null ? looper : Looper.getMainLooper());
    }

    public void removeLocationUpdates(LocationCallback callback) {
        // Removing from the map first makes an unknown or already-removed callback a no-op.
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
