/*
 * Builds and posts one auto-cancelling notification. Its tap goes as a broadcast to ClickReceiver,
 * which carries a store VIEW intent in the "realIntent" extra. init must run first, because
 * showNotification reads the stored context.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.rendalia.ime.ad.receiver.ClickReceiver;
import com.rendalia.ime.skin.MainApp;
import com.rendalia.ime.skin.R;

public class NotificationHelper implements ImeApi {
    private Context context;

    public static NotificationHelper getInstance(){
        return MainApp.getInstance().getModule(NotificationHelper.class);
    }

    @Override
    public String getName() {
        return null;
    }

    public void showNotification() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher_keyboard);
        builder.setContentTitle(context.getString(R.string.notificaiotn_content_title));
        builder.setContentText(context.getString(R.string.notificaiotn_content_text));
        builder.setAutoCancel(true);

        Intent realIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rendalia.ime.latin.flash"));
        // Set on the wrapped intent, which is only carried as an extra here and not started by
        // this class.
        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        Intent intent = new Intent(context, ClickReceiver.class);
        intent.putExtra("realIntent", realIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        builder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        
        // With a fixed id, each call replaces the earlier notification instead of adding a second
        // one.
        notificationManager.notify(154321, builder.build());
    }

    @Override
    public void init(Context context) {
        this.context = context;

    }

}
