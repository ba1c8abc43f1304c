/*
 * Checks that ad loads ending in "No fill." leave the screens working. The app-open manager logs
 * it under "AppOpenManager", the add-caller screen logs it under "TAG", and once 5 seconds pass
 * the screen neither finishes nor starts another activity.
 */
package com.android.apps.fakevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.android.apps.fakevideocall.Activity.AddNewCallerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void unfilledAdsLeaveTheScreensGoingOn() {
        // This log entry exists before any activity is created, so it comes from application
        // start-up.
        assertEquals("No fill.", ShadowLog.getLogsForTag("AppOpenManager").get(0).msg);
        AddNewCallerActivity activity = Robolectric.setupActivity(AddNewCallerActivity.class);
        assertEquals("No fill.", ShadowLog.getLogsForTag("TAG").get(0).msg);

        // the interstitial's turn comes after 5 s: with none loaded, nothing shows
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
