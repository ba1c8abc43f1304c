/*
 * Turns a broadcast into a VideoCallActivity launch, forwarding the name, number, imagePath and
 * position extras unchanged under the same keys.
 */
package com.android.apps.fakevideocall.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.apps.fakevideocall.Activity.VideoCallActivity;

public class VideoCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Print call receiver", "===>");
        String strName = intent.getStringExtra("name");
        String strNumber = intent.getStringExtra("number");
        String strImage = intent.getStringExtra("imagePath");
        // A missing position arrives as 0 and missing strings as null; both are passed on as is.
        // VideoCallActivity then sees the same position value that VideoCallService always sends.
        int position = intent.getIntExtra("position", 0);
        Intent callIntent = new Intent(context, VideoCallActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TASK only
        // takes effect with it.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.putExtra("name", strName);
        callIntent.putExtra("number", strNumber);
        callIntent.putExtra("imagePath", strImage);
        callIntent.putExtra("position", position);
        context.startActivity(callIntent);
    }
}
