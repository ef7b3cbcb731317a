/*
 * Splits setup across two lifecycle calls: onCreateView inflates and binds the views, and
 * onViewCreated runs the hooks once the view exists.
 */
package com.lorvario.wardrobe.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the tab and page fragments: inflates the layout, binds the views, then calls initView and
 * setListener. Subclasses load their data themselves (each declares its own initData).
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(setLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
    }

    protected abstract int setLayoutId();

    protected abstract void initView();

    protected void setListener() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbound in onDestroyView because the fragment can outlive its view, for example on the
        // back stack, and the bound fields must not keep the old views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
