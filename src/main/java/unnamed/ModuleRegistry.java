package unnamed;

import android.content.Context;

/**
 * Records which kind of host app runs the ad library.
 */
public class ModuleRegistry {

    public static void register(Context context, AdSdk.SdkType type) {
        // Stores the ordinal, so reordering SdkType constants changes what stored values mean.
        AdUtils.putInt(context, "sdk", type.ordinal());
    }
}
