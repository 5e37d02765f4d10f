package unnamed;

import android.content.Context;

public class AdStateUtil {

    /**
     * What the overlay's ads did this time: 1 when the gift ad was had, plus 2 when the lock-screen
     * ad was clicked.
     */
    public static int getAdState(Context context) {
        int state = PrefsHelper.getBoolean2(context, "MTA", PrefsHelper.IS_HAVE_BATTARYGIFT_AD, false) ? 1 : 0;
        // Both flags come from the same preferences file, so the result is 0 to 3; both set gives
        // 3.
        return state | (PrefsHelper.getBoolean2(context, "MTA", PrefsHelper.IS_HAVE_BATTARYBUTTON_AD, false) ? 2 : 0);
    }
}
