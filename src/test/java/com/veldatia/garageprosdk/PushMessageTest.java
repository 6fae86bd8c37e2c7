package com.veldatia.garageprosdk;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.veldatia.garageprosdk.database.DataProvider;
import com.veldatia.garageprosdk.fcm.MyFirebaseMessagingService;
import com.veldatia.garageprosdk.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Push messages (MyFirebaseMessagingService): a new token is kept and sent to the server, and the
 * three actions of a message's data drop the cached commands or schedule the sync.
 */
public class PushMessageTest extends SdkTest {

    @Test
    public void tokenIsSentAndActionsAreCarriedOut() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        logIn(host);
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        fcm.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", new SessionManager(app).getKeyFcmToken());
        // The token is posted in the background, so the test waits for a row instead of checking
        // at once.
        waitUntil("token posted", () -> !server.table("gcms").isEmpty());
        assertEquals("fcm-token-1", server.table("gcms").get(0).get("token").getAsString());

        DataProvider data = DataProvider.getInstance(app);
        // Gives group 3 a non-zero value (7), so reading 0 afterwards shows that the module update
        // dropped it.
        data.insertLastUpdated(3, "2024-03-01T10:00:00.000+0000", 7);
        fcm.onMessageReceived(message("mechanic_module_update"));
        assertEquals(0, data.readCommandsVersionFromGroupId(3));

        fcm.onMessageReceived(message("mechanic_data_update"));
        fcm.onMessageReceived(message("mechanic_periodic_data_update"));
        // The test expects exactly one work item under each tag after the data update and the
        // periodic update.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("sync_task_one_off").get().size());
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("sync_task_periodic").get().size());
    }

    private RemoteMessage message(String action) {
        Bundle data = new Bundle();
        // The action goes under the key named by the string resource key_key, and the Bundle
        // becomes the message's data.
        data.putString(app.getString(R.string.key_key), action);
        return new RemoteMessage(data);
    }
}
