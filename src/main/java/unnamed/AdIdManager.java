/*
 * Keeps the Google advertising ID and records first-run timestamps in the "ad" preferences file,
 * as one process-wide instance. init stores the context and hands a repeating task to a
 * single-thread worker. The task records start and install times on its first run and refreshes
 * the ID on every run. getAdId prefers the last fetched value and falls back to the copy cached in
 * preferences, so a value survives restarts and failed refreshes. init must run before getPrefs,
 * refreshGoogleAdId or getAdId, since they all use the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdIdManager implements ImeApi
{

  static final Logger log = LoggerFactory.getLogger("AdSDK");
  static AdIdManager INSTANCE = new AdIdManager();

  static final String PREF = "ad";
  static final String GOOGLE_AD_ID = "google_ad_id";
  static final String GOOGLE_AD_ID_CACHED = "google_ad_id_cached";

  Context context;
  String adId;

  final TaskScheduler worker = new TaskScheduler("AdSDK", 1);

  public static long getInstallTime(Context context)
  {
    // Static so callers can read the install time from any context without init having run.
    return AppInstallTimeStore.getInstallTime(context.getSharedPreferences(PREF, Context.MODE_PRIVATE));
  }

  public static AdIdManager getInstance()
  {
    return INSTANCE;
  }

  public SharedPreferences getPrefs()
  {
    return this.context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
  }

  @Override
  public String getName()
  {
    return "AdSDK";
  }

  void refreshGoogleAdId()
  {
    try {
      // A blocking call, which is why it runs on the worker rather than on the caller's thread.
      AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
      // The field is overwritten even when the ID is empty, but only a non-empty ID replaces the
      // cached copy, so getAdId can still fall back to the last good value.
      this.adId = info.getId();
      if (!StringUtil.isEmpty(adId)) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(GOOGLE_AD_ID_CACHED, adId);
        editor.commit();
      }
    }catch (Exception e){
      log.warn("updateGoogleAdId:", e);
    }
  }


  @Override
  public void init(Context context)
  {
    this.context = context;

    // The timing arguments given below are 0 and 6 * 60 * 60 * 1000 = 21,600,000 ms, i.e. six
    // hours.
    this.worker.schedule(new Runnable()
    {
      // A per-task flag: timestamps are recorded once per scheduled task, while the ID refresh
      // repeats on every run.
      boolean initialized = false;

      @Override
      public void run()
      {
        if (!initialized)
        {
          AppStartTimeStore.recordStartTime(AdIdManager.this.context, getPrefs());
          AppInstallTimeStore.recordInstallTime(AdIdManager.this.context, getPrefs());
          initialized = true;
        }
        refreshGoogleAdId();
      }
    }, 0L, 6 * 60 * 60 * 1000L);
  }

  public String getAdId()
  {
    String result = this.adId;
    // Falls back to the cached preference only when the in-memory value is empty; if both are
    // empty, callers get null rather than an empty string.
    if (StringUtil.isEmpty(result)) {
      result = getPrefs().getString(GOOGLE_AD_ID_CACHED, "");
      if (StringUtil.isEmpty(result)) {
        result = null;
      }
    }
    return result;
  }

}
