package unnamed;

import android.content.Context;

/**
 * STAND-IN for the ad library's install tracker (an outside service, not rebuilt): it tracks
 * nothing and reports itself ready at once.
 */
public class Tracker {

    public static void init(Context context, TrackerListener listener) {
        listener.onReady();
    }
}
