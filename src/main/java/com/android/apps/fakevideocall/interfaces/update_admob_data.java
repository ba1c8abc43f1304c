package com.android.apps.fakevideocall.interfaces;

/**
 * Implemented by a screen that shows a banner, to hear of a change in its ad data.
 */
public interface update_admob_data {
    void onUpdateAdMobData(int data);
}
