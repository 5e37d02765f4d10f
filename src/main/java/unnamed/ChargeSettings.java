/*
 * Chooses the charge mode from the package name: a fixed set of exact names map to their own
 * modes, a prefix match gives "skin", and anything else gives "default".
 */
package unnamed;

import android.content.Context;

/**
 * The charge mode of the host app, from its package name: "keyboard", "wifi", "wifiLite",
 * "yellow", "browser", "skin" (any com.xskin.* package) or "default".
 */
public class ChargeSettings {
    private final String chargeMode;

    private ChargeSettings(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    /**
     * Builds a new instance on each call without caching; exact names are tested before the prefix
     * rule.
     */
    public static ChargeSettings getInstance(Context ctx) {
        String pkg = ctx.getPackageName();
        if ("com.rendalia.ime.latin.flash".equals(pkg)) {
            return new ChargeSettings("keyboard");
        } else if ("mobi.zennora.toolbox".equals(pkg)) {
            return new ChargeSettings("wifi");
        } else if ("mobi.zennora.lite".equals(pkg)) {
            return new ChargeSettings("wifiLite");
        } else if ("mobi.yellow.booster".equals(pkg)) {
            return new ChargeSettings("yellow");
        } else if ("mobi.flame.browser".equals(pkg)) {
            return new ChargeSettings("browser");
        } else if (pkg.startsWith("com.xskin.")) {
            return new ChargeSettings("skin");
        }
        return new ChargeSettings("default");
    }

    public String getChargeMode() {
        return chargeMode;
    }
}
