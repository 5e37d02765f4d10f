/*
 * Fetches the remote ad configuration for one SDK type and stores it locally when the server sends
 * a new one. onHandleIntent reads the sdk, channel and installChannel extras. It builds a query
 * URL that includes the package version, the device id and the version of the locally stored
 * config, then requests JSON with 30-second timeouts. A response body without a "code" field is
 * treated as a new config. It is saved under that SDK's preference key, and reloadAdConfig makes
 * ConfigManager reread it and passes the result to AdManager. Start, outcome and finish are
 * reported through EventReporter.
 */
package mobi.zennora.adlibrary;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AdManager;
import unnamed.AdSdk;
import unnamed.AdUtils;
import unnamed.ConfigManager;
import unnamed.EventReporter;
import unnamed.LogUtil;
import unnamed.WebRequest;

public class ConfigDownloadService extends IntentService {

    /**
     * Both timeouts are in milliseconds: 30000 ms is 30 seconds each for connecting and for
     * reading.
     */
    private static final int CONNECT_TIMEOUT = 30000;
    private static final int READ_TIMEOUT = 30000;

    private static final int MIN_CONFIG_LOAD_INTERVAL = 1000 * 60 * 30; //30min

    public ConfigDownloadService() {
        super("ConfigDownloadService");
    }

    public ConfigDownloadService(String name) {
        super(name);
    }

    /**
     * reload must run before getConfig so that AdManager receives the config just written to
     * preferences. If there is no ConfigManager nothing happens; if there is no AdManager, only
     * the push is skipped.
     */
    private void reloadAdConfig() {
        ConfigManager configManager = AdSdk.getConfigManager();
        if (configManager != null) {
            configManager.reload();
            AdManager adManager = AdSdk.getAdManager();
            if (adManager != null) adManager.updateConfig(configManager.getConfig());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.debug("steve", "ConfigDownloadService onHandleIntent()");
        // Logged on every call, even when the intent is null or the network is down; the finish
        // event below is logged only inside the branch.
        EventReporter.getInstance().logEvent("hybrid_ad_config_start_loading", null, null, new HashMap<String, String>());
        if (intent != null && AdUtils.isNetworkAvailable(getApplicationContext())) {
            // A missing extra gives 0, which selects whichever SdkType has ordinal 0.
            int sdk = intent.getIntExtra("sdk", 0);
            String channel = intent.getStringExtra("channel");
            String installChannel = intent.getStringExtra("installChannel");
            String url = null;

            // Each SDK type selects its own base endpoint. The base already contains a query
            // string, so the parameters added below start with '&'.
            if (sdk == AdSdk.SdkType.KEYBOARD.ordinal()) {
                url = "https://config-a.example/v3/config?pubid=501";
            } else if (sdk == AdSdk.SdkType.WIFI.ordinal()) {
                url = "https://config-b.example/v3/config?pubid=500";
            } else if (sdk == AdSdk.SdkType.WIFI_LITE.ordinal()) {
                url = "https://config-c.example/v3/config?pubid=502";
            } else if (sdk == AdSdk.SdkType.YELLOW.ordinal()) {
                url = "https://203.0.113.10:12201/v3/config?pubid=503";
            } else if (sdk == AdSdk.SdkType.BROWSER.ordinal()) {
                url = "https://config-d.example/v3/config?pubid=504";
            } else if (sdk == AdSdk.SdkType.SKIN_RAINDROP.ordinal()) {
                url = "https://config-e.example/v3/config?pubid=505&moduleid=101";
            } else if (sdk == AdSdk.SdkType.SKIN_WATERBUBBLE.ordinal()) {
                url = "https://config-e.example/v3/config?pubid=505&moduleid=102";
            }

            url = url + "&pkg_ver=" + AdUtils.getPackageVersion(getApplicationContext())
                    + "&deviceid=" + AdUtils.getDeviceId(getApplicationContext());

            if (channel != null) {
                url = url + "&channel=" + channel;
            }

            if (installChannel != null) {
                url += "&installchannel=" + installChannel;
            }

            // Reads the same preference key that the success path writes. file_ver therefore
            // reports the version of the last config that was stored.
            String localConfigStr = "";
            if (sdk == AdSdk.SdkType.KEYBOARD.ordinal()) {
                localConfigStr = AdUtils.getString(getApplicationContext(), "501_300.json", "");
            } else if (sdk == AdSdk.SdkType.WIFI.ordinal()) {
                localConfigStr = AdUtils.getString(getApplicationContext(), "500_300.json", "");
            } else if (sdk == AdSdk.SdkType.WIFI_LITE.ordinal()) {
                localConfigStr = AdUtils.getString(getApplicationContext(), "502_300.json", "");
            } else if (sdk == AdSdk.SdkType.YELLOW.ordinal()) {
                localConfigStr = AdUtils.getString(getApplicationContext(), "503_300.json", "");
            } else if (sdk == AdSdk.SdkType.BROWSER.ordinal()) {
                localConfigStr = AdUtils.getString(getApplicationContext(), "504_300.json", "");
            } else if (sdk == AdSdk.SdkType.SKIN_RAINDROP.ordinal()) {
                localConfigStr = AdUtils.getString(getApplicationContext(), "505_300.json", "");
            } else if (sdk == AdSdk.SdkType.SKIN_WATERBUBBLE.ordinal()) {
                localConfigStr = AdUtils.getString(getApplicationContext(), "506_300.json", "");
            }
            // Stays "0" when nothing is stored, when the stored text is not JSON, or when
            // "version" is missing or empty, because getString throws on a missing key. For
            // example, a stored {"version":"12"} sends &file_ver=12.
            String localConfigVer = "0";
            if (!TextUtils.isEmpty(localConfigStr)) {
                try {
                    JSONObject localConfigJSON = new JSONObject(localConfigStr);
                    localConfigVer = localConfigJSON.getString("version");
                    if (TextUtils.isEmpty(localConfigVer)) {
                        localConfigVer = "0";
                    }
                } catch (Exception e) {

                }
            }
            url = url + "&file_ver=" + localConfigVer;
            String configUrl = url;
            LogUtil.debug("steve", "configUrl: " + configUrl);
            // Any network, status or parse failure is swallowed here. The finish event below still
            // runs because it sits after this try.
            try {
                WebRequest response = WebRequest.create(configUrl).acceptJson().connectTimeout(CONNECT_TIMEOUT).readTimeout(READ_TIMEOUT);
                LogUtil.debug("steve", "response code:" + response.responseCode());
                // On a response that is not OK, nothing is stored and no success event is logged.
                if (response.isOk()) {
                    String config = response.body();
                    // The body must be a JSON object. Otherwise this throws into the outer catch,
                    // which skips storing and skips the total-success event.
                    JSONObject root = new JSONObject(config);
                    try {
                        LogUtil.debug("steve", "code");
                        // a "code" field means the server has no newer config
                        root.getString("code");
                        EventReporter.getInstance().logEvent("hybrid_ad_config_load_success_but_no_new", null, null, new HashMap<String, String>());
                    } catch (Exception e) {
                        LogUtil.debug("steve", "loading config " + config);
                        EventReporter.getInstance().logEvent("hybrid_ad_load_success_and_new_config", null, null, new HashMap<String, String>());
                        // Each key written here matches the key read above for the same SDK type,
                        // so the next run reports this config's version in file_ver.
                        if (sdk == AdSdk.SdkType.KEYBOARD.ordinal()) {
                            AdUtils.putString(getApplicationContext(), "501_300.json", config);
                            reloadAdConfig();
                        } else if (sdk == AdSdk.SdkType.WIFI.ordinal()) {
                            AdUtils.putString(getApplicationContext(), "500_300.json", config);
                            reloadAdConfig();
                        } else if (sdk == AdSdk.SdkType.WIFI_LITE.ordinal()) {
                            AdUtils.putString(getApplicationContext(), "502_300.json", config);
                            reloadAdConfig();
                        } else if (sdk == AdSdk.SdkType.YELLOW.ordinal()) {
                            AdUtils.putString(getApplicationContext(), "503_300.json", config);
                            reloadAdConfig();
                        } else if (sdk == AdSdk.SdkType.BROWSER.ordinal()) {
                            AdUtils.putString(getApplicationContext(), "504_300.json", config);
                            reloadAdConfig();
                        } else if (sdk == AdSdk.SdkType.SKIN_WATERBUBBLE.ordinal()) {
                            AdUtils.putString(getApplicationContext(), "506_300.json", config);
                            reloadAdConfig();
                        } else if (sdk == AdSdk.SdkType.SKIN_RAINDROP.ordinal()) {
                            AdUtils.putString(getApplicationContext(), "505_300.json", config);
                            reloadAdConfig();
                        }
                    }
                    // Logged for every OK response whose body parses as a JSON object, whether or
                    // not a new config was stored.
                    EventReporter.getInstance().logEvent("hybrid_ad_config_load_success_total", null, null, new HashMap<String, String>());
                }
            } catch (Exception e) {
                //ignore
            }
            EventReporter.getInstance().logEvent("hybrid_ad_config_finish_loading", null, null, new HashMap<String, String>());
            LogUtil.debug("steve", "config load service finished");
        }
    }
}
