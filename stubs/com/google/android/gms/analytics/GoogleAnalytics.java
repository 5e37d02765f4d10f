// Stand-in for Google Analytics' GoogleAnalytics: hands out a Tracker that sends nothing. Only the
// members StatAgent calls.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        // A new instance on each call, unlike Google Analytics, which keeps one.
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
