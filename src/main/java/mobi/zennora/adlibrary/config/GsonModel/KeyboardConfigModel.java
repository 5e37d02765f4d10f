/*
 * Gson model for the keyboard SDK's ad config. The "adconfig" object deserialises into AdConfig,
 * with one AdConfigInfo field per keyboard-related placement: battery, locker, emotion, link,
 * clean, skin, sticker, gift, notification and raindrop-skin slots. getConfigMap indexes those
 * fields by KeyboardPlacement name, so callers using BaseAdConfig can look up a placement's
 * settings by the same string that the placement enums return. A placement missing from the JSON
 * appears in the map with a null value.
 */
package mobi.zennora.adlibrary.config.GsonModel;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import unnamed.KeyboardPlacement;

public class KeyboardConfigModel extends BaseConfigModel {

    private AdConfig adconfig;

    @Override
    public BaseAdConfig getAdConfig() {
        return adconfig;
    }

    public static class AdConfig extends BaseAdConfig {
        @Override
        public Map<String, AdConfigInfo> getConfigMap() {
            // Built once on the first call and cached in the inherited configMap, so it reflects
            // the field values at that moment. Keys come from KeyboardPlacement names, not from
            // the JSON keys, and the two must name the same placement for a lookup to find its
            // settings.
            if (configMap == null) {
                configMap = new HashMap<String, AdConfigInfo>();
                // The values come through the getters, so each key is paired with the field its
                // getter returns, as shown in the getters below.
                configMap.put(KeyboardPlacement.battery_gift_box.getPlacementName(), getBattery_gift_box());

                configMap.put(KeyboardPlacement.battery_when_lockscreen.getPlacementName(), getBattery_when_lockscreen());
                configMap.put(KeyboardPlacement.locker_when_lockscreen.getPlacementName(), getLocker_when_lockscreen());
                configMap.put(KeyboardPlacement.locker_when_messageBox.getPlacementName(), getLocker_when_messageBox());

                configMap.put(KeyboardPlacement.keyboard_emotion.getPlacementName(), getKeyboard_emotion());
                configMap.put(KeyboardPlacement.keyboard_link.getPlacementName(), getKeyboard_link());

                configMap.put(KeyboardPlacement.keyboard_clean.getPlacementName(), getKeyboard_clean());
                configMap.put(KeyboardPlacement.keyboard_skin_mid.getPlacementName(), getKeyboard_skin_mid());
                configMap.put(KeyboardPlacement.keyboard_skin_bottom.getPlacementName(), getKeyboard_skin_bottom());
                configMap.put(KeyboardPlacement.keyboard_sticker_bottom.getPlacementName(), getKeyboard_sticker_bottom());
                configMap.put(KeyboardPlacement.keyboard_gift.getPlacementName(), getKeyboard_gift());
                configMap.put(KeyboardPlacement.keyboard_notification.getPlacementName(), getKeyboard_notification());
                configMap.put(KeyboardPlacement.keyboard_clean_inapp.getPlacementName(), getKeyboard_clean_inapp());
                configMap.put(KeyboardPlacement.keyboard_notification.getPlacementName(), getKeyboard_notification());
                // These two raindrop placements are keyed by KeyboardPlacement constants and
                // filled from the keyboard JSON. SkinRaindropConfigModel keys its entries by
                // SkinRaindropPlacement instead.
                configMap.put(KeyboardPlacement.skin_raindrop_battery.getPlacementName(), getSkin_raindrop_battery());
                configMap.put(KeyboardPlacement.skin_raindrop_clean.getPlacementName(), getSkin_raindrop_clean());
            }
            return configMap;
        }

        public AdConfigInfo getBattery_gift_box() {
            return battery_gift_box;
        }

        public AdConfigInfo getBattery_when_lockscreen() {
            return battery_when_lockscreen;
        }

        public AdConfigInfo getKeyboard_clean() {
            return keyboard_clean;
        }

        public AdConfigInfo getKeyboard_clean_inapp() {
            return keyboard_clean_inapp;
        }

        public AdConfigInfo getKeyboard_emotion() {
            return keyboard_emotion;
        }

        public AdConfigInfo getKeyboard_gift() {
            return keyboard_gift;
        }

        public AdConfigInfo getKeyboard_link() {
            return keyboard_link;
        }

        public AdConfigInfo getKeyboard_notification() {
            return keyboard_notification;
        }

        public AdConfigInfo getKeyboard_skin_bottom() {
            return keyboard_skin_bottom;
        }

        public AdConfigInfo getKeyboard_skin_mid() {
            return keyboard_skin_mid;
        }

        public AdConfigInfo getKeyboard_sticker_bottom() {
            return keyboard_sticker_bottom;
        }

        /**
         * Returns the field whose name starts with a capital L, which the annotation below fills
         * from the lowercase JSON key.
         */
        public AdConfigInfo getLocker_when_lockscreen() {
            return Locker_when_lockscreen;
        }

        public AdConfigInfo getLocker_when_messageBox() {
            return locker_when_messageBox;
        }

        public AdConfigInfo getSkin_raindrop_battery() {
            return skin_raindrop_battery;
        }

        public AdConfigInfo getSkin_raindrop_clean() {
            return skin_raindrop_clean;
        }

        /**
         * Each annotation fixes the JSON key, so a field can be renamed without changing parsing
         * as long as its annotation stays the same.
         */
        @SerializedName("battery_gift_box")
        private AdConfigInfo battery_gift_box;

        @SerializedName("battery_when_lockscreen")
        private AdConfigInfo battery_when_lockscreen;

        @SerializedName("locker_when_lockscreen")
        private AdConfigInfo Locker_when_lockscreen;

        /**
         * The JSON key is all lowercase, "messagebox", while the field uses camel case; the
         * annotation connects the two.
         */
        @SerializedName("locker_when_messagebox")
        private AdConfigInfo locker_when_messageBox;

        @SerializedName("keyboard_emotion")
        private AdConfigInfo keyboard_emotion;

        @SerializedName("keyboard_link")
        private AdConfigInfo keyboard_link;

        @SerializedName("keyboard_clean")
        private AdConfigInfo keyboard_clean;

        @SerializedName("keyboard_clean_inapp")
        private AdConfigInfo keyboard_clean_inapp;

        @SerializedName("keyboard_skin_mid")
        private AdConfigInfo keyboard_skin_mid;

        @SerializedName("keyboard_skin_bottom")
        private AdConfigInfo keyboard_skin_bottom;

        @SerializedName("keyboard_sticker_bottom")
        private AdConfigInfo keyboard_sticker_bottom;

        @SerializedName("keyboard_gift")
        private AdConfigInfo keyboard_gift;

        @SerializedName("keyboard_notification")
        private AdConfigInfo keyboard_notification;

        @SerializedName("skin_raindrop_battery")
        private AdConfigInfo skin_raindrop_battery;

        @SerializedName("skin_raindrop_clean")
        private AdConfigInfo skin_raindrop_clean;
    }
}
