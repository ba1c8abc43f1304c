package com.android.apps.fakevideocall.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.apps.fakevideocall.Database.DatabaseHandler;
import com.android.apps.fakevideocall.Model.CallModel;
import com.android.apps.fakevideocall.Receiver.VideoCallReceiverNew;

/**
 * Sets the alarm at which a stored call rings. Its broadcast reaches VideoCallReceiverNew with the
 * call's datetimeCreated, by which VideoCallService loads the call.
 */
public class VideoScheduler {
    private final Context context;

    public VideoScheduler(Context context) {
        this.context = context;
    }

    public void schedule(CallModel callModel) {
        Intent intent = new Intent(context, VideoCallReceiverNew.class);
        intent.putExtra(DatabaseHandler.COLUMN_TIMESTAMP_CREATED, callModel.getTimestampCreated());
        // One alarm a call: the request code comes from the call's own key, so calls don't replace
        // each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) callModel.getTimestampCreated(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, callModel.getCalltime(), pendingIntent);
    }
}
