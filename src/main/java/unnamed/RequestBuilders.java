/*
 * Static helpers that assemble app, device and locale descriptions from the application object's
 * context, and that read names and status headers out of protocol structs by checking their
 * concrete type.
 */
package unnamed;

import android.content.Context;

import com.rendalia.ime.skin.MainApp;

import java.util.Locale;

public class RequestBuilders {
    public static AppInfo buildAppInfo() {
        final MainApp mainApp = MainApp.getInstance();
        final Context context = mainApp.getApplicationContext();

        final AppInfo ai = new AppInfo();
        ai.setVersionCode(AppUtil.getVersionCode(context));
        ai.setVersionName(AppUtil.getVersionName(context));
        ai.setPackageName(context.getPackageName());
        ai.setInstaller(AppUtil.getInstaller(context));

        return ai;
    }
    
    /**
     * Combines the three builders; each call gathers fresh values and caches none.
     */
    public static AppReport buildClientInfo() {
        final AppReport report = new AppReport();
        final DeviceInfo deviceInfo = buildDeviceInfo();
        final GeoInfo systemInfo = buildLocaleInfo();
        final AppInfo appInfo = buildAppInfo();
        report.setDeviceInfo(deviceInfo);
        report.setSystemInfo(systemInfo);
        report.setAppInfo(appInfo);
        return report;
    }
    
    public static DeviceInfo buildDeviceInfo() {
        final MainApp mainApp = MainApp.getInstance();
        final Context context = mainApp.getApplicationContext();
        
        final DeviceInfo dev = new DeviceInfo();
        dev.setChannel(ChannelConfig.INSTANCE.getChannel());
        dev.setImei(DeviceInfoProvider.getInstance().getImei());
        dev.setImsi(DeviceInfoProvider.getInstance().getImsi());
        dev.setMacAddress(DeviceInfoProvider.getInstance().getMacAddress());
        dev.setSerialNumber(DeviceInfoProvider.getInstance().getSerialNumber());
        dev.setModel(DeviceInfoProvider.getInstance().getModel());
        dev.setBrand(DeviceInfoProvider.getInstance().getBrand());
        dev.setAndroidId(DeviceInfoProvider.getInstance().getAndroidId());
        dev.setOsVersion(DeviceInfoProvider.getInstance().getOsVersion());
        // Extra is always set to an empty string rather than left unset.
        dev.setExtra("");
        
        // Unlike the other device fields, the unique id lookup is given the application context.
        final String uniqueId = DeviceInfoProvider.getInstance().getUniqueId(context);
        dev.setUniqueId(uniqueId);
        return dev;
    }
    
    public static GeoInfo buildLocaleInfo() {
        final Context context = MainApp.getInstance().getApplicationContext();
        
        final GeoInfo li = new GeoInfo();
        li.setCountry(Locale.getDefault().getCountry());
        // City is always empty; only country and language are filled.
        li.setCity("");
        
        final String lang = AppUtil.getLanguage(context);
        li.setLang(lang);
        
        return li;
    }
    
    /**
     * Returns the ApiResponse header of the three response types that carry one; any other type,
     * or null, gives null.
     */
    public static ApiResponse extractHeader(ProtocolStruct res) {
        ApiResponse header = null;
        if (res instanceof SkinCatalogResponse) {
            final SkinCatalogResponse r = (SkinCatalogResponse) res;
            header = r.getRes();
        }
        else if (res instanceof AdDataConfig) {
            final AdDataConfig r = (AdDataConfig) res;
            header = r.getRes();
        }
        else if (res instanceof ConfigResponse) {
            final ConfigResponse r = (ConfigResponse) res;
            header = r.getRes();
        }
        return header;
    }
    
    /**
     * Gives the language of a ClientInfoRequest or the name of an SdkConfig; any other type, or
     * null, gives null, which buildUrl treats as no lang.
     */
    public static String extractName(ProtocolStruct req) {
        String name = null;
        if (req instanceof ClientInfoRequest) {
            final ClientInfoRequest cir = (ClientInfoRequest) req;
            name = cir.getLang();
        }
        else if (req instanceof SdkConfig) {
            final SdkConfig sc = (SdkConfig) req;
            name = sc.getName();
        }
        return name;
    }
    
    public static boolean isCodeMatch(int resCode, StatusCode statCode) {
        // The cast selects the HasCode overload, so this method does not call itself.
        return isCodeMatch(resCode, (HasCode) statCode);
    }
    
    public static boolean isCodeMatch(int resCode, HasCode statCode) {
        // A null status code never matches, whatever resCode is.
        return (statCode != null && resCode == statCode.getCode());
    }
    
    /**
     * False when res has no recognised header or statCode is null; otherwise compares the header
     * code, e.g. a header code of 200 matches a StatusCode whose getCode() returns 200.
     */
    public static boolean isHeaderCodeMatch(ProtocolStruct res, StatusCode statCode) {
        
        final ApiResponse headInfo = extractHeader(res);
        
        return headInfo != null && statCode != null 
                && isCodeMatch(headInfo.getCode(), statCode);
    }
}
