/*
 * Runs the answered call: it names the caller, sets the music stream's volume, plays the caller's
 * video and, once the camera surface exists, shows the front camera's preview over it. The surface
 * callbacks own the Camera: surfaceCreated opens it, surfaceChanged starts the preview, and
 * surfaceDestroyed stops and releases it. cameraId carries the opened camera's id from
 * openFrontCamera to the preview setup. Either the end button or the end of the video finishes the
 * screen.
 */
package com.android.apps.fakevideocall.Activity;

import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.apps.fakevideocall.R;

/**
 * The answered call: plays the caller's video beside the front camera's preview, until the user
 * ends the call or the video finishes.
 */
public class CameraActivity extends BaseActivity {
    VideoView videoView;
    SurfaceView surfaceView;
    TextView tvCallerName;
    Button btnEndCall;
    /**
     * Null when no front camera opened, and again after the surface is destroyed; each surface
     * callback checks it before use.
     */
    Camera camera;
    int cameraId;

    @Override
    protected int setLayout() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initComponents() {
        videoView = findViewById(R.id.video_view);
        surfaceView = findViewById(R.id.surface_camera);
        tvCallerName = findViewById(R.id.tv_caller_name);
        btnEndCall = findViewById(R.id.btn_end_call);
    }

    @Override
    protected void prepareView() {
        tvCallerName.setText(getIntent().getStringExtra("name"));
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The volume is the call_media_sound_freq extra used as a stream index, 0 when the extra
        // is absent; flags 0 shows no volume UI. With the extra at 4, music plays at 4.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getIntent().getIntExtra("call_media_sound_freq", 0), 0);
        videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
        videoView.start();

        // The preview lies over the video.
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                camera = openFrontCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Skipped when no front camera opened, so the call still plays its video without a
                // preview.
                if (camera != null) {
                    try {
                        camera.setPreviewDisplay(holder);
                        // Runs after setPreviewDisplay and before startPreview, with the id that
                        // openFrontCamera kept.
                        VideoCallActivity.openCamera(CameraActivity.this, cameraId, camera);
                        camera.startPreview();
                    } catch (Exception e) {
                        // Any failure here is only printed; the video keeps playing.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (camera != null) {
                    // The preview is stopped before release, and nulling the field makes a later
                    // surfaceChanged skip the camera.
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        });
    }

    @Override
    protected void setActionListener() {
        btnEndCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The video ending closes the call the same way the end button does.
                finish();
            }
        });
    }

    /**
     * Opens the first front-facing camera and keeps its id, or returns null when none opens.
     */
    private Camera openFrontCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Example: with a back camera at id 0 and a front one at id 1, id 0 is skipped and camera
        // 1 opens, leaving cameraId at 1.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    // Set before open; if open throws, the loop goes on to the next front camera,
                    // and null comes back when none opens.
                    cameraId = id;
                    return Camera.open(id);
                } catch (RuntimeException e) {
                    Log.e("TAG", "Camera failed to open: " + e.getLocalizedMessage());
                }
            }
        }
        return null;
    }
}
