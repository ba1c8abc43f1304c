package com.android.apps.fakevideocall.utils;

import android.content.Context;

public class Constants {
    /**
     * The "call me after" delays: a number, a space and a unit, "sec" for seconds and "min" for
     * minutes.
     */
    public static final String[] timeArray = {"10 sec", "30 sec", "1 min", "2 min", "5 min", "10 min", "15 min", "30 min"};

    /**
     * The id of the app's drawable with that name, such as "user1", or 0 when there is none, as for
     * an image path or URI.
     */
    public static int getImageFromDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
