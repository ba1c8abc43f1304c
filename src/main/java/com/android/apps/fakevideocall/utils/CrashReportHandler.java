package com.android.apps.fakevideocall.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Reports an uncaught exception of the main thread, with its stack trace, then hands it to the
 * handler that was there before.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashReportHandler";
    private final Thread.UncaughtExceptionHandler previous;

    private CrashReportHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Every screen calls this; the handler goes in once.
     */
    public static synchronized void attach(Activity activity) {
        Thread mainThread = activity.getMainLooper().getThread();
        Thread.UncaughtExceptionHandler current = mainThread.getUncaughtExceptionHandler();
        if (!(current instanceof CrashReportHandler)) {
            mainThread.setUncaughtExceptionHandler(new CrashReportHandler(current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in " + thread.getName(), throwable);
        previous.uncaughtException(thread, throwable);
    }
}
