/*
 * Guide screen whose button label depends on the needsUpdate flag and whose tap sends the event
 * name "GuideFragment" to the host activity, which decides what comes next.
 */
package com.rendalia.ime.skin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rendalia.ime.skin.R;

import unnamed.FragmentCallback;

/**
 * The guide: one text and a button that reports "GuideFragment" to the hosting activity.
 */
public class GuideFragment extends Fragment {
    private static final String ARG_NEEDS_UPDATE = "needsUpdate";

    /**
     * The flag is kept in the arguments so it survives recreation.
     */
    public static GuideFragment newInstance(boolean needsUpdate) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_NEEDS_UPDATE, needsUpdate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        Button button = (Button) view.findViewById(R.id.guide_button);
        // true labels the button as a next step, false as the start.
        button.setText(getArguments().getBoolean(ARG_NEEDS_UPDATE) ? R.string.guide_next : R.string.guide_start);
        button.setOnClickListener(new View.OnClickListener() {
            // The hosting activity must implement FragmentCallback; otherwise the cast throws
            // ClassCastException on tap.
            @Override
            public void onClick(View v) {
                ((FragmentCallback) getActivity()).onFragmentEvent("GuideFragment");
            }
        });
        return view;
    }
}
