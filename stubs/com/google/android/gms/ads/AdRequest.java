/*
 * Stand-in for Google Mobile Ads, which this project does not rebuild (see README): no ad is ever filled.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
