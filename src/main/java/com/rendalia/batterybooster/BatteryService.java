/*
 * Runs as a background service that tracks battery, screen and call state, keeps one shared
 * ChargeInfo up to date, and adds a TopView overlay window through the WindowManager when charging
 * is seen and a chain of checks allows it. Screen and battery intents reach screenReceiver. A
 * charging screen-on restarts this service with RECEIVE_ACTION_CHARGE_STATUS 0, and onStartCommand
 * then calls showTopView, which runs shouldShowBatteryBooster before adding the view. A control
 * config is stored in preferences, parsed by BoosterConfig and refreshed by configTask on
 * pullScheduler; its values gate the display and choose which installed package may show the
 * overlay. dismiss removes the view and clears the "is_ui_show" preference and the static
 * sTopViewShowing, which together mirror whether the overlay is up.
 */
package com.rendalia.batterybooster;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChargeModeChecks;
import unnamed.ChargeInfo;
import unnamed.EventDispatcher;
import unnamed.HttpUtil;
import unnamed.LogUtil;
import unnamed.AdSdk;
import unnamed.ModuleRegistry;
import unnamed.OverlayState;
import unnamed.PrefsHelper;
import unnamed.SkinManager;
import unnamed.TaskCallback;
import unnamed.TaskScheduler;

/**
 * Acts as the TopView's listener: the view gets the shared battery snapshot from getBatteryInfo
 * and asks to close through dismiss.
 */
public class BatteryService extends Service implements TopView.TopViewListener{
	private static final String TAG = "BatteryService";
	/**
	 * Package names compared with this process's name and looked up for installed version codes;
	 * shouldShowForCurrentApp uses them to pick which installed app may show the overlay.
	 */
	private static final String WIFILITE_NAME = "mobi.zennora.lite";
	private static final String YELLOWBOOSTER_NAME = "mobi.yellow.booster";
	private static final String BROWSER_NAME = "mobi.flame.browser";
	private static final String KEYBOARD_PKG_NAME = "com.rendalia.ime.latin.flash";
	private static final String SWIFTWIFI_NAME = "mobi.zennora.toolbox";
	private static final String BATTERYTAG = "batteryBooster";
	/**
	 * Intent extra key: a value of 0 in a start intent makes onStartCommand try showTopView, while
	 * a missing or other value only refreshes the channels and the staleness check.
	 */
	public static final String RECEIVE_ACTION_CHARGE_STATUS = "action_charge_status";
	/**
	 * Broadcast actions sent by this service: the first before a new overlay is built, the second
	 * after it is added, the third on every dismiss.
	 */
	public static final String KILL_SYSTERMLOCKSCREEN_ACTION = "kill_systemlockscreen_action";
	public static final String SHOW_BATTERYBOOSTER_ACTION = "show_batterybooster_action";
	public static final String DISMISS_BATTERYBOOSTER_ACTION = "dismiss_batterybooster_action";
	/**
	 * Static mirror of overlay visibility, set true only after addView and the setup after it
	 * succeed, and false on each dismiss.
	 */
	public static boolean sTopViewShowing = false;
	/**
	 * Latest battery snapshot, created in onCreate and mutated in place under its own monitor by
	 * ACTION_BATTERY_CHANGED; getBatteryInfo returns this same object.
	 */
	private ChargeInfo chargeInfo = null;
	/**
	 * Set when the screen turns off while charging; if an unplug broadcast then arrives, the next
	 * screen-on shows the overlay once even though power is gone.
	 */
	private boolean screenOffWhileCharging = false;
	private TopView topView = null;
	private WindowManager windowManager = null;
	private PhoneStateListener phoneStateListener;
	private TelephonyManager telephonyManager;
	/**
	 * Both the repeating pull from onCreate and the one-shot staleness pull from onStartCommand
	 * run configTask on this scheduler.
	 */
	private TaskScheduler pullScheduler = new TaskScheduler("PullControlConfig", 2);
	private final Handler handler = new Handler();
	private BoosterConfig config;
	private long showStartTime;// 记录充电加速窗口显示时的系统时间，用来计算显示时长
	private static BatteryService sInstance = null;
	/**
	 * Overwritten on every non-null start intent; getStringExtra gives null when the extra is
	 * absent.
	 */
	public static String sChannel = "";
	public static String sInstallChannel = "";
	/**
	 * Removed from the window manager on screen-off and on dismiss whenever it has a parent.
	 */
	private View batteryIconView;

	/**
	 * Holds the control config; defaults apply until applyConfig parses a stored or fetched JSON
	 * reply whose fields sit under "data", which is read with getString and parsed again as an
	 * object.
	 */
	class BoosterConfig {
		public String fileVer;
		public ArrayList<String> pkgOrderList = null;
		public boolean funcOpen = true;
		/**
		 * Starts from the enforce count saved in preferences, so forceTrigger has a previous value
		 * to compare against.
		 */
		public int enforceCount = PrefsHelper.getInt2(getApplicationContext(), "boost_pref_key","local_enforce_count", 0);
		public boolean forceTrigger = false;
		public boolean showCloseButton = true;
		public boolean iconShow = false;
		
		/**
		 * Minimum version codes; an installed package below one of these changes the ordering rule
		 * in shouldShowForCurrentApp.
		 */
		public int wifiVersion = 158;
		public int keyboardVersion = 1051;
		public int liteVersion = 7;
		public int boosterVersion = 17;
		public int browserVersion = 1003;

		public BoosterConfig() {

			pkgOrderList = new ArrayList<String>();
		}

		/**
		 * Returns data.file_ver, to be sent with the config request; a null input gives "1.0.0",
		 * and a JSON error returns whatever fileVer held before.
		 */
		public String parseFileVer(String configStr) {
			JSONObject jsonObject;
			if (configStr == null) {
				return "1.0.0";
			}
			try {
				jsonObject = new JSONObject(configStr);
				JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
				fileVer = dataObject.getString("file_ver");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return fileVer;
		}

		/**
		 * Copies each data field into this object in order; getInt and getJSONArray throw on a
		 * missing key, so fields read before the failing one are updated and the rest keep their
		 * earlier values. A null string changes nothing.
		 */
		public void applyConfig(String configStr) {
			JSONObject jsonObject;
			if (configStr == null) {
				return;
			}
			try {
				jsonObject = new JSONObject(configStr);
				JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
				
				// Read before enforceCount is overwritten and before the new count is saved below,
				// so the comparison sees the value from the previous config.
				int old_enforce_count = PrefsHelper.getInt2(getApplicationContext(), "boost_pref_key","local_enforce_count", 0);
				LogUtil.debug(TAG, "old_enforce_count = "+old_enforce_count);
				
				enforceCount = dataObject.getInt("enforce_count");
				LogUtil.debug(TAG, "new_enforce_count = "+enforceCount);

				int isFuncOpen = dataObject.getInt("func_open");
				funcOpen = isFuncOpen == 1 ? true : false;

				int hasCloseBtn = dataObject.getInt("show_closebutton");
				showCloseButton = hasCloseBtn == 1 ? true : false;

				int iconIsShow = dataObject.getInt("battery_icon_is_show");
				iconShow = iconIsShow == 1 ? true : false;
				
				wifiVersion = dataObject.getInt("wifi_version");
				keyboardVersion = dataObject.getInt("keyboard_version");
				liteVersion = dataObject.getInt("lite_version");
				boosterVersion = dataObject.getInt("booster_version");
				browserVersion = dataObject.getInt("browser_version");
				
				// 利用本地配置来判断是否需要管理强弹
				if(enforceCount > old_enforce_count&&old_enforce_count!=0){
					forceTrigger = true;
				}else{
					forceTrigger =false;
				}

				// Saved right after the comparison, so the same count arriving on the next pull
				// does not trigger again.
				PrefsHelper.putInt(getApplicationContext(), "boost_pref_key","local_enforce_count", enforceCount);

				// The list is replaced wholesale; shouldShowForCurrentApp reads its index order as
				// priority.
				JSONArray jsonArray = dataObject.getJSONArray("pkg_orderlist");
				pkgOrderList.clear();
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						pkgOrderList.add(jsonArray.getString(i));
					}
				}

				keyboardVersion = dataObject.getInt("keyboard_version");

				// Pushes the icon setting into an overlay that is already on screen.
				if (topView != null) {
					topView.setIconShown(iconShow);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Registered in onCreate for battery changes, screen on and off, and "battery_charge_out",
	 * which this receiver itself broadcasts when charging stops.
	 */
	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Screen-on while charging restarts this service with status 0, so onStartCommand runs
			// showTopView and its checks decide; screenOffWhileCharging is cleared in both
			// branches.
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				LogUtil.debug(TAG, "ACTION_SCREEN_ON");
				if(chargeInfo!=null){
					if (chargeInfo.charging) {
						screenOffWhileCharging = false;
						// plugged in again: an unplug seen while the screen was off no longer counts
						PrefsHelper.putBoolean(BatteryService.this.getApplicationContext(), "boost_pref_key", "wifi_charge_last_show_once", false);
						Intent newIntent = new Intent(context, BatteryService.class);
						newIntent.putExtra(BatteryService.RECEIVE_ACTION_CHARGE_STATUS, 0);
						context.startService(newIntent);
						EventDispatcher.getInstance().sendEvent("newwificharge_power_connected", null, null, null);
					} else {
						screenOffWhileCharging = false;
						// Not charging: show only if the flag was armed by an unplug that came
						// while the screen was off during charging, then disarm it so it fires
						// once.
						if (PrefsHelper.getBoolean2(getApplicationContext(), "boost_pref_key", "wifi_charge_last_show_once", false)) {
							//拔电源后，自动显示WiFi充电加速
							PrefsHelper.putBoolean(BatteryService.this.getApplicationContext(), "boost_pref_key", "wifi_charge_last_show_once", false);
							Intent newIntent = new Intent(context, BatteryService.class);
							newIntent.putExtra(BatteryService.RECEIVE_ACTION_CHARGE_STATUS, 0);
							context.startService(newIntent);
							EventDispatcher.getInstance().sendEvent("newwificharge_power_connected", null, null, null);
						}
					}
				}
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				// Screen-off clears the persisted shown state and the icon view; while charging it
				// also dismisses the overlay, marks screenOffWhileCharging and reports the shown
				// duration.
				OverlayState.setTopViewShown(BatteryService.this.getApplicationContext(), false);
				if(batteryIconView!=null&&batteryIconView.getParent()!=null){
					windowManager.removeView(batteryIconView);
				}
				if (chargeInfo.charging) {
					dismiss(true);
					screenOffWhileCharging = true;
					Map<String,String>eventMap = new HashMap<String, String>();
					// Milliseconds since the last successful show, e.g. shown at 1,000,000 and
					// leaving at 1,045,000 reports "45000".
					eventMap.put("time", (System.currentTimeMillis()-showStartTime)+"");
					EventDispatcher.getInstance().sendEvent("UA_BatteryLeave",null,null,eventMap);
				}
			}else if(action.equals("battery_charge_out")){
				// Only an unplug that follows a screen-off during charging arms the show-once flag
				// for the next screen-on.
				if(screenOffWhileCharging){
					PrefsHelper.putBoolean(BatteryService.this.getApplicationContext(), "boost_pref_key", "wifi_charge_last_show_once", true);
				}
				
			}else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				// 充满电时发Intent
				if(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)==BatteryManager.BATTERY_STATUS_FULL){
					Intent fullIntent = new Intent();
					fullIntent.setAction("battery_charge_full");
					context.sendBroadcast(fullIntent);
				}
				// Updates run under the ChargeInfo's own monitor, so a reader holding the same
				// lock sees a whole snapshot.
				synchronized (chargeInfo) {
					LogUtil.debug(TAG, "reveive ACTION_BATTERY_CHANGED");
					int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
					// Transitions are found by comparing with chargeInfo.charging before it is
					// overwritten further down, so each change of charging state sends
					// battery_charge_in or battery_charge_out once.
					boolean bCharging = isChargingSource(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
					if (bCharging) {
						LogUtil.debug(TAG, "find charging");

						ChargeInfo info = new ChargeInfo();
						info.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
						info.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
						info.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
						info.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
						info.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
						info.plugType = plugType;
						info.charging = bCharging;
						info.timeMillis = SystemClock.elapsedRealtime();

						if (!chargeInfo.charging) {
							LogUtil.debug(TAG, "no charge to charging");
							context.sendBroadcast(new Intent("battery_charge_in"));
						}
					} else {
						LogUtil.debug(TAG, " charging to no charge");
						if (chargeInfo.charging) {
							context.sendBroadcast(new Intent("battery_charge_out"));
						}
						int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
						int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
						// The reminder setting defaults to "10"; any value other than "20" or "10"
						// counts as off and clears the done flag.
						String low_notice = PrefsHelper.getString3(getApplicationContext(), "boost_pref_key", "charge_notice_mode", "10");
						// 增加电量低提醒
						if("20".equals(low_notice)){//如果耗电提醒选择的是20%时，在电量为20%且并没有经历过20%提醒时,系统弹出电量低提醒
							// Fires only at exactly the chosen level and once per discharge: the
							// done flag blocks repeats until an unplugged update reports a level
							// above the threshold. The percent shown is level*100/scale, e.g.
							// level 20 on scale 100 shows 20.
							if(level == 20 && !PrefsHelper.getBoolean2(getApplicationContext(), "boost_pref_key", "battery_low_notice_done", false)){
								PrefsHelper.putBoolean(getApplicationContext(), "boost_pref_key", "battery_low_notice_done", true);//记录已经到达20%，以免反复提醒
								NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
								NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
								builder.setSmallIcon(R.drawable.charge_notification_icon);
								builder.setContentTitle(getApplicationContext().getString(R.string.charge_notice_fast_charge));
								builder.setContentText(getApplicationContext().getString(R.string.charge_current_battery)+String.valueOf((int)(level*100d/scale))+getApplicationContext().getString(R.string.charge_need_charge_soon));
								builder.setAutoCancel(true); 
								
								builder.setDefaults(Notification.DEFAULT_SOUND);
								// Both reminder branches use the same notification id, so a new
								// reminder replaces an earlier one.
								notificationManager.notify(154321, builder.build());
							}
							if(level > 20){//如果将电池充到高于当前选择项，则重置为没有经历过提醒的状态
								PrefsHelper.putBoolean(getApplicationContext(), "boost_pref_key", "battery_low_notice_done", false);
							}
						}else if("10".equals(low_notice)){
							if(level == 10 && !PrefsHelper.getBoolean2(getApplicationContext(), "boost_pref_key", "battery_low_notice_done", false)){
								PrefsHelper.putBoolean(getApplicationContext(), "boost_pref_key", "battery_low_notice_done", true);//记录已经到达10%，以免反复提醒
								NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
								NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
								builder.setSmallIcon(R.drawable.charge_notification_icon);
								builder.setContentTitle(getApplicationContext().getString(R.string.charge_notice_fast_charge));
								builder.setContentText(getApplicationContext().getString(R.string.charge_current_battery)+String.valueOf((int)(level*100d/scale))+getApplicationContext().getString(R.string.charge_need_charge_soon));
								builder.setAutoCancel(true); 
								
								builder.setDefaults(Notification.DEFAULT_SOUND);
								notificationManager.notify(154321, builder.build());
							}
							if(level > 10){//如果将电池充到高于当前选择项，则重置为没有经历过提醒的状态
								PrefsHelper.putBoolean(getApplicationContext(), "boost_pref_key", "battery_low_notice_done", false);
							}
						}else{ // off
							PrefsHelper.putBoolean(getApplicationContext(), "boost_pref_key", "battery_low_notice_done", false);
						}
					}

					// The shared snapshot is overwritten in both branches; timeMillis is
					// elapsedRealtime while charging and -1 otherwise.
					chargeInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
					chargeInfo.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
					chargeInfo.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
					chargeInfo.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
					chargeInfo.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
					chargeInfo.plugType = plugType;
					chargeInfo.charging = bCharging;
					chargeInfo.timeMillis = chargeInfo.charging ? SystemClock.elapsedRealtime() : -1;

					LogUtil.debug(TAG,String.valueOf(chargeInfo.level));
					//用电池信息更新预测充电时间
					updateChargeEstimate(chargeInfo);

				}
			}
		}
	};

	/**
	 * Runs on pullScheduler; onResult ignores the returned string, so all effects are the stored
	 * preferences and the config fields.
	 */
	private TaskCallback<String> configTask = new TaskCallback<String>("ScheduledPullControlInfo") {

		@Override
		public void onResult(String aResult) {
			
		}

		@Override
		public String call() throws JSONException {
			return fetchConfig();
		}

		// Picks the request base by the first matching mode check, otherwise a default; the mode
		// bases end with an empty file_ver parameter that the stored version fills below.
		public String fetchConfig() throws JSONException {
			String urlPrefix = "https://203.0.113.10:15480/p/config?pkgv=c_100&pubid=400";
			if (ChargeModeChecks.isKeyboardMode(getApplicationContext())) {
				urlPrefix = "https://config-a.example/p/config?pubid=501&moduleid=101&file_ver=";
			} else if (ChargeModeChecks.isWifiMode(getApplicationContext())) {
				urlPrefix = "https://config-b.example/p/config?pubid=1002&moduleid=101&file_ver=";
			} else if (ChargeModeChecks.isWifiLiteMode(getApplicationContext())) {
				urlPrefix = "https://config-c.example/p/config?pubid=1001&moduleid=101&file_ver=";
			} else if (ChargeModeChecks.isYellowMode(getApplicationContext())) {
				urlPrefix = "https://config-d.example/p/config?pubid=202&moduleid=101&file_ver=";
			} else if (ChargeModeChecks.isBrowserMode(getApplicationContext())) {
				urlPrefix = "https://config-e.example/p/config?pubid=601&moduleid=101&file_ver=";
			} else if (ChargeModeChecks.isSkinMode(getApplicationContext())) {
				urlPrefix = "https://config-f.example/p/config?pubid=502&moduleid=101&file_ver=";
			}
			// boost config

			String url;
			String oldControlConfig = PrefsHelper.getString3(getApplicationContext(), "boost_pref_key", "control_config", null);
			// With none stored yet, the bundled config is stored and applied, and its version is sent.
			if (oldControlConfig == null || "".equals(oldControlConfig)) {
				String bundledConfig = SkinManager.readAssetText(getApplicationContext(), "controlconfig.json");
				PrefsHelper.putString(getApplicationContext(), "boost_pref_key", "control_config", bundledConfig);
				LogUtil.debug(BATTERYTAG, "local"+PrefsHelper.getString3(getApplicationContext(), "boost_pref_key", "control_config", null));
				oldControlConfig = bundledConfig;
				config.applyConfig(bundledConfig);
			}
			// The stored version is appended to the request; reply code "102" is logged as
			// unchanged and "101" as a failure, and only "0" stores and applies the reply.
			url = urlPrefix + config.parseFileVer(oldControlConfig);
			LogUtil.debug(BATTERYTAG, "get URL = "+url);
			String controlStr = HttpUtil.fetchUrl(url, "get");
			// An unparseable reply throws JSONException out of call(), leaving the stored config
			// and the fetch time unchanged.
			JSONObject jsonObject = new JSONObject(controlStr);
			String code = jsonObject.optString("code");
			if (code.equals("0")) {
				if (controlStr != null && controlStr.length() != 0) {
					
					// On code "0" the whole reply is stored and the fetch time saved in seconds,
					// which scheduleConfigPullIfStale compares against.
					PrefsHelper.putString(getApplicationContext(), "boost_pref_key", "control_config", controlStr);
					LogUtil.debug(BATTERYTAG, "get controlconfig = "+controlStr);
					long time = System.currentTimeMillis() / 1000;
					PrefsHelper.putLong(getApplicationContext(), "boost_pref_key", "control_lasttime", time);
				}
				// Applied from preferences, so config reflects the stored copy.
				config.applyConfig(PrefsHelper.getString3(getApplicationContext(), "boost_pref_key", "control_config", null));
			}else if(code.equals("102")){
				LogUtil.debug(BATTERYTAG, "config no change");
			}else if(code.equals("101")){
				LogUtil.debug(BATTERYTAG, "config get failed");
			}
			
			return "";
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 获得数据包的版本
	private int getBrowserVersion() {
		// Returns the installed versionCode, or Integer.MAX_VALUE when the package is absent, so a
		// missing app never counts as older than a configured minimum.
		int browserVersion = Integer.MAX_VALUE;
		try {
			browserVersion = getApplicationContext().getPackageManager().getPackageInfo(BROWSER_NAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return browserVersion;
	}

	/**
	 * Calls startForeground only below API 18, with a null notification; on later versions nothing
	 * happens, and any exception is swallowed.
	 */
	private void promoteToForeground() {
		try {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				this.startForeground(9527518, null);
			}
		} catch (Exception e) { // ok, fail to promote, no biggie.
		}
	}

	private int getKeyboardVersion() {
		int keyboardVersion = Integer.MAX_VALUE;
		try {
			keyboardVersion = getApplicationContext().getPackageManager().getPackageInfo(KEYBOARD_PKG_NAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return keyboardVersion;
	}
	private int getWifiToolboxVersion() {
		int wifiVersion = Integer.MAX_VALUE;
		try {
			wifiVersion = getApplicationContext().getPackageManager().getPackageInfo(SWIFTWIFI_NAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return wifiVersion;
	}
	private int getWifiLiteVersion() {
		int wifiVersion = Integer.MAX_VALUE;
		try {
			wifiVersion = getApplicationContext().getPackageManager().getPackageInfo(WIFILITE_NAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return wifiVersion;
	}
	private int getYellowBoosterVersion() {
		int yellowBoosterVersion = Integer.MAX_VALUE;
		try {
			yellowBoosterVersion = getApplicationContext().getPackageManager().getPackageInfo(YELLOWBOOSTER_NAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return yellowBoosterVersion;
	}

	// keyboard已安装且版本低于1029
	public boolean isKeyboardOutdated(){
		// True only when the keyboard package is installed and its version is under 1029; without
		// it the result is false.
		boolean isKeyboardOutdated = false;
		if(SkinManager.isPackageInstalled(getApplicationContext(),KEYBOARD_PKG_NAME)){
			LogUtil.debug("wifiversion","version = "+SkinManager.getPackageVersion(getApplicationContext(), KEYBOARD_PKG_NAME));
        	if(SkinManager.getPackageVersion(getApplicationContext(), KEYBOARD_PKG_NAME)<1029){
        		isKeyboardOutdated = true;
        	}
        }
		return isKeyboardOutdated;
	}

	@SuppressWarnings("deprecation")
	private boolean shouldShowForCurrentApp() {
		// Decides, in stages, whether the app in this process may show the overlay. An installed
		// SWIFTWIFI_NAME below 139 stops any other process; that package itself wins when the
		// keyboard is outdated; if either of the two is below its configured version, only those
		// two compete by list order; otherwise the first listed package that is installed wins.
		boolean bRet = true;
		int versionCode;
		String curRunningProcessName = getOwnProcessName(getApplicationContext());

		if (curRunningProcessName != null && !curRunningProcessName.equalsIgnoreCase(SWIFTWIFI_NAME)) {
			versionCode = getWifiToolboxVersion();
			if (versionCode < 139) {
				LogUtil.debug(BATTERYTAG, "find low version wifi = " + versionCode);
				return false;
			}
		}

		if(curRunningProcessName != null && curRunningProcessName.equalsIgnoreCase(SWIFTWIFI_NAME) && isKeyboardOutdated()){
			LogUtil.debug(BATTERYTAG, "且当前是wifi进程，且keyboard的版本号低于配置版本，那么wifi来显示充电");
			return true;
		}

		if (getWifiToolboxVersion() < config.wifiVersion || getKeyboardVersion() < config.keyboardVersion) {
			LogUtil.debug(BATTERYTAG, "存在WiFi或keyboard低于配置版本");
			// bWifiPriority为true表示wifi toolbox优先，false表示keyboard优先

			boolean bWifiPriority = false;
			// indexOf gives -1 for a name not in the list, so an unlisted keyboard beats a listed
			// toolbox: list [X, toolbox] compares 1 with -1, which is not smaller, and gives
			// keyboard priority.
			if (config.pkgOrderList.indexOf(SWIFTWIFI_NAME) < config.pkgOrderList.indexOf(KEYBOARD_PKG_NAME)) {
				bWifiPriority = true;
			} else {
				bWifiPriority = false;
			}

			LogUtil.debug(BATTERYTAG, "wifi优先："+bWifiPriority);
			
			if (!curRunningProcessName.equalsIgnoreCase(SWIFTWIFI_NAME) && !curRunningProcessName.equalsIgnoreCase(KEYBOARD_PKG_NAME)) {
				LogUtil.debug(BATTERYTAG, curRunningProcessName + "不显示");
				bRet = false;
			} else { // keyboard 逻辑
				if (curRunningProcessName.equalsIgnoreCase(SWIFTWIFI_NAME)) {
					bRet = bWifiPriority;
				} else if (curRunningProcessName.equalsIgnoreCase(KEYBOARD_PKG_NAME)) {
					bRet = bWifiPriority ? false : true;
				}
			}
			return bRet;
		}

		// When the lite, booster or browser app is below its configured version, the server order
		// is replaced by the fixed default order, and it stays replaced until applyConfig runs
		// again.
		if (getWifiLiteVersion() < config.liteVersion || getYellowBoosterVersion() < config.boosterVersion || getBrowserVersion() < config.browserVersion) {
			// 安装版本低于配置时采用默认优先顺序
			// keyboard, wifi toolbox, wifi lite, yellow booster, browser
			String[] packages = new String[5];
			packages[0] = KEYBOARD_PKG_NAME;
			packages[1] = SWIFTWIFI_NAME;
			packages[2] = WIFILITE_NAME;
			packages[3] = YELLOWBOOSTER_NAME;
			packages[4] = BROWSER_NAME;
			LogUtil.debug(BATTERYTAG, "存在wifiLite或yellow或browser低于默认配置，使用默认优先级");
			config.pkgOrderList.clear();
			for (int i = 0;i< packages.length;i++) {
				config.pkgOrderList.add(packages[i]);
			}
		}

		// 获取当前正在运行的所有进程信息
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> allRunningappProcesses = activityManager.getRunningAppProcesses();

		bRet = true;
		List<String> installedPackages = SkinManager.getInstalledPackageNames();
		// Walks the list in priority order. Reaching this process's own name keeps true; a listed
		// name contained in the process name lets only the alphabetically first installed match
		// show; any other listed name found installed, exactly or as a substring, ends with false.
		// E.g. list [K, S] in process S with K installed returns false at K.
		for (int i = 0; i < config.pkgOrderList.size(); i++) {
			String prioritySkinpackageName = config.pkgOrderList.get(i);
			if ((curRunningProcessName == null) || curRunningProcessName.equalsIgnoreCase(prioritySkinpackageName)) {
				// bRet keep TRUE, return immediately
				break;
			} else if (curRunningProcessName.contains(prioritySkinpackageName)) {
				// 寻找这个apk组里面的优先级最高的apk名字
				// 先通过列出的已安装皮肤包，提取这个apk与标准apk匹配的可能存在的apk
				ArrayList<String> foundApks = new ArrayList<String>();
				for (String pkgName : installedPackages) {
					if (pkgName.contains(prioritySkinpackageName)) {
						foundApks.add(pkgName);
					}
				}
				// 把得到的apk按照字典顺序从小到大排序
				// apks[0]即为最高优先级apk
				Object[] apks = foundApks.toArray();
				// Strings sort alphabetically, e.g. "p.b" and "p.a" become ["p.a", "p.b"], so only
				// the process named "p.a" shows.
				Arrays.sort(apks);

				if (curRunningProcessName.equalsIgnoreCase((String) apks[0])) {
					LogUtil.debug(BATTERYTAG, "皮肤包显示:"+ curRunningProcessName);
					bRet = true;
				} else {
					bRet = false;
				}
				break;
			} else {
				for (String allowApk : installedPackages) {
					if (allowApk.equalsIgnoreCase(prioritySkinpackageName) || allowApk.contains(prioritySkinpackageName)) {
						bRet = false;
						// 已安装其他apk优先apk，后面所有的apk都不允许再显示apk，退出
						return bRet;
					}
				}
			}
		}
		return bRet;
	}

	/**
	 * Matches this pid in the running process list; null when the list is null or has no entry for
	 * it.
	 */
	private String getOwnProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		}
		return null;
	}

	// 判断是否显示充电加速窗口
	private boolean shouldShowBatteryBooster() {
		// Runs the checks in order and leaves at the first that fails, with do-while(false) as the
		// single exit. The forced trigger comes before the never-show check, so a raised enforce
		// count clears that choice and shows once.
		boolean bEnableBatteryBooster = false;
		do {
			if (isInBlockedRegion()) {
				LogUtil.debug(TAG,"BlockArea");
				break;
			}
			//已经显示
			if(PrefsHelper.getBoolean2(getApplicationContext(),"boost_pref_key","is_ui_show",false)){
				LogUtil.debug(TAG, "UI is showing");
				break;
			}
			// server funtion control 云端控制功能
			if (!config.funcOpen) {
				LogUtil.debug(TAG, "function close");
				break;
			}

			if (!shouldShowForCurrentApp()) {
				LogUtil.debug(TAG,"no process prority");
				break;
			}

			if(config.forceTrigger){ // 管理端强制启动
				//配置有变化强制触发一次
				LogUtil.debug(TAG, "force triger");
				// Cleared in memory so the force covers one showing; the saved count keeps it from
				// returning on the next pull.
				config.forceTrigger = false;
				PrefsHelper.putBoolean(getApplicationContext(), "boost_pref_key","is_never_show",false);
				
				bEnableBatteryBooster = true;
				break;
			}
			// is_never_show: true 不再提示，false 继续提示
			if (PrefsHelper.getBoolean2(getApplicationContext(),"boost_pref_key", "is_never_show", false)) {
				LogUtil.debug(TAG, "close button");
				break;
			}
			
			LogUtil.debug(TAG, "normal show");
			bEnableBatteryBooster = true;
		} while (false);

		return bEnableBatteryBooster;
	}

	/**
	 * Uses the default locale's country, so it follows the device's locale setting rather than
	 * where the device is.
	 */
	public boolean isInBlockedRegion() {
		// BlockRegion
		String country = Locale.getDefault().getCountry();
		LogUtil.debug("TopViewLog111", country+"");
		return country.contains("SG") || country.contains("CN");
	}
	
	/**
	 * Reads a flag from a separate preference file; showTopView combines it with the popup check.
	 */
	public boolean isBlockedByAuthorization() {
		// 是否授权
		boolean result = PrefsHelper.getBoolean2(getApplicationContext(), "battery_authorization", "is_block_this_key", false);
		LogUtil.debug("TopViewLog","result = "+result);
		return result;
	}

	/**
	 * Schedules one pull when the last successful fetch is more than 10800 seconds old; abs also
	 * catches a saved time in the future, e.g. after a clock change. Before any fetch the stored
	 * time reads 0, so it pulls at once.
	 */
	private void scheduleConfigPullIfStale() {
		long old_time = PrefsHelper.getLong2(getApplicationContext(), "boost_pref_key", "control_lasttime", 0);
		long cur_time = System.currentTimeMillis() / 1000;
		LogUtil.debug(TAG, "time interval = " + String.valueOf(cur_time - old_time));
		if (Math.abs(cur_time - old_time) > (60 * 60 * 3)) {
			// 3小时请求一次服务器
			pullScheduler.scheduleOnce(configTask, 100);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		// Registers an ad SDK type for the first matching mode; in skin mode only two process
		// names register, and any other registers nothing.
		if (ChargeModeChecks.isKeyboardMode(getApplicationContext())) {
			ModuleRegistry.register(getApplicationContext(), AdSdk.SdkType.KEYBOARD);
		} else if (ChargeModeChecks.isWifiMode(getApplicationContext())) {
			ModuleRegistry.register(getApplicationContext(), AdSdk.SdkType.WIFI);
		} else if (ChargeModeChecks.isWifiLiteMode(getApplicationContext())) {
			ModuleRegistry.register(getApplicationContext(), AdSdk.SdkType.WIFI_LITE);
		} else if (ChargeModeChecks.isYellowMode(getApplicationContext())) {
			ModuleRegistry.register(getApplicationContext(), AdSdk.SdkType.YELLOW);
		} else if (ChargeModeChecks.isBrowserMode(getApplicationContext())) {
			ModuleRegistry.register(getApplicationContext(), AdSdk.SdkType.BROWSER);
		} else if (ChargeModeChecks.isSkinMode(getApplicationContext())) {
			if (getOwnProcessName(getApplicationContext()).equalsIgnoreCase("com.xskin.waterbubble")) {
				ModuleRegistry.register(getApplicationContext(), AdSdk.SdkType.SKIN_WATERBUBBLE);
			} else if (getOwnProcessName(getApplicationContext()).equalsIgnoreCase("com.xskin.raindrop")) {
				ModuleRegistry.register(getApplicationContext(), AdSdk.SdkType.SKIN_RAINDROP);
			}
		}

		sInstance = this;

		promoteToForeground();
		// Reset here so a flag left true by an earlier process does not block
		// shouldShowBatteryBooster.
		PrefsHelper.putBoolean(getApplicationContext(), "boost_pref_key", "is_ui_show", false);
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		if (topView != null && topView.getParent() != null) {
			windowManager.removeView(topView);
			topView = null;
		}
		// Must exist before the receiver is registered, because the sticky ACTION_BATTERY_CHANGED
		// can arrive right after and locks on it.
		chargeInfo = new ChargeInfo();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(android.content.Intent.ACTION_BATTERY_CHANGED);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction("battery_charge_out");
		registerReceiver(screenReceiver, intentFilter);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new CallStateListener();
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		// Created and given the stored config before the repeating pull is scheduled, since
		// configTask reads and updates it.
		config = new BoosterConfig();
		// 从预保存的控制信息中获得config数据
		String controlConfig = PrefsHelper.getString3(getApplicationContext(), "boost_pref_key", "control_config", null);
		config.applyConfig(controlConfig);

		// 每3小时请求一次配置文件
		pullScheduler.scheduleRepeating(configTask, 100, 1000 * 60 * 60 * 3, handler);
	}

	@Override
	public void onDestroy() {
		// Stops the receiver, the call listener and the scheduler, then dismisses a showing
		// overlay so its window is not left behind.
		stopForeground(true);
			unregisterReceiver(screenReceiver);

			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			pullScheduler.shutdown();
			if (topView != null) {
				dismiss(true);
			}
			super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start checks staleness first, even for a null intent after a sticky restart;
		// START_STICKY asks the system to restart the service after it is killed.
		scheduleConfigPullIfStale();
		if (intent != null) {
			sChannel = intent.getStringExtra("channel");
			// installChannel 代表本包是从哪个渠道安装的
			sInstallChannel = intent.getStringExtra("installChannel");
			int status = intent.getIntExtra(RECEIVE_ACTION_CHARGE_STATUS, -1);
			switch (status) {
			case 0:
				LogUtil.debug(TAG, "RECEIVE_ACTION_CHARGE_STATUS");
				// Clears the two ad flags in the "MTA" preference file before a new showing.
				PrefsHelper.putBoolean(getApplicationContext(), "MTA", "is_have_battarygift_ad", false);
				PrefsHelper.putBoolean(getApplicationContext(), "MTA", "is_have_battarybutton_ad", false);
				showTopView();
				break;

			default:
				break;
			}
			super.onStartCommand(intent, flags, startId);
		}
		return START_STICKY;
	}

	/**
	 * Dismisses the overlay when a call starts ringing; other call states are ignored.
	 */
	class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING: // 响铃(有电话呼入，但挂断之前为True)
				dismiss(true);
				break;
			default:
				break;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void refreshTopViewLayout(boolean isPortrait) {
		// Reapplies layout params to the attached view: true uses TopView's non-focusable params,
		// false sends the view's current params again.
		if (topView != null) {
			if (isPortrait) {
				WindowManager.LayoutParams params = topView.getNoFocusableViewLayoutParams();
				windowManager.updateViewLayout(topView, params);
			} else {
				ViewGroup.LayoutParams params = topView.getLayoutParams();
				windowManager.updateViewLayout(topView, params);
			}
		}
	}

	private void showTopView() {
		// Stops only when popups are allowed and the authorization flag is set; e.g. popup allowed
		// with flag true stops here, while popup not allowed goes on whatever the flag says.
		if (!ChargeModeChecks.isPopupAllowed(getApplicationContext()) || !isBlockedByAuthorization()) {
			if (shouldShowBatteryBooster()) {
				LogUtil.debug(TAG, "showTopView");
				// A second status-0 start while the overlay exists only logs, so no second window
				// is added.
				if(topView==null){
					Intent intent = new Intent();
					// The lock-screen broadcast goes out before the view is built.
					intent.setAction(KILL_SYSTERMLOCKSCREEN_ACTION);
					sendBroadcast(intent);
					OverlayState.setTopViewShown(getApplicationContext(), true);
					try{
						String processName = getOwnProcessName(getApplicationContext());
						LogUtil.debug(BATTERYTAG, "当前运行的APP："+processName);
						topView = new TopView(getApplicationContext(), config.iconShow,processName);
						topView.setTopViewListener(this);
						topView.start();
						WindowManager.LayoutParams params = topView.getViewLayoutParams();
						windowManager.addView(topView, params);
						// Set only after addView returns; if addView throws, the finally below
						// detaches the view and clears topView.
						PrefsHelper.putBoolean(getApplicationContext(), "boost_pref_key", "is_ui_show", true);
						refreshTopViewLayout(true);
						refreshTopViewLayout(false);
						SkinManager.applySkin(topView);
						showStartTime = System.currentTimeMillis();
						Intent intent2 = new Intent();//发送广播
						intent2.setAction(SHOW_BATTERYBOOSTER_ACTION);
						sendBroadcast(intent2);
						sTopViewShowing = true;
						EventDispatcher.getInstance().sendEvent("UA_Battery",null,null,null);
						
					} catch (Exception e) {
						LogUtil.debug(TAG, "e = " + e);
					} catch (Error e) {
						LogUtil.debug(TAG, "e = " + e);
					} finally {
						// a view the window manager refused was never attached: what start() began
						// is ended here, so the next call can show a new one
						if (topView != null && topView.getParent() == null) {
							topView.onDetachedFromWindow();
							topView = null;
						}
					}
				}else{
					LogUtil.debug(TAG, "TopView!=null");
				}
			}
		}
	}

	@Override
	public ChargeInfo getBatteryInfo() {
		// Returns the service's own snapshot object, which changes with every battery broadcast.
		return chargeInfo;
	}

	@Override
	public void dismiss(boolean removeWindow) {
		// Clears the flags and sends DISMISS_BATTERYBOOSTER_ACTION even when no overlay is
		// attached; removal errors are logged, and topView is still cleared in finally so a later
		// showTopView can build a new one.
		LogUtil.debug("TopViewLog", "remove topview");
		PrefsHelper.putBoolean(getApplicationContext(), "boost_pref_key", "is_ui_show", false);

		// 用于本地持久化Topview是否显示
		OverlayState.setTopViewShown(getApplicationContext(), false);

		if (topView != null && topView.getParent() != null) {
			try {
			windowManager.removeView(topView);
			//删除皮肤壳的适应窗口层
			if(batteryIconView!=null&&batteryIconView.getParent()!=null){
				windowManager.removeView(batteryIconView);
			}
			// Reports the shown time in milliseconds since showStartTime.
			EventDispatcher.getInstance().sendEvent("newwifichargecountshowtime",null,(System.currentTimeMillis() - showStartTime),null);
			} catch (Exception e) {
				LogUtil.debug("TopViewLog", "remove topview fail");
			} finally {
				topView = null;
			}
		}
		sTopViewShowing = false;
		Intent intent = new Intent();//发送广播
		intent.setAction(DISMISS_BATTERYBOOSTER_ACTION);
		sendBroadcast(intent);
	}

	private void updateChargeEstimate(ChargeInfo aInfo) {
		// Estimates remaining seconds as a full-charge time times the missing fraction: four hours
		// by default, two on AC. E.g. AC at level 60 of 100 gives 7200 * 0.4 = 2880 s; USB at 25
		// of 100 gives 14400 * 0.75 = 10800 s.
		int totalSeconds = 60 * 60 * 4;
		switch (aInfo.plugType) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			totalSeconds = 60 * 60 * 2;
			break;
		default:
			break;
		}
		aInfo.chargeTimeLeft = totalSeconds * (1.0 - aInfo.level * 1.0 / aInfo.scale);
	}

	private boolean isChargingSource(int plugType) {
		// AC, USB and wireless count as charging, as does the value 7; 0, meaning on battery, and
		// any other value do not.
		LogUtil.debug(TAG,String.valueOf(plugType));
		switch (plugType) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			return true;
		case BatteryManager.BATTERY_PLUGGED_USB:
			return true;
		case BatteryManager.BATTERY_PLUGGED_WIRELESS:
			return true;
		case 7:
			return true;
		default:
			return false;
		}
	}
}
