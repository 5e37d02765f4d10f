package unnamed;

import android.content.Context;
import android.content.Intent;

import mobi.zennora.adlibrary.AdPreloadingService;

/**
 * Starts the ad library's preloading, which then repeats itself on its trigger interval.
 */
public class AdPreloader {
    private final Context context;

    private AdPreloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AdPreloader getInstance(Context context) {
        // A new instance on every call; it keeps only the application context, so passing an
        // activity does not hold it.
        return new AdPreloader(context);
    }

    public void preload() {
        context.startService(new Intent(context, AdPreloadingService.class));
    }
}
