package unnamed;

import android.content.Context;

import com.rendalia.ime.skin.MainApp;

/**
 * Settings AccessTokenManager reads: the app's context, and whether a token of the legacy cache is
 * moved over.
 */
class SdkSettings {
    static Context getApplicationContext() {
        return MainApp.getInstance().getApplicationContext();
    }

    static boolean isLegacyTokenUpgradeSupported() {
        // Returns true on every call; no setting is read.
        return true;
    }
}
