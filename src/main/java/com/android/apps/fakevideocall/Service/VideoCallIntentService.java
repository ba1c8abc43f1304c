/*
 * Abstract IntentService base that only forwards its worker-thread name to the superclass.
 */
package com.android.apps.fakevideocall.Service;

import android.app.IntentService;

public abstract class VideoCallIntentService extends IntentService {
    public VideoCallIntentService(String name) {
        super(name);
    }
}
