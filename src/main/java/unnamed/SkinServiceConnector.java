/*
 * Binds to a service in a fixed package, found by action, passing the caller's package name as an
 * extra; BIND_AUTO_CREATE starts the service if needed, and bindService's result is returned.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public class SkinServiceConnector {
    public static final String PACKAGE_NAME = "package_name";

    public static boolean bindSkinService(Context context, ServiceConnection conn) {
        Intent intent = new Intent();
        intent.setAction("com.rendalia.ime.skin.SKIN");
        intent.setPackage("com.rendalia.ime.latin.flash");
        intent.putExtra(PACKAGE_NAME, context.getPackageName());
        return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }
}
