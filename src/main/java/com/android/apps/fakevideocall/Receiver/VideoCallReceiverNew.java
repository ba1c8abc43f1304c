/*
 * Names VideoCallService as the service class through the getServiceClass hook of the wakeful
 * receiver base.
 */
package com.android.apps.fakevideocall.Receiver;

import com.android.apps.fakevideocall.Service.VideoCallService;

public class VideoCallReceiverNew extends WakefulBroadcastReceiver {
    @Override
    protected Class getServiceClass() {
            return VideoCallService.class;
    }
}
