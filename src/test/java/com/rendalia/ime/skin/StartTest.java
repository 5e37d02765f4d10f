/*
 * Walks the app through its screens in one Robolectric run. A KeyboardSkinService bound at the
 * current skin version answers the guide's keyboard check; the guide's button leads to the main
 * screen once the catalog has synced and one preview image per skin has been requested; then the
 * services AdManager started run up to the ad config, and a charger plus screen-on make
 * BatteryService show its overlay. The idle helper drives the main looper on wall-clock time, and
 * show draws a laid-out view to a bitmap and prints the visible texts.
 */
package com.rendalia.ime.skin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendalia.batterybooster.BatteryService;
import com.rendalia.batterybooster.TopView;
import com.rendalia.ime.skin.activity.GuideActivity;
import com.rendalia.ime.skin.activity.MainActivity;
import com.rendalia.ime.skin.activity.ShellActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.ExternalSkinPackage;
import unnamed.KeyboardSkinService;
import unnamed.SkinManager;
import unnamed.StandInServerTest;

/**
 * The start (mvn -q test -Pstart): runs the app on Robolectric against the stand-ins (guide, main
 * screen with the synced catalog, charging overlay), saves a PNG of each screen under target/start/
 * and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends StandInServerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Reports the bundled skin version and being the current input method, so the guide raises
        // no outdated or missing message.
        KeyboardSkinService keyboard = new KeyboardSkinService(SkinManager.getInstance().getCurrentSkinVersion(), true);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.rendalia.ime.skin.SKIN").setPackage("com.rendalia.ime.latin.flash"),
                new ComponentName("com.rendalia.ime.latin.flash", "SkinService"), keyboard);

        // The shell activity only starts the guide; its next started intent is used to build it.
        Activity shell = Robolectric.buildActivity(ShellActivity.class).setup().get();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(shell).getNextStartedActivity()).setup().get();
        // Lets the guide's bind and layout finish before it is drawn.
        idle(200);
        show("guide", guide.getWindow().getDecorView());

        guide.findViewById(R.id.guide_button).performClick();
        // Taken before the catalog wait, since it is the intent the button click started.
        Intent toMain = shadowOf(guide).getNextStartedActivity();
        // The catalog syncs in the background; the loop idles until at least one skin arrives.
        while (SkinManager.getInstance().getSkins().isEmpty()) {
            idle(50);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Waits until the server has had one image request per skin, so the previews can be drawn.
        while (server.hits("image") < SkinManager.getInstance().getSkins().size()) {
            idle(50);
        }
        idle(500);
        for (ExternalSkinPackage skin : SkinManager.getInstance().getSkins()) {
            System.out.println("  catalog skin: " + skin.getPackageName() + " preview " + skin.getDescImgUrl());
        }
        show("main", main.getWindow().getDecorView());

        // the services AdManager started, in the order it started them, up to the ad config download
        ServiceController<BatteryService> service = null;
        // The first BatteryService among the started services is kept; the others are only run.
        for (ServiceController<?> started : StandInServerTest.runStartedServicesToTheAdConfig()) {
            if (service == null && started.get() instanceof BatteryService) {
                service = (ServiceController<BatteryService>) started;
            }
        }

        // a charger is plugged in and the screen turns on: the battery service shows the charging
        // overlay
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(100);
        Intent screenOn;
        do {
            screenOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (screenOn.getIntExtra(BatteryService.RECEIVE_ACTION_CHARGE_STATUS, -1) != 0);
        // startId 2 because the service already had a start command while the started services
        // ran.
        service.withIntent(screenOn).startCommand(0, 2);
        idle(300);
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            // Every TopView window is saved; normally there is only the one overlay.
            if (view instanceof TopView) {
                show("overlay", view);
            }
        }
    }

    static void idle(long millis) throws InterruptedException {
        // Runs at least one pass even for 0 ms; each pass drains the main looper and sleeps 10 ms
        // so background threads can post more work.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Saves the window's view as target/start/NAME.png and prints its texts. */
    static void show(String name, View root) throws Exception {
        // The view must already be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        // Creates target/start/ on the first save.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println(name + " screen (" + file + "): " + texts);
    }

    static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView reports its hint, prefixed "hint: "; line breaks become spaces so
            // each text stays on one printed line.
            texts.add(text.length() > 0 ? text.getText().toString().replace('\n', ' ') : "hint: " + text.getHint());
        } else if (view.getContentDescription() != null) {
            texts.add(view.getContentDescription().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
