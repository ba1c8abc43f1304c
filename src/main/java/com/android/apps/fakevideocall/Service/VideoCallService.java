/*
 * Runs each scheduled-call intent on IntentService's worker thread. It reads the datetimeCreated
 * extra, loads the matching CallModel through DatabaseHandler, copies its settings into fields,
 * and launches VideoCallActivity with them as extras. The wakeful intent is completed on every
 * path out of onHandleIntent, including the early return for a missing timestamp. The fields are
 * instance state shared between onHandleIntent and setCall, so setCall must run only after they
 * are filled.
 */
package com.android.apps.fakevideocall.Service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.apps.fakevideocall.Activity.VideoCallActivity;
import com.android.apps.fakevideocall.Database.DatabaseHandler;
import com.android.apps.fakevideocall.Model.CallModel;
import com.android.apps.fakevideocall.Receiver.WakefulBroadcastReceiver;
import com.google.gson.Gson;

public class VideoCallService extends IntentService {
    CallModel call;
    private DatabaseHandler mDatabase;
    int mediaSoundProgress;
    int ringTime;
    int seekbarProgress;
    String strGoToHomeScreen;
    String strImage;
    String strName;
    String strNumber;
    String strRingPath;
    String strSound;
    String strTorch;
    String strTime;
    String nowCallTime;
    String strVibrate;
    String strVideoPath;
    int talktime;
    protected long timestampCreated;
    /**
     * Boxed default for getLongExtra. Its value 0 is also the one onHandleIntent treats as meaning
     * no timestamp.
     */
    Long defaultTimestamp;

    /**
     * Empty strings start these text fields so they are non-null before the first intent. The
     * other text fields, such as strRingPath, stay null until a call is loaded.
     */
    public VideoCallService() {
        super("VideoCallService");
        this.strTime = "";
        this.strName = "";
        this.strNumber = "";
        this.strImage = "";
        this.strVideoPath = "";
        this.nowCallTime = "";
        this.timestampCreated = 0;
        this.defaultTimestamp = 0L;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e(getClass().getName(), "Handling intent");
        // An intent without this extra yields 0, the same as an explicit 0. Either one ends the
        // work without any launch.
        this.timestampCreated = intent.getLongExtra("datetimeCreated", this.defaultTimestamp);
        if (this.timestampCreated == 0) {
            Log.e("timestampCreated null", "==>");
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }
        this.mDatabase = new DatabaseHandler(this);
        // A null result skips the launch entirely. The fields then keep whatever an earlier intent
        // set, but nothing reads them.
        this.call = DatabaseHandler.getDbHelper(this).get(this.timestampCreated);
        Log.e("Print Video Model", "==>" + new Gson().toJson(this.call));
        if (this.call != null) {
            this.strName = this.call.getName();
            this.strNumber = this.call.getNumber();
            this.strImage = this.call.getPhoto();
            this.strRingPath = this.call.getRingPath();
            this.strSound = this.call.getSound();
            this.strVibrate = this.call.getVibrate();
            this.strTorch = this.call.getFlashlight();
            this.strGoToHomeScreen = this.call.getHomeScreen();
            this.ringTime = this.call.getRingTime();
            this.talktime = this.call.getTalkTime();
            this.seekbarProgress = this.call.getRingFreq();
            this.strVideoPath = this.call.getVideoPath();
            this.mediaSoundProgress = this.call.getMediaSoundFreq();
            Log.e("Print mediaSound", "===>" + this.mediaSoundProgress);
            Log.e("Print seekbarProgress", "===>" + this.seekbarProgress);
            Log.e("Print db name", "===>" + this.call.getName());
            Log.e("Print db image", "===>" + this.call.getPhoto());
            setCall(new Intent(this, VideoCallActivity.class));
            Log.e("Print", "phone state:- Phone is locked");
        }
        // Ends the wakeful handling only after startActivity, so the device stays awake until
        // the launch has been requested, or when no call matches.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Copies the fields of the last loaded call into the activity's extras, with position fixed at
     * 0. The key names must match the ones VideoCallActivity reads.
     */
    private void setCall(Intent intent) {
        Log.e("Print video Path", "===>" + this.strImage);
        intent.putExtra("name", this.strName);
        intent.putExtra("number", this.strNumber);
        intent.putExtra("imagePath", this.strImage);
        intent.putExtra("videoPath", this.strVideoPath);
        intent.putExtra("ringPath", this.strRingPath);
        intent.putExtra("ring_freq", this.seekbarProgress);
        intent.putExtra("call_vibrate", this.strVibrate);
        intent.putExtra("call_media_sound_freq", this.mediaSoundProgress);
        intent.putExtra("ringTime", this.ringTime);
        intent.putExtra("talkTime", this.talktime);
        intent.putExtra("call_flash", this.strTorch);
        intent.putExtra("call_home_screen", this.strGoToHomeScreen);
        intent.putExtra("position", 0);
        // NEW_TASK is required when starting an activity from a Service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
