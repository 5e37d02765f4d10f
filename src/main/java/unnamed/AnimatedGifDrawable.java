package unnamed;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A GIF asset shown as its first frame. start() plays one pass and reports its completion to the
 * listeners; a decoder of every frame needs native code that is not available here.
 */
public class AnimatedGifDrawable extends BitmapDrawable {
    private final List<GifAnimationListener> listeners = new ArrayList<>();
    /**
     * Main-looper handler, so listeners always run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    public AnimatedGifDrawable(AssetManager assets, String assetName) throws IOException {
        super(null, decode(assets, assetName));
    }

    private static android.graphics.Bitmap decode(AssetManager assets, String assetName) throws IOException {
        try (InputStream in = assets.open(assetName)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    public void addAnimationListener(GifAnimationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        running = true;
        // Completion is posted rather than called, so listeners added right after start() still
        // hear it, and stop() before the post runs suppresses it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    // Iterates a copy, so a listener may add listeners while being notified.
                    for (GifAnimationListener listener : new ArrayList<>(listeners)) {
                        listener.onAnimationCompleted(0);
                    }
                }
            }
        });
    }

    public void stop() {
        running = false;
    }
}
