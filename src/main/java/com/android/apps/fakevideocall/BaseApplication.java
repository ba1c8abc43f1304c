/*
 * Application class that, on process start, stores itself in a static instance, starts Mobile Ads
 * SDK initialization with an empty completion callback, and creates the app's AppOpenManager.
 */
package com.android.apps.fakevideocall;

import android.app.Application;
import android.content.Context;

import com.android.apps.fakevideocall.utils.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class BaseApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null only before the Application object is created.
     */
    public static BaseApplication mInstance ;
    /**
     * Filled only by setContext; getContext returns null until some caller sets it.
     */
    private static Context mContext;
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Kept in a static field so the manager stays reachable for the whole process.
        appOpenManager = new AppOpenManager(this);
    }

    public static synchronized BaseApplication getInstance(){
        return mInstance ;
    }

    public static Context getContext(){
        return mContext;
    }

    public void setContext(Context mContext){
        BaseApplication.mContext = mContext;
    }
}
