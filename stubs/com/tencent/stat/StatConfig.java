// Stand-in for Tencent MTA's StatConfig: takes StatAgent's settings and keeps none.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    public static void setAppKey(Context context, String appKey) {
    }

    public static void setInstallChannel(Context context, String channel) {
    }

    public static void setDebugEnable(boolean debug) {
    }
}
