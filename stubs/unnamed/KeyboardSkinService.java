package unnamed;

import android.os.IBinder;

/**
 * STAND-IN for the keyboard app's skin service (action com.rendalia.ime.skin.SKIN in package
 * com.rendalia.ime.latin.flash), which lives in another app: it keeps the skin bytes it is sent
 * and answers the version and input-method state its creator gives it. Tests and the start
 * register it with Robolectric for the bind intent.
 */
public class KeyboardSkinService extends SkinInterface.Stub {
    private final int version;
    private final boolean currentIme;
    private byte[] skin;
    private int updates;

    public KeyboardSkinService(int version, boolean currentIme) {
        this.version = version;
        this.currentIme = currentIme;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public synchronized boolean updateSkin(byte[] skinConfig) {
        skin = skinConfig;
        updates++;
        return skinConfig != null;
    }

    @Override
    public boolean isCurrentIme() {
        return currentIme;
    }

    /** The last skin received, or null. */
    public synchronized byte[] getSkin() {
        return skin;
    }

    /** How many skins were received. */
    public synchronized int getUpdates() {
        return updates;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
