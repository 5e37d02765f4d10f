package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the storage and retrieval of the {@link AccessToken} present per
 * application.
 */
class AccessTokenManager {
    static final String CACHED_ACCESS_TOKEN_KEY = "com.facebook.AccessTokenManager.CachedAccessToken";
    private final SharedPreferences prefs;
    private final TokenSourceFactory factory;
    private LegacyTokenCache tokenSource;

    /**
     * Creates an AccessTokenManager that stores the access tokens in global shared
     * preferences.
     */
    public AccessTokenManager() {
        this(
                SdkSettings.getApplicationContext().getSharedPreferences(
                        "com.facebook.AccessTokenManager.SharedPreferences",
                        Context.MODE_PRIVATE),
                new TokenSourceFactory());
    }

    AccessTokenManager(SharedPreferences sharedPreferences, TokenSourceFactory factory) {
        this.prefs = sharedPreferences;
        this.factory = factory;
    }

    /**
     * Double-checked lazy creation; tokenSource is not volatile, so only the synchronized block
     * orders its publication.
     */
    private LegacyTokenCache getTokenSource() {
        if (tokenSource == null) {
            synchronized (this) {
                if (tokenSource == null) {
                    tokenSource = factory.create();
                }
            }
        }
        return tokenSource;
    }

    private boolean hasCachedToken() {
        return prefs.contains(CACHED_ACCESS_TOKEN_KEY);
    }

    /**
     * Malformed JSON is ignored and yields null, while the key stays present, so a bad entry
     * blocks legacy migration.
     */
    private AccessToken loadCachedToken() {
        String acessTokenStr = prefs.getString(CACHED_ACCESS_TOKEN_KEY, null);
        AccessToken accessToken = null;
        if (acessTokenStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(acessTokenStr);
                accessToken = AccessToken.createFromJSONObject(jsonObject);
            } catch (JSONException e) {
            }
        }
        return accessToken;
    }

    private boolean canUseLegacyToken() {
        // Migration from legacy token
        return SdkSettings.isLegacyTokenUpgradeSupported();
    }

    private AccessToken loadLegacyToken() {
        AccessToken token = null;
        Bundle bundle = getTokenSource().load();
        if (bundle != null && LegacyTokenCache.hasToken(bundle)) {
            token = AccessToken.createFromLegacyCache(bundle);
        }
        return token;
    }

    /**
     * Gets the current {@link AccessToken} from shared preferences or {@code null}
     * if no token exists.
     * @return the current token or {@code null}
     */
    public AccessToken getCurrentToken(){
        // A cached key takes precedence even if it fails to parse. A migrated token is saved
        // before the legacy cache is cleared so it is never lost between the two steps.
        AccessToken token = null;
        if (hasCachedToken()) {
            token = loadCachedToken();
        } else if (canUseLegacyToken()) {
            token = loadLegacyToken();
            if (token != null) {
                // Save the token and clear the legacy token
                saveToken(token);
                getTokenSource().clear();
            }
        }
        return token;
    }

    /**
     * Clears the current {@link AccessToken} from shared preferences and, if
     * supported, from the legacy cache.
     */
    public void clearToken(){
        prefs.edit().remove(CACHED_ACCESS_TOKEN_KEY).apply();
        if (canUseLegacyToken()) {
            getTokenSource().clear();
        }
    }

    /**
     * Saves an {@link AccessToken} in shared preferences.
     * @param accessToken the token to save
     */
    public void saveToken(AccessToken accessToken) {
        // A token that fails JSON conversion is dropped silently and nothing is stored.
        ArgumentChecks.notNull(accessToken, "accessToken");
        try {
            JSONObject accessTokenJSONObject = accessToken.toJSONObject();
            prefs.edit().putString(CACHED_ACCESS_TOKEN_KEY, accessTokenJSONObject.toString()).apply();
        } catch (JSONException e) {
        }
    }

    static class TokenSourceFactory {
        public LegacyTokenCache create() {
            return new LegacyTokenCache(SdkSettings.getApplicationContext());
        }
    }

};
