/*
 * Launches GuideActivity and finishes itself at once, so back from the guide never returns to this
 * screen.
 */
package com.rendalia.ime.skin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ShellActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this , GuideActivity.class));

        finish();
    }
}
