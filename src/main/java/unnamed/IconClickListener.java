/*
 * Launches this app's own launcher activity when the clicked view is tapped, using the application
 * context kept at creation.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * A tap on the skin's icon opens this app.
 */
public class IconClickListener implements View.OnClickListener {
    private final Context context;

    private IconClickListener(Context context) {
        this.context = context;
    }

    public static IconClickListener getInstance(Context context) {
        // Only the application context is kept, so holding the listener does not hold an activity.
        return new IconClickListener(context.getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // When the package has no launcher activity there is no launch intent, and the tap does
        // nothing.
        if (launch != null) {
            // The NEW_TASK flag is required when starting an activity from a non-activity context.
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
