package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.rendalia.ime.skin.MainApp;

import mobi.zennora.adlibrary.config.GsonModel.BaseConfigModel;
import mobi.zennora.adlibrary.config.GsonModel.BrowserConfigModel;
import mobi.zennora.adlibrary.config.GsonModel.KeyboardConfigModel;
import mobi.zennora.adlibrary.config.GsonModel.SkinRaindropConfigModel;
import mobi.zennora.adlibrary.config.GsonModel.SkinWaterBubbleConfigModel;

/**
 * The stored ad config of the host's SDK type (recorded under "sdk"), read into that host's model.
 * Hosts without a model, and a missing or unreadable config, give null.
 */
public class ConfigManager {
    /** Storage key of each SDK type's config, by ordinal. */
    static final String[] KEYS = {"500_300.json", "501_300.json", "502_300.json", "503_300.json",
            "504_300.json", "505_300.json", "506_300.json"};
    /** Model class of each SDK type, by ordinal. */
    static final Class<?>[] MODELS = {null, KeyboardConfigModel.class, null, null,
            BrowserConfigModel.class, SkinRaindropConfigModel.class, SkinWaterBubbleConfigModel.class};

    /**
     * Replaced as a whole on each reload; null means no usable config.
     */
    private BaseConfigModel config;

    public ConfigManager() {
        // The stored config is read once here; later changes need reload(). MainApp must already
        // be created, since reload reads preferences through it.
        reload();
    }

    public synchronized void reload() {
        Context context = MainApp.getInstance();
        // A missing "sdk" falls back to ordinal 0, which has no model and so gives null.
        int sdk = AdUtils.getInt(context, "sdk", 0);
        String json = AdUtils.getString(context, KEYS[sdk], "");
        BaseConfigModel model = null;
        // Hosts without a model skip parsing, and an empty stored string counts as no config.
        if (MODELS[sdk] != null && !StringUtil.isEmpty(json)) {
            try {
                // Gson reports bad JSON with runtime exceptions; catching them leaves a null
                // config instead of a crash.
                model = (BaseConfigModel) new Gson().fromJson(json, MODELS[sdk]);
            } catch (RuntimeException e) {
                LogUtil.warn("ConfigManager", "unreadable ad config: " + e);
            }
        }
        // Assigned even when null, so a reload after the config was removed or spoiled drops the
        // old one.
        config = model;
    }

    public synchronized BaseConfigModel getConfig() {
        return config;
    }
}
