/*
 * Builds a full-screen charging overlay that shows the battery percentage as digit images and an
 * estimated time left to charge, and loads a lock-screen ad and a gift-box ad whose placements
 * depend on which app mode is active. A host supplies battery data and handles dismissal through
 * TopViewListener, which must be set before start(). start() resets the time estimate, registers
 * receivers for clock ticks and charge in/out broadcasts, and begins a battery refresh that
 * reposts itself every 10 seconds on the view's Handler. Detaching from the window stops that
 * refresh from reposting and unregisters the receivers. The two LayoutParams getters describe how
 * to add the view as a system alert window.
 */
package com.rendalia.batterybooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalia.batterybooster.bubble.BubbleLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import unnamed.AdClickListener;
import unnamed.AdCloseListener;
import unnamed.AdError;
import unnamed.AdLoader;
import unnamed.AdPreloader;
import unnamed.AdSlot;
import unnamed.AdStateUtil;
import unnamed.AnimatedGifDrawable;
import unnamed.ChargeModeChecks;
import unnamed.ChargeInfo;
import unnamed.BrowserPlacement;
import unnamed.LogUtil;
import unnamed.EventDispatcher;
import unnamed.GifAnimationListener;
import unnamed.GiftAdListener;
import unnamed.WifiLitePlacement;
import unnamed.NativeAd;
import unnamed.NativeAdListener;
import unnamed.PrefsHelper;
import unnamed.KeyboardPlacement;
import unnamed.SkinRaindropPlacement;
import unnamed.WifiPlacement;
import unnamed.SkinWaterBubblePlacement;
import unnamed.YellowPlacement;

public class TopView extends FrameLayout {

    /**
     * Used for inflation, resources, receiver registration and every mode check; it stays null
     * under the AttributeSet constructors.
     */
    private Context context = null;
    private ChargeRelativeLayout chargeLayout;
    private ViewGroup rootView;

    private ImageView batteryHundredsView;
    private ImageView batteryTensView;
    private ImageView batteryOnesView;
    private TextView leftInfoText;

    private FrameLayout chargeAdView; // 包括锁屏广告的ViewGroup
    private RelativeLayout giftBoxAdParentLayout; // 充完礼盒广告的ViewGroup
    private FrameLayout giftBoxAdLayout; // 充完礼盒广告的内容ViewGroup

    private ImageView unlockView;
    private ImageView appIconView;
    private RelativeLayout closeLayout;

    /**
     * Seconds subtracted from the estimate in updateLeftTime when it is smaller than the estimate;
     * start() sets it to 0, so the subtraction changes nothing unless this value changes.
     */
    private int baseTime ;
    /**
     * Cached lowest estimate in seconds, which keeps the shown time from rising while it stays
     * above 120; start() sets it to Double.MAX_VALUE so the first reading replaces it.
     */
    private double leftTime;
    private RelativeLayout chargeContentLayout;

    private TopViewListener listener = null;

    /**
     * Created with the constructing thread's Looper; receivers and the periodic refresh post their
     * UI work to it.
     */
    private final Handler handler = new Handler();
    private final String weekdayToken = "#weekday#";
    private final String dayToken = "#day#";
    private final String monthToken = "#month#";
    /**
     * Placeholders searched for in the time-left format strings; updateLeftTime replaces only the
     * minutes and hours ones.
     */
    private final String minutesToken = "#minutesvalue#";
    private final String hoursToken = "#hoursvalue#";
    private static final long ONE_HOUR = 60 * 60 * 1000;
    private RelativeLayout chargeAdContainer;
    private int saveMode = 1;
    private RelativeLayout admobAdLayout;
    /**
     * Gates rescheduling in updateBatteryInfo; start() and onAttachedToWindow set it true,
     * onDetachedFromWindow sets it false.
     */
    private boolean updating = false;

    private boolean iconShown;
    private String skinPackage;
    private BubbleLayout bubbleLayout;

    private GifImageView giftImageView;
    private AnimatedGifDrawable batteryGiftDrawable;
    private AnimatedGifDrawable preGiftDrawable;
    private AnimatedGifDrawable postGiftDrawable;
    private FrameLayout imageLayout;

    /**
     * Written from handler runnables and read in updateLeftTime; when false the time-left text is
     * blanked.
     */
    private volatile boolean charging;
    /**
     * Slot last built by getAndShowGiftAd; if no mode matches, it keeps whatever an earlier call
     * stored.
     */
    private AdSlot giftBoxAd;
    /**
     * Set in initViews, so the time sent with the unlock event counts from construction, not from
     * start().
     */
    private long startTimeMillis;

    /**
     * The system sends ACTION_TIME_TICK once a minute; posting to the handler runs the date
     * refresh after the current message instead of inside onReceive.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDateTime();
                    }
                });
            }
        }
    };

    /**
     * Matches the "battery_charge_out" action registered in registerReceivers. charging is cleared
     * before updateBatteryInfo so the refreshed time-left text is blanked in the same pass.
     */
    private final BroadcastReceiver chargeOutReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    charging = false;
                    LogUtil.debug("tracer1", "mCheckoutReceiver");
                    updateBatteryInfo();
                    chargeLayout.onChargeOut();
                }
            });
        }
    };

    /**
     * Matches "battery_charge_in". charging is set before the refresh so updateLeftTime computes
     * and shows an estimate instead of clearing it.
     */
    private final BroadcastReceiver chargeInReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    charging = true;
                    LogUtil.debug("tracer1", "mCheckinReceiver");
                    updateBatteryInfo();
                    chargeLayout.onChargeIn();
                }
            });
        }
    };


    /**
     * The context must be stored before initViews, which inflates from it and runs the mode checks
     * with it.
     */
    public TopView(Context context) {
        super(context);
        this.context = context;
        initViews();
        bindClickListeners();

    }

    /**
     * These two constructors neither store the context nor call initViews or bindClickListeners.
     * Every view field stays null, and start() would fail on the first view access.
     */
    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * iconShown has to be assigned before initViews, which reads it to show or hide the app icon.
     * skinPackage is read later when ad slots are chosen.
     */
    public TopView(Context context, boolean iconShown, String skinPackage) {
        super(context);
        this.context = context;
        this.iconShown = iconShown;
        this.skinPackage = skinPackage;
        initViews();
        bindClickListeners();
    }

    /**
     * Maps a single digit 0 to 9 to its image resource; any other value, such as a negative digit,
     * returns 0.
     */
    private int getDigitDrawable(int value) {
        int res = 0;
        switch (value) {
            case 0:
                res = R.drawable.battery_value_0;
                break;
            case 1:
                res = R.drawable.battery_value_1;
                break;
            case 2:
                res = R.drawable.battery_value_2;
                break;
            case 3:
                res = R.drawable.battery_value_3;
                break;
            case 4:
                res = R.drawable.battery_value_4;
                break;
            case 5:
                res = R.drawable.battery_value_5;
                break;
            case 6:
                res = R.drawable.battery_value_6;
                break;
            case 7:
                res = R.drawable.battery_value_7;
                break;
            case 8:
                res = R.drawable.battery_value_8;
                break;
            case 9:
                res = R.drawable.battery_value_9;
                break;
        }
        return res;
    }

    /**
     * Fetches fresh ChargeInfo from the listener and recomputes only the time-left text. The
     * saveMode argument is not read.
     */
    private void updateSaveTimeInfo(int saveMode) {
        LogUtil.debug("tracer1", "updateSaveTimeInfo");
        // listener must be set through setTopViewListener before start(), because it is dereferenced here
        // and in updateBatteryInfo.
        ChargeInfo chargeInfo = listener.getBatteryInfo();
        updateLeftTime(chargeInfo);
    }

    private void updateBatteryLevel(ChargeInfo chargeInfo) {
        LogUtil.debug("tracer1", "updateBatteryAviliable");
        int level = chargeInfo.level;
        int scale = chargeInfo.scale;

        // percent is whole-number truncated and scale must be non-zero. For level 57 and scale
        // 100, percent is 57, tensDigit is 5 and onesDigit is 7.
        // The three views are filled from the left, so they carry the leading digits rather than
        // fixed places.
        int percent  = level * 100 / scale;
        int tensDigit = percent / 10;
        int onesDigit = percent % 10 ;

        // Three layouts: 100 fills all three views with 1, 0, 0; 10 to 99 uses the first two
        // views; anything else shows one digit in the first view. For percent 7, onesDigit is 7
        // and only the first view shows it. A value above 100, such as 150, also lands in the last
        // branch and shows 0.
        if (percent == 100) {
            batteryHundredsView.setVisibility(View.VISIBLE);
            batteryTensView.setVisibility(View.VISIBLE);
            batteryOnesView.setVisibility(View.VISIBLE);

            batteryHundredsView.setImageResource(getDigitDrawable(1));
            batteryTensView.setImageResource(getDigitDrawable(0));
            batteryOnesView.setImageResource(getDigitDrawable(0));

        } else if (percent < 100 && percent >= 10) {
            batteryHundredsView.setVisibility(View.VISIBLE);
            batteryTensView.setVisibility(View.VISIBLE);
            batteryOnesView.setVisibility(View.GONE);

            batteryHundredsView.setImageResource(getDigitDrawable(tensDigit));
            batteryTensView.setImageResource(getDigitDrawable(onesDigit));
        } else {
            batteryHundredsView.setVisibility(View.VISIBLE);
            batteryTensView.setVisibility(View.GONE);
            batteryOnesView.setVisibility(View.GONE);
            batteryHundredsView.setImageResource(getDigitDrawable(onesDigit));
        }
    }

    private void updateLeftTime(ChargeInfo chargeInfo) {
        LogUtil.debug("tracer1", "updateLeftTime");
        // Reads the charging field, not chargeInfo's own flag, so the text follows the latest
        // start() reading or receiver event.
        if (!charging) {
            leftInfoText.setText("");
        } else {
            double time = chargeInfo.chargeTimeLeft;
            int totalMinutes = 0;
            // While the cache is above 120, a larger reported value is replaced by the cache and a
            // smaller one lowers it. At 120 or below, the cache simply follows the report.
            // Example: cache 3000 with a report of 3600 shows 3000 (50 min); a later report of
            // 2400 sets the cache to 2400 (40 min).
            if (leftTime > 120) {
                if (leftTime <= chargeInfo.chargeTimeLeft) {
                    time = leftTime;
                } else {
                    leftTime = Math.abs(time);
                }
            } else {
                leftTime = Math.abs(time);
            }
            if (baseTime < time) {
                time = time - baseTime;
            }
            // Math.abs turns a negative estimate into a positive one, and the division truncates.
            // For 3725 seconds, totalMinutes is 62, so hours is 1 and min is 2.
            totalMinutes = (int) (Math.abs(time) / 60);
            int hours = totalMinutes / 60;
            int min = totalMinutes % 60;

            // Under one minute left, or zero, shows no text at all.
            if (hours == 0 && min == 0) {
                leftInfoText.setText("");
            } else if (hours == 0) {
                String info = context.getString(R.string.charge_left_time_format);

                // Each format resource must contain the token for the replacement to take effect.
                // The minutes-only form puts a line break before the number, while the hours form
                // puts the break before the hours and a space before the minutes.
                info = info.replace(minutesToken, "\n" + min);
                leftInfoText.setText(info);
            } else {
                String info = context.getString(R.string.charge_left_time_format_include_hour);

                info = info.replace(minutesToken, " " + min);
                info = info.replace(hoursToken, "\n" + hours);
                leftInfoText.setText(info);
            }

        }
    }

    /**
     * Starts ad preloading before any slot is requested. Inflating with this as the root attaches
     * the layout to this FrameLayout and returns it, so rootView is this view and findViewById on
     * either finds the same children.
     */
    private void initViews() {
        startTimeMillis = System.currentTimeMillis();
        AdPreloader.getInstance(context).preload();
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.activity_top_view, this);

        chargeAdView = (FrameLayout) rootView.findViewById(R.id.charge_ad_view);
        giftBoxAdParentLayout = (RelativeLayout) rootView.findViewById(R.id.gift_box_ad_parent_layout);
        giftBoxAdLayout = (FrameLayout) rootView.findViewById(R.id.gift_box_ad_layout);


        unlockView = (ImageView) rootView.findViewById(R.id.charge_unclock);

        appIconView = (ImageView) rootView.findViewById(R.id.top_charge_icon_image);
        closeLayout = (RelativeLayout) rootView.findViewById(R.id.top_charge_close_layout);

        batteryHundredsView = (ImageView) rootView.findViewById(R.id.ani_cleaner_view);
        batteryTensView = (ImageView) rootView.findViewById(R.id.ani_cleaner_view2);
        batteryOnesView = (ImageView) rootView.findViewById(R.id.ani_cleaner_view3);
        leftInfoText = (TextView) rootView.findViewById(R.id.left_info_text);
        chargeContentLayout = (RelativeLayout) rootView.findViewById(R.id.charge_content_layout);

        chargeLayout = (ChargeRelativeLayout) rootView.findViewById(R.id.top_ad_view);

        chargeAdContainer = (RelativeLayout) rootView.findViewById(R.id.charge_ad_container);
        admobAdLayout = (RelativeLayout) rootView.findViewById(R.id.charge_admob_ad);
        bubbleLayout = (BubbleLayout) findViewById(R.id.charge_bubble_layout);

        // 充完礼盒
        giftImageView = (GifImageView) rootView.findViewById(R.id.imgViewGift);
        imageLayout = (FrameLayout) rootView.findViewById(R.id.imageLayout);
        // Keyboard mode uses a single gift GIF. Other modes load a pre and a post GIF that
        // playGiftAnimation swaps. A failed asset load is only printed and leaves the drawable
        // null, and playGiftAnimation checks for that.
        try {
            if (ChargeModeChecks.isKeyboardMode(context)) {
                batteryGiftDrawable = new AnimatedGifDrawable(context.getAssets(), "battery_gift.gif");
                giftImageView.setBackgroundDrawable(batteryGiftDrawable);
            } else {
                preGiftDrawable = new AnimatedGifDrawable(context.getAssets(), "pre_gift.gif");

                postGiftDrawable = new AnimatedGifDrawable(context.getAssets(), "post_gift.gif");

                giftImageView.setBackgroundDrawable(preGiftDrawable);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows this app's own icon, taken from its ApplicationInfo; any lookup failure is printed
        // and leaves the view visible without that background.
        if (iconShown) {
            try {
                appIconView.setVisibility(VISIBLE);
                Drawable drawIcon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo()); // 获取图标
                appIconView.setBackgroundDrawable(drawIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            appIconView.setVisibility(GONE);
        }
    }

    /**
     * Close and unlock both dismiss through the listener, so it must be set before the user can
     * tap. Tapping the gift image loads the native gift-box ad.
     */
    private void bindClickListeners() {
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.dismiss(true);

            }
        });

        imageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftBoxAd();
            }
        });

        unlockView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.dismiss(true);
            }
        });
    }

    private void cleanup() {
        unregisterReceivers();
    }

    /**
     * Picks the first matching mode in a fixed order: keyboard, wifi, wifi lite, yellow, browser,
     * then skin. Skin mode also needs one of two package names, compared ignoring case. If nothing
     * matches, the null slot is passed to the loader as is.
     */
    private void showGiftBoxAd() {
        AdSlot giftBoxNativeAd = null;
        // 显示原生充完礼盒广告
        if (ChargeModeChecks.isKeyboardMode(context.getApplicationContext())) {
            giftBoxNativeAd = new AdSlot.Builder(KeyboardPlacement.battery_gift_box)
                    .build();
        } else if (ChargeModeChecks.isWifiMode(context.getApplicationContext())) {
            giftBoxNativeAd = new AdSlot.Builder(WifiPlacement.battery_gift_box)
                    .build();
        } else if (ChargeModeChecks.isWifiLiteMode(context.getApplicationContext())) {
            giftBoxNativeAd =
                    new AdSlot.Builder(WifiLitePlacement.lite_battery_gift_box).build();
        } else if (ChargeModeChecks.isYellowMode(context.getApplicationContext())) {
            giftBoxNativeAd =
                    new AdSlot.Builder(YellowPlacement.yellow_battery_gift_box).build();
        } else if (ChargeModeChecks.isBrowserMode(context.getApplicationContext())) {
            giftBoxNativeAd =
                    new AdSlot.Builder(BrowserPlacement.browser_battery_gift_box).build();
        } else if (ChargeModeChecks.isSkinMode(context.getApplicationContext())) {
            if (skinPackage != null && skinPackage.equalsIgnoreCase("com.xskin.waterbubble")) {
                giftBoxNativeAd =
                        new AdSlot.Builder(SkinWaterBubblePlacement.skin_waterbubble_gift).build();
            } else if (skinPackage != null && skinPackage.equalsIgnoreCase("com.xskin.raindrop")) {
                giftBoxNativeAd =
                        new AdSlot.Builder(SkinRaindropPlacement.skin_raindrop_gift).build();
            }
        }
        AdLoader.loadNativeAd(giftBoxNativeAd,
                new NativeAdListener() {
                    @Override
                    public void onAdLoaded(final NativeAd nativeAd) {
                        // The ad view is added at full width, and its parent is revealed. The
                        // close listener removes that same view and hides the parent again, while
                        // clicks dismiss the whole overlay.
                        final View adView = nativeAd.getAdView();
                        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        giftBoxAdLayout.addView(adView);
                        giftBoxAdParentLayout.setVisibility(View.VISIBLE);
                        nativeAd.setAdClickListener(new AdClickListener() {
                            @Override
                            public void onAdClicked() {
                                listener.dismiss(true);
                            }
                        });
                        nativeAd.setAdCloseListener(new AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                giftBoxAdLayout.removeView(adView);
                                giftBoxAdParentLayout.setVisibility(View.GONE);
                            }
                        });
                        nativeAd.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.dismiss(true);
                            }
                        });
                    }

                    @Override
                    public void onAdError(AdError error) {
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        // Failures only log the code and leave the gift-box parent hidden.
                        LogUtil.debug("tracer", "failed to load Ad." + "Error code: " + errorCode);
                    }
                }

        );
    }

    /**
     * Makes the gift image visible and therefore tappable. In keyboard mode the single GIF plays
     * and stops when it completes. Otherwise the pre GIF plays, and on completion the background
     * is switched to the post GIF, which is not started here.
     */
    private void playGiftAnimation() {
        imageLayout.setVisibility(View.VISIBLE);
        if (ChargeModeChecks.isKeyboardMode(context)) {
            if (batteryGiftDrawable != null) {
                batteryGiftDrawable.addAnimationListener(new GifAnimationListener() {
                    @Override
                    public void onAnimationCompleted(int index) {
                        batteryGiftDrawable.stop();
                    }
                });
                batteryGiftDrawable.start();
            }

        } else {
            if (preGiftDrawable != null) {
                preGiftDrawable.addAnimationListener(new GifAnimationListener() {
                    @Override
                    public void onAnimationCompleted(int index) {
                        preGiftDrawable.stop();
                        giftImageView.setBackgroundDrawable(postGiftDrawable);
                    }
                });
                preGiftDrawable.start();
            }
        }
    }

    private void updateDateTime() {
        LogUtil.debug("tracer1", "updateDateTime");
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.US);
        SimpleDateFormat monthFormat = new SimpleDateFormat("M", Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm", Locale.US);
        Date d = c.getTime();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        int hour = c.get(Calendar.HOUR_OF_DAY);

    }

    /**
     * Refreshes the digits and the time-left text, then, while updating is true, queues itself
     * again 10 seconds later. Each call made while updating is true queues its own follow-up, so
     * calls from the charge receivers run alongside the chain that start() began.
     */
    private void updateBatteryInfo() {
        LogUtil.debug("tracer1", "updateBatteryInfo");
        ChargeInfo chargeInfo = listener.getBatteryInfo();
        updateBatteryLevel(chargeInfo);
        updateLeftTime(chargeInfo);
        if (updating) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    updateBatteryInfo();
                }
            };

            handler.postDelayed(r, 10000);
        }
    }

    /**
     * The order matters: the estimate cache is reset and charging is read before the first
     * refresh, so the first text uses the current state. The receivers only report later changes,
     * so a device already unplugged is passed to chargeLayout.onChargeOut here.
     */
    public void start() {
        LogUtil.debug("tracer1", "onCreate");
        baseTime = 0;
        leftTime = Double.MAX_VALUE;
        updating = true;
        charging = listener.getBatteryInfo().charging;
        saveMode = 2;

        updateDateTime();
        registerReceivers();
        updateBatteryInfo();
        updateSaveTimeInfo(saveMode);
        chargeLayout.start();
        if (!charging) {
            chargeLayout.onChargeOut();
        }
        getAndShowLockedAd();
        getAndShowGiftAd();
        EventDispatcher.getInstance().sendEvent("newwifichargecount", null, null, null);
        EventDispatcher.getInstance().sendEvent("UA_Battery", null, null, null);
    }

    /**
     * The charge actions are plain strings, so anything sending those actions through a context
     * broadcast reaches these receivers.
     */
    public void registerReceivers() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        context.registerReceiver(timeTickReceiver, filter);

        IntentFilter chargeOutFilter = new IntentFilter("battery_charge_out");
        context.registerReceiver(chargeOutReceiver, chargeOutFilter);
        IntentFilter chargeInFilter = new IntentFilter("battery_charge_in");
        context.registerReceiver(chargeInReceiver, chargeInFilter);
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so registerReceivers must have run before this, including before the view
     * detaches.
     */
    public void unregisterReceivers() {
        context.unregisterReceiver(timeTickReceiver);
        context.unregisterReceiver(chargeOutReceiver);
        context.unregisterReceiver(chargeInReceiver);
    }

    /**
     * Uses the same mode order as showGiftBoxAd, but checks against the view's context rather than
     * the application context. A loaded ad only starts the gift animation; the ad itself is shown
     * when the user taps the gift image.
     */
    public void getAndShowGiftAd() {
        // 礼盒广告
        if (ChargeModeChecks.isKeyboardMode(context)) {
            giftBoxAd = new AdSlot.Builder(KeyboardPlacement.battery_gift_box)
                    .build();
        } else if (ChargeModeChecks.isWifiMode(context)) {
            giftBoxAd = new AdSlot.Builder(WifiPlacement.battery_gift_box)
                    .build();
        } else if (ChargeModeChecks.isWifiLiteMode(context)) {
            giftBoxAd =
                    new AdSlot.Builder(WifiLitePlacement.lite_battery_gift_box).build();
        } else if (ChargeModeChecks.isYellowMode(context)) {
            giftBoxAd =
                    new AdSlot.Builder(YellowPlacement.yellow_battery_gift_box).build();
        } else if (ChargeModeChecks.isBrowserMode(context)) {

            giftBoxAd =
                    new AdSlot.Builder(BrowserPlacement.browser_battery_gift_box).build();
        } else if (ChargeModeChecks.isSkinMode(context)) {
            if (skinPackage != null && skinPackage.equalsIgnoreCase("com.xskin.waterbubble")) {
                giftBoxAd =
                        new AdSlot.Builder(SkinWaterBubblePlacement.skin_waterbubble_gift).build();
            } else if (skinPackage != null && skinPackage.equalsIgnoreCase("com.xskin.raindrop")) {
                giftBoxAd =
                        new AdSlot.Builder(SkinRaindropPlacement.skin_raindrop_gift).build();
            }
        }
        AdLoader.loadGiftAd(giftBoxAd, new GiftAdListener() {
            @Override
            public void onAdFailed(int errorCode) {

            }

            @Override
            public void onAdLoaded() {
                playGiftAnimation();
            }

            @Override
            public void onAdDismissed() {

            }
        });
    }

    /**
     * Chooses the lock-screen placement by the same mode order. When the ad loads, the bubble
     * layout is reset and hidden, and the ad view goes into chargeAdView at full width. Failures
     * leave the bubbles in place.
     */
    public void getAndShowLockedAd() {
        // 锁屏广告
        AdSlot lockedNativeAd = null;
        if (ChargeModeChecks.isKeyboardMode(context)) {
            lockedNativeAd =
                    new AdSlot.Builder(KeyboardPlacement.battery_when_lockscreen).build();
        } else if (ChargeModeChecks.isWifiMode(context)) {
            lockedNativeAd =
                    new AdSlot.Builder(WifiPlacement.battery_when_lockscreen).build();
        } else if (ChargeModeChecks.isWifiLiteMode(context)) {
            lockedNativeAd =
                    new AdSlot.Builder(WifiLitePlacement.lite_battery_when_lockscreen).build();
        } else if (ChargeModeChecks.isYellowMode(context)) {
            lockedNativeAd =
                    new AdSlot.Builder(YellowPlacement.yellow_battery_when_lock_screen).build();
        } else if (ChargeModeChecks.isBrowserMode(context)) {
            lockedNativeAd =
                    new AdSlot.Builder(BrowserPlacement.browser_battery_when_lock_screen).build();
        } else if (ChargeModeChecks.isSkinMode(context)) {
            if (skinPackage != null && skinPackage.equalsIgnoreCase("com.xskin.waterbubble")) {
                lockedNativeAd =
                        new AdSlot.Builder(SkinWaterBubblePlacement.skin_waterbubble_battery).build();
            } else if (skinPackage != null && skinPackage.equalsIgnoreCase("com.xskin.raindrop")) {
                lockedNativeAd =
                        new AdSlot.Builder(SkinRaindropPlacement.skin_raindrop_battery).build();
            }
        }
        AdLoader.loadNativeAd(lockedNativeAd,
                new NativeAdListener() {
                    @Override
                    public void onAdLoaded(final NativeAd nativeAd) {
                        nativeAd.setAdClickListener(new AdClickListener() {
                            @Override
                            public void onAdClicked() {
                                // A click dismisses the overlay, sends an event and stores a
                                // preference flag in the listed preference file.
                                listener.dismiss(true);
                                EventDispatcher.getInstance()
                                        .sendEvent("AD_BatteryBotton_AM_Show", null, null, null);
                                PrefsHelper.putBoolean(getContext(), "MTA", "is_have_battarybutton_ad", true);
                            }
                        });
                        nativeAd.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.dismiss(true);
                            }
                        });

                        bubbleLayout.reset();
                        bubbleLayout.setVisibility(View.GONE);
                        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        View adView = nativeAd.getAdView();
                        adView.setLayoutParams(adParams);
                        chargeAdView.addView(adView);
                    }

                    @Override
                    public void onAdError(AdError error) {
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                    }
                }

        );
    }

    public WindowManager.LayoutParams getNoFocusableViewLayoutParams() {
        // raw window flag bits, including FLAG_NOT_FOCUSABLE
        int flags = 206047752;

        // Full screen, system alert type, translucent and locked to portrait, with the window
        // anchored at the top-left corner; this method and getViewLayoutParams differ only in
        // their flags.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                flags,
                PixelFormat.TRANSLUCENT);
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        return params;
    }

    public WindowManager.LayoutParams getViewLayoutParams() {
        // same window flag bits as above, without FLAG_NOT_FOCUSABLE
        int flags = 206047744;

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                flags,
                PixelFormat.TRANSLUCENT);
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;

        return params;
    }

    /**
     * Only re-enables rescheduling; the refresh chain itself is started by start().
     */
    @Override
    protected void onAttachedToWindow() {
        LogUtil.debug("tracer1", "topView onAttachedToWindow");
        updating = true;
        super.onAttachedToWindow();
    }

    /**
     * updating is cleared before cleanup, so a refresh already queued runs once more but does not
     * queue another. The receivers are unregistered at the same time.
     */
    @Override
    protected void onDetachedFromWindow() {
        LogUtil.debug("tracer1", "topView onDetachedFromWindow");
        super.onDetachedFromWindow();
        updating = false;
        cleanup();
    }


    /**
     * Back or Home dismisses the overlay and sends an unlock event carrying the milliseconds since
     * construction and the ad state, both as strings. The key is still passed on to the
     * superclass, whose result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            listener.dismiss(true);
            EventDispatcher.getInstance().sendEvent("newCharge_Unlock", null, null, null);
            Map eventMap = new HashMap();
            eventMap.put("type", "0");
            eventMap.put("time", System.currentTimeMillis() - startTimeMillis + "");
            eventMap.put("adstate", String.valueOf(AdStateUtil.getAdState(getContext())));
            EventDispatcher.getInstance().sendEvent("UA_Battery_Unlock", null, null, eventMap);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Must be called before start() or any tap, since both dereference the listener without a null
     * check.
     */
    public void setTopViewListener(TopViewListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the flag at once when the icon view exists. Under the AttributeSet constructors that
     * view is null, so only the flag is stored.
     */
    public void setIconShown(boolean iconShown) {

        this.iconShown = iconShown;

        if (iconShown && appIconView != null) {
            try {
                appIconView.setVisibility(VISIBLE);
                Drawable drawIcon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo()); // 获取图标
                appIconView.setBackgroundDrawable(drawIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (appIconView != null) {
            appIconView.setVisibility(GONE);
        }
    }

    /**
     * Every call in this class passes true to dismiss, and getBatteryInfo is called on each
     * refresh and from start().
     */
    public interface TopViewListener {
        void dismiss(boolean isFromOutsite);

        ChargeInfo getBatteryInfo();

    }

}
