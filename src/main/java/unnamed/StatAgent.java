/*
 * Sends analytics events and activity pings to StatServer and the MTA StatService, and creates a
 * Google Analytics tracker. init must run first: it stores the context, records the install time
 * once, creates the tracker and configures StatServer and StatService. onEvent hands each event to
 * trackEvent. trackEvent first sends an active ping if 12 hours have passed, passes
 * daily-retention categories to StatServer, and sends every category to StatService. After that,
 * reportDailyRetention may emit a retention event for the current day since install. All
 * persistent counters live in the stat SharedPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.appsflyer.AppsFlyerProperties;
import com.rendalia.ime.skin.MainApp;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatAgent implements ImeApi {
	public static final String SOURCE_GOOGLE_PLAY = "1";
	public static final String SOURCE_UNKNOWN = "0";

	public static final String GOOGLE_PLAY_LICENSED = "com.android.vending.LICENSED";

	static final Logger LOGGER = LoggerFactory.getLogger("StatAgent");

	/**
	 * Retention categories are this prefix plus the day number, such as f_daily_retention_2;
	 * isDailyRetentionEvent relies on the prefix to route them to StatServer.
	 */
	static final String CATEGORY_DAILY_RETENTION_PREFIX = "f_daily_retention_";
	/**
	 * Prefix of the per-day counters, such as daily_retention_2_count, each of which stops at 3
	 * reports.
	 */
	static final String KEY_DAILY_RETENTION_COUNT_PREFIX = "daily_retention_";
	/**
	 * Days after install beyond this bound produce no retention event.
	 */
	static final int MAX_DAILY_RETENTION = 365;

	static final String PREF = "stat";

	static final String KEY_APP_INSTALL = "app_install";

	static final String KEY_GOOGLE_PLAY_LICENSING = "google_play_licensing";

	static final String KEY_LAST_REPORT_ACTIVE = "last_report_active";

	Context context;

	final TaskScheduler reportQueue = new TaskScheduler("StatAgent", 1);

	/**
	 * Held in memory only, so the 10-minute spacing between retention events starts again from 0
	 * in each process.
	 */
	private long lastRetentionReportTime = 0;

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	private Tracker tracker;

	private synchronized Tracker getTracker() {
		Tracker result;

		if (StringUtil.isEmpty("UA-XXXXXXXX-X")) {
			result = null;
		} else {
			// Created once and reused; the method is synchronized so concurrent first calls do not
			// build two trackers.
			if (tracker == null) {
				tracker = GoogleAnalytics.getInstance(context).newTracker(
						"UA-XXXXXXXX-X");
				tracker.enableAdvertisingIdCollection(true);
				tracker.enableAutoActivityTracking(true);
				tracker.enableExceptionReporting(true);
				tracker.setSampleRate(100.0);
				tracker.setSessionTimeout(30);
				LOGGER.info("GoogleAnalytics:newTracker" + " trackingId:" +
						"UA-XXXXXXXX-X" + " advertisingIdCollection:" +
						true + " autoActivityTracking:" + true +
						" exceptionReporting:" + true + " sampleRate:" +
						100.0 + " sessionTimeout:" + 30);
			}

			result = tracker;
		}

		return result;
	}

	public static StatAgent getInstance() {
		return MainApp.getInstance().getModule(StatAgent.class);
	}

	public static String getObbState(Context context) {
		return hasObbFile(context) ? "1" : "0";
	}

	public static boolean hasObbFile(Context context) {
		boolean result = false;

		// Checked only when external storage is mounted; otherwise the result stays false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdRoot = Environment.getExternalStorageDirectory();

			// Looks in Android/obb/<package name> on external storage and stops at the first file
			// whose path ends in .obb.
			File obbDir = new File(sdRoot.toString() + "/Android/obb/"
					+ context.getPackageName());
			if (obbDir.exists()) {
				File[] files = obbDir.listFiles();

				// listFiles gives null when the folder cannot be listed
				for (File file : files == null ? new File[0] : files) {
					if (file != null) {
						String path = file.getAbsolutePath();
						if (path.endsWith(".obb")) {
							result = true;
							break;
						}
					}
				}
			}
		}

		return result;
	}

	static boolean isDailyRetentionEvent(String category) {
		return category != null && category.startsWith(CATEGORY_DAILY_RETENTION_PREFIX);
	}

	private void saveInstallTime() {
		SharedPreferences sp = getPrefs();
		// Written only once: later calls find the key and keep the first value.
		if (sp != null && !sp.contains(KEY_APP_INSTALL)) {
			long installAt = AdIdManager.getInstallTime(context);
			// A non-positive time from AdIdManager falls back to the current time.
			if (installAt <= 0) {
				installAt = System.currentTimeMillis();
			}

			SharedPreferences.Editor edit = sp.edit();
			edit.putLong(KEY_APP_INSTALL, installAt);
			edit.commit();
		}
	}

	private void trackEvent(String category, String action,
			String label, Long value) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("onEvent:"
					+ " enabled:" + true
					+ " category:" + category + " action:" + action
					+ " label:" + label + " value:" + value);
		}

		// Every tracked event may also trigger the 12-hour active ping.
		reportActiveIfDue();

		// Only retention categories reach StatServer; all categories go to StatService below.
		if (isDailyRetentionEvent(category)) {
			try {
				StatServer.getInstance(this.context).reportEvent(category, action,
						label, StringUtil.formatValue(value));
			} catch (Throwable e) {
				LOGGER.warn("onEvent:Server:", e);
			}
		}

		// Each destination's failure is caught separately, so a StatServer error does not stop the
		// StatService call.
		try {
			Properties prop = new Properties();
			prop.put("act", StringUtil.formatText(action));
			prop.put("lab", StringUtil.formatText(label));
			prop.put("val", StringUtil.formatValue(value));
			StatService.trackCustomKVEvent(context, category, prop);
		} catch (Throwable e) {
			LOGGER.warn("onEvent:MTA:", e);
		}
	}

	private void reportDailyRetention() {
		SharedPreferences sp = getPrefs();
		if (sp != null) {
			long now = System.currentTimeMillis();
			// Counts whole days since install, so 2 days 3 hours gives day 2. A missing install
			// time reads as 0, which pushes day far above 365, so nothing is sent.
			long day = (now - sp.getLong(KEY_APP_INSTALL, 0)) / (24 * 60 * 60 * 1000);

			// Requires a day from 0 to 365 and at least 10 minutes since the last retention event
			// in this process.
			if (day >= 0 && now - lastRetentionReportTime
					>= 10 * 60 * 1000 && day <= MAX_DAILY_RETENTION) {
				String key = KEY_DAILY_RETENTION_COUNT_PREFIX + day + "_count";
				long count = sp.getLong(key, 0);
				if (count < 3) {
					// The action is the 1-based report number for the day: count 0 sends "1" and
					// stores 1, and after the third report the stored 3 blocks further events that
					// day.
					trackEvent(CATEGORY_DAILY_RETENTION_PREFIX + day, "" + (count + 1), "", 1L);
					lastRetentionReportTime = now;

					SharedPreferences.Editor edit = sp.edit();
					edit.putLong(key, count + 1);
					edit.commit();
				}
			}
		}
	}

	private void reportActiveIfDue() {
		SharedPreferences sp = getPrefs();
		if (sp != null) {
			long now = System.currentTimeMillis();
			// The first call ever fires, because the stored time defaults to 0. The timestamp is
			// saved even when reportActive only logs a failure, so a failed ping is not retried
			// for 12 hours.
			if (now - sp.getLong(KEY_LAST_REPORT_ACTIVE, 0) >= 12 * 60 * 60 * 1000) {
				reportActive();

				SharedPreferences.Editor edit = sp.edit();
				edit.putLong(KEY_LAST_REPORT_ACTIVE, now);
				edit.commit();
			}
		}
	}

	@Override
	public String getName() {
		return "StatAgent";
	}

	public void reportActive() {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("reportActive");
		}

		try {
			StatServer.getInstance(this.context).reportActive();
		} catch (Throwable e) {
			LOGGER.warn("reportActive:Server:", e);
		}
	}

	@Override
	public void init(Context context) {
		this.context = context;

		StepTimer stepTimer = new StepTimer(LOGGER, true);

		stepTimer.logElapsed();

		// Must come before any event, since retention days are counted from the stored install
		// time.
		saveInstallTime();

		stepTimer.mark("initDailyRetentionStat");
		stepTimer.logElapsed();

		stepTimer.mark("updateAnalyticSdkGrayController");
		stepTimer.logElapsed();

		getTracker();

		stepTimer.mark("getDefaultTracker");
		stepTimer.logElapsed();

		String referrer = "";
		String source = "";
		String googleAdId = null;

		// A failure while reading the referrer or ad id, or while setting up StatServer, is
		// dropped, and the log below shows whatever values were set by then.
		try {
			referrer = StringUtil.formatText(AppsFlyerProperties.getInstance().getReferrer(this.context));
			source = StatAgent.getObbState(this.context);
			String trafficId = "0";

			googleAdId = AdIdManager.getInstance().getAdId();

			StatServer.getInstance(this.context).init("http://analytics.example", "http://notify.example", referrer,
					trafficId, Prefs.getOriginChannel(), "play", source, googleAdId);

			// StatServer is configured with uploading turned off.
			StatServer.getInstance(this.context).setUploadEnabled(false);
		} catch (Exception e) {
			// Ignore
		}

		LOGGER.info("AnalyticsSdk init:" +
				" url:" + "http://analytics.example" +
				" pushUrl:" + "http://notify.example" +
				" referrer:" + referrer +
				" trafficId:" + "0" +
				" channel:" + Prefs.getOriginChannel() +
				" installChannel:" + "play" +
				" source:" + source +
				" googleAdId:" + googleAdId);

		stepTimer.mark("AnalyticsSdk.init");
		stepTimer.logElapsed();

		StatConfig.setAppKey(context, "YOUR_MTA_APP_KEY");

		StatConfig.setInstallChannel(context, "play");
		StatConfig.setDebugEnable(false);

		StatService.setContext(context.getApplicationContext());
		try {
			StatService.startStatService(context, "YOUR_MTA_APP_KEY", "2.0.4");
		} catch (MtaSDkException e) {
			LOGGER.warn("MTA startStatService:", e);
		}

		LOGGER.info("MTA init" +
				" appKey:" + "YOUR_MTA_APP_KEY" +
				" installChannel:" + "play");

		stepTimer.mark("StatConfig.init");
	}

	public void onEvent(String category, String action, String label, Long value) {
		trackEvent(category, action, label, value);

		try {
			reportDailyRetention();
		} catch (Throwable t) {
			// Ignore
		}
	}

	public void onEventThirdParty(String category, String action, String label, Long value, String from) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("onEventThirdParty:"
					+ " enabled:" + true
					+ " category:" + category + " action:" + action
					+ " label:" + label + " value:" + value);
		}

		// Third-party events get only the active-ping check and StatService; they skip StatServer
		// and the retention counters.
		reportActiveIfDue();

		try {
			Properties prop = new Properties();
			prop.put("act", StringUtil.formatText(action));
			prop.put("lab", StringUtil.formatText(label));
			prop.put("val", StringUtil.formatValue(value));
			StatService.trackCustomKVEvent(context, category, prop);
		} catch (Throwable e) {
			LOGGER.warn("onEventThirdParty:MTA:", e);
		}
	}
}
