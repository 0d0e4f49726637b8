package com.alnora.kalnirnay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnora.kalnirnay.activity.IOTActivity;
import com.alnora.kalnirnay.activity.MainActivity;
import com.alnora.kalnirnay.fcm.KalnirnayFirebaseInstanceIDService;
import com.alnora.kalnirnay.fcm.KalnirnayFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: push messages and the device registration. */
public class PushMessageTest extends AppTestCase {

    @Test
    public void tappedMessageOpensTheScreenThatShowsIt() throws Exception {
        startApp(3);
        Application app = RuntimeEnvironment.getApplication();
        KalnirnayFirebaseMessagingService service =
                Robolectric.buildService(KalnirnayFirebaseMessagingService.class).create().get();
        for (boolean iot : new boolean[]{false, true}) {
            Map<String, String> data = new HashMap<>();
            data.put("message", "Today's message " + iot);
            data.put("is_iot", String.valueOf(iot));
            service.onMessageReceived(new RemoteMessage(data));

            List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
            posted.get(posted.size() - 1).contentIntent.send(); // the tap
            Intent tap = shadowOf(app).getNextStartedActivity();
            assertEquals((iot ? IOTActivity.class : MainActivity.class).getName(), tap.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(tap.getComponent().getClassName()), tap).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView shown = (TextView) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
            assertEquals("Today's message " + iot, shown.getText().toString());
        }
    }

    @Test
    public void tokenIsStoredAndRegisteredWithTheDataServer() throws Exception {
        // the phone has the Play Store, so the first start stores the token and registers the device
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        Activity main = startApp(3);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, AppSettings.getFcmToken(main));
        assertTrue(registered(token));

        // a new token (the stand-in makes one per instance)
        java.lang.reflect.Field instance = FirebaseInstanceId.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Robolectric.buildService(KalnirnayFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, AppSettings.getFcmToken(main));
        assertTrue(registered(token));
    }

    /** True when the data server got a device registration carrying the token. */
    private boolean registered(String token) throws InterruptedException {
        RecordedRequest request;
        while ((request = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            if (request.getPath().endsWith("/register") && request.getBody().readUtf8().contains("token=" + token)) {
                return true;
            }
        }
        return false;
    }
}
