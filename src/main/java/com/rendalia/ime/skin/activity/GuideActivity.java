/*
 * Decides at start whether the user sees a guide that leads on to MainActivity or a failure
 * screen. onCreate binds the skin service through SkinServiceConnector. If binding is refused,
 * both fragments are built with needsUpdate and bindFailed set, and the guide is shown at once.
 * Otherwise VersionCheckConnection compares the service's version with the local skin version and
 * then shows the guide. When the guide reports its event, needsUpdate picks either the failure
 * fragment or MainActivity, and the connection is released on pause or destroy.
 */
package com.rendalia.ime.skin.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rendalia.ime.skin.MainApp;
import com.rendalia.ime.skin.R;
import com.rendalia.ime.skin.fragment.GuideFailedFragment;
import com.rendalia.ime.skin.fragment.GuideFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.FragmentCallback;
import unnamed.SkinManager;
import unnamed.SkinInterface;
import unnamed.SkinServiceConnector;

public class GuideActivity extends FragmentActivity implements FragmentCallback {
    private FragmentManager fragmentManager;
    private GuideFragment guideFragment;
    private GuideFailedFragment failedFragment;
    /**
     * True when the service's version is lower than the local skin version or the service could
     * not be bound; onFragmentEvent reads it to keep the user out of MainActivity.
     */
    private Boolean needsUpdate = false;
    /**
     * Passed into GuideFailedFragment so it can tell a refused bind apart from an outdated
     * service.
     */
    private Boolean bindFailed = false;

    final static Logger logger = LoggerFactory.getLogger("GuideActivity");

    /**
     * Nulls the connection after unbinding, so the call in onDestroy that follows onPause does
     * nothing instead of unbinding a second time.
     */
    void unbindIfBound(){
        if (serviceConnection!=null){
            logger.info("unbindService");
            unbindService(serviceConnection);
            serviceConnection=null;
        }
    }

    ServiceConnection serviceConnection;


    @Override
    public void onFragmentEvent(String name) {

        // Only the guide fragment's event is handled; any other name is ignored.
        if ("GuideFragment".equals(name)) {

            if (needsUpdate) {
                showFailedFragment();
            } else {
                openMainActivity();
            }
        }
    }

    public void showGuideFragment() {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses add, not replace, because the guide is the first fragment put into the content
        // container.
        transaction.add(R.id.content, guideFragment);
        transaction.commit();
    }

    public void showFailedFragment(){
        // Built lazily and then kept, so it carries the bindFailed value from its first creation;
        // in the getVersion failure path that value is false.
        if (failedFragment == null) {
            failedFragment = GuideFailedFragment.newInstance(bindFailed);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace removes the guide fragment, so only the failure screen is left in the container.
        transaction.replace(R.id.content, failedFragment);
        transaction.commit();
    }

    public void openMainActivity(){
        Intent intent = new Intent();
        intent.setClass(GuideActivity.this , MainActivity.class);
        startActivity(intent);
        // Finishing keeps the guide off the back stack, so pressing back from MainActivity does
        // not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        fragmentManager = getSupportFragmentManager();

        serviceConnection = new VersionCheckConnection();

        // When binding is refused no connection callback will arrive, so the fragments have to be
        // created and shown right here.
        if (!SkinServiceConnector.bindSkinService(this,serviceConnection)) {
            logger.warn("bindService false");
            bindFailed = true;
            needsUpdate = true;
            guideFragment = GuideFragment.newInstance(needsUpdate);
            failedFragment = GuideFailedFragment.newInstance(bindFailed);
            showGuideFragment();
        } else {
            logger.info("bindService true");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindIfBound();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindIfBound();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flags are cleared and the activity finishes whenever it leaves the screen, so the
        // next launch runs the check from scratch.
        needsUpdate = false;
        bindFailed = false;
        finish();
    }

    class VersionCheckConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            logger.debug("onServiceConnected:"+componentName+" main:"+ MainApp.getInstance().isOnMainThread());

            SkinInterface skinService = SkinInterface.Stub.asInterface(iBinder);
            try {

                int remoteVersion = skinService.getVersion();
                int localVersion = SkinManager.getInstance().getCurrentSkinVersion();
                // An older service means an update is needed: remote 3 with local 5 gives true,
                // and remote 5 with local 5 gives false.
                needsUpdate = remoteVersion < localVersion;

                guideFragment = GuideFragment.newInstance(needsUpdate);
                showGuideFragment();

            } catch (Exception e) {
                // Any failure in the remote or local version calls skips the guide and shows the
                // failure screen directly.
                logger.warn("getVersion ",e);
                showFailedFragment();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            logger.debug("onServiceDisconnected:" + componentName + " main:" + MainApp.getInstance().isOnMainThread());
        }
    }
}
