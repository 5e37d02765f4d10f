package mobi.zennora.adlibrary.config.GsonModel;

import com.google.gson.annotations.SerializedName;

/**
 * A host's downloaded ad config: the settings common to all placements and each placement's own.
 */
public abstract class BaseConfigModel {

    /**
     * Null when the JSON has no "common_config" object.
     */
    @SerializedName("common_config")
    private CommonConfig commonConfig;

    public CommonConfig getCommonConfig() {
        return commonConfig;
    }

    public abstract BaseAdConfig getAdConfig();
}
