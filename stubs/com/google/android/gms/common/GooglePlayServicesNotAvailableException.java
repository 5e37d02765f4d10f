// Stand-in for Google Play services' exception of the same name; only caught by AdvertisingIdHelper.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
