package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Facts about this app and the packages installed beside it.
 */
public class AppUtil {

    /**
     * The app id is the package name.
     */
    public static String getAppId(Context context) {
        return getPackageName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? null : info.versionName;
    }

    /**
     * The package of the store that installed this app; null when it was installed otherwise.
     */
    public static String getInstaller(Context context) {
        try {
            // The platform throws IllegalArgumentException for a package that is not installed;
            // that also gives null.
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The language of the current locale, such as "en".
     */
    public static String getLanguage(Context context) {
        return currentLocale(context).getLanguage();
    }

    /**
     * The current locale, such as "en_US".
     */
    public static String getLocale(Context context) {
        return currentLocale(context).toString();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 ask for basic package fields only; a package that is not installed gives
            // null instead of an exception.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Locale currentLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }
}
