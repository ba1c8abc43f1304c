/*
 * Stand-in for Google Mobile Ads, which this project does not rebuild (see README): no ad is ever filled.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
