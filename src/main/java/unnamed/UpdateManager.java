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

/**
 * Module that keeps the last good server config in memory and in shared preferences, and refreshes
 * it from the server on a fixed schedule.
 */
public class UpdateManager implements ImeApi
{
  static final int DOWNLOAD_TYPE_UPDATE = 5;
  static final String PREF = "update";
  static final String PREF_KEY = "config";
  static final Logger log = LoggerFactory.getLogger("UpdateMgr");
  /**
   * Built from the package name so the broadcast action is distinct for each installed package.
   */
  public static final String ACTION_CONFIG_UPDATE = AppUtil.getPackageName(MainApp.getInstance()) + ".CONFIG_UPDATE";
  Context context;
  ConfigResponse config;
  /**
   * Plain list with no locking; the scheduled result is delivered on the handler below, so
   * callbacks run on the main thread.
   */
  private List<UpdateCallback> callbacks = new ArrayList<>();
  /**
   * Bound to the main looper so scheduled results are delivered on the UI thread.
   */
  Handler handler = new Handler(Looper.getMainLooper());

  public static UpdateManager getInstance()
  {
    return MainApp.getInstance().getModule(UpdateManager.class);
  }

  /**
   * Returns null when the preference is missing, empty or cannot be deserialized; a startup
   * failure never throws.
   */
  private ConfigResponse loadConfigFromPref()
  {
    ConfigResponse localAppConfig;
    try
    {
      SharedPreferences localSharedPreferences = this.context.getSharedPreferences("update", 0);
      if (localSharedPreferences == null)
      {
        localAppConfig = null;
      }
      else
      {
        String str = localSharedPreferences.getString("config", null);
        // The stored text is the serialized struct decoded one char per byte, so it is encoded back
        // to the same bytes before deserializing.
        localAppConfig = StringUtil.isEmpty(str) ? null : ThriftUtil.deserialize(str.getBytes("ISO-8859-1"), ConfigResponse.class);
      }
    }
    catch (Throwable localThrowable)
    {
      log.warn("loadFromPref:", localThrowable);
      localAppConfig = null;
    }
    return localAppConfig;
  }

  /**
   * A callback that throws is logged and skipped, so later callbacks still run; null entries are
   * ignored.
   */
  private static void notifyCallbacks(VersionInfo paramUpdate, Collection<UpdateCallback> paramCollection)
  {
    if (paramCollection != null)
    {
      for (UpdateCallback localNoticeUpdater : paramCollection)
      {
        if (localNoticeUpdater == null)
          continue;
        try
        {
          localNoticeUpdater.onConfigChecked(paramUpdate);
        }
        catch (Exception localException)
        {
          log.warn("doCallbackCheckComplete:", localException);
        }
      }
    }
  }

  /**
   * Null input is ignored, so a failed fetch never wipes the cached config.
   */
  private void saveConfigToPref(ConfigResponse paramAppConfig)
  {
    if (paramAppConfig != null)
    {
      try
      {
        SharedPreferences localSharedPreferences = this.context.getSharedPreferences("update", 0);
        if (localSharedPreferences != null)
        {
          SharedPreferences.Editor localEditor = localSharedPreferences.edit();
          // Bytes are stored as ISO-8859-1 text, one char per byte, to fit a string preference and
          // are read back the same way in loadConfigFromPref.
          localEditor.putString("config", new String(ThriftUtil.serialize(paramAppConfig), "ISO-8859-1"));
          localEditor.commit();
        }
      }
      catch (Throwable localThrowable)
      {
        log.warn("saveToPref:", localThrowable);
      }
    }
  }

  /**
   * Synchronized together with getUpdate so readers never see the config change halfway through a
   * read.
   */
  private synchronized void updateConfig(ConfigResponse paramAppConfig)
  {
    this.config = paramAppConfig;
    GrayConfig localGrayConfig = getStatConfig();
    if (StringUtil.isEmpty(StringUtil.trim(localGrayConfig != null ? localGrayConfig.getGrayAnalyticsSdk() : null))) {}
  }

  public AdConfigResult getConfigBody()
  {
    InitResponse localInitResponse = getUpdate();
    if (localInitResponse == null)
      return null;
    return localInitResponse.getAdInfo();
  }

  /**
   * Returns null when no config has been loaded yet or the config holds no config info.
   */
  public synchronized InitResponse getUpdate()
  {
    Object localObject = null;
    if (this.config != null)
      localObject = this.config.getConfigInfo();
    return (InitResponse) localObject;
  }

  public GrayConfig getStatConfig()
  {
    GrayConfig localGrayConfig = null;
    InitResponse localAppConfig = getUpdate();
    if (localAppConfig != null)
    {
      AppConfig localConfig = localAppConfig.getAppConfig();
      if (localConfig != null)
        localGrayConfig = localConfig.getStatConfig();
    }
    return localGrayConfig;
  }

  @Override
  public String getName()
  {
    return "UpdateMgr";
  }

  @Override
  public void init(Context appContext)
  {
    // The cached config is applied and broadcast before the first fetch, so listeners get a config
    // even when the device is offline.
    this.context = appContext;
    updateConfig(loadConfigFromPref());
    Broadcaster.sendBroadcast(this.context, ACTION_CONFIG_UPDATE);
    // Runs at once and then every 7,200,000 ms, which is 2 hours; results are posted through the
    // main-thread handler.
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
        // A null result means the fetch failed or was rejected, so the current config is kept and
        // no one is notified.
        if (res != null)
        {
          UpdateManager.this.updateConfig(res);
          InitResponse localUpdate = res.getConfigInfo();
          UpdateManager.notifyCallbacks(localUpdate != null ? localUpdate.getUpdateInfo() : null, UpdateManager.this.callbacks);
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
      // Only a response with header code 0 and non-null config info is cached and returned;
      // anything else yields null.
      if ((RequestBuilders.isHeaderCodeMatch(res, StatusCode.CODE_0)) && (res.getConfigInfo() != null))
      {
        saveConfigToPref(res);
        result = res;
      }
    }
    catch (Throwable e)
    {
      log.warn("syncConfigJson:", e);
    }
    return result;
  }

  public static abstract class UpdateCallback
  {
    public abstract void onConfigChecked(VersionInfo paramUpdate);
  }
}
