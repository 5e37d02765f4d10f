package unnamed;

import android.content.Context;

/**
 * Keeps whether the charging overlay is on screen, in the booster preferences.
 */
public class OverlayState {
    public static final String TOP_VIEW_SHOWN = "top_view_shown";

    public static void setTopViewShown(Context ctx, boolean shown) {
        // Written to the booster preferences under TOP_VIEW_SHOWN; a reader must use the same file
        // and key.
        PrefsHelper.putBoolean(ctx, PrefsHelper.BOOST_PREF_KEY, TOP_VIEW_SHOWN, shown);
    }
}
