package com.rendalia.batterybooster.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bubbles shown in the ad area until an ad takes their place.
 */
public class BubbleLayout extends FrameLayout {

    /**
     * The only constructor is the two-argument one that inflation from XML uses.
     */
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops the bubbles' animation.
     */
    public void reset() {
        clearAnimation();
    }
}
