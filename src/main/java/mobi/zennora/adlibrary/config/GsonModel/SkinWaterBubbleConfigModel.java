/*
 * Gson model for the water-bubble skin's ad config. The "adconfig" object deserialises into
 * AdConfig, which holds gift, battery and clean placements, and getConfigMap indexes them by
 * SkinWaterBubblePlacement name for lookup through BaseAdConfig.
 */
package mobi.zennora.adlibrary.config.GsonModel;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import unnamed.SkinWaterBubblePlacement;

public class SkinWaterBubbleConfigModel extends BaseConfigModel {
    private AdConfig adconfig;

    @Override
    public BaseAdConfig getAdConfig() {
        return adconfig;
    }

    public static class AdConfig extends BaseAdConfig {
        @Override
        public Map<String, AdConfigInfo> getConfigMap() {
            // Built lazily on the first call and cached in the inherited configMap, so later
            // changes to the fields are not seen. Placements missing from the JSON map to null
            // values rather than being left out.
            if (configMap == null) {
                configMap = new HashMap<String, AdConfigInfo>();
                configMap.put(SkinWaterBubblePlacement.skin_waterbubble_gift.getPlacementName(), getSkin_waterbubble_gift());
                configMap.put(SkinWaterBubblePlacement.skin_waterbubble_battery.getPlacementName(), getSkin_waterbubble_battery());
                configMap.put(SkinWaterBubblePlacement.skin_waterbubble_clean.getPlacementName(), getSkin_waterbubble_clean());
            }
            return configMap;
        }

        public AdConfigInfo getSkin_waterbubble_battery() {
            return skin_waterbubble_battery;
        }

        public AdConfigInfo getSkin_waterbubble_clean() {
            return skin_waterbubble_clean;
        }

        public AdConfigInfo getSkin_waterbubble_gift() {
            return skin_waterbubble_gift;
        }

        @SerializedName("skin_waterbubble_gift")
        private AdConfigInfo skin_waterbubble_gift;

        @SerializedName("skin_waterbubble_battery")
        private AdConfigInfo skin_waterbubble_battery;

        @SerializedName("skin_waterbubble_clean")
        private AdConfigInfo skin_waterbubble_clean;
    }
}
