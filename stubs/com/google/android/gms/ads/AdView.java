/*
 * Stand-in for Google Mobile Ads, which this project does not rebuild (see README): no ad is ever filled.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The banner's place in a layout; it stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No fill: the banner stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
