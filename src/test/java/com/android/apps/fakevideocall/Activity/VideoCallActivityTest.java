/*
 * Checks VideoCallActivity, the ringing screen, with the extras VideoCallService sends. It rings
 * at the call's ring volume in normal ringer mode and shows the caller and the front camera's
 * preview. It hangs up after ringTime seconds and restores the ring volume, and its answer button
 * hands the call to CameraActivity. CameraActivityTest reuses showSurface and addCameras.
 */
package com.android.apps.fakevideocall.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.apps.fakevideocall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    /** The extras VideoCallService sends. */
    private Intent call(String ringPath) {
        // The first test waits out ringTime 40. The answer test expects call_media_sound_freq 6 to
        // be forwarded and set on the music stream.
        return new Intent(app, VideoCallActivity.class).putExtra("name", "Ann").putExtra("number", "555 0100")
                .putExtra("imagePath", "user1").putExtra("videoPath", "/sdcard/ann.mp4").putExtra("ringPath", ringPath)
                .putExtra("ring_freq", 5).putExtra("call_vibrate", "on").putExtra("call_media_sound_freq", 6)
                .putExtra("ringTime", 40).putExtra("talkTime", 5400).putExtra("call_home_screen", "false").putExtra("position", 0);
    }

    /** Android's answer to a surface that comes up and takes its size. */
    static void showSurface(SurfaceView surfaceView) {
        // Each registered callback gets surfaceCreated and then surfaceChanged at 480x800, so the
        // camera opens before its preview starts.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 800);
        }
    }

    static void addCameras() {
        // The back camera is id 0 and the front one id 1, so an opened id of 1 shows the search
        // skipped the back camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    private void playable(Uri uri) {
        // Registers the Uri as media that ShadowMediaPlayer can prepare: 30000 ms long, with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @Test
    public void ringsWithCallerOverFrontCameraAndHangsUpAfterRingTime() {
        // With an empty ringPath, the test makes the default ringtone playable, and that ringtone
        // plays.
        playable(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        addCameras();
        // The phone's own ring volume, 3, is set before the call so its restore can be checked.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class, call("")).setup().get();
        // rings at the call's ring_freq, and gives the phone its own ring volume back when it stops
        assertEquals(5, audioManager.getStreamVolume(AudioManager.STREAM_RING));

        assertEquals("Ann", ((TextView) activity.findViewById(R.id.caller_name)).getText().toString());
        ImageView photo = activity.findViewById(R.id.caller_image);
        // The imagePath extra "user1" is a drawable name, and the photo comes from
        // R.drawable.user1.
        assertEquals(R.drawable.user1, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertTrue(activity.ringtone.isPlaying());

        showSurface(activity.findViewById(R.id.surfaceView1));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(activity.camera).isPreviewing());
        // a front camera's preview is mirrored: (360 - (270 + 0) % 360) % 360
        assertEquals(90, shadowOf(activity.camera).getDisplayOrientation());

        // ringTime 40 counts seconds: at 39 s the call still rings, and at 40 s it hangs up, stops
        // the ringtone and puts the ring volume back to 3.
        ShadowLooper.idleMainLooper(39, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertFalse(activity.ringtone.isPlaying());
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void givenRingtoneRingsOnlyInNormalRingerMode() {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        playable(tone);
        // A ringPath URI plays in the default normal ringer mode.
        assertTrue(Robolectric.buildActivity(VideoCallActivity.class, call(tone.toString())).setup().get().ringtone.isPlaying());

        // In silent mode the same call sets up without playing its ringtone.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertFalse(Robolectric.buildActivity(VideoCallActivity.class, call(tone.toString())).setup().get().ringtone.isPlaying());
    }

    @Test
    public void rejectClosesAndAnswerOpensTheCallScreen() {
        VideoCallActivity rejected = Robolectric.buildActivity(VideoCallActivity.class, call("")).setup().get();
        // no front camera here: the surface comes and goes without a preview
        SurfaceView surface = rejected.findViewById(R.id.surfaceView1);
        showSurface(surface);
        // Destroying the surface with no camera open passes without error; reject then finishes
        // the screen.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(shadowOf(surface).getFakeSurfaceHolder());
        }
        rejected.findViewById(R.id.iv_reject).performClick();
        assertTrue(rejected.isFinishing());

        ActivityController<VideoCallActivity> controller = Robolectric.buildActivity(VideoCallActivity.class, call("")).setup();
        // Answer closes this screen and starts CameraActivity with the caller's name, number,
        // video, position and media volume.
        controller.get().findViewById(R.id.iv_answer).performClick();
        assertTrue(controller.get().isFinishing());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", next.getStringExtra("name"));
        assertEquals("555 0100", next.getStringExtra("number"));
        assertEquals("/sdcard/ann.mp4", next.getStringExtra("videoPath"));
        assertEquals(0, next.getIntExtra("position", -1));
        assertEquals(6, next.getIntExtra("call_media_sound_freq", -1));

        // After pause and stop, the music stream holds 6, the call's call_media_sound_freq.
        controller.pause().stop();
        assertEquals(6, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
