/*
 * Shows the skin panel and lets the user apply the bundled skin to the input method through a
 * bound skin service. onCreate reads the skin bytes from assets and fetches the skin list. It then
 * fills an outer vertical RecyclerView with a single panel whose view holder wires the buttons and
 * an inner horizontal skin list. The service is bound in onResume and released in onPause and
 * onDestroy, while SkinServiceConnection keeps the proxy for applySkin. Pressing activate sends
 * the skin once and shows the keyboard when the service reports the input method as current, and
 * otherwise launches the keyboard app; onStop resets that state.
 */
package com.rendalia.ime.skin.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.rendalia.ime.skin.MainApp;
import com.rendalia.ime.skin.R;

import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ExternalSkinPackage;
import unnamed.SkinItemAnimator;
import unnamed.SkinInterface;
import unnamed.SkinServiceConnector;
import unnamed.SkinAdapter;
import unnamed.SkinManager;
import unnamed.SkinShareDialog;
import unnamed.StreamUtil;

public class MainActivity extends Activity
        implements View.OnClickListener,
        SkinAdapter.OnSkinClickListener {

    /**
     * Holder for the one panel view; all of its setup happens when it is created, so it needs no
     * fields.
     */
    class PanelViewHolder extends RecyclerView.ViewHolder {
        public PanelViewHolder(View itemView) {
            super(itemView);
        }
    }

    final static Logger logger = LoggerFactory.getLogger("MainActivity");
    /**
     * Filled in onCreate; the same list object goes to SkinAdapter, and onSkinClick reads the
     * clicked entry from it by position.
     */
    private List<ExternalSkinPackage> items;
    private EditText popupEditText;
    /**
     * Last answer from isCurrentIme; it stays false until the service has connected and applySkin
     * has asked.
     */
    private boolean imeActive;
    /**
     * Bundled skin bytes, or null when the asset could not be read.
     */
    private byte[] skinData;
    /**
     * Set by a successful updateSkin so that repeated activate presses do not resend the skin;
     * onStop clears it.
     */
    private boolean skinApplied;
    /**
     * Remote proxy, set by SkinServiceConnection once the bind completes.
     */
    private SkinInterface skinService = null;

    private void setupRecyclerView(RecyclerView panelWindow, Integer cols) {

        // With HORIZONTAL orientation the span count is the number of rows, so a cols value of 1
        // gives a single row that scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, cols);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        panelWindow.setLayoutManager(gridLayoutManager);
        SkinItemAnimator itemAnimator = new SkinItemAnimator();
        panelWindow.setItemAnimator(itemAnimator);
        SkinAdapter skinAdapter = new SkinAdapter(this, panelWindow, items, cols);
        skinAdapter.setOnSkinClickListener(this);
        panelWindow.setAdapter(skinAdapter);
    }

    private void setupPanelViews(View rootView) {
        Button activate = (Button) rootView.findViewById(R.id.btn_activate);
        activate.setOnClickListener(this);

        ImageButton fb = (ImageButton) rootView.findViewById(R.id.fb);
        ImageButton star = (ImageButton) rootView.findViewById(R.id.star);
        ImageButton share = (ImageButton) rootView.findViewById(R.id.share);
        fb.setOnClickListener(this);
        star.setOnClickListener(this);
        share.setOnClickListener(this);

        RecyclerView panelWindow = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        setupRecyclerView(panelWindow, 1);
    }


    private byte[] loadSkinBytes() {
        AssetManager am = getAssets();

        // Errors are only printed, so callers get null when the asset is missing or unreadable.
        byte[] skinData = null;
        try {
            InputStream is = am.open("skins/skin.skn");
            skinData = StreamUtil.readAll(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return skinData;
    }

     ServiceConnection serviceConnection;

    private void bindSkinService() {

        // Called from onResume, so each return to the screen creates a new connection after
        // onPause has released the old one.
        serviceConnection = new SkinServiceConnection();
        if (!SkinServiceConnector.bindSkinService(this, serviceConnection)) {
            logger.warn("bindService false");
        } else {
            logger.info("bindService true");
        }
    }

    /**
     * Asks the service whether the keyboard is the current input method, then either applies the
     * skin or opens the keyboard app so the user can enable it.
     */
    private synchronized void applySkin() {

        try {
            // If no service has connected yet, imeActive keeps its default false, and the keyboard
            // app is launched instead.
            if (skinService != null) {
                imeActive = skinService.isCurrentIme();
            }
        } catch (RemoteException e) {
            logger.warn("isCurrentIme",e);
        }

        if (imeActive) {
            try {
                // updateSkin returns whether the skin was taken; a false result leaves skinApplied
                // unset, so the next press tries again.
                if (!skinApplied){
                    skinApplied = skinService.updateSkin(skinData);
                }
                showKeyboard();
            } catch (RemoteException e) {
                logger.warn("updateSkin",e);
            }
        } else {
            startImeApp();
        }
    }

    private void startImeApp(){
        try {
            PackageManager pm = getPackageManager();
            // Any failure to launch this package, such as it having no launch intent, is caught
            // and logged.
            Intent intent = pm.getLaunchIntentForPackage("com.rendalia.ime.latin.flash");
            startActivity(intent);
        } catch (Exception e) {
            logger.warn("startImeApp",e);
        }
    }

    /**
     * Makes the first showKeyboard call after a stop toggle the soft input; later calls use
     * showSoftInput instead. onStop sets it back to true.
     */
    private boolean keyboardToggleNeeded = true;

    private void shareSkin() {

        final SkinShareDialog shareDialog = new SkinShareDialog(MainActivity.this);
        shareDialog.setCancelableOnTouchOutside(true);
        shareDialog.skinImage.setBackgroundResource(R.drawable.skin_big);
        shareDialog.titleText.setText(getString(R.string.share_skin_download_text1));
        shareDialog.subtitleText.setText(getString(R.string.share_skin_download_text2));
        final String subject = "subject";
        // The share text is the dialog title followed, on a new line, by the install link in
        // quotes.
        final String text = shareDialog.titleText.getText() + "\n\"" + "http://app.appsflyer.com/com.rendalia.ime.latin.flash?pid=flash_keyboard_share" + "\"";
        shareDialog.setShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Measuring with 0 for both specs means an unspecified size, and the layout call
                // gives the container its natural bounds so the drawing cache can render it into a
                // bitmap.
                shareDialog.container.measure(0, 0);
                shareDialog.container.layout(0, 0, shareDialog.container.getMeasuredWidth(), shareDialog.container.getMeasuredHeight());
                Bitmap bitmap = shareDialog.container.getDrawingCache();
                String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                // insertImage gives null where the picture cannot be stored; the text is then sent alone.
                Uri imageUri = bitmapPath == null ? null : Uri.parse(bitmapPath);

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                // Lets the receiving app read the image's content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.lbl_share)));
                shareDialog.dismiss();
            }
        });
        shareDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    private void showKeyboard() {
        // Focus goes to the edit field first, so the soft input has a target view.
        popupEditText.requestFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im.isActive() && keyboardToggleNeeded) {
            keyboardToggleNeeded = false;
            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            im.showSoftInput(popupEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles only when the input manager reports active.
        if (im.isActive()) {
            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    void initViews(){
        popupEditText = (EditText) findViewById(R.id.popup_ime);

        ImageView backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
    }

    public static final String SKIN_FILE_NAME = "skin.skn";

    @Override
    public void onSkinClick(View v, int position) {
        ExternalSkinPackage externalSkinPackage = items.get(position);
        String name = externalSkinPackage.getPackageName();
        // The market scheme opens the store app; when no app handles it, the exception branch
        // opens the store's web page for the same package.
        try { //启动至应用市场的内链
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + name)));
        } catch (Exception ignore) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + name)));
        }
    }

    class SkinServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logger.debug("onServiceConnected:"+name+" main:"+MainApp.getInstance().isOnMainThread());
            // asInterface wraps the binder in a proxy, so applySkin can call isCurrentIme and
            // updateSkin on it.
            skinService = SkinInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logger.debug("onServiceDisconnected:"+name+" main:"+MainApp.getInstance().isOnMainThread());
        }
    }

    void unbindSkinService(){
        // Nulling the connection makes the call in onDestroy that follows onPause a no-op.
        if (serviceConnection!=null){
            logger.info("unbindService");
            unbindService(serviceConnection);
            serviceConnection=null;
        }
    }

    @Override
    public void onClick(View view) {
        // Routes the back button, the activate button and the panel's three icon buttons; other
        // views fall to the empty default.
        switch (view.getId()) {
            case R.id.img_back:
                startImeApp();
                break;
            case R.id.btn_activate:
                applySkin();
                break;
            case R.id.fb:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/Flash-Keyboard-538243926339954/?ref=ts&fref=ts"));
                startActivity(intent);
                break;

            case R.id.star:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rendalia.ime.latin.flash"));
                startActivity(rateIntent);
                break;

            case R.id.share:
                shareSkin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Read once per creation and reused by every activate press.
        skinData = loadSkinBytes();

        items = SkinManager.getInstance().getSkins();
        RecyclerView panelContainer = (RecyclerView) findViewById(R.id.panel_recyclerView);
        RecyclerView.Adapter adapter = new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                // Exactly one item: the whole panel_main layout is the single row of the outer
                // list.
                return 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View rootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.panel_main, parent, false);
                // setupPanelViews needs items, so getSkins must be called before this
                // adapter creates its view.
                MainActivity.this.setupPanelViews(rootView);
                return new PanelViewHolder(rootView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            }
        };
        panelContainer.setAdapter(adapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        panelContainer.setLayoutManager(gridLayoutManager);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindSkinService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindSkinService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindSkinService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hiding the keyboard and resetting both flags means the next activate press resends the
        // skin and toggles the keyboard again.
        hideKeyboard();
        keyboardToggleNeeded = true;
        skinApplied = false;
    }
}
