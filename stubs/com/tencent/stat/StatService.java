// Stand-in for Tencent MTA's StatService: takes StatAgent's calls and sends nothing.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {
    public static void setContext(Context context) {
    }

    public static void startStatService(Context context, String appKey, String mtaVersion) throws MtaSDkException {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }
}
