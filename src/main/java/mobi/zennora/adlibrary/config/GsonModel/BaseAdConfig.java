package mobi.zennora.adlibrary.config.GsonModel;

import java.util.Map;

/**
 * The placements' configs, by placement name; each host's model fills the map from its fields.
 */
public abstract class BaseAdConfig {

    /**
     * Gson skips transient fields, so this map never comes from the JSON itself.
     */
    protected transient Map<String, AdConfigInfo> configMap;

    public abstract Map<String, AdConfigInfo> getConfigMap();
}
