/*
 * Starts the ad-config download service for the host's stored SDK type from a short-lived started
 * service; startAdService is the entry point and onStartCommand hands the request on, then stops.
 */
package com.rendalia.ime.ad.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import mobi.zennora.adlibrary.ConfigDownloadService;

import unnamed.AdManager;
import unnamed.AdUtils;

/**
 * Starts the ad library's background work: the download of the host's ad config.
 */
public class AdService extends Service {

    public static void startAdService(Context context) {
        context.startService(new Intent(context, AdService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent download = new Intent(this, ConfigDownloadService.class);
        // An absent "sdk" value defaults to 0 and travels to the download as the "sdk" extra.
        download.putExtra("sdk", AdUtils.getInt(this, "sdk", 0));
        startService(AdManager.getInstance().attachChannel(download));
        // Stopping by startId keeps the service alive if a newer start request arrived meanwhile.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
