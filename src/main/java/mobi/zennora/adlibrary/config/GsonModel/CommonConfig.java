/*
 * Gson model for shared ad settings: the cache-validation trigger interval, ad lifetimes per
 * format (in milliseconds, as the JSON keys name them), and a nested object of URLs. The Long
 * fields are boxed, so a key absent from the JSON leaves null rather than 0 and callers must check
 * for it.
 */
package mobi.zennora.adlibrary.config.GsonModel;

import com.google.gson.annotations.SerializedName;

public class CommonConfig {

    @SerializedName("ad_cache_validation_trigger_interval_millis")
    private Long adValidationTriggerInterval;

    @SerializedName("native_ad_life_time_millis")
    private Long nativeAdLifeTime;

    @SerializedName("interstitial_ad_life_time_millis")
    private Long interstitialAdLifeTime;

    @SerializedName("banner_ad_life_time_millis")
    private Long bannerAdLifeTime;

    /**
     * The JSON key "interface" is a Java keyword, so it is mapped onto a differently named field.
     */
    @SerializedName("interface")
    private UrlInterface urlInterface;

    public Long getAdValidationTriggerInterval() {
        return adValidationTriggerInterval;
    }

    public Long getBannerAdLifeTime() {
        return bannerAdLifeTime;
    }

    public Long getInterstitialAdLifeTime() {
        return interstitialAdLifeTime;
    }

    public Long getNativeAdLifeTime() {
        return nativeAdLifeTime;
    }

    public UrlInterface getUrlInterface() {
        return urlInterface;
    }

    public static class UrlInterface {

        public String getGift_url() {
            return gift_url;
        }

        public String getNative_url() {
            return native_url;
        }

        public String getWebview_url() {
            return webview_url;
        }

        public void setWebview_url(String webview_url) {
            this.webview_url = webview_url;
        }

        private String gift_url;

        private String native_url;

        private String webview_url;

        private String report_url;
    }
}
