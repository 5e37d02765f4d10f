/*
 * Shows one of two guide messages, chosen by the bindFailed flag given at creation, with a button
 * that opens the keyboard's store page through a market URI.
 */
package com.rendalia.ime.skin.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalia.ime.skin.R;

/**
 * Says that the keyboard is missing (binding failed) or needs an update, with a button to its
 * store page.
 */
public class GuideFailedFragment extends Fragment {
    private static final String ARG_BIND_FAILED = "bindFailed";

    /**
     * The flag goes in the arguments Bundle rather than a field, so it survives the system
     * recreating the fragment.
     */
    public static GuideFailedFragment newInstance(boolean bindFailed) {
        GuideFailedFragment fragment = new GuideFailedFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_BIND_FAILED, bindFailed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_failed, container, false);
        TextView text = (TextView) view.findViewById(R.id.guide_text);
        // true shows the missing-keyboard text and false the outdated-keyboard text; getArguments
        // is only non-null for instances made through newInstance.
        text.setText(getArguments().getBoolean(ARG_BIND_FAILED) ? R.string.guide_keyboard_missing : R.string.guide_keyboard_outdated);
        view.findViewById(R.id.guide_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rendalia.ime.latin.flash")));
            }
        });
        return view;
    }
}
