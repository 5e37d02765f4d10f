/*
 * Keeps the app's remote configuration by restoring the last saved copy at startup, refreshing it
 * from the server on a repeating schedule and announcing each change. init must run first because
 * it stores the context that every preference call uses. It then loads the stored ConfigResponse,
 * publishes it, broadcasts ACTION_CONFIG_UPDATE and schedules fetchConfig. A successful fetch is
 * saved inside fetchConfig, then in onSuccess swapped into memory, passed to callbacks and
 * broadcast again. getConfigBody and getStatConfig walk down from getConfigInfo, returning null at
 * the first missing level.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.rendalia.ime.skin.MainApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateManager implements ImeApi
{
  static final int DOWNLOAD_TYPE_UPDATE = 5;
  static final String PREF = "update";
  static final String PREF_KEY = "config";
  static final Logger log = LoggerFactory.getLogger("UpdateMgr");
  /**
   * Built from the app package name when the class loads, so MainApp must already have an instance
   * by then.
   */
  public static final String ACTION_CONFIG_UPDATE = AppUtil.getPackageName(MainApp.getInstance()) + ".CONFIG_UPDATE";
  Context context;
  /**
   * Null until a stored or fetched config exists; accessed under this object's monitor through
   * updateConfig and getConfigInfo.
   */
  ConfigResponse config;
  private List<UpdateCallback> callbacks = new ArrayList<>();
  Handler handler = new Handler(Looper.getMainLooper());

  public static UpdateManager getInstance()
  {
    return MainApp.getInstance().getModule(UpdateManager.class);
  }

  /**
   * Returns null when nothing is stored, the text is empty or decoding throws; failures are only
   * logged, so a corrupt entry behaves like no entry.
   */
  private ConfigResponse loadConfigFromPref()
  {
    ConfigResponse storedConfig;
    try
    {
      SharedPreferences sp = this.context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
      if (sp == null)
      {
        storedConfig = null;
      }
      else
      {
        String configStr = sp.getString(PREF_KEY, null);
        // The stored text is the serialized struct decoded one char per byte, so it is encoded back
        // to the same bytes before deserializing.
        storedConfig = StringUtil.isEmpty(configStr) ? null : ThriftUtil.deserialize(configStr.getBytes("ISO-8859-1"), ConfigResponse.class);
      }
    }
    catch (Throwable e)
    {
      log.warn("loadFromPref:", e);
      storedConfig = null;
    }
    return storedConfig;
  }

  /**
   * Static, and given the list explicitly; a null list or null entry is skipped, and each
   * callback's exception is caught so later callbacks still run.
   */
  private static void notifyCallbacks(VersionInfo versionInfo, Collection<UpdateCallback> callbacks)
  {
    if (callbacks != null)
    {
      for (UpdateCallback callback : callbacks)
      {
        if (callback == null)
          continue;
        try
        {
          callback.onConfigChecked(versionInfo);
        }
        catch (Exception e)
        {
          log.warn("doCallbackCheckComplete:", e);
        }
      }
    }
  }

  /**
   * Null configs are ignored, so a failed fetch never clears the stored copy; commit writes
   * synchronously before returning.
   */
  private void saveConfigToPref(ConfigResponse newConfig)
  {
    if (newConfig != null)
    {
      try
      {
        SharedPreferences sp = this.context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        if (sp != null)
        {
          SharedPreferences.Editor edit = sp.edit();
          // Bytes are stored as ISO-8859-1 text, one char per byte, to fit a string preference and
          // are read back the same way in loadConfigFromPref.
          edit.putString(PREF_KEY, new String(ThriftUtil.serialize(newConfig), "ISO-8859-1"));
          edit.commit();
        }
      }
      catch (Throwable e)
      {
        log.warn("saveToPref:", e);
      }
    }
  }

  /**
   * Synchronized together with getConfigInfo so readers never see the config change halfway through a
   * read.
   */
  private synchronized void updateConfig(ConfigResponse newConfig)
  {
    this.config = newConfig;
    GrayConfig statConfig = getStatConfig();
    if (StringUtil.isEmpty(StringUtil.trim(statConfig != null ? statConfig.getGrayAnalyticsSdk() : null))) {}
  }

  /**
   * Returns null when no config is loaded; otherwise it returns whatever the InitResponse holds as
   * ad info, which may itself be null.
   */
  public AdConfigResult getConfigBody()
  {
    InitResponse configInfo = getConfigInfo();
    if (configInfo == null)
      return null;
    return configInfo.getAdInfo();
  }

  public synchronized InitResponse getConfigInfo()
  {
    InitResponse configInfo = null;
    if (this.config != null)
      configInfo = this.config.getConfigInfo();
    return configInfo;
  }

  public GrayConfig getStatConfig()
  {
    GrayConfig statConfig = null;
    // getConfigInfo is read once, so the rest of the chain works on one snapshot even if
    // updateConfig runs meanwhile.
    InitResponse configInfo = getConfigInfo();
    if (configInfo != null)
    {
      AppConfig appConfig = configInfo.getAppConfig();
      if (appConfig != null)
        statConfig = appConfig.getStatConfig();
    }
    return statConfig;
  }

  @Override
  public String getName()
  {
    return "UpdateMgr";
  }

  @Override
  public void init(Context appContext)
  {
    this.context = appContext;
    // Runs on the calling thread before any network work, so listeners of the first broadcast see
    // the stored config, or null if none was saved.
    updateConfig(loadConfigFromPref());
    Broadcaster.sendBroadcast(this.context, ACTION_CONFIG_UPDATE);
    // The timing arguments given below are 0 and 7,200,000 ms (2 × 60 × 60 × 1000, two hours), and
    // the main-looper handler goes along with the task.
    MainApp.getInstance().getCommonExecutor().schedule(new LifecycleTaskCallback<ConfigResponse>("ScheduledUpdateMgr")
    {
      public ConfigResponse fetchInBackground()
      {
        return UpdateManager.this.fetchConfig();
      }

      @Override
      public void onSuccess(ConfigResponse res)
      {
        UpdateManager.log.debug("res = " + res);
        // A null result means the fetch failed or was rejected, and the previous config stays in
        // place with no callbacks or broadcast.
        if (res != null)
        {
          UpdateManager.this.updateConfig(res);
          InitResponse configInfo = res.getConfigInfo();
          UpdateManager.notifyCallbacks(configInfo != null ? configInfo.getUpdateInfo() : null, UpdateManager.this.callbacks);
          UpdateManager.log.debug("ACTION_CONFIG_UPDATE");
          Broadcaster.sendBroadcast(UpdateManager.this.context, UpdateManager.ACTION_CONFIG_UPDATE);
        }
      }

      @Override
      public ConfigResponse call()
      {
        return fetchInBackground();
      }
    }
    , 0L, 7200000L, this.handler);
  }

  private ConfigResponse fetchConfig()
  {
    ConfigResponse result = null;
    try
    {
      log.debug("syncConfigJson");
      AppIdentity request = new AppIdentity();
      String deviceId = DeviceInfoProvider.getInstance().getDeviceId();
      request.setPkg(AppUtil.getPackageName(this.context));
      request.setPubid("502");
      request.setPkgVer(AppUtil.getVersionCode(this.context));
      request.setDeviceId(deviceId);
      request.setLc(AppUtil.getLocale(this.context));
      request.setLang(AppUtil.getLanguage(this.context));
      ConfigResponse res = ImeApiClient.getInstance().loadConfigJson(request);
      // Accepted only with header code CODE_0 and a non-null config info, so the saved copy always
      // has the part getConfigInfo reads.
      if ((RequestBuilders.isHeaderCodeMatch(res, StatusCode.CODE_0)) && (res.getConfigInfo() != null))
      {
        saveConfigToPref(res);
        result = res;
      }
    }
    catch (Throwable e)
    {
      // Catching Throwable turns any failure, network or otherwise, into a null result instead of
      // letting it escape the scheduled task.
      log.warn("syncConfigJson:", e);
    }
    return result;
  }

  public static abstract class UpdateCallback
  {
    public abstract void onConfigChecked(VersionInfo versionInfo);
  }
}
