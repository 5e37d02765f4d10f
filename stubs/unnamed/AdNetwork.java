package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * STAND-IN for the ad network behind AdLoader, which is an outside service and not rebuilt: it
 * answers every request, on the main thread, with a plain native ad view labelled with its
 * placement.
 */
public class AdNetwork {

    public interface Callback {
        void onLoaded(View adView);

        void onFailed(int errorCode, String message);
    }

    public static void requestNativeAd(final Context context, final String placementId, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView ad = new TextView(context);
                ad.setText("Ad: " + placementId);
                ad.setGravity(Gravity.CENTER);
                ad.setPadding(24, 48, 24, 48);
                ad.setTextColor(Color.BLACK);
                ad.setBackgroundColor(0xFFFFE082);
                callback.onLoaded(ad);
            }
        });
    }
}
