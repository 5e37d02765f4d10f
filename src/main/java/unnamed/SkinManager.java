/*
 * Keeps the catalog of downloadable skins and the versions of skins bundled as assets. init stores
 * the context and schedules a repeating task on a single-thread scheduler. That task first
 * restores the last catalog saved in SharedPreferences, then fetches a fresh one from the server.
 * After scheduling, init reads the asset skin versions on the calling thread. Each non-null
 * catalog replaces the current one under the object's lock and triggers an ACTION_SKIN_UPDATE
 * broadcast on the main thread, and readers use getSkinPackage or getSkins. The static helpers for
 * assets, installed packages and the overlay background use no instance state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.os.Handler;
import android.os.Looper;

import com.rendalia.ime.skin.MainApp;
import com.rendalia.ime.skin.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkinManager implements ImeApi {
    static final Logger LOGGER = LoggerFactory.getLogger("SkinMgr");

    /**
     * Built from the app id once, when the class is first loaded, so MainApp's instance must exist
     * by then.
     */
    public static final String ACTION_SKIN_UPDATE = AppUtil.getAppId(MainApp.getInstance()) + ".SKIN_UPDATE";

    static final String PREF = "skin";
    static final String PREF_KEY = "skin";

    static final String META_FILE = "meta.json";

    Context context;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest catalog; it is written in setSkinPackage and read in getSkinPackage, both
     * synchronized on this object.
     */
    SkinCatalogResponse skinPackage;

    private TaskScheduler scheduler = new TaskScheduler("SkinMgr", 1);

    /**
     * Maps an asset file name under skins to the version read from its meta.json; filled by
     * loadSkinVersions.
     */
    final Map<String, Integer> skinVersions = new HashMap<String, Integer>();

    public static SkinManager getInstance() {
        return MainApp.getInstance().getModule(SkinManager.class);
    }

    private synchronized void setSkinPackage(SkinCatalogResponse skinPackage) {
        // A null catalog, coming from an empty preference or a failed sync, is ignored, so the
        // previous one stays and no broadcast is sent.
        if (skinPackage != null) {
            this.skinPackage = skinPackage;
            // The broadcast is posted to the main looper because this method runs on the
            // scheduler's thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(new Intent(ACTION_SKIN_UPDATE));
                }
            });
        }
    }

    private SkinCatalogResponse loadFromPref() {
        SkinCatalogResponse skinPackage = null;

        try {
            SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
            if (sp != null) {
                String skinPackageStr = sp.getString(PREF_KEY, null);

                if (!StringUtil.isEmpty(skinPackageStr)) {
                    // Mirrors saveToPref, which stores the serialized bytes one char per byte.
                    byte[] data = skinPackageStr.getBytes("ISO-8859-1");
                    skinPackage = ThriftUtil.deserialize(data, SkinCatalogResponse.class);
                }
            }
        } catch (Throwable e) {
            // Any failure, including bytes that do not deserialize, yields null rather than an
            // exception.
            LOGGER.warn("loadFromPref:", e);
        }

        return skinPackage;
    }

    private void saveToPref(SkinCatalogResponse skinPackage) {
        if (skinPackage != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
                if (sp != null) {
                    SharedPreferences.Editor edit = sp.edit();
                    // ISO-8859-1 maps each byte value from 0 to 255 to exactly one char, so the
                    // Thrift bytes survive the round trip through a string preference.
                    edit.putString(PREF_KEY, new String(ThriftUtil.serialize(skinPackage), "ISO-8859-1"));
                    edit.commit();
                }
            } catch (Throwable e) {
                LOGGER.warn("saveToPref:", e);
            }
        }
    }

    private SkinCatalogResponse syncSkinPackageInfo() {
        SkinCatalogResponse skinPackage = null;

        try {
            ClientInfoRequest request = new ClientInfoRequest(RequestBuilders.buildClientInfo(), null);
            SkinCatalogResponse result = ImeApiClient.getInstance().loadSkinPackageInfos(request);

            // Only a response whose header carries CODE_0 is cached and returned; anything else
            // leaves null, which setSkinPackage ignores.
            if (RequestBuilders.isHeaderCodeMatch(result, StatusCode.CODE_0)) {
                saveToPref(result);

                skinPackage = result;
            }
        } catch (Throwable e) {
            LOGGER.warn("syncSkinPackageInfo:", e);
        }

        return skinPackage;
    }

    public int getCurrentSkinVersion() {
        if (skinVersions != null && skinVersions.size() > 0) {
            // Returns the version stored under the key that CollectionUtil.maxKey picks from the
            // asset names; with no asset versions loaded the result is -1.
            return skinVersions.get(CollectionUtil.maxKey(skinVersions.keySet()));
        } else {
            return -1;
        }
    }

    public synchronized SkinCatalogResponse getSkinPackage() {
        return skinPackage;
    }

    @Override
    public String getName() {
        return "SkinMgr";
    }

    public List<ExternalSkinPackage> getSkins() {
        SkinCatalogResponse skinPackage = getSkinPackage();

        List<ExternalSkinPackage> skins;

        if (skinPackage == null) {
            skins = new ArrayList<ExternalSkinPackage>();
        } else {
            // The catalog's own list is returned, not a copy; a missing catalog or list gives a
            // new empty list, so callers never get null.
            skins = skinPackage.getExternalSkinPackageInfos();

            if (skins == null) {
                skins = new ArrayList<ExternalSkinPackage>();
            }
        }

        return skins;
    }

    void loadSkinVersions() {
        try {
            String[] skins = context.getAssets().list("skins");
            if (skins != null) {
                for (String skin : skins) {
                    InputStream is = context.getAssets().open("skins/" + skin);
                    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is, 256 * 1024));
                    while (true) {
                        ZipEntry entry = zis.getNextEntry();
                        if (entry == null) {
                            break;
                        }
                        String name = entry.getName();
                        // Scanning stops at meta.json; an archive without one gets no entry in
                        // skinVersions.
                        if (META_FILE.equals(name)) {
                            String str = StringUtil.readString(zis, "utf-8");
                            JSONObject jo = new JSONObject(str);
                            // A meta.json without a version field records 0; for {"version":3}
                            // inside skins/a.zip, the map gains a.zip mapped to 3.
                            int version = jo.optInt("version", 0);
                            skinVersions.put(skin, version);
                            break;
                        }
                    }
                    zis.close();
                }

                LOGGER.info("loadSkinVersionsskinVersions:" + skinVersions);
            }
        } catch (Exception e) {
            LOGGER.warn("loadSkinVersions: ", e);
        }
    }

    @Override
    public void init(final Context context) {
        this.context = context;

        // The task is scheduled with the arguments 0 and 6 hours (21,600,000 ms). The loaded flag
        // lives in this Runnable, so the saved catalog is restored only on its first run, while
        // every run asks the server.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    setSkinPackage(loadFromPref());

                    loaded = true;
                }

                setSkinPackage(syncSkinPackageInfo());
            }

            boolean loaded = false;
        }, 0, 6 * 60 * 60 * 1000);

        // Runs on the calling thread after scheduling, so getCurrentSkinVersion returns -1 until
        // this finishes.
        loadSkinVersions();
    }

    /**
     * The asset's text as UTF-8, or null when it cannot be read.
     */
    public static String readAssetText(Context context, String name) {
        // try-with-resources closes the asset stream on both the success and the failure path.
        try (InputStream in = context.getAssets().open(name)) {
            return StringUtil.readString(in, "utf-8");
        } catch (Exception e) {
            LOGGER.warn("readAssetText:", e);
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return AppUtil.isInstalled(context, packageName);
    }

    /**
     * The package's version code, or -1 when it is not installed.
     */
    public static int getPackageVersion(Context context, String packageName) {
        PackageInfo info = AppUtil.getPackageInfo(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    /**
     * The names of all installed packages.
     */
    public static List<String> getInstalledPackageNames() {
        List<String> names = new ArrayList<String>();
        // Flags 0 request only the basic package fields, which is all packageName needs.
        for (PackageInfo info : MainApp.getInstance().getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    /**
     * Gives the charging overlay this skin's picture as its background.
     */
    public static void applySkin(View overlay) {
        overlay.setBackgroundResource(R.drawable.skin_big);
    }
}
