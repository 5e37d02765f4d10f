/*
 * Gson model of one placement's config; enable maps the JSON "enable" key and is false when
 * absent.
 */
package mobi.zennora.adlibrary.config.GsonModel;

import com.google.gson.annotations.SerializedName;

/**
 * One placement's config.
 */
public class AdConfigInfo {

    @SerializedName("enable")
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }
}
