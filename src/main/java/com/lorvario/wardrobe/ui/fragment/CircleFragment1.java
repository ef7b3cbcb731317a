/*
 * Inflates the same circle layout as CircleFragment but binds no views; initView only calls the
 * empty initData.
 */
package com.lorvario.wardrobe.ui.fragment;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.BaseFragment;

public class CircleFragment1 extends BaseFragment {


    @Override
    protected int setLayoutId() {
        return R.layout.fm_circle;
    }


    @Override
    protected void initView() {
        initData();
    }

    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }



}
