/*
 * Wraps an ad view and installs one click handler on it at construction. That handler forwards
 * each tap first to the host's click listener, then to the ad click listener. The close listener
 * is only stored by the shown code.
 */
package unnamed;

import android.view.View;

/**
 * A loaded native ad: its view, and the listeners its host sets.
 */
public class NativeAd {
    private final View adView;
    private AdClickListener adClickListener;
    private AdCloseListener adCloseListener;
    private View.OnClickListener onClickListener;

    public NativeAd(View adView) {
        this.adView = adView;
        // Setting a listener on the view directly would replace this forwarder, so
        // setOnClickListener stores the host's listener instead.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are read at tap time, so setters called after construction still take
                // effect, and either listener may be null.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                if (adClickListener != null) {
                    adClickListener.onAdClicked();
                }
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    public void setAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setAdCloseListener(AdCloseListener adCloseListener) {
        this.adCloseListener = adCloseListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
