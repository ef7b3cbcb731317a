/*
 * Inflates and binds in onCreateView, then passes savedInstanceState to initView before the view
 * is returned.
 */
package com.lorvario.wardrobe.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of a fragment with a map view: initView gets the saved state, which the map view needs in
 * its own onCreate. The views stay bound while the fragment lives, since the map is paused and
 * resumed with the fragment.
 */
public abstract class BaseMapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        // The Unbinder is discarded, so nothing here ever unbinds these views.
        ButterKnife.bind(this, view);
        // Runs before the view has been added to its container.
        initView(savedInstanceState);
        return view;
    }

    protected abstract int setLayoutId();

    protected abstract void initView(Bundle savedInstanceState);
}
