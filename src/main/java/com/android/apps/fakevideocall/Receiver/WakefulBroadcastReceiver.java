package com.android.apps.fakevideocall.Receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Hands what it receives to the service that getServiceClass names, holding a wake lock until that
 * service calls completeWakefulIntent.
 */
public abstract class WakefulBroadcastReceiver extends androidx.legacy.content.WakefulBroadcastReceiver {
    protected abstract Class getServiceClass();

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, new Intent(intent).setClass(context, getServiceClass()));
    }
}
