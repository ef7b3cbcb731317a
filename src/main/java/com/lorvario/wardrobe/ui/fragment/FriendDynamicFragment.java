/*
 * Only names the layout the page inflates; initView does nothing further, so this page never
 * fetches, binds or changes any data.
 */
package com.lorvario.wardrobe.ui.fragment;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.BaseFragment;

/**
 * 好友动态: a page of the circle tab (CircleFragment). The server has no call for these posts, so the
 * page shows its empty text.
 */
public class FriendDynamicFragment extends BaseFragment {

    @Override
    protected int setLayoutId() {
        return R.layout.fm_dynamic_empty;
    }

    @Override
    protected void initView() {
    }
}
