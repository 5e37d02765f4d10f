/*
 * Application entry point: it records itself as the process-wide instance, sets up logging,
 * preferences and the image loader, then registers the modules and initializes each in
 * registration order. Modules are looked up by their exact runtime class, and a config-update
 * broadcast makes AdManager refresh.
 */
package com.rendalia.ime.skin;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AdIdManager;
import unnamed.AdManager;
import unnamed.ImeApi;
import unnamed.ImeApiClient;
import unnamed.LogUtil;
import unnamed.NotificationHelper;
import unnamed.Prefs;
import unnamed.ServerConfig;
import unnamed.SkinManager;
import unnamed.StatAgent;
import unnamed.TaskScheduler;
import unnamed.UpdateManager;

/**
 * The application: creates each module once, starts it, and hands it out by class.
 */
public class MainApp extends Application {

    private static MainApp instance;

    /**
     * LinkedHashMap keeps insertion order, so init runs in the order the modules were added; keys
     * are each module's exact runtime class.
     */
    private final Map<Class<?>, ImeApi> modules = new LinkedHashMap<>();
    private final TaskScheduler commonExecutor = new TaskScheduler("Common", 2);

    public static MainApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any module init so modules that call getInstance during init already get this
        // app.
        instance = this;
        LogUtil.configureLogback(this, "log");
        Prefs.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        ImeApiClient client = new ImeApiClient();
        client.setBaseUrl(ServerConfig.API_SERVICE_URL);
        client.setCachedBaseUrl(ServerConfig.API_SERVICE_URL_CACHED);
        client.setStreamHandler(client);
        addModule(client);
        addModule(new SkinManager());
        addModule(new UpdateManager());
        addModule(AdIdManager.getInstance());
        addModule(new StatAgent());
        addModule(new NotificationHelper());
        addModule(new AdManager());
        for (ImeApi module : modules.values()) {
            module.init(this);
        }
        // A config that arrives later re-runs AdManager's steps.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getModule(AdManager.class).refresh();
            }
        }, new IntentFilter(UpdateManager.ACTION_CONFIG_UPDATE));
    }

    private void addModule(ImeApi module) {
        modules.put(module.getClass(), module);
    }

    public <T extends ImeApi> T getModule(Class<T> clazz) {
        // A lookup by a superclass or interface finds no entry, and cast(null) passes the null
        // through to the caller.
        return clazz.cast(modules.get(clazz));
    }

    public boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public TaskScheduler getCommonExecutor() {
        return commonExecutor;
    }
}
