/*
 * Holds preference key names for charge-ad settings and tells which charge mode is active by
 * comparing the mode string from ChargeSettings with a fixed literal; it also reports the overlay
 * permission.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public class ChargeModeChecks {
    /**
     * 广告触发间隔
     */
    public static final String CHARGE_AD_TRIGGER_INTERVAL = "charge_ad_trigger_interaval";
    /**
     * 每天广告显示数量
     */
    public static final String EVERY_DAY_SHOW_TIMES = "charge_every_day_show_times";
    public static final String CHARGE_SHOW_TIME_DATE = "charge_show_time_date";
    /**
     * 上次展示广告时间
     */
    public static final String CHARGE_AD_LAST_SHOW_TIME_SEC = "charge_ad_last_show_time_sec";

    /**
     * 每天广告的上限
     */
    public static final String EVERY_DAY_SHOW_TIMES_UPLIMIT = "charge_every_day_show_times_up_limmit";

    /**
     * 拉取广告的sdk
     */
    public static final String CHARGE_AD_SDK = "charge_ad_show_sdk";
    /**
     * 广告失败
     */
    public static final String CHARGE_AD_FAIL = "charge_ad_show_fail";

    public static final String DOT = ".";

    public static final String CONFIG_UPDATE_TIME = "charge_config_update_time";

    public static boolean isKeyboardMode(Context ctx) {
        // Exact, case-sensitive match; unlike isDefaultMode, no null checks are made, so the
        // context, the settings instance and its mode must all be non-null.
        if (ChargeSettings.getInstance(ctx).getChargeMode().equals("keyboard"))
            return true;
        return false;
    }

    public static boolean isWifiMode(Context ctx) {
        // The comparison is exact, so "wifiLite" is a separate mode and does not match here.
        if (ChargeSettings.getInstance(ctx).getChargeMode().equals("wifi"))
            return true;
        return false;
    }

    public static boolean isWifiLiteMode(Context ctx) {
        if (ChargeSettings.getInstance(ctx).getChargeMode().equals("wifiLite"))
            return true;
        return false;
    }

    public static boolean isYellowMode(Context ctx) {
        if (ChargeSettings.getInstance(ctx).getChargeMode().equals("yellow"))
            return true;
        return false;
    }

    public static boolean isBrowserMode(Context ctx) {
        if (ChargeSettings.getInstance(ctx).getChargeMode().equals("browser"))
            return true;
        return false;
    }

    public static boolean isSkinMode(Context ctx) {
        if (ChargeSettings.getInstance(ctx).getChargeMode().equals("skin"))
            return true;
        return false;
    }

    public static boolean isDefaultMode(Context ctx) {
        // Any null along the chain (context, settings instance or mode) yields false instead of an
        // exception.
        if (ctx == null || ChargeSettings.getInstance(ctx) == null
                || ChargeSettings.getInstance(ctx).getChargeMode() == null)
            return false;
        if (ChargeSettings.getInstance(ctx).getChargeMode().equals("default"))
            return true;
        return false;
    }

    /**
     * Whether this app may draw windows over other apps, which the charging overlay is.
     */
    public static boolean isPopupAllowed(Context ctx) {
        // Settings.canDrawOverlays reads this app's draw-over-other-apps permission, which the
        // user grants in system settings rather than through a runtime prompt; it can change while
        // the app runs, so it is read fresh on each call.
        return Settings.canDrawOverlays(ctx);
    }
}
