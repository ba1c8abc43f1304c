/*
 * Checks that opening two screens under Robolectric leaves a CrashReportHandler as the main
 * thread's uncaught-exception handler. It then checks that one crash passed to that handler is
 * logged once under its tag and handed on once, as the same object, to the handler set before.
 */
package com.android.apps.fakevideocall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.apps.fakevideocall.Activity.AddNewCallerActivity;
import com.android.apps.fakevideocall.Activity.ContactListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashReportHandlerTest {
    private final Thread mainThread = Thread.currentThread();
    /**
     * Captured when the test object is built, so restore() can put it back after the test replaces
     * it.
     */
    private final Thread.UncaughtExceptionHandler original = mainThread.getUncaughtExceptionHandler();

    @After
    public void restore() {
        mainThread.setUncaughtExceptionHandler(original);
    }

    @Test
    public void screensReportAnUncaughtCrashOnceThenHandItOn() {
        List<Throwable> handedOn = new ArrayList<>();
        // A recording handler, so the test sees exactly what the crash handler hands on.
        mainThread.setUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        Robolectric.setupActivity(ContactListActivity.class);
        // A second screen is opened so that a handler installed twice would show up below as two
        // reports or two hand-ons.
        Robolectric.setupActivity(AddNewCallerActivity.class);

        Thread.UncaughtExceptionHandler handler = mainThread.getUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashReportHandler);
        RuntimeException crash = new RuntimeException("boom");
        // Cleared so that only log lines from this one call are counted.
        ShadowLog.clear();
        handler.uncaughtException(mainThread, crash);

        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("CrashReportHandler");
        assertEquals(1, reports.size());
        assertSame(crash, reports.get(0).throwable);
    }
}
