package com.rendalia.ime.ad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a notification's tap and starts the intent it carries as the "realIntent" extra.
 */
public class ClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra must hold an Intent; nothing is added to it before it is started.
        context.startActivity(intent.getParcelableExtra("realIntent"));
    }
}
