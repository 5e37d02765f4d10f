/*
 * Gson model for the browser SDK's ad config. The "adconfig" object deserialises into AdConfig,
 * with one AdConfigInfo per browser placement, and getConfigMap indexes those entries by
 * BrowserPlacement name for lookup through BaseAdConfig.
 */
package mobi.zennora.adlibrary.config.GsonModel;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import unnamed.BrowserPlacement;

public class BrowserConfigModel extends BaseConfigModel {

    private AdConfig adconfig;

    @Override
    public BaseAdConfig getAdConfig() {
        return adconfig;
    }

    public static class AdConfig extends BaseAdConfig {
        public AdConfigInfo getBrowser_battery_gift_box() {
            return browser_battery_gift_box;
        }

        public AdConfigInfo getBrowser_battery_when_lock_screen() {
            return browser_battery_when_lock_screen;
        }

        @SerializedName("browser_battery_gift_box")
        private AdConfigInfo browser_battery_gift_box;

        @SerializedName("browser_battery_when_lock_screen")
        private AdConfigInfo browser_battery_when_lock_screen;

        @SerializedName("browser_clean_ball")
        private AdConfigInfo browser_clean_ball;

        public AdConfigInfo getBrowser_clean_ball() {
            return browser_clean_ball;
        }

        @Override
        public Map<String, AdConfigInfo> getConfigMap() {
            // Built lazily on the first call and cached in the inherited configMap. Fields changed
            // after that are not reflected, and a placement missing from the JSON maps to a null
            // value.
            if (configMap == null) {
                configMap = new HashMap<String, AdConfigInfo>();
                configMap.put(BrowserPlacement.browser_battery_when_lock_screen.getPlacementName(), getBrowser_battery_when_lock_screen());
                configMap.put(BrowserPlacement.browser_battery_gift_box.getPlacementName(), getBrowser_battery_gift_box());
                configMap.put(BrowserPlacement.browser_clean_ball.getPlacementName(), getBrowser_clean_ball());
            }
            return configMap;
        }
    }
}
