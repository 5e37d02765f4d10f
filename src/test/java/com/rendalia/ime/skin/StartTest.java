package com.rendalia.ime.skin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ExternalSkinPackage;
import unnamed.KeyboardSkinService;
import unnamed.SkinManager;
import unnamed.StandInServer;

/**
 * The start (mvn -q test -Pstart): runs the app on Robolectric against the stand-ins, saves a PNG
 * of each screen under target/start/ and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        KeyboardSkinService keyboard = new KeyboardSkinService(SkinManager.getInstance().getCurrentSkinVersion(), true);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.rendalia.ime.skin.SKIN").setPackage("com.rendalia.ime.latin.flash"),
                new ComponentName("com.rendalia.ime.latin.flash", "SkinService"), keyboard);

        Activity shell = Robolectric.buildActivity(ShellActivity.class).setup().get();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(shell).getNextStartedActivity()).setup().get();
        idle(200);
        show("guide", guide);

        guide.findViewById(R.id.guide_button).performClick();
        Intent toMain = shadowOf(guide).getNextStartedActivity();
        while (SkinManager.getInstance().getSkins().isEmpty()) {
            idle(50);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        while (server.hits("image") < SkinManager.getInstance().getSkins().size()) {
            idle(50);
        }
        idle(500);
        for (ExternalSkinPackage skin : SkinManager.getInstance().getSkins()) {
            System.out.println("  catalog skin: " + skin.getPackageName() + " preview " + skin.getDescImgUrl());
        }
        show("main", main);
        server.stop();
    }

    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Saves the activity's window as target/start/NAME.png and prints its texts. */
    static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println(name + " screen (" + file + "): " + texts);
    }

    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            texts.add(text.length() > 0 ? text.getText().toString() : "hint: " + text.getHint());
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
