/*
 * Checks that AccessTokenManager saves, reloads and clears a token, and how it migrates a token
 * from the legacy preferences file named by LegacyTokenCache. Every step uses a fresh manager, so
 * each value must come back from storage rather than from one instance's field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessTokenManagerTest {

    static SharedPreferences legacy() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(LegacyTokenCache.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void savesLoadsAndClearsAToken() {
        new AccessTokenManager().saveToken(new AccessToken("abc"));
        assertEquals("abc", new AccessTokenManager().getCurrentToken().token);
        new AccessTokenManager().clearToken();
        assertNull(new AccessTokenManager().getCurrentToken());
    }

    @Test
    public void migratesALegacyTokenOnce() {
        // The legacy token is taken over on first read and removed from the old file.
        legacy().edit().putString(LegacyTokenCache.TOKEN_KEY, "old").commit();
        assertEquals("old", new AccessTokenManager().getCurrentToken().token);
        assertNull(legacy().getString(LegacyTokenCache.TOKEN_KEY, null));
        // A value written to the old file after migration is ignored, because the migrated token
        // is already stored.
        legacy().edit().putString(LegacyTokenCache.TOKEN_KEY, "later").commit();
        assertEquals("old", new AccessTokenManager().getCurrentToken().token);
    }

    @Test
    public void malformedCachedEntryKeepsTheLegacyTokenFromMigrating() {
        // Stores a cached entry of just "{", which cannot be parsed as JSON.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE)
                .edit().putString(AccessTokenManager.CACHED_ACCESS_TOKEN_KEY, "{").commit();
        legacy().edit().putString(LegacyTokenCache.TOKEN_KEY, "old").commit();
        // With the unreadable entry the manager returns no token and leaves the legacy token
        // unmigrated in the old file.
        assertNull(new AccessTokenManager().getCurrentToken());
        assertEquals("old", legacy().getString(LegacyTokenCache.TOKEN_KEY, null));
    }
}
