/*
 * Robolectric tests of BatteryService's charging overlay, low-battery notice and control-config
 * pull. Each test builds the service with create(), feeds battery and screen broadcasts, runs the
 * paused main looper, delivers the start intent the service itself started, and then looks for a
 * TopView among the windows of the shadow window manager. The shared preferences under
 * "boost_pref_key" hold the stored config, pull time, enforce count and never-show flag that tests
 * seed and read back, and server from the base class answers the config and ad requests and counts
 * its hits. Tests that let a background config pull run wait for its last write before they end.
 */
package com.rendalia.batterybooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalia.ime.ad.service.AdService;

import java.util.Locale;

import mobi.zennora.adlibrary.ConfigDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AdManager;
import unnamed.Await;
import unnamed.PrefsHelper;
import unnamed.SkinManager;
import unnamed.StandInServerTest;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest extends StandInServerTest {
    Application app;
    ServiceController<BatteryService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void restoreLocale() {
        // blockedRegionAndNeverShowKeepItHiddenUntilTheEnforceCountRises changes the default
        // locale; restoring it after every test keeps the text assertions of later tests in US
        // formatting even when that test fails midway.
        Locale.setDefault(Locale.US);
    }

    void create() {
        // Runs only onCreate; start commands come later, from screenOn, with the intent the
        // service started for itself.
        controller = Robolectric.buildService(BatteryService.class).create();
    }

    /** Downloads the host's ad config as the app's AdService start does. */
    void loadAdConfig() throws Exception {
        // flags 0 and startId 1.
        Robolectric.buildService(AdService.class).create().startCommand(0, 1);
        Intent started;
        // Drains the started-service queue up to the config download intent; if the queue empties
        // first, started is null and the loop fails with a NullPointerException.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(ConfigDownloadService.class.getName()));
        ServiceController<ConfigDownloadService> download = Robolectric.buildService(ConfigDownloadService.class, started).create().startCommand(0, 1);
        // The download service stops itself when its work is done, so this waits for the config to
        // be stored.
        Await.until(() -> shadowOf(download.get()).isStoppedBySelf());
    }

    static void idle() {
        // Broadcast receivers and posted work run on the paused main looper only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void battery(int level, int plugged) {
        // With scale 100 the level is the percentage; plugged 0 means no charger.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        idle();
    }

    /** Turns the screen on; the service starts itself, as Android would deliver it, and may show the overlay. */
    TopView screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started.getIntExtra(BatteryService.RECEIVE_ACTION_CHARGE_STATUS, -1) != 0);
        controller.withIntent(started).startCommand(0, 1);
        idle();
        return overlay();
    }

    TopView overlay() {
        // The overlay is added as a window, so it is found among the window manager's views; null
        // means none is shown.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            if (view instanceof TopView) {
                return (TopView) view;
            }
        }
        return null;
    }

    static int digit(View overlay, int id) {
        ImageView view = overlay.findViewById(id);
        // Gives the drawable resource a digit image was made from, or -1 when the digit is hidden,
        // as the hundreds digit is below 100%.
        return view.getVisibility() == View.VISIBLE ? shadowOf(view.getDrawable()).getCreatedFromResId() : -1;
    }

    String controlConfig() {
        // The raw stored config JSON, or null before any was stored.
        return PrefsHelper.getString3(app, "boost_pref_key", "control_config", null);
    }

    @Test
    public void chargingOverlayShowsLevelTimeLeftAndAds() throws Exception {
        create();
        loadAdConfig();
        battery(57, BatteryManager.BATTERY_PLUGGED_AC);
        TopView overlay = screenOn();
        assertEquals(R.drawable.battery_value_5, digit(overlay, R.id.ani_cleaner_view));
        assertEquals(R.drawable.battery_value_7, digit(overlay, R.id.ani_cleaner_view2));
        // At 57% only two digits show; at 100% below, all three do (1, 0, 0).
        assertEquals(-1, digit(overlay, R.id.ani_cleaner_view3));
        // 2 h for a full charge on AC: 43% left is 51 minutes
        assertEquals("Full in\n51 min", ((TextView) overlay.findViewById(R.id.left_info_text)).getText().toString());
        ViewGroup lockedAd = overlay.findViewById(R.id.charge_ad_view);
        // The locked-screen ad view holds the ad of placement skin_raindrop_battery, and with an
        // ad present the gift bubble is hidden while the image layout shows;
        // switchedOffPlacementsShowNoAdAndNoGift expects the reverse.
        assertEquals("Ad: skin_raindrop_battery", ((TextView) lockedAd.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, overlay.findViewById(R.id.charge_bubble_layout).getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.imageLayout).getVisibility());
        // The close button removes the overlay window.
        overlay.findViewById(R.id.top_charge_close_layout).performClick();
        assertNull(overlay());

        // 4 h on USB: 43% left is 1 h 43 min
        battery(57, BatteryManager.BATTERY_PLUGGED_USB);
        overlay = screenOn();
        assertEquals("Full in\n1 h 43 min", ((TextView) overlay.findViewById(R.id.left_info_text)).getText().toString());
        // Unplugging while the overlay is up clears the time-left text at once.
        battery(57, 0);
        assertEquals("", ((TextView) overlay.findViewById(R.id.left_info_text)).getText().toString());
        // The back key closes the overlay as the close button does.
        overlay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(overlay());

        battery(100, BatteryManager.BATTERY_PLUGGED_USB);
        overlay = screenOn();
        assertEquals(R.drawable.battery_value_1, digit(overlay, R.id.ani_cleaner_view));
        assertEquals(R.drawable.battery_value_0, digit(overlay, R.id.ani_cleaner_view2));
        assertEquals(R.drawable.battery_value_0, digit(overlay, R.id.ani_cleaner_view3));
        // Screen off removes the overlay.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(overlay());

        overlay = screenOn();
        // The unlock button closes it too, yet the next screen-on shows it again.
        overlay.findViewById(R.id.charge_unclock).performClick();
        assertNull(overlay());
        assertNotNull(screenOn());
        // An incoming call removes the overlay.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertNull(overlay());

        // unplugged while the screen is off: the one overlay shown after it looks unplugged
        battery(49, BatteryManager.BATTERY_PLUGGED_AC);
        assertNotNull(screenOn());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(overlay());
        battery(49, 0);
        overlay = screenOn();
        assertEquals("", ((TextView) overlay.findViewById(R.id.left_info_text)).getText().toString());
        assertFalse(overlay.findViewById(R.id.top_ad_view).isSelected());

        // then plugged in and out with the screen on: nothing at the next screen-on
        overlay.findViewById(R.id.top_charge_close_layout).performClick();
        // Plugging in and out while the screen is on must not arm an overlay for the next
        // screen-on.
        battery(49, BatteryManager.BATTERY_PLUGGED_AC);
        battery(49, 0);
        assertTrue(screenOffAndOnShowNothing());
        // unplugged and plugged in again while the screen is off: the charging overlay, and after
        // an unplug with the screen on, nothing
        battery(49, BatteryManager.BATTERY_PLUGGED_AC);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        battery(49, 0);
        battery(49, BatteryManager.BATTERY_PLUGGED_AC);
        // Here the plug-in happened with the screen off, so the overlay shows; closing it and
        // unplugging with the screen on again leaves nothing for the next screen-on.
        screenOn().findViewById(R.id.top_charge_close_layout).performClick();
        battery(49, 0);
        assertTrue(screenOffAndOnShowNothing());
    }

    /** Turns the screen off and on; true when that started no overlay. */
    boolean screenOffAndOnShowNothing() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // Any start command with charge status 0 counts as a started overlay, even before a window
        // appears.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getIntExtra(BatteryService.RECEIVE_ACTION_CHARGE_STATUS, -1) == 0) {
                return false;
            }
        }
        return overlay() == null;
    }

    /** A window manager that refuses windows while refusing is set, as one does without the overlay permission. */
    @Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
    public static class RefusingWindowManager extends ShadowWindowManagerImpl {
        /**
         * Static because Robolectric creates the shadow itself; the test sets it around the one
         * screen-on that must fail.
         */
        static boolean refusing;

        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            if (refusing) {
                // The exception addView raises when an overlay window is not allowed.
                throw new WindowManager.BadTokenException("permission denied for this window type");
            }
            super.addView(view, params);
        }
    }

    @Test
    @Config(shadows = RefusingWindowManager.class)
    public void anOverlayTheWindowManagerRefusedIsReleasedAndShownAtTheNextScreenOn() throws Exception {
        // a fresh pull time: only onCreate pulls the config
        PrefsHelper.putLong(app, "boost_pref_key", "control_lasttime", System.currentTimeMillis() / 1000);
        create();
        battery(57, BatteryManager.BATTERY_PLUGGED_AC);
        RefusingWindowManager.refusing = true;
        try {
            // The refused overlay leaves no window, so overlay() finds none.
            assertNull(screenOn());
        } finally {
            // Reset in finally since the static flag would otherwise refuse windows in later tests
            // of the same run.
            RefusingWindowManager.refusing = false;
        }
        assertNotNull(screenOn());
        // Exactly one "battery_charge_in" receiver after a refused and a shown overlay: the
        // refused one registered none that outlived it.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("battery_charge_in")).size());
        // that pull ends (its last write) before the test does, so it reaches no later test
        Await.until(() -> PrefsHelper.getInt2(app, "boost_pref_key", "local_enforce_count", 0) == 2);
    }

    @Test
    public void switchedOffPlacementsShowNoAdAndNoGift() throws Exception {
        // Switched off only while the config is downloaded, and cleared in finally so other tests
        // get every placement.
        server.placementsOff.add("skin_raindrop_battery");
        server.placementsOff.add("skin_raindrop_gift");
        try {
            create();
            loadAdConfig();
        } finally {
            server.placementsOff.clear();
        }
        battery(57, BatteryManager.BATTERY_PLUGGED_AC);
        TopView overlay = screenOn();
        // No ad view child; the gift bubble shows in its place and the image layout is gone.
        assertEquals(0, ((ViewGroup) overlay.findViewById(R.id.charge_ad_view)).getChildCount());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.charge_bubble_layout).getVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.imageLayout).getVisibility());
    }

    @Test
    public void blockedRegionAndNeverShowKeepItHiddenUntilTheEnforceCountRises() throws Exception {
        // A stored config at file_ver 1.0.1 with enforce_count 2, equal to the local count set
        // below.
        String current = "{\"code\":\"0\",\"data\":\"{\\\"file_ver\\\":\\\"1.0.1\\\",\\\"enforce_count\\\":2,\\\"func_open\\\":1,"
                + "\\\"show_closebutton\\\":1,\\\"battery_icon_is_show\\\":0,\\\"wifi_version\\\":158,\\\"keyboard_version\\\":1051,"
                + "\\\"lite_version\\\":7,\\\"booster_version\\\":17,\\\"browser_version\\\":1003,\\\"pkg_orderlist\\\":[\\\"com.xskin\\\"]}\"}";
        PrefsHelper.putString(app, "boost_pref_key", "control_config", current);
        PrefsHelper.putInt(app, "boost_pref_key", "local_enforce_count", 2);
        // Never-show is set, so with an equal enforce count the overlay must stay away in every
        // locale.
        PrefsHelper.putBoolean(app, "boost_pref_key", "is_never_show", true);
        // Hit count before this test's pulls, so the wait below counts only them.
        int answered = server.hits("charge");
        create();
        battery(57, BatteryManager.BATTERY_PLUGGED_AC);
        // Under the China locale the overlay stays hidden; switching back to US still shows
        // nothing because never-show holds.
        Locale.setDefault(Locale.CHINA);
        assertNull(screenOn());
        Locale.setDefault(Locale.US);
        assertNull(screenOn());

        // the pulls of onCreate and of both start commands, all answered "102"
        Await.until(() -> server.hits("charge") >= answered + 3);

        // an older stored config: the next pull brings enforce count 2 over 1
        PrefsHelper.putString(app, "boost_pref_key", "control_config", current.replace("1.0.1", "1.0.0").replace(":2,", ":1,"));
        // Local count 1 below the pulled 2 is what lifts the never-show block once the pull stores
        // it.
        PrefsHelper.putInt(app, "boost_pref_key", "local_enforce_count", 1);
        assertNull(screenOn());
        // The pull of this start command writes the new count; only after that does a screen-on
        // show the overlay.
        Await.until(() -> PrefsHelper.getInt2(app, "boost_pref_key", "local_enforce_count", 0) == 2);
        assertNotNull(screenOn());
    }

    @Test
    public void configPullFallsBackToTheAssetStoresNewAndKeepsOn102() throws Exception {
        // the server is down for the pull of onCreate, which stores the bundled config before it asks
        int down = server.hits("charge");
        // The server refuses config pulls, so onCreate's pull fails after storing the bundled
        // asset config.
        server.chargeDown = true;
        try {
            create();
            // Waits for the failed request to reach the server before comparing the stored text.
            Await.until(() -> server.hits("charge") > down);
            assertEquals(SkinManager.readAssetText(app, "controlconfig.json"), controlConfig());
        } finally {
            // Reset in finally so the server answers again for the rest of this test and later
            // ones.
            server.chargeDown = false;
        }
        // A second start command pulls again, now answered, and stores the server's 1.0.1 config.
        controller.withIntent(new Intent()).startCommand(0, 2);
        Await.until(() -> controlConfig().contains("1.0.1"));

        // Adds a "kept" field just before the end of the inner JSON string, so any overwrite by
        // the next pull shows as a changed value.
        String kept = controlConfig().replace("}\"}", ",\\\"kept\\\":1}\"}");
        PrefsHelper.putString(app, "boost_pref_key", "control_config", kept);
        // Pull time 0 makes the next start command pull at once.
        PrefsHelper.putLong(app, "boost_pref_key", "control_lasttime", 0);
        int answered = server.hits("charge");
        controller.withIntent(new Intent()).startCommand(0, 3);
        Await.until(() -> server.hits("charge") > answered);
        // Gives the pull time to write after the server has answered, so an overwrite, if any,
        // would already be stored.
        Thread.sleep(200);
        // The server's answer to this pull leaves the stored config untouched.
        assertEquals(kept, controlConfig());
    }

    @Test
    public void lowBatteryNoticeFiresOnceAtTheThresholdUntilTheLevelRises() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // with the keyboard installed, the app's keyboard notice (the same id) stays away once the config arrives
        PackageInfo keyboard = new PackageInfo();
        keyboard.packageName = AdManager.MAIN_APP;
        // Installs the keyboard package with the name AdManager.MAIN_APP; only the package name is
        // set.
        shadowOf(app.getPackageManager()).installPackage(keyboard);
        create();
        battery(10, 0);
        // Dropping to 10% on battery posts one notice with the level in its text.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("Battery at 10%, charge it soon", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        notifications.cancelAll();
        // A second report at 10% posts no new notice after the first was cancelled.
        battery(10, 0);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        battery(11, 0);
        // Rising to 11% re-arms the notice, so falling back to 10% posts it again.
        battery(10, 0);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        notifications.cancelAll();
        // Mode "never" suppresses the notice even after the level rose and fell again.
        PrefsHelper.putString(app, "boost_pref_key", "charge_notice_mode", "never");
        battery(11, 0);
        battery(10, 0);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // the config pull of onCreate ends (its last write) before the test does, so the next test
        // does not count it
        Await.until(() -> PrefsHelper.getInt2(app, "boost_pref_key", "local_enforce_count", 0) == 2);
    }
}
