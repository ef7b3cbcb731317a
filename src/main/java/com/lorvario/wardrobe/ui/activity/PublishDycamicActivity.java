/*
 * Shows the shared empty-page layout with the 发布动态 title and the not_open text in its empt_dess
 * view; nothing else happens on this screen.
 */
package com.lorvario.wardrobe.ui.activity;

import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.BaseActivity;

/**
 * 发布动态 (from the circle tab). The server has no call for publishing a post, so the page only
 * says that publishing is not open yet.
 */
public class PublishDycamicActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        // initView needs this layout to hold views with the ids title and empt_dess.
        return R.layout.activity_empty_page;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.publish_dynamic));
        ((TextView) findViewById(R.id.empt_dess)).setText(getResources().getString(R.string.not_open));
    }
}
