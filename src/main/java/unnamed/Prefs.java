/*
 * Static access to the app's private "pref" SharedPreferences, opened lazily from the context
 * given to init. On a worker thread, init also writes the defaults "play" for the origin channel
 * and "0" for the traffic id when those keys are missing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
	public static final int[] sampleSizes = new int[] { 0, 1, 2, 4, 8};
	/**
	 * Time units in milliseconds, each built from the one above.
	 */
	public static final long ONE_MINUTE = 60 * 1000;
	public static final long ONE_HOUR = 60 * ONE_MINUTE;
	public static final long ONE_DAY = 24 * ONE_HOUR;
	public static final long ONE_WEEK = 7 * ONE_DAY;
	static final boolean sReadonly = false;


	static SharedPreferences prefs;
	static final TaskScheduler worker = new TaskScheduler("PrefMgr", 1);
	public static Context context;

	/**
	 * 获取渠道
	 */
	public static String getOriginChannel() {
		// Falls back to "play" when nothing is stored, the same default that init writes.
		return getString("skin.app.origin_channel", "play");
	}

	/**
	 * 读取值
	 * @param key 键值key
	 */
	public static String getString(String key, String def) {
		return getPrefs().getString(key, def);
	}
	
	public static void init(Context ctx){
		context = ctx;
		worker.post(new Runnable() {
			@Override
			public void run() {
				SharedPreferences pf = getPrefs();
				if (pf != null) {
					// write default values when missing
					SharedPreferences.Editor editor = pf.edit();
					// Only absent keys are written, so values stored earlier are kept.
					if (!pf.contains("skin.app.origin_channel")) {
						editor.putString("skin.app.origin_channel", "play");
					}
					if (!pf.contains("skin.app.origin_traffic_id")) {
						editor.putString("skin.app.origin_traffic_id", "0");
					}
					editor.commit();
				}
			}
		});
	}

	private static SharedPreferences getPrefs() {
		SharedPreferences result = null;

		if (prefs != null) {
			result = prefs;
		} else {
			// Opened once and cached in the static field; init must have set context before the
			// first read.
			prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
			result = prefs;
		}

		return result;
	}
	
}
