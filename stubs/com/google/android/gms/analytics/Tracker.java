// Stand-in for Google Analytics' Tracker: takes StatAgent's settings and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void setSampleRate(double sampleRate) {
    }

    public void setSessionTimeout(long seconds) {
    }
}
