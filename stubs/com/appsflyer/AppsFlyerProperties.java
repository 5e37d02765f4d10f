// Stand-in for AppsFlyer's AppsFlyerProperties: there is no install referrer here, so it answers
// none. Only the members StatAgent calls.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerProperties {
    public static AppsFlyerProperties getInstance() {
        return new AppsFlyerProperties();
    }

    public String getReferrer(Context context) {
        return null;
    }
}
