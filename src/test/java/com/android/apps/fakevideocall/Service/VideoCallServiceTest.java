/*
 * Shows that the call service opens nothing when the alarm intent has no stored call: once with no
 * datetimeCreated extra, and once with a timestamp that matches no row. In both cases the wake
 * lock taken by the receiver is released after the service handles the intent.
 * clearSharedCallStore is also used by other tests to drop DatabaseHandler's shared instance
 * between applications.
 */
package com.android.apps.fakevideocall.Service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.android.apps.fakevideocall.Database.DatabaseHandler;
import com.android.apps.fakevideocall.Receiver.VideoCallReceiverNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VideoCallServiceTest {
    /** The service reads through DatabaseHandler's shared instance, which a former test's application may hold. */
    public static void clearSharedCallStore() throws Exception {
        // Reaches the private static field by its exact name "dbHelper". If the field is renamed,
        // this throws NoSuchFieldException.
        Field shared = DatabaseHandler.class.getDeclaredField("dbHelper");
        shared.setAccessible(true);
        // The field is static, so the target object is null.
        shared.set(null, null);
    }

    @Test
    public void opensNothingWithoutAStoredCall() throws Exception {
        clearSharedCallStore();
        Application app = RuntimeEnvironment.getApplication();
        VideoCallService service = Robolectric.buildIntentService(VideoCallService.class).create().get();

        // each alarm's wake lock is let go, with or without a call to ring
        for (Intent alarm : new Intent[]{new Intent(app, VideoCallReceiverNew.class),
                new Intent(app, VideoCallReceiverNew.class).putExtra("datetimeCreated", 123L)}) {
            // The receiver starts the service and holds a wake lock once the main looper is idled.
            app.sendBroadcast(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
            assertTrue(wakeLock.isHeld());
            // The service's intent is handled directly on this thread, using the intent the
            // receiver started.
            service.onHandleIntent(shadowOf(app).getNextStartedService());
            assertFalse(wakeLock.isHeld());
        }
        // Neither intent leads to a call screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
