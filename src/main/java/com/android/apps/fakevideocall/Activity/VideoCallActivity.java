/*
 * Simulates an incoming video call: it reads the caller details and ring settings from the
 * launching intent, rings in normal ringer mode, and shows a front-camera preview behind the
 * caller's picture and name. A pending hangUP runnable closes the screen if nobody acts within
 * hangUpAfter seconds. reciveCall passes the caller data on to CameraActivity and finishes, while
 * answer switches to an in-call layout with a ticking clock and a timed hang-up. The ring-stream
 * volume is saved before ringing and restored by stopRinging, and onStop sets the media-stream
 * volume. initComponents must run before prepareView, because prepareView uses audioManager, and
 * playRingtones reads ringState, and both are set there.
 */
package com.android.apps.fakevideocall.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.apps.fakevideocall.R;
import com.android.apps.fakevideocall.utils.Constants;

import java.util.List;

public class VideoCallActivity extends BaseActivity {


    public AudioManager audioManager;
    public int audioVolume;
    ImageView ivAnswer;
    ImageView ivCallerImage;
    ImageView ivReject;
    public RelativeLayout relativeLayout;
    public TextView tvPhone;
    public TextView tvName;

    /**
     * Static, so these caller details outlive this instance and are overwritten by each new launch
     * in prepareView.
     */
    public static String name;
    public static String number;
    public static String videoPath;
    public static String imgpath;
    public static int position = 0;
    /**
     * Id of the camera that getCamera opened; surfaceChanged passes it to openCamera to compute
     * the preview rotation.
     */
    int cameraId = 0;
    public MediaPlayer mediaPlayer;
    /**
     * Elapsed in-call clock, advanced by nextCallTime; both start at 0, so the first tick shows
     * 00:01.
     */
    public int minutes = 0;
    public int seconds = 0;
    /**
     * True while a preview is running, so surfaceChanged knows to stop it before restarting it on
     * the new surface.
     */
    public boolean isSurfaceChange;
    Camera camera;
    TextView tvCallerName;
    TextView tvCallerPhoneNumber;
    TextView tvMessage;
    TextView tviReminder;
    /**
     * Media-stream volume from the intent (0 when the extra is absent), applied to STREAM_MUSIC by
     * onStop and answer.
     */
    int mediaSoundFrequency;
    /**
     * Talk time in seconds, multiplied by 1000 when the answered-call timeout is posted.
     */
    private static int DURATION = 5 * 1080;
    /**
     * Static: prepareView uses the current value as the default for ringTime, so a launch without
     * that extra keeps the value from the previous launch (40 at first).
     */
    private static int hangUpAfter = 40;//sec
    /**
     * Used only before Android P, where the ring cannot loop: hangUPRing is posted this many
     * seconds after ringing starts.
     */
    private static int hangUpAfterRing = 20;//sec
    public Thread monitorThread;
    public Thread timerThread;
    public Ringtone ringtone;
    private String strRingtonePath;
    private int ringFreqency;
    private String vibrate;
    private Vibrator vibrator;
    /**
     * One of "silent", "vibrate" or "normal", set by getPhoneRingStatus from the ringer mode; only
     * "normal" makes any sound.
     */
    private String ringState;//Sound State
    final Handler handlerRing = new Handler();
    private String KeyUpDown = "";

    /**
     * Unanswered-call timeout posted by prepareView; answer removes it so an answered call is not
     * cut off by the ring deadline.
     */
    private Runnable hangUP = new Runnable() {
        @Override
        public void run() {
            if (ringtone != null) {
                stopRinging();
            }
            finish();

        }
    };
    /**
     * ringtone is already non-null whenever playRingtones posts this, so the stop branch runs and
     * ends the ring after hangUpAfterRing seconds.
     */
    private Runnable hangUPRing = new Runnable() {
        @Override
        public void run() {
            if (ringtone == null) {
                playRingtones();
                Log.e("Print ring is play", "===>");
            } else {
                stopRinging();
                Log.e("Print ring is null", "===>");
            }
        }
    };
    SurfaceHolder surfaceHolder;
    RelativeLayout rvCalling;
    SurfaceView surfaceView;
    /**
     * Runs both the unanswered timeout and the talk-time hang-up on the main thread.
     */
    final Handler handler = new Handler();
    String homescreen = "";

    @Override
    protected int setLayout() {
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.black));
        }
        return R.layout.activity_video_call;
    }

    @Override
    protected void initComponents() {
        Window window = getWindow();
        // Fills ringState before prepareView's playRingtones checks it.
        getPhoneRingStatus();
        ivCallerImage = findViewById(R.id.caller_image);
        tvCallerName = findViewById(R.id.caller_name);
        tvCallerPhoneNumber = findViewById(R.id.caller_number);
        surfaceView = findViewById(R.id.surfaceView1);
        tvMessage = findViewById(R.id.iv_message);
        tviReminder = findViewById(R.id.iv_reminder);
        ivReject = findViewById(R.id.iv_reject);
        ivAnswer = findViewById(R.id.iv_answer);
        rvCalling = findViewById(R.id.calling);
        audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        // Together these flags let the call screen appear over the lock screen, dismiss a
        // non-secure keyguard and switch the display on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    protected void prepareView() {
        name = getIntent().getStringExtra("name");
        number = getIntent().getStringExtra("number");
        imgpath = getIntent().getStringExtra("imagePath");
        Log.e("Print name and number", "===>" + imgpath);

        videoPath = getIntent().getStringExtra("videoPath");
        // getExtras() is used without a null check, so the launching intent must carry extras; an
        // absent ringPath becomes empty, which makes playRingtones use the system default
        // ringtone.
        strRingtonePath = getIntent().getExtras().getString("ringPath", "");
        // The phone's own ring volume, given back when the ringing stops. A call without
        // ring_freq rings at it.
        audioVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        ringFreqency = getIntent().getExtras().getInt("ring_freq", audioVolume);

        vibrate = getIntent().getExtras().getString("call_vibrate");
        mediaSoundFrequency = getIntent().getExtras().getInt("call_media_sound_freq");
        // ringTime is in seconds and is multiplied by 1000 when hangUP is posted.
        hangUpAfter = getIntent().getExtras().getInt("ringTime", hangUpAfter);
        homescreen = getIntent().getExtras().getString("call_home_screen");
        // The talkTime value is replaced on the next line, so DURATION ends at 20 and answer hangs
        // up 20 * 1000 = 20000 ms after answering.
        DURATION = getIntent().getExtras().getInt("talkTime");
        DURATION = 20;
        position = getIntent().getIntExtra("position", 0);
        setDataContant();
        // Ringing starts before the timeout is armed; with the default of 40, hangUP runs 40000 ms
        // later, stops the ring and closes the screen.
        playRingtones();
        handler.postDelayed(hangUP, hangUpAfter * 1000);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // getCamera also records cameraId; without a front camera, camera stays null and
                // no preview is shown.
                camera = getCamera();
                if (camera == null) {
                    return;
                }
                Camera.Parameters parameters = camera.getParameters();
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {


                // A running preview must be stopped before it is pointed at the resized surface.
                if (isSurfaceChange) {
                    camera.stopPreview();
                    isSurfaceChange = false;
                }
                try {
                    camera.setPreviewDisplay(VideoCallActivity.this.surfaceHolder);
                    camera.startPreview();
                    isSurfaceChange = true;
                    // cameraId holds the id that getCamera opened, so the orientation is computed
                    // for that same camera.
                    openCamera(VideoCallActivity.this, cameraId, camera);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Releasing here frees the camera for other users once the surface is gone. The
                // field is cleared so no later call uses the released instance. Without a front
                // camera there is nothing to release.
                if (camera == null) {
                    return;
                }
                camera.stopPreview();
                camera.release();
                camera = null;
                isSurfaceChange = false;
            }
        });

        // Older Android versions needed this buffer type for a camera preview surface; later
        // versions set it themselves.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Keeps the preview beneath the window so that the caller image and texts can be drawn
        // over it; bringToFront then places each of them on top of its siblings.
        surfaceView.setZOrderOnTop(false);
        surfaceView.setVisibility(View.VISIBLE);
        ivCallerImage.bringToFront();
        tvCallerName.bringToFront();
        tvCallerPhoneNumber.bringToFront();

    }

    @Override
    protected void setActionListener() {

    }

    /**
     * Stops the ring but keeps the ringtone reference, so the null checks in the callers still see
     * a non-null field afterwards.
     */
    private void stopRinging() {
        try {
            ringtone.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // playRingtones set the ring stream's volume only in normal ringer mode.
        if (ringState.equals("normal")) {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, audioVolume, 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            // isPlaying can throw IllegalStateException on a player in the wrong state; the catch
            // lets onStop go on to set the volume.
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Runs on every stop, including after finish, so the media volume ends at the intent's
        // value.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mediaSoundFrequency, 0);
    }

    /**
     * Sets the preview rotation of an already open camera from its mounting angle and the current
     * display rotation.
     */
    public static void openCamera(Activity activity, int cameraId, Camera camera) {
        int result;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // A front camera's image is mirrored, so the sum is inverted: orientation 270 at rotation
        // 90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {  // back-facing
            // Example: orientation 90 at rotation 0 gives (90 - 0 + 360) % 360 = 90; adding 360
            // keeps the value non-negative before the modulo.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }


    public void setDataContant() {

        // A return of 0 means imgpath names no drawable, so it is treated as a URI; otherwise the
        // value is a resource id and is looked up again to set it.
        if (Constants.getImageFromDrawable(this, imgpath) == 0) {

            Uri uri = Uri.parse(imgpath);
            try {
                ivCallerImage.setImageURI(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ivCallerImage.setImageResource(Constants.getImageFromDrawable(this, imgpath));
        }

        tvCallerName.setText(name);

    }


    /**
     * A ringer mode outside these three cases leaves ringState unchanged.
     */
    private void getPhoneRingStatus() {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        int ring = am.getRingerMode();
        switch (ring) {

            case AudioManager.RINGER_MODE_SILENT:
                Log.e("MyApp", "Silent mode");
                ringState = "silent";
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                Log.e("MyApp", "Vibrate mode");
                ringState = "vibrate";
                break;

            case AudioManager.RINGER_MODE_NORMAL:
                Log.e("MyApp", "Normal mode");
                ringState = "normal";
                break;

        }
    }

    /**
     * Opens the front-facing camera and stores its id in {@code cameraId}.
     * Returns null if no front-facing camera could be opened.
     */
    public final Camera getCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        Camera cam = null;
        // Every front camera is tried; if more than one opens, the last one's instance and id are
        // kept.
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    cam = Camera.open(camIdx);
                    // If no front camera opens, cameraId keeps its earlier value, which is 0
                    // initially.
                    cameraId = camIdx;
                } catch (RuntimeException e) {
                    Log.e("TAG", "Camera failed to open: " + e.getLocalizedMessage());
                }
            }
        }
        return cam;
    }

    /**
     * Ticks once a second on a background thread and posts each clock update to the UI thread,
     * because views may only be changed there. monitorThread must be set before this starts, and
     * the loop ends once that thread is no longer alive or the sleep is interrupted.
     */
    public class CallTimerThread extends Thread {
        @Override
        public void run() {
            try {


                Log.v("NewMyThread", timerThread.getName());
                while (true) {
                    Thread.sleep(1000);
                    if (!monitorThread.isAlive()) {
                        break;
                    }
                    VideoCallActivity.this.runOnUiThread(new UpdateTimeRunnable());
                }
            } catch (InterruptedException ignored) {
            }
        }

        public class UpdateTimeRunnable implements Runnable {
            @Override
            public void run() {
                tvPhone.setText(nextCallTime());
            }
        }
    }

    /**
     * Ends ringing, cancels the unanswered timeout, shows the in-call views with a running clock,
     * and schedules finish after DURATION seconds.
     */
    public void answer() {

        // A custom ring path stops the ringtone; with no path, the media volume is set and any
        // media player is stopped instead.
        if (!strRingtonePath.equals("")) {
            if (ringtone != null) {
                stopRinging();
            }
        } else {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mediaSoundFrequency, 0);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }

        // Without this, hangUP would still close the answered call when the ring deadline passes.
        handler.removeCallbacks(hangUP);

        rvCalling.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.VISIBLE);
        tvName.setVisibility(View.VISIBLE);
        tvPhone.setVisibility(View.VISIBLE);
        // A new timer thread is created on each answer, since a Thread can be started only once.
        timerThread = new CallTimerThread();
        timerThread.start();


        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.e("Print hangup", "==>" + DURATION);
                finish();
            }
        }, DURATION * 1000);

    }

    public void decline() {
        if (ringtone != null) {
            stopRinging();
        }

        VideoCallActivity.this.finish();
    }

    /**
     * The View parameter lets this be bound as a click handler from the layout, like reciveCall
     * and rejectCall.
     */
    public void endCall(View view) {
        if (ringtone != null) {
            stopRinging();
        }
        finish();
    }

    /**
     * Adds one second and formats mm:ss with zero padding; for example, 0 min 9 s becomes 00:10.
     */
    public final String nextCallTime() {
        String minuteText;
        this.seconds++;
        if (this.seconds < 60) {
            if (this.minutes < 10) {
                minuteText = "0" + this.minutes;
            } else {
                minuteText = "" + this.minutes;
            }
            String clockText = minuteText + ":";
            if (this.seconds < 10) {
                return clockText + "0" + this.seconds;
            }
            return clockText + this.seconds;
        }
        // At 60 seconds the clock rolls over: 0 min 59 s becomes 1 min 0 s and is shown as 01:00.
        this.minutes++;
        this.seconds = 0;
        if (this.minutes < 10) {
            minuteText = "0" + this.minutes;
        } else {
            minuteText = "" + this.minutes;
        }
        String clockText = minuteText + ":";
        if (this.seconds < 10) {
            return clockText + "0" + this.seconds;
        }
        return clockText + this.seconds;
    }

    public void reciveCall(View view) {
        if (ringtone != null) {
            stopRinging();
        }
        videocall();
    }

    public void rejectCall(View view) {
        decline();
    }

    public void videocall() {

        // Passes on the caller data and the media volume, then finishes so this screen does not
        // stay under CameraActivity.
        Intent intent = new Intent(VideoCallActivity.this, CameraActivity.class);
        // Starts CameraActivity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", name);
        intent.putExtra("number", number);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("position", position);
        intent.putExtra("call_media_sound_freq", mediaSoundFrequency);
        startActivity(intent);
        finish();
    }

    private void playRingtones() {
        // A non-empty ring path selects that sound; otherwise the system default ringtone is used.
        if (strRingtonePath != null && strRingtonePath != "" && !strRingtonePath.isEmpty()) {
            if (strRingtonePath != null) {
                try {

                    Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    Log.e("ring", String.valueOf(defaultRingtoneUri));
                    ringtone = RingtoneManager.getRingtone(this, Uri.parse(strRingtonePath));
                    Log.e("ringtones", String.valueOf(ringtone));
                    if (ringState.equals("normal")) {
                        // Only normal mode sets the ring volume and plays; in silent or vibrate
                        // mode the ringtone is created but never started.
                        audioManager.setStreamVolume(AudioManager.STREAM_RING, ringFreqency, 0);
                        ringtone.play();
                        // setLooping exists only from Android P; earlier versions instead stop
                        // after hangUpAfterRing seconds through hangUPRing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            ringtone.setLooping(true);
                        } else {
                            handlerRing.postDelayed(hangUPRing, hangUpAfterRing * 1000);
                        }
                    } else if (ringState.equals("silent")) {


                    } else if (ringState.equals("vibrate")) {

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {

                Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                Log.e("ring", String.valueOf(defaultRingtoneUri));
                // If getRingtone returns null, play throws here, and the catch below leaves the
                // screen silent but running.
                ringtone = RingtoneManager.getRingtone(this, defaultRingtoneUri);
                Log.e("ringtones", String.valueOf(ringtone));

                if (ringState.equals("normal")) {
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, ringFreqency, 0);
                    ringtone.play();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ringtone.setLooping(true);
                    } else {
                        handlerRing.postDelayed(hangUPRing, hangUpAfterRing * 1000);
                    }
                } else if (ringState.equals("silent")) {


                } else if (ringState.equals("vibrate")) {

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


}
