/*
 * A static screen that sets the title and the empty text of the shared empty-page layout, with no
 * list and no request.
 */
package com.lorvario.wardrobe.ui.activity;

import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.BaseActivity;

/**
 * 圈子好友 (from the circle tab). The server has no call for the friends' circle posts, so the page
 * shows its empty text.
 */
public class CircleFriendInfoActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        // The generic empty-page layout supplies the title and empt_dess text views filled in
        // below.
        return R.layout.activity_empty_page;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.circle_friends));
        ((TextView) findViewById(R.id.empt_dess)).setText(getResources().getString(R.string.no_dynamic));
    }
}
