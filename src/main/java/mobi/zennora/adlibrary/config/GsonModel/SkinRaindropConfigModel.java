/*
 * Gson model for the raindrop skin's ad config. The "adconfig" object deserialises into AdConfig,
 * which holds gift, battery and clean placements, and getConfigMap indexes them by
 * SkinRaindropPlacement name for lookup through BaseAdConfig.
 */
package mobi.zennora.adlibrary.config.GsonModel;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import unnamed.SkinRaindropPlacement;

public class SkinRaindropConfigModel extends BaseConfigModel {

    private AdConfig adconfig;

    @Override
    public BaseAdConfig getAdConfig() {
        return adconfig;
    }

    public static class AdConfig extends BaseAdConfig {
        @Override
        public Map<String, AdConfigInfo> getConfigMap() {
            // Built lazily on the first call and cached in the inherited configMap. It holds three
            // entries when the three placement names differ, and any placement missing from the
            // JSON maps to null.
            if (configMap == null) {
                configMap = new HashMap<String, AdConfigInfo>();
                configMap.put(SkinRaindropPlacement.skin_raindrop_gift.getPlacementName(), getSkin_raindrop_gift());
                configMap.put(SkinRaindropPlacement.skin_raindrop_battery.getPlacementName(), getSkin_raindrop_battery());
                configMap.put(SkinRaindropPlacement.skin_raindrop_clean.getPlacementName(), getSkin_raindrop_clean());
            }
            return configMap;
        }

        public AdConfigInfo getSkin_raindrop_battery() {
            return skin_raindrop_battery;
        }

        public AdConfigInfo getSkin_raindrop_clean() {
            return skin_raindrop_clean;
        }

        public AdConfigInfo getSkin_raindrop_gift() {
            return skin_raindrop_gift;
        }

        @SerializedName("skin_raindrop_gift")
        private AdConfigInfo skin_raindrop_gift;

        @SerializedName("skin_raindrop_battery")
        private AdConfigInfo skin_raindrop_battery;

        @SerializedName("skin_raindrop_clean")
        private AdConfigInfo skin_raindrop_clean;

    }


}
