/*
 * Holds key and event-name strings plus static wrappers around SharedPreferences. Each getter
 * opens the named preferences file in private mode and returns the stored value or the caller's
 * default; each putter opens the same file, puts one key through a new editor and commits it
 * synchronously, returning whether the write succeeded. No state is kept between calls, so every
 * call looks the file up by name again. Nothing here ties a key to a particular file; callers
 * choose both.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every constant here is a compile-time constant, which other classes copy into their own compiled
 * code, so a changed value reaches them only after they are recompiled as well.
 */
public class PrefsHelper {
    /**
     * Plain int values 1 and 2; putInt and getInt2 can store and read them, and comparing against
     * these names keeps the numbers in one place.
     */
    public static final int USUAL_STATE = 1;
    public static final int FAST_STATE = 2;
    /**
     * Visible to subclasses and the package, and prefixed onto UPDATE_INFO below, so changing it
     * renames that key too.
     */
    protected static final String PREFIX_UPDATE = "update.";
    public static final String UPDATE = "update";
    public static final String BOOST_PREF_KEY = "boost_pref_key";
    public static final String IS_BLOCK_THIS_KEY = "is_block_this_key";
    public static final String IS_HAVE_BATTARYBUTTON_AD = "is_have_battarybutton_ad";
    public static final String IS_HAVE_BATTARYGIFT_AD = "is_have_battarygift_ad";
    /**
     * Field names and values differ from here on: BatteryLeave holds "UA_BatteryLeave", so a
     * search for the stored string must use the value, not the field name.
     */
    public static final String Charge_Rss = "Charge_Rss";
    public static final String BatteryLeave = "UA_BatteryLeave";
    public static final String Battery = "UA_Battery";
    public static final String Battery_Unlock = "UA_Battery_Unlock";
    public static final String NEW_Charge_Unlock = "newCharge_Unlock";

    public static final String CONTROL_LASTTIME = "control_lasttime";
    public static final String CONTROL_CONFIG = "control_config";
    /**
     * Concatenating two constants still gives a compile-time constant, here the key
     * "update.update_info".
     */
    public static final String UPDATE_INFO = PREFIX_UPDATE + "update_info";
    public static final String LOCAL_ENFORCE_COUNT = "local_enforce_count";

    /**
     * point 电池中间图标点击次数统计
     */
    public static final String BatteryGift_Click = "UA_BatteryGift_Click";
    /**
     * point 电池中间图标加载次数统计
     */
    public static final String BatteryGift_Show = "UA_BatteryGift_Show";
    /**
     * point 电池中间图标加载失败次数统计
     */
    public static final String BatteryGift_Show_Fail = "UA_BatteryGift_Show_Fail";

    /**
     * 控制广告显示或隐藏的总开关
     */
    public static final String IS_NEVER_SHOW = "is_never_show";
    /**
     * 控制广告资源的加载或删除
     */
    public static final String IS_UI_SHOW = "is_ui_show";

    /**
     * 充电提醒开关
     */
    public static final String NOTICE_HAS_DONE = "battery_low_notice_done";
    /**
     * The mode values below are text, "never", "10" and "20"; compare them with equals, and any
     * number they carry must be parsed by the caller.
     */
    public static final String NOTICE_MODE = "charge_notice_mode";
    public static final String NOTICE_MODE_NEVER = "never";
    public static final String NOTICE_MODE_10 = "10";
    public static final String NOTICE_MODE_20 = "20";
    /**
     * Values here are lowercase run-together words unlike the field names; keys are matched
     * exactly, case included, so copy them as written.
     */
    public static final String NEW_WIFI_CHARGE = "newwifichargecount";
    public static final String NEW_WIFI_CHARGE_CLOSE_CHARGE = "newwifichargecheck";
    public static final String WIFI_CHARGE_LAST_SHOW_ONCE = "wifi_charge_last_show_once";
    // 充电一次停留时长
    public static final String NEW_WIFI_CHARGE_SHOW_TIME = "newwifichargecountshowtime";
    /**
     * 充电广告请求
     */
    public static final String NEW_KB_CHARGE_AD_ADMOB_REQUEST = "NEW_KB_CHARGE_AD_ADMOB_REQUEST";
    /**
     * 充电广告展示
     */
    public static final String NEW_KB_CHARGE_AD_ADMOB_REQUEST_SHOW = "NEW_KB_CHARGE_AD_ADMOB_REQUEST_SHOW";
    /**
     * 充电广告请求失败
     */
    public static final String NEW_KB_CHARGE_AD_ADMOB_REQUEST_REQUEST_ERROR = "NEW_KB_CHARGE_AD_ADMOB_REQUEST_REQUEST_ERROR";

    //FB ad 查询失败
    public static final String NEW_WIFI_CHARGE_AD_FB_REQUEST_ERROR = "newwifichargefbad_ad_request_error";
    //FB ad 查询成功
    public static final String NEW_WIFI_CHARGE_AD_FB_REQUEST = "newwifichargefbad_request";
    //FB ad 查询成功，总结时长
    public static final String NEW_WIFI_CHARGE_AD_FB_REQUEST_FINISH_DELAY = "newwifichargefbad_ad_request_finish_delay";
    //FB ad 图片加载失败次数
    public static final String NEW_WIFI_CHARGE_AD_FB_LOADING_IMG_FAIL = "newwifichargefbad_loading_img_fail";
    //FB ad 显示
    public static final String NEW_WIFI_CHARGE_AD_FB_AD_SHOW = "newwifichargefbad_ad_show";
    //FB ad 停留总时长
    public static final String NEW_WIFI_CHARGE_AD_FB_AD_SHOW_DELAY = "newwifichargefbad_ad_show_delay";
    //FB ad 显示超时
    public static final String NEW_WIFI_CHARGE_AD_FB_OVERTIME = "newwifichargefbad_ad_overtime";
    //FB ad 用户点击
    public static final String NEW_WIFI_CHARGE_AD_FB_USERCLICK = "newwifichargefbad_ad_user_click";
    //手机上未安装FB
    public static final String NEW_WIFI_CHARGE_AD_FB_NOT_INSTALL_FB = "newwifichargefbad_not_install_fb";


    //inmobi ad 查询失败
    public static final String NEW_WIFI_CHARGE_AD_INMOBI_REQUEST_ERROR = "newwifichargeinmobiad_ad_request_error";
    //inmobi ad 查询成功
    public static final String NEW_WIFI_CHARGE_AD_INMOBI = "newwifichargeinmobiad_request";
    //inmobi ad 查询成功，总结时长
    public static final String NEW_WIFI_CHARGE_AD_INMOBI_REQUEST_FINISH_DELAY = "newwifichargeinmobiad_ad_request_finish_delay";
    //inmobi ad 图片加载失败次数
    public static final String NEW_WIFI_CHARGE_AD_INMOBI_LOADING_IMG_FAIL = "newwifichargeinmobiad_loading_img_fail";
    //inmobi ad 显示
    public static final String NEW_WIFI_CHARGE_AD_INMOBI_AD_SHOW = "newwifichargeinmobiad_ad_show";
    //inmobi ad 显示超时
    public static final String NEW_WIFI_CHARGE_AD_INMOBI_OVERTIME = "newwifichargeinmobiad_ad_overtime";
    //inmobi ad 用户点击
    public static final String NEW_WIFI_CHARGE_AD__USERCLICK ="newwifichargeinmobiad_user_click";
    //inmobi ad 停留总时长
    public static final String NEW_WIFI_CHARGE_AD_INMOBI_AD_SHOW_DELAY = "newwifichargeinmobiad__ad_show_delay";


    public static final String NEW_WIFI_CHARGE_POWER_CONNECTED = "newwificharge_power_connected";

    /**
     * 电池管家权限提醒统计
     */
    public static final String BATTERY_AUTHORIZATION = "battery_authorization";

    public static final String SHOW_BATTERYBOOSTER_EVENT = "show_batteryBooster_event";
    public static final String DISMISS_BATTERYBOOSTER_EVENT = "dismiss_batteryBooster_event";
    /**
     * The value is spelled "battery_kill_systemLockscreen_event", unlike the field name, and
     * matching is exact, so use the constant instead of retyping the string.
     */
    public static final String BATTERY_KILL_SYSTERMLOCKSCREEN_EVENT = "battery_kill_systemLockscreen_event";

    /**
     * inmobi广告参数
     */
    public static final String INMOBI_PARAMS = "inmobi_params";
    public static final String INMOBI_GPID = "inmobiGPID";
    /**
     * 礼盒按钮点击
     **/

    public static final String NEW_WIFI_GIFT_BOX_CLICK_EVENT = "new_wifi_gift_box_click_event";
    //电池徽标  电池广告(admob)--电池预加载状态
    public static final String AD_BatteryBotton_AM_Request = "AD_BatteryBotton_AM_Request";
    //电池徽标  电池广告(admob)--电池预加载填充状态
    public static final String AD_BatteryBotton_AM_Filled = "AD_BatteryBotton_AM_Filled";

    //电池徽标  电池广告（admob）--电池预加载失败状态
    public static final String AD_BatteryBotton_AM_Failed = "AD_BatteryBotton_AM_Failed";
    //电池徽标  电池广告(admob)--电池预加载显示状态
    public static final String AD_BatteryBotton_AM_Show = "AD_BatteryBotton_AM_Show";
    //电池徽标  电池广告(admob)--电池预加载点击状态
    public static final String AD_BatteryBotton_AM_Click = "AD_BatteryBotton_AM_Click";


    //电池徽标  电池广告（facebook）--电池预加载状态
    public static final String AD_BatteryBotton_FB_Request = "AD_BatteryBotton_FB_Request";
    //电池徽标  电池广告（facebook）--电池预加载填充状态
    public static final String AD_BatteryBotton_FB_Filled = "AD_BatteryBotton_FB_Filled";
    //电池徽标  电池广告（facebook）--电池预加载失败状态
    public static final String AD_BatteryBotton_FB_Failed = "AD_BatteryBotton_FB_Failed";
    //电池徽标  电池广告（facebook）--电池预加载显示状态
    public static final String AD_BatteryBotton_FB_Show = "AD_BatteryBotton_FB_Show";
    //电池徽标  电池广告（facebook）--电池预加载点击状态
    public static final String AD_BatteryBotton_FB_Click = "AD_BatteryBotton_FB_Click";
    //电池徽标  电池广告（facebook）--电池预加载超时状态
    public static final String AD_BatteryBotton_FB_Timeout = "AD_BatteryBotton_FB_Timeout";



    //电池徽标  电池广告（inmobi）--电池预加载状态
    public static final String AD_BatteryBotton_IM_Request = "AD_BatteryBotton_IM_Request";
    //电池徽标  电池广告（inmobi）--电池预加载填充状态
    public static final String AD_BatteryBotton_IM_Filled = "AD_BatteryBotton_IM_Filled";
    //电池徽标  电池广告（inmobi）--电池预加载失败状态
    public static final String AD_BatteryBotton_IM_Failed = "AD_BatteryBotton_IM_Failed";

    //电池徽标  电池广告（inmobi）--电池预加载显示状态
    public static final String AD_BatteryBotton_IM_Show = "AD_BatteryBotton_IM_Show";
    //电池徽标  电池广告（inmobi）--电池预加载点击状态
    public static final String AD_BatteryBotton_IM_Click = "AD_BatteryBotton_IM_Click";
    //电池徽标  电池广告（inmobi）--电池预加载超时状态
    public static final String AD_BatteryBotton_IM_Timeout = "AD_BatteryBotton_IM_Timeout";


    //电池礼包  电池广告（facebook）--加载状态
    public static final String AD_BatteryGift_FB_Request = "AD_BatteryGift_FB_Request";
    //电池礼包  电池广告（facebook）--加载填充状态
    public static final String AD_BatteryGift_FB_Filled = "AD_BatteryGift_FB_Filled";
    //电池礼包  电池广告（facebook）--加载失败状态
    public static final String AD_BatteryGift_FB_Failed = "AD_BatteryGift_FB_Failed";
    //电池礼包  电池广告（facebook）--显示状态
    public static final String AD_BatteryGift_FB_Show = "AD_BatteryGift_FB_Show";
    //电池礼包  电池广告（facebook）--点击状态
    public static final String AD_BatteryGift_FB_Click = "AD_BatteryGift_FB_Click";
    //电池礼包  电池广告（facebook）--超时状态
    public static final String AD_BatteryGift_FB_Timeout = "AD_BatteryGift_FB_Timeout";


    //电池礼包  电池广告（inmobi）--加载状态
    public static final String AD_BatteryGift_IM_Request = "AD_BatteryGift_IM_Request";
    //电池礼包  电池广告（inmobi）--加载填充状态
    public static final String AD_BatteryGift_IM_Filled = "AD_BatteryGift_IM_Filled";
    //电池礼包  电池广告（inmobi）--加载失败状态
    public static final String AD_BatteryGift_IM_Failed = "AD_BatteryGift_IM_Failed";
    //电池礼包  电池广告（inmobi）--显示状态
    public static final String AD_BatteryGift_IM_Show = "AD_BatteryGift_IM_Show";
    //电池礼包  电池广告（inmobi）--点击状态
    public static final String AD_BatteryGift_IM_Click = "AD_BatteryGift_IM_Click";
    //电池礼包  电池广告（inmobi）--超时状态
    public static final String AD_BatteryGift_IM_Timeout = "AD_BatteryGift_IM_Timeout";


    /**
     * 电池新闻
     **/
    //电池新闻  获取新闻数据失败
    public static final String BATTERYNEWS_SHOW_FAIL = "BatteryNews_Show_Fail";
    //电池新闻  获取新闻数据成功
    public static final String BATTERYNEWS_SHOW = "BatteryNews_Show";

    //电池新闻  用户点击新闻
    public static final String BATTERYNEWS_CLICK = "BatteryNews_Click";

    /**
     * 读取Context中SharedPreferences的Int型方法2
     *
     * @return 从SharedPreferences读取的Int型
     */
    public static int getInt2(Context mContext, String prefName, String key, int defaultValue) {
        // getSharedPreferences returns the same cached instance for a given name within the
        // process and loads the file on first use, so only the first call for a name pays for
        // reading from disk.
        SharedPreferences share = mContext.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // Returns defaultValue when the key is missing; if the key holds another type, getInt
        // throws ClassCastException rather than falling back to the default.
        return share.getInt(key, defaultValue);

    }

    public static long getLong2(Context mContext, String prefName, String key, long defaultValue) {
        SharedPreferences share = mContext.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // An int stored under the same key is not widened to long; it fails the type check just
        // like any other mismatch.
        return share.getLong(key, defaultValue);

    }

    /**
     * 读取Context中SharedPreferences的String型方法3
     *
     * @return 从SharedPreferences读取的String型
     */
    public static String getString3(Context mContext, String prefName, String key, String defaultValue) {
        // Same file lookup as getInt2; only the value type differs.
        SharedPreferences share = mContext.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // defaultValue may be null, in which case a missing key yields null, so callers that pass
        // null must check the result.
        return share.getString(key, defaultValue);

    }

    /**
     * 向Context中SharedPreferences添加Int型数据
     *
     * @param mContext 上下文Context
     * @return 是否存值成功
     */
    public static boolean putInt(Context mContext, String prefName, String key, int value) {
        // Uses the same file getInt2 reads whenever prefName matches; mContext must be non-null.
        SharedPreferences share = mContext.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // A new editor per call, so changes from separate calls never share a batch.
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(key, value);
        // commit writes to storage on the calling thread and blocks until the result is known,
        // returning false on failure; each call rewrites the whole file for a single key.
        return editor.commit();
    }

    /**
     * 向Context中SharedPreferences添加long型数据
     *
     * @param mContext 上下文Context
     * @return 是否存值成功
     */
    public static boolean putLong(Context mContext, String prefName, String key, long value) {
        SharedPreferences share = mContext.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // Stores a full 64-bit value; read it back only with getLong2, since getInt2 on this key
        // fails the type check.
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 向Context中SharedPreferences添加String型数据
     *
     * @param mContext 上下文Context
     * @return 是否存值成功
     */
    public static boolean putString(Context mContext, String prefName, String key, String value) {
        SharedPreferences share = mContext.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(key, value);
        // A null value removes the key, as the Editor contract defines, so a later getString3
        // returns its default.
        return editor.commit();
    }

    /**
     * 读取Context中SharedPreferences的Boolean型方法2
     *
     * @return 从SharedPreferences读取的Boolean型
     */
    public static boolean getBoolean2(Context mContext, String prefName, String key, boolean defaultValue) {
        // Reads only; it never creates the key, so the default comes back on every call until
        // putBoolean stores one.
        SharedPreferences share = mContext.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // A stored string such as "true" is not converted; reading it here fails the type check
        // instead of returning the default.
        return share.getBoolean(key, defaultValue);
    }

    /**
     * 向Context中SharedPreferences添加布尔型数据
     *
     * @param mContext 上下文Context
     * @return 是否存值成功
     */
    public static boolean putBoolean(Context mContext, String prefName, String key, boolean value) {
        SharedPreferences share = mContext.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // Each call commits on its own, so saving several related keys takes several writes, and
        // an interruption between them can leave only some of them saved.
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
}
