/*
 * Checks CameraActivity with the extras an answered call brings. The name, music volume and video
 * come from the intent, and the front camera's preview starts once the surface shows. The call
 * ends either when the video completes or on the end button.
 */
package com.android.apps.fakevideocall.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.apps.fakevideocall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The extras VideoCallActivity sends on answer. */
    private CameraActivity answer() {
        Intent intent = new Intent(app, CameraActivity.class).putExtra("name", "Ann").putExtra("number", "555 0100")
                .putExtra("videoPath", "/sdcard/ann.mp4").putExtra("position", 0).putExtra("call_media_sound_freq", 4);
        // setup runs the activity through create, start and resume, so the views are filled in
        // before the checks.
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    @Test
    public void playsCallersVideoBesideFrontCameraAndEndsWithIt() {
        // The cameras come from VideoCallActivityTest: the front one is id 1, with orientation
        // 270.
        VideoCallActivityTest.addCameras();
        CameraActivity activity = answer();

        assertEquals("Ann", ((TextView) activity.findViewById(R.id.tv_caller_name)).getText().toString());
        // The call_media_sound_freq extra of 4 becomes the music stream's volume.
        assertEquals(4, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals("/sdcard/ann.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        VideoCallActivityTest.showSurface(activity.findViewById(R.id.surface_camera));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(activity.camera).isPreviewing());
        // 90 follows from the front camera's orientation of 270, by the mirroring sum worked in
        // VideoCallActivityTest.
        assertEquals(90, shadowOf(activity.camera).getDisplayOrientation());

        // Calls the completion listener directly, as if the video had played to its end.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endCallButtonCloses() {
        // The surface is never shown here, so no camera opens; the button closes the screen all
        // the same.
        CameraActivity activity = answer();
        activity.findViewById(R.id.btn_end_call).performClick();
        assertTrue(activity.isFinishing());
    }
}
