// Stand-in for the maker's analytics client, which StatAgent sets up with uploads off: it keeps
// nothing and sends nothing. Only the members StatAgent calls.
package unnamed;

import android.content.Context;

public class StatServer {
    private static final StatServer INSTANCE = new StatServer();

    public static StatServer getInstance(Context context) {
        return INSTANCE;
    }

    public void init(String url, String pushUrl, String referrer, String trafficId, String channel,
            String installChannel, String source, String googleAdId) {
    }

    public void setUploadEnabled(boolean enabled) {
    }

    public void reportEvent(String category, String action, String label, String value) {
    }

    public void reportActive() {
    }
}
