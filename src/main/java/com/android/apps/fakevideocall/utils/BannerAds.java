package com.android.apps.fakevideocall.utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads a banner into the given AdView as soon as it is made.
 */
public class BannerAds {
    public BannerAds(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
