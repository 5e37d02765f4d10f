/*
 * Robolectric tests of the guide and main screens against a bound KeyboardSkinService whose
 * version and input-method state each test chooses. launchGuide follows the shell's start to the
 * guide, tapGuide reports what the guide's button started, and the main-screen tests click cells
 * and buttons and read the activity intents they start. Skin catalog, preview images and share
 * flow run against server from the base class, and RefusingMediaStore replaces the media store
 * where a share must find no stored picture.
 */
package com.rendalia.ime.skin.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalia.ime.skin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Await;
import unnamed.KeyboardSkinService;
import unnamed.SkinAdapter;
import unnamed.SkinManager;
import unnamed.StandInServerTest;
import unnamed.StreamUtil;

@RunWith(RobolectricTestRunner.class)
public class SkinScreensTest extends StandInServerTest {
    static final String KEYBOARD = "com.rendalia.ime.latin.flash";

    /**
     * Binds the skin action, set to the keyboard's package, to a KeyboardSkinService with the
     * given version and current-input-method flag; the test keeps it to count the skins sent.
     */
    static KeyboardSkinService installKeyboard(int version, boolean currentIme) {
        KeyboardSkinService keyboard = new KeyboardSkinService(version, currentIme);
        Intent bind = new Intent("com.rendalia.ime.skin.SKIN").setPackage(KEYBOARD);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(KEYBOARD, "SkinService"), keyboard);
        return keyboard;
    }

    /** Launches the app as the launcher does and follows it to the guide. */
    static GuideActivity launchGuide() {
        Activity shell = Robolectric.buildActivity(ShellActivity.class).setup().get();
        Intent next = shadowOf(shell).getNextStartedActivity();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // Runs the bind and the guide's posted work before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    static String guideText(GuideActivity guide) {
        return ((TextView) guide.findViewById(R.id.guide_text)).getText().toString();
    }

    /** Taps the guide's button; returns the activity it starts, or null. */
    static Intent tapGuide(GuideActivity guide) {
        guide.findViewById(R.id.guide_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void launchOpensMainScreenUnlessTheKeyboardIsOlder() {
        int bundled = SkinManager.getInstance().getCurrentSkinVersion();
        // A keyboard at the bundled skin version, or one newer, lets the guide open the main
        // screen.
        for (int version : new int[] {bundled, bundled + 1}) {
            installKeyboard(version, true);
            Intent main = tapGuide(launchGuide());
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        }
        installKeyboard(bundled - 1, true);
        GuideActivity guide = launchGuide();
        // One version older: the button starts nothing and the guide says the keyboard is
        // outdated.
        assertEquals(null, tapGuide(guide));
        assertEquals(guide.getString(R.string.guide_keyboard_outdated), guideText(guide));
        guide.findViewById(R.id.guide_button).performClick();
        // The second tap opens the keyboard's store page.
        assertEquals("market://details?id=" + KEYBOARD, shadowOf(guide).getNextStartedActivity().getDataString());
    }

    @Test
    public void bindFailureSaysTheKeyboardIsMissing() {
        // With the bind refused, the guide shows its normal text until tapped, then says the
        // keyboard is missing.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.rendalia.ime.skin.SKIN");
        GuideActivity guide = launchGuide();
        assertEquals(guide.getString(R.string.guide_text), guideText(guide));
        assertEquals(null, tapGuide(guide));
        assertEquals(guide.getString(R.string.guide_keyboard_missing), guideText(guide));
    }

    @Test
    public void mainScreenListsTheSyncedSkinsAndOpensTheirStorePage() throws Exception {
        installKeyboard(3, true);
        // The three skins of the server's catalog must have synced before the list is built.
        Await.until(() -> SkinManager.getInstance().getSkins().size() == 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView skins = main.findViewById(R.id.recyclerView);
        assertEquals(3, skins.getAdapter().getItemCount());
        // Waits for an image request and for the first cell's preview to become visible.
        Await.until(() -> server.hits("image") > 0 && skins.getChildAt(0).findViewById(R.id.img_skin).getVisibility() == View.VISIBLE);
        assertTrue(skins.getChildAt(0).getWidth() > 0 && skins.getHeight() > 0);

        skins.getChildAt(1).performClick();
        // The second cell opens the store page of its skin's package.
        assertEquals("market://details?id=com.xskin.waterbubble", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.fb).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/"));
        main.findViewById(R.id.star).performClick();
        // The star button opens the web store page of the keyboard.
        assertEquals("https://play.google.com/store/apps/details?id=" + KEYBOARD, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void skinCellsMadeInAWrapContentListsFirstMeasureTakeHalfItsWidth() throws Exception {
        Await.until(() -> SkinManager.getInstance().getSkins().size() == 3);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Wrap-content height and a one-row horizontal grid give the cells no height from the
        // list, so SkinAdapter must size them from the width.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));
        list.setAdapter(new SkinAdapter(activity, list, SkinManager.getInstance().getSkins(), 1));
        // 400 px wide exactly, up to 1000 px tall.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // Laid out at the measured height; the expected 210 is 200 × 174 / 165 = 210.9 with the
        // fraction dropped.
        list.layout(0, 0, 400, list.getMeasuredHeight());
        assertEquals(200, list.getChildAt(0).getWidth());
        // 200 wide at 165:174
        assertEquals(210, list.getHeight());
    }

    @Test
    public void activateSendsTheSkinOncePerVisibleSession() throws Exception {
        KeyboardSkinService keyboard = installKeyboard(3, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View activate = controller.get().findViewById(R.id.btn_activate);
        activate.performClick();
        // A second tap in the same visible session sends nothing more.
        activate.performClick();
        assertEquals(1, keyboard.getUpdates());
        // The skin sent is the bytes of the bundled asset skins/skin.skn.
        assertArrayEquals(StreamUtil.readAll(controller.get().getAssets().open("skins/skin.skn")), keyboard.getSkin());
        // After sending, focus moves to the popup_ime field.
        assertTrue(controller.get().findViewById(R.id.popup_ime).hasFocus());

        // Leaving and returning starts a new visible session, so the next tap sends the skin
        // again.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        activate.performClick();
        assertEquals(2, keyboard.getUpdates());
    }

    @Test
    public void activateLaunchesTheKeyboardAppWhenItIsNotTheInputMethod() {
        // The keyboard is installed but is not the current input method.
        KeyboardSkinService keyboard = installKeyboard(3, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(KEYBOARD);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = KEYBOARD;
        info.activityInfo.name = KEYBOARD + ".Launcher";
        // Lets the package manager resolve the keyboard's launcher activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.btn_activate).performClick();
        // Nothing is sent; the tap opens the keyboard app instead.
        assertEquals(0, keyboard.getUpdates());
        assertEquals(KEYBOARD, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        // The back image also opens the keyboard app.
        main.findViewById(R.id.img_back).performClick();
        assertEquals(KEYBOARD, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void shareSendsTheCapturedSkinWithText() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.share).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.share_skin_btn_share).performClick();

        // The share button of the dialog starts a chooser wrapping an image send intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text starts with the download text, a line break and a quoted http link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_skin_download_text1) + "\n\"http"));
        // Sharing dismisses the dialog.
        assertTrue(!dialog.isShowing());

        main.findViewById(R.id.share).performClick();
        android.app.Dialog second = ShadowDialog.getLatestDialog();
        // The cancel button dismisses the second dialog.
        second.findViewById(R.id.share_skin_btn_cancle).performClick();
        assertTrue(!second.isShowing());

        // a media store that stores no picture, as one without the storage permission
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        main.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_skin_btn_share).performClick();
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_skin_download_text1)));
    }

    /**
     * A media store provider whose insert returns null, with empty answers to all other calls.
     */
    public static class RefusingMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
