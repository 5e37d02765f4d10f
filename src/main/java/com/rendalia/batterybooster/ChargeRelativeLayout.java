package com.rendalia.batterybooster;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The overlay's ad area; it is selected while the phone charges, so a state-list drawable can show
 * the charging state.
 */
public class ChargeRelativeLayout extends RelativeLayout {

    public ChargeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the area visible and selects it at once; onChargeOut later deselects it without hiding
     * it.
     */
    public void start() {
        setVisibility(VISIBLE);
        onChargeIn();
    }

    public void onChargeIn() {
        setSelected(true);
    }

    public void onChargeOut() {
        setSelected(false);
    }
}
