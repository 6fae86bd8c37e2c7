/*
 * Handles Firebase Cloud Messaging events for the SDK. A refreshed token is always saved to the
 * session, and it is posted to the server with device details only when a phone number and auth
 * token are also stored. An incoming data message is dispatched on an action string from its
 * payload. That action either deletes stored modules or queues UpdateDataWorker jobs through
 * WorkManager. Both scheduling helpers require a connected network before the worker runs. The two
 * fields are set again on every received message rather than once for the service.
 */
package com.veldatia.garageprosdk.fcm;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.veldatia.garageprosdk.R;
import com.veldatia.garageprosdk.apiCalls.ApiService;
import com.veldatia.garageprosdk.database.DataProvider;
import com.veldatia.garageprosdk.utils.GlobalStaticKeys;
import com.veldatia.garageprosdk.utils.RetrofitService;
import com.veldatia.garageprosdk.utils.SessionManager;
import com.veldatia.garageprosdk.utils.UpdateDataWorker;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private DataProvider mDataProvider;
    private SessionManager mSessionManager;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Log.d(TAG, "Refreshed Token: " + s);

        // Saving and posting run on the thread that delivered the callback; only the network call
        // itself is moved to a background scheduler.
        saveAndPostToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        // Get the action requested by the remote message
        String action = data.get(getString(R.string.key_key));

        Log.d(TAG, "Remote message: " + data);

        // Initialize DataProvider and mSessionManager
        Context context = getApplicationContext();
        mDataProvider = DataProvider.getInstance(context);
        mSessionManager = new SessionManager(context);

        // Check and execute action type
        if (action != null) {
            // Action values that match no case fall through the switch and do nothing.
            switch (action) {
                case "mechanic_module_update":
                    mDataProvider.deleteAllModules();
                    break;
                case "mechanic_data_update": {
                    // Passing null makes createOneOffTask take the branch that builds the request
                    // without input data.
                    createOneOffTask("sync_task_one_off", null);
                    break;
                }
                case "mechanic_periodic_data_update": {
                    // TimeUnit.SECONDS.toHours(86400L) is 24, so the worker repeats every 24
                    // hours. Plain enqueue is used rather than unique work, so each such message
                    // adds another periodic request under the same tag.
                    createPeriodicTask("sync_task_periodic", TimeUnit.SECONDS.toHours(86400L));
                    break;
                }
            }
        }
    }

    private void saveAndPostToken(String s) {
        if (s != null) {

            SessionManager sessionManager = new SessionManager(getApplicationContext());
            // The token is stored before the login check, so it is kept even when it cannot be
            // posted yet.
            sessionManager.setKeyFcmToken(s);

            // Check if phone number and auth token is null
            String phone = sessionManager.getKeyPhone();
            String token = sessionManager.getKeyAuthToken();

            // If either value is missing, the token is only kept in the session and no request is
            // made here.
            if (phone != null && token != null) {

                Log.d(TAG, "Starting posting refreshed token to server...");

                // Create new FCM model for posting
                Fcm fcm = new Fcm();

                fcm.setToken(s);
                fcm.setDevice(GlobalStaticKeys.getAppDevice());
                fcm.setVersion(GlobalStaticKeys.getAppVersionCode());
                fcm.setProductId(sessionManager.getKeyProductId());
                // ANDROID_ID is the per-device identifier from the system settings provider.
                String identifier = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                fcm.setIdentifier(identifier);
                // Joins manufacturer and model with a spaced dash, e.g. "MAKER" and "X1" become
                // "MAKER - X1".
                String phoneModel = String.format("%s%s%s", Build.MANUFACTURER, " - ", Build.MODEL);
                fcm.setPhoneName(phoneModel);

                // Create PostFcm model mapping
                PostFcm postFcm = new PostFcm();
                postFcm.setFcm(fcm);

                Gson gson = new Gson();
                // Only the inner Fcm is logged, so the logged JSON lacks the outer "gcm" wrapper
                // that is actually sent.
                String json = gson.toJson(fcm);
                Log.d(TAG, "Post token: " + json);

                // Make post call
                RetrofitService
                        .createService(ApiService.class, phone, token)
                        .postFcmToken(postFcm)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                Log.d(TAG, "Success posting refreshed token to server!");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "Failure posting refreshed token to server: " + e.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * The tag lets the queued work be found or cancelled later by that name; data is optional
     * input for the worker.
     */
    public void createOneOffTask(String tag, Data data) {
        // The worker waits for any connected network; charging is not required.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresCharging(false)
                .build();


        WorkRequest uploadWorkRequest = null;
        if (data == null) {
            uploadWorkRequest = new OneTimeWorkRequest.Builder(UpdateDataWorker.class)
                    .setConstraints(constraints)
                    .addTag(tag)
                    .build();
        } else {
            uploadWorkRequest = new OneTimeWorkRequest.Builder(UpdateDataWorker.class)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .addTag(tag)
                    .build();
        }


        WorkManager
                .getInstance(getApplicationContext())
                .enqueue(uploadWorkRequest);
    }

    /**
     * hours is read as TimeUnit.HOURS; WorkManager raises any period below its 15-minute minimum
     * up to that minimum.
     */
    public void createPeriodicTask(String tag, long hours) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresCharging(false)
                .build();

        WorkRequest uploadWorkRequest = new PeriodicWorkRequest.Builder(UpdateDataWorker.class, hours, TimeUnit.HOURS)
                .setConstraints(constraints)
                .addTag(tag)
                .build();

        WorkManager
                .getInstance(getApplicationContext())
                .enqueue(uploadWorkRequest);
    }
}
