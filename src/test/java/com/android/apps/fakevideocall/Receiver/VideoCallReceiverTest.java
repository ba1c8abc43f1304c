/*
 * Sends an explicit broadcast to VideoCallReceiver with a caller's name, number, image and
 * position, then checks the call screen it starts. The screen gets new-task and clear-task flags
 * and the same extras, and it shows the name. With no ring time in the broadcast, the screen
 * finishes after 40 seconds of ringing, and the reject button closes it at once.
 */
package com.android.apps.fakevideocall.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.apps.fakevideocall.Activity.VideoCallActivity;
import com.android.apps.fakevideocall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoCallReceiverTest {
    @Test
    public void broadcastOpensTheCallScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit intent reaches the receiver class directly. It carries only these four
        // extras.
        app.sendBroadcast(new Intent(app, VideoCallReceiver.class).putExtra("name", "Ann")
                .putExtra("number", "555 0100").putExtra("imagePath", "user1").putExtra("position", 2));
        // The broadcast is delivered only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());
        // The flags must be exactly these two, because the activity is started from a receiver
        // rather than from an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertEquals("555 0100", started.getStringExtra("number"));
        assertEquals(2, started.getIntExtra("position", 0));
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class, started).setup().get();
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.caller_name)).getText().toString());

        // the broadcast sends no ring time or ringtone: the screen rings its own 40 seconds
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        // The two advances add up to 40 seconds, and only then does the screen finish.
        ShadowLooper.idleMainLooper(39, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());

        // A second screen is built from the same intent so the reject button can be tried while it
        // is still ringing.
        VideoCallActivity again = Robolectric.buildActivity(VideoCallActivity.class, started).setup().get();
        again.findViewById(R.id.iv_reject).performClick();
        assertTrue(again.isFinishing());
    }
}
