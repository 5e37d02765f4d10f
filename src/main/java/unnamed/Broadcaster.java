/*
 * Sends an implicit broadcast that carries only the given action, with no extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class Broadcaster {

    public static void sendBroadcast(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }
}
