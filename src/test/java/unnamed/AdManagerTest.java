/*
 * Drives AdManager through app start, config arrival and repeated config broadcasts. It checks the
 * services AdManager starts, the skin icon broadcasts it sends and the keyboard notification it
 * posts. AdManager runs its steps on its own worker while the config is taken in on the main
 * thread, so the helpers alternate between idling the main looper and waiting on a latch posted to
 * that worker. The install day is steered by rewriting the install time kept in AdIdManager's
 * preferences.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.rendalia.batterybooster.BatteryService;
import com.rendalia.ime.ad.service.AdService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends StandInServerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** Waits until the config arrived, then announces it again, as UpdateManager does, and waits for AdManager's steps. */
    void refreshWithConfig() throws Exception {
        Await.until(() -> UpdateManager.getInstance().getConfigBody() != null);
        app.sendBroadcast(new Intent(UpdateManager.ACTION_CONFIG_UPDATE));
        // Idles first so the broadcast's receiver runs and posts its steps, then waits for the
        // worker, then idles again for anything the worker posted back.
        shadowOf(Looper.getMainLooper()).idle();
        awaitAdManagerSteps();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until AdManager's worker has run every step posted to it so far. */
    static void awaitAdManagerSteps() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is posted behind every step already queued, so its countdown marks their
        // end; the assert fails after ten seconds.
        AdManager.getInstance().worker.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Returns the first started service intent whose component is the given class, or null;
     * intents without a component are skipped.
     */
    Intent started(Class<?> service) {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Broadcasts sent so far stay in the shadow's list, so a later hide does not erase an earlier
     * show.
     */
    boolean broadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    void installedDaysAgo(double days) {
        AdIdManager.getInstance().getPrefs().edit()
                .putLong(AdManager.KEY_APP_INSTALL_TIME, System.currentTimeMillis() - (long) (days * AdManager.DAY)).commit();
    }

    @Test
    public void appStartStartsTheBatteryServiceWithChannelsAndTheAdServiceThatLoadsThisHostsAdConfig() throws Exception {
        awaitAdManagerSteps();
        shadowOf(Looper.getMainLooper()).idle();
        // App start must have started AdService and BatteryService, and BatteryService gets both
        // channel extras set to play.
        assertNotNull(started(AdService.class));
        assertEquals("play", started(BatteryService.class).getStringExtra("channel"));
        assertEquals("play", started(BatteryService.class).getStringExtra("installChannel"));

        // Runs the started services until the first config download finishes, which must have
        // stored the 505_300.json config.
        runStartedServicesToTheAdConfig();
        assertFalse(AdUtils.getString(app, "505_300.json", "").isEmpty());
    }

    @Test
    public void firstStartOnInstallDayOneShowsTheKeyboardNotificationAndTheSkinIconOnceTheConfigArrives() throws Exception {
        // the start's own steps end before the config, which the main thread takes in, arrives
        awaitAdManagerSteps();
        assertFalse(broadcast("flash_keyboard_skin_show_icon"));
        // The show-icon broadcast and exactly one notification appear only after the config is in.
        Await.until(() -> broadcast("flash_keyboard_skin_show_icon") && shadowOf(notifications).getAllNotifications().size() == 1);
        assertFalse(broadcast("flash_keyboard_skin_hide_icon"));
    }

    @Test
    public void keyboardNotificationShowsOnceOnListedInstallDaysWithoutTheKeyboard() throws Exception {
        // A first refresh takes in the config and its notification is cleared, so later counts
        // reflect only the refresh under test.
        refreshWithConfig();
        notifications.cancelAll();
        installedDaysAgo(2.5); // day 3 is listed
        refreshWithConfig();
        // Listed day 3 shows one notification, and a second refresh on that day shows none, so it
        // is posted once per day.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        notifications.cancelAll();
        refreshWithConfig();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        installedDaysAgo(1.5); // day 2 is not
        refreshWithConfig();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // Installing a package named MAIN_APP makes the keyboard present, so even listed day 7
        // shows no notification.
        PackageInfo keyboard = new PackageInfo();
        keyboard.packageName = AdManager.MAIN_APP;
        shadowOf(app.getPackageManager()).installPackage(keyboard);
        installedDaysAgo(6.5); // day 7 is listed
        refreshWithConfig();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    @Config(qualifiers = "de")
    public void skinIconIsHiddenWhereTheConfigSaysSo() throws Exception {
        // Under the de locale qualifier the served config hides the skin icon, so only the hide
        // broadcast is sent.
        refreshWithConfig();
        assertTrue(broadcast("flash_keyboard_skin_hide_icon"));
        assertFalse(broadcast("flash_keyboard_skin_show_icon"));
    }
}
