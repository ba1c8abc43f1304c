package com.android.apps.fakevideocall.Service;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.apps.fakevideocall.Database.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VideoCallServiceTest {
    /** The service reads through DatabaseHandler's shared instance, which a former test's application may hold. */
    public static void clearSharedCallStore() throws Exception {
        Field shared = DatabaseHandler.class.getDeclaredField("dbHelper");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    @Test
    public void opensNothingWithoutAStoredCall() throws Exception {
        clearSharedCallStore();
        Application app = RuntimeEnvironment.getApplication();
        VideoCallService service = Robolectric.buildIntentService(VideoCallService.class).create().get();

        service.onHandleIntent(new Intent(app, VideoCallService.class));
        service.onHandleIntent(new Intent(app, VideoCallService.class).putExtra("datetimeCreated", 123L));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
