/*
 * Reads and clears a token kept in its own private preferences file. The token comes back inside a
 * Bundle that hasToken can test.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The token cache of an earlier version: a preferences file holding the token under "token".
 */
class LegacyTokenCache {
    static final String PREFS_NAME = "legacy_token_cache";
    static final String TOKEN_KEY = "token";

    private final SharedPreferences prefs;

    LegacyTokenCache(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    Bundle load() {
        Bundle bundle = new Bundle();
        // A missing token goes into the bundle as null, which TextUtils.isEmpty, and so hasToken,
        // treat as no token.
        bundle.putString(TOKEN_KEY, prefs.getString(TOKEN_KEY, null));
        return bundle;
    }

    void clear() {
        // apply writes to disk in the background, but reads through prefs see the cleared state at
        // once.
        prefs.edit().clear().apply();
    }

    static boolean hasToken(Bundle bundle) {
        return !TextUtils.isEmpty(bundle.getString(TOKEN_KEY));
    }
}
